/*
 * Builds and restyles the main page's bottom tab bar and a secondary news and video bar that is
 * inflated on demand. init must run once after construction: it creates the tab list, applies
 * read-mode resources and subscribes to LiveEventBus channels and config changes bound to the
 * given LifecycleOwner. setShowTabs works out which tabs are visible from the Utils, UserInfo and
 * BottomTabUtils checks and hands a new list to BottomTabNavigation only when the set of tab types
 * has changed. The news bar is created on the first START_SHOW_NEWS event and shares the
 * constructor's click listener. Selection and badges are forwarded to BottomTabNavigation, and
 * hiding the news bar to MainActivityBottomChangeUtils.
 */
package com.lu.ashionweather.mainpage;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.shortcutbadger.ShortcutBadgerHelper;
import com.lu.ashionweather.utils.BottomTabUtils;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.MainActivityBottomChangeUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.CustomNestRadioGroup;
import com.lu.ashionweather.view.tabNavigation.BottomTabNavigation;
import com.lu.ashionweather.view.tabNavigation.TabItem;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.listener.ConfigChangeListener;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;

import java.util.ArrayList;
import java.util.List;

public class MainPageBottomNavigation {

    /**
     * SharedPreferences key holding a millisecond time stamp, saved in setNewsHotMessageViewShow.
     */
    public static final String KEY_NEWS_READ = "KEY_NEWS_READ";
    private LifecycleOwner owner;
    private View rootView;
    /**
     * Shared by the news, video and back-to-weather views of the news bar once that bar is
     * inflated.
     */
    private View.OnClickListener onClickListener;

    public MainPageBottomNavigation(View rootView, LifecycleOwner lifecycleOwner, View.OnClickListener onClickListener) {
        this.rootView = rootView;
        this.owner = lifecycleOwner;
        this.onClickListener = onClickListener;
    }

    private BottomTabNavigation bottomTabNavigation;
    /**
     * Created in init and afterwards only cleared and refilled, so setShowTabs and isUpdateTabs
     * need init to have run; the same list object is the one passed to BottomTabNavigation.
     */
    private List<TabItem> tabItemList;
    /**
     * 是否显示日历
     */
    private boolean isShowCalendar;
    /**
     * 是否显示黄历
     */
    private boolean isShowAlmanac;
    /**
     * 是否显示新闻
     */
    private boolean isShowNewsTab;
    /**
     * 是否显示热点视频
     */
    private boolean isShowHotVideo;

    /**
     * Null until initNewsNavigation inflates the ViewStub; the same null check keeps the stub from
     * being inflated a second time.
     */
    private View newsNaviagtionView;
    private RadioButton mUCNewsBottomVideoTable;
    private RadioButton mUCNewsBottomNewsTable;
    private View backWeatherTab;
    private ImageView ivBackWeather;
    private TextView tvBackWeather;
    /**
     * Created together with the news bar, so hideUcBottom does nothing before that bar exists.
     */
    private MainActivityBottomChangeUtils bottomChangeUtils;

    private View linew;

    public void init() {
        tabItemList = new ArrayList<>();
        initMainNavigation();
        initListener();
    }

    /**
     * 初始化底部Navigation
     */
    private void initMainNavigation() {
        linew = rootView.findViewById(R.id.view_line);
        bottomTabNavigation = rootView.findViewById(R.id.bottom_tab_navigation);
        // The news bar is not inflated yet, so only the root and the divider line are styled here;
        // the null checks in updateReadMode and setRadioButtonStyle skip the rest.
        updateReadMode();
    }

    private void initListener() {
        LiveEventBus.get("REQUEST_SELECT_TAB", String.class)
                .observe(owner, tab -> setSelected(tab));

        LiveEventBus.get("KEY_TO_MAIN_FRAGMENT", Integer.class)
                .observe(owner, integer -> setWeatherButtonChecked());

        // Showing the almanac fragment selects the calendar tab, not the almanac tab.
        LiveEventBus.get("SHOW_ALMANAC_FRAGMENT", Bundle.class)
                .observe(owner, bundle -> setCalendarButtonChecked());
        LiveEventBus.get("MAIN_BOTTOM_TAB_STATUS", String.class)
                .observe(owner, this::tabTypeOnChanged);

        LiveEventBus.get("WEATHER_PAGER_SHOW_STATUS", String.class).observe(owner, show -> {
            if ("START_SHOW_NEWS".equals(show)) {
                initNewsNavigation();
            }
        });
        // When the config listener fires, the fixed views are restyled first and then the tab
        // items get their resources again.
        new ConfigChangeListener(owner).registerReceiver(() -> {
            updateReadMode();
            updateBottomTabNavigationReadMode();
        }, null);
    }

