/*
 * Shows a multi-day detail screen in one of two modes: a daily forecast mode, or a traffic mode
 * built from the current city's weekly traffic data. The static start helpers pass the selected
 * day and flags as extras, and initData and loadData turn them into the mode, the day list and
 * today's index. createDayTitle needs week and todayIndex from loadData, so initData must run
 * before initView. initView builds one date tab per day and a RecyclerView whose adapter holds a
 * single header item (forecast or traffic) followed by a paged news feed. The selectItem field
 * keeps the tabs and the header in step: tab listeners push the position into the header, and the
 * header calls back onSelected, which selects the tab. Selecting a day past index 7 for a city
 * without fifteen-day access locks list scrolling and shows a dialog.
 */
package com.lu.ashionweather.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.efs.sdk.launch.LaunchManager;
import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.adpater.lifeindex.MultdayHeadItem;
import com.lu.ashionweather.adpater.lifeindex.TrafficHeadItem;
import com.lu.ashionweather.bean.TrafficInfo;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.fragment.MultDayWeatherManager;
import com.lu.ashionweather.inter.VpSelectedListener;
import com.lu.ashionweather.phase.PhaseView;
import com.lu.ashionweather.phase.PhaseViewModel;
import com.lu.ashionweather.phase.bean.PhaseForGsonBean;
import com.lu.ashionweather.presenter.PhasePresenter;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.StartUcNewsDetailActivityUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.listener.ConfigChangeListener;
import com.lu.news.ads.utils.PreloadAdUtils;
import com.lu.news.baidu.newsSourceControl.NewsRequestProxy;
import com.lu.news.listener.LoadNewsListener;
import com.lu.news.listener.MultiItemDataListener;
import com.lu.news.listener.OnRecyclerItemClickListener;
import com.lu.news.uc.adapter.SimpleUcNewsAdapter;
import com.lu.news.uc.bean.ArticleItemEntity;
import com.lu.news.uc.bean.ArticleItemTypeEntity;
import com.lu.news.uc.bean.ChannelItemEntity;
import com.lu.news.uc.enums.BaiDuChannel;
import com.lu.news.uc.enums.UcChannel;
import com.lu.news.uc.utils.UcUtils;
import com.lu.news.utils.NewsControlBeiYe;
import com.lu.news.utils.channel.BaiduChannelUtils;
import com.lu.news.utils.channel.UcChannelUtils;
import com.lu.news.view.tab.MyTabLayout;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.Maps;
import com.lu.utils.ViewUtils;
import com.lu.view.practicalRecyclerview.ItemType;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;
import com.uc.application.infoflow.model.bean.dataitem.carditem.ArticleItem;
import com.uc.application.infoflow.model.network.api.InfoFlowParameters;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements VpSelectedListener so the header items can report pager changes through onSelected,
 * and PhaseView so PhasePresenter can deliver its results through setPhaseInfo.
 */
public class MultDayWeatherActivity extends BaseActivity implements View.OnClickListener, VpSelectedListener, PhaseView {
    /**
     * Intent extra keys written by the static start helpers and read back in initData; the two
     * helpers that leave a flag unset get its default of false.
     */
    private static final String SELECT_ITEM = "select_item";
    private static final String IS_NEED_SCROLL_BACK = "IS_NEED_SCROLL_BACK";
    private static final String IS_TRAFFIC = "isTraffic";

    /**
     * The current city's WeatherInfo, looked up in loadData by using the city-list entry at
     * currentCityIndex as the key into Utils' weather map.
     */
    private WeatherInfo weatherInfo;
    private RelativeLayout titleLayout;
    private TextView tvLocation;
    private View viewLayer;
    private FrameLayout flNews;
    private PracticalRecyclerView rvUcLayout;
    /**
     * Scratch holder that is reassigned for every tab and every selection event; no value is
     * carried from one call to the next.
     */
    private MyTabLayout.ViewHolder holder;
    private MyTabLayout tabLayout;
    private View toTopView;
    protected SimpleUcNewsAdapter mUcNewsAdapter;

    private MultdayHeadItem multdayHeadItem;
    private TrafficHeadItem trafficHeadItem;
    private PhaseViewModel phaseViewModel;
    /**
     * Pixel width forced on every tab, derived from screen width by text size; on a 1080 px screen
     * MAX gives 1080*2/11 = 196, LARGE gives 180 and MIDDLE or SMALL gives 1080*2/13 = 166
     * (integer division).
     */
    private int tabItemWidth;

    /**
     * Set only by navToMultDayWeatherAc; when true, finish posts BACK_SCROLL to the home screen.
     */
    private boolean isNeedScrollBack;
    private boolean isTraffic;
    /**
     * Index of the selected day. It starts from the intent extra and is updated by tab selection
     * and onSelected; changeRVStatus compares it against 7.
     */
    private int selectItem;
    /**
     * Today's day string in traffic mode, compared with each WeekTra.getDay() to find todayIndex.
     */
    private String todays;
    /**
     * Position of today in the tab list; tab labels and the days-later counter both use i -
     * todayIndex. It stays 0 when no traffic day matches todays.
     */
    private int todayIndex;

    /**
     * No ads are set up at activity level; ads are inserted into the news list by insertAdContent.
     */
    @Override
    public void initAd() {
    }

    @Override
    public void initData() {
        // Without an intent every field keeps its default: day 0, no scroll-back, forecast mode.
        Intent intent = this.getIntent();
        if (intent != null) {
            selectItem = intent.getIntExtra(SELECT_ITEM, 0);
            isNeedScrollBack = intent.getBooleanExtra(IS_NEED_SCROLL_BACK, false);
            isTraffic = intent.getBooleanExtra(IS_TRAFFIC, false);
        }
        // Runs after the extras are read because isTraffic decides which branch loadData takes.
        loadData();
    }

