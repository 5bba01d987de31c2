/*
 * Shows a city's daily forecasts as a strip of date tabs tied to a ViewPager of per-day pages.
 * onCreate loads the current city's WeatherInfo, its day list and today's index into fields.
 * onCreateView builds the tabs from that list, gives the same list to the pager adapter and opens
 * the pager on today's page. The tab builders read dailyForecastInfos and todayIndex, so
 * loadWeatherData must run before setTabView. A VIP status event repeats the whole load-and-build
 * sequence.
 */
package com.lu.ashionweather.activity.fishing;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.fishing.viewpager.FishingPageChangeListener;
import com.lu.ashionweather.activity.fishing.viewpager.FishingTabSelectedListener;
import com.lu.ashionweather.activity.fishing.viewpager.FishingViewPagerAdapter;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.base.BaseApplication;
import com.lu.news.view.tab.MyTabLayout;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FishingFragment extends Fragment {

    private FrameLayout tabLayout;
    private MyTabLayout tabView;
    private ViewPager viewPager;

    /**
     * Position of today within dailyForecastInfos; tab day names and the first pager page are both
     * offset from it.
     */
    private int todayIndex;
    private WeatherInfo weatherInfo;
    /**
     * Either the full forecast list or a subList view of its first eight entries, as chosen in
     * loadWeatherData.
     */
    private List<DailyForecastInfo> dailyForecastInfos;
    /**
     * Pixel width given to each tab, recomputed from the text size setting for every tab; an
     * unmatched size type leaves the previous value in place.
     */
    private int tabItemWidth;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadWeatherData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fishing, container, false);
        tabLayout = view.findViewById(R.id.tab_layout);
        tabView = view.findViewById(R.id.tab_view);
        viewPager = view.findViewById(R.id.viewpager);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, view);

        setTabView();

        FishingViewPagerAdapter adapter = new FishingViewPagerAdapter(getChildFragmentManager(),
                weatherInfo,
                dailyForecastInfos);
        viewPager.setAdapter(adapter);
        FishingPageChangeListener pageChangeListener = new FishingPageChangeListener(getActivity(), tabView);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Opens on today rather than on the first forecast entry, which may be an earlier day.
        viewPager.setCurrentItem(todayIndex);

        // The event may change whether fifteen days are allowed, so the data is reloaded and the
        // tabs and adapter are rebuilt from it. The observer is tied to the fragment view's lifecycle.
        LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                loadWeatherData();
                setTabView();
                FishingViewPagerAdapter adapter1 = new FishingViewPagerAdapter(getChildFragmentManager(),
                        weatherInfo,
                        dailyForecastInfos);
                viewPager.setAdapter(adapter1);
                FishingPageChangeListener pageChangeListener1 = new FishingPageChangeListener(getActivity(), tabView);
                viewPager.addOnPageChangeListener(pageChangeListener1);
                viewPager.setCurrentItem(todayIndex);
            }
        });

        return view;
    }

    /**
     * Rebuilds every tab from dailyForecastInfos, then gives each tab the custom date view. Old
     * tab-selected listeners are cleared first, so a rebuild ends with one
     * FishingTabSelectedListener bound to the current pager and list.
     */
    private void setTabView() {
        injectTabInfo();
        int tabCount = tabView.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            setTabViewHolder(i, tabView.getTabAt(i));
        }
        tabView.clearOnTabSelectedListeners();
        FishingTabSelectedListener fishingTabSelectedListener = new FishingTabSelectedListener(viewPager, dailyForecastInfos);
        tabView.addOnTabSelectedListener(fishingTabSelectedListener);
    }

    private void setTabViewHolder(int index, TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        // The tab text is read here so it can be copied into the custom view's date label; a tab
        // with no text gets an empty label.
        String tabText = "";
        if (tab.getText() != null) {
            tabText = tab.getText().toString();
        }
        tab.setCustomView(R.layout.item_customview_tablayout);
        View view = tab.getCustomView();
        if (view != null) {
            MyTabLayout.ViewHolder holder = new MyTabLayout.ViewHolder(view);
            holder.tvdate.setText(tabText);
            // Day offset from today: index 5 with todayIndex 1 gives 4, so the count label reads
            // 4天后; offsets below 2 leave it unset.
            int i = index - todayIndex;
            if (i >= 2) {
                holder.daysCount.setText(i + "天后");
            }
            holder.daysCount.setVisibility(View.GONE);
            Context context = getContext();
            // The tag holds the tab's yyyyMMdd date from injectTabInfo. Weekend tabs keep it and
            // weekday tabs have it cleared, so afterwards a non-null tag marks a weekend tab.
            boolean weekendYYYYMMdd = DateUtils.isWeekendYYYYMMdd((String) tab.getTag());
            if (weekendYYYYMMdd) {
                holder.tvdate.setTextColor(holder.tvdate.isSelected() ?
                        context.getResources().getColor(R.color.weekend_tab_selected_color) :
                        context.getResources().getColor(R.color.weekend_tab_unselected_color));
            } else {
                tab.setTag(null);
                holder.tvdate.setTextColor(holder.tvdate.isSelected() ?
                        context.getResources().getColor(R.color.normal_tab_selected_color) :
                        context.getResources().getColor(R.color.normal_tab_unselected_color));
            }

            setTabViewHolderTextSize(tab, holder);
        }
    }

    /**
     * Sizes the tab texts, the tab width and the strip container's height from the app-wide text
     * size setting. On a 1080 px wide screen the tab width is 1080*2/11 = 196 px under MAX, 1080/6
     * = 180 px under LARGE and 1080*2/13 = 166 px under SMALL or MIDDLE, with integer division
     * dropping the remainder.
     */
    private void setTabViewHolderTextSize(TabLayout.Tab tab, MyTabLayout.ViewHolder holder) {
        // The container's parent must be a RelativeLayout, or this cast fails.
        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        switch (TextSizeManager.textSizeType) {
            case MAX:
                holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                holder.daysCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tabItemWidth = DeviceUtil.getScreenWidth(BaseApplication.getContext()) * 2 / 11;
                linearLayoutParams.height = DeviceUtil.dip2px(BaseApplication.getContext(), 90);
                break;
            case LARGE:
                holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                holder.daysCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tabItemWidth = DeviceUtil.getScreenWidth(BaseApplication.getContext()) / 6;
                linearLayoutParams.height = DeviceUtil.dip2px(BaseApplication.getContext(), 80);
                break;
            case SMALL:
            case MIDDLE:
                holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.daysCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tabItemWidth = DeviceUtil.getScreenWidth(BaseApplication.getContext()) * 2 / 13;
                linearLayoutParams.height = DeviceUtil.dip2px(BaseApplication.getContext(), 80);
                break;
            default:
                break;
        }
        tabLayout.setLayoutParams(linearLayoutParams);
        tab.getCustomView().setMinimumWidth(tabItemWidth);
        // Writes one width into the named TabLayout fields for requested maximum, maximum and
        // requested minimum tab width, so the strip's width limits agree.
        tabView.setPrivateField("requestedTabMaxWidth", tabItemWidth);
        tabView.setPrivateField("tabMaxWidth", tabItemWidth);
        tabView.setPrivateField("requestedTabMinWidth", tabItemWidth);
    }

    /**
     * Replaces all tabs with one per forecast day. Each label is a day name chosen from the offset
     * to today, a line break and the month and day; with todayIndex 1, the entry at index 0 is
     * named for offset -1. The raw yyyyMMdd string is stored as the tag for the weekend check in
     * setTabViewHolder.
     */
    private void injectTabInfo() {
        tabView.removeAllTabs();
        DailyForecastInfo dailyForecastInfo;
        StringBuilder dateStr = new StringBuilder();
        int size = dailyForecastInfos.size();
        for (int i = 0; i < size; i++) {
            dailyForecastInfo = dailyForecastInfos.get(i);
            // One builder is reused for every day, so it is emptied first.
            dateStr.delete(0, dateStr.length());
            String yyyyMMdd = dailyForecastInfo.getDate();
            Date date = DateUtils.parseDateYYYYMMdd(yyyyMMdd);
            dateStr.append(DateUtils.getDateName(date, i - todayIndex));
            dateStr.append("\n");
            dateStr.append(DateUtils.formatDateMMDD(date));
            TabLayout.Tab tab = tabView.newTab()
                    .setText(dateStr.toString())
                    .setTag(yyyyMMdd);
            tabView.addTab(tab);
        }
    }

    /**
     * Takes the forecast for the city at currentCityIndex from the shared weather map and stores
     * it with its day list and today's index. The map must hold that city; otherwise the lookup
     * yields null and the next call throws. Without fifteen-day access the list is cut to eight
     * days, so 15 entries become indices 0 to 7 while 7 entries stay as they are.
     */
    private void loadWeatherData() {
        WeatherInfo weatherInfo = Utils.getWeatherInfoMap()
                .get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
        ArrayList<DailyForecastInfo> list = weatherInfo.getDailyForecastInfoList().getArrayList();
        this.dailyForecastInfos = list;
        boolean b = Utils.currentCityIsCanWatchFifteenWeather();
        if (!b) {
            if (list.size() > 8) {
                this.dailyForecastInfos = list.subList(0, 8);
            }
        }
        this.weatherInfo = weatherInfo;
        this.todayIndex = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(weatherInfo);
    }
}