    private void updateReadMode() {
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, rootView);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, linew);
        setRadioButtonStyle(mUCNewsBottomVideoTable, WeatherReadModeResource.BUTTON_BACKGROUND_WEATHER_BOTTOM_VIDEO);
        setRadioButtonStyle(mUCNewsBottomNewsTable, WeatherReadModeResource.BUTTON_BACKGROUND_WEATHER_BOTTOM_NEWS);
        // ivBackWeather and tvBackWeather are assigned together in initNewsNavigation, so checking
        // one covers both.
        if (ivBackWeather != null) {
            ivBackWeather.setImageResource(WeatherReadModeResource.BUTTON_BACKGROUND_WEATHER_BOTTOM_BACKWEATHER);
            tvBackWeather.setTextColor(tvBackWeather.getContext().getResources().getColor(WeatherReadModeResource.BUTTON_BACKGROUND_BACKWEATHER_TEXT_COLOR));
        }
    }

    /**
     * 阅读模式变化时更新BottomNavigation
     */
    private void updateBottomTabNavigationReadMode() {
        // Before the first setShowTabs there are no items to restyle; after it, setTabRes
        // reapplies resources and updateItemView redraws the items.
        if (tabItemList != null && tabItemList.size() > 0) {
            setTabRes();
            bottomTabNavigation.updateItemView();
        }
    }

    private void setRadioButtonStyle(RadioButton radioButton, int res) {
        if (radioButton != null) {
            // Sets only the top drawable and clears the other three sides with 0.
            radioButton.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
            radioButton.setTextColor(radioButton.getContext().getResources()
                    .getColorStateList(WeatherReadModeResource.BUTTON_BACKGROUND_TEXT_COLOR));
        }
    }

    /**
     * 设置 newstab 的提示小红点是否显示
     */
    public void setNewsHotMessageViewShow() {
        if (isShowNewsTab) {
            // The stored time defaults to 0 when it was never saved. If isBeforeOneHour returns
            // true, the news badge is shown and the time is left alone; otherwise the stored time
            // is set to now.
            if (DateUtils.isBeforeOneHour(SharedPreferenceUtils.getLong(BaseApplication.getContext(), KEY_NEWS_READ, 0l))) {
                showNewsHotView();
            } else {
                SharedPreferenceUtils.saveLong(BaseApplication.getContext(), KEY_NEWS_READ, System.currentTimeMillis());
            }
        }
    }

    public void setNewsButtonChecked() {
        bottomTabNavigation.select("TAB_NEWS");
    }

    public void setCalendarButtonChecked() {
        bottomTabNavigation.select("TAB_CALENDAR");
    }

    public void setAlmanacButtonChecked() {
        bottomTabNavigation.select("TAB_ALMANAC");
    }

    public void setSetButtonChecked() {
        bottomTabNavigation.select("TAB_SET");
    }

    public void setWeatherButtonChecked() {
        bottomTabNavigation.select("TAB_WEATHER");
    }

    private void setSelected(String tab) {
        // A news request is ignored while the news tab is hidden, because there is no TAB_NEWS
        // item then; any other name not listed here is ignored too.
        if ("NEWS_TAB_NAME".equals(tab) && isShowNewsTab) {
            setNewsButtonChecked();
        } else if ("SET_TAB_NAME".equals(tab)) {
            setSetButtonChecked();
        } else if ("CALENDAR_TAB_NAME".equals(tab)) {
            setCalendarButtonChecked();
        }
    }

    /**
     * 新闻或小视频Tab状态变化时刷新Tab列表
     */
    private void tabTypeOnChanged(String tabType) {
        // Only news and mini-video status changes rebuild the list.
        if ("TAB_NEWS".equals(tabType) || "TAB_MINIVIDEO".equals(tabType)) {
            setShowTabs();
        }
    }

    /**
     * List更新,需要同步UI View 更新
     */
    public void setShowTabs() {
        checkTabIsShow();
        List<TabItem> newTabItems = getShowTabs();
        // setTabRes runs before setTabItems so the new items already carry their resources when
        // the bar builds them.
        if (isUpdateTabs(newTabItems)) {
            tabItemList.clear();
            tabItemList.addAll(newTabItems);
            setTabRes();
            bottomTabNavigation.setTabItems(tabItemList);
        }
    }

    public void showNewsHotView() {
        // The same random number goes on the news tab and on the launcher badge, so both show one
        // count.
        int num = Utils.getRandom();
        bottomTabNavigation.tabShowHotView("TAB_NEWS", String.valueOf(num));
        Utils.showShortcutBadger(num);
    }

    public void showSetHotView() {
        bottomTabNavigation.tabShowHotView("TAB_SET", "1");
    }

    /**
     * List是否需要更新UI View
     */
    private boolean isUpdateTabs(List<TabItem> newTabItems) {
        // Lists from getShowTabs always hold at least the weather and settings tabs, so this only
        // guards against clearing the bar with an empty list.
        if (newTabItems == null || newTabItems.size() <= 0) {
            return false;
        }
        if (tabItemList.size() != newTabItems.size()) {
            return true;
        }
        // With equal sizes, one direction is enough: each new type must exist in the old list.
        // Example: old WEATHER, NEWS, SET and new WEATHER, CALENDAR, SET both have 3 items,
        // CALENDAR is not found, so the result is true. A reorder of the same types returns false
        // and is not pushed.
        for (TabItem item : newTabItems) {
            TabItem tabItem = getTabItem(item.getTabType());
            if (tabItem == null) {
                return true;
            }
        }
        return false;
    }

    private TabItem getTabItem(String tabType) {
        // Linear search that returns the first item of that type, or null.
        for (TabItem item : tabItemList) {
            if (tabType.equals(item.getTabType())) {
                return item;
            }
        }
        return null;
    }

    /**
     * The four flags stay false until this runs, so before the first setShowTabs a news request in
     * setSelected is ignored and setNewsHotMessageViewShow does nothing.
     */
    private void checkTabIsShow() {
        isShowCalendar = Utils.isShowCalendar();
        isShowAlmanac = Utils.isShowAlmanac();
        if (UserInfo.IS_VALID_VIP()) {
            // For valid VIP users the news tab also needs the tab setting, and hot video needs
            // both the mini-video switch and its tab setting. Other users get news unless it is
            // hidden, and hot video from the switch alone.
            isShowNewsTab = Utils.isHideNews(MyApplication.getContextObject()) ? false : Utils.isShowTabNews();
            isShowHotVideo = Utils.isShowMiniVideo() && Utils.isShowTabMiniVideo();
        } else {
            isShowNewsTab = Utils.isHideNews(MyApplication.getContextObject()) ? false : true;
            isShowHotVideo = Utils.isShowMiniVideo();
        }
    }

    private List<TabItem> getShowTabs() {
        // The order added here is the on-screen order: weather first, settings last, and the
        // optional tabs in between.
        List<TabItem> tabs = new ArrayList<>();
        tabs.add(new TabItem(BaseApplication.getContext().getResources().getString(R.string.tab_weather), "TAB_WEATHER"));
        if (isShowNewsTab) {
            tabs.add(new TabItem(BaseApplication.getContext().getResources().getString(R.string.tab_news), "TAB_NEWS"));
        } else {
            // Clears the launcher badge that showNewsHotView may have set, since no news tab will
            // carry that count.
            ShortcutBadgerHelper.getShortcutBadgerHelper(MyApplication.getContextObject()).dissMisCutBadger();
        }
        if (isShowHotVideo) {
            tabs.add(new TabItem(BaseApplication.getContext().getResources().getString(R.string.hot_video), "TAB_HOTVIDEO"));
        }
        if (isShowCalendar) {
            tabs.add(new TabItem(BaseApplication.getContext().getResources().getString(R.string.calendar_tab), "TAB_CALENDAR"));
        }
        if (isShowAlmanac) {
            tabs.add(new TabItem(BaseApplication.getContext().getResources().getString(R.string.almanac_tab), "TAB_ALMANAC"));
        }
        if (BottomTabUtils.getInstance().isShowAudioTab()) {
            tabs.add(new TabItem(BaseApplication.getContext().getResources().getString(R.string.tab_audio), "TAB_AUDIO"));
        }
        tabs.add(new TabItem(BaseApplication.getContext().getResources().getString(R.string.tab_set), "TAB_SET"));
        return tabs;
    }

    private void setTabRes() {
        for (TabItem item : tabItemList) {
            // Every item gets the same text colors, and the icon resources are re-read from
            // WeatherReadModeResource on each call. Types not listed below keep only the colors.
            item.setSelectedTextColor(WeatherReadModeResource.TAB_TEXTCOLOR_SELECT);
            item.setUnSelectedTextColor(WeatherReadModeResource.TAB_TEXTCOLOR_UNSELECT);
            if ("TAB_WEATHER".equals(item.getTabType())) {
                item.setStaticRes(WeatherReadModeResource.TAB_WEATHER_PIC);
                item.setAnimateRes(WeatherReadModeResource.TAB_WEATHER_ANIMATE);
            } else if ("TAB_NEWS".equals(item.getTabType())) {
                item.setStaticRes(WeatherReadModeResource.TAB_NEWS_PIC);
                item.setAnimateRes(WeatherReadModeResource.TAB_NEWS_ANIMATE);
            } else if ("TAB_HOTVIDEO".equals(item.getTabType())) {
                item.setStaticRes(WeatherReadModeResource.TAB_HOTVIDEO_PIC);
                item.setAnimateRes(WeatherReadModeResource.TAB_HOTVIDEO_ANIMATE);
            } else if ("TAB_CALENDAR".equals(item.getTabType())) {
                item.setStaticRes(WeatherReadModeResource.TAB_CALENDAR_PIC);
                item.setAnimateRes(WeatherReadModeResource.TAB_CALENDAR_ANIMATE);
            } else if ("TAB_ALMANAC".equals(item.getTabType())) {
                item.setStaticRes(WeatherReadModeResource.TAB_ALMANAC_PIC);
                item.setAnimateRes(WeatherReadModeResource.TAB_ALMANAC_ANIMATE);
            } else if ("TAB_SET".equals(item.getTabType())) {
                item.setStaticRes(WeatherReadModeResource.TAB_SET_PIC);
                item.setAnimateRes(WeatherReadModeResource.TAB_SET_ANIMATE);
            } else if ("TAB_AUDIO".equals(item.getTabType())) {
                // The audio tab uses fixed drawable and raw resources instead of
                // WeatherReadModeResource values.
                item.setStaticRes(R.drawable.audio_play);
                item.setAnimateRes(R.raw.tab_audio);
            }
        }
    }

    private void initNewsNavigation() {
        if (newsNaviagtionView == null) {
            ViewStub viewStub = rootView.findViewById(R.id.vs_news_navigation);
            // The first styling of these views happens here, because updateReadMode skipped them
            // while they were null.
            newsNaviagtionView = viewStub.inflate();
            mUCNewsBottomNewsTable = newsNaviagtionView.findViewById(R.id.second_news);
            mUCNewsBottomVideoTable = newsNaviagtionView.findViewById(R.id.second_video);
            ivBackWeather = newsNaviagtionView.findViewById(R.id.iv_back_weather);
            tvBackWeather = newsNaviagtionView.findViewById(R.id.tv_back_weather);
            setRadioButtonStyle(mUCNewsBottomNewsTable, WeatherReadModeResource.BUTTON_BACKGROUND_WEATHER_BOTTOM_NEWS);
            setRadioButtonStyle(mUCNewsBottomVideoTable, WeatherReadModeResource.BUTTON_BACKGROUND_WEATHER_BOTTOM_VIDEO);
            ivBackWeather.setImageResource(WeatherReadModeResource.BUTTON_BACKGROUND_WEATHER_BOTTOM_BACKWEATHER);
            tvBackWeather.setTextColor(tvBackWeather.getContext().getResources().getColor(WeatherReadModeResource.BUTTON_BACKGROUND_BACKWEATHER_TEXT_COLOR));
            backWeatherTab = newsNaviagtionView.findViewById(R.id.back_weather_top);
            mUCNewsBottomNewsTable.setOnClickListener(onClickListener);
            mUCNewsBottomVideoTable.setOnClickListener(onClickListener);
            backWeatherTab.setOnClickListener(onClickListener);
            CustomNestRadioGroup ucNewsBottom = newsNaviagtionView.findViewById(R.id.uc_news_bottom);
            // Hands the main tab bar and the news bar controls to MainActivityBottomChangeUtils,
            // which hideUcBottom later relies on.
            bottomChangeUtils = new MainActivityBottomChangeUtils(owner, bottomTabNavigation, ucNewsBottom, mUCNewsBottomVideoTable, backWeatherTab);
        }
    }

    public void setUcNewsBottomIsShowNewsTable(boolean toShow) {
        if (mUCNewsBottomNewsTable != null) {
            // Does nothing until the news bar exists; otherwise it checks either the news button
            // or the video button.
            if (toShow) {
                mUCNewsBottomNewsTable.setChecked(true);
            } else {
                mUCNewsBottomVideoTable.setChecked(true);
            }
        }
    }

    public boolean isShowNewsTab() {
        return isShowNewsTab;
    }

    public void hideUcBottom(MainPageFragmentControl pageFragmentControl) {
        // Hides the news bar only when it exists, the main bar is not showing, and the main
        // fragment is available and not at its weather top position.
        if (bottomChangeUtils != null && !bottomChangeUtils.isShowMainBottom() && pageFragmentControl != null
                && pageFragmentControl.getMainFragment() != null && !pageFragmentControl.getMainFragment().isWeatherTop()) {
            bottomChangeUtils.hideUcBottom();
        }
    }
}
