/*
 * Decides when, and whether, each ad slot on the weather page is loaded, refreshed or hidden: one
 * top ad and four bottom slots (today/tomorrow, hourly, multi-day and life suggestion).
 * setFragment must run first, because it supplies the activity used to construct ads and the
 * fragment that owns the event observers. setFirstPageRootView and setSecondPageRootView bind each
 * slot's root container and its tag view, which marks the slot's position. Loads are triggered
 * from several places: fragment visibility and resume, scrolling, network changes, event-bus
 * messages and a main-looper handler that keeps retrying checks until views exist or become
 * visible. All of them share the flags isVisible, hasFocus, weatherTabShow, isConnectNetwork and
 * isSetDefault, and they are gated by the all-native-ads hide switch and by per-slot hide
 * switches.
 */
package com.lu.ashionweather.ads.weatherpager.loadAd;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.ads.weatherpager.listener.FragmentLifecycleListener;
import com.lu.ashionweather.ads.weatherpager.listener.WeatherPageAdListener;
import com.lu.ashionweather.ads.weatherpager.listener.WeatherPageAdLoadingTimeListener;
import com.lu.ashionweather.fragment.weather.AbsWeatherFragment;
import com.lu.ashionweather.utils.OpenAppUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.ControlDisplay;
import com.lu.figerflyads.utils.Utils;
import com.lu.figerflyads.view.AdRelativeLayoutContainer;
import com.lu.listener.ConfigChangeListener;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.utils.SharedPreferenceUtils_Pref;
import com.lu.utils.ViewUtils;

/**
 * 天气界面 广告管理类
 */
