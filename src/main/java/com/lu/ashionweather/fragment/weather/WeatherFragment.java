/*
 * Shows one city's weather page inside a pager of cities and decides when the page hands scrolling
 * over to a news and video section below the forecasts. onCreateView keeps a base scroll layout.
 * The weather layout is inflated off the main thread, then bound and filled from mWeatherInfo by
 * loadWeatherInfo. The lower forecast block comes from a ViewStub that loadWeatherBottom inflates
 * once, and the news layout is inflated only when the page is scrolled close to it. Scroll, touch
 * and animator code share the activity-scoped titleOffsetY with the host. When that offset reaches
 * maxTitleOffsetY, SHOW_NEWS is posted and the news pager takes the touches; leaving the bottom
 * posts SHOW_WEATHER and resets the offset. Event-bus observers for VIP, read mode, text size,
 * network and city changes re-run the same setters, so each setter has to tolerate views that are
 * not inflated yet.
 */
package com.lu.ashionweather.fragment.weather;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.AlarmsActivity;
import com.lu.ashionweather.activity.AqiNewActivity;
import com.lu.ashionweather.activity.FortyWeatherActivity;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.activity.MinuteRainForecastActivity;
import com.lu.ashionweather.activity.MultDayWeatherActivity;
import com.lu.ashionweather.activity.TwentyFourForecastActivity;
import com.lu.ashionweather.activity.VoiceHelperActivity;
import com.lu.ashionweather.activity.WeaherConditionFeedBackActivity;
import com.lu.ashionweather.activity.fishing.FishingNewActivity;
import com.lu.ashionweather.activity.lifeindex.MeteoroDetailAddUCActivity;
import com.lu.ashionweather.activity.lifeindex.SuggestionDressActivity;
import com.lu.ashionweather.ads.AdUtils;
import com.lu.ashionweather.ads.weatherpager.loadAd.WeatherPageAdManager;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.background.BackgroundChooseActivity;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.bean.heweather.AlarmsInfo;
import com.lu.ashionweather.bean.heweather.AqiInfo;
import com.lu.ashionweather.bean.heweather.BasicInfo;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.FortyWeatherMessage;
import com.lu.ashionweather.bean.heweather.NowInfo;
import com.lu.ashionweather.broadcast.CustomBroadcastActivity;
import com.lu.ashionweather.broadcast.CustomBroadcastManager;
import com.lu.ashionweather.city.ManageCityActivity;
import com.lu.ashionweather.dialog.MultDayWeatherDialog;
import com.lu.ashionweather.dynamicbackground.spine.WeatherType;
import com.lu.ashionweather.fragment.weather.viewmodel.MainFragmentViewModel;
import com.lu.ashionweather.module.SuggestionNewModule;
import com.lu.ashionweather.service.VoicePlayService;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.ashionweather.utils.BaseArrayList;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.DynamicViewUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.LifeIndexUtils;
import com.lu.ashionweather.utils.LongClickUtils;
import com.lu.ashionweather.utils.MultiDayWeatherShowGuide;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.VoiceUtil;
import com.lu.ashionweather.utils.WeatherFragmentWebViewUtils;
import com.lu.ashionweather.utils.WeatherUtils;
import com.lu.ashionweather.utils.WeatherVoiceUtil;
import com.lu.ashionweather.view.AutoScrollViewFlipper;
import com.lu.ashionweather.view.fortyWeather.FortyWeatherBean;
import com.lu.ashionweather.view.fortyWeather.FortyWeatherForecastView;
import com.lu.ashionweather.view.fortyWeather.FortyWeatherListener;
import com.lu.ashionweather.view.fortyWeather.FortyWeatherPresenter;
import com.lu.ashionweather.view.twentyfourweather.TwentyFourWeatherView;
import com.lu.ashionweather.view.weathercur.view.WeatherPillarLayout;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.bean.NumberOfStartEntity;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.enums.WifiConnStatus;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.listener.ConfigChangeListener;
import com.lu.news.city.CityInfoBasic;
import com.lu.news.city.CityInfoModel;
import com.lu.news.listener.LoadNewsListener;
import com.lu.news.listener.OnLoadChandlListener;
import com.lu.news.uc.utils.SimpleMainNewsControl;
import com.lu.news.uc.utils.SimpleMainNewsControlProxy;
import com.lu.news.uc.utils.UcMainView;
import com.lu.news.utils.NewsControlBeiYe;
import com.lu.news.view.ViewPagerHorizontal;
import com.lu.news.view.tab.MyTabLayout;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.LogUtil;
import com.lu.utils.Maps;
import com.lu.utils.MyExceptionHandler;
import com.lu.utils.NetMobileUtils;
import com.lu.utils.NumberOfStartManager;
import com.lu.utils.SharedPreferenceUtils_Pref;
import com.lu.utils.ViewUtils;
import com.lu.view.pullRefresh.PullToRefreshScrollView;
import com.lu.view.pullRefresh.ScrollViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements FortyWeatherListener so that the FortyWeatherPresenter created in setFortyShow can
 * hand its fetched data back through onFortyWeatherData.
 */
public class WeatherFragment extends AbsWeatherFragment implements FortyWeatherListener {
    private TextView currentWeatherTmp, currentWeather;
    private TextView todayHighLowTmp, tomorrowHighLowTmp, todayWeather, tomorrowWeather, today, tomorrow;

    private TextView todayAqiText, tomorrowAqiText;
    private View currentWeatherRootView;
    private ImageView ivFeedBack;
    private TextView tvWindHum;
    /**
     * The list actually handed to the multi-day pillar view. setMultDaysShow refills it on each
     * call, and it may be cut to the first 8 days. currentDailyForecastInfos below always holds
     * the full list taken from mWeatherInfo.
     */
    private BaseArrayList<DailyForecastInfo> dailyForecastInfos;
    private BaseArrayList<DailyForecastInfo> currentDailyForecastInfos;
    private AutoScrollViewFlipper autoScrollViewFlipper;
    private RelativeLayout rlAutoScrollRootView;
    private ConstraintLayout CLAqiIndicate;
    private ImageView ivAqiIndicate;
    private TextView aqiTextViewLeft;
    private TextView voiceBubbleText;
    private TextView voiceImg;

    private TextView tvRadarHome;
    private TextView tvCityManager;
    private TextView tvFishHome;
    private TextView tvDressHome;
    private View firstPageBottomLayout;

    private View lineTodayTomorrow;
    private View multiDayForecastRootView;
    private TextView multiDayForecastTitle;
    private TextView multiDayForecastOpenMember;
    private View lifeIndexRootView;
    private TextView lifeIndexTitle;
    private View lineWeatherDailyForecast1;
    private View lineWeatherDailyForecast2;
    private View lineView24Hour;
    private View lineSuggestionTitle;
    private TextView hour24SunUp, hour24SunDown;
    private TextView hour24HighTemp, hour24LowTemp, hour24Air, hour24Wind;
    private TextView hour24Title;
    private TextView weatherChangeView;
    private WeatherPillarLayout multiDayForecastView;
    private AsyncLayoutInflater asyncLayoutInflater;
    private RelativeLayout firstPageTopHalfRootView;
    private View todayTomorrowRootView;
    private TwentyFourWeatherView hour24RootView;
    private View viewPagerRootView;
    private View uCRootView, videoRootView;
    private View netProgressRootView, secondBg;
    private View multiDayForecastOpenMemberRootView;

    private FortyWeatherForecastView fortyWeatherForecastView;
    private FortyWeatherPresenter fortyWeatherPresenter;
    public static final String FIRST_OPEN_CH = "FIRST_OPEN_CH";
    public static final String BACK_SCROLL = "BACK_SCROLL";
    public static final String SP_FIRST_OPEN_AUDIO = "SP_FIRST_OPEN_AUDIO";

    /**
     * The only message code the handler reacts to. It is sent with a 400 ms delay from
     * onCreateView when the page is not yet visible.
     */
    private final int ASYNC_INFLATE_IEW = 1;

    private View viewVsBottom;
    private ViewStub vsWeatherBottom;
    private MainFragmentViewModel hostFragmentViewModel;

    private ViewPagerHorizontal viewPagerHorizontal, viewPagervideo;
    private WeatherFragmentWebViewUtils webNewsUtils, webVideoUtils;
    private int dp8;
    private int dp6;
    private int dp27;
    private int dp33, dp10;
    private int dp35, dp22, dp20, dp16, dp12;
    private int todayPos;
    private boolean home24HourForecastShow, homeDailyForecastShow, home40DaysForecastShow, homeLifeIndexShow;

    /**
     * Scratch arrays for getLocationOnScreen, reused on every scroll event so no arrays are
     * allocated per frame. viewLocation is shared by addUmengCount, loadUcRootView and
     * isShowFirstScreen, so its contents are only meaningful right after the call that filled it.
     */
    private int[] viewLocation = new int[2], firstPageRootViewLocation = new int[2], viewPagerTitleLocation = new int[2];
    private int screenHeight;
    /**
     * The largest value titleOffsetY can take. The touch handler clamps to it, tryScrollToTop
     * animates toward it, and reaching it switches the page into news mode.
     * resetTodayTomorrowParams also subtracts it from the first-screen height.
     */
    private final int maxTitleOffsetY = DeviceUtil.dip2px(55);
    private SimpleMainNewsControlProxy ucMainControl;
    private View noButton;

    //Uc新闻的位置距离底部在scrollView可视区域时候开始请求新闻
    private int loadUCNewsDistance;
    /**
     * Screen height minus the bottom navigation bar dimension, set in initBaseData. It is copied
     * into loadUCNewsDistance, so the news header must rise above the navigation bar before news
     * starts loading.
     */
    private int adVisibleMaxHeight;
    /**
     * Set to the full screen height in initBaseData. loadUcRootView inflates the news layout once
     * the top of the life-index block is higher than this on screen.
     */
    private int initUCRootDistance = 0;
    /**
     * Today's and tomorrow's entries picked by setTodayTomorrowWeather from the daily list at
     * todayPos and todayPos + 1.
     */
    DailyForecastInfo todayForecastInfo = null, tomorrowForecastInfo = null;
    /**
     * Records whether the news tab (true) or the video tab (false) was last brought to the front.
     * setMainActivityShowNewsBottom reports it to MainActivity whenever the page becomes visible.
     */
    private boolean isShowUCNewsbottom = true;
    private View quickVideoView;
    /**
     * False between onPause and the end of onResume. The KEY_MAIN_FRAGMENT_RECREATE observer only
     * refreshes weather while this is true.
     */
    private boolean isOnResume = true;

    private SimpleMainNewsControlProxy baiDuVideoControl;
    /**
     * Set by VIPObserver for the current page. While it and isStartLoadUcNews are true, every
     * visible layout pass re-reads the scroll position, re-applies the title-bar alpha and re-runs
     * loadNews.
     */
    private boolean layoutChangeRequestNews = false;
    /**
     * Holds a deferred loadWeatherRefreshComplete call. loadWeatherInfo consumes it and clears it
     * when called with true after the async layout is bound.
     */
    private boolean isNeedLoadWeatherRefreshCompleteMethod = false;

    private View ucnewsNonet;
    private View ucnewsLoad;

    /**
     * Scroll distance (95 dp in pixels) over which the bottom shortcut bar and the voice bubble
     * fade from fully opaque to transparent; see getHorizontalbarAlpah.
     */
    int horizontalbarHeih = DeviceUtil.dip2px(BaseApplication.getContext(), 95);

