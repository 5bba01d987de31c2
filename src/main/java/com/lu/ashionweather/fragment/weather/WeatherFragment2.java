/*
 * Shows one city's weather home page inside an inherited pull-to-refresh scroll view and drives
 * the ads, news and guides stacked under it. onCreateView binds the first screen once: current
 * conditions, AQI, alarms, rain and a today/tomorrow strip. loadWeatherBottom inflates the
 * 24-hour, multi-day, 40-day and life-index sections from a ViewStub after a refresh completes,
 * and loadUcRootView later inflates the news area asynchronously. The scroll listener is the hub:
 * each scroll event fades the title bar, loads ad slots and counts their impressions, loads news,
 * hides the guide and fires one-shot analytics events. Shared boolean flags and LiveEventBus
 * channels carry state between these steps, so their set and clear order matters.
 */
package com.lu.ashionweather.fragment.weather;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.AlarmsActivity;
import com.lu.ashionweather.activity.AqiNewActivity;
import com.lu.ashionweather.activity.FortyWeatherActivity;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.activity.MinuteRainForecastActivity;
import com.lu.ashionweather.activity.MultDayWeatherActivity;
import com.lu.ashionweather.activity.NationalWeatherActivity;
import com.lu.ashionweather.activity.SetNoAdActivity;
import com.lu.ashionweather.activity.TwentyFourForecastActivity;
import com.lu.ashionweather.activity.VoiceHelperActivity;
import com.lu.ashionweather.activity.WeaherConditionFeedBackActivity;
import com.lu.ashionweather.activity.lifeindex.MeteoroDetailAddUCActivity;
import com.lu.ashionweather.ads.AdUtils;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.ads.MainBannerAd2;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.bean.heweather.AlarmsInfo;
import com.lu.ashionweather.bean.heweather.AqiInfo;
import com.lu.ashionweather.bean.heweather.BasicInfo;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.NowInfo;
import com.lu.ashionweather.dynamicbackground.spine.WeatherType;
import com.lu.ashionweather.module.SuggestionNewModule2;
import com.lu.ashionweather.service.VoicePlayService;
import com.lu.ashionweather.shortcutbadger.ShortcutBadgerHelper;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.ashionweather.utils.BaseArrayList;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.DynamicViewUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.FontUtils;
import com.lu.ashionweather.utils.FortyWeatherManager;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.VoiceUtil;
import com.lu.ashionweather.utils.WeatherFragmentWebViewUtils;
import com.lu.ashionweather.utils.WeatherUtils;
import com.lu.ashionweather.view.AutoScrollViewFlipper;
import com.lu.ashionweather.view.CustomAlarmsView2;
import com.lu.ashionweather.view.MatteMainLayout;
import com.lu.ashionweather.view.RainForecastView;
import com.lu.ashionweather.view.twentyfourweather.TwentyFourWeatherView;
import com.lu.ashionweather.view.weathercur.view.PillatItemView;
import com.lu.ashionweather.view.weathercur.view.WeatherPillarLayout;
import com.lu.ashionweather.view.weatherpred.view.WeatherPredLayout;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.enums.WifiConnStatus;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.listener.ConfigChangeListener;
import com.lu.news.city.CityInfoBasic;
import com.lu.news.city.CityInfoModel;
import com.lu.news.listener.LoadNewsListener;
import com.lu.news.listener.OnLoadChandlListener;
import com.lu.news.listener.OnLoadUcCityNamesListener;
import com.lu.news.uc.api.RequestUCController;
import com.lu.news.uc.utils.SimpleMainNewsControl;
import com.lu.news.uc.utils.SimpleMainNewsControlProxy;
import com.lu.news.uc.utils.UcMainView;
import com.lu.news.utils.NewsControlBeiYe;
import com.lu.news.view.ViewPagerHorizontal;
import com.lu.news.view.tab.MyTabLayout;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.LogUtil;
import com.lu.utils.MyExceptionHandler;
import com.lu.utils.NetMobileUtils;
import com.lu.utils.ViewUtils;
import com.lu.view.pullRefresh.PullToRefreshScrollView;
import com.lu.view.pullRefresh.ScrollViewListener;

import java.util.Date;
import java.util.List;

/**
 * One instance serves the city at the inherited index position. It is compared with
 * defaultCityIndex and currentCityIndex and used to index Utils.getCityList(), so page-specific
 * one-time work runs only where those indexes match.
 */
public class WeatherFragment2 extends AbsWeatherFragment {
    /**
     * Scratch buffer for getLocationOnScreen, where index 1 is the on-screen y. addUmengCount,
     * loadUcRootView and isShowFirstScreen all overwrite it, so read it right after filling it.
     */
    private int[] viewLocation = new int[2];
    /**
     * Filled only by addNationalWeatherListener, so that measurement never clobbers viewLocation
     * during the same scroll callback.
     */
    private int[] nationalViewLocation = new int[2];
    /**
     * UC控制类
     */
    private SimpleMainNewsControlProxy ucMainControl;
    /**
     * Created on the first loadBaiduVideos call and reused after that; doOnDestroy destroys it and
     * sets it back to null.
     */
    private SimpleMainNewsControlProxy baiDuVideoControl;
    /**
     * Built by loadVideo when the bottom news control does not ask for the other video path.
     * showVideo loads it the first time the video tab becomes visible and reloads it after that.
     */
    private WeatherFragmentWebViewUtils webVideoUtils;
    private ViewPagerHorizontal viewPagervideo;
    /**
     * Pending flag for a reward-video unlock of the multi-day list. WatchMoreWeatherObserver
     * consumes it, and onInvisible clears it.
     */
    private boolean clickToMoreWeatherForRewardVideo = false;
    /**
     * Set by showDialogToFortyWeather when the 40-day page is locked. It is consumed by
     * WatchFortyWeatherObserver or vipChange, cleared one second after a resume by
     * delayedChangeTag, and cleared in onInvisible.
     */
    private boolean clickToFortyWeatherForRewardVideo = false;

    /**
     * Preference key holding the epoch millis of the last time the dress red dot was shown.
     * setDressRedHotShow compares it against today.
     */
    public static final String KEY_GARB_READ = "KEY_GARB_READ";
    /**
     * Preference flag that defaults to true; showMultGuide writes false the first time it inflates
     * the guide, so the guide appears once per install.
     */
    public static final String IS_SHOW_MULTDAY_WEATHER_GUID = "IS_SHOW_MULTDAY_WEATHER_GUID";

    //right aqi 根视图
    private RelativeLayout rightBottomSideRootView;
    //左侧实况天气根布局
    private View currentWeatherRootView;
    //首页上半部分布局容器
    private RelativeLayout firstPageTopHalfRootView;
    //1、24小时
    private TwentyFourWeatherView hour24RootView;
    /**
     * Lives in the main layout, not the stub, so it exists from the start. updateShareBitmapCache
     * also publishes it as the shared hourly view.
     */
    private WeatherPredLayout weatherPredLayout;
    //趋势
    private TextView weatherChangeView;
    //逐日预报
    private View multiDayForecastRootView;
    //气象指数
    private View meteoroRoot;
    //3、40天根布局
    private View fortyForecastRootView;
    //4、生活指数根布局
    private View lifeIndexRootView;
    //生活指数
    private SuggestionNewModule2 module;
    /**
     * Pillar chart inside the multi-day section. It stays null until the bottom stub is inflated,
     * and its height is set by modifyWeatherBottomViewSize.
     */
    private WeatherPillarLayout multiDayForecastView;
    /**
     * Cached result of FortyWeatherManager.isCanWatchFortyWeather(). The 40-day click refreshes it
     * before reading it, VIPObserver refreshes it, and WatchFortyWeatherObserver forces it true.
     */
    private boolean isLookFortyWeather;
    /**
     * Index of today inside the daily forecast list; tomorrow is always todayPos + 1. It is passed
     * to the pillar chart and to MultDayWeatherActivity, so it must be set by
     * setTodayTomorrowWeather before either uses it.
     */
    private int todayPos;
    private TextView hour24SunDown;
    private TextView hour24SunUp;
    private TextView hour24HighTemp;
    private TextView hour24LowTemp;
    private TextView hour24Air;
    private TextView hour24Wind;

    private TextView currentWeatherTmp;
    private TextView currentWeather;
    private TextView currentWeatherUnit;
    private TextView lifeIndexTitle;
    private TextView tvPublishTime;
    private TextView tvWindHum;
    private RelativeLayout rlAutoScrollRootView;
    private RelativeLayout aqiDetailLayout;
    private TextView aqiTextView;
    private ImageView adSmallImageView;
    private LinearLayout adRightMiddleRootLayout;
    private ImageView ivNoAdView;
    private View dressRootView;
    private TextView voiceBubbleText;
    private ImageView voiceImg;
    private View ucnewsLoad;
    private View todayTomorrowRootView;
    private ImageView aqiIconView;
    /**
     * Stub for the whole lower weather area. loadWeatherBottom inflates it once, and every field
     * of that area stays null until then.
     */
    private ViewStub vsWeatherBottom;
    private TextView hour24Title;
    private TextView tvRainForecast;
    private TextView multiDayForecastTitle;
    private TextView fortyForecastTitle;
    private TextView temperatureTrendTitle;
    private TextView temperatureTrend;
    private TextView waterTrendTitle;
    private TextView waterTrend;
    //40天开通会员
    private TextView fortyForecastOpen;
    private TextView multiDayForecastOpenMember;
    private View multiDayForecastOpenMemberRootView;
    private RelativeLayout adTopBannerRootLayout;
    private View adTopRightSideRootLayout;
    /**
     * 广告条
     */
    private MainBannerAd2 mainBannerAd;
    private LinearLayout adTopBannerLayout;
    /**
     * initTopAd clears it when the network is connected, and refreshAd calls initTopAd again only
     * while it is false.
     */
    private boolean isLoadTopBannerAd;

    private LinearLayout llRainForecast;
    //小红点
    private ImageView dressRedHot;
    private ImageView ivTodayWeather;
    private ImageView ivTomorrowWeather;
    private AutoScrollViewFlipper autoScrollViewFlipper;
    private TextView today;
    private TextView todayWeather;
    private TextView todayHighLowTmp;
    private TextView todayAqiText;
    private TextView tomorrow;
    private TextView tomorrowWeather;
    private TextView tomorrowHighLowTmp;
    private RelativeLayout weatherAllCountryRootView;

    private ViewFlipper vfWeatherAllCountry;
    //间隔ad
    //小时和逐日之间ad
    private RelativeLayout adHour24MultsDayForecastRootLayout;
    private RelativeLayout adMultsDayForecastAqiRootLayout;
    //生活指数与新闻之间ad
    private RelativeLayout adLifeIndexNewsRootLayout;
    private TextView tomorrowAqiText;
    private RainForecastView nextHourRainView;
    private LinearLayout adMultsDayTopForecastRightRootLayout;
    private RelativeLayout adMultsDayForecastTopRightInRootLayout;
    /**
     * Ad parameters cached per slot. The load methods pass the previous value to
     * isCanRefreshAdTParameter before replacing it with a fresh parameter.
     */
    private AdParameter hourMultsAdParameter;
    private AdParameter lifeIndexAdParameter;
    private AdParameter multsDayAqiParameter;
    /**
     * Native ad views built once per slot on first load and reused on reloads. changeAdtextSize
     * restyles their description text when the text size changes.
     */
    private NativeAdsInfo hourMultsDayCustAdsInfo;
    private NativeAdsInfo lifeIndexNewsAdsInfo;
    private NativeAdsInfo multsDayCustAqiAdsInfo;
    /**
     * Each middle slot uses an isLoad/isRePort pair. isLoad is true until the slot's first load
     * request. In rePortAdShow, isRePort marks that the impression was counted; initMiddleAd
     * reuses it to mean the slot should reload. cityChangeNeedRefreshAd restores the initial
     * true/false pair.
     */
    private boolean isLoadHourMultsDayCustAd = true;
    private boolean isRePortHourMultsDayCustAd = false;
    private boolean isLoadMultsDayCustAqiAd = true;
    private boolean isRePortMultsDayCustAqiAd = false;
    private boolean isLoadLifeIndexNewsAd = true;
    private boolean isRePortLifeIndexNewsAd = false;

    //uc或百度上层RootView
    private View uCRootView;
    //视频根布局
    private View videoRootView;
    /**
     * Set to the screen height in initBaseData. The news layout is inflated once the life-index
     * top rises above it, that is, as soon as the life index is on screen.
     */
    private int initUCRootDistance = 0;
    /**
     * Full daily list from the current weather info. dailyForecastInfos holds the trimmed copy
     * that is actually drawn.
     */
    private BaseArrayList<DailyForecastInfo> currentDailyForecastInfos;
    /**
     * Reused list that setMultDaysShow clears and refills. The text-size listener redraws the
     * pillars from it without trimming again.
     */
    private BaseArrayList<DailyForecastInfo> dailyForecastInfos;
    /**
     * Refreshed from Utils.isCanWatchFifteenWeather(position). WatchMoreWeatherObserver forces it
     * true after a rewarded unlock.
     */
    private boolean isShowFifteenWeather;
    DailyForecastInfo todayForecastInfo = null;
    DailyForecastInfo tomorrowForecastInfo = null;
    /**
     * True after hideNewsView. showNewsView restores the news views only when this is true, so
     * repeated scroll callbacks do not toggle visibility.
     */
    private boolean isHideNewsView;
    /**
     * Whether the news tab rather than the video tab is in front. setMainActivityShowNewsBottom
     * pushes it to MainActivity.
     */
    private boolean isShowUCNewsbottom = true;
    /**
     * True from onResume to onPause, and initially true. Ad code treats false as coming back from
     * a pause, and the news code unpins only while resumed.
     */
    private boolean isOnResume = true;
    /**
     * One-shot guard. getViewPagerTitleLocation clears it when it schedules the news load, so
     * loading starts once per instance.
     */
    private boolean isStartLoadUcNews = true;
    /**
     * Lets showGuide call showNewsGuide once per fragment instance; the FIRST_OPEN_CH preference
     * limits it further to once per install.
     */
    private boolean isShowGuide = true;
    public static final String FIRST_OPEN_CH = "FIRST_OPEN_CH";
    /**
     * Shared scratch buffers for ad-slot and news-header positions. Fill them immediately before
     * reading them.
     */
    private int[] adViewLocation = new int[2];
    private int[] viewPagerTitleLocation = new int[2];
    /**
     * Lets initTopAd call loadSideAds only once, until setAllAdDisplayStatus re-enables it.
     */
    private boolean sideAdsIsLoad = true;

    /**
     * LiveEventBus key; a post on it makes the visible page jump to the daily part without
     * animation.
     */
    public static final String BACK_SCROLL = "BACK_SCROLL";
    /**
     * Overlay added to rootView by showNewsGuide on first open. scrollChangeTitleBarBg feeds it
     * the scroll y.
     */
    MatteMainLayout matteMainLayout;


    /**
     * Pixel sizes computed once in initBaseData from the application context, so they do not
     * change with later configuration changes.
     */
    private int dp10;
    private int dp6;
    private int dp12;
    private int dp14;
    private int dp16;
    private int dp20;
    private int dp22;
    private int dp101;
    private int dp27;
    private int dp28;
    private int dp32;
    private int dp33;
    private int dp35;
    private int dp160;
    private NowInfo nowInfo;

    /**
     * Screen height in pixels; it is the reference for every visibility test on scroll.
     */
    private int screenHeight;
    /**
     * Lower edge of the band where a slot counts as visible: the screen height minus the bottom
     * navigation bar. It doubles as loadUCNewsDistance.
     */
    private int adVisibleMaxHeight;
    //初始化广告最小可见
    private int adVisibleMinHeight;
    private int loadUCNewsDistance;
    /**
     * Distance from the top at which the news header pins. For a 1920 px screen it is 5 * 1920 /
     * 48 = 200 px, plus 36dp (108 px at density 3), giving 308 px.
     */
    private int scrollBottomDistance;
    /**
     * Scroll offset recorded when news pinned. scrollToBottomSlowly restores it when a layout pass
     * moves the header while paused.
     */
    private int scrollBottomY;
    private int targetY;
    /**
     * On-screen y of the news header at the moment of pinning. Unpinning triggers when the header
     * sits more than dp6 below it.
     */
    private int viewPagerTitleLocationY;
    /**
     * The guide fades out on the second tap that FastClickUtil lets through.
     */
    private int clickMultDayGuideViewCount = 0;
    private List<Double> doubleList;

    private View netProgressRootView;

    /**
     * Chained one-shot analytics flags. Each event fires at most once per instance, and each later
     * section is tested only after the earlier one has fired.
     */
    private boolean home24HourForecastShow;
    private boolean homeDailyForecastShow;
    private boolean home40DaysForecastShow;
    private boolean homeLifeIndexShow;
    /**
     * Non-null only while the multi-day guide is inflated and not yet faded out. The fade end sets
     * it back to null.
     */
    private View multDayguideView;
    private View quickVideoView;
    private ViewPagerHorizontal viewPagerHorizontal;
    private View noButton;
    private View viewPagerRootView;
    private View ucNewsTitleView;
    private View ucnewsNonet;

    private WeatherFragmentWebViewUtils webNewsUtils;