public class WeatherPageAdManager implements
        FragmentLifecycleListener, WeatherPageAdListener, WeatherPageAdLoadingTimeListener {
    /**
     * Interval, in milliseconds, between retries of the top-ad check in
     * checkLoadDefaultCityTopAndRightTopSideAd.
     */
    private final long DELAYMILLIS = 500;
    /**
     * The three message codes (1, 2, 3) must stay distinct, because handleMessage dispatches only
     * on msg.what.
     */
    private final int CHECK_LOAD_DEFAULTCITY_TOPAD_TAG = 1;
    private final int VISIBLE_CHECK_VIEW_NULL_TAG = 2;
    /**
     * Retry interval, in milliseconds, used while the today/tomorrow root view is still unbound.
     */
    private final long CHECK_VIEW_NULL_DELAYMILLIS = 100;

    private final int CHECK_VIW_ISSHOWN = 3;
    /**
     * Delay, in milliseconds, before checkViewIsShown checks again whether the hourly tag view is
     * on screen.
     */
    private final long CHECK_VIW_ISSHOWN_DELAY = 350;
    public static String HideRightMidleAd = "HideRightMidleAd";
    /**
     * Screen height in pixels, filled in by setFragment; it is the lower edge of the load window
     * for the today/tomorrow slot during scrolling.
     */
    private int screenHeight;

    /**
     * Starts true and is then driven by the main page's hidden-changed event; while it is false,
     * checkViewIsShown does nothing.
     */
    private boolean weatherTabShow = true;
    private boolean cityChangeRefresh = false;//是否由于城市变化 刷新顶部广告
    /**
     * One-shot flags, one per slot: each OpenAppUtils.addUmHide... call runs at most once for each
     * manager instance, even if the slot is hidden many times.
     */
    private boolean addUmHideTopAd = true;
    private boolean addUmHideHourBottomAd = true;
    private boolean addUmHideMultiBottomAd = true;
    private boolean addUmHideLifeBottomAd = true;
    /**
     * Vertical load window for the hourly, multi-day and life slots, reaching 100dp below the
     * screen. For example, with a 1920px screen at density 3 it is 1920 + 300 = 2220, so a slot
     * whose tag sits at y = 2000 loads before it scrolls into view.
     */
    private int loadADSpacing;

    /**
     * Must be called before any load or observer path, since ads are constructed with the activity
     * taken here and initObserve uses the fragment as its lifecycle owner.
     */
    public void setFragment(AbsWeatherFragment fragment, int index) {
        this.fragment = fragment;
        activity = fragment.getActivity();
        fragmentIndex = index;
        screenHeight = DeviceUtil.getScreenHeight(MyApplication.getContextObject());
        loadADSpacing = screenHeight + DeviceUtil.dip2px(100);

        initObserve();
    }

    /**
     * Registers three listeners, all tied to the fragment's lifecycle: main-page tab switches,
     * membership status changes and configuration changes (read mode and text size).
     */
    private void initObserve() {
        LiveEventBus.get("WEATHER_MAINPAGE_ONHIDDENCHANGED", Boolean.class)
                .observe(fragment, hidden -> {
                    // The event carries "hidden", so it is inverted here. The checkViewIsShown
                    // call that follows returns at once when the tab is hidden, and starts a
                    // visibility check when the tab becomes shown.
                    weatherTabShow = !hidden;
                    if (BaseApplication.isDebug()) {
                        LogUtil.i("天气界面 收到主界面tab切换消息 当前是否是天气tab " + weatherTabShow);
                    }
                    checkViewIsShown();
                });

        //会员状态变化消息监听
        LiveEventBus.get("KEY_VIP_STATSU", String.class)
                .observe(fragment, status -> observeVipStatusChange());


        // The first callback handles read-mode changes and the second handles text-size changes.
        new ConfigChangeListener(fragment)
                .registerReceiver(this::observerupdateReadModeChange
                        , this::observerTextSizeChange);
    }

    /**
     * Pushes the read mode to each bottom ad that has already been created; the top ad is not
     * updated here.
     */
    private void observerupdateReadModeChange() {
        if (null != todayTomorrowBottomAd) {
            todayTomorrowBottomAd.updateReadMode();
        }
        if (null != hourWeatherBottomAd) {
            hourWeatherBottomAd.updateReadMode();
        }
        if (null != multWeatherBottomAd) {
            multWeatherBottomAd.updateReadMode();
        }
        if (null != lifeBottomAd) {
            lifeBottomAd.updateReadMode();
        }
    }

    /**
     * The hourly slot and the today/tomorrow slot take turns: at MAX text size the today/tomorrow
     * slot is used, otherwise the hourly slot is used. On a change, the slot that is no longer
     * used is cleared before the other one is loaded.
     */
    private void observerTextSizeChange() {
        //观察到字体大小变化 刷新 底部广告
        if (AdHideUtils.getInstance().isHideAllNativeAd(false)) {//会员移除所有广告
            return;
        }

        // When the hourly-bottom hide switch is on, both of these slots are cleared and neither is
        // loaded.
        if (OpenAppUtils.getInstance().isHideHourBottomAd()) {
            hideHourWeatherBottomAdRootView();
            hideTodayTomorrowBottomAdRootView();
        } else {
            if (TextSizeManager.TextSizeType.MAX == TextSizeManager.textSizeType) {
                // A null tag means setFirstPageRootView has not run yet, so nothing can be loaded
                // or cleared.
                if (null != todayTomorrowBottomAdTag) {
                    //当前是大字体 且 当前界面可见直接load 今明天气广告
                    hideHourWeatherBottomAdRootView();
                    // A slot that is not visible is only cleared here; onScrollChangedLoad or
                    // onVisibleLoad loads it once it comes into view.
                    if (isReVisible(todayTomorrowBottomAdTag, todayTomorrowBottomAdRootView)) {
                        LogUtil.i("天气界面广告 当前是大字体 广告view可见 开始加载今明天气底部广告");
                        loadTodayTomorrowBottomAd();
                    } else {
                        LogUtil.i("天气界面广告 当前是大字体 广告view不可见 设置滚动可见时加载");
                    }
                }
            } else {
                //当前是非大字体 且 今明天气可见 且 请求加载小时预报底部广告的条件 可见
                if (null != todayTomorrowBottomAdRootView && todayTomorrowBottomAdRootView.getVisibility() == View.VISIBLE) {
                    //移除 今明图
                    hideTodayTomorrowBottomAdRootView();
                    if (isReVisible(hourWeatherBottomAdTag, hourWeatherBottomAdRootView)) {
                        LogUtil.i("天气界面广告 当前是非大字体 广告view可见 开始加载小时底部广告");
                        load24HourBottomAd();
                    } else {
                        LogUtil.i("天气界面广告 当前是非大字体 广告view不可见 设置滚动可见时加载");
                    }
                }
            }
        }

        //大字体适配
        if (null != multWeatherBottomAd)
            multWeatherBottomAd.changeAdtextSize();
        if (null != lifeBottomAd)
            lifeBottomAd.changeAdtextSize();
    }

    /**
     * When all native ads are hidden, all five root views are set to GONE. Otherwise each bottom
     * ad that has been created is reset to its default status; the top ad is not reset in that
     * branch.
     */
    private void observeVipStatusChange() {
        if (AdHideUtils.getInstance().isHideAllNativeAd(false)) {
            ViewUtils.setVisibility(topAdRootView, View.GONE);
            ViewUtils.setVisibility(todayTomorrowBottomAdRootView, View.GONE);
            ViewUtils.setVisibility(hourWeatherBottomAdRootView, View.GONE);
            ViewUtils.setVisibility(dailyForecastBottomAdRootView, View.GONE);
            ViewUtils.setVisibility(lifeSuggestionBottomAdRootView, View.GONE);
        } else {
            if (null != todayTomorrowBottomAd) todayTomorrowBottomAd.setDefaultStatus();
            if (null != hourWeatherBottomAd) hourWeatherBottomAd.setDefaultStatus();
            if (null != multWeatherBottomAd) multWeatherBottomAd.setDefaultStatus();
            if (null != lifeBottomAd) lifeBottomAd.setDefaultStatus();
        }
    }

    @Override
    public void onResume() {
        // Resuming the fragment starts the same shown-check polling used after a tab switch.
        checkViewIsShown();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Removes every pending retry message (all three codes), so no check runs against views
        // after destroy.
        if (null != handler)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onVisible() {
        // isVisible gates checkViewIsNull, checkViewIsShown, changeNetwork and the top-ad polling.
        isVisible = true;
        if (isObserved) {
            onFocusChanged(true);
        }
        onVisibleLoad();//加载底部广告
    }

    @Override
    public void onInvisible() {
        isVisible = false;
        // Takes a network snapshot while the page is hidden. Since isConnectNetwork starts false,
        // onVisibleLoad and onScrollChangedLoad do nothing until this method or changeNetwork sets
        // it to true.
        isConnectNetwork = NetworkUtils.isNetworkConnected(BaseApplication.getContext());
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        // hasFocus is also forced to true in onVisibleLoad after a city change, so that the top-ad
        // polling can succeed.
        this.hasFocus = hasFocus;
    }

    private Activity activity;
    /**
     * Each slot has a root ViewGroup that holds the ad and a tag view that marks its position. The
     * tag is used for on-screen checks when the root is GONE.
     */
    private ViewGroup hourWeatherBottomAdRootView;//底部广告view

    private ViewGroup dailyForecastBottomAdRootView;
    private ViewGroup lifeSuggestionBottomAdRootView;

    private View hourWeatherBottomAdTag;//底部Tag

    private View dailyForecastBottomAdTag;
    private View lifeSuggestionBottomAdTag;

    private View todayTomorrowBottomAdTag;
    private ViewGroup todayTomorrowBottomAdRootView;

    private RelativeLayout topAdRootView;//顶部广告
    private View topAdTag;
    private WeatherPageTopAd topAd;

    private AbsWeatherFragment fragment;
    private int fragmentIndex;

    /**
     * Reused buffer for getLocationOnScreen; index 1 holds the tag's y coordinate on screen, in
     * pixels.
     */
    private final int adViewLocation[] = new int[2];
    private boolean isVisible = false;
    private boolean hasFocus;
    private boolean isObserved;
    /**
     * Set by setDefaultStatus and consumed once by the next onVisibleLoad.
     */
    private boolean isSetDefault;

    @Override
    public void loadTopAd() {
        // The top ad is created before the hide checks below, so topAd is non-null after the first
        // call even if the slot ends up hidden. onVisibleLoad's null check therefore fires only
        // once.
        if (null == topAd)
            topAd = new WeatherPageTopAd(activity);
        if (BaseApplication.isDebug()) {
            LogUtil.i("天气界面广告 开始加载顶部广告 "+" 页面索引 " + fragmentIndex);
        }

        // Checked first: when isPartClick is true, the slot is hidden without recording anything.
        if (ControlDisplay.getInstance().isPartClick()) {
            ViewUtils.setVisibility(topAdRootView, View.GONE);
            return;
        }

        if (OpenAppUtils.getInstance().isHideHomeTopAd()){
            ViewUtils.setVisibility(topAdRootView, View.GONE);
            if (addUmHideTopAd) {
                addUmHideTopAd = false;
                OpenAppUtils.addUmHideTopAd();
            }
            return;
        }

        // cityChangeRefresh is true only when this is called from the city-change polling path.
        topAd.loadAd(topAdRootView, topAdTag, cityChangeRefresh);
    }

    /**
     * The today/tomorrow slot reuses the hourly ad class, with its own instance and its own root
     * view.
     */
    private WeatherPageHourWeatherBottomAd todayTomorrowBottomAd;//今明天气广告
    private WeatherPageHourWeatherBottomAd hourWeatherBottomAd;//hour底部广告
    private WeatherPageMultWeatherBottomAd multWeatherBottomAd;//多天预报底部广告
    private WeatherPageLifeBottomAd lifeBottomAd;//生活指数底部广告

    @Override
    public void loadTodayTomorrowBottomAd() {
        // Each load method creates its ad lazily and then reuses the same instance on every later
        // reload of that slot.
        if (null == todayTomorrowBottomAd)
            todayTomorrowBottomAd = new WeatherPageHourWeatherBottomAd(activity);
        todayTomorrowBottomAd.loadAd(todayTomorrowBottomAdRootView);
    }

    @Override
    public void load24HourBottomAd() {
        if (null == hourWeatherBottomAd)
            hourWeatherBottomAd = new WeatherPageHourWeatherBottomAd(activity);
        hourWeatherBottomAd.loadAd(hourWeatherBottomAdRootView);
    }

    @Override
    public void loadMultWeatherBottomAd() {
        if (null == multWeatherBottomAd)
            multWeatherBottomAd = new WeatherPageMultWeatherBottomAd(activity);
        multWeatherBottomAd.loadAd(dailyForecastBottomAdRootView);
    }

    @Override
    public void loadlifeBottomAd() {
        if (null == lifeBottomAd)
            lifeBottomAd = new WeatherPageLifeBottomAd(activity);
        lifeBottomAd.loadAd(lifeSuggestionBottomAdRootView);
    }

    /**
     * Runs on the main looper because every check touches views. Each check method may post its
     * own code again, which forms a polling loop that ends when its condition is met, when the
     * page becomes invisible, or when onDestroy clears the queue.
     */
    private Handler handler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == VISIBLE_CHECK_VIEW_NULL_TAG) {
                        checkViewIsNull();
                    } else if (msg.what == CHECK_LOAD_DEFAULTCITY_TOPAD_TAG) {
                        checkLoadDefaultCityTopAndRightTopSideAd();
                    } else if (msg.what == CHECK_VIW_ISSHOWN) {
                        checkViewIsShown();
                    }
                }
            };

    /**
     * Read once, when the manager is constructed. With the default of 5 minutes this is 300000 ms;
     * later preference changes do not affect this instance.
     */
    private long adCloseMaxTimer = getAdCloseMaxTimer();


    /**
     * Polls every 500 ms until the fragment is visible, has focus and the top tag passes
     * ViewUtils.isShow with 5. If the top tag is not VISIBLE, the loop stops without rescheduling.
     */
    private void checkLoadDefaultCityTopAndRightTopSideAd() {
        if (null != topAdTag && topAdTag.getVisibility() == View.VISIBLE) {
            if (BaseApplication.isDebug()) {
                LogUtil.i("天气界面广告 当前界面索引 " + fragmentIndex
                        + "  是否可见 " + isVisible
                        + " 是否获取到焦点 " + hasFocus
                        + "广告view是否可见 " + ViewUtils.isShow(topAdTag, 5));
            }
            if (!isVisible || !hasFocus || !ViewUtils.isShow(topAdTag, 5)) {//当前 fragment不可见 或 顶部广告 不够加载条件 延时再检测
                handler.sendEmptyMessageDelayed(CHECK_LOAD_DEFAULTCITY_TOPAD_TAG, DELAYMILLIS);
            } else {
                // Raised only around these two calls and lowered again right after, so only this
                // path asks for a city-change refresh.
                cityChangeRefresh = true;
                loadTopAd();
                loadRightTopSideAd();
                cityChangeRefresh = false;
            }
        }
    }

    /**
     * While the page is visible, retries every 100 ms until the today/tomorrow root view is bound,
     * then runs onVisibleLoad. Removing the pending message first keeps at most one retry queued.
     */
    private void checkViewIsNull() {
        if (isVisible) {
            if (todayTomorrowBottomAdRootView == null) {//保证View有值
                handler.removeMessages(VISIBLE_CHECK_VIEW_NULL_TAG);
                handler.sendEmptyMessageDelayed(VISIBLE_CHECK_VIEW_NULL_TAG,
                        CHECK_VIEW_NULL_DELAYMILLIS);
            } else {
                onVisibleLoad();//加载底部广告
            }
        }
    }

    /**
     * Returns until setSecondPageRootView has bound the hourly tag. After that, polls every 350 ms
     * until the tag isShown, then runs onVisibleLoad.
     */
    private void checkViewIsShown() {
        if (!isVisible || !weatherTabShow) {
            return;
        }
        if (hourWeatherBottomAdTag == null) return;

        if (AdHideUtils.getInstance().isHideAllNativeAd(false)) {//会员移除所有广告
            return;
        }

        // Resume, tab events and the handler can all call this method; clearing the pending
        // message first keeps only one check queued.
        handler.removeMessages(CHECK_VIW_ISSHOWN);
        if (hourWeatherBottomAdTag.isShown()) {
            LogUtil.i("天气界面 View 检测可见");
            onVisibleLoad();//加载底部广告
        } else {//不可见时 延时再次检测
            LogUtil.i("天气界面 延迟100毫秒检测View是否可见");
            handler.sendEmptyMessageDelayed(CHECK_VIW_ISSHOWN, CHECK_VIW_ISSHOWN_DELAY);
        }
    }

    @Override
    public void onVisibleLoad() {
        if (AdHideUtils.getInstance().isHideAllNativeAd(false)) {//会员移除所有广告
            return;
        }
        if (!isConnectNetwork) {//无网状态
            return;
        }

        // The today/tomorrow root stands in for "first page bound"; until it is, the whole load is
        // deferred through checkViewIsNull.
        if (null == todayTomorrowBottomAdRootView) {//保证View有值
            if (BaseApplication.isDebug()) {
                LogUtil.i("天气界面广告 当前界面今明天气底部广告View为null 延时发送消息监听 是否加载顶部和右顶部广告 页面索引" + fragmentIndex);
            }
            handler.removeMessages(VISIBLE_CHECK_VIEW_NULL_TAG);
            handler.sendEmptyMessageDelayed(VISIBLE_CHECK_VIEW_NULL_TAG,
                    CHECK_VIEW_NULL_DELAYMILLIS);
            return;
        }

        // After a city change, the flag is consumed, focus is forced on, and the top-ad polling
        // starts at once.
        if (isSetDefault) {//城市发生变化 发送消息刷新顶部广告
            if (BaseApplication.isDebug()) {
                LogUtil.i("天气界面广告 当前界面城市发生变化 发送消息刷新顶部和右顶部广告 页面索引" + fragmentIndex);
            }
            isSetDefault = false;
            hasFocus = true;
            handler.sendEmptyMessage(CHECK_LOAD_DEFAULTCITY_TOPAD_TAG);
        }
        if (null != topAd && isReVisible(topAdRootView, topAdTag)) {
            // An ad that is hidden and waiting takes priority; otherwise it reloads only if it is
            // refreshable given adCloseMaxTimer.
            if (topAd.isWaitVisibleLoad()) {//当前顶部广告处于隐藏状态 等待重新调用加载
                if (BaseApplication.isDebug()) {
                    LogUtil.i("天气界面广告 顶部广告处于隐藏等待状态需要重新调用加载 页面索引" + fragmentIndex);
                }
                loadTopAd();
            } else
            if (topAd.isCanRefresh(true,adCloseMaxTimer)) {//ad够刷新条件
                if (BaseApplication.isDebug()) {
                    LogUtil.i("天气界面广告 顶部广告关闭后超过一定的时间 该广告位再次可见需要刷新 页面索引" + fragmentIndex);
                }
                loadTopAd();
            }
        }
        // Covers the very first load, since loadTopAd creates topAd.
        if (null == topAd) {//当前topAd为null 该广告位还没有实例化
            loadTopAd();
        }

        if (TextSizeManager.TextSizeType.MAX == TextSizeManager.textSizeType) {
            // Utils.isClickCloseAdView excludes a slot the user closed; setAdRootViewDefault
            // clears that mark again.
            if (null != todayTomorrowBottomAdRootView && !Utils.isClickCloseAdView(todayTomorrowBottomAdRootView) &&
                    (null == todayTomorrowBottomAd || todayTomorrowBottomAd.isCanRefresh(true, adCloseMaxTimer))
                    && isReVisible(todayTomorrowBottomAdTag, todayTomorrowBottomAdRootView)) {//todayTomorrowBottomAdRootView可刷新 且 可见
                // The hourly-bottom hide switch covers both the hourly and today/tomorrow slots,
                // so both are set to GONE.
                if (OpenAppUtils.getInstance().isHideHourBottomAd()) {
                    ViewUtils.setVisibility(todayTomorrowBottomAdRootView, View.GONE);
                    ViewUtils.setVisibility(hourWeatherBottomAdRootView, View.GONE);
                    if (addUmHideHourBottomAd) {
                        addUmHideHourBottomAd = false;
                        OpenAppUtils.addUmHideHourBottomAd();
                    }
                    LogUtil.i("多次打开App 不加载小时预报底部广告");
                } else {
                    LogUtil.i("天气界面广告 开始刷新 今明天气底部广告");
                    // The hourly slot is cleared first, so at most one of the two alternating
                    // slots shows.
                    hideHourWeatherBottomAdRootView();
                    loadTodayTomorrowBottomAd();
                }
            }
        } else {
            if (null != hourWeatherBottomAdRootView && !Utils.isClickCloseAdView(hourWeatherBottomAdRootView) &&
                    (null == hourWeatherBottomAd || hourWeatherBottomAd.isCanRefresh(true, adCloseMaxTimer))) {//hourWeatherBottomAdRootView可刷新
                //移除 今明图
                hideTodayTomorrowBottomAdRootView();
                if (isReVisible(hourWeatherBottomAdTag, hourWeatherBottomAdRootView)) {
                    if (OpenAppUtils.getInstance().isHideHourBottomAd()) {
                        ViewUtils.setVisibility(hourWeatherBottomAdRootView, View.GONE);
                        if (addUmHideHourBottomAd) {
                            addUmHideHourBottomAd = false;
                            OpenAppUtils.addUmHideHourBottomAd();
                        }
                        LogUtil.i("多次打开App 不加载小时预报底部广告");
                    } else {
                        LogUtil.i("天气界面广告 开始刷新 小时预报底部广告");
                        load24HourBottomAd();
                    }
                }
            }
        }

        // The multi-day slot follows the same conditions with its own hide switch and one-shot
        // flag.
        if (null != dailyForecastBottomAdRootView && !Utils.isClickCloseAdView(dailyForecastBottomAdRootView) &&
                (null == multWeatherBottomAd || multWeatherBottomAd.isCanRefresh(true, adCloseMaxTimer))
                && isReVisible(dailyForecastBottomAdTag, dailyForecastBottomAdRootView)) {
            if (OpenAppUtils.getInstance().isHideMultiBottomAd()) {
                ViewUtils.setVisibility(dailyForecastBottomAdRootView, View.GONE);
                if (addUmHideMultiBottomAd) {
                    addUmHideMultiBottomAd = false;
                    OpenAppUtils.addUmHideMultiBottomAd();
                }
                LogUtil.i("多次打开App 不加载多天预报底部广告");
            } else {
                LogUtil.i("天气界面广告 开始刷新 多天预报底部广告");
                loadMultWeatherBottomAd();
            }
        }

        // The life slot follows the same conditions with its own hide switch and one-shot flag.
        if (null != lifeSuggestionBottomAdRootView && !Utils.isClickCloseAdView(lifeSuggestionBottomAdRootView) &&
                (null == lifeBottomAd || lifeBottomAd.isCanRefresh(true, adCloseMaxTimer))
                && isReVisible(lifeSuggestionBottomAdTag, lifeSuggestionBottomAdRootView)) {
            if (OpenAppUtils.getInstance().isHideLifeBottomAd()) {
                ViewUtils.setVisibility(lifeSuggestionBottomAdRootView, View.GONE);
                if (addUmHideLifeBottomAd) {
                    addUmHideLifeBottomAd = false;
                    OpenAppUtils.addUmHideLifeBottomAd();
                }
                LogUtil.i("多次打开App 不加载生活指数底部广告");
            } else {
                LogUtil.i("天气界面广告 开始刷新 生活指数底部广告");
                loadlifeBottomAd();
            }
        }
    }

    @Override
    public void onScrollChangedLoad() {//滑动时检测广告位是否进入可加载范围 并加载广告


        if (AdHideUtils.getInstance().isHideAllNativeAd(false)) {//会员移除所有广告
            return;
        }
        if (!isConnectNetwork) {//无网状态
            return;
        }

        if (topAd != null &&
                topAd.isCanRefresh(false,adCloseMaxTimer)
                && isReVisible(topAdRootView, topAdTag)) {//移除广告 且 广告位可见 再次加载广告
            loadTopAd();
        }
        if (TextSizeManager.TextSizeType.MAX == TextSizeManager.textSizeType) {
            if (null != todayTomorrowBottomAdRootView && !Utils.isClickCloseAdView(todayTomorrowBottomAdRootView) &&
                    (null == todayTomorrowBottomAd || (isGone(todayTomorrowBottomAdRootView) &&
                            todayTomorrowBottomAd.isCanRefresh(false, adCloseMaxTimer)))) {
                todayTomorrowBottomAdTag.getLocationOnScreen(adViewLocation);
                // The today/tomorrow slot loads only when its tag's y is strictly between 0 and
                // screenHeight. For example, at y = 2000 on a 1920px screen it waits, while the
                // other slots would already load if 2000 < loadADSpacing.
                if (adViewLocation[1] < screenHeight && adViewLocation[1] > 0) {
                    if (OpenAppUtils.getInstance().isHideHourBottomAd()) {
                        ViewUtils.setVisibility(todayTomorrowBottomAdRootView, View.GONE);
                        ViewUtils.setVisibility(hourWeatherBottomAdRootView, View.GONE);
                        if (addUmHideHourBottomAd) {
                            addUmHideHourBottomAd = false;
                            OpenAppUtils.addUmHideHourBottomAd();
                        }
                    } else {
                        LogUtil.i("天气界面广告 开始加载今明天气底部广告");
                        loadTodayTomorrowBottomAd();
                    }
                }
            }
        } else {
            if (null != hourWeatherBottomAdRootView && !Utils.isClickCloseAdView(hourWeatherBottomAdRootView) &&
                    (null == hourWeatherBottomAd || (isGone(hourWeatherBottomAdRootView) &&
                            hourWeatherBottomAd.isCanRefresh(false, adCloseMaxTimer)))) {//hourWeatherBottomAdRootView移除 且 可刷新
                // For example, with loadADSpacing = 2220, a tag at y = 1500 or 2100 loads, but 0
                // or 2300 does not.
                hourWeatherBottomAdTag.getLocationOnScreen(adViewLocation);

                if (adViewLocation[1] < loadADSpacing && adViewLocation[1] > 0) {
                    if (OpenAppUtils.getInstance().isHideHourBottomAd()) {
                        // This branch hides the today/tomorrow root as well, matching the shared
                        // hide switch.
                        ViewUtils.setVisibility(todayTomorrowBottomAdRootView, View.GONE);
                        ViewUtils.setVisibility(hourWeatherBottomAdRootView, View.GONE);
                        if (addUmHideHourBottomAd) {
                            addUmHideHourBottomAd = false;
                            OpenAppUtils.addUmHideHourBottomAd();
                        }
                    } else {
                        LogUtil.i("天气界面广告  开始加载小时预报底部广告");
                        load24HourBottomAd();
                    }
                }
            }
        }

        if (null != dailyForecastBottomAdRootView && !Utils.isClickCloseAdView(dailyForecastBottomAdRootView) &&
                (null == multWeatherBottomAd || (isGone(dailyForecastBottomAdRootView) &&
                        multWeatherBottomAd.isCanRefresh(false, adCloseMaxTimer)))) {//移除广告 且 够出现加载广告条件 加载广告
            // The same y-window test, using loadADSpacing, is applied to the multi-day tag.
            dailyForecastBottomAdTag.getLocationOnScreen(adViewLocation);
            if (adViewLocation[1] < loadADSpacing && adViewLocation[1] > 0) {
                if (OpenAppUtils.getInstance().isHideMultiBottomAd()) {
                    ViewUtils.setVisibility(dailyForecastBottomAdRootView, View.GONE);
                    if (addUmHideMultiBottomAd) {
                        addUmHideMultiBottomAd = false;
                        OpenAppUtils.addUmHideMultiBottomAd();
                    }
                } else {
                    LogUtil.i("天气界面广告 开始加载多天预报底部广告");
                    loadMultWeatherBottomAd();
                }
            }
        }

        if (null != lifeSuggestionBottomAdRootView && !Utils.isClickCloseAdView(lifeSuggestionBottomAdRootView) &&
                (null == lifeBottomAd || (isGone(lifeSuggestionBottomAdRootView) &&
                        lifeBottomAd.isCanRefresh(false, adCloseMaxTimer)))) {//移除广告 且 够出现加载广告条件 加载广告
            // The same y-window test, using loadADSpacing, is applied to the life tag.
            lifeSuggestionBottomAdTag.getLocationOnScreen(adViewLocation);
            if (adViewLocation[1] < loadADSpacing && adViewLocation[1] > 0) {
                if (OpenAppUtils.getInstance().isHideLifeBottomAd()) {
                    ViewUtils.setVisibility(lifeSuggestionBottomAdRootView, View.GONE);
                    if (addUmHideLifeBottomAd) {
                        addUmHideLifeBottomAd = false;
                        OpenAppUtils.addUmHideLifeBottomAd();
                    }
                } else {
                    LogUtil.i("天气界面广告 开始加载生活指数底部广告");
                    loadlifeBottomAd();
                }
            }
        }
    }

    /**
     * Starts false; only onInvisible and changeNetwork assign it.
     */
    private boolean isConnectNetwork;//记录不可见时是否连接网络

    @Override
    public void changeNetwork(boolean isWifiConnected, boolean isMobileConnected) {
        // Only sets the flag to true; a disconnect report leaves the earlier value unchanged. If
        // the page is visible, loading starts right away.
        if (isWifiConnected || isMobileConnected) {
            isConnectNetwork = true;
            if (isVisible)
                onVisibleLoad();
        }
    }

    private void hideTodayTomorrowBottomAdRootView() {

        if (null != todayTomorrowBottomAdRootView) {
            // Children are removed and the root is set to GONE, so isGone is true and the scroll
            // path may load into it again later.
            todayTomorrowBottomAdRootView.removeAllViews();
            todayTomorrowBottomAdRootView.setVisibility(View.GONE);
        }
    }

    private void hideHourWeatherBottomAdRootView() {
        if (null != hourWeatherBottomAdRootView) {
            hourWeatherBottomAdRootView.removeAllViews();
            hourWeatherBottomAdRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the top slot and the today/tomorrow slot from the first page. A view id that is absent
     * leaves its field null, and the null checks elsewhere then skip that slot.
     */
    public void setFirstPageRootView(View rootView) {
        topAdRootView = (RelativeLayout) rootView.findViewById(R.id.adWrapAdLayout);
        topAdTag = rootView.findViewById(R.id.top_ad_tag);

        rightMiddleSideIconRootLayout = (ViewGroup) rootView.findViewById(R.id.ll_small_ad);
        todayTomorrowBottomAdTag = rootView.findViewById(R.id.todaytommorrow_bottom_ad_tag);
        todayTomorrowBottomAdRootView = (ViewGroup) rootView.findViewById(R.id.todaytommorrow_bottom_ad);

        setTopAdMargin(rootView);
    }

    private void setTopAdMargin(View root) {
        // On devices that are not long-screen, the top ad layout gets 15dp top and bottom margins
        // by changing its existing layout params in place; long-screen devices keep the margins
        // from the layout.
        if (!DeviceUtil.isLongScreenDevice(root.getContext())) {
            View topAdLayout = root.findViewById(R.id.ll_top_ad);
            RelativeLayout.LayoutParams lpTopAd = (RelativeLayout.LayoutParams) topAdLayout.getLayoutParams();
            lpTopAd.topMargin = DeviceUtil.dip2px(root.getContext(), 15);
            lpTopAd.bottomMargin = lpTopAd.topMargin;
        }
    }

    private ViewGroup rightMiddleSideIconRootLayout;


    public void setSecondPageRootView(View rootView) {
        // Until this runs, hourWeatherBottomAdTag is null, so checkViewIsShown returns
        // immediately.
        hourWeatherBottomAdTag = rootView.findViewById(R.id.hour_weather_bottom_ad_tag);
        hourWeatherBottomAdRootView = (ViewGroup) rootView.findViewById(R.id.hour_weather_bottom_ad);

        dailyForecastBottomAdTag = rootView.findViewById(R.id.daily_forecast_bottom_ad_tag);
        dailyForecastBottomAdRootView = (ViewGroup) rootView.findViewById(R.id.daily_forecast_bottom_ad);

        lifeSuggestionBottomAdTag = rootView.findViewById(R.id.suggestion_bottom_ad_tag);
        lifeSuggestionBottomAdRootView = (ViewGroup) rootView.findViewById(R.id.suggestion_bottom_ad);
    }


    /**
     * 设置默认状态，移除已有的底部广告
     */
    public void setDefaultStatus() {
        // The next onVisibleLoad sees this flag and starts the top-ad refresh polling.
        isSetDefault = true;
        //这里需要移除正在播放的广告,重置为默认状态
        if (null != todayTomorrowBottomAd && null != todayTomorrowBottomAdRootView) {
            todayTomorrowBottomAd.setDefaultStatus();
            setAdRootViewDefault(todayTomorrowBottomAdRootView);
        }

        if (null != hourWeatherBottomAd && null != hourWeatherBottomAdRootView) {
            hourWeatherBottomAd.setDefaultStatus();
            setAdRootViewDefault(hourWeatherBottomAdRootView);
        }

        if (null != multWeatherBottomAd && null != dailyForecastBottomAdRootView) {
            multWeatherBottomAd.setDefaultStatus();
            setAdRootViewDefault(dailyForecastBottomAdRootView);
        }

        if (null != lifeBottomAd && null != lifeSuggestionBottomAdRootView) {
            lifeBottomAd.setDefaultStatus();
            setAdRootViewDefault(lifeSuggestionBottomAdRootView);
        }
    }

    /**
     * Clearing the close mark lets Utils.isClickCloseAdView pass again; the root becomes GONE and
     * scale animation is re-enabled for the next show.
     */
    private void setAdRootViewDefault(ViewGroup rootView) {
        rootView.removeAllViews();
        Utils.removeClickCloseAdViewTag(rootView);
        ViewUtils.setVisibility(rootView, View.GONE);
        setSupportScaleAnimcation(rootView);
    }

    private void setSupportScaleAnimcation(ViewGroup rootView) {
        // Only roots of the AdRelativeLayoutContainer type support scale animation; other roots
        // are skipped.
        if (rootView instanceof AdRelativeLayoutContainer) {
            AdRelativeLayoutContainer container = (AdRelativeLayoutContainer) rootView;
            container.setShowScaleY(true);
        }
    }



    @Override
    public void loadRightMiddleSideIconAd() {


    }

    @Override
    public void loadRightTopSideAd() {

    }


    /**
     * 判断view是否可视且可见比例是否不小于percent%
     *
     * @param view
     * @param percent
     * @return
     */
    private boolean isVisible(View view, int percent) {
        // Compares visible area with full area using integer products instead of division. For
        // example, for a 1000x200 view with 1000x90 visible at 50 percent: 90000*100 = 9000000 <
        // 50*200000 = 10000000, so the result is false.
        if (view != null) {//判断view是否可视
            Rect rect = new Rect();
            if (view.getGlobalVisibleRect(rect)) {//判断可视范围是否为0.只要view在屏幕内
                int visibileS = rect.height() * rect.width();
                int allS = view.getHeight() * view.getWidth();
                // A view with zero or negative size, for example one not yet laid out, counts as
                // not visible.
                if (allS <= 0) {
                    return false;
                }
                if (visibileS * 100 < percent * allS) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    private boolean isReVisible(View tagView, View view) {
        // A VISIBLE root must be at least 50% on screen. A root that is not VISIBLE passes if any
        // part of its tag view is on screen, and a null tag returns false.
        if (view.getVisibility() == View.VISIBLE) {
            return isVisible(view, 50);
        } else {
            if (tagView != null) {//判断view是否可视
                Rect rect = new Rect();
                return tagView.getGlobalVisibleRect(rect);//判断可视范围是否为0.
            }
        }
        return false;
    }

    private boolean isGone(View view) {
        // A null view counts as not gone, so the scroll conditions skip unbound roots.
        return view != null && view.getVisibility() == View.GONE;
    }


    /**
     * 读取广告关闭后的刷新间隔（分钟，默认5分钟），返回毫秒
     * @return
     */
    private long getAdCloseMaxTimer() {
        // The preference is read as a string in minutes, with "5" as the fallback; any parse
        // failure keeps 5. For example, "10" gives 10*60*1000 = 600000 ms.
        int timer = 5;
        try {
            timer = Integer.parseInt(SharedPreferenceUtils_Pref.getString(BaseApplication.getContext(),
                    "WEATHER_PAGE_AD_CLOSE_TIMER", "5"));
        } catch (Exception e) {
        }
        return timer * 60 * 1000;
    }

}