    /**
     * Chooses the data set by mode and sets todayIndex; traffic mode also fills week, and forecast
     * mode starts the phase request.
     */
    private void loadData() {
        // If the city-list entry has no map value, weatherInfo is null and both branches below
        // dereference it.
        weatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
        if (isTraffic) {
            todays = Utils.getToDayTimerOnlyDay(weatherInfo);
            // When any link of the traffic chain is missing, this returns with week still null;
            // createDayTitle then adds no tabs, and todayIndex stays 0.
            if (weatherInfo.getSuggestionInfo() == null
                    || weatherInfo.getSuggestionInfo().getTrafficInfo() == null
                    || weatherInfo.getSuggestionInfo().getTrafficInfo().getWeek() == null) {
                return;
            }
            // Example of the trim below: a 15-entry week for a city without fifteen-day access
            // becomes entries 0 to 7 through subList, which is a view of the original list.
            week = weatherInfo.getSuggestionInfo().getTrafficInfo().getWeek();
            //如果当前城市不能查看15天天气,最多显示8天的数据
            if(!Utils.currentCityIsCanWatchFifteenWeather() && week.size() > 8) {
                week = week.subList(0,8);
            }
            // Uses the first week entry whose day equals todays; indexOf gives that element's
            // position in the possibly trimmed list.
            for (TrafficInfo.WeekTra tra : week) {
                if (todays.equals(tra.getDay())) {
                    todayIndex = week.indexOf(tra);
                    break;
                }
            }
        } else {
            // phaseViewModel is assigned before the presenter request, because setPhaseInfo stores
            // results only when the view model is non-null; traffic mode never creates it.
            phaseViewModel = ViewModelProviders.of(this).get(PhaseViewModel.class);
            new PhasePresenter(this, this, weatherInfo).getPhaseData();
            // Forecast mode takes today's position from Utils rather than by matching date
            // strings.
            todayIndex = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(weatherInfo);
        }
    }

    @Override
    public void initView() {
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_multdayweather);

