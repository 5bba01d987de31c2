/*
 * Shows the daily forecast for the current city as swipeable pages, one per day, with a tab strip
 * of day names and dates above them. initData picks the city's WeatherInfo and the starting tab,
 * and builds the tab titles. initView creates one fragment per forecast day and binds the pager
 * and tabs. It then switches to the requested page. The titles and the fragments both come from
 * getDailyForecastInfoList, so the same list produces both and their positions match.
 */
package com.lu.ashionweather.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.adpater.MultDayAdapter;
import com.lu.ashionweather.bean.TrafficInfo;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.fragment.MultDayWeatherFragmentEn;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.base.BaseApplication;
import com.lu.news.fragment.AbsFragment;
import com.lu.news.view.ViewPagerHorizontal;
import com.lu.news.view.tab.MyTabLayout;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Desc:多天预报详情界面
 */
public class MultDayWeatherEnActivity extends BaseActivity implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private WeatherInfo weatherInfo;
    //记录默认选中的条目
    private int selectItem;
    private static final String SELECT_ITEM = "select_item";
    private MyTabLayout tabLayout;
    private ViewPagerHorizontal viewPager;
    private List<AbsFragment> fragmentList;//装载fragment的list集合
    private List<String> dayTitle;//存储tab的title

    private TextView tvLocation;
    private RelativeLayout titleLayout;
    private MyTabLayout.ViewHolder holder;
    private View rootView;
    private View viewLine;

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null)
            selectItem = intent.getIntExtra(SELECT_ITEM, 0);
        // Looks up the weather entry keyed by the city name at currentCityIndex in the city list.
        // Every later step reads weatherInfo, so initData must run before initView.
        weatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
        fragmentManager = getSupportFragmentManager();
        createDayTitle();
    }

    @Override
    public String getPageName() {
        return "多天预报详情界面";
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_multdayweatheren);
        titleLayout = (RelativeLayout) findViewById(R.id.weatherTitle);
        tvLocation = (TextView) findViewById(R.id.aqi_city_name);
        tabLayout = (MyTabLayout) findViewById(R.id.tb_title);
        viewPager = (ViewPagerHorizontal) findViewById(R.id.vp_weather);
        rootView = findViewById(R.id.ll_root);
        viewLine = findViewById(R.id.view_line_acMultday);
        setBg();
        setTitle();
        setStatusBarHeight();
        setAdapter();
    }

    @Override
    public void initAd() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_aqi_back).setOnClickListener(this);
        findViewById(R.id.shareBtnLayout).setOnClickListener(this);
        ((FrameLayout.LayoutParams)viewLine.getLayoutParams()).bottomMargin = DeviceUtil.dip2px(BaseApplication.getContext(), 21);
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // The order here matters. Fragments must exist before the adapter is built.
        // setupWithViewPager creates the tabs that setTabView then restyles. Selecting the
        // requested page comes last, once the tabs exist.
        createFragment();
        MultDayAdapter adapter = new MultDayAdapter(fragmentManager, viewPager, fragmentList, dayTitle);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        setTabView();
        viewPager.setCurrentItem(selectItem);
    }

    /**
     * 创建 Fragment
     */
    private void createFragment() {
        //根据当前城市获取天气情况
        List<DailyForecastInfo> dailyForecastInfoList = getDailyForecastInfoList();
        String country = weatherInfo.getBasicInfo().getCnty();
        // The date is taken at the city's own location and formatted, then compared with each
        // forecast date in getBundle.
        Date currentCityDateStr = DateUtils.selectMoreCorrectTimeForCurrent(weatherInfo.getBasicInfo().getLoc());
        String date = DateUtils.formatDateyyyyMMdd(currentCityDateStr);

        TrafficInfo trafficInfo = weatherInfo.getSuggestionInfo().getTrafficInfo();

        // One fragment per forecast day, each holding its own arguments Bundle.
        fragmentList = new ArrayList<>(dailyForecastInfoList.size());
        for (DailyForecastInfo info : dailyForecastInfoList) {
            MultDayWeatherFragmentEn multDayWeatherFragment = new MultDayWeatherFragmentEn();
            multDayWeatherFragment.setArguments(getBundle(info, country, trafficInfo, date));
            fragmentList.add(multDayWeatherFragment);
        }
    }

    /**
     * 传递数据到 Fragment
     */
    private Bundle getBundle(DailyForecastInfo info, String country, TrafficInfo trafficInfo, String date) {
        Bundle bundle = new Bundle();
        try {
            bundle.putSerializable(MultDayWeatherFragmentEn.DATA, info);
            // The Chinese-city flag is true only when the country field equals the exact string
            // "中国".
            bundle.putBoolean(MultDayWeatherFragmentEn.ISCHINESECITY, "中国".equals(country));
            // A day counts as yesterday when the current date string sorts after the forecast date
            // string. This matches calendar order only when both strings share the same
            // fixed-width format.
            bundle.putBoolean(MultDayWeatherFragmentEn.IS_YESTERDAY, date.compareTo(info.getDate()) > 0);
        } catch (Exception e) {
        }
        return bundle;
    }

    /**
     * 创建 dayrtile
     */
    private void createDayTitle() {
        List<DailyForecastInfo> dailyForecastInfoList = getDailyForecastInfoList();
        // Day names are relative to this index. With mainTodayIndex 1, entry 0 gets offset -1,
        // entry 1 gets 0 and entry 2 gets 1.
        int mainTodayIndex = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(weatherInfo);

        dayTitle = new ArrayList<>(dailyForecastInfoList.size());
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < dailyForecastInfoList.size(); i++) {
            DailyForecastInfo info = dailyForecastInfoList.get(i);
            // The one builder is cleared and reused for each title. Each title is the day name and
            // the month-day on a second line.
            builder.delete(0, builder.length());
            Date date = DateUtils.parseDateYYYYMMdd(info.getDate());
            builder.append(DateUtils.getDateName(date, i - mainTodayIndex));
            builder.append("\n");
            builder.append(DateUtils.formatDateMMDD(date));
            dayTitle.add(builder.toString());
        }
    }

    /**
     * 获取天气数据
     */
    private List<DailyForecastInfo> getDailyForecastInfoList() {
        List<DailyForecastInfo> dailyForecastInfoList = weatherInfo.getDailyForecastInfoList().getArrayList();
        // Cities that cannot show the fifteen-day forecast are cut to the first 8 entries. subList
        // returns a view over the original list, not a copy.
        if (!Utils.currentCityIsCanWatchFifteenWeather() && dailyForecastInfoList.size() > 8)
            dailyForecastInfoList = dailyForecastInfoList.subList(0, 8);
        return dailyForecastInfoList;
    }

    private void setBg() {

    }

    /**
     * 设置 title
     */
    private void setTitle() {
        //设置城市
        tvLocation.setText(Utils.getCityNameByIndex(MyApplication.getContextObject(),
                AppConstant.StaticVariable.currentCityIndex));

        // 设置是不是定位城市
        if (TextUtils.equals("Location", Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex))) {
            Utils.setLocationCityIcon(tvLocation);
        }
    }

    /**
     * 设置 为 沉浸式 状态栏
     */
    private void setStatusBarHeight() {
        // From KitKat on, the status bar is made transparent in setStatusBarColor. The title is
        // pushed down by the status bar height so it is not drawn under it. The cast requires the
        // title's parent to be a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                    titleLayout.getLayoutParams();
            layoutParams.topMargin = Utils.getStatusBarHeight(this);
            titleLayout.setLayoutParams(layoutParams);
        }
    }


    /**
     * 跳转到此
     */
    public static void startMultDayWeatherActivity(Context context, int position) {
        Intent intent = new Intent(context, MultDayWeatherEnActivity.class);
        // The position becomes selectItem in the new activity, so it must be a valid page index
        // for the trimmed day list.
        intent.putExtra(SELECT_ITEM, position);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // A fast double tap is ignored, so back or share cannot fire twice.
        if (FastClickUtil.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.ib_aqi_back:
                finish();
                break;
            case R.id.shareBtnLayout:
                share();
                break;

        }
    }

    /**
     * 分享
     */
    private void share() {
        SharUtils.shareImage(this, SharUtils.createShareAppWord(), "");
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.setTransparentOfImage(this, false);
    }

    /**
     * Replaces each tab's view with the custom layout and copies the adapter's title text into it.
     * The day count is hidden. Only the first tab starts with its underline visible.
     */
    private void setTabView() {
        holder = null;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_customview_tablayout);
            holder = new MyTabLayout.ViewHolder(tab.getCustomView());
            holder.tvdate.setText(tab.getText());
            holder.daysCount.setVisibility(View.INVISIBLE);
            if (i == 0) {
                holder.line.setVisibility(View.VISIBLE);
            }

        }
        //设置tab点击事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new MyTabLayout.ViewHolder(tab.getCustomView());
                holder.tvdate.setSelected(true);
                holder.line.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new MyTabLayout.ViewHolder(tab.getCustomView());
                holder.tvdate.setSelected(false);
                holder.line.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

}