    /**
     * Created on the thread that builds the fragment, so its messages run on the main thread. It
     * is also handed to LongClickUtils for the long-press timer, and onDestroy removes every
     * pending message and callback from it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ASYNC_INFLATE_IEW) {
                asyncInflaterView();
            }
        }
    };

    /**
     * Order matters. The view model must exist before any touch or animator code reads
     * titleOffsetY. initBaseData fills the pixel sizes and distances that scroll callbacks use.
     * The receivers and event-bus observers are registered with this fragment as owner, so they
     * follow its lifecycle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so every city page and the host share one MainFragmentViewModel
        // and one titleOffsetY.
        hostFragmentViewModel = ViewModelProviders.of(getActivity()).get(MainFragmentViewModel.class);
        adManager.setFragment(this, position);
        registerBroadCast();
        initBaseData();
        registerObserver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view destruction, so inflation and the async weather layout happen
        // only on the first call; later calls reuse the same tree.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.weather_detail_fragment, container, false);
            initPullToRefresh();
            //不可见时延迟加载天气布局
            if (isVisible) {
                asyncInflaterView();
            } else {
                handler.sendEmptyMessageDelayed(ASYNC_INFLATE_IEW, 400);
            }
        }
        // A reused rootView may still be attached to the container from an earlier view creation.
        // Android throws if a view with a parent is added again, so it is detached before being
        // returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Each call builds a new AsyncLayoutInflater, which inflates on a background thread and
     * delivers the view on the main thread. onDestroy nulls asyncLayoutInflater, so a result that
     * arrives after destruction is dropped by the null check. Binding must come first because
     * sizing, the base init and loadWeatherInfo all touch the bound views. Passing true to
     * loadWeatherInfo skips refreshDataAndUI and instead replays a deferred
     * loadWeatherRefreshComplete.
     */
    private void asyncInflaterView() {
        asyncLayoutInflater = new AsyncLayoutInflater(getContext());
        asyncLayoutInflater.inflate(R.layout.layout_weatherpage, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {

                if (asyncLayoutInflater != null) {
                    initView(view);
                    modifyFirstScreenViewSize();
                    WeatherFragment.super.init();//初始化基类通用方法
                    loadWeatherInfo(true);
                    UmengUtils.onEvent(MyApplication.getContextObject(), "Home_Temperature_Show");
                }
            }
        });
    }

    /**
     * Adds the inflated weather layout into the pull-to-refresh scroll view and binds the
     * first-screen, today/tomorrow and 24-hour views. The bottom-stub views (multi-day, forty-day,
     * life index) are still null at this point; they are bound later in loadWeatherBottom.
     */
    private void initView(View view) {
        pullToRefreshScrollView.addView(view);


        firstPageTopHalfRootView = view.findViewById(R.id.aqiLayout);
        currentWeatherRootView = firstPageTopHalfRootView.findViewById(R.id.currentLayout);
        currentWeatherTmp = currentWeatherRootView.findViewById(R.id.currentTmp);
        currentWeather = currentWeatherRootView.findViewById(R.id.currentWeather);
        ivFeedBack = currentWeatherRootView.findViewById(R.id.iv_feedback);

        tvWindHum = firstPageTopHalfRootView.findViewById(R.id.tv_wind_hum);
        rlAutoScrollRootView = firstPageTopHalfRootView.findViewById(R.id.rl_autoScrollDetail);
        autoScrollViewFlipper = rlAutoScrollRootView.findViewById(R.id.autoScrollDetail);
        CLAqiIndicate = firstPageTopHalfRootView.findViewById(R.id.ll_aqi_indicate);


        aqiTextViewLeft = firstPageTopHalfRootView.findViewById(R.id.aqiTextView_left);
        ivAqiIndicate = firstPageTopHalfRootView.findViewById(R.id.iv_aqi_indicate);
        voiceBubbleText = firstPageTopHalfRootView.findViewById(R.id.tv_voice_bubble);
        voiceImg = firstPageTopHalfRootView.findViewById(R.id.tv_weather_voice);
        setVoiceImgShow();
        //显示第一页底部leyout
        firstPageBottomLayout = firstPageTopHalfRootView.findViewById(R.id.ll_bottom_element);
        tvRadarHome = firstPageBottomLayout.findViewById(R.id.tv_radar_home);
        tvCityManager = firstPageBottomLayout.findViewById(R.id.tv_city_manager);
        tvFishHome = firstPageBottomLayout.findViewById(R.id.tv_fish_home);
        tvDressHome = firstPageBottomLayout.findViewById(R.id.tv_dress_home);
        //中间天气
        todayTomorrowRootView = view.findViewById(R.id.todayTomorrowLayout);
        lineTodayTomorrow = view.findViewById(R.id.line_todayTomorrow);
        today = todayTomorrowRootView.findViewById(R.id.today);
        todayWeather = todayTomorrowRootView.findViewById(R.id.tv_today_weather_condition);
        todayHighLowTmp = todayTomorrowRootView.findViewById(R.id.tv_today_changerange);
        todayAqiText = todayTomorrowRootView.findViewById(R.id.tv_today_aqi);
        tomorrow = todayTomorrowRootView.findViewById(R.id.tomorrow);
        tomorrowWeather = todayTomorrowRootView.findViewById(R.id.tv_tomorrow_weather_condition);
        tomorrowHighLowTmp = todayTomorrowRootView.findViewById(R.id.tv_tomorrow_changerange);
        tomorrowAqiText = todayTomorrowRootView.findViewById(R.id.tv_tomorrow_aqi);
        vsWeatherBottom = view.findViewById(R.id.vs_weather_bottom);
        //无网络
        notNet = view.findViewById(R.id.no_net_hit);
        tvNetTips = view.findViewById(R.id.tvNetTips);
        hour24RootView = view.findViewById(R.id.hour_foreast_layout);
        hour24Title = hour24RootView.findViewById(R.id.tv_title);
        weatherChangeView = hour24RootView.findViewById(R.id.tv_weather_change);
        lineView24Hour = hour24RootView.findViewById(R.id.v_line);
        hour24SunUp = hour24RootView.findViewById(R.id.tv_sun_up);
        hour24SunDown = hour24RootView.findViewById(R.id.tv_sun_down);
        hour24HighTemp = hour24RootView.findViewById(R.id.high_temp);
        hour24LowTemp = hour24RootView.findViewById(R.id.low_temp);
        hour24Air = hour24RootView.findViewById(R.id.tv_air);
        hour24Wind = hour24RootView.findViewById(R.id.tv_wind);


        // Gives the ad manager the first-screen layout. loadWeatherBottom later hands it the stub
        // layout through setSecondPageRootView.
        adManager.setFirstPageRootView(view);

        secondBg = view.findViewById(R.id.second_bg);

        updateReadMode();
    }

    /**
     * Applies read-mode backgrounds, text colours and drawables to both first-screen and
     * bottom-stub views. It runs from initView, again from loadWeatherBottom once the stub views
     * exist, and from the read-mode receiver.
     */
    private void updateReadMode() {
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3,
                todayTomorrowRootView,
                hour24RootView,
                multiDayForecastRootView,
                fortyWeatherForecastView,
                lifeIndexRootView,
                multiDayForecastTitle);
        ReadModeUtils.setTextColorStateList(WeatherReadModeResource.TEXT_COLOR_33_e0_32_PRESS,
                new TextView[]{todayHighLowTmp, todayWeather, tomorrowHighLowTmp, tomorrowWeather,
                weatherChangeView, multiDayForecastOpenMember, today, tomorrow});
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_e0_32, hour24Title, hour24HighTemp,
                hour24LowTemp, hour24Air, hour24Wind, multiDayForecastTitle, lifeIndexTitle);
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_66_e0_32, hour24SunUp, hour24SunDown);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa,
                lineView24Hour, lineWeatherDailyForecast1, lineWeatherDailyForecast2,
                lineSuggestionTitle, lineTodayTomorrow);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, secondBg);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER, todayTomorrowRootView);
        ReadModeUtils.setDrawableRight(WeatherReadModeResource.ICON_RIGHT_ARROW_SELECTOR, multiDayForecastOpenMember);

        ReadModeUtils.setDrawableLeft(WeatherReadModeResource.ICON_MAIN_SUN_RISE, hour24SunUp);
        ReadModeUtils.setDrawableLeft(WeatherReadModeResource.ICON_MAIN_SUN_SET, hour24SunDown);
    }

    //非中文、英文用户不显示语音播报入口
    private void setVoiceImgShow() {

        // The entry stays visible for users that LanguageUtils reports as Chinese (including TW)
        // or as English; any other language hides both the voice icon and its bubble.
        if (!LanguageUtils.isChinaContainsTWUser() && !LanguageUtils.isEnglishUser()) {
            ViewUtils.setVisibility(voiceImg, View.GONE);
            ViewUtils.setVisibility(voiceBubbleText, View.GONE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        CLAqiIndicate.setOnClickListener(v -> AqiNewActivity.startAqiNewActivity(getActivity()));
        voiceBubbleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // The bubble text set in setVoiceImgState picks the target. The default voice
                // bubble string opens the voice helper; any other text, such as the
                // custom-broadcast string, opens the custom broadcast screen.
                if (MyApplication.getApplication().getResources().getString(R.string.voice_bubble_text).equals(voiceBubbleText.getText().toString())) {
                    startActivity(new Intent(getActivity(), VoiceHelperActivity.class));
                    UmengUtils.onEvent(getActivity(), "h_Sound_Click", "Button", "换个声音");
                } else {
                    Intent intent = new Intent(getActivity(), CustomBroadcastActivity.class);
                    intent.putExtra("from", "WeatherFragment");
                    startActivity(intent);
                    UmengUtils.onEvent(getActivity(), "h_Sound_Click", "Button", "自定义播报内容");
                    UmengUtils.onEvent(getActivity(), "Custom_DetailsInterface","Position","首页");
                }
            }
        });
        firstPageTopHalfRootView.setOnClickListener(view -> {
            scrollToDailyPart(true);
        });
        // 告警信息
        rlAutoScrollRootView.setOnClickListener(v -> AlarmsActivity.startAlarmsActivityFromWeatherFragment(getActivity()));
        //上半部分长按换壁纸
        long longClickTime = Long.valueOf(SharedPreferenceUtils_Pref.getString(BaseApplication.getContext(),
                "WEATHER_LONG_CLICK_TIME", "3000"));
        LongClickUtils.setLongClick(handler, firstPageTopHalfRootView, longClickTime, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The background chooser opens only if the bottom edge of the top half lies below
                // two thirds of the screen height. Example: screen 2400 px gives a line of
                // (2400/3)*2 = 1600; a view whose top is at -200 with height 1500 ends at 1300, so
                // the press is ignored.
                firstPageTopHalfRootView.getLocationOnScreen(firstPageRootViewLocation);
                int line = (DeviceUtil.getScreenHeight(getContext()) / 3) * 2;
                if ((firstPageRootViewLocation[1] + firstPageTopHalfRootView.getHeight()) > line) {
                    Intent intent = new Intent(getActivity(), BackgroundChooseActivity.class);
                    getActivity().startActivity(intent);

                    //时间格式ms 数字值供友盟拆分
                    long longClickTime = System.currentTimeMillis() - LongClickUtils.downTime;
                    UmengUtils.onEvent(getActivity(), "Home_LongPress_WeatherBG", "LongPressTime", longClickTime + "ms");
                }
                return true;
            }
        });


        hour24RootView.findViewById(R.id.rl_hour_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                scrollToDailyPart(true);
            }
        });
        // Runs on every scroll step. It keeps scrollViewYIndex current, fades the bottom bar, sets
        // the title-bar alpha, lets ads and news load lazily, advances the multi-day guide and
        // fires one-shot analytics. Once the view is no longer at the bottom, interception is
        // re-enabled so the outer scroll view takes touches back from the news pager.
        pullToRefreshScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(PullToRefreshScrollView scrollView, int x, int y, int oldx, int oldy) {

                scrollViewYIndex = y;
                setHorizontalbarTranslationY(y);
                scrollChangeTitleBarBg(y);
                adManager.onScrollChangedLoad();
                loadNews();
                scrollMultDayGuide();
                addUmengCount();
                if (!scrollView.isBottom()) {
                    scrollView.setDisableIntercept(false);
                }

            }
        });

        // After any layout pass on a visible page this tries to auto-open news when the view
        // already sits at the bottom. When a VIP change has flagged a relayout, it also re-reads
        // the real scroll position and reloads news, because nothing else would trigger the
        // loading without a scroll event.
        pullToRefreshScrollView.setOnLayoutListener(new PullToRefreshScrollView.OnLayoutListener() {
            @Override
            public void onLayout(boolean changed, int l, int t, int r, int b) {
                if (isVisible) {
                    tryScrollToTop();
                    if (layoutChangeRequestNews && isStartLoadUcNews) {
                        scrollViewYIndex = pullToRefreshScrollView.getRefreshableView().getScrollY();
                        scrollChangeTitleBarBg(scrollViewYIndex);
                        loadNews();
                    }
                }
            }
        });

        pullToRefreshScrollView.setOnTouchEventListener(new PullToRefreshScrollView.TouchEventListener() {
            // Float.MIN_VALUE is used as a sentinel meaning there is no previous sample in the
            // current gesture; ACTION_UP and ACTION_CANCEL restore it.
            private float lastY = Float.MIN_VALUE;

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Finger tracking only applies once the news layout and the bottom stub
                        // exist and the no-network notice is hidden. checkScrollToTopStatus also
                        // ends it when the page has just left news mode.
                        if (newsLayoutRootView == null) break;
                        if (ucnewsNonet != null && ucnewsNonet.getVisibility() == View.VISIBLE) break;
                        if (multiDayForecastRootView == null) break;
                        if (checkScrollToTopStatus()) {
                            break;
                        }
                        // A finger on the screen takes over from an auto-reveal animation that is
                        // still running, so the animator is cancelled and dropped.
                        if (upToNewsAnimator != null) {
                            upToNewsAnimator.cancel();
                            upToNewsAnimator.removeAllUpdateListeners();
                            upToNewsAnimator = null;
                        }
                        if (lastY == Float.MIN_VALUE) {
                            lastY = event.getRawY();
                        } else {
                            Integer titleOffsetY = hostFragmentViewModel.titleOffsetY.getValue();
                            if (titleOffsetY == null) {
                                titleOffsetY = 0;
                            }
                            // Positive when the finger moves up. At the bottom, or while part of
                            // the title is already offset, the drag changes titleOffsetY instead
                            // of scrolling, clamped to [0, maxTitleOffsetY]. Example: offset 20
                            // and a 30 px upward move give 50, or maxTitleOffsetY if that is
                            // smaller.
                            int value = (int) (lastY - event.getRawY());
                            boolean isBottom = pullToRefreshScrollView.isBottom();
                            lastY = event.getRawY();

                            if (isBottom || titleOffsetY != 0) {
                                if (Utils.isShowWeatherNews()) {
                                    int newOffsetY = Math.max(0, Math.min(maxTitleOffsetY, titleOffsetY + value));
                                    hostFragmentViewModel.setTitleOffsetY(newOffsetY);
                                    // Returning true consumes the event so the scroll view does
                                    // not also scroll on the same move.
                                    return true;
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (multiDayForecastRootView == null || newsLayoutRootView == null) {
                            break;
                        }
                        if (ucnewsNonet != null && ucnewsNonet.getVisibility() == View.VISIBLE) break;

                        // On release, a fully raised title commits news mode and lets the news
                        // pager keep the touches when news is enabled. A partial offset at the
                        // bottom is finished by the animation in tryScrollToTop; otherwise the
                        // offset is left as it is.
                        Integer offset = hostFragmentViewModel.titleOffsetY.getValue();
                        if (offset != null && offset >= maxTitleOffsetY) {
                            sendScrollBottomAction();
                            pullToRefreshScrollView.setDisableIntercept(Utils.isShowWeatherNews());
                        } else if (pullToRefreshScrollView.isBottom()) {
                            tryScrollToTop();
                        }
                        lastY = Float.MIN_VALUE;
                        break;
                }
                return false;
            }
        });
        // View.setOnScrollChangeListener exists only from API 23. The listed views are shifted
        // down by the reported scrollY, which holds them still on screen while the rest of the
        // content moves. firstPageBottomLayout and voiceBubbleText are also given the same
        // translation in setHorizontalbarTranslationY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//视差动画
            pullToRefreshScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    todayTomorrowRootView.setTranslationY(scrollY);
                    firstPageBottomLayout.setTranslationY(scrollY);
                    hour24RootView.setTranslationY(scrollY);
                    voiceBubbleText.setTranslationY(scrollY);
                    v.invalidate();
                }
            });
        }

        todayTomorrowRootView.findViewById(R.id.todayWeather).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // todayPos is the index of today in the daily list computed by
                // setTodayTomorrowWeather; the tomorrow card below opens todayPos + 1.
                MultDayWeatherActivity.navToMultDayWeatherAc(getActivity(), todayPos, true);

                NumberOfStartEntity entity = NumberOfStartManager.getInstance().getStartEntity();
                HashMap<String, String> map = Maps.newHashMapWithExpectedSize(2);
                map.put("day", String.valueOf(entity.getDayNumber()));
                map.put("Position", "今日");
                UmengUtils.onEvent(MyApplication.getContextObject(), "Home_DailyForecastDetails_Click", map);


            }
        });

        todayTomorrowRootView.findViewById(R.id.tomorrowWeather).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                MultDayWeatherActivity.navToMultDayWeatherAc(getActivity(), todayPos + 1, true);
                NumberOfStartEntity entity = NumberOfStartManager.getInstance().getStartEntity();
                HashMap<String, String> map = Maps.newHashMapWithExpectedSize(2);
                map.put("day", String.valueOf(entity.getDayNumber()));
                map.put("Position", "明天");
                UmengUtils.onEvent(MyApplication.getContextObject(), "Home_DailyForecastDetails_Click", map);

            }
        });

        // One listener shared by the current-temperature block and the wind/humidity line, so both
        // open the same detail screen and fire the same event.
        View.OnClickListener l = v -> {
            Intent intent = new Intent(getActivity(), MeteoroDetailAddUCActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
            UmengUtils.onEvent(getActivity(), "temperature", "day", String.valueOf(NumberOfStartManager.getInstance().getStartEntity().getDayNumber()));
        };
        currentWeatherRootView.setOnClickListener(l);
        tvWindHum.setOnClickListener(l);

        tvRadarHome.setOnClickListener(v -> {
            intoMinuteRainActivity();
            WeatherRadarStyleManager.getInstance().clickReportBeiye();
            UmengUtils.onEvent(MyApplication.getContext(), "NationalRadar_Interface_Click");
        });
        tvCityManager.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ManageCityActivity.class));
        });
        tvFishHome.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), FishingNewActivity.class));
        });
        tvDressHome.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SuggestionDressActivity.class));
        });
        ivFeedBack.setOnClickListener(view -> WeaherConditionFeedBackActivity.toWeatherConditionFeedBackActivity(getContext(), false, false, "天气界面"));

        // BACK_SCROLL jumps to the daily part without animation, and only on the page that is
        // currently visible.
        LiveEventBus.get(BACK_SCROLL, Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (isVisible) {
                    scrollToDailyPart(false);
                }
            }
        });

        // A null status counts as stopped. The bubble appears only while VoicePlayService reports
        // playback and the announcer status is true, while the icon's checked state follows the
        // announcer status alone.
        AnnouncerController.get().getAnnouncerStatusChanged().observe(this, status -> {
            boolean isPlayer = status != null && status;
            setVoiceImgState(VoicePlayService.isPlayVoice && isPlayer, isPlayer);
        });


        LiveEventBus.get("WEATHER_VOICE", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isChecked) {
                setVoiceImgState(isChecked, isChecked);
            }
        });

        // The host reports whether the whole weather tab is hidden. When it is shown again on a
        // visible page whose data is no longer effective, and news is not in front, isRefreshed is
        // cleared and lazyLoad fetches fresh data.
        LiveEventBus.get("WEATHER_MAINPAGE_ONHIDDENCHANGED", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isHidden) {
                weatherTabHidden = isHidden;
                if (!isHidden && isVisible) {
                    if (!isEffective() && !isUcNewsViewPagerSclollTop) {
                        isRefreshed = false;
                        lazyLoad();
                    }
                }
            }
        });


        // Value 1 asks the current city's page to re-check its data, but only while the fragment
        // is resumed (isOnResume).
        LiveEventBus.get("KEY_MAIN_FRAGMENT_RECREATE", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (1 == integer) {
                    if (position == AppConstant.StaticVariable.currentCityIndex) {
                        if (isOnResume) {
                            refreshMWeatherInfo();
                        }
                    }
                }
            }
        });

        // A VIP trial rebuilds the multi-day list (it may now have more than 8 days) and scrolls
        // the current page's pillar view to the end so the added days are on screen.
        LiveEventBus.get("KEY_MULTI_DAY_WEATHER_TRY", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isVip) {
                setMultDaysShow();
                if (multiDayForecastView != null && position == AppConstant.StaticVariable.currentCityIndex) {
                    multiDayForecastView.scrollToEnd();
                }
            }
        });

        // Multi-window changes alter the scroll view size, so the first-screen and news heights
        // are recomputed, and the 24-hour and multi-day views are told to redraw for the new size.
        LiveEventBus.get("KEY_SCREEN_STATE_CHANGE", boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isInMultiWindowMode) {
                if (pullToRefreshScrollView != null) {
                    pullToRefreshScrollView.invalidate();
                    initViewHeight();
                    if (hour24RootView != null) {
                        hour24RootView.screenChangeCallBack();
                    }
                    if (multiDayForecastView != null) {
                        multiDayForecastView.screenChangeCallBack();
                    }
                }
            }
        });
    }

    /**
     * Keeps the shortcut bar and the voice bubble pinned at the same screen position while they
     * fade as the page scrolls.
     */
    private void setHorizontalbarTranslationY(int y) {
        float alpha = getHorizontalbarAlpah(y);
        firstPageBottomLayout.setAlpha(alpha);
        firstPageBottomLayout.setTranslationY(y);
        voiceBubbleText.setAlpha(alpha);
        voiceBubbleText.setTranslationY(y);
    }

    /**
     * Maps scroll distance to opacity, linear over horizontalbarHeih and clamped to [0, 1].
     * Example at density 3: horizontalbarHeih = 285 px, y = 114 gives f = 0.4 and alpha 0.6; y at
     * or beyond 285 gives 0, and a negative overscroll y gives 1.
     */
    private float getHorizontalbarAlpah(int y) {
        float f = (1.0f * y) / horizontalbarHeih;
        if (f > 1) {
            f = 1;
        }
        if (f < 0) {
            f = 0;
        }
        return 1 - f;
    }


    /**
     * Detects that news mode has been left: the flag says news is in front but the scroll view is
     * no longer at the bottom. It then stops the reveal animation, zeroes the title offset,
     * returns touches to the scroll view and posts SHOW_WEATHER. The true result tells callers to
     * abandon what they were doing.
     */
    public boolean checkScrollToTopStatus() {
        if (isUcNewsViewPagerSclollTop && !pullToRefreshScrollView.isBottom()) {
            isUcNewsViewPagerSclollTop = false;
            if (upToNewsAnimator != null && upToNewsAnimator.isRunning()) {
                upToNewsAnimator.cancel();
            }
            hostFragmentViewModel.setTitleOffsetY(0);
            pullToRefreshScrollView.setDisableIntercept(false);
            if (BaseApplication.isDebug())
                LogUtil.i("底部导航栏 checkScrollToTopStatus 发送状态通知： SHOW_WEATHER");
            LiveEventBus.get("WEATHER_PAGER_SHOW_STATUS").post("SHOW_WEATHER");
            return true;
        }
        return false;
    }

    private ValueAnimator upToNewsAnimator;

    /**
     * Animates titleOffsetY from its current value up to maxTitleOffsetY to reveal news. It needs
     * the bottom stub, no news-mode exit pending, no animation already running, the view at the
     * bottom and no finger down. ValueAnimator uses the platform default duration because none is
     * set.
     */
    private void tryScrollToTop() {
        if (multiDayForecastRootView == null) {
            return;
        }
        if (checkScrollToTopStatus()) {
            return;
        }
        if (upToNewsAnimator != null && upToNewsAnimator.isRunning()) {
            return;
        }
        if (!pullToRefreshScrollView.isBottom() || pullToRefreshScrollView.isTouching()) {
            return;
        }
        Integer current = hostFragmentViewModel.titleOffsetY.getValue();
        if (current == null) {
            current = 0;
        }
        upToNewsAnimator = ValueAnimator.ofInt(current, maxTitleOffsetY);
        upToNewsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame checks again whether the user has scrolled away; if so, the frame
                // does not write the offset.
                if (checkScrollToTopStatus()) {
                    return;
                }
                int value = (int) animation.getAnimatedValue();
                hostFragmentViewModel.setTitleOffsetY(value);
                if (value >= maxTitleOffsetY) {
                    // News mode is committed only when the inner scroll view has actually scrolled
                    // more than 100 px, so a page resting at scroll position 0 does not switch
                    // into news.
                    if (pullToRefreshScrollView.getRefreshableView().getScrollY() > 100) {
                        sendScrollBottomAction();
                        pullToRefreshScrollView.setDisableIntercept(Utils.isShowWeatherNews());
                    }
                }
                pullToRefreshScrollView.invalidate();
            }
        });
        upToNewsAnimator.start();
    }

    //底部月份天气点击
    private void weatherBottomMemberSetOnclick() {
        //24小时天气
        hour24RootView.setOnClickListener(v -> TwentyFourForecastActivity.naveToTwentyFourForecastActivity(getActivity()));
        //可开通会员的七天天气
        multiDayForecastOpenMemberRootView.setOnClickListener(v -> new MultDayWeatherDialog().show15WeatherDialog(getActivity(), this, todayPos));
        //40天天气
        fortyWeatherForecastView.setOnClickListener(v -> toFortyActivity());
        // When the bubble is hidden, changeCustomBroadcast is called first; in every case
        // voiceImgClick then starts the voice action.
        voiceImg.setOnClickListener(v -> {
            if (voiceBubbleText.getVisibility() == View.GONE) {
                CustomBroadcastManager.changeCustomBroadcast();
            }
            VoiceUtil.voiceImgClick(getContext(), true);
        });
    }

    /**
     * A ViewStub can be inflated only once, so the null check on multiDayForecastRootView guards
     * the inflation and view binding. The data refresh, share cache update and read-mode pass
     * below run on every call.
     */
    public void loadWeatherBottom() {
        if (multiDayForecastRootView == null) {
            multiDayForecastRootView = (viewVsBottom = vsWeatherBottom.inflate()).findViewById(R.id.forecastInclude);
            multiDayForecastTitle = multiDayForecastRootView.findViewById(R.id.tv_more_weather);
            multiDayForecastOpenMemberRootView = multiDayForecastRootView.findViewById(R.id.ll_open_member);
            multiDayForecastOpenMember = multiDayForecastOpenMemberRootView.findViewById(R.id.tv_open_member);
            lineWeatherDailyForecast1 = multiDayForecastRootView.findViewById(R.id.line_weather_daily_forecast1);
            lineWeatherDailyForecast2 = multiDayForecastRootView.findViewById(R.id.line_weather_daily_forecast2);
            multiDayForecastView = multiDayForecastRootView.findViewById(R.id.weatherPillat);
            //月份天气view不允许获取焦点
            multiDayForecastView.setFocusable(false);
            multiDayWeatherShowGuide = new MultiDayWeatherShowGuide();
            multiDayForecastView.setMultidayWeatherGuideCallback(multiDayWeatherShowGuide.getMultidayWeatherGuideCallBack());
            fortyWeatherForecastView = viewVsBottom.findViewById(R.id.weather_forty);
            lifeIndexRootView = viewVsBottom.findViewById(R.id.suggestionLayout);
            if (!Utils.isShowWeatherNews()) {
                // With bottom news disabled the stub gets 55 dp of bottom padding. The
                // PERSONALIZED_CHANGE observer re-applies the same rule when the setting changes.
                viewVsBottom.setPadding(0, 0, 0, DeviceUtil.dip2px(55));//隐藏底部新闻的时候
            }

            lifeIndexTitle = lifeIndexRootView.findViewById(R.id.tv_suggestiong_title);
            lineSuggestionTitle = lifeIndexRootView.findViewById(R.id.view_line_suggestion_title);
            adManager.setSecondPageRootView(viewVsBottom);
            weatherBottomMemberSetOnclick();
            modifyWeatherBottomViewSize();
        }

        loadBottomWeatherData();
        updateShareBitmapCache();
        updateReadMode();
    }

    /**
     * Fires each section's "shown" event at most once per fragment, in a fixed chain: 24-hour,
     * daily, forty-day, then life index, each stage gated by the one before. The 24-hour and
     * life-index blocks count once fully above the screen bottom, the daily and forty-day blocks
     * once half visible. A null or hidden forty-day view, or a hidden life-index view, marks its
     * stage done without an event so the chain can continue.
     */
    private void addUmengCount() {
        if (!home24HourForecastShow && hour24RootView != null) {
            hour24RootView.getLocationOnScreen(viewLocation);
            if (viewLocation[1] < (screenHeight - hour24RootView.getHeight())) {
                home24HourForecastShow = true;
                UmengUtils.onEvent(MyApplication.getContextObject(), "Home_24-hourForecast_Show");
            }
        }

        if (home24HourForecastShow && !homeDailyForecastShow && multiDayForecastRootView != null) {
            multiDayForecastRootView.getLocationOnScreen(viewLocation);
            if (viewLocation[1] < (screenHeight - multiDayForecastRootView.getHeight() / 2)) {
                homeDailyForecastShow = true;
                UmengUtils.onEvent(MyApplication.getContextObject(), "Home_DailyForecast_Show");
            }
        }

        if (homeDailyForecastShow && !home40DaysForecastShow) {
            if (fortyWeatherForecastView != null && (fortyWeatherForecastView.getVisibility() == View.VISIBLE)) {
                fortyWeatherForecastView.getLocationOnScreen(viewLocation);
                if (viewLocation[1] < (screenHeight - fortyWeatherForecastView.getHeight() / 2)) {
                    home40DaysForecastShow = true;
                    UmengUtils.onEvent(MyApplication.getContextObject(), "Home_40dayWeather_Show");
                }
            } else {
                home40DaysForecastShow = true;
            }
        }

        if (home40DaysForecastShow && !homeLifeIndexShow && lifeIndexRootView != null) {
            if ((lifeIndexRootView != null && (lifeIndexRootView.getVisibility() == View.VISIBLE))) {
                lifeIndexRootView.getLocationOnScreen(viewLocation);
                if (viewLocation[1] < (screenHeight - lifeIndexRootView.getHeight())) {
                    homeLifeIndexShow = true;
                    UmengUtils.onEvent(MyApplication.getContextObject(), "Home_LifeIndex_Show");
                }
            } else {
                homeLifeIndexShow = true;
            }
        }
    }

    /**
     * Inflates the news layout asynchronously the first time the top of the life-index block rises
     * above initUCRootDistance. It waits until the forty-day stage of addUmengCount has passed and
     * the stub exists. isNeedInitBottomView is cleared before the inflate starts so that the many
     * scroll events in between do not queue duplicates.
     */
    private void loadUcRootView() {
        if (!home40DaysForecastShow) {
            return;
        }
        if (newsLayoutRootView != null) {
            return;
        }
        if (lifeIndexRootView == null) {
            return;
        }
        if (asyncLayoutInflater == null) {
            return;
        }
        lifeIndexRootView.getLocationOnScreen(viewLocation);
        if (viewLocation[1] < initUCRootDistance && isNeedInitBottomView) {
            isNeedInitBottomView = false;
            asyncLayoutInflater.inflate(R.layout.include_uc_news, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
                @Override
                public void onInflateFinished(View view, int i, ViewGroup viewGroup) {
                    if (asyncLayoutInflater != null) {
                        newsLayoutRootView = view;
                        initBottomNewsView();
                    }
                }
            });
        }
    }

    /**
     * One-shot gate for the news layout inflation in loadUcRootView.
     */
    boolean isNeedInitBottomView = true;
    private WeatherPageAdManager adManager = new WeatherPageAdManager();
    /**
     * The async-inflated news layout. It stays null until the page scrolls near it, and most news
     * code returns early while it is null.
     */
    View newsLayoutRootView;

    /**
     * Attaches the news layout under ll_news_root, binds the header, progress and no-network
     * views, and sizes the news pager to the scroll view's height.
     */
    private void initBottomNewsView() {
        ((ViewGroup) rootView.findViewById(R.id.ll_news_root)).addView(newsLayoutRootView);
        viewPagerRootView = newsLayoutRootView.findViewById(R.id.viewpager_title);

        netProgressRootView = newsLayoutRootView.findViewById(R.id.ll_uc_top_title);
        ucnewsNonet = netProgressRootView.findViewById(R.id.uc_top_no_net);

        noButton = netProgressRootView.findViewById(R.id.noNetButton);
        ucnewsLoad = netProgressRootView.findViewById(R.id.rl_ucnews_progressbar);


        uCRootView = viewPagerRootView.findViewById(R.id.rl_uc);
        videoRootView = viewPagerRootView.findViewById(R.id.rl_video);
        setNewsLayoutHeight();

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // With a connection the retry simply re-runs loadNews; without one
                // NetworkUtils.connectNetworkDirect is called with the activity.
                if (isConnectNetwork) {
                    loadNews();
                } else {
                    NetworkUtils.connectNetworkDirect(getActivity());
                }
            }
        });
    }

    /**
     * 加载新闻
     */
    @Override
    protected void loadNews() {
        // Runs on every scroll and some layout passes. Disabled news is hidden. Otherwise the
        // layout is inflated lazily, made visible and checked for its loading trigger. Any
        // exception is caught and dropped so the scroll callback keeps running.
        try {
            if (Utils.isHideNews(MyApplication.getContextObject()) || !Utils.isShowWeatherNews()) {
                hideNewsView();
                return;
            }
            loadUcRootView();
            showNewsView();
            getViewPagerTitleLocation();
        } catch (Exception e) {
        }
    }

    /**
     * isHideNewsView lets showNewsView restore visibility only once after each hide, instead of on
     * every scroll.
     */
    private void hideNewsView() {
        ViewUtils.setVisibility(netProgressRootView, View.GONE);
        ViewUtils.setVisibility(ucnewsLoad, View.GONE);
        ViewUtils.setVisibility(viewPagerRootView, View.GONE);
        pullToRefreshScrollView.setDisableIntercept(false);
        isHideNewsView = true;
    }

    /**
     * The progress header comes back only if loading has not yet been scheduled
     * (isStartLoadUcNews); once news has loaded it stays hidden.
     */
    private void showNewsView() {
        if (isHideNewsView) {
            isHideNewsView = false;
            ViewUtils.setVisibility(viewPagerRootView, View.VISIBLE);
            if (isStartLoadUcNews) {
                ViewUtils.setVisibility(netProgressRootView, View.VISIBLE);
                ViewUtils.setVisibility(ucnewsLoad, View.VISIBLE);
            }
        }
    }

    private int targetY;

    /**
     * Scrolls so the daily section starts at the top: 8 dp below the today/tomorrow card, or at
     * the top of the 24-hour block when the card is GONE or INVISIBLE.
     */
    private void scrollToDailyPart(boolean isSmooth) {
        if (todayTomorrowRootView.getVisibility() == View.VISIBLE) {
            targetY = todayTomorrowRootView.getBottom() + DeviceUtil.dip2px(8);
        } else {
            targetY = hour24RootView.getTop();
        }
        if (isSmooth) {
            pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, targetY);
        } else {
            pullToRefreshScrollView.getRefreshableView().scrollTo(0, targetY);
        }
    }

    /**
     * Skips all work during an app restart, while the weather tab is hidden, while a dialog-driven
     * refresh is running, or while the location dialog is showing. The voice icon is synced only
     * before the first refresh and when the host fragment reports itself not hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (weatherTabHidden || isRestart || dialogClickRefreshWeather) {
            return;
        }
        if (locationDialog != null && locationDialog.isShowing()) {
            return;
        }
        if (isVisible) {
            refreshMWeatherInfo();
        }
        adManager.onResume();
        if (!isRefreshed) {
            getBaseMainFragment();
            if (baseMainFragment != null && !baseMainFragment.currentFragmentIsHidden()) {
                changedVoiceState();
            }
        }
        isOnResume = true;
    }


    /**
     * Compares the city stored for this pager position with the loaded data. After a city list
     * change it reloads everything for the new city, resets ads and the forty-day presenter,
     * switches the dynamic background and defers a news refresh. With the same city it calls
     * lazyLoad only when the data is no longer effective and news is not in front. Exceptions are
     * swallowed.
     */
    private void refreshMWeatherInfo() {
        try {
            if (mWeatherInfo != null) {
                if (!isSameCityName()) {
                    scrollTopShowWeather();
                    isRefreshed = false;
                    adManager.setDefaultStatus();
                    // Clearing the presenter makes setFortyShow build a new one and fetch data for
                    // the new city; it also makes onFortyWeatherData ignore a late result for the
                    // old city.
                    fortyWeatherPresenter = null;
                    mWeatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(position));
                    loadWeatherInfo(false);
                    loadBottomWeatherData();
                    WeatherType weatherType = DynamicViewUtils.getBgWeatherType(position);
                    getBaseMainFragment();
                    if (baseMainFragment != null) {
                        baseMainFragment.setBgDrawerType(weatherType, 0);
                    } else {
                        if (BaseApplication.isDebug())
                            LogUtil.i("动态背景切换失败 baseMainFragment获取为null");
                    }
                    if (ucMainControl != null) {
                        // The news refresh itself waits until getViewPagerTitleLocation sees the
                        // news header within loading distance.
                        cityChangeIsNeedRefreshNews = true;
                    }
                } else if (isRefreshed && !isEffective() && !isUcNewsViewPagerSclollTop) {
                    LogUtil.i("界面可见 超时 需要刷新天气数据");
                    lazyLoad();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Points the existing news controller at the new city and posts the coordinates to this
     * fragment's CityInfoModel. getUcNewsAddress returns {lat, lon, city}, and CityInfoBasic
     * receives them as city, ss[1], ss[0]. Float.valueOf throws on non-numeric coordinates.
     */
    private void refreshCity() {
        if (ucMainControl != null) {
            ucMainControl.refreshCity(mWeatherInfo.getBasicInfo().getCity());
            String[] ss = getUcNewsAddress();
            CityInfoBasic cityInfoModelMutableLiveData = new CityInfoBasic(ss[2], Float.valueOf(ss[1]), Float.valueOf(ss[0]));
            CityInfoModel cityInfoModel = ViewModelProviders.of(this).get(CityInfoModel.class);
            cityInfoModel.getCityInfoMutableLiveData().postValue(cityInfoModelMutableLiveData);

        }
    }

    @Override
    public void updateShareBitmapCache() {
        if (position == AppConstant.StaticVariable.currentCityIndex) {
            com.lu.AppConstant.StaticVairable.shareViewHourForeast = hour24RootView;
            com.lu.AppConstant.StaticVairable.shareViewDailyForecast = multiDayForecastRootView;
            com.lu.AppConstant.StaticVairable.shareTodayTomorrowLayout = todayTomorrowRootView;
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        adManager.onVisible();
        refreshMWeatherInfo();
        changedVoiceState();
        if (isVisible && ucMainControl != null) {
            ucMainControl.unRegisterListener();
        }
        setMainActivityShowNewsBottom();

        if (autoScrollViewFlipper != null && !autoScrollViewFlipper.isFlipping()) {
            autoScrollViewFlipper.startFlipping();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Stops the alert flipper so it does not keep animating on a hidden page; onVisible
        // restarts it.
        adManager.onInvisible();
        if (autoScrollViewFlipper != null && autoScrollViewFlipper.isFlipping()) {
            autoScrollViewFlipper.stopFlipping();
        }
    }

    private void changedVoiceState() {
        boolean isPlay = WeatherVoiceUtil.get().isPlaying();
        setVoiceImgState(isPlay, isPlay);
    }

    /**
     * isPlay controls the bubble and its text, isChecked controls the icon. The bubble text chosen
     * here is the string the bubble's click handler compares against to pick a destination.
     */
    private void setVoiceImgState(boolean isPlay, boolean isChecked) {
        if (voiceImg != null && voiceBubbleText != null) {
            ViewUtils.setVisibility(voiceBubbleText, isPlay ? View.VISIBLE : View.GONE);
            if (isPlay) {
                if (CustomBroadcastManager.isCustomBroadcast()) {
                    voiceBubbleText.setText(MyApplication.getApplication().getResources().getString(R.string.voice_bubble_text_custom_broadcast));
                } else {
                    voiceBubbleText.setText(MyApplication.getApplication().getResources().getString(R.string.voice_bubble_text));
                }
            }
            ReadModeUtils.setDrawableTop(isChecked ? R.drawable.iv_home_listening : R.drawable.iv_home_listen, voiceImg);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // During an app restart the ad manager is left alone and isOnResume keeps its value.
        if (isRestart) {
            return;
        }
        adManager.onPause();
        isOnResume = false;
    }

    @Override
    public void onDestroy() {
        // asyncLayoutInflater is nulled first so that async callbacks arriving later return
        // without binding views. Clearing the handler drops a pending delayed inflate and any
        // long-press callbacks. Exceptions are swallowed so super.onDestroy always runs.
        try {
            adManager.onDestroy();
            asyncLayoutInflater = null;
            if (ucMainControl != null) {
                ucMainControl.onDestroy();
            }
            if (autoScrollViewFlipper != null) {
                autoScrollViewFlipper.onDestroy();
            }
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    private boolean isHideTopBannerAd() {
        // True if any ad-hiding switch is on or there is no network; updateCurrentTmpPosition uses
        // it to pick the vertical ratio.
        return AdUtils.isHideWeatherFirstPageAd() || AdHideUtils.getInstance().isHideAllNativeAd() || AdUtils.isForeverHideWeatherPartAd() || !isConnectNetwork;
    }

    @Override
    protected void initViewHeight() {
        // Posted so the scroll view has been laid out and getHeight returns its real size; the
        // news pager is resized only once it exists.
        pullToRefreshScrollView.post(() -> {
            resetTodayTomorrowParams();
            if (viewPagerRootView != null) {
                setNewsLayoutHeight();
            }
        });

    }

    /**
     * 重设今日明日高度
     */
    private void resetTodayTomorrowParams() {
        int screenHeight = pullToRefreshScrollView.getHeight();
        int todayTommorrowHeigh = (int) MyApplication.getApplication().getResources().getDimension(R.dimen.weather_today_tommorrow_heigh_72);
        float result;
        // SMALL, MIDDLE and LARGE use the same dimension as the initial value; only MAX switches
        // to the taller one.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
            case LARGE:
                result = MyApplication.getApplication().getResources().getDimension(R.dimen.weather_today_tommorrow_heigh_72);
                todayTommorrowHeigh = (int) result;
                break;
            case MAX:
                result = MyApplication.getApplication().getResources().getDimension(R.dimen.weather_today_tommorrow_heigh_107);
                todayTommorrowHeigh = (int) result;
                break;
            default:
                break;
        }

        ViewGroup.LayoutParams layoutParams = firstPageTopHalfRootView.getLayoutParams();
        NetMobileUtils netMobileUtils = new NetMobileUtils(MyApplication.getContext());
        boolean show24Title = Utils.show24Title();
        boolean hideTodayTommorrow = Utils.isHideTodayTomorrow();
        int heigh24Title = 0;
        if (hideTodayTommorrow) {
            todayTommorrowHeigh = 0;
            show24Title = true;
        }
        if (show24Title) {
            heigh24Title = DeviceUtil.dip2px(48);
        }
        //无网络时多减去提示栏的30dp
        if (netMobileUtils.isConnectedWIFI() || netMobileUtils.isConnectedMobile()) {
            layoutParams.height = screenHeight - todayTommorrowHeigh - heigh24Title - maxTitleOffsetY;
        } else {
            layoutParams.height = screenHeight - todayTommorrowHeigh - DeviceUtil.dip2px(30) - heigh24Title - maxTitleOffsetY;
        }
        firstPageTopHalfRootView.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = todayTomorrowRootView.getLayoutParams();
        layoutParams1.height = todayTommorrowHeigh;
        todayTomorrowRootView.setLayoutParams(layoutParams1);
    }

    @Override
    public void destroyView(boolean destroy) {
        // Only marks the page unprepared. Views are kept, because onCreateView reuses rootView.
        isPrepared = false;
    }

    /**
     * 加载天气数据
     */
    @Override
    protected void loadWeatherInfo(boolean isLoadAlarms) {
        // With data it fills the refresh label, current weather, AQI, alerts, shortcuts,
        // today/tomorrow and 24-hour views; without data it hides the page. isLoadAlarms is true
        // only from the async inflate callback, which replays a deferred
        // loadWeatherRefreshComplete instead of calling refreshDataAndUI. On an exception the
        // false path still calls refreshDataAndUI so a visible page is not left stale.
        try {
            getCityInfo();
            if (mWeatherInfo != null) {
                setRefreshTime();
                setCurrentWeather();
                setAqiInfo();
                setAlarmsInfo();
                setViewVisibleOrGone();
                setTodayTomorrowWeather();
                hour24RootView.updateWeather(mWeatherInfo, getActivity(), position);
                setWeatherViewVisible();
            } else {
                setWeatherViewInVisible();
            }
            isPrepared = true;
            if (isVisible) {
                if (!isLoadAlarms)
                    refreshDataAndUI();
                else if (isNeedLoadWeatherRefreshCompleteMethod) {
                    isNeedLoadWeatherRefreshCompleteMethod = false;
                    loadWeatherRefreshComplete();
                }
            }
        } catch (Exception e) {
            if (BaseApplication.isDebug())
                LogUtil.i("异常了：" + MyExceptionHandler.getThrowableDetail(e));
            if (isVisible && !isLoadAlarms)
                refreshDataAndUI();
        }
    }

    private void setViewVisibleOrGone() {
        // Foreign cities lose the AQI badge and the radar, fishing and dress shortcuts, and the
        // voice bubble moves to 65 dp from the right instead of 15 dp.
        if (isForeigncity()) {
            ViewUtils.setVisibility(CLAqiIndicate, View.INVISIBLE);
            ViewUtils.setVisibility(tvRadarHome, View.GONE);
            ViewUtils.setVisibility(tvFishHome, View.GONE);
            ViewUtils.setVisibility(tvDressHome, View.GONE);
            ((RelativeLayout.LayoutParams) voiceBubbleText.getLayoutParams()).rightMargin = DeviceUtil.dip2px(65);
        } else {
            ViewUtils.setVisibility(CLAqiIndicate, View.VISIBLE);
            ViewUtils.setVisibility(tvRadarHome, View.VISIBLE);
            // Domestic cities show fishing and dress shortcuts only when LifeIndexUtils says the
            // data supports them.
            ViewUtils.setVisibility(tvFishHome, LifeIndexUtils.isShowFishIndex(mWeatherInfo) ? View.VISIBLE : View.GONE);
            ViewUtils.setVisibility(tvDressHome, LifeIndexUtils.isShowDressIndex(mWeatherInfo.getSuggestionInfo()) ? View.VISIBLE : View.GONE);
            ((RelativeLayout.LayoutParams) voiceBubbleText.getLayoutParams()).rightMargin = DeviceUtil.dip2px(15);
        }


    }

    /**
     * Needs multiDayWeatherShowGuide, which is created only when loadWeatherBottom inflates the
     * stub.
     */
    private void loadBottomWeatherData() {
        setMultDaysShow();
        setFortyShow();
        multiDayWeatherShowGuide.show(multiDayForecastRootView, position);
        setLifeIndex();
        // The new-background dialog is offered only from the page of the default city.
        if (AppConstant.StaticVariable.defaultCityIndex == position) {
            DynamicViewUtils.showNewWeatherBgDialog(getActivity());
        }
    }

    /**
     * Cached result of Utils.isCanWatchFifteenWeather for this position, refreshed by
     * isShowFifteenWeather().
     */
    private boolean isShowFifteenWeather;

    /**
     * 设置四十天天气数据
     */
    private void setFortyShow() {
        if (mWeatherInfo != null && !isForeigncity()) {
            if (mWeatherInfo.getFortyWeatherMessage() == null) {
                if (fortyWeatherPresenter == null) {
                    fortyWeatherPresenter = new FortyWeatherPresenter(this, this);
                    fortyWeatherPresenter.getFortyWeatherData(mWeatherInfo, false);
                }
            } else {
                if (fortyWeatherForecastView != null) {
                    fortyWeatherForecastView.setWeatherData(mWeatherInfo.getFortyWeatherMessage());
                }
            }
        } else {
            ViewUtils.setVisibility(fortyWeatherForecastView, View.GONE);
        }
    }

    private BaseArrayList<AlarmsInfo> alarmsInfoList;

    private void setAlarmsInfo() {
        if (mWeatherInfo != null) {
            // If mWeatherInfo is null the list from the previous call is kept and shown again.
            alarmsInfoList = mWeatherInfo.getAlarmsInfoList();
        }

        // The alert flipper shows only when the first alert has text; otherwise both the flipper
        // and its container are gone.
        if (alarmsInfoList == null || alarmsInfoList.get(0) == null || TextUtils.isEmpty(alarmsInfoList.get(0).getTxt())) {
            ViewUtils.setVisibility(autoScrollViewFlipper, View.GONE);
            ViewUtils.setVisibility(rlAutoScrollRootView, View.GONE);
        } else {
            autoScrollViewFlipper.addAlarmsInfoList(alarmsInfoList);
            ViewUtils.setVisibility(autoScrollViewFlipper, View.VISIBLE);
            ViewUtils.setVisibility(rlAutoScrollRootView, View.VISIBLE);
        }
    }

    private SuggestionNewModule module;

    /**
     * The module is built once around lifeIndexRootView and then given new data on each call. Any
     * exception while filling it hides the whole life-index section.
     */
    private void setLifeIndex() {
        try {
            if (module == null) {
                module = new SuggestionNewModule(getActivity(), lifeIndexRootView);
            }
            module.setSuggestionInfo(mWeatherInfo);
            module.init();
            ViewUtils.setVisibility(lifeIndexRootView, View.VISIBLE);
        } catch (Exception e) {
            ViewUtils.setVisibility(lifeIndexRootView, View.GONE);
        }
    }

    /**
     * 设置更新时间
     */
    private void setRefreshTime() {
        BasicInfo basicInfo = mWeatherInfo.getBasicInfo();
        Date refreshdate;
        // A stored refresh time of 0 falls back to the loc string of the basic info, parsed by
        // DateUtils.parseDateYYYYMMDDHHmm. The label shows only hours and minutes when that date
        // is today and adds the month and day otherwise.
        if (mWeatherInfo.getRefreshTime() == 0) {
            refreshdate = DateUtils.parseDateYYYYMMDDHHmm(basicInfo.getLoc());
        } else {
            refreshdate = new Date(mWeatherInfo.getRefreshTime());
        }
        if (DateUtils.isTodayServerTimer(refreshdate)) {
            pullToRefreshScrollView.getLoadingLayoutProxy().setPullLabel(getString(R.string.update_time) + " " + DateUtils.formatDateHHmm(refreshdate));
        } else {
            pullToRefreshScrollView.getLoadingLayoutProxy().setPullLabel(getString(R.string.update_time) + " " + DateUtils.formatDateMMDDHHmm(refreshdate));
        }
    }

    private NowInfo nowInfo;

    /**
     * 设置当前天气
     */
    private void setCurrentWeather() {
        // Builds the wind and humidity line as direction + scale [+ wind unit], two spaces, then
        // the humidity label + value [+ "%"]. Example: dir "N", sc "3", hum "60" gives "N3" + unit
        // + "  " + label + "60%". The unit is left out for "微风" and for values Utils.isDataUnusual
        // flags; the percent sign is left out for flagged humidity.
        nowInfo = mWeatherInfo.getNowInfo();
        if (nowInfo != null) {
            currentWeatherTmp.setText(nowInfo.getTmp());
            currentWeather.setText(Utils.getWeatherWord(MyApplication.getContextObject(), nowInfo.getCode()));
            ViewUtils.setVisibility(currentWeatherRootView, View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            sb.append(nowInfo.getDir());
            sb.append(nowInfo.getSc());
            //首页风向风力和湿度显示问题
            if (!"微风".equals(nowInfo.getSc()) && !Utils.isDataUnusual(nowInfo.getSc())) {
                sb.append(MyApplication.getApplication().getResources().getString(R.string.wind_unit));
            }
            sb.append("  ");
            sb.append(MyApplication.getApplication().getResources().getString(R.string.hum));
            sb.append(nowInfo.getHum());
            if (!Utils.isDataUnusual(nowInfo.getHum())) {
                sb.append("%");
            }
            tvWindHum.setText(sb.toString());
        } else {
            ViewUtils.setVisibility(currentWeatherRootView, View.INVISIBLE);
        }
    }

    /**
     * 今明天气
     */
    private void setTodayTomorrowWeather() {
        if (Utils.isHideTodayTomorrow()) {
            // Even with the card hidden, todayPos is still computed because the multi-day view and
            // the tomorrow/today click handlers use it.
            todayPos = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(mWeatherInfo);
            ViewUtils.setVisibility(todayTomorrowRootView, View.GONE);
        } else {
            BaseArrayList<DailyForecastInfo> dailyForecasts = mWeatherInfo.getDailyForecastInfoList();
            // At least three days are required. tomorrow reads todayPos + 1, and an index past the
            // end throws into the outer catch, which makes the card INVISIBLE. Example: 15 days
            // with a corrected today index of 1 shows entries 1 and 2.
            if (dailyForecasts != null && dailyForecasts.size() > 2) {
                try {
                    todayPos = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(mWeatherInfo);
                    todayForecastInfo = dailyForecasts.get(todayPos);
                    todayHighLowTmp.setText(todayForecastInfo.getMax() + "/" + todayForecastInfo.getMin() + "℃");
                    todayWeather.setText(getWeatherWord(todayForecastInfo));
                    tomorrowForecastInfo = dailyForecasts.get(todayPos + 1);
                    tomorrowHighLowTmp.setText(tomorrowForecastInfo.getMax() + "/" + tomorrowForecastInfo.getMin() + "℃");
                    tomorrowWeather.setText(getWeatherWord(tomorrowForecastInfo));

                    toFitWeatherTextSize();
                    try {
                        double aqi = dailyForecasts.get(todayPos).getAvgAQI();
                        // An average AQI of 0 or NaN is treated as missing. The thrown exception
                        // drops into the catch below, which hides only this badge.
                        if (aqi == 0 || Double.isNaN(aqi)) {
                            throw new Exception();
                        }
                        todayAqiText.setText(AqiUtils.getAqiString(getActivity(), (int) aqi));
                        final GradientDrawable aqiBg = (GradientDrawable) todayAqiText.getBackground();
                        if (aqiBg != null) {
                            // The badge background may share state with other views inflated from
                            // the same drawable. mutate gives this view its own copy, so the
                            // colour change affects only this badge.
                            aqiBg.mutate();
                            aqiBg.setColor(AqiUtils.getViewBackG((int) aqi));
                        }
                        ViewUtils.setVisibility(todayAqiText, View.VISIBLE);
                    } catch (Exception e) {
                        ViewUtils.setVisibility(todayAqiText, View.GONE);
                    }
                    try {
                        double aqi = dailyForecasts.get(todayPos + 1).getAvgAQI();
                        if (aqi == 0 || Double.isNaN(aqi)) {
                            throw new Exception();
                        }
                        tomorrowAqiText.setText(AqiUtils.getAqiString(getActivity(), (int) aqi));
                        final GradientDrawable aqiBgTomm = (GradientDrawable) tomorrowAqiText.getBackground();
                        if (aqiBgTomm != null) {
                            aqiBgTomm.mutate();
                            aqiBgTomm.setColor(AqiUtils.getViewBackG((int) aqi));
                        }
                        ViewUtils.setVisibility(tomorrowAqiText, View.VISIBLE);
                    } catch (Exception e) {
                        ViewUtils.setVisibility(tomorrowAqiText, View.GONE);
                    }

                    ViewUtils.setVisibility(todayTomorrowRootView, View.VISIBLE);
                } catch (Exception e) {
                    ViewUtils.setVisibility(todayTomorrowRootView, View.INVISIBLE);
                }
            } else {
                ViewUtils.setVisibility(todayTomorrowRootView, View.INVISIBLE);
            }
        }
    }

    private String aqiQlty;
    private int aqiInt;

    /**
     * 设置Aqi标签
     */
    private void setAqiInfo() {

        // aqiInt 0 hides the badge. aqiInt and aqiQlty are kept in fields so
        // modifyFirstScreenViewSize can rewrite the same text after a font change.
        AqiInfo aqiInfo = mWeatherInfo.getAqiInfo();
        if (aqiInfo != null) {
            aqiInt = WeatherUtils.getAqiInt(aqiInfo);
            if (aqiInt == 0) {
                ViewUtils.setVisibility(CLAqiIndicate, View.INVISIBLE);
            } else {
                ViewUtils.setVisibility(CLAqiIndicate, View.VISIBLE);
                ReadModeUtils.setImageDrawable(AqiUtils.getAqiImgIcon(aqiInt), ivAqiIndicate);
            }

            aqiQlty = WeatherUtils.getAqiQlty(MyApplication.getContextObject(), aqiInt);
            aqiTextViewLeft.setText(String.valueOf(aqiInt) + " " + aqiQlty);
        } else {
            ViewUtils.setVisibility(CLAqiIndicate, View.INVISIBLE);
        }
    }

    /**
     * Turns the day and night condition codes into words and lets WeatherUtils.getWeatherChangeStr
     * merge them into one label.
     */
    public static String getWeatherWord(DailyForecastInfo todayForecastInfo) {
        String daily = Utils.getWeatherWord(MyApplication.getContext(), todayForecastInfo.getCode_d());
        String night = Utils.getWeatherWord(MyApplication.getContext(), todayForecastInfo.getCode_n());
        return WeatherUtils.getWeatherChangeStr(daily, night);
    }


    private void registerBroadCast() {
        // The read-mode callback re-skins every section and redraws the pillar view with the
        // current list. The text-size callback re-measures the 24-hour view and, once the stub
        // exists, the pillar view, life index, video and bottom sizes, then the alerts and
        // first-screen sizes and heights.
        new ConfigChangeListener(this).registerReceiver(new ConfigChangeListener.ReadModeListener() {
            @Override
            public void onChangeReadMode() {
                updateVideo();
                updateReadMode();
                if (hour24RootView != null)
                    hour24RootView.updateReadMode();
                if (multiDayForecastView != null) {
                    multiDayForecastView.updateReadMode();
                    multiDayForecastView.update(dailyForecastInfos, todayPos);
                }
                if (fortyWeatherForecastView != null) {
                    fortyWeatherForecastView.updateReadMode();
                }
                setLifeIndex();
                if (ucMainControl != null) {
                    ucMainControl.updateReadMode();
                }
            }
        }, new ConfigChangeListener.TextSizeListener() {
            @Override
            public void onChangeTextSize() {

                if (hour24RootView != null)
                    hour24RootView.updateWeather(mWeatherInfo, getActivity(), position);
                if (multiDayForecastView != null) {
                    multiDayForecastView.update(dailyForecastInfos, todayPos);
                    multiDayForecastView.setVisibility(View.VISIBLE);
                    setLifeIndex();
                    updateVideo();
                    modifyWeatherBottomViewSize();
                }
                setAlarmsInfo();
                modifyFirstScreenViewSize();
                resetTodayTomorrowParams();
            }
        });
    }

    private void updateVideo() {
        // The web video view is reloaded only while this page is visible, so hidden pages do no
        // network work.
        if (isVisible) {
            if (webVideoUtils != null) {
                webVideoUtils.reload();
            }
        }
    }

    private void vipChange() {
        // Re-applies the VIP-dependent parts: the multi-day length and title badge once the stub
        // exists, the 24-hour view, and the home-screen widget.
        if (mWeatherInfo != null) {
            if (multiDayForecastRootView != null) {
                setMultDaysShow();
            }
            if (hour24RootView != null) {
                hour24RootView.updateWeather(mWeatherInfo, getActivity(), position);
            }
            updateWidget();
        }
    }


    private void updateWidget() {
        if (AppConstant.StaticVariable.appWidgetUtils != null) {
            AppConstant.StaticVariable.appWidgetUtils.updateWidget();
        }
    }

    /**
     * Not allowed to see fifteen days means at most the first 8 entries. Example: 15 days without
     * permission gives 8 pillars, the daily_forcast title and the open-member row. Foreign cities
     * with fewer than 15 days never show that row. With permission and more than 8 days the title
     * becomes fifteen_weather.
     */
    private void setMultDaysShow() {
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

        //不可看15天天气时只显示前8天
        if (isShowFifteenWeather || currentDailyForecastInfos == null || currentDailyForecastInfos.size() <= 8) {
            dailyForecastInfos.addAll(currentDailyForecastInfos.getArrayList());
        } else {
            for (int i = 0; i < 8; i++) {
                dailyForecastInfos.add(currentDailyForecastInfos.get(i));
            }
        }
        if (multiDayForecastView != null && dailyForecastInfos != null) {
            multiDayForecastView.update(dailyForecastInfos, todayPos);
            ViewUtils.setVisibility(multiDayForecastView, View.VISIBLE);
        }
        if (multiDayForecastTitle != null) {
            // Vip_Status 1 and 2 select two different title icons; any other value clears the
            // compound drawables.
            if (UserInfo.Vip_Status == 1) {
                ReadModeUtils.setDrawableRight(R.drawable.vip, multiDayForecastTitle);
            } else if (UserInfo.Vip_Status == 2) {
                ReadModeUtils.setDrawableRight(R.drawable.vip_out_time, multiDayForecastTitle);
            } else {
                multiDayForecastTitle.setCompoundDrawables(null, null, null, null);
            }

            if (isShowFifteenWeather) {
                if (mWeatherInfo != null && mWeatherInfo.getDailyForecastInfoList() != null && mWeatherInfo.getDailyForecastInfoList().size() > 8) {
                    multiDayForecastTitle.setText(R.string.fifteen_weather);
                } else {
                    multiDayForecastTitle.setText(R.string.daily_forcast);
                }
                ViewUtils.setVisibility(multiDayForecastOpenMemberRootView, View.GONE);
            } else {
                multiDayForecastTitle.setText(R.string.daily_forcast);
                if (isForeigncity() && currentDailyForecastInfos.size() < 15) {
                    ViewUtils.setVisibility(multiDayForecastOpenMemberRootView, View.GONE);
                } else {
                    ViewUtils.setVisibility(multiDayForecastOpenMemberRootView, View.VISIBLE);
                }
            }
        }
    }


    /**
     * The top view's alpha is |offset| / scroll view height, capped at 1. The background alpha is
     * fuzzyScale * offset, capped at 255, so it reaches full strength after a third of the screen.
     * Example on a 2400 px screen: fuzzyScale = 255 / 800, and offset 400 gives 127 for the
     * background and 128 for the right slide view. Negative overscroll offsets leave the
     * background alpha unchanged.
     */
    private void scrollChangeTitleBarBg(int offset) {
        if (baseMainFragment != null && baseMainFragment.topView != null) {
            float temp = (float) pullToRefreshScrollView.getHeight();
            topBgAlpha = Math.min(Math.abs(offset) / temp, 1f);//滑动距离除以scrollView高度，最大为1
            baseMainFragment.topView.setAlpha(topBgAlpha);
        }
        int alpha = (int) (fuzzyScale * offset);
        alpha = Math.min(alpha, 255);
        if (alpha >= 0 && baseMainFragment != null) {
            alphaValue = alpha;
            baseMainFragment.setBgAlpha(alphaValue);
            baseMainFragment.setRightSlideViewAlpha(255 - alphaValue);
        }
    }

    /**
     * Stays true until loading has been scheduled once by getViewPagerTitleLocation; it also
     * decides whether showNewsView restores the progress header.
     */
    private boolean isStartLoadUcNews = true;
    /**
     * Set on a city change while a news controller exists; getViewPagerTitleLocation clears it and
     * calls refreshCity when the news header comes into range.
     */
    private boolean cityChangeIsNeedRefreshNews;
    private boolean isHideNewsView;

    private void loadUcNews() {
        if (BaseApplication.isDebug())
            LogUtil.i("底部导航栏 loadUcNews 发送状态通知： START_SHOW_NEWS");
        // START_SHOW_NEWS is posted on every call, even when a controller already exists.
        LiveEventBus.get("WEATHER_PAGER_SHOW_STATUS").post("START_SHOW_NEWS");


        // The controller is created at most once. NewsControlBeiYe decides the source when it
        // calls startLoad: the web source builds a web view, any other type builds the native
        // controller with this city's coordinates.
        if (ucMainControl == null) {
            if (mWeatherInfo != null) {//所有条件满足时候 开始加载
                NewsControlBeiYe.getInstance().load(new LoadNewsListener() {
                    @Override
                    public void startLoad() {

                        if (getActivity() == null) {
                            return;
                        }
                        int type = NewsControlBeiYe.getInstance().getWeatherBottomNewsSourceType();
                        if (type == NewsControlBeiYe.SOURCE_WEATHER_WEB) {
                            loadWebNews();
                        } else {
                            String[] ss = getUcNewsAddress();
                            // getUcNewsAddress returns {lat, lon, city}. Double.valueOf throws
                            // NumberFormatException if a coordinate string is not numeric.
                            double lat = Double.valueOf(ss[0]);
                            double lon = Double.valueOf(ss[1]);
                            String city = ss[2];
                            initUcNews(lat, lon, city, type);
                        }
                    }
                });
            }
        }
    }

    /**
     * Falls back to a fixed latitude, longitude and city triple when no basic info is available,
     * so callers always get three non-null strings.
     */
    private String[] getUcNewsAddress() {
        if (mWeatherInfo != null) {
            BasicInfo basicInfo = mWeatherInfo.getBasicInfo();
            if (basicInfo != null) {
                return new String[]{basicInfo.getLat(), basicInfo.getLon(), basicInfo.getCity()};
            }
        }
        return new String[]{"39.90498734", "116.4052887", "北京"};
    }

    private void loadWebNews() {
        // Builds the web news view once. It is used both as the configured source and as the
        // fallback when native loading fails. Intercept is disabled so the web view receives the
        // touches.
        if (webNewsUtils != null) {
            return;
        }
        ViewUtils.setVisibility(uCRootView, View.VISIBLE);
        webNewsUtils = new WeatherFragmentWebViewUtils(this, uCRootView, "news_tag");//网页新闻
        webNewsUtils.loadWebView();
        ViewUtils.setVisibility(netProgressRootView, View.GONE);
        pullToRefreshScrollView.setDisableIntercept(true);
    }

    private void setNewsLayoutHeight() {
        // The news pager is as tall as the scroll view's visible height, so scrolling to the
        // bottom fills the viewport with news.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPagerRootView.getLayoutParams();
        params.height = getUCNewsHeight();
        viewPagerRootView.setLayoutParams(params);
    }

    private void initUcNews(double lat, double lon, String city, int type) {
        try {
            ViewUtils.setVisibility(uCRootView, View.VISIBLE);
            // Any of these being null ends setup without creating a controller; the root is made
            // visible first regardless.
            if (getActivity() == null || uCRootView == null || pullToRefreshScrollView == null) {
                return;
            }

            ucMainControl = new SimpleMainNewsControlProxy(type, getActivity(), new UcMainView().initView(uCRootView), getChildFragmentManager(), lat, lon, city);
            ucMainControl.setOnLoadChandlListener(new OnLoadChandlListener() {
                @Override
                public void onLoadChaneSuccess() {
                    showUCNewsView();
                }

                @Override
                public void onLoadChaneFaile() {
                    if (getActivity() == null) {
                        return;
                    }
                    pullToRefreshScrollView.setDisableIntercept(false);
                    loadWebNews();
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
     * The pager and title lookups run only on the first success, because viewPagerHorizontal stays
     * set until doOnDestroy clears it.
     */
    private void showUCNewsView() {
        ViewUtils.setVisibility(netProgressRootView, View.GONE);
        if (uCRootView != null && viewPagerHorizontal == null) {
            viewPagerHorizontal = uCRootView.findViewById(R.id.viewPagerNews);
            ViewUtils.setVisibility(viewPagerHorizontal, View.VISIBLE);
            ucNewsTitleView = uCRootView.findViewById(R.id.flUcNewsTitle);
            ViewUtils.setVisibility(ucNewsTitleView, View.VISIBLE);
        }
    }

    /**
     * Enters news mode at most once until checkScrollToTopStatus or getViewPagerTitleLocation
     * clears the flag. It posts SHOW_NEWS, prepares the video tab and records one event.
     */
    private void sendScrollBottomAction() {
        if (viewPagerRootView == null) return;
        if (isUcNewsViewPagerSclollTop) return;
        if (!Utils.isShowWeatherNews()) {
            return;
        }
        viewPagerRootView.getLocationOnScreen(viewPagerTitleLocation);
        isUcNewsViewPagerSclollTop = true;
        if (BaseApplication.isDebug())
            LogUtil.i("底部导航栏 sendScrollBottomAction 发送状态通知： SHOW_NEWS");
        LiveEventBus.get("WEATHER_PAGER_SHOW_STATUS").post("SHOW_NEWS");
        loadVideo();
        UmengUtils.onEvent(MyApplication.getContextObject(), "Home_News_FullyDisplayed");
    }

    private View ucNewsTitleView;

    private void getViewPagerTitleLocation() {
        if (newsLayoutRootView == null) {
            return;
        }
        //点击刷新
        if (!isConnectNetwork && netProgressRootView != null && netProgressRootView.getVisibility() == View.VISIBLE) {
            ucnewsNonet.setVisibility(View.VISIBLE);
            ucnewsLoad.setVisibility(View.GONE);
            return;
        }

        if (netProgressRootView != null) {
            netProgressRootView.getLocationOnScreen(viewPagerTitleLocation);
            //加载新闻
            if (isStartLoadUcNews) {
                if (ucnewsNonet.getVisibility() == View.VISIBLE) {
                    ViewUtils.setVisibility(ucnewsNonet, View.GONE);
                    ViewUtils.setVisibility(ucnewsLoad, View.VISIBLE);
                }
                // Loading starts once the header's top rises above loadUCNewsDistance, the screen
                // height minus the navigation bar. Clearing the flag first means the 100 ms
                // delayed start is scheduled only once.
                if (viewPagerTitleLocation[1] < loadUCNewsDistance) {
                    isStartLoadUcNews = false;
                    netProgressRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadUcNews();
                        }
                    }, 100);
                }
            }
            //切换城市后加载新闻
            if (cityChangeIsNeedRefreshNews && viewPagerTitleLocation[1] < loadUCNewsDistance) {
                cityChangeIsNeedRefreshNews = false;
                refreshCity();
            }
        }

        //隐藏底部导航栏
        if (isUcNewsViewPagerSclollTop && !pullToRefreshScrollView.isBottom()) {
            isUcNewsViewPagerSclollTop = false;
            if (BaseApplication.isDebug())
                LogUtil.i("底部导航栏 getViewPagerTitleLocation 发送状态通知： SHOW_WEATHER");
            LiveEventBus.get("WEATHER_PAGER_SHOW_STATUS").post("SHOW_WEATHER");
        }
    }

    private MultiDayWeatherShowGuide multiDayWeatherShowGuide;

    //滑动月份天气布局
    private void scrollMultDayGuide() {
        if (multiDayWeatherShowGuide != null) {
            multiDayWeatherShowGuide.onScroll();
        }
    }

    private void initBaseData() {
        // Precomputes pixel sizes and distances once. screenHeight / 3 is integer division before
        // the float divide, so fuzzyScale = 255 / 800 for a 2400 px screen.
        dp35 = Utils.dip2px(MyApplication.getContextObject(), 35);
        dp33 = Utils.dip2px(MyApplication.getContextObject(), 33);
        dp27 = Utils.dip2px(MyApplication.getContextObject(), 27);
        dp22 = Utils.dip2px(MyApplication.getContextObject(), 22);
        dp20 = Utils.dip2px(MyApplication.getContextObject(), 20);
        dp16 = Utils.dip2px(MyApplication.getContextObject(), 16);
        dp12 = Utils.dip2px(MyApplication.getContextObject(), 12);
        dp10 = DeviceUtil.dip2px(MyApplication.getContextObject(), 10);
        dp8 = DeviceUtil.dip2px(MyApplication.getContextObject(), 8);
        dp6 = DeviceUtil.dip2px(MyApplication.getContextObject(), 6);
        screenHeight = DeviceUtil.getScreenHeight(MyApplication.getContextObject());
        adVisibleMaxHeight = (int) (screenHeight - MyApplication.getContext().getResources().getDimension(R.dimen.main_activity_bottom_navigation_bar_heigh));
        initUCRootDistance = screenHeight;
        loadUCNewsDistance = adVisibleMaxHeight;
        fuzzyScale = 255.0F / (screenHeight / 3);

    }

    private void intoMinuteRainActivity() {
        // Opens the minute-rain screen and records whether the user is mainland-Chinese and how
        // many days the app has been started.
        startActivity(new Intent(getActivity(), MinuteRainForecastActivity.class));
        NumberOfStartEntity entity = NumberOfStartManager.getInstance().getStartEntity();
        //国内国外：
        HashMap<String, String> map = Maps.newHashMapWithExpectedSize(3);
        map.put("语言", LanguageUtils.isChinaMainlandUser() ? "中国" : "外国");
        map.put("day", String.valueOf(entity.getDayNumber()));
        UmengUtils.onEvent(getActivity(), "rainfall", map);
    }

    private float fuzzyScale;

    @Override
    public void scrollTopShowWeather() {
        // Besides the base behaviour, it stops the reveal animation, zeroes the shared title
        // offset and gives touches back to the scroll view, fully leaving news mode.
        super.scrollTopShowWeather();
        if (upToNewsAnimator != null && upToNewsAnimator.isRunning()) {
            upToNewsAnimator.cancel();
        }
        hostFragmentViewModel.setTitleOffsetY(0);
        pullToRefreshScrollView.setDisableIntercept(false);
    }

    private void loadVideo() {
        // The native video path builds and starts its controller now. The web path only creates
        // the helper here, and showVideo loads it when the video tab is first shown.
        if (NewsControlBeiYe.getInstance().weatherBottomNewsLoadBaiduVideo()) {
            loadBaiduVideos();
        } else {
            if (webVideoUtils == null) {
                webVideoUtils = new WeatherFragmentWebViewUtils(this, videoRootView, "video_tag");
            }
        }
    }

    /**
     * The controller is built once, with type TYPE_BAIDU_VIDEO and no location, but startLoad runs
     * on every call. The ViewStub can only be inflated once; if it is no longer found, nothing is
     * built.
     */
    private void loadBaiduVideos() {
        if (baiDuVideoControl == null) {
            ViewStub video_viewPager = videoRootView.findViewById(R.id.video_viewPager);
            if (video_viewPager == null) {
                return;
            }
            // Inflating a ViewStub removes it from the hierarchy, so a later findViewById for it
            // returns null.
            View viewinflate = video_viewPager.inflate();
            viewPagervideo = viewinflate.findViewById(R.id.viewPagervideo);

            quickVideoView = videoRootView.findViewById(R.id.flQuickVideoTitle);
            ViewUtils.setVisibility(viewPagervideo, View.VISIBLE);
            ViewUtils.setVisibility(quickVideoView, View.VISIBLE);

            MyTabLayout tabNews = quickVideoView.findViewById(R.id.tabsvideo);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabNews.getLayoutParams();
            params.rightMargin = 0;
            ImageButton btnChannelManager = quickVideoView.findViewById(R.id.video_btnChannelManager);
            ViewUtils.setVisibility(btnChannelManager, View.GONE);
            UcMainView ticMainView = new UcMainView();
            ticMainView.setTabNews(tabNews);
            ticMainView.setBtnChannelManager(btnChannelManager);
            ticMainView.setViewPagerNews(viewPagervideo);
            baiDuVideoControl = new SimpleMainNewsControlProxy(SimpleMainNewsControl.TYPE_BAIDU_VIDEO, getActivity(), ticMainView, getChildFragmentManager(), 0, 0, null);
        }
        baiDuVideoControl.setFromTag("from_table_weather");
        baiDuVideoControl.startLoad();
    }

    private void showVideo() {
        // Switches to the video tab on a visible page. Without a web video helper only the
        // visibility changes. With one, the first switch loads the web view and switching while
        // video is already showing reloads it. Exceptions are swallowed.
        try {
            if (!isVisible) {
                return;
            }
            if (webVideoUtils == null) {
                if (videoRootView != null && videoRootView.getVisibility() != View.VISIBLE) {
                    ViewUtils.setVisibility(uCRootView, View.GONE);
                    ViewUtils.setVisibility(videoRootView, View.VISIBLE);
                    isShowUCNewsbottom = false;
                }
            } else {
                if (videoRootView != null && videoRootView.getVisibility() != View.VISIBLE) {
                    ViewUtils.setVisibility(uCRootView, View.GONE);
                    ViewUtils.setVisibility(videoRootView, View.VISIBLE);
                    if (webVideoUtils != null) {
                        webVideoUtils.loadWebView();
                        isShowUCNewsbottom = false;
                    }
                } else {
                    if (webVideoUtils != null) {
                        webVideoUtils.reload();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void showUCNews() {
        // With the native controller and news already visible, a click refreshes the news;
        // otherwise it only switches tabs. With web news it reloads if visible or loads and
        // switches. Exceptions are swallowed.
        try {
            if (!isVisible) {
                return;
            }

            if (webNewsUtils == null) {
                if (ucMainControl != null && (uCRootView != null && uCRootView.getVisibility() == View.VISIBLE)) {
                    ucMainControl.onRefreshNews();
                    return;
                }
                ViewUtils.setVisibility(uCRootView, View.VISIBLE);
                ViewUtils.setVisibility(videoRootView, View.GONE);
                isShowUCNewsbottom = true;
            } else {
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
        } catch (Exception e) {
        }
    }

    private void setMainActivityShowNewsBottom() {
        FragmentActivity activity = getActivity();
        if (activity == null || !isVisible) {
            return;
        }
        ((MainActivity) activity).setUcNewsBottomIsShowNewsTable(isShowUCNewsbottom);
    }

    @Override
    protected void loadWeatherRefreshComplete() {
        super.loadWeatherRefreshComplete();
        if (vsWeatherBottom == null) {
            // Every page needs the bottom stub from the async layout. Until the stub exists, the
            // call is remembered and replayed from loadWeatherInfo.
            isNeedLoadWeatherRefreshCompleteMethod = true;
            return;
        }
        if (position == AppConstant.StaticVariable.defaultCityIndex) {
            Utils.changeReadMode();
            if (isAutoplay) {
                isAutoplay = false;
                VoiceUtil.voiceImgClick(getContext(), false);
            }
            if (isIntoAlarms) {
                isIntoAlarms = false;
                AlarmsActivity.startAlarmsActivity(getActivity());
            }
            if (multiDayForecastRootView == null) {
                AdUtils.showOpenOrInstallAppDialog();
            }

        } else {
            isIntoAlarms = false;
        }
        loadWeatherBottom();
        showClickRefresh();
    }

    @Override
    public void doOnDestroy() {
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

    @Override
    public void changeNetwork(boolean isConnected, boolean isConnectedMobile) {
        // The first-screen height depends on connectivity (the 30 dp offline deduction), so it is
        // recomputed whenever the banner toggles. Reconnecting also reloads web video and forwards
        // the change to ads and news.
        super.changeNetwork(isConnected, isConnectedMobile);
        if (!isConnected && !isConnectedMobile) {
            if (notNet != null) {
                notNet.setVisibility(View.VISIBLE);
                resetTodayTomorrowParams();
            }
            if (tvNetTips != null) {
                tvNetTips.setText(R.string.no_net_words);
            }
        } else {
            if (notNet != null) {
                notNet.setVisibility(View.GONE);
                resetTodayTomorrowParams();
            }
            if (tvNetTips != null) {
                tvNetTips.setText(R.string.notice_network_connected);
            }
            if (webVideoUtils != null) {
                webVideoUtils.reload();
            }
        }
        if (adManager != null) {
            adManager.changeNetwork(isConnected, isConnectedMobile);
        }
        if (ucMainControl != null) {
            ucMainControl.changeNetwork(isConnected, isConnectedMobile);
        }

    }

    @Override
    public void changeWifiStatus(WifiConnStatus status) {
        // Maps each Wi-Fi state to its banner update; any other state does nothing.
        switch (status) {
            case WifiConned:
                wifiConnected();
                break;
            case WifiConnecting:
                wifiConnecting();
                break;
            case WifiDisconned:
                wifiDisconnected();
                break;
            case WifiDisconnecting:
                wifiDisconnecting();
                break;
            default:
                break;
        }
    }


    public void wifiConnecting() {
        // While Wi-Fi connects, the banner appears only if mobile data is not already providing a
        // connection.
        NetMobileUtils netMobileUtils = new NetMobileUtils(getActivity());
        if (!netMobileUtils.isConnectedMobile()) {
            ViewUtils.setVisibility(notNet, View.VISIBLE);
            if (tvNetTips != null) {
                tvNetTips.setText(R.string.notice_network_connecting);
            }
        }
    }

    public void wifiConnected() {
        // Hides the banner once either Wi-Fi or mobile data reports a connection.
        NetMobileUtils netMobileUtils = new NetMobileUtils(getActivity());
        if (netMobileUtils.isConnectedMobile() || netMobileUtils.isConnectedWIFI()) {
            if (tvNetTips != null) {
                tvNetTips.setText(R.string.notice_network_connected);
            }
            ViewUtils.setVisibility(notNet, View.GONE);
        }
    }

    public void wifiDisconnecting() {
        NetMobileUtils netMobileUtils = new NetMobileUtils(getActivity());
        if (!netMobileUtils.isConnectedMobile()) {
            ViewUtils.setVisibility(notNet, View.VISIBLE);
            if (tvNetTips != null) {
                tvNetTips.setText(R.string.no_net_words);
            }
        }
    }

    public void wifiDisconnected() {
        NetMobileUtils netMobileUtils = new NetMobileUtils(getActivity());
        if (!netMobileUtils.isConnectedMobile()) {
            ViewUtils.setVisibility(notNet, View.VISIBLE);
            if (tvNetTips != null) {
                tvNetTips.setText(R.string.no_net_words);
            }
        }
    }

    private void showClickRefresh() {
        // A hidden top half means no weather was shown. When the device is online, the banner
        // turns into a tap-to-refresh prompt.
        if (firstPageTopHalfRootView != null && firstPageTopHalfRootView.getVisibility() != View.VISIBLE) {
            if (isConnectNetwork) {
                ViewUtils.setVisibility(notNet, View.VISIBLE);
                if (tvNetTips != null) {
                    tvNetTips.setText(R.string.click_refresh);
                }
            }

        }
    }

    /**
     * 页面在加载数据过程中如果修改了底部新闻设置 需要重设底部新闻高度
     */
    public void resetViewPagerHeight() {
        // The height comes from the scroll view. Web news (SOURCE_WEATHER_WEB) resizes its web
        // view, and native news resizes its pager.
        try {
            // Nothing is resized while news is hidden. Otherwise the first-screen height is
            // recomputed before the news height is read.
            if (Utils.isHideNews(MyApplication.getContextObject())) {
                return;
            }
            resetTodayTomorrowParams();

            int viewPagerHeight = getUCNewsHeight();
            int webNewsType = NewsControlBeiYe.getInstance().getWeatherBottomNewsSourceType();
            if (webNewsType == NewsControlBeiYe.SOURCE_WEATHER_WEB) {
                if (webNewsUtils != null) {
                    webNewsUtils.setWebViewHeight();
                }
            } else {
                //重设viewpager高度
                if (viewPagerHorizontal != null) {
                    viewPagerHorizontal.setTagHeight(viewPagerHeight);
                }
            }
            //重设viewpager高度
            if (viewPagervideo != null) {
                viewPagervideo.setTagHeight(viewPagerHeight);
            } else {
                if (webVideoUtils != null) {
                    webVideoUtils.setWebViewHeight();
                }
            }

        } catch (Exception e) {

        }
    }

    private int getUCNewsHeight() {
        // Equal to the scroll view's height, which is 0 before the first layout.
        return pullToRefreshScrollView.getHeight();
    }

    private void getCityInfo() {
        // Delegates to getCityInfoByid.
        getCityInfoByid();
    }

    private void setWeatherViewVisible() {
        // Returns at once when the top half is already visible, so restoring only happens after
        // setWeatherViewInVisible hid the page. The progress header comes back only if it was set
        // INVISIBLE.
        if (firstPageTopHalfRootView != null && firstPageTopHalfRootView.getVisibility() == View.VISIBLE) {
            return;
        }
        ViewUtils.setVisibility(firstPageTopHalfRootView, View.VISIBLE);
        ViewUtils.setVisibility(todayTomorrowRootView, View.VISIBLE);
        ViewUtils.setVisibility(hour24RootView, View.VISIBLE);
        ViewUtils.setVisibility(multiDayForecastRootView, View.VISIBLE);
        ViewUtils.setVisibility(lifeIndexRootView, View.VISIBLE);
        ViewUtils.setVisibility(viewPagerRootView, View.VISIBLE);
        if (netProgressRootView != null && netProgressRootView.getVisibility() == View.INVISIBLE) {
            netProgressRootView.setVisibility(View.VISIBLE);
        }
    }


    private void setWeatherViewInVisible() {
        // Uses INVISIBLE rather than GONE so the sections keep their space. The progress header is
        // hidden only when it was visible, which lets setWeatherViewVisible restore exactly that
        // case.
        ViewUtils.setVisibility(firstPageTopHalfRootView, View.INVISIBLE);
        ViewUtils.setVisibility(todayTomorrowRootView, View.INVISIBLE);
        ViewUtils.setVisibility(hour24RootView, View.INVISIBLE);

        ViewUtils.setVisibility(multiDayForecastRootView, View.INVISIBLE);
        ViewUtils.setVisibility(lifeIndexRootView, View.INVISIBLE);
        ViewUtils.setVisibility(viewPagerRootView, View.INVISIBLE);
        if (netProgressRootView != null && netProgressRootView.getVisibility() == View.VISIBLE) {
            netProgressRootView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isShowFirstScreen() {
        // True while the card's on-screen top is more than its own height below the screen top.
        // Example: top 900 px, height 216 px gives 684 > 0, so true.
        if (todayTomorrowRootView != null) {
            todayTomorrowRootView.getLocationOnScreen(viewLocation);
            return viewLocation[1] - todayTomorrowRootView.getHeight() > 0;
        } else {
            return super.isShowFirstScreen();
        }
    }

    /**
     * Applies the text-size preset to the first screen. SMALL/MIDDLE and LARGE place each
     * condition word to the right of its day label, with the AQI badge aligned to the high/low
     * row. MAX stacks day label, condition and high/low vertically. Condition words are then
     * shrunk to fit unless today's shows "N/A".
     */
    private void modifyFirstScreenViewSize() {
        String screenResolution = DeviceUtil.getScreenType(getContext());
        TextView[] textViews = {today, todayHighLowTmp, todayWeather, tomorrow, tomorrowHighLowTmp, tomorrowWeather};
        TextSizeManager.setTextSize_14_14_15_16(voiceBubbleText);
        RelativeLayout.LayoutParams windHumLayoutParams = (RelativeLayout.LayoutParams) tvWindHum.getLayoutParams();
        RelativeLayout.LayoutParams aqiRelativeLayoutParams = (RelativeLayout.LayoutParams) rlAutoScrollRootView.getLayoutParams();
        //适配特殊分辨率手机
        if (screenResolution.equals("SCREEN_16_9")) {
            aqiRelativeLayoutParams.topMargin = dp8;
        } else if (screenResolution.equals("SCREEN_2_1")) {
            aqiRelativeLayoutParams.topMargin = dp16;
        }

        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_26(currentWeather);
                TextSizeUtils.setTextSize_12(aqiTextViewLeft);
                // Changing the text size does not redraw cached text, so the AQI label is
                // rewritten from the cached value and quality when present.
                if (!TextUtils.isEmpty(aqiQlty)) {
                    aqiTextViewLeft.setText(String.valueOf(aqiInt) + " " + aqiQlty);
                }
                // The wind/humidity pill is 160 x 28 dp here, 188 x 32 dp for LARGE and 216 x 36
                // dp for MAX. The alert row copies the same size.
                windHumLayoutParams.width = DeviceUtil.dip2px(160);
                windHumLayoutParams.height = DeviceUtil.dip2px(28);
                aqiRelativeLayoutParams.width = windHumLayoutParams.width;
                aqiRelativeLayoutParams.height = windHumLayoutParams.height;
                TextSizeUtils.setTextSize_14(todayAqiText, tomorrowAqiText, tvWindHum);
                TextSizeUtils.setTextSize_16(textViews);

                RelativeLayout.LayoutParams today_llp = (RelativeLayout.LayoutParams) today.getLayoutParams();
                today_llp.topMargin = dp10;
                RelativeLayout.LayoutParams today_changerange_llp = (RelativeLayout.LayoutParams) todayAqiText.getLayoutParams();
                today_changerange_llp.width = DeviceUtil.dip2px(44);
                today_changerange_llp.height = dp22;
                // The badge sits at the right edge, bottom-aligned with the high/low text.
                // ALIGN_BOTTOM is removed first so the new anchor replaces any earlier one.
                today_changerange_llp.removeRule(RelativeLayout.ALIGN_BOTTOM);
                today_changerange_llp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_today_changerange);
                today_changerange_llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                todayAqiText.setLayoutParams(today_changerange_llp);
                RelativeLayout.LayoutParams tv_today_weather_llp = (RelativeLayout.LayoutParams) todayWeather.getLayoutParams();
                tv_today_weather_llp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tv_today_weather_llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tv_today_weather_llp.removeRule(RelativeLayout.BELOW);
                tv_today_weather_llp.addRule(RelativeLayout.ALIGN_TOP, R.id.today);
                tv_today_weather_llp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.today);
                tv_today_weather_llp.topMargin = 0;
                tv_today_weather_llp.rightMargin = dp16;
                todayWeather.setLayoutParams(tv_today_weather_llp);
                RelativeLayout.LayoutParams tv_today_changerange_llp = (RelativeLayout.LayoutParams) todayHighLowTmp.getLayoutParams();
                tv_today_changerange_llp.topMargin = dp10;
                tv_today_changerange_llp.addRule(RelativeLayout.BELOW, R.id.today);
                todayHighLowTmp.setLayoutParams(tv_today_changerange_llp);
                RelativeLayout.LayoutParams tomorrow_llp = (RelativeLayout.LayoutParams) tomorrow.getLayoutParams();
                tomorrow_llp.topMargin = dp10;
                RelativeLayout.LayoutParams tomorrow_changerange_llp = (RelativeLayout.LayoutParams) tomorrowAqiText.getLayoutParams();
                tomorrow_changerange_llp.width = DeviceUtil.dip2px(44);
                tomorrow_changerange_llp.height = dp22;
                tomorrow_changerange_llp.removeRule(RelativeLayout.ALIGN_BOTTOM);
                tomorrow_changerange_llp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_tomorrow_changerange);
                tomorrow_changerange_llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tomorrowAqiText.setLayoutParams(tomorrow_changerange_llp);
                RelativeLayout.LayoutParams tv_tomorrow_weather_llp = (RelativeLayout.LayoutParams) tomorrowWeather.getLayoutParams();
                tv_tomorrow_weather_llp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tv_tomorrow_weather_llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tv_tomorrow_weather_llp.removeRule(RelativeLayout.BELOW);
                tv_tomorrow_weather_llp.addRule(RelativeLayout.ALIGN_TOP, R.id.tomorrow);
                tv_tomorrow_weather_llp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tomorrow);
                tv_tomorrow_weather_llp.topMargin = 0;
                tv_tomorrow_weather_llp.rightMargin = DeviceUtil.dip2px(16);
                tomorrowWeather.setLayoutParams(tv_tomorrow_weather_llp);
                RelativeLayout.LayoutParams tv_tomorrow_changerange_lps = (RelativeLayout.LayoutParams) tomorrowHighLowTmp.getLayoutParams();
                tv_tomorrow_changerange_lps.topMargin = dp10;
                tv_tomorrow_changerange_lps.addRule(RelativeLayout.BELOW, R.id.tomorrow);
                tomorrowHighLowTmp.setLayoutParams(tv_tomorrow_changerange_lps);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_28(currentWeather);
                TextSizeUtils.setTextSize_14(aqiTextViewLeft);
                if (!TextUtils.isEmpty(aqiQlty)) {
                    aqiTextViewLeft.setText(String.valueOf(aqiInt) + " " + aqiQlty);
                }
                windHumLayoutParams.width = DeviceUtil.dip2px(188);
                windHumLayoutParams.height = DeviceUtil.dip2px(32);
                aqiRelativeLayoutParams.width = windHumLayoutParams.width;
                aqiRelativeLayoutParams.height = windHumLayoutParams.height;
                TextSizeUtils.setTextSize_16(tvWindHum);
                TextSizeUtils.setTextSize_18(todayAqiText, tomorrowAqiText);
                TextSizeUtils.setTextSize_20(textViews);

                RelativeLayout.LayoutParams today_llp_max = (RelativeLayout.LayoutParams) today.getLayoutParams();
                today_llp_max.topMargin = dp6;
                RelativeLayout.LayoutParams today_changerange_llp_max = (RelativeLayout.LayoutParams) todayAqiText.getLayoutParams();
                today_changerange_llp_max.width = DeviceUtil.dip2px(48);
                today_changerange_llp_max.height = dp27;
                today_changerange_llp_max.removeRule(RelativeLayout.ALIGN_BOTTOM);
                today_changerange_llp_max.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_today_changerange);
                today_changerange_llp_max.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                todayAqiText.setLayoutParams(today_changerange_llp_max);
                RelativeLayout.LayoutParams tv_today_weather_llp_max = (RelativeLayout.LayoutParams) todayWeather.getLayoutParams();
                tv_today_weather_llp_max.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tv_today_weather_llp_max.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tv_today_weather_llp_max.removeRule(RelativeLayout.BELOW);
                tv_today_weather_llp_max.addRule(RelativeLayout.ALIGN_TOP, R.id.today);
                tv_today_weather_llp_max.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.today);
                tv_today_weather_llp_max.topMargin = 0;
                tv_today_weather_llp_max.rightMargin = dp16;
                todayWeather.setLayoutParams(tv_today_weather_llp_max);
                RelativeLayout.LayoutParams tv_today_changerange_llp_max = (RelativeLayout.LayoutParams) todayHighLowTmp.getLayoutParams();
                tv_today_changerange_llp_max.topMargin = dp6;
                tv_today_changerange_llp_max.addRule(RelativeLayout.BELOW, R.id.today);
                todayHighLowTmp.setLayoutParams(tv_today_changerange_llp_max);
                RelativeLayout.LayoutParams tomorrow_llp_max = (RelativeLayout.LayoutParams) tomorrow.getLayoutParams();
                tomorrow_llp_max.topMargin = dp6;
                RelativeLayout.LayoutParams tomorrow_changerange_llp_large = (RelativeLayout.LayoutParams) tomorrowAqiText.getLayoutParams();
                tomorrow_changerange_llp_large.width = DeviceUtil.dip2px(48);
                tomorrow_changerange_llp_large.height = dp27;
                tomorrow_changerange_llp_large.removeRule(RelativeLayout.ALIGN_BOTTOM);
                tomorrow_changerange_llp_large.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_tomorrow_changerange);
                tomorrow_changerange_llp_large.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tomorrowAqiText.setLayoutParams(tomorrow_changerange_llp_large);
                RelativeLayout.LayoutParams tv_tomorrow_weather_llp_max = (RelativeLayout.LayoutParams) tomorrowWeather.getLayoutParams();
                tv_tomorrow_weather_llp_max.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tv_tomorrow_weather_llp_max.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tv_tomorrow_weather_llp_max.removeRule(RelativeLayout.BELOW);
                tv_tomorrow_weather_llp_max.addRule(RelativeLayout.ALIGN_TOP, R.id.tomorrow);
                tv_tomorrow_weather_llp_max.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tomorrow);
                tv_tomorrow_weather_llp_max.topMargin = 0;
                tv_tomorrow_weather_llp_max.rightMargin = DeviceUtil.dip2px(16);
                tomorrowWeather.setLayoutParams(tv_tomorrow_weather_llp_max);

                RelativeLayout.LayoutParams tv_tomorrow_changerange_lps_max = (RelativeLayout.LayoutParams) tomorrowHighLowTmp.getLayoutParams();
                tv_tomorrow_changerange_lps_max.topMargin = dp6;
                tv_tomorrow_changerange_lps_max.addRule(RelativeLayout.BELOW, R.id.tomorrow);
                tomorrowHighLowTmp.setLayoutParams(tv_tomorrow_changerange_lps_max);

                break;
            case MAX:
                TextSizeUtils.setTextSize_30(currentWeather);
                TextSizeUtils.setTextSize_16(aqiTextViewLeft);
                if (!TextUtils.isEmpty(aqiQlty)) {
                    aqiTextViewLeft.setText(String.valueOf(aqiInt) + " " + aqiQlty);
                }
                windHumLayoutParams.width = DeviceUtil.dip2px(216);
                windHumLayoutParams.height = DeviceUtil.dip2px(36);
                aqiRelativeLayoutParams.width = windHumLayoutParams.width;
                aqiRelativeLayoutParams.height = windHumLayoutParams.height;
                TextSizeUtils.setTextSize_20(tvWindHum);
                TextSizeUtils.setTextSize_22(todayAqiText, tomorrowAqiText);
                TextSizeUtils.setTextSize_24(textViews);

                RelativeLayout.LayoutParams today_llp_text_max = (RelativeLayout.LayoutParams) today.getLayoutParams();
                today_llp_text_max.topMargin = DeviceUtil.dip2px(2);
                RelativeLayout.LayoutParams today_changerange_llp_text_max = (RelativeLayout.LayoutParams) todayAqiText.getLayoutParams();
                today_changerange_llp_text_max.width = DeviceUtil.dip2px(66);
                today_changerange_llp_text_max.height = dp33;
                today_changerange_llp_text_max.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.today);
                today_changerange_llp_text_max.topMargin = DeviceUtil.dip2px(2);
                todayAqiText.setLayoutParams(today_changerange_llp_text_max);

                RelativeLayout.LayoutParams tv_today_weather_llp_text_max = (RelativeLayout.LayoutParams) todayWeather.getLayoutParams();
                // For MAX the condition moves from right of the day label to below it,
                // left-aligned, and the high/low text goes below the condition.
                tv_today_weather_llp_text_max.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tv_today_weather_llp_text_max.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tv_today_weather_llp_text_max.removeRule(RelativeLayout.ALIGN_BOTTOM);
                tv_today_weather_llp_text_max.removeRule(RelativeLayout.ALIGN_TOP);
                tv_today_weather_llp_text_max.addRule(RelativeLayout.BELOW, R.id.today);
                tv_today_weather_llp_text_max.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tv_today_weather_llp_text_max.topMargin = DeviceUtil.dip2px(2);
                tv_today_weather_llp_text_max.rightMargin = 0;
                todayWeather.setLayoutParams(tv_today_weather_llp_text_max);

                RelativeLayout.LayoutParams tv_today_changerange_lps_text_max = (RelativeLayout.LayoutParams) todayHighLowTmp.getLayoutParams();
                tv_today_changerange_lps_text_max.topMargin = DeviceUtil.dip2px(2);
                tv_today_changerange_lps_text_max.addRule(RelativeLayout.BELOW, R.id.tv_today_weather_condition);
                todayHighLowTmp.setLayoutParams(tv_today_changerange_lps_text_max);

                RelativeLayout.LayoutParams tomorrow_llp_text_max = (RelativeLayout.LayoutParams) tomorrow.getLayoutParams();
                tomorrow_llp_text_max.topMargin = DeviceUtil.dip2px(2);
                RelativeLayout.LayoutParams tomorrow_changerange_llp_text_max = (RelativeLayout.LayoutParams) tomorrowAqiText.getLayoutParams();
                tomorrow_changerange_llp_text_max.width = DeviceUtil.dip2px(66);
                tomorrow_changerange_llp_text_max.height = dp33;
                tomorrow_changerange_llp_text_max.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tomorrow);
                tomorrow_changerange_llp_text_max.topMargin = DeviceUtil.dip2px(2);
                tomorrowAqiText.setLayoutParams(tomorrow_changerange_llp_text_max);
                RelativeLayout.LayoutParams tv_tomorrow_weather_llp_text_max = (RelativeLayout.LayoutParams) tomorrowWeather.getLayoutParams();
                tv_tomorrow_weather_llp_text_max.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tv_tomorrow_weather_llp_text_max.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tv_tomorrow_weather_llp_text_max.removeRule(RelativeLayout.ALIGN_BOTTOM);
                tv_tomorrow_weather_llp_text_max.removeRule(RelativeLayout.ALIGN_TOP);
                tv_tomorrow_weather_llp_text_max.addRule(RelativeLayout.BELOW, R.id.tomorrow);
                tv_tomorrow_weather_llp_text_max.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tv_tomorrow_weather_llp_text_max.topMargin = DeviceUtil.dip2px(2);
                tv_tomorrow_weather_llp_text_max.leftMargin = dp16;
                tv_tomorrow_weather_llp_text_max.rightMargin = 0;
                tomorrowWeather.setLayoutParams(tv_tomorrow_weather_llp_text_max);

                RelativeLayout.LayoutParams tv_tomorrow_changerange_lps_text_max = (RelativeLayout.LayoutParams) tomorrowHighLowTmp.getLayoutParams();
                tv_tomorrow_changerange_lps_text_max.topMargin = DeviceUtil.dip2px(2);
                tv_tomorrow_changerange_lps_text_max.addRule(RelativeLayout.BELOW, R.id.tv_tomorrow_weather_condition);
                tomorrowHighLowTmp.setLayoutParams(tv_tomorrow_changerange_lps_text_max);
                break;
            default:
                break;
        }
        // "N/A" is not measured for fitting, so that placeholder keeps the preset size.
        if (!"N/A".equals(todayWeather.getText().toString())) {
            toFitWeatherTextSize();
        }
    }

    /**
     * topMargin = screen height * ratio - status bar - 55 dp - half the block's measured height.
     * The ratio is 0.2875, or 0.234 when the banner ad is hidden. Example: 2400 * 0.2875 = 690,
     * minus 72, 165 and 100 gives 353 px.
     */
    private void updateCurrentTmpPosition() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) currentWeatherRootView.getLayoutParams();
        int screenHeight = getScreenHeight();
        int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // A MeasureSpec of 0 is UNSPECIFIED with size 0, so the block is measured at its natural
        // size in both directions.
        currentWeatherRootView.measure(specWidth, 0);
        int height = currentWeatherRootView.getMeasuredHeight();
        double ratio = 0.2875;
        if (isHideTopBannerAd()) {
            ratio = 0.234;
        }
        params.topMargin = (int) (screenHeight * ratio - DeviceUtil.getStatusBarHeight(getContext()) - DeviceUtil.dip2px(getContext(), 55) - height / 2);
        currentWeatherRootView.setLayoutParams(params);
    }

    private int getScreenHeight() {
        // Takes the largest of the reported height, the real height, and the scroll view's bottom
        // edge on screen.
        int screenHeight = Math.max(DeviceUtil.getScreenHeight(getActivity()), DeviceUtil.getRealScreenHeight(getActivity()));

        // 兜底：用scrollView在屏幕上的位置加高度计算真实底部
        int location[] = new int[2];
        pullToRefreshScrollView.getLocationOnScreen(location);
        int top = location[1];
        int height = pullToRefreshScrollView.getMeasuredHeight();

        return Math.max(screenHeight, top + height);
    }

    private void toFitWeatherTextSize() {
        // The starting size is 16 sp, 20 for LARGE and 22 for MAX. If either condition text is
        // wider than the limit, toChangTextSize shrinks both by 1 sp per step.
        int width = getWeatherTextMaxWidth();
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
        if (todayWidth > width || tomorrowWidth > width) {
            toChangTextSize(textSize - 1, width);
        }
    }

    /**
     * 文字超出最大宽度时，逐步减小字号直到合适
     */
    private void toChangTextSize(int size, int width) {
        // Both views always share one size. Example: a 300 px limit with a word measuring 320 at
        // 15 sp and 290 at 14 sp ends at 14 sp.
        TextSizeUtils.setTextSize(size, todayWeather, tomorrowWeather);
        int todayWidth = DeviceUtil.getTextWidth(getActivity(), todayWeather.getText().toString(), size);
        int tomorrowWidth = DeviceUtil.getTextWidth(getActivity(), tomorrowWeather.getText().toString(), size);
        if (todayWidth > width || tomorrowWidth > width) {
            toChangTextSize(size - 1, width);
        }
    }

    /**
     * 天气说明的最大宽度 = (屏幕宽度/2) - 32dp - "今天"文字宽度（MAX字号时不减文字宽度）
     */
    private int getWeatherTextMaxWidth() {
        // Example: screen 1080 px, 32 dp = 96 px at density 3, and a label measuring 96 px give
        // 540 - 96 - 96 = 348 px. Any other text-size type returns 0.
        int result = 0;
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                result = (DeviceUtil.getScreenWidth(getActivity()) / 2) - DeviceUtil.dip2px(getActivity(), 32) - DeviceUtil.getTextWidth(getActivity(), "今天", 16);
                break;
            case LARGE:
                result = (DeviceUtil.getScreenWidth(getActivity()) / 2) - DeviceUtil.dip2px(getActivity(), 32) - DeviceUtil.getTextWidth(getActivity(), "今天", 20);
                break;
            case MAX:
                result = (DeviceUtil.getScreenWidth(getActivity()) / 2) - DeviceUtil.dip2px(getActivity(), 32);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 修改第二个页面布局
     */
    private void modifyWeatherBottomViewSize() {
        // Sizes the 24-hour labels, section titles and pillar height for the text-size preset. It
        // dereferences multiDayForecastView, so it runs only after the stub is inflated. The
        // initial pillar height equals the SMALL/MIDDLE value.
        int fortyTwoWeatherHeight = (int) MyApplication.getApplication().getResources().getDimension(R.dimen.weather_weather_days_forecast_height_416dp);
        LinearLayout.LayoutParams hour_temperature_high_llp = (LinearLayout.LayoutParams) hour24HighTemp.getLayoutParams();
        LinearLayout.LayoutParams hour_temperature_low_llp = (LinearLayout.LayoutParams) hour24LowTemp.getLayoutParams();
        LinearLayout.LayoutParams hour_temperature_air_llp = (LinearLayout.LayoutParams) hour24Air.getLayoutParams();
        LinearLayout.LayoutParams hour_temperature_wind_llp = (LinearLayout.LayoutParams) hour24Wind.getLayoutParams();
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                fortyTwoWeatherHeight = (int) MyApplication.getApplication().getResources().getDimension(R.dimen.weather_weather_days_forecast_height_416dp);
                //24小时界面内容的margin值
                hour_temperature_high_llp.setMargins(0, dp20, 0, 0);
                hour_temperature_low_llp.setMargins(0, dp35, 0, 0);
                hour_temperature_air_llp.setMargins(0, dp33, 0, 0);
                hour_temperature_wind_llp.setMargins(0, dp12, 0, dp27);
                TextSizeUtils.setTextSize_18(hour24Title, lifeIndexTitle, multiDayForecastTitle, multiDayForecastOpenMember);
                TextSizeUtils.setTextSize_16(weatherChangeView);
                TextSizeUtils.setTextSize_12(hour24SunDown, hour24SunUp);
                TextSizeUtils.setTextSize_11(hour24HighTemp, hour24LowTemp, hour24Air, hour24Wind);
                break;
            case LARGE:
                hour_temperature_high_llp.setMargins(0, Utils.dip2px(getContext(), 18), 0, 0);
                hour_temperature_low_llp.setMargins(0, Utils.dip2px(getContext(), 31), 0, 0);
                hour_temperature_air_llp.setMargins(0, dp33, 0, 0);
                hour_temperature_wind_llp.setMargins(0, Utils.dip2px(getContext(), 8), 0, Utils.dip2px(getContext(), 19));
                fortyTwoWeatherHeight = (int) MyApplication.getApplication().getResources().getDimension(R.dimen.weather_weather_days_forecast_height_471dp);
                TextSizeUtils.setTextSize_20(hour24Title, multiDayForecastTitle, lifeIndexTitle, multiDayForecastOpenMember);
                TextSizeUtils.setTextSize_18(weatherChangeView);
                TextSizeUtils.setTextSize_15(hour24SunDown, hour24SunUp);
                TextSizeUtils.setTextSize_14(hour24HighTemp, hour24LowTemp, hour24Air, hour24Wind);
                break;
            case MAX:
                fortyTwoWeatherHeight = (int) MyApplication.getApplication().getResources().getDimension(R.dimen.weather_weather_days_forecast_height_496dp);
                hour_temperature_high_llp.setMargins(0, dp16, 0, 0);
                hour_temperature_low_llp.setMargins(0, dp27, 0, 0);
                hour_temperature_air_llp.setMargins(0, dp33, 0, 0);
                hour_temperature_wind_llp.setMargins(0, Utils.dip2px(getContext(), 5), 0, dp27);
                TextSizeUtils.setTextSize_24(multiDayForecastOpenMember);
                TextSizeUtils.setTextSize_20(weatherChangeView);
                TextSizeUtils.setTextSize_22(hour24Title, multiDayForecastTitle, lifeIndexTitle);
                TextSizeUtils.setTextSize_18(hour24SunDown, hour24SunUp);
                TextSizeUtils.setTextSize_17(hour24HighTemp, hour24LowTemp, hour24Air, hour24Wind);
                break;
            default:
                break;
        }
        // The margins changed above take effect only after the params are set back on each label.
        hour24HighTemp.setLayoutParams(hour_temperature_high_llp);
        hour24LowTemp.setLayoutParams(hour_temperature_low_llp);
        hour24Air.setLayoutParams(hour_temperature_air_llp);
        hour24Wind.setLayoutParams(hour_temperature_wind_llp);

        //月份天气
        ViewGroup.LayoutParams untlwBackgroundRLParams = multiDayForecastView.getLayoutParams();
        untlwBackgroundRLParams.height = fortyTwoWeatherHeight;
        multiDayForecastView.setLayoutParams(untlwBackgroundRLParams);
        //四十天天气
        if (fortyWeatherForecastView != null) {
            fortyWeatherForecastView.changeTextSize();
        }
    }

    private void registerObserver() {
        // These observers are registered once from onCreate with this fragment as owner, so they
        // stop with its lifecycle.
        LiveEventBus.get("KEY_MAIN_UC_WEB_STATUS", String.class).observe(this, new UCWebObserver());
        LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(this, new VIPObserver());
        LiveEventBus.get("KEY_WATCH_MORE_WEATHER_STATUS", String.class).observe(this, new WatchMoreWeatherObserver());
        LiveEventBus.get("WEATHER_BOTTOM_NEWS", String.class).observe(this, new ShowBottomNewsObserver());
        // isRestart is read by onResume and onPause to skip their work during an app restart.
        LiveEventBus.get("RESTART_APP", Boolean.class).observe(this, isRestart -> WeatherFragment.this.isRestart = isRestart);
        LiveEventBus.get("KEY_WATCH_MORE_WEATHER_BY_TRY", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String status) {
                if ("WATCH_MORE_WEATHER".equals(status)) {
                    setMultDaysShow();
                }
            }
        });

        LiveEventBus.get("KEY_WATCH_HOUR_STATUS", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isClicked) {
                // A click on the current city's page saves that city's timer before redrawing the
                // 24-hour view. A false value redraws every page; a click on another page does
                // nothing.
                if (isClicked && AppConstant.StaticVariable.currentCityIndex == position) {
                    NoAdvertisementByFreeDialogUtils.saveWatchHourWeatherTimerForWatchRewardVideo((String) Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
                    if (hour24RootView != null)
                        hour24RootView.updateWeather(mWeatherInfo, getActivity(), position);
                } else if (!isClicked) {
                    if (hour24RootView != null)
                        hour24RootView.updateWeather(mWeatherInfo, getActivity(), position);
                }
            }
        });

        LiveEventBus.get(AppConstant.Constant.PERSONALIZED_CHANGE, boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hideNews) {
                // Acts only after the stub exists: 55 dp padding when news is off, then reloads
                // news and returns to the weather view.
                if (viewVsBottom != null) {
                    viewVsBottom.setPadding(0, 0, 0, Utils.isShowWeatherNews() ? 0 : DeviceUtil.dip2px(55));
                    loadNews();
                    scrollTopShowWeather();
                }
            }
        });

    }


    @Override
    public void onFortyWeatherData(ArrayList<FortyWeatherBean> fortyWeatherBeans) {
        if (fortyWeatherPresenter != null && fortyWeatherForecastView != null) {
            FortyWeatherMessage fortyWeatherMessage = fortyWeatherPresenter.getFortyWeatherMessage(fortyWeatherBeans);
            fortyWeatherForecastView.setWeatherData(fortyWeatherMessage);
        }
    }

    /**
     * 是否可显示15天天气数据
     */
    private void isShowFifteenWeather() {
        // Refreshes the cached permission that setMultDaysShow reads.
        isShowFifteenWeather = Utils.isCanWatchFifteenWeather(position);
    }

    private void toFortyActivity() {
        // Records the start-day count, then opens the forty-day screen.
        NumberOfStartEntity entity = NumberOfStartManager.getInstance().getStartEntity();
        //友盟点击
        UmengUtils.onEvent(MyApplication.getContext(), "Home_40dayWeather_Click",
                "day", String.valueOf(entity.getDayNumber()));
        getActivity().startActivity(new Intent(getActivity(), FortyWeatherActivity.class));
    }

    @Override
    public String getPageName() {
        return "天气界面";
    }

    class WatchMoreWeatherObserver implements Observer<String> {

        @Override
        public void onChanged(String status) {
            if (AppConstant.StaticVariable.currentCityIndex == position) {
                NoAdvertisementByFreeDialogUtils.saveWatchMoreWeatherTimerForWatchRewardVideo((String) Utils.getCityList().get(position));
                setMultDaysShow();
            }
        }
    }

    class ShowBottomNewsObserver implements Observer<String> {

        @Override
        public void onChanged(String flag) {
            // Hiding news also pads the life-index block by 55 dp; showing it only removes that
            // padding, and loadNews restores visibility on the next scroll.
            if ("WEATHER_BOTTOM_NEWS".equals(flag)) {
                if (Utils.isUserHideWeatherNews()) {
                    hideNewsView();
                    if (lifeIndexRootView != null) {
                        lifeIndexRootView.setPadding(0, 0, 0, DeviceUtil.dip2px(55));
                    }
                } else {
                    if (lifeIndexRootView != null) {
                        lifeIndexRootView.setPadding(0, 0, 0, 0);
                    }
                }
            }
        }
    }

    class UCWebObserver implements Observer<String> {

        @Override
        public void onChanged(String type) {
            // A null value is ignored. "NEWS_SHOW" and "VIDEO_SHOW" select a tab; any other string
            // does nothing.
            if (type == null) {
                return;
            }
            switch (type) {
                case "NEWS_SHOW":
                    showUCNews();
                    break;
                case "VIDEO_SHOW":
                    showVideo();
                    break;
            }
        }
    }

    /**
     * vip开通状态
     */
    class VIPObserver implements Observer<String> {

        @Override
        public void onChanged(String status) {
            if ("VIP_CHANGE".equals(status)) {
                // On the current page with the stub inflated, the next layout pass is flagged to
                // reload news. The fifteen-day permission is refreshed before vipChange rebuilds
                // the list.
                if (multiDayForecastRootView != null && position == AppConstant.StaticVariable.currentCityIndex) {
                    layoutChangeRequestNews = true;
                }
                isShowFifteenWeather();
                vipChange();
            }
        }
    }
}