        titleLayout = findViewById(R.id.weatherTitle);
        tvLocation = findViewById(R.id.aqi_city_name);
        viewLayer = findViewById(R.id.viewLayer);
        viewLayer.setVisibility(View.VISIBLE);
        rvUcLayout = findViewById(R.id.rvUcLayout_acMultday);
        flNews = findViewById(R.id.fl_news);
        tabLayout = findViewById(R.id.tb_title);
        toTopView = findViewById(R.id.toTopTv);
        // Order matters: setBg needs the views just found, setTabView styles tabs that
        // createDayTitle adds, and initUiFirstLayout creates the adapter and the header item that
        // the tab listeners drive.
        setBg();
        setTitle();
        createDayTitle();
        setTabView();
        setStatusBarHeight();
        initUiFirstLayout();
        // Jumps straight to the first adapter position (the header); the check covers a list that
        // has no layout manager yet.
        toTopView.setOnClickListener(view -> {
            if (rvUcLayout.get().getLayoutManager() != null) {
                ((LinearLayoutManager)rvUcLayout.get().getLayoutManager()).scrollToPosition(0);
            }
        });
    }

    /**
     * Traffic days, trimmed to 8 when needed; null in forecast mode or when traffic data is
     * missing.
     */
    private List<TrafficInfo.WeekTra> week;

    /**
     * Each tab's text is a relative day name and a short date on two lines. Its tag is the raw
     * yyyyMMdd string that setTabView later uses for the weekend test. The name gets offset i -
     * todayIndex; with todayIndex 1, tab 0 gets -1, tab 1 gets 0 and tab 3 gets 2.
     */
    private void createDayTitle() {
        //创建日期标题
        if (isTraffic) {
            if (week == null) return;
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < week.size(); i++) {
                TrafficInfo.WeekTra tra = week.get(i);
                // One builder is reused for all tabs, so it is emptied before each label is built.
                buffer.delete(0, buffer.length());
                Date date = DateUtils.parseDateYYYYMMdd(tra.getDay());
                buffer.append(DateUtils.getDateName(date, i - todayIndex));
                buffer.append("\n");
                buffer.append(DateUtils.formatDateMMDD(date));
                TabLayout.Tab tab = tabLayout.newTab().setText(buffer.toString()).setTag(tra.getDay());
                tabLayout.addTab(tab);
            }
        } else {
            // Forecast branch: one tab per daily forecast entry, starting from the list's first
            // entry.
            List<DailyForecastInfo> dailyForecastInfoList = weatherInfo.getDailyForecastInfoList().getArrayList();
            int size = dailyForecastInfoList.size();
            if (Utils.isUseHuaWeiBigTextUI()) {//使用华为大字体UI时最多显示8天
                // E.g. 15 forecast entries become 8 tabs under the large-text UI, while 6 entries
                // stay 6.
                size = Math.min(size, 8);
            }
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < size; i++) {
                DailyForecastInfo dailyForecastInfo = dailyForecastInfoList.get(i);
                buffer.delete(0, buffer.length());
                Date date = DateUtils.parseDateYYYYMMdd(dailyForecastInfo.getDate());
                buffer.append(DateUtils.getDateName(date, i - todayIndex));
                buffer.append("\n");

                buffer.append(DateUtils.formatDateMMDD(date));
                TabLayout.Tab tab = tabLayout.newTab().setText(buffer.toString()).setTag(dailyForecastInfo.getDate());
                tabLayout.addTab(tab);
            }
        }
    }

    /**
     * Replaces each tab's view with the custom layout, copies its label, applies text size, tab
     * width and weekend or weekday colour, then installs the selection listener and selects
     * selectItem.
     */
    private void setTabView() {

        holder = null;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_customview_tablayout);
            holder = new MyTabLayout.ViewHolder(tab.getCustomView());
            holder.tvdate.setText(tab.getText());
            //dayIndex : 索引值与今天相差天数
            // 相差两天及以上时显示几天后
            int dayIndex = i - todayIndex;
            // Example: todayIndex 1 and i 4 give dayIndex 3, so the counter reads 3 followed by
            // the days-later suffix. Today, tomorrow and past days leave the counter empty.
            if (dayIndex >= 2) {
                holder.daysCount.setText(dayIndex + "天后");
            }
            // Every counter starts hidden; onTabSelected shows it only when this loop gave it
            // text.
            holder.daysCount.setVisibility(View.GONE);
            // flNews's params are rewritten on every iteration with the same values. The cast
            // requires flNews to sit inside a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) flNews.getLayoutParams();
            switch (TextSizeManager.textSizeType) {
                case MAX:
                    //设置最大字体
                    TextSizeUtils.setTextSize_18(holder.tvdate);
                    holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    holder.daysCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    tabItemWidth = DeviceUtil.getScreenWidth(BaseApplication.getContext()) * 2 / 11;
                    lp.height = DeviceUtil.dip2px(BaseApplication.getContext(), 90);
                    break;
                case LARGE:
                    //设置大字体
                    TextSizeUtils.setTextSize_16(holder.tvdate);
                    holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    holder.daysCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    tabItemWidth = DeviceUtil.getScreenWidth(BaseApplication.getContext()) / 6;
                    lp.height = DeviceUtil.dip2px(BaseApplication.getContext(), 80);
                    break;
                case MIDDLE:
                case SMALL:
                    //设置最小字体
                    TextSizeUtils.setTextSize_14(holder.tvdate);
                    holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    holder.daysCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    tabItemWidth = DeviceUtil.getScreenWidth(BaseApplication.getContext()) * 2 / 13;
                    lp.height = DeviceUtil.dip2px(BaseApplication.getContext(), 80);
                    break;
            }
            flNews.setLayoutParams(lp);

            // Giving the requested max width, the max width and the requested min width the same
            // value fixes every tab at exactly tabItemWidth.
            tabLayout.setPrivateField("requestedTabMaxWidth", tabItemWidth);
            tabLayout.setPrivateField("tabMaxWidth", tabItemWidth);
            tabLayout.setPrivateField("requestedTabMinWidth", tabItemWidth);

            // The tag still holds the date string set in createDayTitle at this point.
            String date =  (String) tab.getTag();
            //周末与工作日使用不同的字体颜色
            // 工作日的tab清除tag,选中时据此区分颜色
            if(DateUtils.isWeekendYYYYMMdd(date)) {
                holder.tvdate.setTextColor(holder.tvdate.isSelected() ? ContextCompat.getColor(BaseApplication.getContext(),R.color.weekend_tab_selected_color)
                        : ContextCompat.getColor(BaseApplication.getContext(),R.color.weekend_tab_unselected_color));
            }else{
                tab.setTag(null);
                holder.tvdate.setTextColor(holder.tvdate.isSelected() ? ContextCompat.getColor(BaseApplication.getContext(),R.color.normal_tab_selected_color )
                        :ContextCompat.getColor(BaseApplication.getContext(),R.color.normal_tab_unselected_color));
            }
        }

        // Clearing first keeps a repeat call from stacking listeners, because changTabViewSize
        // installs an identical one.
        tabLayout.clearOnTabSelectedListeners();
        // A selected tab's date grows by 2 dip over its unselected size (e.g. MAX 18 to 20), and
        // onTabUnselected shrinks it back.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    holder = new MyTabLayout.ViewHolder(tab.getCustomView());
                    holder.tvdate.setSelected(true);
                    // The counter shows only for tabs that received text in setTabView, that is
                    // dayIndex of 2 or more.
                    if (!TextUtils.isEmpty(holder.daysCount.getText().toString())) {
                        holder.daysCount.setVisibility(View.VISIBLE);
                    }
                    switch (TextSizeManager.textSizeType){
                        case MAX:
                            //设置最大字体
                            holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                            break;
                        case LARGE:
                            //设置大字体
                            holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                            break;
                        case MIDDLE:
                        case SMALL:
                            //设置最小字体
                            holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            break;
                    }
                    // Exactly one header item exists per mode, created in addHeader. Before it
                    // exists, a selection neither moves the header nor updates selectItem.
                    if (multdayHeadItem != null) {
                        selectItem = tab.getPosition();
                        multdayHeadItem.selectItem(tab.getPosition());
                    } else if (trafficHeadItem != null) {
                        selectItem = tab.getPosition();
                        trafficHeadItem.selectItem(tab.getPosition());
                    }

                    // Weekend tabs keep their date tag while weekday tabs had it cleared, so a
                    // non-null tag picks the weekend colour.
                    if (tab.getTag() != null) {
                        holder.tvdate.setTextColor(ContextCompat.getColor(BaseApplication.getContext(),R.color.weekend_tab_selected_color));
                    }else{
                        holder.tvdate.setTextColor(ContextCompat.getColor(BaseApplication.getContext(),R.color.normal_tab_selected_color));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    // Restores the base size for the text size setting and hides the counter.
                    holder = new MyTabLayout.ViewHolder(tab.getCustomView());
                    holder.tvdate.setSelected(false);
                    holder.daysCount.setVisibility(View.GONE);
                    switch (TextSizeManager.textSizeType){
                        case MAX:
                            //设置最大字体
                            holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                            break;
                        case LARGE:
                            //设置大字体
                            holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            break;
                        case MIDDLE:
                        case SMALL:
                            //设置最小字体
                            holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                            break;
                    }

                    if (tab.getTag() != null) {
                        holder.tvdate.setTextColor(ContextCompat.getColor(BaseApplication.getContext(),R.color.weekend_tab_unselected_color)) ;
                    }else{
                        holder.tvdate.setTextColor(ContextCompat.getColor(BaseApplication.getContext(),R.color.normal_tab_unselected_color ));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Selects the starting tab by posting to the tab layout, and also runs changeRVStatus at
        // once.
        onSelected(selectItem);
    }

    /**
     * Re-applies text sizes, tab width and flNews height after a text size change. It does not
     * rebuild custom views, counters or colours, then reinstalls the listener and reselects
     * selectItem.
     */
    private void changTabViewSize() {
        holder = null;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Reuses the custom view installed by setTabView, so this must only run after
            // setTabView.
            holder = new MyTabLayout.ViewHolder(tab.getCustomView());

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) flNews.getLayoutParams();
            switch (TextSizeManager.textSizeType) {
                case MAX:
                    //设置最大字体
                    TextSizeUtils.setTextSize_18(holder.tvdate);
                    holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    holder.daysCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    tabItemWidth = DeviceUtil.getScreenWidth(BaseApplication.getContext()) * 2 / 11;
                    lp.height = DeviceUtil.dip2px(BaseApplication.getContext(), 90);
                    break;
                case LARGE:
                    //设置大字体
                    TextSizeUtils.setTextSize_16(holder.tvdate);
                    holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    holder.daysCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    tabItemWidth = DeviceUtil.getScreenWidth(BaseApplication.getContext()) / 6;
                    lp.height = DeviceUtil.dip2px(BaseApplication.getContext(), 80);
                    break;
                case MIDDLE:
                case SMALL:
                    //设置最小字体
                    TextSizeUtils.setTextSize_14(holder.tvdate);
                    holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    holder.daysCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    tabItemWidth = DeviceUtil.getScreenWidth(BaseApplication.getContext()) * 2 / 13;
                    lp.height = DeviceUtil.dip2px(BaseApplication.getContext(), 80);
                    break;
            }
            flNews.setLayoutParams(lp);
            tabLayout.setPrivateField("requestedTabMaxWidth", tabItemWidth);
            tabLayout.setPrivateField("tabMaxWidth", tabItemWidth);
            tabLayout.setPrivateField("requestedTabMinWidth", tabItemWidth);

        }

        // Same behaviour as the listener installed in setTabView, replacing it after the clear.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    holder = new MyTabLayout.ViewHolder(tab.getCustomView());
                    holder.tvdate.setSelected(true);
                    if (!TextUtils.isEmpty(holder.daysCount.getText().toString())) {
                        holder.daysCount.setVisibility(View.VISIBLE);
                    }
                    switch (TextSizeManager.textSizeType) {
                        case MAX:
                            //设置最大字体
                            holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                            break;
                        case LARGE:
                            //设置大字体
                            holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                            break;
                        case MIDDLE:
                        case SMALL:
                            //设置最小字体
                            holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            break;
                    }
                    if (multdayHeadItem != null) {
                        selectItem = tab.getPosition();
                        multdayHeadItem.selectItem(tab.getPosition());
                    } else if (trafficHeadItem != null) {
                        selectItem = tab.getPosition();
                        trafficHeadItem.selectItem(tab.getPosition());
                    }

                    if (tab.getTag() != null) {
                        holder.tvdate.setTextColor(ContextCompat.getColor(BaseApplication.getContext(),R.color.weekend_tab_selected_color));
                    } else {
                        holder.tvdate.setTextColor(ContextCompat.getColor(BaseApplication.getContext(),R.color.normal_tab_selected_color));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    holder = new MyTabLayout.ViewHolder(tab.getCustomView());
                    holder.tvdate.setSelected(false);
                    holder.daysCount.setVisibility(View.GONE);
                    switch (TextSizeManager.textSizeType) {
                        case MAX:
                            //设置最大字体
                            holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                            break;
                        case LARGE:
                            //设置大字体
                            holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            break;
                        case MIDDLE:
                        case SMALL:
                            //设置最小字体
                            holder.tvdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                            break;
                    }

                    if (tab.getTag() != null) {
                        holder.tvdate.setTextColor(ContextCompat.getColor(BaseApplication.getContext(),R.color.weekend_tab_unselected_color));
                    } else {
                        holder.tvdate.setTextColor(ContextCompat.getColor(BaseApplication.getContext(),R.color.normal_tab_unselected_color));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        onSelected(selectItem);
    }

    /**
     * Shows the list and builds the adapter with its header before deciding on news, so the
     * weather header appears even when news is hidden. An exception thrown here stops the rest of
     * the list setup.
     */
    private void initUiFirstLayout() {
        try {
            ViewUtils.setVisibility(rvUcLayout, View.VISIBLE);
            initAdapter();
            //隐藏新闻
            if (Utils.isHideNews(MyApplication.getContext())) return;
            loadControl();
        } catch (Exception e) {
        }
    }

    /**
     * Receives each page of results. isCanLoadMore is set back to true on success and on failure,
     * so onLoadMore can start the next request.
     */
    protected MultiItemDataListener multiItemDataListener = new MultiItemDataListener<ItemType>() {
        @Override
        public void onDataLoadSuccess( List<ItemType> itemResults, List<ItemType> itemAds, boolean isRefresh) {
            isCanLoadMore = true;
            if (rvUcLayout != null) {
                rvUcLayout.close();
            }

            if (mUcNewsAdapter == null) {
                return;
            }
            // 不管成功还是失败，重置加载更多的状态.
            mUcNewsAdapter.loadMoreFailed();
            // When both lists are empty nothing is added; the load-more state was already reset
            // above.
            if (((itemResults == null || itemResults.isEmpty()) && (itemAds == null || itemAds.isEmpty()))) {
                return;
            }
            /*只有下拉刷新的时候才需要清除缓存的数据  上啦加载更多不需要清除*/
            if (isRefresh && mUcNewsAdapter.getData().size() > 0){
                mUcNewsAdapter.clearData();
            }
            // Marks where the new items begin; insertAdContent walks from this index to the end.
            // E.g. 20 existing and 10 new items give indexes 20 to 29.
            lastDataCount = mUcNewsAdapter.getData().size();
            // With articles present, the ad list is passed on as the video source. With only ad
            // items, those become list items and isHuiGu true turns video insertion off for the
            // rest of the activity's life.
            if (itemResults != null && !itemResults.isEmpty()) {
                for (ItemType articleItemTypeEntity : itemResults) {
                    mUcNewsAdapter.add((ArticleItemTypeEntity) articleItemTypeEntity,false);
                }
                insertAdContent(itemAds,false);
            } else {
                for (ItemType articleItemTypeEntity : itemAds) {
                    mUcNewsAdapter.add((ArticleItemTypeEntity) articleItemTypeEntity,false);
                }
                insertAdContent(null,true);
            }
            mUcNewsAdapter.notifyDataChanged();
        }

        @Override
        public void onDataLoadFailed(boolean isRefresh) {
            isCanLoadMore = true;
            if (mUcNewsAdapter == null) {
                return;
            }
            if (mUcNewsAdapter.getData().size() > 0) {
                // 不管成功还是失败，重置加载更多的状态.
                mUcNewsAdapter.loadMoreFailed();
                return;
            } else {
                if (rvUcLayout != null) {
                    rvUcLayout.close();
                    rvUcLayout.setLoadMoreViewEnabled(false);
                }
                mUcNewsAdapter.loadMoreFailed();
            }
        }
    };
    /**
     * Request parameters built by initUcRequest or initBaiDuRequest and reused for every page,
     * with only InfoFlowParameters replaced. It stays null until a source branch runs, which
     * onLoadMore checks.
     */
    private Map<String, Object> requestMap;
    /**
     * Null when the source is neither SOURCE_BAIDU nor SOURCE_UC, or when the channel lookup
     * returns null.
     */
    private NewsRequestProxy newsRequestUtils;
    protected int lastDataCount;
    /**
     * False until the first callback arrives, and set false again whenever a page request starts,
     * so requests never overlap. Because only this listener's callbacks set it true, onLoadMore
     * never reaches a null newsRequestUtils.
     */
    private boolean isCanLoadMore = false;

    private void loadNews() {
        int newsSource = NewsControlBeiYe.getInstance().getWeatherBottomNewsSourceType();
        // Any source other than SOURCE_BAIDU or SOURCE_UC, or a missing channel, leaves
        // newsRequestUtils null, and then only the weather header is shown.
        if (newsSource == NewsControlBeiYe.SOURCE_BAIDU) {
            initBaiDuRequest();
        } else if (newsSource == NewsControlBeiYe.SOURCE_UC) {
            initUcRequest();
        }
        // The first page's parameters come from getInfoFlowParameters(true), which reads adapter
        // data index 0, or sends only recoid when the adapter is empty.
        if (newsRequestUtils != null) {
            //请求加载第一页数据
            requestMap.put(com.lu.AppConstant.NewsRequestKey.InfoFlowParameters, getInfoFlowParameters(true));
            newsRequestUtils.loadData(true, requestMap, multiItemDataListener);
        } else {
            //只显示天气
            initAdapter();
            rvUcLayout.setLoadMoreViewEnabled(false);
        }
    }

    /**
     * loadNews runs only when NewsControlBeiYe calls startLoad, after its source settings are
     * loaded.
     */
    private void loadControl() {
        NewsControlBeiYe.getInstance().load(new LoadNewsListener() {
            @Override
            public void startLoad() {
                loadNews();
            }
        });
    }

    /**
     * Records which proxy source the last init*Request call chose.
     */
    private int mCurrentNewsSourceType;

    /**
     * Traffic mode asks for the Car channel, and any other mode for the default channel. Latitude
     * and longitude are sent as 0.
     */
    private void initUcRequest() {
        mCurrentNewsSourceType = NewsRequestProxy.SOURCE_UC;
        requestMap = new HashMap<>();
        requestMap.put(com.lu.AppConstant.NewsRequestKey.InfoFlowParameters, getInfoFlowParameters(true));

        UcChannel ucChannel;
        if(isTraffic) {
            ucChannel = UcChannelUtils.getChannel(UcChannel.Car);
        }else{
            ucChannel = UcChannelUtils.getDefaultChannel();
        }

        if (ucChannel != null) {
            requestMap.put(com.lu.AppConstant.NewsRequestKey.mUcChannelId, ucChannel.getValue());
            requestMap.put(com.lu.AppConstant.NewsRequestKey.latitude, 0);
            requestMap.put(com.lu.AppConstant.NewsRequestKey.longitude, 0);
            newsRequestUtils = new NewsRequestProxy(NewsRequestProxy.SOURCE_UC, this);
        }
    }

    /**
     * Same mode rule as initUcRequest; the channel id is unboxed from the enum's Integer value.
     */
    private void initBaiDuRequest() {
        mCurrentNewsSourceType = NewsRequestProxy.SOURCE_BAIDU;
        requestMap = new HashMap<>();

        BaiDuChannel baiDuChannel;
        if(isTraffic){
            baiDuChannel = BaiduChannelUtils.getChannel(BaiDuChannel.Car);
        }else{
            baiDuChannel = BaiduChannelUtils.getDefaultChannel();
        }
        if (baiDuChannel != null) {
            // A non-Integer channel value would throw a ClassCastException at this cast.
            requestMap.put(com.lu.AppConstant.NewsRequestKey.baiDuChannelId, ((Integer) baiDuChannel.getValue()).intValue());
            requestMap.put(com.lu.AppConstant.NewsRequestKey.CoverClassName, ArticleItemTypeEntity.class.getName());
            newsRequestUtils = new NewsRequestProxy(NewsRequestProxy.SOURCE_BAIDU, this);
        }
    }

    /**
     * The back and share buttons always get listeners. Item clicks, load-more and the to-top
     * button are wired only when the list is visible, which initUiFirstLayout normally ensures.
     */
    @Override
    public void initListener() {
        findViewById(R.id.ib_aqi_back).setOnClickListener(this);
        findViewById(R.id.shareBtnLayout).setOnClickListener(this);

        if (rvUcLayout.getVisibility() == View.VISIBLE) {
            rvUcLayout.get().addOnItemTouchListener(new OnRecyclerItemClickListener(rvUcLayout.get()) {

                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    Integer position = vh.getAdapterPosition();
                    if (position == null) {
                        return;
                    }

                    //减去头部的数量,得到数据列表中的索引
                    position = position - mUcNewsAdapter.getHeader().size();

                    // Clicks on header rows give a negative index and are ignored; e.g. with one
                    // header, adapter position 0 becomes -1.
                    if (position >= 0 && !(mUcNewsAdapter.getData().size() <= position)) {
                        ArticleItemTypeEntity articleItemEntity = mUcNewsAdapter.getData().get(position);
                        ArticleItem article = articleItemEntity.getArticleItem();

                        // SOURCE_BAIDU items log an event with their channel label, then hand the
                        // click to the item's own handleClick with the clicked view.
                        if (articleItemEntity.getNewsSourceType() == NewsRequestProxy.SOURCE_BAIDU) {
                            if (articleItemEntity.getBaiDuChannel() != null) {
                                addUmCount("Baidu_NewsChannel_Details", "Channel", articleItemEntity.getBaiDuChannel().getLabel());
                            }
                            articleItemEntity.getiBasicCPUData().handleClick(vh.itemView);
                        } else {
                            // A null article, or one of the listed style types, opens nothing.
                            if (article == null
                                    || article.style_type == ArticleItemEntity.Style111
                                    || article.style_type == ArticleItemEntity.Style112
                                    || article.style_type == ArticleItemEntity.Style113
                                    || article.style_type == ArticleItemEntity.Style114
                                    || article.style_type == ArticleItemEntity.Style1000) {
                                return;
                            }
                            Intent intent = UcUtils.createUcNewsDetailActivityIntent(MultDayWeatherActivity.this, article);
                            // The detail page gets the Car channel id in traffic mode and Home
                            // otherwise; the analytics event below uses the matching label.
                            if(isTraffic) {
                                intent.putExtra("cid", UcChannel.Car.getValue());
                            }else{
                                intent.putExtra("cid", UcChannel.Home.getValue());
                            }
                            intent.putExtra("from_tag", "from_table_weather_aqi");//标识是从什么界面跳转过来
                            StartUcNewsDetailActivityUtils.startUcNewsDetailActivity(MultDayWeatherActivity.this, intent);
                            if(isTraffic) {
                                addUmCount("UC_NewsChannel_Details", "类别", UcChannel.Car.getLabel());
                            }else{
                                addUmCount("UC_NewsChannel_Details", "类别", UcChannel.Home.getLabel());
                            }
                        }
                    }
                }

                @Override
                public void onLongClick(RecyclerView.ViewHolder vh) {
                }
            });

            // Paging and the to-top button only make sense when news is shown, matching the check
            // in initUiFirstLayout.
            if(!Utils.isHideNews(MyApplication.getContext())) {
                rvUcLayout.setLoadMoreListener(new PracticalRecyclerView.OnLoadMoreListener() {

                    @Override
                    public void onLoadMore() {
                        // requestMap is null when no source branch ran, so nothing is requested.
                        if (requestMap == null) return;
                        if (isCanLoadMore) {
                            isCanLoadMore = false;
                            // A load-more page takes its paging values from the last loaded item.
                            requestMap.put(com.lu.AppConstant.NewsRequestKey.InfoFlowParameters, getInfoFlowParameters(false));
                            newsRequestUtils.loadData(false, requestMap, multiItemDataListener);
                        }
                    }
                });
                // The to-top button shows once adapter position 0 (the header) has no laid-out
                // view holder, that is after the header has scrolled out of the layout.
                rvUcLayout.get().addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
                        if (recyclerView.findViewHolderForAdapterPosition(0) == null) {
                            toTopView.setVisibility(View.VISIBLE);
                        } else {
                            toTopView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        // Slides flNews up as the header's bottom edge rises past flNews's height. E.g. with
        // flNews 240 px tall, a header bottom at 100 gives translationY -140, at 300 gives 0, and
        // once the header is no longer first visible, -240.
        RecyclerView.OnScrollListener flNewsScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                try {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) rvUcLayout.get().getLayoutManager());
                    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstItemPosition == 0) {
                        int headerTop = 0;
                        View header = layoutManager.findViewByPosition(0);
                        if (header != null) {
                            headerTop = header.getBottom();
                            if (headerTop < flNews.getMeasuredHeight()) {
                                flNews.setTranslationY(headerTop - flNews.getMeasuredHeight());
                            } else {
                                flNews.setTranslationY(0);
                            }
                        }
                    } else {
                        // Any first visible item after the header means flNews is moved up by its
                        // full measured height.
                        flNews.setTranslationY(-flNews.getMeasuredHeight());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Added whether or not the list is visible, unlike the listeners above.
        rvUcLayout.get().addOnScrollListener(flNewsScrollListener);

        // These bus observers are tied to this activity's lifecycle. Each re-runs changeRVStatus
        // so the scroll lock follows changes in access, e.g. VIP status.
        LiveEventBus
                .get("KEY_VIP_STATSU", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String msgType) {
                        if (rvUcLayout == null) {
                            return;
                        }
                        changeRVStatus();
                    }
                });

        LiveEventBus
                .get("KEY_WATCH_MORE_WEATHER_STATUS", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String msgContent) {
                        if (rvUcLayout == null) {
                            return;
                        }
                        // The current city's watch time is saved before changeRVStatus checks
                        // fifteen-day access again.
                        NoAdvertisementByFreeDialogUtils.saveWatchMoreWeatherTimerForWatchRewardVideo(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
                        changeRVStatus();
                    }
                });
        LiveEventBus
                .get("KEY_WATCH_MORE_WEATHER_BY_TRY", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String msgContent) {
                        if (rvUcLayout == null) {
                            return;
                        }
                        // Only the exact WATCH_MORE_WEATHER message triggers a re-check.
                        if("WATCH_MORE_WEATHER".equals(msgContent)) {
                            changeRVStatus();
                        }
                    }
                });

        // The first callback handles a colour-mode change and the second a text size change. Both
        // refresh the adapter, which initUiFirstLayout has created by then.
        ConfigChangeListener configChangeListener = new ConfigChangeListener(this);
        configChangeListener.registerReceiver(() -> {//单色调改变
            setBg();
            mUcNewsAdapter.notifyDataChanged();
        }, () -> {//字体大小改变时,通知设置字体大小
            changTabViewSize();
            mUcNewsAdapter.notifyDataChanged();
        });
    }

    /**
     * Builds a two-entry map of the given key and value plus Position set to getPageName(), then
     * sends it as an analytics event.
     */
    protected void addUmCount(String eventID, String key, String value) {
        HashMap<String, String> map = Maps.newHashMapWithExpectedSize(2);
        map.put(key, value);
        map.put("Position", getPageName());
        UmengUtils.onEvent(BaseApplication.getContext(), eventID, map);
    }

    /**
     * Traffic mode shows a fixed title string; forecast mode shows the city name, with a location
     * icon when the city entry is the literal Location.
     */
    private void setTitle() {
        if(isTraffic) {
            tvLocation.setText(getResources().getString(R.string.suggestion_traffic));
        }else{
            tvLocation.setText(Utils.getCityNameByIndex(MyApplication.getContextObject(), AppConstant.StaticVariable.currentCityIndex));
            //如果是当前定位城市,则设置定位图标
            if (TextUtils.equals("Location", Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex))) {
                Utils.setLocationCityIcon(tvLocation);
            }
        }
    }

    /**
     * 把title的上边距设置为状态栏高度
     */
    private void setStatusBarHeight() {
        // The cast requires the title to sit inside a RelativeLayout. The margin is needed because
        // setStatusBarColor makes the status bar transparent over the content.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        lp.topMargin = Utils.getStatusBarHeight(this);
        titleLayout.setLayoutParams(lp);
    }

    /**
     * Applies read-mode backgrounds to three views; it runs again from the colour-mode callback,
     * so it must stay repeatable.
     */
    private void setBg() {
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER, rvUcLayout);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.ICON_TO_TOP, toTopView);
    }

    /**
     * 启动多日预报页面
     */
    public static void startMultDayWeatherActivity(Context context, int selectItemPosition) {
        // Leaves IS_NEED_SCROLL_BACK and IS_TRAFFIC unset, so the screen opens in forecast mode
        // without a scroll-back.
        Intent intent = new Intent(context, MultDayWeatherActivity.class);
        intent.putExtra(SELECT_ITEM, selectItemPosition);
        context.startActivity(intent);
    }

    /**
     * 启动多日预报主页面
     *
     * @param context          上下文对象
     * @param selectItem       选中第几天的数据
     * @param isNeedScrollBack 是否需要在返回的时候通知首页回滚
     */
    public static void navToMultDayWeatherAc(Context context, int selectItem, boolean isNeedScrollBack) {
        Intent intent = new Intent(context, MultDayWeatherActivity.class);
        intent.putExtra(SELECT_ITEM, selectItem);
        intent.putExtra(IS_NEED_SCROLL_BACK, isNeedScrollBack);
        context.startActivity(intent);
    }
    /**
     * Traffic entry point; isNeedScrollBack stays false, so finish posts nothing.
     */
    public static void trafficNavToMultDayWeatherAc( Context context,int selectItem) {
        Intent intent = new Intent(context, MultDayWeatherActivity.class);
        intent.putExtra(IS_TRAFFIC,true);
        intent.putExtra(SELECT_ITEM, selectItem);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps within the debounce window are ignored, so a quick double tap on back or
        // share acts once.
        if (FastClickUtil.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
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
        //分享大图
        SharUtils.shareImage(this, SharUtils.createShareAppWord(), "");
    }


    @Override
    protected void setStatusBarColor() {
        // Draws content under a transparent status bar; setStatusBarHeight then pushes the title
        // below it.
        StatusBarUtil.setTransparentOfImage(this, false);
    }

    /**
     * 构建信息流请求参数
     */
    protected InfoFlowParameters getInfoFlowParameters(boolean isRefresh) {

        // Defaults used when the adapter has no data: the literal recoid and, because ftime is
        // added only inside the block below, no ftime parameter at all.
        String recoId = "recoid";
        long ftime = 0L;
        InfoFlowParameters parameters = new InfoFlowParameters();
        if (mUcNewsAdapter != null
                && mUcNewsAdapter.getData() != null
                && mUcNewsAdapter.getData().size() > 0) {
            try {
                int index = 0;
                // A refresh reads the first item and a load-more reads the last; e.g. with 30
                // items a load-more reads index 29.
                if (!isRefresh) {
                    index = mUcNewsAdapter.getData().size() - 1;
                }
                ItemType itemType = mUcNewsAdapter.get(index);
                if(itemType != null) {
                    ArticleItemEntity baiDuArticleItemEntity = ((ArticleItemEntity)itemType);
                    recoId = baiDuArticleItemEntity.getArticleItem().recoid;
                    ftime = baiDuArticleItemEntity.getArticleItem().grab_time;
                }
            } catch (Exception e) {
            }
            // If reading the item throws, the values held when it failed are sent.
            parameters.putUrlParams("ftime=", ftime);
        }
        parameters.putUrlParams("recoid=", recoId);
        return parameters;
    }

    /**
     * Ensures only one header item is ever added, even though initAdapter can be called again from
     * loadNews.
     */
    private boolean isAddedHeader = false;
    /**
     * init adapter
     */
    private void initAdapter() {
        // The adapter is built once; later calls only refresh it. The header is added before the
        // adapter is attached to the list.
        if (mUcNewsAdapter == null) {
            mUcNewsAdapter = new SimpleUcNewsAdapter();
            //初始化HeadView
            //天气详情Item
            addHeader();
            mUcNewsAdapter.setActivity(this);//设置AC
            mUcNewsAdapter.setAppName(Utils.getShareAppName());
            mUcNewsAdapter.setFromSecondPage(true);
            if(isTraffic) {
                // Sets the channel entity and the video-click position label by mode: Car for
                // traffic and Life otherwise.
                mUcNewsAdapter.setChannelItemEntity(new ChannelItemEntity(((Integer) BaiDuChannel.Car.getValue()).intValue(), BaiDuChannel.Car.getLabel()));
                mUcNewsAdapter.setUmCountVideoClickPosition("尾号限行详情页");
            }else{
                mUcNewsAdapter.setChannelItemEntity(new ChannelItemEntity(((Integer) BaiDuChannel.Life.getValue()).intValue(), BaiDuChannel.Life.getLabel()));
                mUcNewsAdapter.setUmCountVideoClickPosition("多天预报详情页");
            }
            rvUcLayout.setLayoutManager(new LinearLayoutManager(this));
            rvUcLayout.setAdapterWithLoading(mUcNewsAdapter);

        }
        mUcNewsAdapter.notifyDataChanged();
    }

    /**
     * Creates exactly one of the two header items with the current selectItem and this activity as
     * its pager listener; the tab listeners rely on only one being non-null.
     */
    private void addHeader() {
        if (!isAddedHeader) {
            if(isTraffic) {
                trafficHeadItem = new TrafficHeadItem(getSupportFragmentManager());
                trafficHeadItem.setSelectItem(selectItem);
                trafficHeadItem.setOnVpSelectedListener(this);
                mUcNewsAdapter.addHeader(trafficHeadItem);
            }else{
                multdayHeadItem = new MultdayHeadItem(getSupportFragmentManager());
                multdayHeadItem.setSelectItem(selectItem);
                multdayHeadItem.setOnVpSelectedListener(this);
                mUcNewsAdapter.addHeader(multdayHeadItem);
            }
            isAddedHeader = true;
        }
    }

    /**
     * Number of videos inserted so far, passed to PreloadAdUtils.insertQuickVideo.
     */
    private int mVideoCount = 0;
    /**
     * Once set false by insertAdContent it is never set true again, so video insertion stays off
     * for the rest of this activity's life.
     */
    private boolean isInsertVideo = true;

    /**
     * 在新加入的数据中插入视频和广告
     */
    protected void insertAdContent( List<ItemType> itemResults, boolean isHuiGu) {
        // Walks the newly added items to insert videos and ads.
        if (mUcNewsAdapter == null || mUcNewsAdapter.getData() == null) {
            return;
        }
        int currentDataCount = mUcNewsAdapter.getData().size();
        // An ads-only page (isHuiGu) or NewsControlBeiYe's setting turns video insertion off.
        if (isHuiGu || !NewsControlBeiYe.getInstance().isInsertVideo()) {
            isInsertVideo = false;
        }
        // The size is read again after each step because insertions grow the list. E.g. from 20 to
        // 29 with one ad inserted at 22, the end moves to 31 and index 30 is visited too.
        for (int i = lastDataCount; i < currentDataCount; i++, currentDataCount = mUcNewsAdapter.getData().size()) {
            insertQuickVideo(i, itemResults);
            // Native ads are skipped entirely when AdHideUtils hides them all.
            if (!AdHideUtils.getInstance().isHideAllNativeAd()) {
                PreloadAdUtils.insertAdForUcNewsList(i, this, mUcNewsAdapter, true, Utils.getShareAppName());
            }
        }
    }


    protected void insertQuickVideo(int i, List<ItemType> itemResults) {
        // The counter grows only when the util reports an insert.
        if (isInsertVideo && PreloadAdUtils.insertQuickVideo(itemResults, mUcNewsAdapter, mVideoCount, i, true)) {
            mVideoCount++;
        }
    }

    @Override
    public void onSelected(final int position) {
        // Called by the header's pager and by setTabView. The position is stored even when no tab
        // matches it.
        selectItem = position;
        if (tabLayout != null && position < tabLayout.getTabCount()) {
            // Selection is posted so it runs after the current layout pass; the bound is checked
            // again inside because the tabs can change before the runnable runs.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (tabLayout != null && position < tabLayout.getTabCount()) {
                        TabLayout.Tab tab = tabLayout.getTabAt(position);
                        if (tab != null) {
                            tab.select();
                        }
                    }
                }
            });
        }
        // Runs at once, before the posted tab selection, so the lock and dialog follow the new
        // position without waiting.
        changeRVStatus();
    }

    private void changeRVStatus(){
        // Index 8 (the ninth day) or later without fifteen-day access locks scrolling once and
        // shows the dialog on every call. A later in-range selection, e.g. 3, unlocks it.
        if(selectItem > 7
                && !Utils.currentCityIsCanWatchFifteenWeather()){
            if(!needBack){
                needBack = true;
                rvUcLayout.canScrollVertically(false);
            }
            MultDayWeatherManager.showDialog(this);
        }else if(needBack){
            needBack = false;
            rvUcLayout.canScrollVertically(true);
        }
    }

    /**
     * Tracks whether changeRVStatus has locked vertical scrolling, so lock and unlock each happen
     * once per change.
     */
    boolean needBack = false;

    @Override
    public void finish() {
        // The activity finishes first; then, only for screens opened with the scroll-back flag,
        // BACK_SCROLL is posted with 1 and an analytics event is sent.
        super.finish();
        if (isNeedScrollBack) {
            LiveEventBus.get("BACK_SCROLL").post(1);
            UmengUtils.onEvent(MyApplication.getContext(), "Return_Home24Hour", "Position", "多天预报(首页今明天)");
        }
    }

    /**
     * 页面标题,用以友盟统计
     */
    @Override
    public String getPageName() {
        // Used as the Position value in addUmCount's events.
        return "多天预报详情界面";
    }

    @Override
    public void setPhaseInfo(ArrayList<PhaseForGsonBean.Phase> phaseList) {
        // Null or empty phase lists are ignored, and traffic mode has no view model to store them
        // in.
        if (phaseList == null || phaseList.size() <= 0) return;
        if (phaseViewModel != null) {
            phaseViewModel.setPhaseMutableLiveData(phaseList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The create, restart, start and stop traces are taken before calling super, while the
        // resume trace is taken after it.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this,"page_onStart", true);
        super.onStart();
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this,"page_onStop", true);
        super.onStop();
    }

}