    View newsLayoutRootView;
    /**
     * 55dp reserved for the title bar when sizing the top half in resetTodayTomorrowParams.
     */
    private final int maxTitleOffsetY = DeviceUtil.dip2px(55);
    /**
     * Host activity intent, re-read on every onCreateView. toVideoWeather looks at its extras.
     */
    private Intent intent;
    /**
     * Guards the single asynchronous inflation of the news layout in loadUcRootView.
     */
    boolean isNeedInitBottomView = true;
    /**
     * Set once the guide begins hiding, so scrolling and tapping cannot start a second fade.
     */
    boolean startHideMultDayGuideView;
    private VoicePlayService.VoiceBinder voiceBinder;
    /**
     * Set by refreshMWeatherInfo when this page's city changed. onResume or onVisible consumes it
     * through cityChangeNeedRefreshAd.
     */
    private boolean cityChangeIsNeedRefreshAd;
    /**
     * Set when the city changed after news was already created. getViewPagerTitleLocation consumes
     * it by calling refreshCity once the news header comes near.
     */
    private boolean cityChangeIsNeedRefreshNews;
    private CustomAlarmsView2 customAlarmsView;
    /**
     * Keeps the last alarm list; setAlarmsInfo replaces it only when weather info is present.
     */
    private BaseArrayList<AlarmsInfo> alarmsInfoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The broadcast listeners and LiveEventBus observers are bound to this fragment as
        // lifecycle owner. initBaseData must run before any view code, because sizing and scroll
        // tests read the pixel fields it fills.
        super.onCreate(savedInstanceState);
        registerBroadCast();
        initBaseData();
        registerObserver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inherited and kept across view recreations, so binding happens only on the
        // first call. Later calls reuse the same tree and its field references.
        if (rootView == null) {
            // Inflated with no parent. The container is not used here, and the view is attached to
            // whatever parent the fragment host provides.
            rootView = (ViewGroup) inflater.inflate(R.layout.weather_detail_fragment2, null);
            initPullToRefresh();
            firstPageTopHalfRootView = rootView.findViewById(R.id.aqiLayout);
            rightBottomSideRootView = firstPageTopHalfRootView.findViewById(R.id.aqi_bottom_layout);
            currentWeatherRootView = firstPageTopHalfRootView.findViewById(R.id.currentLayout);
            currentWeatherTmp = currentWeatherRootView.findViewById(R.id.currentTmp);
            currentWeather = currentWeatherRootView.findViewById(R.id.currentWeather);
            currentWeatherUnit = currentWeatherRootView.findViewById(R.id.tmpTextView);
            tvPublishTime = currentWeatherRootView.findViewById(R.id.publishTime);
            // 24小时天气布局
            weatherPredLayout = rootView.findViewById(R.id.weatherPredLayout);

            tvWindHum = firstPageTopHalfRootView.findViewById(R.id.tv_wind_hum);
            rlAutoScrollRootView = firstPageTopHalfRootView.findViewById(R.id.rl_autoScrollDetail);
            autoScrollViewFlipper = rlAutoScrollRootView.findViewById(R.id.autoScrollDetail);
            nextHourRainView = firstPageTopHalfRootView.findViewById(R.id.rain_forecast_View);
            llRainForecast = firstPageTopHalfRootView.findViewById(R.id.ll_rain_forecast);
            tvRainForecast = firstPageTopHalfRootView.findViewById(R.id.tv_rain_forecast);
            aqiDetailLayout = firstPageTopHalfRootView.findViewById(R.id.aqiDetailLayout);
            aqiIconView = aqiDetailLayout.findViewById(R.id.aqiIconView);
            aqiTextView = aqiDetailLayout.findViewById(R.id.aqiTextView);
            customAlarmsView = firstPageTopHalfRootView.findViewById(R.id.alarmsDetailLayout);

            // When this check holds, the right-bottom AQI area is removed from layout for good;
            // setAqiInfo and setAlarmsInfo check the same condition.
            if (Utils.isHuaWeiBannerCheck()) {
                rightBottomSideRootView.setVisibility(View.GONE);
            }
            weatherAllCountryRootView = firstPageTopHalfRootView.findViewById(R.id.rv_weatherAllCountry);
            dressRootView = firstPageTopHalfRootView.findViewById(R.id.rl_garb);
            dressRedHot = dressRootView.findViewById(R.id.icon_redHot_garb);
            setDressRedHotShow();
            voiceBubbleText = firstPageTopHalfRootView.findViewById(R.id.tv_voice_bubble);
            voiceImg = firstPageTopHalfRootView.findViewById(R.id.tv_weather_voice);
            setVoiceImgShow();
            todayTomorrowRootView = rootView.findViewById(R.id.todayTomorrowLayout);
            today = todayTomorrowRootView.findViewById(R.id.today);
            todayWeather = todayTomorrowRootView.findViewById(R.id.tv_today_weather_condition);
            ivTodayWeather = todayTomorrowRootView.findViewById(R.id.iv_today_weather_icon);
            ivTomorrowWeather = todayTomorrowRootView.findViewById(R.id.iv_tomorrow_weather_icon);
            todayHighLowTmp = todayTomorrowRootView.findViewById(R.id.tv_today_changerange);
            todayAqiText = todayTomorrowRootView.findViewById(R.id.tv_today_aqi);
            tomorrow = todayTomorrowRootView.findViewById(R.id.tomorrow);
            tomorrowWeather = todayTomorrowRootView.findViewById(R.id.tv_tomorrow_weather_condition);
            tomorrowHighLowTmp = todayTomorrowRootView.findViewById(R.id.tv_tomorrow_changerange);
            tomorrowAqiText = todayTomorrowRootView.findViewById(R.id.tv_tomorrow_aqi);
            vsWeatherBottom = rootView.findViewById(R.id.vs_weather_bottom);
            adTopBannerRootLayout = firstPageTopHalfRootView.findViewById(R.id.adWrapAdLayout);
            adTopRightSideRootLayout = firstPageTopHalfRootView.findViewById(R.id.rl_ad_side);
            adRightMiddleRootLayout = firstPageTopHalfRootView.findViewById(R.id.ll_small_ad);
            ivNoAdView = adRightMiddleRootLayout.findViewById(R.id.iv_set_no_ad);
            setNoAdViewShow();
            adSmallImageView = firstPageTopHalfRootView.findViewById(R.id.iv_small_ad);

            // notNet and tvNetTips are inherited fields. The network callbacks below toggle them,
            // and resetTodayTomorrowParams shrinks the top half while they are shown.
            notNet = rootView.findViewById(R.id.no_net_hit);
            tvNetTips = rootView.findViewById(R.id.tvNetTips);
            // Reads layout params of the first-screen views bound above, so it must follow every
            // findViewById in this block.
            modifyFirstScreenViewSize();
            super.init();
            // Passes true, so loadWeatherInfo fills the views without calling refreshDataAndUI on
            // first creation.
            loadWeatherInfo(true);
            UmengUtils.onEvent(MyApplication.getContextObject(),"Home_Temperature_Show");
        }
        // A view can have only one parent, and returning the cached rootView while it is still
        // attached to the old container would fail when the host adds it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Re-read on each call, so toVideoWeather sees the extras of the current launch intent.
        intent = getActivity().getIntent();
        // Runs on every onCreateView, but returns early while news is pinned or before
        // adTopBannerRootLayout is bound.
        initTopAd();
        initNationWeatherData();
        return rootView;
    }

    private void initNationWeatherData() {

        // The national weather entry starts hidden. The text-size listener calls this again, so it
        // stays hidden after re-layout.
        weatherAllCountryRootView.setVisibility(View.GONE);


    }

    private void setNoAdViewShow() {
        if (ivNoAdView != null) {
            // The image resource is set only when the icon is shown. Hiding keeps whatever
            // drawable was there.
            if (SetNoAdActivity.isShowNoAdView()) {
                ivNoAdView.setVisibility(View.VISIBLE);
                ivNoAdView.setImageResource(R.drawable.home_no_ad);
            } else {
                ivNoAdView.setVisibility(View.GONE);
            }
        }
    }

    private void setVoiceImgShow() {
        //非中文（含台湾）且非英文用户隐藏小喇叭
        if (!LanguageUtils.isChinaContainsTWUser() && !LanguageUtils.isEnglishUser()) {
            ViewUtils.setVisibility(voiceImg, View.GONE);
            ViewUtils.setVisibility(voiceBubbleText, View.GONE);
        }
    }


    private void setDressRedHotShow() {
        // The stored time defaults to 0, so on first run the check is against the epoch, which is
        // before today, and the dot shows. Saving the current time right after showing limits the
        // dot to once per calendar day on the default city page.
        if (AppConstant.StaticVariable.defaultCityIndex == position
                && DateUtils.isBeforeToday(new Date(SharedPreferenceUtils.getLong(getActivity(), KEY_GARB_READ, 0L)))) {
            ViewUtils.setVisibility(dressRedHot, View.VISIBLE);
            dressRedHot.setImageResource(R.drawable.drawable_red_hot);
            //读取过了 存储时间
            SharedPreferenceUtils.saveLong(BaseApplication.getContext(), KEY_GARB_READ, System.currentTimeMillis());
        } else {
            ViewUtils.setVisibility(dressRedHot, View.GONE);
        }
    }

    private void toVideoWeather() {
        // Acts only for the first page when the activity was started with the flag set and an
        // index extra. Only the case string handled below does anything.
        if (intent != null && position == 0 &&
                intent.getBooleanExtra("isFromStartActivity", false) &&
                intent.hasExtra("index")) {
            switch (intent.getStringExtra("index")) {
                case "VideoWeather":
                    //播放预报
                    if (voiceBinder != null) {
                        voiceBinder.toVoice();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Every click handler here first asks FastClickUtil.isFastDoubleClick and ignores the tap
        // when it returns true, so a double tap cannot open two activities.
        nextHourRainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                intoMinuteRainActivity();
            }
        });
        // Unlike the rain view above, this row has no double-click filter.
        llRainForecast.setOnClickListener((view) -> intoMinuteRainActivity());
        aqiDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                AqiNewActivity.startAqiNewActivity(getActivity());
            }
        });
        weatherAllCountryRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                startActivity(new Intent(getActivity(), NationalWeatherActivity.class));
                UmengUtils.onEvent(MyApplication.getContextObject(), "Home_NationalWeather_Click");
            }
        });
        customAlarmsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                AlarmsActivity.startAlarmsActivityFromWeatherFragment(getActivity());
            }
        });

        voiceBubbleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                startActivity(new Intent(getActivity(), VoiceHelperActivity.class));
                UmengUtils.onEvent(getActivity(), "h_Sound_Click");
            }
        });
        // Tapping anywhere on the top half scrolls smoothly to the daily part.
        firstPageTopHalfRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                scrollToDailyPart(true);
            }
        });
        // Runs on every scroll event. The y is stored in the inherited field first, because title
        // fading, ad reporting and news loading read it in that order. Each step measures views on
        // screen, so they all cost work per frame.
        pullToRefreshScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(PullToRefreshScrollView scrollView, int x, int scrollViewYIndex, int oldx, int oldy) {
                WeatherFragment2.this.scrollViewYIndex = scrollViewYIndex;
                scrollChangeTitleBarBg(scrollViewYIndex);
                rePortAdShow();
                loadNews();
                scrollMultDayGuide();
                addUmengCount();
                //添加全国天气
                addNationalWeatherListener();
            }
        });
        currentWeatherRootView.findViewById(R.id.iv_weather_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                startActivity(new Intent(getContext(), WeaherConditionFeedBackActivity.class));
                UmengUtils.onEvent(MyApplication.getContextObject(), "Home_WeatherFeedback_Click");
            }
        });

        //今天和明天天气点击监听
        todayTomorrowRootView.findViewById(R.id.todayWeather).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // Opens the multi-day page at today's index. That index is only valid after
                // setTodayTomorrowWeather has run.
                MultDayWeatherActivity.navToMultDayWeatherAc(getActivity(), todayPos, true);
            }
        });
        todayTomorrowRootView.findViewById(R.id.tomorrowWeather).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // Tomorrow is always the entry right after today in the same daily list.
                MultDayWeatherActivity.navToMultDayWeatherAc(getActivity(), todayPos + 1, true);
            }
        });
        // One listener shared by the temperature, condition, unit, publish time and wind/humidity
        // views, so all five open the same detail page and log the same event.
        View.OnClickListener meteoroClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                Intent intent = new Intent(getActivity(), MeteoroDetailAddUCActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                UmengUtils.onEvent(getActivity(), "temperature");

            }
        };
        currentWeatherTmp.setOnClickListener(meteoroClickListener);
        currentWeather.setOnClickListener(meteoroClickListener);
        currentWeatherUnit.setOnClickListener(meteoroClickListener);
        tvPublishTime.setOnClickListener(meteoroClickListener);
        tvWindHum.setOnClickListener(meteoroClickListener);
        ivNoAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                SetNoAdActivity.startActivity(getContext(), "WEATHER_HOME");
            }
        });
        // Sticky-safe only for the visible page: hidden pages ignore the event and keep their
        // scroll offset.
        LiveEventBus.get(BACK_SCROLL, Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (isVisible) {
                    scrollToDailyPart(false);
                }
            }
        });

        AnnouncerController.get().getAnnouncerStatusChanged().observe(this, status -> {
            // A null status counts as not playing. The bubble shows only while the service flag
            // and the announcer status are both true.
            setVoiceImgState(VoicePlayService.isPlayVoice && status != null && status, status != null && status);
        });

        LiveEventBus.get("WEATHER_MAINPAGE_ONHIDDENCHANGED", Boolean.class).observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean isHidden) {
                // Reloads only when the page is shown again, is the visible one, holds data that
                // isEffective rejects, and news is not pinned. Clearing isRefreshed first makes
                // lazyLoad treat the page as never refreshed.
                if (!isHidden && isVisible && !isEffective() && !isUcNewsViewPagerSclollTop) {
                    isRefreshed = false;
                    lazyLoad();
                }
            }
        });
    }


    /**
     * Must run after the stub is inflated, because every view used here comes from it. The voice
     * icon is bound in onCreateView but receives its click handler only here.
     */
    private void weatherBottomMemberSetOnclick() {
        hour24RootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                TwentyFourForecastActivity.naveToTwentyFourForecastActivity(getActivity());
            }
        });
        multiDayForecastOpenMemberRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                showDialogToMoreWeather();

            }
        });
        fortyForecastRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                //跳转40天预报
                isLookFortyWeather();
                if (isLookFortyWeather) {
                    toFortyActivity();
                } else {
                    // A locked page only records the pending flag. The page opens later if the
                    // watch event arrives through WatchFortyWeatherObserver.
                    showDialogToFortyWeather();
                }
            }
        });
        voiceImg.setOnClickListener((view) -> VoiceUtil.voiceImgClick(getContext(), true));
        meteoroRoot.setOnClickListener((view) -> {
            Intent intent = new Intent(getActivity(), MeteoroDetailAddUCActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
            UmengUtils.onEvent(getActivity(), "temperature");
        });
    }

    /**
     * hour24RootView doubles as the marker that the stub was inflated. After that first pass, each
     * call only refreshes data. loadBottomWeatherData dereferences these fields, so inflation has
     * to come first.
     */
    public void loadWeatherBottom() {
        if (hour24RootView == null) {
            View weatherBottomContent = vsWeatherBottom.inflate();
            // 24小时布局
            hour24RootView = weatherBottomContent.findViewById(R.id.hour_foreast_layout);
            hour24Title = hour24RootView.findViewById(R.id.tv_title);
            weatherChangeView = hour24RootView.findViewById(R.id.tv_weather_change);
            hour24SunUp = hour24RootView.findViewById(R.id.tv_sun_up);
            hour24SunDown = hour24RootView.findViewById(R.id.tv_sun_down);
            hour24HighTemp = hour24RootView.findViewById(R.id.high_temp);
            hour24LowTemp = hour24RootView.findViewById(R.id.low_temp);
            hour24Air = hour24RootView.findViewById(R.id.tv_air);
            hour24Wind = hour24RootView.findViewById(R.id.tv_wind);

            // 逐日预报布局
            multiDayForecastRootView = weatherBottomContent.findViewById(R.id.forecastInclude);
            multiDayForecastTitle = multiDayForecastRootView.findViewById(R.id.tv_more_weather);
            multiDayForecastOpenMemberRootView = multiDayForecastRootView.findViewById(R.id.ll_open_member);
            multiDayForecastOpenMember = multiDayForecastOpenMemberRootView.findViewById(R.id.tv_open_member);
            multiDayForecastView = multiDayForecastRootView.findViewById(R.id.weatherPillat);
            // Keeps the pillar chart out of focus traversal, so focus changes do not scroll the
            // page to it.
            multiDayForecastView.setFocusable(false);
            // The pillar items report exact row positions through this callback, which replaces
            // the guide's initial estimates from resetMultipleDaysGuide.
            multiDayForecastView.setMultidayWeatherGuideCallback(getMultidayWeatherGuideCallBack());
            //气象指数
            meteoroRoot = weatherBottomContent.findViewById(R.id.meteoroLayout);
            // 40天布局
            fortyForecastRootView = weatherBottomContent.findViewById(R.id.fortyForecastInclude);
            fortyForecastTitle = fortyForecastRootView.findViewById(R.id.tvFortyTitle);
            temperatureTrendTitle = fortyForecastRootView.findViewById(R.id.tv_temperature_trend_title);
            temperatureTrend = fortyForecastRootView.findViewById(R.id.tv_temperature_trend);
            waterTrendTitle = fortyForecastRootView.findViewById(R.id.tv_water_trend_title);
            waterTrend = fortyForecastRootView.findViewById(R.id.tv_water_trend);
            //40天开通会员
            fortyForecastOpen = fortyForecastRootView.findViewById(R.id.tv_open_forty_weather);

            lifeIndexRootView = weatherBottomContent.findViewById(R.id.suggestionLayout);
            lifeIndexTitle = lifeIndexRootView.findViewById(R.id.tv_suggestiong_title);
            //界面中间展示ad
            adHour24MultsDayForecastRootLayout = weatherBottomContent.findViewById(R.id.ad_layout_toutiao);
            adMultsDayForecastAqiRootLayout = weatherBottomContent.findViewById(R.id.ad_layout_top);
            adLifeIndexNewsRootLayout = weatherBottomContent.findViewById(R.id.ad_layout_cinter);
            // The three middle slots start hidden when all native ads are turned off;
            // setAllAdDisplayStatus can show them again later.
            if (AdHideUtils.getInstance().isHideAllNativeAd()) {
                ViewUtils.setVisibility(adHour24MultsDayForecastRootLayout, View.GONE);
                ViewUtils.setVisibility(adMultsDayForecastAqiRootLayout, View.GONE);
                ViewUtils.setVisibility(adLifeIndexNewsRootLayout, View.GONE);
            }
            weatherBottomMemberSetOnclick();
            // Sizing needs the fields bound above and rereads TextSizeManager, so it runs once
            // here and again on each text-size change.
            modifyWeatherBottomViewSize();
        }
        loadBottomWeatherData();
        // Runs after the data is bound, so the shared views hold current content.
        updateShareBitmapCache();
    }

    /**
     * The flipper animates only while the national weather row's top is on screen (y >= 0) and
     * stops once the row scrolls above the top. Low-end phones are skipped entirely.
     */
    private void addNationalWeatherListener() {
        if (vfWeatherAllCountry != null && weatherAllCountryRootView != null && !com.lu.AppConstant.StaticVairable.isLowPhone) {
            weatherAllCountryRootView.getLocationOnScreen(nationalViewLocation);
            if (nationalViewLocation[1] < 0) {
                if (vfWeatherAllCountry.isFlipping()) {
                    vfWeatherAllCountry.stopFlipping();
                }
            } else {
                if (!vfWeatherAllCountry.isFlipping()) {
                    vfWeatherAllCountry.startFlipping();
                }
            }

        }
    }


    /**
     * Four chained show events. 24-hour fires when its top is below screenHeight minus its full
     * height, for example top < 1520 for a 400 px view on a 1920 px screen. Daily and 40-day use
     * half their height. Hidden sections are marked shown at once, so the chain is not blocked.
     */
    private void addUmengCount() {
        if (!home24HourForecastShow && hour24RootView != null) {
            hour24RootView.getLocationOnScreen(viewLocation);
            if (viewLocation[1] < screenHeight - hour24RootView.getHeight()) {
                home24HourForecastShow = true;
                UmengUtils.onEvent(MyApplication.getContextObject(), "Home_24-hourForecast_Show");
            }
        }
        if (home24HourForecastShow && !homeDailyForecastShow && multiDayForecastRootView != null) {
            multiDayForecastRootView.getLocationOnScreen(viewLocation);
            if (viewLocation[1] < screenHeight - multiDayForecastRootView.getHeight() / 2) {
                homeDailyForecastShow = true;
                UmengUtils.onEvent(MyApplication.getContextObject(), "Home_DailyForecast_Show");
            }
        }
        if (homeDailyForecastShow && !home40DaysForecastShow) {
            if (fortyForecastRootView != null && fortyForecastRootView.getVisibility() == View.VISIBLE) {
                fortyForecastRootView.getLocationOnScreen(viewLocation);
                if (viewLocation[1] < screenHeight - fortyForecastRootView.getHeight() / 2) {
                    home40DaysForecastShow = true;
                    UmengUtils.onEvent(MyApplication.getContextObject(), "Home_40dayWeather_Show");
                }
            } else {
                home40DaysForecastShow = true;
            }
        }

        if (home40DaysForecastShow && !homeLifeIndexShow && lifeIndexRootView != null) {
            if (lifeIndexRootView != null && lifeIndexRootView.getVisibility() == View.VISIBLE) {
                lifeIndexRootView.getLocationOnScreen(viewLocation);
                if (viewLocation[1] < screenHeight - lifeIndexRootView.getHeight()) {
                    homeLifeIndexShow = true;
                    UmengUtils.onEvent(MyApplication.getContextObject(), "Home_LifeIndex_Show");
                }
            } else {
                homeLifeIndexShow = true;
            }
        }
    }

    private void loadUcRootView() {
        // Waits for the 40-day event flag, so the news area is never inflated before the user has
        // scrolled through the forecasts.
        if (home40DaysForecastShow && newsLayoutRootView == null && lifeIndexRootView != null) {
            lifeIndexRootView.getLocationOnScreen(viewLocation);
            if (viewLocation[1] < initUCRootDistance && isNeedInitBottomView) {
                isNeedInitBottomView = false;
                // Inflates off the main thread to avoid a scroll hitch. isNeedInitBottomView is
                // cleared first, so scroll events during inflation cannot start a second one.
                new AsyncLayoutInflater(getContext()).inflate(R.layout.include_uc_news, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
                    @Override
                    public void onInflateFinished(View view, int resid, ViewGroup parent) {
                        // The result is used only while the fragment is still attached, since
                        // binding calls getContext-dependent code.
                        if (getActivity() != null) {
                            newsLayoutRootView = view;
                            initBottomNewsView();
                        }
                    }
                });
            }
        }
    }

    /**
     * Attaches the async-inflated news layout, binds its parts and sizes it. It must run before
     * loadNews can show or measure the news header.
     */
    private void initBottomNewsView() {

        ((ViewGroup) rootView.findViewById(R.id.ll_news_root2)).addView(newsLayoutRootView);
        viewPagerRootView = newsLayoutRootView.findViewById(R.id.viewpager_title);
        netProgressRootView = newsLayoutRootView.findViewById(R.id.ll_uc_top_title);
        ucnewsNonet = netProgressRootView.findViewById(R.id.uc_top_no_net);
        noButton = netProgressRootView.findViewById(R.id.noNetButton);
        ucnewsLoad = netProgressRootView.findViewById(R.id.rl_ucnews_progressbar);
        uCRootView = viewPagerRootView.findViewById(R.id.rl_uc);
        videoRootView = viewPagerRootView.findViewById(R.id.rl_video);
        // Reads the scroll view height, which is non-zero only after layout, so the news viewport
        // matches one screen of the scroll view.
        setNewsLayoutHeight();
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // With a connection it retries the news path; without one it hands off to
                // NetworkUtils.connectNetworkDirect.
                if (isConnectNetwork) {
                    loadNews();
                } else {
                    NetworkUtils.connectNetworkDirect(getActivity());
                }
            }
        });
    }

    @Override
    protected void loadNews() {
        // Called from every scroll. Any exception is swallowed, so a failure in news setup cannot
        // break the scroll listener.
        try {
            // News shows only when it is not hidden by settings, weather news is enabled, and the
            // banner check is off; otherwise the area is hidden each time.
            if (!Utils.isHideNews(MyApplication.getContextObject())
                    && Utils.isShowWeatherNews()
                    && !Utils.isHuaWeiBannerCheck()) {
                loadUcRootView();
                showNewsView();
                getViewPagerTitleLocation();
            } else {
                hideNewsView();
            }
        } catch (Exception e) {

        }
    }


    private void hideNewsView() {
        // Safe to call before inflation: these fields are null then, and ViewUtils.setVisibility
        // receives them as they are.
        ViewUtils.setVisibility(netProgressRootView, View.GONE);
        ViewUtils.setVisibility(ucnewsLoad, View.GONE);
        ViewUtils.setVisibility(viewPagerRootView, View.GONE);
        isHideNewsView = true;
    }

    private void showNewsView() {
        // Restores only after an earlier hide. The loading row reappears only if loading has not
        // started yet.
        if (isHideNewsView) {
            isHideNewsView = false;
            ViewUtils.setVisibility(viewPagerRootView, View.VISIBLE);
            if (isStartLoadUcNews) {
                ViewUtils.setVisibility(netProgressRootView, View.VISIBLE);
                ViewUtils.setVisibility(ucnewsLoad, View.VISIBLE);
            }
        }
    }

    private void scrollToDailyPart(boolean isSmooth) {
        // Targets 8dp below the strip's bottom edge. For example, a strip bottom of 1500 px at
        // density 3 gives 1500 + 24 = 1524.
        targetY = todayTomorrowRootView.getBottom() + DeviceUtil.dip2px(8);
        if (isSmooth) {
            pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0,  targetY);
        } else {
            pullToRefreshScrollView.getRefreshableView().scrollTo(0, targetY);
        }
    }

    /**
     * Despite the name, it jumps straight to the saved offset with setScrollY and no animation.
     */
    private void scrollToBottomSlowly() {
        if (pullToRefreshScrollView != null) {
            pullToRefreshScrollView.getRefreshableView().setScrollY(scrollBottomY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible page re-checks its city and arms the reward-flag timeout.
        if (isVisible) {
            //更新天气信息
            refreshMWeatherInfo();
            delayedChangeTag();
        }
        // A city change takes priority: the page is marked refreshed and ads are reset. The voice,
        // video and ad refresh steps are skipped on this resume.
        if (cityChangeIsNeedRefreshAd) {
            isRefreshed = true;
            cityChangeNeedRefreshAd();
        } else {
            getBaseMainFragment();
            // The remaining work runs only when the parent page is not hidden, so background tabs
            // do not load ads.
            if (baseMainFragment != null && !baseMainFragment.currentFragmentIsHidden()) {
                changedVoiceState();
                showSmallAdImageView();
                toVideoWeather();
                refreshAd();
            }
        }
        // Set last, so refreshAd above still sees false after a pause and reloads ads. Ads then
        // skip visibility checks until the next pause.
        isOnResume = true;
    }

    private void refreshMWeatherInfo() {
        try {
            // Acts only when this page already has data and isSameCityName reports a different
            // city at this position. A first load goes through loadWeatherInfo instead.
            if (mWeatherInfo != null && !isSameCityName()) {
                scrollTopShowWeather();
                isRefreshed = false;
                cityChangeIsNeedRefreshAd = true;
                // Reloads the stored weather for the city now at this position from the shared
                // map. Both ad and news refreshes are deferred to later calls.
                mWeatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(position));


                loadWeatherInfo(true);
                loadBottomWeatherData();

                //更新动态背景
                WeatherType surfaceType = DynamicViewUtils.getBgWeatherType(position);
                getBaseMainFragment();
                if (baseMainFragment != null) {
                    baseMainFragment.setBgDrawerType(surfaceType, 0);
                } else {
                    if (BaseApplication.isDebug()) {
                        LogUtil.i("动态背景切换失败 baseMainFragment获取为null");
                    }
                }
                // News is refreshed lazily when its header comes near, and only if a news
                // controller already exists.
                if (ucMainControl != null) {
                    cityChangeIsNeedRefreshNews = true;
                }
            }
        } catch (Exception e) {

        }
    }

    private void refreshCity() {
        if (ucMainControl != null) {
            // The location array is ordered [lat, lon, name], while CityInfoBasic takes name, then
            // the second value, then the first. The parsing order below follows that.
            ucMainControl.refreshCity(mWeatherInfo.getBasicInfo().getCity());
            String[] location = getUcNewsAddress();
            //城市改变后更新位置信息 lat  lon
            CityInfoBasic cityInfoBasic = new CityInfoBasic(location[2], Float.valueOf(location[1]), Float.valueOf(location[0]));
            ViewModelProviders.of(this).get(CityInfoModel.class).getCityInfoMutableLiveData().postValue(cityInfoBasic);
        }
    }


    @Override
    public void updateShareBitmapCache() {
        // Only the currently shown city publishes its views to the static share slots, so sharing
        // captures the page the user sees.
        if(position == AppConstant.StaticVariable.currentCityIndex){
            com.lu.AppConstant.StaticVairable.shareViewHourForeast = weatherPredLayout;
            com.lu.AppConstant.StaticVairable.shareViewDailyForecast = multiDayForecastRootView;
            com.lu.AppConstant.StaticVairable.shareTodayTomorrowLayout = todayTomorrowRootView;
        }
    }


    private void refreshAd() {
        // Runs only on the visible page after a pause (isOnResume is still false inside onResume)
        // and when native ads are allowed. The top banner reloads only if the last initTopAd call
        // left its flag false.
        if (isVisible && !isOnResume && !AdHideUtils.getInstance().isHideAllNativeAd()) {
            initMiddleAd();
            if (!isLoadTopBannerAd) {
                initTopAd();
            }
        }
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the page becomes visible it re-checks the city first, so the ad refresh below
        // sees an up-to-date cityChangeIsNeedRefreshAd.
        refreshMWeatherInfo();
        changedVoiceState();
        showSmallAdImageView();
        if (isVisible && ucMainControl != null) {
            ucMainControl.unRegisterListener();
        }

        // Tells MainActivity whether the news or video tab was in front on this page.
        setMainActivityShowNewsBottom();
        //城市更新要更新广告
        if (cityChangeIsNeedRefreshAd) {
            cityChangeNeedRefreshAd();
        }

        // Restarts the national flipper when visible, except on low-end phones, where it never
        // runs.
        if (vfWeatherAllCountry != null && !vfWeatherAllCountry.isFlipping() && !com.lu.AppConstant.StaticVairable.isLowPhone) {
            vfWeatherAllCountry.startFlipping();
        }

        if (autoScrollViewFlipper != null && !autoScrollViewFlipper.isFlipping()) {
            autoScrollViewFlipper.startFlipping();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Flippers stop while the page is hidden. Pending reward flags are dropped so a reward
        // finished elsewhere cannot open this page's content.
        if (vfWeatherAllCountry != null
                && vfWeatherAllCountry.isFlipping() && !com.lu.AppConstant.StaticVairable.isLowPhone) {
            vfWeatherAllCountry.stopFlipping();
        }
        if (autoScrollViewFlipper != null && autoScrollViewFlipper.isFlipping()) {
            autoScrollViewFlipper.stopFlipping();
        }
        clickToFortyWeatherForRewardVideo = false;
        clickToMoreWeatherForRewardVideo = false;
    }

    private void changedVoiceState() {
        // Compares against the literal status string, so any other value, including null, counts
        // as not playing.
        boolean playing = "PLAYING".equals(AnnouncerController.get().getServiceStatus());
        setVoiceImgState(VoicePlayService.isPlayVoice && playing, playing);
    }

    /**
     * voicePlaying controls the bubble and playing controls the icon. They can differ, for example
     * when the announcer plays while the service flag is false: the icon shows playing and the
     * bubble stays hidden.
     */
    private void setVoiceImgState(boolean voicePlaying, boolean playing) {
        if (voiceImg == null || voiceBubbleText == null) {
            return;
        }
        // The bubble background is set once, lazily, from the application context.
        if (voiceBubbleText.getBackground() == null) {
            voiceBubbleText.setBackground(
                    ContextCompat.getDrawable(MyApplication.getContextObject(), R.drawable.icon_voice_bubble));
        }
        ViewUtils.setVisibility(voiceBubbleText, voicePlaying ? View.VISIBLE : View.GONE);
        voiceImg.setBackgroundResource(playing ? R.drawable.voice_playing : R.drawable.weather_voice);
    }


    @Override
    public void onPause() {
        super.onPause();
        isOnResume = false;
        // The banner is told to pause here, and the same call is repeated on destroy.
        if (mainBannerAd != null) {
            mainBannerAd.onPauseOrDestroy();
        }
    }

    @Override
    public void onDestroy() {
        // Cleanup failures are swallowed, so super.onDestroy always runs.
        try {
            voiceBinder = null;
            if (ucMainControl != null) {
                ucMainControl.onDestroy();
            }
            if (autoScrollViewFlipper != null) {
                autoScrollViewFlipper.onDestroy();
            }
            if (mainBannerAd != null) {
                mainBannerAd.onPauseOrDestroy();
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }


    protected void initTopAd() {
        // Skips while the bottom news is pinned to the top and before the banner container is
        // bound.
        if (adTopBannerRootLayout == null || isUcNewsViewPagerSclollTop) {
            return;
        }
        // Clearing the flag while online lets refreshAd call initTopAd again on a later resume.
        if (isConnectNetwork) {
            isLoadTopBannerAd = false;
        }
        loadTopBannerAd();
        if (sideAdsIsLoad) {
            sideAdsIsLoad = false;
            loadSideAds();
        }

    }

    private void loadTopBannerAd() {
        // Any of these conditions hides the banner, and going offline hides it too. The flag
        // isLoadTopBannerAd is left as it was.
        if (AdUtils.isHideWeatherFirstPageAd() || AdHideUtils.getInstance().isHideAllNativeAd() || AdUtils.isForeverHideWeatherPartAd() || !isConnectNetwork) {
            ViewUtils.setVisibility(adTopBannerRootLayout, View.GONE);

            return;
        }

        // Outside the resume path the banner reloads only if its top is inside the visible band. A
        // banner scrolled off screen keeps its current ad.
        if (!isOnResume && adTopBannerLayout != null) {
            adTopBannerLayout.getLocationOnScreen(adViewLocation);
            if (!isNeedRefreshAd(adViewLocation[1], adTopBannerLayout)) {
                return;
            }
        }
        if (adTopBannerLayout == null) {
            adTopBannerLayout = (LinearLayout) adTopBannerRootLayout.findViewById(R.id.adLayout);
        }
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null && adTopBannerLayout != null) {
            // The banner controller is created once per fragment. A click hides the whole banner
            // area until something shows it again.
            if (mainBannerAd == null) {
                mainBannerAd = new MainBannerAd2(this, adTopBannerLayout, adTopBannerRootLayout);
                MainBannerAd2.BannerAdListener bannerAdListener = new MainBannerAd2.BannerAdListener() {
                    @Override
                    public void onBannerAdClicked() {
                        ViewUtils.setVisibility(adTopBannerRootLayout, View.GONE);
                    }
                };
                mainBannerAd.setBannerAdListener(bannerAdListener);
            }
            mainBannerAd.load(position);
        }
    }

    @Override
    protected void initViewHeight() {
        pullToRefreshScrollView.setOnMySizeChanged(new PullToRefreshScrollView.onMySizeChanged() {
            @Override
            public void onMySizeChanged() {
                // Called whenever the scroll view changes size, so the first screen keeps filling
                // the viewport after text size or network banner changes.
                resetTodayTomorrowParams();
            }
        });
    }

    private void resetTodayTomorrowParams() {
        int dayworldheight = pullToRefreshScrollView.getHeight();
        int dialheight = (int) MyApplication.getApplication().getResources().getDimension(R.dimen.weather_today_tommorrow_heigh_72);
        // Only the MAX text size selects the 107 dimension; every other size keeps the 72 one.
        if (TextSizeManager.textSizeType == TextSizeManager.TextSizeType.SMALL || TextSizeManager.textSizeType == TextSizeManager.TextSizeType.MIDDLE) {
            dialheight = (int) MyApplication.getApplication().getResources().getDimension(R.dimen.weather_today_tommorrow_heigh_72);
        } else if (TextSizeManager.textSizeType == TextSizeManager.TextSizeType.LARGE) {
            dialheight = (int) MyApplication.getApplication().getResources().getDimension(R.dimen.weather_today_tommorrow_heigh_72);
        } else if (TextSizeManager.textSizeType == TextSizeManager.TextSizeType.MAX) {
            dialheight = (int) MyApplication.getApplication().getResources().getDimension(R.dimen.weather_today_tommorrow_heigh_107);
        }
        ViewGroup.LayoutParams params1 = firstPageTopHalfRootView.getLayoutParams();
        NetMobileUtils mobileUtils = new NetMobileUtils(MyApplication.getContext());
        // Offline, the no-network hint takes 30dp more. For example, a 2000 px scroll view, 216 px
        // strip and 165 px title offset give 1619 px online, or 1529 px offline.
        if (!mobileUtils.isConnectedWIFI() && !mobileUtils.isConnectedMobile()) {
            params1.height = dayworldheight - dialheight - DeviceUtil.dip2px(30)- maxTitleOffsetY;
        } else {
            params1.height = dayworldheight - dialheight - maxTitleOffsetY;
        }
        firstPageTopHalfRootView.setLayoutParams(params1);
        ViewGroup.LayoutParams todaytormmLp = todayTomorrowRootView.getLayoutParams();
        todaytormmLp.height = dialheight;
        todayTomorrowRootView.setLayoutParams(todaytormmLp);
    }

    @Override
    public void destroyView(boolean destroy) {
        // Only marks data unprepared; the view tree stays cached for the next onCreateView.
        isPrepared = false;
    }


    @Override
    protected void loadWeatherInfo(boolean isRefresh) {
        try {
            // Starts a background lookup, so cityInfo may still be unset while the rest of this
            // method and getUcNewsAddress run.
            getCityInfo();
            if (mWeatherInfo != null) {
                //设置当前时间
                setRefreshTime();
                //设置实况天气
                setCurrentWeather();
                //设置Aqi
                setAqiInfo();
                //设置预警信息
                setAlarmsInfo();
                //设置降雨预报
                setFutureHourWeathr();
                //设置服装
                setDerssViewVisible();
                //设置今天和明天的天气
                setTodayTomorrowWeather();
                // Shows every section hidden by setWeatherViewInVisible. Missing data only makes
                // them INVISIBLE, so the layout keeps its size.
                setWeatherViewVisible();
            } else {
                setWeatherViewInVisible();
            }
            isPrepared = true;
            // An initial or explicit refresh passes true and skips refreshDataAndUI. Other calls
            // on the visible page trigger a data refresh even if binding threw.
            if (isVisible && !isRefresh) {
                refreshDataAndUI();
            }
            // Fetches the supported city list once per process; the news location choice depends
            // on it.
            getUcCityNames();
            ShortcutBadgerHelper.getShortcutBadgerHelper(MyApplication.getContextObject()).dissMisCutBadger();
        } catch (Exception e) {
            // Binding errors are logged with the full throwable, not rethrown.
            LogUtil.i("异常了：" + MyExceptionHandler.getThrowableDetail(e));
            if (isVisible && !isRefresh) {
                refreshDataAndUI();
            }
        }


    }


    /**
     * Needs the inflated stub and current weather info. It updates the hourly views, daily
     * pillars, indices, guide and life index in that order.
     */
    private void loadBottomWeatherData() {
        hour24RootView.updateWeather(mWeatherInfo, null, position);
        weatherPredLayout.update(mWeatherInfo);
        setMultDaysShow();
        setMeteoroItemView();
        showMultGuide();
        setLifeIndex();
        // Only the default city page may show the new-background dialog.
        if (AppConstant.StaticVariable.defaultCityIndex == position) {
            DynamicViewUtils.showNewWeatherBgDialog(getActivity());
        }
    }

    private void setMeteoroItemView() {
        NowInfo nowInfo = mWeatherInfo.getNowInfo();
        // Fills three rows: feels-like temperature, wind direction with its scale and a fixed
        // suffix, and humidity as a percentage.
        setMeteoroItemView(meteoroRoot, R.id.meteoroLine1, getString(R.string.meteoro_fl), nowInfo.getFl() + "℃");
        setMeteoroItemView(meteoroRoot, R.id.meteoroLine2, Utils.getWindDir(nowInfo.getDir()), nowInfo.getSc() + "级");
        setMeteoroItemView(meteoroRoot, R.id.meteoroLine3, getString(R.string.meteoro_hum), nowInfo.getHum() + "%");
    }

    /**
     * Each row layout reuses the same tv_title and tv_describe ids, so rows are told apart by
     * their container id.
     */
    private void setMeteoroItemView(View view, int lineId, String title, String describe) {
        View line = view.findViewById(lineId);
        ((TextView) line.findViewById(R.id.tv_title)).setText(title);
        ((TextView) line.findViewById(R.id.tv_describe)).setText(describe);
    }


    private void setAlarmsInfo() {
       // When weather info is missing, the previous list is kept and shown again.
       if(mWeatherInfo!=null){
           alarmsInfoList = mWeatherInfo.getAlarmsInfoList();
       }
        if (Utils.isHuaWeiBannerCheck()) {
            ViewUtils.setVisibility(customAlarmsView, View.GONE);
            return;
        }
        // Shown only when the first alarm has text; otherwise the alarm view is removed from
        // layout.
        if (alarmsInfoList != null
                && alarmsInfoList.get(0) != null
                && !TextUtils.isEmpty(alarmsInfoList.get(0).getTxt())) {
            customAlarmsView.setDataList(this.alarmsInfoList);
            customAlarmsView.setVisibility(View.VISIBLE);
        } else {
            ViewUtils.setVisibility(customAlarmsView, View.GONE);
        }
    }


    private void setLifeIndex() {
        try {
            if (module == null) {
                module = new SuggestionNewModule2(getActivity(), lifeIndexRootView);
            }
            module.setSuggestionInfo(mWeatherInfo.getSuggestionInfo());
            module.init();
            ViewUtils.setVisibility(lifeIndexRootView, View.VISIBLE);
        } catch (Exception e) {

            ViewUtils.setVisibility(lifeIndexRootView, View.GONE);
        }
    }

    /**
     * 刷新设置时间天气信息
     */
    private void setRefreshTime() {
        BasicInfo basicInfo = mWeatherInfo.getBasicInfo();
        Date date;
        // A refresh time of 0 means no local refresh was recorded, so the server's location time
        // string is parsed instead.
        if (mWeatherInfo.getRefreshTime() == 0) {
            date = DateUtils.parseDateYYYYMMDDHHmm(basicInfo.getLoc());
        } else {
            date = new Date(mWeatherInfo.getRefreshTime());
        }
        // Times from today show hours and minutes only; older ones also show month and day, for
        // example "update time 09:30" versus "update time 06-14 09:30".
        if (DateUtils.isTodayServerTimer(date)) {
            pullToRefreshScrollView.getLoadingLayoutProxy().setPullLabel(getString(R.string.update_time) + " " + DateUtils.formatDateHHmm(date));
        } else {
            pullToRefreshScrollView.getLoadingLayoutProxy().setPullLabel(getString(R.string.update_time) + " " + DateUtils.formatDateMMDDHHmm(date));
        }
    }

    /**
     * 设置实况天气
     */
    private void setCurrentWeather() {
        nowInfo = mWeatherInfo.getNowInfo();
        String currentPhoneType = DeviceUtil.getMobileName();
        // Devices whose model name contains this literal get fixed 80 and 32 sizes instead of the
        // shared temperature font.
        if (!TextUtils.isEmpty(currentPhoneType) && currentPhoneType.contains("bac-al00")) {
            FontUtils.setTextSize(currentWeatherTmp, 80);
            FontUtils.setTextSize(currentWeatherUnit, 32);
        } else {
            FontUtils.get().setCurrentTempFont(currentWeatherTmp);
            FontUtils.get().setCurrentTempFont(currentWeatherUnit);
        }
        if (nowInfo != null) {
            currentWeatherTmp.setText(nowInfo.getTmp());
            currentWeather.setText(Utils.getWeatherWord(MyApplication.getContextObject(), nowInfo.getCode()));
            ViewUtils.setVisibility(currentWeatherRootView, View.VISIBLE);
            StringBuffer buffer = new StringBuffer();
            buffer.append(nowInfo.getDir()).append(nowInfo.getSc());
            // The wind unit resource is appended unless the scale text equals this fixed literal.
            // Humidity follows after two spaces.
            if (!"微风".equals(nowInfo.getSc())) {
                buffer.append(MyApplication.getApplication().getResources().getString(R.string.wind_unit));
            }
            buffer.append("  ").append(MyApplication.getApplication().getResources().getString(R.string.hum))
                    .append(nowInfo.getHum()).append("%");
            tvWindHum.setText(buffer.toString());
        } else {
            // Missing current data hides the block but keeps its space, so the layout below does
            // not jump.
            ViewUtils.setVisibility(currentWeatherRootView, View.INVISIBLE);
        }
    }

    private void setTodayTomorrowWeather() {
        BaseArrayList<DailyForecastInfo> dailyForecastInfoList = mWeatherInfo.getDailyForecastInfoList();
        try {
            // Needs at least three entries, so today and tomorrow can be read at todayPos and
            // todayPos + 1. Any exception, including an out-of-range index, makes the strip
            // INVISIBLE.
            if (dailyForecastInfoList != null && dailyForecastInfoList.size() > 2) {
                //今天在逐日预报中的位置
                todayPos = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(mWeatherInfo);
                todayForecastInfo = dailyForecastInfoList.get(todayPos);
                todayHighLowTmp.setText(todayForecastInfo.getMax() + "/"
                        + todayForecastInfo.getMin() + "℃");
                todayWeather.setText(getWeatherWord(todayForecastInfo));
                ivTodayWeather.setImageResource(AqiUtils.getWeatherImgId(todayForecastInfo.getCode_d()));

                tomorrowForecastInfo = dailyForecastInfoList.get(todayPos + 1);
                tomorrowHighLowTmp.setText(tomorrowForecastInfo.getMax() + "/"
                        + tomorrowForecastInfo.getMin() + "℃");
                tomorrowWeather.setText(getWeatherWord(tomorrowForecastInfo));
                ivTomorrowWeather.setImageResource(AqiUtils.getWeatherImgId(tomorrowForecastInfo.getCode_d()));

                // Re-fits the condition text now that both strings are known.
                toFitWeatherTextSize();

                try {
                    double aqi = dailyForecastInfoList.get(todayPos).getAvgAQI();
                    // An average AQI of 0 or NaN counts as missing. Throwing into the local catch
                    // reuses the hide branch, so today's text is hidden without affecting the rest
                    // of the strip.
                    if (aqi != 0 && !Double.isNaN(aqi)) {
                        todayAqiText.setText(AqiUtils.getAqiString(getActivity(), (int) aqi));
                        ViewUtils.setVisibility(todayAqiText, View.VISIBLE);
                    } else {
                        throw new Exception();
                    }
                } catch (Exception e) {
                    ViewUtils.setVisibility(todayAqiText, View.GONE);
                }

                // Tomorrow's AQI is checked the same way, independently, so one missing value does
                // not hide the other.
                try {
                    double aqi = dailyForecastInfoList.get(todayPos + 1).getAvgAQI();
                    if (aqi != 0 && !Double.isNaN(aqi)) {
                        tomorrowAqiText.setText(AqiUtils.getAqiString(getActivity(), (int) aqi));
                        ViewUtils.setVisibility(tomorrowAqiText, View.VISIBLE);
                    } else {
                        throw new Exception();
                    }
                } catch (Exception e) {
                    ViewUtils.setVisibility(tomorrowAqiText, View.GONE);
                }

                ViewUtils.setVisibility(todayTomorrowRootView, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(todayTomorrowRootView, View.INVISIBLE);
            }
        } catch (Exception e) {
            ViewUtils.setVisibility(todayTomorrowRootView, View.INVISIBLE);
        }
    }

    private void setFutureHourWeathr() {
        try {
            // Foreign cities never show the minute rain view. Any failure while feeding it data
            // also hides it.
            if (isForeigncity()) {
                setRadarMapAndHourRainViewVisible(View.GONE);
            } else {
                // The rain view receives the whole weather info, and the radar report is triggered
                // only on this branch.
                nextHourRainView.setWeatherInfo(mWeatherInfo);
                setRadarMapAndHourRainViewVisible(View.VISIBLE);
                WeatherRadarStyleManager.getInstance().showReportBeiYe();
            }
        } catch (Exception e) {
            setRadarMapAndHourRainViewVisible(View.GONE);
        }
    }

    private void setRadarMapAndHourRainViewVisible(int visible) {
        if (visible == View.VISIBLE) {
            ViewUtils.setVisibility(nextHourRainView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(nextHourRainView, visible);
        }
    }

    private void setAqiInfo() {
        AqiInfo aqiInfo = mWeatherInfo.getAqiInfo();
        if (!Utils.isHuaWeiBannerCheck() && aqiInfo != null) {
            int aqi = WeatherUtils.getAqiInt(aqiInfo);
            // An AQI of 0 hides the block. The text below is still set, but the block is not shown
            // again because the check at the end requires a non-zero AQI.
            if (aqi == 0) {
                ViewUtils.setVisibility(aqiDetailLayout, View.GONE);
            } else {
                aqiIconView.setImageResource(WeatherUtils.getAqiDrawId(aqi));
            }
            String qlty = WeatherUtils.getAqiQlty(MyApplication.getContextObject(), aqi);
            // Labels longer than two characters go on a second line, for example "75\n" followed
            // by the label. Shorter labels stay on one line after a space.
            if (qlty.length() > 2) {
                aqiTextView.setText(aqi + "\n" + qlty);
            } else {
                aqiTextView.setText(aqi + " " + qlty);
            }
            if (aqi != 0) {
                ViewUtils.setVisibility(aqiDetailLayout, View.VISIBLE);
            }
        } else {
            ViewUtils.setVisibility(aqiDetailLayout, View.GONE);
        }
    }
    /**
     * 获取天气文字
     */
    public static String getWeatherWord(DailyForecastInfo dailyForecastInfo) {

        String dayWeather = Utils.getWeatherWord(MyApplication.getContext(), dailyForecastInfo.getCode_d());
        String nightWeather = Utils.getWeatherWord(MyApplication.getContext(), dailyForecastInfo.getCode_n());
        return WeatherUtils.getWeatherChangeStr(dayWeather, nightWeather);
    }


    public void initMiddleAd() {

        // Returns when native ads are hidden, news is pinned, or the stub is not inflated. Only
        // the hidden-ads case also removes the three slots from layout.
        if (AdHideUtils.getInstance().isHideAllNativeAd() || isUcNewsViewPagerSclollTop || adHour24MultsDayForecastRootLayout == null) {
            if (AdHideUtils.getInstance().isHideAllNativeAd() && adHour24MultsDayForecastRootLayout != null) {
                ViewUtils.setVisibility(adHour24MultsDayForecastRootLayout, View.GONE);
                ViewUtils.setVisibility(adMultsDayForecastAqiRootLayout, View.GONE);
                ViewUtils.setVisibility(adLifeIndexNewsRootLayout, View.GONE);
            }
            return;
        }
        // Slots already loaded are marked for reload only if their top is inside the visible band;
        // slots off screen keep their current ad.
        if (!isLoadHourMultsDayCustAd && adHour24MultsDayForecastRootLayout != null) {
            adHour24MultsDayForecastRootLayout.getLocationOnScreen(adViewLocation);
            isRePortHourMultsDayCustAd = isNeedRefreshAd(adViewLocation[1], adHour24MultsDayForecastRootLayout);
        }
        if (!isLoadMultsDayCustAqiAd && adMultsDayForecastAqiRootLayout != null) {
            adMultsDayForecastAqiRootLayout.getLocationOnScreen(adViewLocation);
            isRePortMultsDayCustAqiAd = isNeedRefreshAd(adViewLocation[1], adMultsDayForecastAqiRootLayout);
        }
        if (!isLoadLifeIndexNewsAd && adLifeIndexNewsRootLayout != null) {
            adLifeIndexNewsRootLayout.getLocationOnScreen(adViewLocation);
            isRePortLifeIndexNewsAd = isNeedRefreshAd(adViewLocation[1], adLifeIndexNewsRootLayout);
        }
        // Loads happen after all three measurements, so one slot's load cannot shift the others
        // before they are measured.
        if (isRePortHourMultsDayCustAd) {
            loadHourMultsDayCustAd();
        }
        if (isRePortMultsDayCustAqiAd) {
            loadMultsDayCustAqiRootAd();
        }
        if (isRePortLifeIndexNewsAd) {
            loadLifeIndexNewsAd();
        }
    }

    private void loadHourMultsDayCustAd() {
        try {
            if (adHour24MultsDayForecastRootLayout != null) {
                // Both flags are cleared before loading, so scroll callbacks that arrive during
                // the load do not request the slot again.
                isLoadHourMultsDayCustAd = false;
                isRePortHourMultsDayCustAd = false;
                // isCanRefreshAdTParameter receives the previous parameter and decides whether a
                // new fetch is allowed yet; if it refuses, the slot keeps its ad.
                if (com.lu.figerflyads.utils.Utils.isCanRefreshAdTParameter(hourMultsAdParameter)) {
                    load24HourMultsWeatherBigAd();
                }
            }
        } catch (Exception e) {
            ViewUtils.setVisibility(adHour24MultsDayForecastRootLayout, View.GONE);
        }
    }

    private void load24HourMultsWeatherSmallAd() {
        if (hourMultsDayCustAdsInfo == null) {
            hourMultsDayCustAdsInfo = NativeAdsInfoUtils.getCommonSmalPicInfo(getActivity(), "首页头条广告位模块");
        }
        hourMultsAdParameter = AdParameterUtils.getWeatherTopAdParameter();
        loadAd(adHour24MultsDayForecastRootLayout, hourMultsDayCustAdsInfo, hourMultsAdParameter, "首页头条广告位模块");
    }

    private void load24HourMultsWeatherBigAd() {
        // The native view holder is built once for the slot. The parameter is rebuilt on every
        // load.
        if (hourMultsDayCustAdsInfo == null) {
            hourMultsDayCustAdsInfo = NativeAdsInfoUtils.getCommonBigPicAdsInfo(getActivity(), "首页头条广告位模块");
        }
        hourMultsAdParameter = AdParameterUtils.getHour2MultDayWeatherAdParameter();
        loadAd(adHour24MultsDayForecastRootLayout, hourMultsDayCustAdsInfo, hourMultsAdParameter, "首页头条广告位模块");
    }

    private void loadMultsDayCustAqiRootAd() {
        try {
            if (adMultsDayForecastAqiRootLayout != null) {
                // Same flag clearing and parameter check as the top middle slot, here for the slot
                // between the daily forecast and the AQI area.
                isLoadMultsDayCustAqiAd = false;
                isRePortMultsDayCustAqiAd = false;
                if (com.lu.figerflyads.utils.Utils.isCanRefreshAdTParameter(multsDayAqiParameter)) {
                    if (multsDayCustAqiAdsInfo == null) {
                        multsDayCustAqiAdsInfo = NativeAdsInfoUtils.getCommonBigPicAdsInfo(getActivity(), "首页单独广告位模块");
                    }
                    multsDayAqiParameter = AdParameterUtils.getWeatherMiddleAdParameter("首页原生大图1");
                    loadAd(adMultsDayForecastAqiRootLayout, multsDayCustAqiAdsInfo, multsDayAqiParameter, "首页原生大图1");
                }
            }
        } catch (Exception e) {
            ViewUtils.setVisibility(adMultsDayForecastAqiRootLayout, View.GONE);
        }
    }

    private void loadLifeIndexNewsAd() {
        try {
            if (adLifeIndexNewsRootLayout != null) {
                // Same flow for the slot between the life index and the news area.
                isLoadLifeIndexNewsAd = false;
                isRePortLifeIndexNewsAd = false;
                if (com.lu.figerflyads.utils.Utils.isCanRefreshAdTParameter(lifeIndexAdParameter)) {
                    if (lifeIndexNewsAdsInfo == null) {
                        lifeIndexNewsAdsInfo = NativeAdsInfoUtils.getCommonBigPicAdsInfo(getActivity(), "首页生活指数和新闻之间广告位");
                    }
                    lifeIndexAdParameter = AdParameterUtils.getWeatherBottomAdParameter();
                    loadAd(adLifeIndexNewsRootLayout, lifeIndexNewsAdsInfo, lifeIndexAdParameter, "首页生活指数和新闻之间广告位");
                }
            }
        } catch (Exception e) {
            ViewUtils.setVisibility(adLifeIndexNewsRootLayout, View.GONE);
        }
    }

    private void loadAd(RelativeLayout adLayout, NativeAdsInfo nativeAdsInfo
            , AdParameter parameter, String adName) {
        // A new BannerAd is created for each load request. Without an attached activity the slot
        // is hidden rather than loaded.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            BannerAd bannerAd = new BannerAd();
            bannerAd.load(mainActivity, nativeAdsInfo, parameter, adLayout, false, adName);
            changeAdtextSize(nativeAdsInfo);
        } else {
            ViewUtils.setVisibility(adLayout, View.GONE);
        }
    }

    /**
     * 自定义广告 更改text
     */
    private void changeAdtextSize(NativeAdsInfo mNativeAdsInfo) {
        if (mNativeAdsInfo != null) {
            // MAX uses 20, LARGE 18, and SMALL and MIDDLE 16. Any other size type leaves the
            // description text as it is.
            switch (TextSizeManager.textSizeType) {
                case MAX:
                    TextSizeUtils.setTextSize_20(mNativeAdsInfo.getDescriptionView());
                    break;
                case LARGE:
                    TextSizeUtils.setTextSize_18(mNativeAdsInfo.getDescriptionView());
                    break;
                case SMALL:
                case MIDDLE:
                    TextSizeUtils.setTextSize_16(mNativeAdsInfo.getDescriptionView());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 注册广播
     */
    private void registerBroadCast() {
        // Read-mode changes only reload the web video. Text-size changes re-run every sizing step,
        // so each view picks up new sizes and margins.
        ConfigChangeListener configChangeListener = new ConfigChangeListener(this);
        configChangeListener.registerReceiver(new ConfigChangeListener.ReadModeListener() {

            @Override
            public void onChangeReadMode() {
                updateVideo();
            }
        }, new ConfigChangeListener.TextSizeListener() {
            @Override
            public void onChangeTextSize() {
                // The bottom area is redrawn only if the stub was inflated; hour24RootView is
                // still null before that.
                if (hour24RootView != null) {
                    hour24RootView.updateWeather(mWeatherInfo, null, position);
                    multiDayForecastView.update(dailyForecastInfos, todayPos);
                    multiDayForecastView.setVisibility(View.VISIBLE);
                    setLifeIndex();
                    updateVideo();
                    modifyWeatherBottomViewSize();
                }

                // First-screen parts, ad text and the strip height are recomputed in every case,
                // because they exist from onCreateView on.
                setAlarmsInfo();
                modifyFirstScreenViewSize();
                loadSideAds();
                changeAdtextSize(hourMultsDayCustAdsInfo);
                changeAdtextSize(multsDayCustAqiAdsInfo);
                changeAdtextSize(lifeIndexNewsAdsInfo);
                resetTodayTomorrowParams();
                initNationWeatherData();
            }
        });
    }

    private void updateVideo() {
        // Reloads only on the visible page and only after the web video helper exists.
        if (isVisible && webVideoUtils != null) {
            webVideoUtils.reload();
        }
    }

    private void vipChange() {
        if (mWeatherInfo != null) {
            // A pending 40-day tap opens the page once membership changes, and the flag is cleared
            // first so it runs once.
            if (clickToFortyWeatherForRewardVideo) {
                clickToFortyWeatherForRewardVideo = false;
                toFortyActivity();
            }
            // The multi-day list is re-trimmed only after the stub is inflated, because
            // setMultDaysShow writes into its views.
            if (multiDayForecastRootView != null) {
                setMultDaysShow();
            }

            setNoAdViewShow();
            setAllAdDisplayStatus();
            // Home screen widgets are refreshed through the shared widget helper when one is
            // registered.
            updateWidget();
        }

    }

    private void updateWidget() {
        if (AppConstant.StaticVariable.appWidgetUtils != null) {
            AppConstant.StaticVariable.appWidgetUtils.updateWidget();
        }
    }

    private void setAllAdDisplayStatus() {
        // 天气首页的所有横幅广告，包括顶部，中部，底部
        if (AdHideUtils.getInstance().isHideAllNativeAd()) {
            ViewUtils.setVisibility(adTopBannerRootLayout, View.GONE);
            ViewUtils.setVisibility(adHour24MultsDayForecastRootLayout, View.GONE);
            ViewUtils.setVisibility(adMultsDayForecastAqiRootLayout, View.GONE);
            ViewUtils.setVisibility(adLifeIndexNewsRootLayout, View.GONE);
        } else {
            ViewUtils.setVisibility(adHour24MultsDayForecastRootLayout, View.VISIBLE);
            ViewUtils.setVisibility(adMultsDayForecastAqiRootLayout, View.VISIBLE);
            ViewUtils.setVisibility(adLifeIndexNewsRootLayout, View.VISIBLE);
            // Re-arms loadSideAds, so initTopAd below calls it again.
            sideAdsIsLoad = true;
            initMiddleAd();
            initTopAd();
        }
    }

    /**
     * 隐藏顶部横幅广告
     */
    private void hideTopBannderSideTopAd() {
        // Hides the top banner and rechecks the no-ad icon. The side and middle slots are left
        // unchanged.
        ViewUtils.setVisibility(adTopBannerRootLayout, View.GONE);
        setNoAdViewShow();
    }

    /**
     * 设置逐日预报展示
     */
    private void setMultDaysShow() {
        // Missing weather info or an empty daily list removes the whole multi-day section.
        if (mWeatherInfo == null) {
            ViewUtils.setVisibility(multiDayForecastRootView, View.GONE);
            return;
        }
        currentDailyForecastInfos = mWeatherInfo.getDailyForecastInfoList();
        if (currentDailyForecastInfos == null || currentDailyForecastInfos.size() == 0) {
            ViewUtils.setVisibility(multiDayForecastRootView, View.GONE);
            return;
        }
        ViewUtils.setVisibility(multiDayForecastRootView, View.VISIBLE);

        isShowFifteenWeather();
        if (dailyForecastInfos == null) {
            dailyForecastInfos = new BaseArrayList<>();
        } else {
            dailyForecastInfos.clear();
        }
        //不能看15日天气时只展示前8天
        if (isShowFifteenWeather) {
            if (currentDailyForecastInfos != null) {
                dailyForecastInfos.addAll(currentDailyForecastInfos.getArrayList());
            }
        } else {
            // Without the fifteen-day right, only the first 8 entries are kept. For example, 15
            // entries become 8, while 6 entries stay 6.
            if (currentDailyForecastInfos != null && currentDailyForecastInfos.size() > 8) {
                for (int i = 0; i < 8; i++) {
                    dailyForecastInfos.add(currentDailyForecastInfos.get(i));
                }
            } else {
                dailyForecastInfos.addAll(currentDailyForecastInfos.getArrayList());
            }
        }
        if (multiDayForecastView != null && dailyForecastInfos != null) {
            multiDayForecastView.update(dailyForecastInfos, todayPos);
            ViewUtils.setVisibility(multiDayForecastView, View.VISIBLE);
        }

        //根据状态设置vip不同的图标
        if (UserInfo.Vip_Status == 1) {
            Drawable drawable = MyApplication.getApplication().getResources().getDrawable(R.drawable.vip);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            multiDayForecastTitle.setCompoundDrawables(null, null, drawable, null);
        } else if (UserInfo.Vip_Status == 2) {
            Drawable drawable = MyApplication.getApplication().getResources().getDrawable(R.drawable.vip_out_time);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            multiDayForecastTitle.setCompoundDrawables(null, null, drawable, null);
        } else {
            multiDayForecastTitle.setCompoundDrawables(null, null, null, null);
        }
        // The fifteen-day title appears only when the right is held and the list has more than 8
        // entries. The open-member row is hidden in that case.
        if (isShowFifteenWeather) {
            if (mWeatherInfo != null && mWeatherInfo.getDailyForecastInfoList() != null && mWeatherInfo.getDailyForecastInfoList().size() > 8) {
                multiDayForecastTitle.setText(R.string.fifteen_weather);
            } else {
                multiDayForecastTitle.setText(R.string.daily_forcast);

            }
            ViewUtils.setVisibility(multiDayForecastOpenMemberRootView, View.GONE);
        } else {

            multiDayForecastTitle.setText(R.string.daily_forcast);
            // 国外城市隐藏开通会员
            if (isForeigncity()) {
                ViewUtils.setVisibility(multiDayForecastOpenMemberRootView, View.GONE);
            }
        }
    }


    private void scrollChangeTitleBarBg(int scrollViewYIndex) {
        if (baseMainFragment != null && baseMainFragment.topView != null) {
            baseMainFragment.topView.setBackgroundResource(R.color.color_000000_66);
            // Title bar alpha is |y| / (scroll height - strip height), capped at 1. For example,
            // 2000 - 216 = 1784, so y = 892 gives 0.5.
            float targetMaxAlphaOffset = pullToRefreshScrollView.getHeight() - todayTomorrowRootView.getHeight();
            float alpha = Math.abs(scrollViewYIndex) / targetMaxAlphaOffset;
            alpha = Math.min(alpha, 1.0f);
            baseMainFragment.topView.setAlpha(alpha);
        }
        //更新蒙层view y轴
        if (matteMainLayout != null) {
            matteMainLayout.updateScrollY(scrollViewYIndex);
        }
        // Background alpha is y / 4 in integer math, capped at 255. For example, y = 600 gives 150
        // and y = 2000 gives 255. A negative y from pull-down overscroll is skipped, so the last
        // value is kept.
        int value = scrollViewYIndex / 4;
        if (value > 255) {
            value = 255;
        }
        if (value >= 0) {
            if (baseMainFragment != null) {
                alphaValue = value;
                baseMainFragment.setBgAlpha(value);
            }
        }
    }

    private void showSmallAdImageView() {
        if (com.lu.AppConstant.StaticVairable.bottomTableAds != null && adSmallImageView != null && adSmallImageView.getVisibility() != View.VISIBLE) {
            LanguageUtils.isChinaContainsTWUser();
        }
    }

    private boolean isShowRainForecast() {
        if (mWeatherInfo != null) {
            doubleList = mWeatherInfo.getCaiYunBean().getResult().getMinutely().getPrecipitation();
            if (doubleList != null) {
                for (Double value : doubleList) {
                    int result = value.compareTo(0.0);
                    if (result != 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void loadSideAds() {
        if (adTopRightSideRootLayout == null || adTopRightSideRootLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        adTopRightSideRootLayout.getLocationOnScreen(adViewLocation);
        if (!isNeedRefreshAd(adViewLocation[1], adTopRightSideRootLayout)) {
            return;
        }


    }

    private void setDerssViewVisible() {
        // Foreign cities hide the dress entry and anchor the small-ad column above the voice icon.
        // Otherwise the column sits above the dress entry.
        if (dressRootView != null) {
            if (isForeigncity()) {
                ViewUtils.setVisibility(dressRootView, View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adRightMiddleRootLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.tv_weather_voice);
            } else {
                ViewUtils.setVisibility(dressRootView, View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adRightMiddleRootLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.rl_garb);
            }
        }
    }

    /**
     * 加载UC封装类的主页逻辑
     */
    private void loadUcNews() {
        // START_SHOW_NEWS is posted on every call, but the news controller is created only once,
        // and only when weather info exists.
        LiveEventBus.get("WEATHER_PAGER_SHOW_STATUS").post("START_SHOW_NEWS");
        if (ucMainControl == null && mWeatherInfo != null) {
            NewsControlBeiYe.getInstance().load(new LoadNewsListener() {
                @Override
                public void startLoad() {
                    // The source type is read inside the load callback, after NewsControlBeiYe has
                    // finished loading, and only while the fragment is attached.
                    if (getActivity() != null) {
                        int type = NewsControlBeiYe.getInstance().getWeatherBottomNewsSourceType();
                        // Source type SOURCE_WEATHER_WEB shows news in a web view. Every other
                        // type goes through the native controller with coordinates.
                        if (type == NewsControlBeiYe.SOURCE_WEATHER_WEB) {
                            loadWebNews();
                        } else {
                            String[] location = getUcNewsAddress();
                            initUcNews(Double.valueOf(location[0]), Double.valueOf(location[1]), location[2], type);
                        }
                    }
                }
            });
        }
    }

    private String[] getUcNewsAddress() {
        // Prefers cityInfo's leader name, or its Chinese name when the leader name is empty. Each
        // candidate is used only if the supported-city list contains it.
        String cityName = (cityInfo == null ? null : TextUtils.isEmpty(cityInfo.getLeaderZh()) ? cityInfo.getNameChinese() : cityInfo.getLeaderZh());
        if (isUcCityNamesContainName(cityName)) {
            return new String[]{String.valueOf(cityInfo.getLat()), String.valueOf(cityInfo.getLon()), cityName};
        } else {
            String[] location = com.lu.news.utils.Utils.getLocation(MyApplication.getContextObject());
            // Next come the stored location, which must have exactly three entries, and then the
            // weather's basic city. Every returned array is ordered [lat, lon, name].
            if (location != null && location.length == 3 && isUcCityNamesContainName(location[2])) {
                return location;
            } else {
                if (mWeatherInfo != null) {
                    BasicInfo basicInfo = mWeatherInfo.getBasicInfo();
                    if (basicInfo != null && isUcCityNamesContainName(basicInfo.getCity())) {
                        return new String[]{basicInfo.getLat(), basicInfo.getLon(), basicInfo.getCity()};
                    }
                }
            }
        }
        // If no candidate is supported, including before the supported-city list has loaded, this
        // fixed triple is returned.
        return new String[]{"39.90498734", "116.4052887", "北京"};
    }

    private void loadWebNews() {
        // Runs once: the web news helper, once created, blocks repeat setup.
        if (webNewsUtils != null) {
            return;
        }
        ViewUtils.setVisibility(uCRootView, View.VISIBLE);
        webNewsUtils = new WeatherFragmentWebViewUtils(this, uCRootView, "news_tag");
        // The scroll-bottom listener is installed here because the web path has no success
        // callback; sendScrollBottomAction decides whether to pin.
        pullToRefreshScrollView.setOnScrollBottomListener(new PullToRefreshScrollView.OnScrollBottomListener() {
            @Override
            public void onScrollBottom() {
                sendScrollBottomAction();
            }
        });
        webNewsUtils.loadWebView();
        ViewUtils.setVisibility(netProgressRootView, View.GONE);
    }

    /**
     * 设置底部新闻的高度
     */
    private void setNewsLayoutHeight() {
        // The news viewport gets the full scroll view height, so once pinned it fills the visible
        // area.
        LinearLayout.LayoutParams routberLayoutParams = (LinearLayout.LayoutParams) viewPagerRootView.getLayoutParams();
        routberLayoutParams.height = getUCNewsHeight();
        viewPagerRootView.setLayoutParams(routberLayoutParams);
    }

    private void initUcNews(double lat, double lng, String city, int type) {
        try {
            // The news container is made visible before the null checks, so it shows even if setup
            // stops early. All failures are swallowed.
            ViewUtils.setVisibility(uCRootView, View.VISIBLE);
            if (getActivity() == null || uCRootView == null || pullToRefreshScrollView == null) {
                return;
            }
            UcMainView ucMainView = new UcMainView().initView(uCRootView);
            ucMainControl = new SimpleMainNewsControlProxy(type, getActivity(), ucMainView, getChildFragmentManager(), lat, lng, city);
            ucMainControl.setOnLoadChandlListener(new OnLoadChandlListener() {
                @Override
                public void onLoadChaneSuccess() {
                    // Pinning is enabled only after news loads successfully; a failed load leaves
                    // the page scrollable without pinning.
                    showUCNewsView();
                    pullToRefreshScrollView.setOnScrollBottomListener(new PullToRefreshScrollView.OnScrollBottomListener() {
                        @Override
                        public void onScrollBottom() {
                            sendScrollBottomAction();
                        }
                    });
                }

                @Override
                public void onLoadChaneFaile() {
                }
            });
            ucMainControl.setFromTag("from_table_weather");
            ucMainControl.setAppName(Utils.getShareAppName());
            ucMainControl.setAppLogo(Utils.getShareApplogo());
            ucMainControl.startLoad();
        } catch (Exception e) {

        }
    }

    /**
     * 获取UC布局高度
     */
    private int getUCNewsHeight() {
        return pullToRefreshScrollView.getHeight();
    }

    private void showUCNewsView() {
        ViewUtils.setVisibility(netProgressRootView, View.GONE);
        // The pager and its title bar are looked up and shown once. viewPagerHorizontal doubles as
        // the done marker.
        if (uCRootView != null && viewPagerHorizontal == null) {
            viewPagerHorizontal = (ViewPagerHorizontal) uCRootView.findViewById(R.id.viewPagerNews);
            ViewUtils.setVisibility(viewPagerHorizontal, View.VISIBLE);
            ucNewsTitleView = uCRootView.findViewById(R.id.flUcNewsTitle);
            ViewUtils.setVisibility(ucNewsTitleView, View.VISIBLE);
        }
    }

    /**
     * 通知主界面滑动主界面为底部新闻
     */
    private void sendScrollBottomAction() {
        // Pins only when the news header is within scrollBottomDistance of the top, for example
        // 308 px on a 1920 px screen, and news is not already pinned.
        viewPagerRootView.getLocationOnScreen(viewPagerTitleLocation);
        if (!isUcNewsViewPagerSclollTop && viewPagerTitleLocation[1] <= scrollBottomDistance) {
            viewPagerTitleLocationY = viewPagerTitleLocation[1];
            //防止scroll 后立即返回下方
            scrollBottomY = pullToRefreshScrollView.getRefreshableView().getScrollY();
            isUcNewsViewPagerSclollTop = true;
            LiveEventBus.get("WEATHER_PAGER_SHOW_STATUS").post("SHOW_NEWS");
            // Video is prepared only once news reaches the top.
            loadVideo();
            UmengUtils.onEvent(MyApplication.getContextObject(), "Home_News_FullyDisplayed");
        }
    }

    private void getViewPagerTitleLocation() {
        // Offline with the loading row shown, the no-network hint replaces the spinner, and
        // nothing is measured.
        if (!isConnectNetwork && netProgressRootView != null && netProgressRootView.getVisibility() == View.VISIBLE) {
            ucnewsNonet.setVisibility(View.VISIBLE);
            ucnewsLoad.setVisibility(View.GONE);
            return;
        }
        if (netProgressRootView != null) {
            netProgressRootView.getLocationOnScreen(viewPagerTitleLocation);
            // A header scrolled above the top returns early, so a loaded page neither restarts
            // loading nor unpins here.
            if (viewPagerTitleLocation[1] < 0) {
                return;
            }

            if (isStartLoadUcNews) {
                if (ucnewsNonet.getVisibility() == View.VISIBLE) {
                    ViewUtils.setVisibility(ucnewsNonet, View.GONE);
                    ViewUtils.setVisibility(ucnewsLoad, View.VISIBLE);
                }
                // Loading starts once the header rises above loadUCNewsDistance, that is, above
                // the bottom navigation bar. The 100 ms delay lets the current scroll pass finish
                // before the location listener is attached and news loads.
                if (viewPagerTitleLocation[1] < loadUCNewsDistance) {
                    isStartLoadUcNews = false;
                    netProgressRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initViewPagerTitleLocationChange();
                            loadUcNews();
                        }
                    }, 100);
                }
            }
            // 距离顶部高度小于loadUCNewsDistance时刷新新闻
            if (cityChangeIsNeedRefreshNews && viewPagerTitleLocation[1] < loadUCNewsDistance) {
                cityChangeIsNeedRefreshNews = false;
                refreshCity();
            }
        }
        // Unpins when the header has moved more than dp6 below its pinned y while resumed, and
        // tells the host to show the weather view again.
        if (isUcNewsViewPagerSclollTop && isOnResume && viewPagerTitleLocation[1] > viewPagerTitleLocationY + dp6) {
            isUcNewsViewPagerSclollTop = false;
            LiveEventBus.get("WEATHER_PAGER_SHOW_STATUS").post("SHOW_WEATHER");
        }
    }

    private void showMultGuide() {
        // Only the default city page shows the guide, and the preference limits it to once per
        // install.
        if (AppConstant.StaticVariable.defaultCityIndex != position) {
            return;
        }
        if (SharedPreferenceUtils.getBoolean(getContext(), IS_SHOW_MULTDAY_WEATHER_GUID, true)) {
            SharedPreferenceUtils.saveBoolean(getContext(), IS_SHOW_MULTDAY_WEATHER_GUID, false);
            multDayguideView = ((ViewStub) multiDayForecastRootView.findViewById(R.id.vs_multipledays_guide)).inflate();
            resetMultipleDaysGuide();
            multDayguideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    // Taps are counted. The second tap that passes the double-click filter starts
                    // the fade.
                    clickMultDayGuideViewCount++;
                    if (clickMultDayGuideViewCount >= 2) {
                        startHideMultDayGuideView = true;
                        setMultDayGuideViewGone();
                    }
                }
            });
        }
    }

    private void resetMultipleDaysGuide() {
        try {
            // Initial estimate until the pillar callback reports real positions. Each highlight is
            // one pillar width plus 7dp wide and starts one pillar width from the left. Three rows
            // sit 96dp down and the AQI row 120dp down.
            int width = WeatherPillarLayout.getWeatherPillarWindth();
            int textSize = WeatherPillarLayout.getTextSize();
            int dip7 = DeviceUtil.dip2px(7);
            int dip96 = DeviceUtil.dip2px(96);
            int dip120 = DeviceUtil.dip2px(120);

            View iv_day_bg = multDayguideView.findViewById(R.id.iv_day_bg);
            View iv_night_bg = multDayguideView.findViewById(R.id.iv_night_bg);
            View iv_wind_bg = multDayguideView.findViewById(R.id.iv_wind_bg);
            View iv_aqi_bg = multDayguideView.findViewById(R.id.iv_aqi_bg);

            TextView tv_day_temp = multDayguideView.findViewById(R.id.tv_day_temp);
            TextView tv_night_temp = multDayguideView.findViewById(R.id.tv_night_temp);
            TextView tv_wind = multDayguideView.findViewById(R.id.tv_wind);
            TextView tv_aqi = multDayguideView.findViewById(R.id.tv_aqi);


            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) iv_day_bg.getLayoutParams();
            layoutParams1.width = width + dip7;
            layoutParams1.setMargins(width, dip96, 0, 0);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) iv_night_bg.getLayoutParams();
            layoutParams2.width = width + dip7;
            layoutParams2.setMargins(width, dip96, 0, 0);
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) iv_wind_bg.getLayoutParams();
            layoutParams3.width = width + dip7;
            layoutParams3.setMargins(width, dip96, 0, 0);
            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) iv_aqi_bg.getLayoutParams();
            layoutParams4.width = width + dip7;
            layoutParams4.setMargins(width, dip120, 0, 0);

            // A text size of 0 or less from the pillar layout keeps the guide's own text size.
            if (textSize > 0) {
                TextSizeUtils.setTextSize(textSize, tv_day_temp, tv_night_temp, tv_wind, tv_aqi);
            }

        } catch (Exception e) {

        }
    }

    private void scrollMultDayGuide() {
        try {
            // Waits until the 24-hour show event has fired, so the guide does not fade before the
            // user scrolls to it.
            if (home24HourForecastShow && multDayguideView != null && !startHideMultDayGuideView && multiDayForecastRootView != null) {
                multiDayForecastRootView.getLocationOnScreen(adViewLocation);
                // Fades out once the section top is more than a third of the screen height above
                // the top. On a 1920 px screen that is y <= -640.
                if (adViewLocation[1] <= -DeviceUtil.getScreenHeight(MyApplication.getContextObject()) / 3) {
                    startHideMultDayGuideView = true;
                    setMultDayGuideViewGone();
                }
            }
        } catch (Exception e) {

        }
    }

    private void setMultDayGuideViewGone() {
        if (multDayguideView != null && startHideMultDayGuideView) {
            // A 500 ms fade from opaque to transparent. Only when it ends is the guide made gone
            // and released.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(500);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (multDayguideView != null) {
                        ViewUtils.setVisibility(multDayguideView, View.GONE);
                        multDayguideView = null;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            multDayguideView.startAnimation(alphaAnimation);
        }
    }

    private PillatItemView.MultidayWeatherGuideCallback getMultidayWeatherGuideCallBack() {
        return new PillatItemView.MultidayWeatherGuideCallback() {

            @Override
            public void onMultidayWeatherGuideCallback(float day_topY, float day_height, float night_topY, float night_height, float wind_topY, float wind_height, float aqi_topY, float aqi_height, float width) {
                // Positions arrive after layout and may come after the guide was released; a null
                // guide ignores them.
                if (multDayguideView != null) {
                    View iv_day_bg = multDayguideView.findViewById(R.id.iv_day_bg);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) iv_day_bg.getLayoutParams();
                    layoutParams1.topMargin = (int) day_topY;
                    layoutParams1.height = (int) day_height;
                    layoutParams1.leftMargin = (int) width;
                    layoutParams1.width = (int) width;
                    iv_day_bg.setLayoutParams(layoutParams1);

                    View iv_night_bg = multDayguideView.findViewById(R.id.iv_night_bg);
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) iv_night_bg.getLayoutParams();
                    layoutParams2.topMargin = (int) night_topY;
                    layoutParams2.height = (int) night_height;
                    layoutParams2.leftMargin = (int) width;
                    layoutParams2.width = (int) width;
                    iv_night_bg.setLayoutParams(layoutParams2);

                    View iv_wind_bg = multDayguideView.findViewById(R.id.iv_wind_bg);
                    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) iv_wind_bg.getLayoutParams();
                    layoutParams3.topMargin = (int) wind_topY;
                    layoutParams3.height = (int) wind_height;
                    layoutParams3.leftMargin = (int) width;
                    layoutParams3.width = (int) width;
                    iv_wind_bg.setLayoutParams(layoutParams3);

                    View iv_aqi_bg = multDayguideView.findViewById(R.id.iv_aqi_bg);
                    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) iv_aqi_bg.getLayoutParams();
                    layoutParams4.topMargin = (int) aqi_topY;
                    layoutParams4.height = (int) aqi_height;
                    layoutParams4.leftMargin = (int) width;
                    layoutParams4.width = (int) width;
                    iv_aqi_bg.setLayoutParams(layoutParams4);
                }
            }
        };
    }

    private void cityChangeNeedRefreshAd() {
        // The flag is cleared before the inflation check, so a page without the bottom stub
        // consumes the city change without resetting the middle slots.
        cityChangeIsNeedRefreshAd = false;
        if (adHour24MultsDayForecastRootLayout == null) {
            return;
        }
        //顶部横幅广告
        initTopAd();
        // Old ad views and their tags are dropped. The flags go back to their initial state, so
        // the slots load again through rePortAdShow as the user scrolls; initMiddleAd finds
        // nothing marked here.
        adHour24MultsDayForecastRootLayout.removeAllViews();
        adMultsDayForecastAqiRootLayout.removeAllViews();
        adLifeIndexNewsRootLayout.removeAllViews();
        adHour24MultsDayForecastRootLayout.setTag(null);
        adMultsDayForecastAqiRootLayout.setTag(null);
        adLifeIndexNewsRootLayout.setTag(null);

        isLoadHourMultsDayCustAd = true;
        isRePortHourMultsDayCustAd = false;
        isLoadMultsDayCustAqiAd = true;
        isRePortMultsDayCustAqiAd = false;
        isLoadLifeIndexNewsAd = true;
        isRePortLifeIndexNewsAd = false;
        initMiddleAd();
    }

    private boolean isNeedRefreshAd(int top, View view) {
        // True only for a top strictly inside the band. For example, with a 168 px title and a
        // 1770 px bound, 500 passes and 168 fails. The view argument is not read.
        return top > adVisibleMinHeight && top < adVisibleMaxHeight;
    }

    private void rePortAdShow() {
        // Neither loads nor counts impressions when native ads are hidden or the device is
        // offline.
        if (AdHideUtils.getInstance().isHideAllNativeAd() || !isConnectNetwork) {
            return;
        }
        // The first slot starts loading once the 24-hour section is half on screen, measured by
        // the section's own half height.
        if (isLoadHourMultsDayCustAd && hour24RootView != null) {
            hour24RootView.getLocationOnScreen(adViewLocation);
            if (adViewLocation[1] < screenHeight - hour24RootView.getHeight() / 2) {
                loadHourMultsDayCustAd();
            }
        }
        if (!isRePortHourMultsDayCustAd && adHour24MultsDayForecastRootLayout != null) {
            if (!isRePortHourMultsDayCustAd && !isLoadHourMultsDayCustAd) {
                adHour24MultsDayForecastRootLayout.getLocationOnScreen(adViewLocation);
                // An impression counts once the slot's whole height is on screen. It counts once
                // per load, and the MAX text size adds a separate event.
                if (adViewLocation[1] < screenHeight - adHour24MultsDayForecastRootLayout.getHeight()) {
                    isRePortHourMultsDayCustAd = true;
                    com.lu.figerflyads.utils.Utils.addSplashAdUmCountPopularShow(MyApplication.getContextObject());
                    if (TextSizeManager.textSizeType == TextSizeManager.TextSizeType.MAX) {
                        UmengUtils.onEvent(MyApplication.getContextObject(), "Home_Maximum_BigAD_Show");
                    }
                }
            }
        }

        // The next two slots load once their top enters the screen. Each waits for the section
        // above to have fired its show event first.
        if (homeDailyForecastShow && isLoadMultsDayCustAqiAd && adMultsDayForecastAqiRootLayout != null) {
            adMultsDayForecastAqiRootLayout.getLocationOnScreen(adViewLocation);
            if (adViewLocation[1] < screenHeight) {
                loadMultsDayCustAqiRootAd();
            }
        }
        if (!isRePortMultsDayCustAqiAd && adMultsDayForecastAqiRootLayout != null) {

            if (!isRePortMultsDayCustAqiAd && !isLoadMultsDayCustAqiAd) {
                adMultsDayForecastAqiRootLayout.getLocationOnScreen(adViewLocation);
                if (adViewLocation[1] < screenHeight - adMultsDayForecastAqiRootLayout.getHeight()) {
                    isRePortMultsDayCustAqiAd = true;
                    com.lu.figerflyads.utils.Utils.addSplashAdUmCountPopularShow(MyApplication.getContextObject());
                }
            }
        }
        if (homeLifeIndexShow && isLoadLifeIndexNewsAd && adLifeIndexNewsRootLayout != null) {
            adLifeIndexNewsRootLayout.getLocationOnScreen(adViewLocation);
            if (adViewLocation[1] < screenHeight) {
                loadLifeIndexNewsAd();
            }
        }
        if (!isRePortLifeIndexNewsAd && adLifeIndexNewsRootLayout != null) {

            if (!isRePortLifeIndexNewsAd && !isLoadLifeIndexNewsAd) {
                adLifeIndexNewsRootLayout.getLocationOnScreen(adViewLocation);
                if (adViewLocation[1] < screenHeight - adLifeIndexNewsRootLayout.getHeight()) {
                    isRePortLifeIndexNewsAd = true;
                    com.lu.figerflyads.utils.Utils.addSplashAdUmCountPopularShow(MyApplication.getContextObject());
                }
            }

        }
    }

    /**
     * Polling is allowed only for the visible page with the weather tab selected and the scroll at
     * the top; both checks come from inherited methods.
     */
    public boolean IsNeedPollAd() {
        return isSelectWeatherTagble() && isScrollTop() && isVisible;
    }


    private void initBaseData() {

        dp160 = Utils.dip2px(MyApplication.getContextObject(), 160);
        dp101 = Utils.dip2px(MyApplication.getContextObject(), 101);
        dp35 = Utils.dip2px(MyApplication.getContextObject(), 35);
        dp33 = Utils.dip2px(MyApplication.getContextObject(), 33);
        dp32 = Utils.dip2px(MyApplication.getContextObject(), 32);
        dp28 = Utils.dip2px(MyApplication.getContextObject(), 28);
        dp27 = Utils.dip2px(MyApplication.getContextObject(), 27);
        dp22 = Utils.dip2px(MyApplication.getContextObject(), 22);
        dp20 = Utils.dip2px(MyApplication.getContextObject(), 20);
        dp16 = Utils.dip2px(MyApplication.getContextObject(), 16);
        dp14 = Utils.dip2px(MyApplication.getContextObject(), 14);
        dp12 = Utils.dip2px(MyApplication.getContextObject(), 12);
        dp10 = DeviceUtil.dip2px(MyApplication.getContextObject(), 10);
        dp6 = DeviceUtil.dip2px(MyApplication.getContextObject(), 6);
        screenHeight = DeviceUtil.getScreenHeight(MyApplication.getContextObject());
        // The visible band for ads runs from the title bar height down to the screen height minus
        // the bottom navigation bar.
        adVisibleMaxHeight = (int) (screenHeight - MyApplication.getContext().getResources().getDimension(R.dimen.main_activity_bottom_navigation_bar_heigh));
        adVisibleMinHeight = (int) MyApplication.getContext().getResources().getDimension(R.dimen.weather_title_heigh);
        initUCRootDistance = screenHeight;
        loadUCNewsDistance = adVisibleMaxHeight;
        // Integer math: 5 * screenHeight / 48 plus 36dp. For example, 1920 gives 200 + 108 at
        // density 3, so 308 px.
        scrollBottomDistance = 5 * screenHeight / 48 + DeviceUtil.dip2px(MyApplication.getContextObject(), 36);
    }


    private void initViewPagerTitleLocationChange() {
        if (viewPagerRootView != null) {
            // The listener is added when news loading is scheduled and runs on every layout pass
            // of the tree, so keep its work cheap.
            viewPagerRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (viewPagerRootView != null) {
                        viewPagerRootView.getLocationOnScreen(viewPagerTitleLocation);
                        // A pinned header that layout moved more than dp6 down is unpinned while
                        // resumed. While paused, the saved scroll offset is restored instead.
                        if (viewPagerTitleLocation[1] > viewPagerTitleLocationY + dp6 && isUcNewsViewPagerSclollTop) {
                            if (isOnResume) {
                                isUcNewsViewPagerSclollTop = false;
                                LiveEventBus.get("WEATHER_PAGER_SHOW_STATUS").post("SHOW_WEATHER");
                            }else{
                                scrollToBottomSlowly();
                            }
                        }
                        // With the news header anywhere on screen, the background stays fully
                        // opaque.
                        if(isVisible && viewPagerTitleLocation[1] <= screenHeight && baseMainFragment != null){
                            baseMainFragment.setBgAlpha(255);

                        }
                    }
                }
            });
        }

    }

    /**
     * 进入分钟级别下雨界面
     */
    private void intoMinuteRainActivity() {
        // Low-end phones never open the minute rain page. The event records whether the user is in
        // mainland China.
        if (!com.lu.AppConstant.StaticVairable.isLowPhone) {
            Intent intent = new Intent(getActivity(), MinuteRainForecastActivity.class);
            startActivity(intent);
            UmengUtils.onEvent(getActivity(), "rainfall", "语言", LanguageUtils.isChinaMainlandUser() ? "中国" : "外国");
        }
    }


    private void loadVideo() {
        // The news control decides between the native video pager and the web helper. The web
        // helper is only created here; showVideo loads it.
        if (NewsControlBeiYe.getInstance().weatherBottomNewsLoadBaiduVideo()) {
            loadBaiduVideos();
        } else {
            if (webVideoUtils == null) {
                webVideoUtils = new WeatherFragmentWebViewUtils(this, videoRootView, "video_tag");
            }
        }
    }

    private void loadBaiduVideos() {
        // Built once from the ViewStub, with the channel button hidden and no location. Later
        // calls only restart loading.
        if (baiDuVideoControl == null) {
            ViewStub viewStub = videoRootView.findViewById(R.id.video_viewPager);
            viewPagervideo = viewStub.inflate().findViewById(R.id.viewPagervideo);
            quickVideoView = videoRootView.findViewById(R.id.flQuickVideoTitle);
            ViewUtils.setVisibility(viewPagervideo, View.VISIBLE);
            ViewUtils.setVisibility(quickVideoView, View.VISIBLE);
            MyTabLayout tabsvideo = quickVideoView.findViewById(R.id.tabsvideo);
            ((FrameLayout.LayoutParams) tabsvideo.getLayoutParams()).rightMargin = 0;
            ImageButton video_btnChannelManager = quickVideoView.findViewById(R.id.video_btnChannelManager);
            ViewUtils.setVisibility(video_btnChannelManager, View.GONE);
            UcMainView videoMunActivity = new UcMainView();
            videoMunActivity.setTabNews(tabsvideo);
            videoMunActivity.setBtnChannelManager(video_btnChannelManager);
            videoMunActivity.setViewPagerNews(viewPagervideo);
            baiDuVideoControl = new SimpleMainNewsControlProxy(SimpleMainNewsControl.TYPE_BAIDU_VIDEO, getActivity(),
                    videoMunActivity, getChildFragmentManager(), 0.0d, 0.0d, null);
        }
        baiDuVideoControl.setFromTag("from_table_weather");
        baiDuVideoControl.startLoad();
    }

    private void showVideo() {
        try {
            // Switches to video only on the visible page. The web video loads the first time it is
            // shown, and later calls while it is visible reload it.
            if (isVisible) {
                if (webVideoUtils == null) {
                    if (videoRootView != null && videoRootView.getVisibility() != View.VISIBLE) {
                        ViewUtils.setVisibility(uCRootView, View.GONE);
                        ViewUtils.setVisibility(videoRootView, View.VISIBLE);
                        isShowUCNewsbottom = false;
                    }
                } else if (videoRootView != null && videoRootView.getVisibility() != View.VISIBLE) {
                    ViewUtils.setVisibility(uCRootView, View.GONE);
                    ViewUtils.setVisibility(videoRootView, View.VISIBLE);
                    webVideoUtils.loadWebView();
                    isShowUCNewsbottom = false;
                } else {
                    webVideoUtils.reload();
                }
            }
        } catch (Exception e) {

        }
    }

    private void showUCNews() {
        try {
            if (isVisible) {
                if (webNewsUtils == null) {
                    // An already visible native news controller refreshes in place. Otherwise the
                    // news container is swapped in front of video.
                    if (ucMainControl != null && uCRootView != null && uCRootView.getVisibility() == View.VISIBLE) {
                        ucMainControl.onRefreshNews();
                    } else {
                        ViewUtils.setVisibility(uCRootView, View.VISIBLE);
                        ViewUtils.setVisibility(videoRootView, View.GONE);
                        isShowUCNewsbottom = true;
                    }
                } else {
                    // The web news path mirrors the video logic: reload when visible, otherwise
                    // load and bring news to the front.
                    if (uCRootView != null && uCRootView.getVisibility() == View.VISIBLE) {
                        if (webNewsUtils != null) {
                            webNewsUtils.reload();
                        }
                    } else {
                        webNewsUtils.loadWebView();
                        ViewUtils.setVisibility(uCRootView, View.VISIBLE);
                        ViewUtils.setVisibility(videoRootView, View.GONE);
                        isShowUCNewsbottom = true;
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private void setMainActivityShowNewsBottom() {
        FragmentActivity activity = getActivity();
        // Only the visible page reports to MainActivity, so hidden pages cannot override the
        // current tab state.
        if (activity != null && isVisible) {
            ((MainActivity) activity).setUcNewsBottomIsShowNewsTable(isShowUCNewsbottom);
        }
    }


    @Override
    protected void loadWeatherRefreshComplete() {
        super.loadWeatherRefreshComplete();
        // Read-mode switching and the one-time voice autoplay run only on the default city page.
        if (position == AppConstant.StaticVariable.defaultCityIndex) {
            //切换阅读模式
            Utils.changeReadMode();
            if (isAutoplay) {
                //自动播放语音一次
                isAutoplay = false;
                VoiceUtil.voiceImgClick(getContext(), false);
            }
        }
        // The bottom area is inflated only after the first refresh completes, so its views are
        // null during the first load.
        loadWeatherBottom();
        showGuide();
        showClickRefresh();
    }

    private void showGuide() {
        // Tried once per instance. showNewsGuide adds its own once-per-install preference check.
        if (AppConstant.StaticVariable.defaultCityIndex == position && isShowGuide) {
            isShowGuide = false;
            showNewsGuide();
        }
    }

    private void showNewsGuide() {
        // The overlay is added only if news is not hidden; the preference is cleared either way.
        if (SharedPreferenceUtils.getBoolean(getContext(), FIRST_OPEN_CH, true) && AppConstant.StaticVariable.defaultCityIndex == position) {
            SharedPreferenceUtils.saveBoolean(getContext(), FIRST_OPEN_CH, false);
            if (!Utils.isHideNews(BaseApplication.getContext())) {
                matteMainLayout = new MatteMainLayout(getContext());
                rootView.addView(matteMainLayout);
            }
        }
    }

    @Override
    public void doOnDestroy() {
        // Each controller is destroyed and nulled, so the lazy creators build fresh ones if the
        // fragment is reused.
        if (ucMainControl != null) {
            ucMainControl.onDestroy();
            ucMainControl = null;
        }
        if (baiDuVideoControl != null) {
            baiDuVideoControl.onDestroy();
            baiDuVideoControl = null;
        }
        if (webVideoUtils != null) {
            webVideoUtils.onDestroy();
            webVideoUtils = null;
        }
        if (webNewsUtils != null) {
            webNewsUtils.onDestroy();
            webNewsUtils = null;
        }
        viewPagervideo = null;
        viewPagerHorizontal = null;
    }

    /**
     * 获取uc支持的城市名称
     */
    private void getUcCityNames() {
        // Fetched only while the static list is empty. Failures are ignored, so the next
        // loadWeatherInfo tries again.
        if (TextUtils.isEmpty(AppConstant.StaticVariable.ucCityNames)) {
            RequestUCController.getShowCityNames(MyApplication.getContextObject(), new OnLoadUcCityNamesListener() {
                @Override
                public void onLoadUcCityNames(String cityNames) {
                    AppConstant.StaticVariable.ucCityNames = cityNames;
                }

                @Override
                public void requestFailed(String failedMsg) {
                }
            });
        }
    }

    /**
     * 判断uc城市列表是否包含该城市
     */
    private boolean isUcCityNamesContainName(String cityName) {
        if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(AppConstant.StaticVariable.ucCityNames)) {
            return false;
        } else {
            // Drops one trailing 市 character and then does a substring test against the joined
            // list, so any name contained in that string matches.
            cityName = cityName.endsWith("市")
                    ? cityName.substring(0, cityName.length() - 1) : cityName;
            return AppConstant.StaticVariable.ucCityNames.contains(cityName);
        }
    }

    /**
     * 监听网络变化，显示网络数据
     */
    @Override
    public void changeNetwork(boolean isConnectWifi, boolean isConnectMobile) {
        super.changeNetwork(isConnectWifi, isConnectMobile);
        // Any connection hides the hint and reloads web video. Hint changes also resize the top
        // half, because its height depends on connectivity.
        if (isConnectWifi || isConnectMobile) {
            if (notNet != null) {
                notNet.setVisibility(View.GONE);
                this.resetTodayTomorrowParams();
            }
            if (tvNetTips != null) {
                tvNetTips.setText(R.string.notice_network_connected);
            }
            if (webVideoUtils != null) {
                webVideoUtils.reload();
            }
        } else {
            if (notNet != null) {
                notNet.setVisibility(View.VISIBLE);
                resetTodayTomorrowParams();
            }
            if (tvNetTips != null) {
                tvNetTips.setText(R.string.no_net_words);
            }
        }
        // The news controller hears every network change, connected or not.
        if (ucMainControl != null) {
            ucMainControl.changeNetwork(isConnectWifi, isConnectMobile);
        }
    }

    // 无移动网络情况下，显示wifi网络提醒
    @Override
    public void changeWifiStatus(WifiConnStatus wifiConnStatus) {
        // Wi-Fi transitions only change the hint; each handler acts only when mobile data is off.
        switch (wifiConnStatus) {
            case WifiConned:
                wifiConnected();
                break;
            case WifiConnecting:
                wifiConnecting();
                break;
            case WifiDisconnecting:
                wifiDisconnecting();
                break;
            case WifiDisconned:
                wifiDisconnected();
                break;
            default:
                break;
        }
    }

    public void wifiConnecting() {
        NetMobileUtils mobileUtils = new NetMobileUtils(getActivity());
        // Without mobile data, the hint shows a connecting message while Wi-Fi connects.
        if (!mobileUtils.isConnectedMobile()) {
            if (notNet != null && notNet.getVisibility() != View.VISIBLE) {
                notNet.setVisibility(View.VISIBLE);
            }
            if (tvNetTips != null) {
                tvNetTips.setText(R.string.notice_network_connecting);
            }

        }
    }

    public void wifiConnected() {
        NetMobileUtils mobileUtils = new NetMobileUtils(getActivity());
        // The hint is cleared only when Wi-Fi is actually connected and mobile data is off.
        if (!mobileUtils.isConnectedMobile() && mobileUtils.isConnectedWIFI()) {
            if (tvNetTips != null) {
                tvNetTips.setText(R.string.notice_network_connected);
            }
            if (notNet != null) {
                notNet.setVisibility(View.GONE);
            }
        }
    }

    public void wifiDisconnecting() {
        NetMobileUtils mobileUtils = new NetMobileUtils(getActivity());
        // Disconnecting and disconnected both show the same no-network text.
        if (!mobileUtils.isConnectedMobile()) {
            if (notNet != null && notNet.getVisibility() != View.VISIBLE) {
                notNet.setVisibility(View.VISIBLE);
            }
            if (tvNetTips != null) {
                tvNetTips.setText(R.string.no_net_words);
            }
        }
    }

    public void wifiDisconnected() {
        NetMobileUtils mobileUtils = new NetMobileUtils(getActivity());
        if (!mobileUtils.isConnectedMobile()) {
            if (notNet != null && notNet.getVisibility() != View.VISIBLE) {
                notNet.setVisibility(View.VISIBLE);
            }
            if (tvNetTips != null) {
                tvNetTips.setText(R.string.no_net_words);
            }
        }
    }

    /**
     * 天气数据没有显示出来的时候 显示天气首页点击刷新
     */
    private void showClickRefresh() {
        // While online with weather still hidden, the hint turns into a tap-to-refresh prompt.
        if (firstPageTopHalfRootView != null && firstPageTopHalfRootView.getVisibility() != View.VISIBLE && isConnectNetwork) {
            if (notNet != null && notNet.getVisibility() != View.VISIBLE) {
                notNet.setVisibility(View.VISIBLE);
            }
            if (tvNetTips != null) {
                tvNetTips.setText(R.string.click_refresh);
            }
        }
    }

    /**
     * 异步获取CityInfo
     */
    private void getCityInfo() {
        // Runs getCityInfoByid on the shared thread pool; nothing here waits for it.
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                getCityInfoByid();
            }
        });
    }

    /**
     * 显示天气相关view
     */
    private void setWeatherViewVisible() {
        // Acts only when the top half is not visible. Ad slots and the loading row that are
        // INVISIBLE are restored, while GONE ones stay hidden.
        if (firstPageTopHalfRootView == null || firstPageTopHalfRootView.getVisibility() != View.VISIBLE) {
            ViewUtils.setVisibility(firstPageTopHalfRootView, View.VISIBLE);
            ViewUtils.setVisibility(todayTomorrowRootView, View.VISIBLE);
            ViewUtils.setVisibility(hour24RootView, View.VISIBLE);
            ViewUtils.setVisibility(multiDayForecastRootView, View.VISIBLE);
            ViewUtils.setVisibility(lifeIndexRootView, View.VISIBLE);
            //新闻默认展示
            ViewUtils.setVisibility(viewPagerRootView, View.VISIBLE);
            if (adHour24MultsDayForecastRootLayout != null && adHour24MultsDayForecastRootLayout.getVisibility() == View.INVISIBLE) {
                adHour24MultsDayForecastRootLayout.setVisibility(View.VISIBLE);
            }
            if (adMultsDayForecastAqiRootLayout != null && adMultsDayForecastAqiRootLayout.getVisibility() == View.INVISIBLE) {
                adMultsDayForecastAqiRootLayout.setVisibility(View.VISIBLE);
            }

            if (adLifeIndexNewsRootLayout != null && adLifeIndexNewsRootLayout.getVisibility() == View.INVISIBLE) {
                adLifeIndexNewsRootLayout.setVisibility(View.VISIBLE);
            }

            if (netProgressRootView != null && netProgressRootView.getVisibility() == View.INVISIBLE) {
                netProgressRootView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setWeatherViewInVisible() {
        // Sections keep their space. Only VISIBLE ad slots become INVISIBLE, so slots hidden by ad
        // settings stay GONE.
        ViewUtils.setVisibility(firstPageTopHalfRootView, View.INVISIBLE);
        ViewUtils.setVisibility(todayTomorrowRootView, View.INVISIBLE);
        ViewUtils.setVisibility(hour24RootView, View.INVISIBLE);
        ViewUtils.setVisibility(multiDayForecastRootView, View.INVISIBLE);
        ViewUtils.setVisibility(lifeIndexRootView, View.INVISIBLE);
        ViewUtils.setVisibility(viewPagerRootView, View.INVISIBLE);
        if (adHour24MultsDayForecastRootLayout != null && adHour24MultsDayForecastRootLayout.getVisibility() == View.VISIBLE) {
            adHour24MultsDayForecastRootLayout.setVisibility(View.INVISIBLE);
        }
        if (adMultsDayForecastAqiRootLayout != null && adMultsDayForecastAqiRootLayout.getVisibility() == View.VISIBLE) {
            adMultsDayForecastAqiRootLayout.setVisibility(View.INVISIBLE);
        }

        if (adLifeIndexNewsRootLayout != null && adLifeIndexNewsRootLayout.getVisibility() == View.VISIBLE) {
            adLifeIndexNewsRootLayout.setVisibility(View.INVISIBLE);
        }

        if (netProgressRootView != null && netProgressRootView.getVisibility() == View.VISIBLE) {
            netProgressRootView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isShowFirstScreen() {
        if (todayTomorrowRootView != null) {
            todayTomorrowRootView.getLocationOnScreen(viewLocation);
            // The first screen counts as shown while the today/tomorrow strip's top is below the
            // screen top.
            return viewLocation[1] > 0;
        }
        return super.isShowFirstScreen();
    }

    /**
     * Lays out the first screen for the current text size. MAX moves the condition text below the
     * temperature range and resizes the AQI badges; smaller sizes align it with the day label.
     */
    private void modifyFirstScreenViewSize() {
        TextView[] textViews = new TextView[]{today, todayHighLowTmp, todayWeather, tomorrow, tomorrowHighLowTmp, tomorrowWeather};
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) currentWeatherRootView.getLayoutParams();
        String screenType = DeviceUtil.getScreenType(getContext());

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) nextHourRainView.getLayoutParams();
        // The rain view's top margin depends on the screen aspect type reported by DeviceUtil.
        // Other types keep the margin from the layout.
        if (screenType.equals("SCREEN_16_9")) {
            layoutParams1.topMargin = DeviceUtil.dip2px(8);
        } else if (screenType.equals("SCREEN_2_1")) {
            layoutParams1.topMargin = dp16;
        }
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_14(aqiTextView, tvWindHum, todayAqiText, tomorrowAqiText);
                TextSizeUtils.setTextSize_16(textViews);

                LinearLayout.LayoutParams layoutParamsAd = (LinearLayout.LayoutParams) adTopRightSideRootLayout.getLayoutParams();
                layoutParamsAd.width = ViewGroup.LayoutParams.WRAP_CONTENT;

                layoutParamsAd.height = dp28;

                LinearLayout.LayoutParams layoutParamsNational = (LinearLayout.LayoutParams) weatherAllCountryRootView.getLayoutParams();
                layoutParamsNational.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParamsNational.height = dp28;

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tvWindHum.getLayoutParams();
                layoutParams2.width = dp160;
                layoutParams2.height = dp28;
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) rlAutoScrollRootView.getLayoutParams();
                layoutParams3.width = dp160;
                layoutParams3.height = dp28;
                if (screenType.equals("SCREEN_16_9")) {
                    layoutParams.topMargin = dp14;
                    layoutParamsAd.topMargin = DeviceUtil.dip2px(2);

                } else if (screenType.equals("SCREEN_2_1")) {
                    layoutParams2.topMargin = dp14;
                    layoutParams3.topMargin = dp16;
                    //设置bottom 目的居中
                    layoutParamsAd.bottomMargin = dp16;
                    layoutParamsNational.bottomMargin = dp16;

                    layoutParams.topMargin = dp16;
                    layoutParamsAd.topMargin = DeviceUtil.dip2px(4);
                }
                ((RelativeLayout.LayoutParams) today.getLayoutParams()).topMargin = dp10;

                RelativeLayout.LayoutParams aqiLayoutParams = (RelativeLayout.LayoutParams) todayAqiText.getLayoutParams();
                aqiLayoutParams.width = DeviceUtil.dip2px(44);
                aqiLayoutParams.height = dp22;

                aqiLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                aqiLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_today_changerange);
                aqiLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                todayAqiText.setLayoutParams(aqiLayoutParams);

                RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) todayWeather.getLayoutParams();
                layoutParams4.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams4.removeRule(RelativeLayout.BELOW);
                layoutParams4.addRule(RelativeLayout.ALIGN_TOP, R.id.today);
                layoutParams4.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.today);
                layoutParams4.topMargin = 0;
                layoutParams4.rightMargin = dp16;
                todayWeather.setLayoutParams(layoutParams4);

                RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) todayHighLowTmp.getLayoutParams();
                layoutParams5.topMargin = dp10;
                layoutParams5.addRule(RelativeLayout.BELOW, R.id.today);
                todayHighLowTmp.setLayoutParams(layoutParams5);

                ((RelativeLayout.LayoutParams) tomorrow.getLayoutParams()).topMargin = dp10;

                RelativeLayout.LayoutParams aqiLayoutParams2 = (RelativeLayout.LayoutParams) tomorrowAqiText.getLayoutParams();
                aqiLayoutParams2.width = DeviceUtil.dip2px(44);
                aqiLayoutParams2.height = dp22;
                aqiLayoutParams2.removeRule(RelativeLayout.ALIGN_BOTTOM);
                aqiLayoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_tomorrow_changerange);

                aqiLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tomorrowAqiText.setLayoutParams(aqiLayoutParams2);

                RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) tomorrowWeather.getLayoutParams();
                layoutParams6.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams6.removeRule(RelativeLayout.BELOW);
                layoutParams6.addRule(RelativeLayout.ALIGN_TOP, R.id.tomorrow);
                layoutParams6.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tomorrow);
                layoutParams6.topMargin = 0;
                layoutParams6.rightMargin = 0;
                tomorrowWeather.setLayoutParams(layoutParams6);

                RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) tomorrowHighLowTmp.getLayoutParams();
                layoutParams7.topMargin = dp10;
                layoutParams7.addRule(RelativeLayout.BELOW, R.id.tomorrow);
                tomorrowHighLowTmp.setLayoutParams(layoutParams7);


                layoutParams1.width = dp160;
                layoutParams1.height = dp101;
                break;
            case LARGE:
                TextSizeUtils.setTextSize_16(aqiTextView, tvWindHum);
                TextSizeUtils.setTextSize_18(todayAqiText, tomorrowAqiText);
                TextSizeUtils.setTextSize_20(textViews);
                LinearLayout.LayoutParams layoutParamsAd1 = (LinearLayout.LayoutParams) adTopRightSideRootLayout.getLayoutParams();
                layoutParamsAd1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParamsAd1.height = dp32;

                LinearLayout.LayoutParams layoutParamsNational1 = (LinearLayout.LayoutParams) weatherAllCountryRootView.getLayoutParams();
                layoutParamsNational1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParamsNational1.height = dp32;

                RelativeLayout.LayoutParams layoutParams8 = (RelativeLayout.LayoutParams) tvWindHum.getLayoutParams();
                layoutParams8.width = DeviceUtil.dip2px(188);
                layoutParams8.height = dp32;
                RelativeLayout.LayoutParams layoutParams9 = (RelativeLayout.LayoutParams) rlAutoScrollRootView.getLayoutParams();
                layoutParams9.width = DeviceUtil.dip2px(188);
                layoutParams9.height = dp32;

                if (screenType.equals("SCREEN_16_9")) {
                    layoutParams.topMargin = dp14;
                    layoutParamsAd1.topMargin = DeviceUtil.dip2px(2);

                } else if (screenType.equals("SCREEN_2_1")) {
                    layoutParams8.topMargin = dp14;
                    layoutParams9.topMargin = dp16;
                    //设置bottom 目的居中
                    layoutParamsAd1.bottomMargin = dp16;
                    layoutParamsNational1.bottomMargin = dp16;
                    layoutParams.topMargin = dp16;
                    layoutParamsAd1.topMargin = DeviceUtil.dip2px(4);
                }
                ((RelativeLayout.LayoutParams) today.getLayoutParams()).topMargin = dp6;


                RelativeLayout.LayoutParams aqiLayoutParams3 = (RelativeLayout.LayoutParams) todayAqiText.getLayoutParams();
                aqiLayoutParams3.width = DeviceUtil.dip2px(48);
                aqiLayoutParams3.height = dp27;

                aqiLayoutParams3.removeRule(RelativeLayout.ALIGN_BOTTOM);
                aqiLayoutParams3.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_today_changerange);
                aqiLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                todayAqiText.setLayoutParams(aqiLayoutParams3);

                RelativeLayout.LayoutParams layoutParams10 = (RelativeLayout.LayoutParams) todayWeather.getLayoutParams();
                layoutParams10.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams10.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams10.removeRule(RelativeLayout.BELOW);
                layoutParams10.addRule(RelativeLayout.ALIGN_TOP, R.id.today);
                layoutParams10.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.today);
                layoutParams10.topMargin = 0;
                layoutParams10.rightMargin = dp16;
                todayWeather.setLayoutParams(layoutParams10);


                RelativeLayout.LayoutParams layoutParams11 = (RelativeLayout.LayoutParams) todayHighLowTmp.getLayoutParams();
                layoutParams11.topMargin = dp6;
                layoutParams11.addRule(RelativeLayout.BELOW, R.id.today);
                todayHighLowTmp.setLayoutParams(layoutParams11);


                ((RelativeLayout.LayoutParams) tomorrow.getLayoutParams()).topMargin = dp6;

                RelativeLayout.LayoutParams aqiLayoutParams4 = (RelativeLayout.LayoutParams) tomorrowAqiText.getLayoutParams();
                aqiLayoutParams4.width = DeviceUtil.dip2px(48);
                aqiLayoutParams4.height = dp27;
                aqiLayoutParams4.removeRule(RelativeLayout.ALIGN_BOTTOM);
                aqiLayoutParams4.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_tomorrow_changerange);

                aqiLayoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tomorrowAqiText.setLayoutParams(aqiLayoutParams4);

                RelativeLayout.LayoutParams layoutParams12 = (RelativeLayout.LayoutParams) tomorrowWeather.getLayoutParams();
                layoutParams12.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams12.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams12.removeRule(RelativeLayout.BELOW);
                layoutParams12.addRule(RelativeLayout.ALIGN_TOP, R.id.tomorrow);
                layoutParams12.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tomorrow);
                layoutParams12.topMargin = 0;
                layoutParams12.rightMargin = 0;
                tomorrowWeather.setLayoutParams(layoutParams12);


                RelativeLayout.LayoutParams layoutParams13 = (RelativeLayout.LayoutParams) tomorrowHighLowTmp.getLayoutParams();
                layoutParams13.topMargin = dp6;
                layoutParams13.addRule(RelativeLayout.BELOW, R.id.tomorrow);
                tomorrowHighLowTmp.setLayoutParams(layoutParams13);

                layoutParams1.width = DeviceUtil.dip2px(188);
                layoutParams1.height = DeviceUtil.dip2px(107);
                break;
            case MAX:
                TextSizeUtils.setTextSize_20(aqiTextView, tvWindHum);
                TextSizeUtils.setTextSize_22(todayAqiText, tomorrowAqiText);
                TextSizeUtils.setTextSize_24(textViews);
                LinearLayout.LayoutParams layoutParamsAd2 = (LinearLayout.LayoutParams) adTopRightSideRootLayout.getLayoutParams();
                layoutParamsAd2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParamsAd2.height = dp32;
                LinearLayout.LayoutParams layoutParamsNational2 = (LinearLayout.LayoutParams) weatherAllCountryRootView.getLayoutParams();
                layoutParamsNational2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParamsNational2.height = dp32;
                RelativeLayout.LayoutParams layoutParams14 = (RelativeLayout.LayoutParams) tvWindHum.getLayoutParams();
                layoutParams14.width = DeviceUtil.dip2px(216);
                layoutParams14.height = DeviceUtil.dip2px(36);
                RelativeLayout.LayoutParams layoutParams15 = (RelativeLayout.LayoutParams) rlAutoScrollRootView.getLayoutParams();
                layoutParams15.width = DeviceUtil.dip2px(216);
                layoutParams15.height = DeviceUtil.dip2px(36);
                if (screenType.equals("SCREEN_16_9")) {
                    layoutParams.topMargin = dp14;
                    layoutParamsAd2.topMargin = DeviceUtil.dip2px(2);
                } else if (screenType.equals("SCREEN_2_1")) {
                    layoutParams14.topMargin = dp14;
                    layoutParams15.topMargin = dp16;
                    //设置bottom 目的居中
                    layoutParamsAd2.bottomMargin = dp16;
                    layoutParamsNational2.bottomMargin = dp16;
                    tvWindHum.setLayoutParams(layoutParams14);
                    rlAutoScrollRootView.setLayoutParams(layoutParams15);
                    adTopRightSideRootLayout.setLayoutParams(layoutParamsAd2);
                    layoutParams.topMargin = dp16;
                    layoutParamsAd2.topMargin = DeviceUtil.dip2px(4);
                }
                ((RelativeLayout.LayoutParams) today.getLayoutParams()).topMargin = DeviceUtil.dip2px(2);
                RelativeLayout.LayoutParams layoutParams16 = (RelativeLayout.LayoutParams) todayAqiText.getLayoutParams();
                layoutParams16.width = DeviceUtil.dip2px(66);
                layoutParams16.height = dp33;
                layoutParams16.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.today);
                layoutParams16.topMargin = DeviceUtil.dip2px(2);
                todayAqiText.setLayoutParams(layoutParams16);

                RelativeLayout.LayoutParams layoutParams17 = (RelativeLayout.LayoutParams) todayWeather.getLayoutParams();
                layoutParams17.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams17.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams17.removeRule(RelativeLayout.ALIGN_BOTTOM);
                layoutParams17.removeRule(RelativeLayout.ALIGN_TOP);
                layoutParams17.addRule(RelativeLayout.BELOW, R.id.tv_today_changerange);
                layoutParams17.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams17.rightMargin = 0;
                todayWeather.setLayoutParams(layoutParams17);


                RelativeLayout.LayoutParams layoutParams18 = (RelativeLayout.LayoutParams) todayHighLowTmp.getLayoutParams();
                layoutParams18.topMargin = DeviceUtil.dip2px(2);
                layoutParams18.bottomMargin = DeviceUtil.dip2px(2);
                layoutParams18.addRule(RelativeLayout.BELOW, R.id.today);
                todayHighLowTmp.setLayoutParams(layoutParams18);
                ((RelativeLayout.LayoutParams) tomorrow.getLayoutParams()).topMargin = DeviceUtil.dip2px(2);
                RelativeLayout.LayoutParams layoutParams27 = (RelativeLayout.LayoutParams) ivTodayWeather.getLayoutParams();
                layoutParams27.addRule(RelativeLayout.BELOW, R.id.tv_today_changerange);
                layoutParams27.topMargin = DeviceUtil.dip2px(6);
                ivTodayWeather.setLayoutParams(layoutParams27);

                RelativeLayout.LayoutParams layoutParams19 = (RelativeLayout.LayoutParams) tomorrowAqiText.getLayoutParams();
                layoutParams19.width = DeviceUtil.dip2px(66);
                layoutParams19.height = dp33;
                layoutParams19.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tomorrow);
                layoutParams19.topMargin = DeviceUtil.dip2px(2);
                tomorrowAqiText.setLayoutParams(layoutParams19);
                RelativeLayout.LayoutParams layoutParams20 = (RelativeLayout.LayoutParams) tomorrowWeather.getLayoutParams();
                layoutParams20.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams20.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams20.removeRule(RelativeLayout.ALIGN_BOTTOM);
                layoutParams20.removeRule(RelativeLayout.ALIGN_TOP);
                layoutParams20.addRule(RelativeLayout.BELOW, R.id.tv_tomorrow_changerange);
                layoutParams20.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams20.leftMargin = dp16;
                layoutParams20.rightMargin = 0;
                tomorrowWeather.setLayoutParams(layoutParams20);

                RelativeLayout.LayoutParams layoutParams28 = (RelativeLayout.LayoutParams) ivTomorrowWeather.getLayoutParams();
                layoutParams28.addRule(RelativeLayout.BELOW, R.id.tv_tomorrow_changerange);
                layoutParams28.topMargin = DeviceUtil.dip2px(6);
                ivTomorrowWeather.setLayoutParams(layoutParams28);


                RelativeLayout.LayoutParams layoutParams21 = (RelativeLayout.LayoutParams) tomorrowHighLowTmp.getLayoutParams();
                layoutParams21.topMargin = DeviceUtil.dip2px(2);
                layoutParams21.bottomMargin = DeviceUtil.dip2px(2);
                layoutParams21.addRule(RelativeLayout.BELOW, R.id.tomorrow);
                tomorrowHighLowTmp.setLayoutParams(layoutParams21);

                layoutParams1.width = DeviceUtil.dip2px(216);
                layoutParams1.height = DeviceUtil.dip2px(113);
                break;
            default:
                break;
        }
        // Fitting is skipped while the condition text still shows the placeholder.
        if (!"N/A".equals(todayWeather.getText().toString())) {
            toFitWeatherTextSize();
        }
    }

    private void toFitWeatherTextSize() {
        int weatherTextWidth = getWeatherTextMaxWidth();
        // Starts at 16, or 20 for LARGE and 22 for MAX, and shrinks by 1 only if either day's text
        // is wider than the available width.
        int textSize = 16;
        switch (TextSizeManager.textSizeType) {
            case LARGE:
                textSize = 20;
                break;
            case MAX:
                textSize = 22;
                break;
            default:
                break;
        }
        int todayWidth = DeviceUtil.getTextWidth(getActivity(), todayWeather.getText().toString(), textSize);
        int tomorrowWidth = DeviceUtil.getTextWidth(getActivity(), tomorrowWeather.getText().toString(), textSize);

        if (todayWidth > weatherTextWidth || tomorrowWidth > weatherTextWidth) {
            textSize -= 1;
            toChangTextSize(textSize, weatherTextWidth);
        }
    }

    private void toChangTextSize(int size, int maxWidth) {
        // Applies the size to both labels so they match, and keeps decreasing by 1 until both fit.
        // For example, 16 that does not fit becomes 15, then 14.
        TextSizeUtils.setTextSize(size, todayWeather, tomorrowWeather);
        int todayWidth = DeviceUtil.getTextWidth(getActivity(), todayWeather.getText().toString(), size);
        int tomorrowWidth = DeviceUtil.getTextWidth(getActivity(), tomorrowWeather.getText().toString(), size);
        if (todayWidth > maxWidth || tomorrowWidth > maxWidth) {
            toChangTextSize(size - 1, maxWidth);
        }
    }

    private int getWeatherTextMaxWidth() {
        int leftImageHeight = 0;
        int textWidth;
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                // Half the screen width minus 32dp and the width of the day label at that size.
                // For example, 1080 px wide at density 3 gives 540 - 96 minus the label width.
                leftImageHeight = DeviceUtil.getScreenWidth(getActivity()) / 2 - DeviceUtil.dip2px(getActivity(), 32);
                textWidth = DeviceUtil.getTextWidth(getActivity(), "今天", 16);
                leftImageHeight = leftImageHeight - textWidth;
                break;
            case LARGE:
                leftImageHeight = DeviceUtil.getScreenWidth(getActivity()) / 2 - DeviceUtil.dip2px(getActivity(), 32);
                textWidth = DeviceUtil.getTextWidth(getActivity(), "今天", 20);
                leftImageHeight = leftImageHeight - textWidth;
                break;
            case MAX:
                // MAX puts the text on its own row, so only 32dp is subtracted from half the
                // screen width.
                leftImageHeight = DeviceUtil.getScreenWidth(getActivity()) / 2;
                textWidth = DeviceUtil.dip2px(getActivity(), 32);
                leftImageHeight = leftImageHeight - textWidth;
                break;
            default:
                break;
        }
        return leftImageHeight;
    }

    private void modifyWeatherBottomViewSize() {
        // Picks the daily chart height per text size. It sets the 24-hour row margins and text
        // sizes, and for LARGE and MAX it enlarges the rain view.
        int multiDayForecastHeight = (int) MyApplication.getApplication().getResources().getDimension(R.dimen.weather_weather_days_forecast_height_416dp);
        LinearLayout.LayoutParams hourLayoutParams2 = (LinearLayout.LayoutParams) hour24HighTemp.getLayoutParams();
        LinearLayout.LayoutParams hourLayoutParams3 = (LinearLayout.LayoutParams) hour24LowTemp.getLayoutParams();
        LinearLayout.LayoutParams hourLayoutParams4 = (LinearLayout.LayoutParams) hour24Air.getLayoutParams();
        LinearLayout.LayoutParams hourLayoutParams5 = (LinearLayout.LayoutParams) hour24Wind.getLayoutParams();
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                multiDayForecastHeight = (int) MyApplication.getApplication().getResources().getDimension(R.dimen.weather_weather_days_forecast_height_416dp);
                hourLayoutParams2.setMargins(0, dp20, 0, 0);
                hourLayoutParams3.setMargins(0, dp35, 0, 0);
                hourLayoutParams4.setMargins(0, dp33, 0, 0);
                hourLayoutParams5.setMargins(0, dp12, 0, dp27);

                TextSizeUtils.setTextSize_14(hour24Title, fortyForecastTitle, lifeIndexTitle, multiDayForecastTitle, temperatureTrendTitle, waterTrendTitle);
                TextSizeUtils.setTextSize_16(waterTrend, temperatureTrend, weatherChangeView);
                TextSizeUtils.setTextSize_18(fortyForecastOpen, multiDayForecastOpenMember);
                TextSizeUtils.setTextSize_12(hour24SunDown, hour24SunUp);
                TextSizeUtils.setTextSize_11(hour24HighTemp, hour24LowTemp, hour24Air, hour24Wind);

                break;
            case LARGE:
                hourLayoutParams2.setMargins(0, Utils.dip2px(getContext(), 18), 0, 0);
                hourLayoutParams3.setMargins(0, Utils.dip2px(getContext(), 31), 0, 0);
                hourLayoutParams4.setMargins(0, dp33, 0, 0);
                hourLayoutParams5.setMargins(0, Utils.dip2px(getContext(), 8), 0, Utils.dip2px(getContext(), 19));

                multiDayForecastHeight = (int) MyApplication.getApplication().getResources().getDimension(R.dimen.weather_weather_days_forecast_height_471dp);
                RelativeLayout.LayoutParams layoutParams24 = (RelativeLayout.LayoutParams) nextHourRainView.getLayoutParams();
                layoutParams24.width = DeviceUtil.dip2px(188);
                layoutParams24.height = DeviceUtil.dip2px(107);

                TextSizeUtils.setTextSize_20(waterTrend, temperatureTrend, fortyForecastOpen, multiDayForecastOpenMember);
                TextSizeUtils.setTextSize_16(temperatureTrendTitle, waterTrendTitle);
                TextSizeUtils.setTextSize_17(hour24Title, fortyForecastTitle, multiDayForecastTitle, lifeIndexTitle);
                TextSizeUtils.setTextSize_18(weatherChangeView);
                TextSizeUtils.setTextSize_15(hour24SunDown, hour24SunUp);
                TextSizeUtils.setTextSize_14(hour24HighTemp, hour24LowTemp, hour24Air, hour24Wind);

                break;
            case MAX:
                multiDayForecastHeight = (int) MyApplication.getApplication().getResources().getDimension(R.dimen.weather_weather_days_forecast_height_496dp);
                hourLayoutParams2.setMargins(0, dp16, 0, 0);
                hourLayoutParams3.setMargins(0, dp27, 0, 0);
                hourLayoutParams4.setMargins(0, dp33, 0, 0);
                hourLayoutParams5.setMargins(0, Utils.dip2px(getContext(), 5), 0, dp27);

                RelativeLayout.LayoutParams layoutParams25 = (RelativeLayout.LayoutParams) nextHourRainView.getLayoutParams();
                layoutParams25.width = DeviceUtil.dip2px(216);
                layoutParams25.height = DeviceUtil.dip2px(113);


                TextSizeUtils.setTextSize_22(waterTrend, temperatureTrend);
                TextSizeUtils.setTextSize_24(fortyForecastOpen, multiDayForecastOpenMember);
                TextSizeUtils.setTextSize_20(hour24Title, fortyForecastTitle, multiDayForecastTitle, lifeIndexTitle, weatherChangeView);
                TextSizeUtils.setTextSize_18(hour24SunDown, hour24SunUp, temperatureTrendTitle, waterTrendTitle);
                TextSizeUtils.setTextSize_17(hour24HighTemp, hour24LowTemp, hour24Air, hour24Wind);
                break;
            default:
                break;
        }
        // The rain view redraws only when it is visible, after its size may have changed.
        if (nextHourRainView.getVisibility() == View.VISIBLE) {
            nextHourRainView.refresh();
        }
        // Margins are set on the shared params objects above and applied at the end, so every text
        // size takes effect together.
        hour24HighTemp.setLayoutParams(hourLayoutParams2);
        hour24LowTemp.setLayoutParams(hourLayoutParams3);
        hour24Air.setLayoutParams(hourLayoutParams4);
        hour24Wind.setLayoutParams(hourLayoutParams5);
        ViewGroup.LayoutParams layoutParams5 = multiDayForecastView.getLayoutParams();
        layoutParams5.height = multiDayForecastHeight;
        multiDayForecastView.setLayoutParams(layoutParams5);
    }

    private void registerObserver() {
        // Each observer is bound to this fragment's lifecycle and handles only its own action
        // strings.
        LiveEventBus.get("KEY_AD_STATUS", String.class).observe(this, new ADObserver());
        LiveEventBus.get("KEY_MAIN_UC_WEB_STATUS", String.class).observe(this, new UCWebObserver());
        LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(this, new VIPObserver());
        LiveEventBus.get("KEY_WATCH_MORE_WEATHER_STATUS", String.class).observe(this, new WatchMoreWeatherObserver());
        LiveEventBus.get("MAIN_BOTTOM_TAB_STATUS", String.class).observe(this, new ShowBottomNewsObserver());
        LiveEventBus.get("KEY_WATCH_FORTY_WEATHER_STATUS", String.class).observe(this, new WatchFortyWeatherObserver());
    }


    class VIPObserver implements Observer<String> {

        @Override
        public void onChanged(String action) {
            // Both permission caches are refreshed before vipChange reads them.
            if ("VIP_CHANGE".equals(action)) {
                isShowFifteenWeather();
                isLookFortyWeather();
                vipChange();
            }
        }
    }

    class ADObserver implements Observer<String> {

        @Override
        public void onChanged(String action) {
            if (action == null) {
                return;
            }

            // Side ads, a top-only hide, or a full ad re-evaluation, chosen by the action.
            switch (action) {
                case "AD_AT_MAIN_WEATHER":
                    loadSideAds();
                    break;
                case "WEATHERTOP_SIDETOP_AD_HIDE":
                    hideTopBannderSideTopAd();
                    break;
                case "AD_HIDE":
                    setAllAdDisplayStatus();
                    break;
                default:
                    break;
            }
        }
    }

    class UCWebObserver implements Observer<String> {

        @Override
        public void onChanged(String action) {
            if (action == null) {
                return;
            }
            // The host's tab switch between news and video for the bottom area.
            switch (action) {
                case "NEWS_SHOW":
                    showUCNews();
                    break;
                case "VIDEO_SHOW":
                    showVideo();
                    break;
                default:
                    break;
            }
        }
    }

    class ShowBottomNewsObserver implements Observer<String> {

        @Override
        public void onChanged(String action) {
            // Hides news only when weather news is switched off.
            if ("WEATHER_BOTTOM_NEWS".equals(action) && !Utils.isShowWeatherNews()) {
                hideNewsView();
            }
        }
    }

    class WatchMoreWeatherObserver implements Observer<String> {

        @Override
        public void onChanged(String vipChanged) {
            // Reacts only if this page started the unlock, then records the unlock time for this
            // city and shows the full list.
            if (clickToMoreWeatherForRewardVideo && "WATCH_MORE_WEATHER".equals(vipChanged)) {
                clickToMoreWeatherForRewardVideo = false;
                NoAdvertisementByFreeDialogUtils.saveWatchMoreWeatherTimerForWatchRewardVideo(Utils.getCityList().get(position));
                isShowFifteenWeather = true;
                setMultDaysShow();
            }
        }
    }

    class WatchFortyWeatherObserver implements Observer<String> {

        @Override
        public void onChanged(String vipChanged) {
            // The same consume-once pattern for the 40-day page, stored per city.
            if (clickToFortyWeatherForRewardVideo && "WATCH_FORTY_WEATHER".equals(vipChanged)) {
                clickToFortyWeatherForRewardVideo = false;
                NoAdvertisementByFreeDialogUtils.saveWatchFortyWeatherTimerForWatchRewardVideo(Utils.getCityList().get(position));
                isLookFortyWeather = true;
                toFortyActivity();
            }
        }
    }

    /**
     * 判断是否展示15日天气
     */
    private void isShowFifteenWeather() {
        // Depends on this page's city index, so each city can hold its own unlock.
        isShowFifteenWeather = Utils.isCanWatchFifteenWeather(position);
    }


    /**
     * 标记点击了40天天气，等待观看激励视频
     */
    private void showDialogToFortyWeather() {
        // Only records the pending tap.
        clickToFortyWeatherForRewardVideo = true;
    }

    private void showDialogToMoreWeather() {
    }

    /**
     * 40天天气是否可以打开
     */
    private void isLookFortyWeather() {
        // Unlike the fifteen-day check, this check takes no city index.
        isLookFortyWeather = FortyWeatherManager.isCanWatchFortyWeather();
    }

    private void toFortyActivity() {
        UmengUtils.onEvent(MyApplication.getContext(), "Home_40dayWeather_Click");
        Intent intent = new Intent(getActivity(), FortyWeatherActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * 延迟切换会员观看视频标识
     */
    private void delayedChangeTag() {
        // After a resume the reward event gets one second to arrive; after that the pending 40-day
        // tap is dropped.
        if (clickToFortyWeatherForRewardVideo) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickToFortyWeatherForRewardVideo = false;
                }
            }, 1000);
        }
    }

    @Override
    public String getPageName() {
        return null;
    }
}
