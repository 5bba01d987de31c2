/*
 * Builds and refreshes one city's weather page for users who are China-including-TW or English
 * users. It fills the current temperature, today and tomorrow cards, the 24-hour view, the
 * multi-day pillar chart, windmills, current readings and alarm ticker from the inherited
 * mWeatherInfo, and drives the top bar and back-to-top button from scroll position. onCreate
 * registers a broadcast receiver and binds VoicePlayService so voice playback can be stopped on
 * the home key or screen off. onCreateView inflates and looks up views once, caching rootView, and
 * then calls loadWeatherInfo, which depends on those lookups having run first. onResume and
 * onVisible call refreshMWeatherInfo, which swaps in the weather for the city at position when the
 * city name differs and reloads the page.
 */
package com.lu.ashionweather.fragment.weather;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.AlarmsActivity;
import com.lu.ashionweather.activity.MultDayWeatherEnActivity;
import com.lu.ashionweather.bean.heweather.AlarmsInfo;
import com.lu.ashionweather.bean.heweather.BasicInfo;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.NowInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.dynamicbackground.spine.WeatherType;
import com.lu.ashionweather.module.CurrentMeteoroModuleEn;
import com.lu.ashionweather.module.DailyForecastModuleEn;
import com.lu.ashionweather.notification.AlarmsNotification;
import com.lu.ashionweather.service.VoicePlayService;
import com.lu.ashionweather.speech.SynthesizerManager;
import com.lu.ashionweather.utils.AlarmsUtils;
import com.lu.ashionweather.utils.BaseArrayList;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.DynamicViewUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.FontUtils;
import com.lu.ashionweather.utils.ShowEnNews;
import com.lu.ashionweather.utils.WindmillAnimation;
import com.lu.ashionweather.view.MatteMainLayout;
import com.lu.ashionweather.view.twentyfourweather.TwentyFourWeatherView;
import com.lu.ashionweather.view.weathercur.view.WeatherPillarLayout;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.enums.WifiConnStatus;
import com.lu.figerflyads.admanager.AdManager;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.news.utils.Utils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.LogUtil;
import com.lu.utils.NetMobileUtils;
import com.lu.utils.ViewUtils;
import com.lu.view.pullRefresh.PullToRefreshScrollView;
import com.lu.view.pullRefresh.ScrollViewListener;

import java.util.Date;

public class WeatherFragmentEn extends AbsWeatherFragment {

    /**
     * Preference key that defaults to true, so only the first onCreateView after install sees
     * true; the value is flipped to false before the MatteMainLayout overlay is added, so the
     * overlay appears once.
     */
    public static final String FIRST_OPEN_EN = "FIRST_OPEN_EN";
    /**
     * Used both as a broadcast action in onCreate's filter and as a LiveEventBus key in
     * initListener; only the bus observer reacts to it, by reloading with loadWeatherInfo(true),
     * because homePressReceiver handles only dialog-close and screen-off.
     */
    public static final String UPDATE_TEMP_ACTION = "update.temp.action";
    /**
     * Same dual use as UPDATE_TEMP_ACTION: registered in the receiver filter, but acted on only
     * through its LiveEventBus observer, which calls loadWeatherInfo(true).
     */
    public static final String UPDATE_DESTANCE_ACTION = "update.destance.action";
    MatteMainLayout matteMainLayout;
    View todayTomorrowLayout;
    LinearLayout adLayoutMiddle;
    private RelativeLayout newsProgressbar;
    private View backToTop;
    private View noNetView;
    private ImageView playVoice;
    private TwentyFourWeatherView weatherPredLayout;
    private boolean setShow = true;//是否可设置显示
    private View rl_sunrise;
    private BaseArrayList<AlarmsInfo> alarmsInfoList;
    private ViewFlipper vfAlarm;
    private ImageView ivArrow;
    /**
     * Index of today in the full daily forecast list, set in loadWeatherInfo; the today and
     * tomorrow click handlers open the multi-day page at todayPos and todayPos + 1, and the pillar
     * chart highlights it. It stays 0, or its last value, when the today/tomorrow branch is
     * skipped.
     */
    private int todayPos;
    private DailyForecastInfo todayForecastInfo;
    private DailyForecastInfo tomorrowForecastInfo;
    private RelativeLayout rlTodayWeather;
    private RelativeLayout rlTomorrowWeather;
    private RelativeLayout rl_api;
    private TextView currentWeather;
    private TextView currentTmp;
    private TextView tmpTextView;
    private LinearLayout multDayToWindAdLayout;
    /**
     * Flipped to true by notifyShow once the news area has been on screen; nothing in this class
     * sets it back to false.
     */
    private boolean newsVisible = false;
    /**
     * Set by refreshMWeatherInfo after a city switch; from then on every onResume forces the
     * inherited isRefreshed flag to true.
     */
    private boolean cityChangeIsNeedRefreshAd;
    /**
     * Shared speech synthesizer; changedVoiceState asks it whether speech is playing to pick the
     * voice icon.
     */
    SynthesizerManager synthesizerManager = SynthesizerManager.getInstance();
    /**
     * True only when onCreate got past its locale check and registered the receiver and bound the
     * service; onDestroy undoes both only while this is true.
     */
    private boolean isRegisterHomePressReceiver = false;

    /**
     * Users who are neither China-including-TW users nor English users return before any
     * registration, so no receiver or service exists for them. The same check hides the voice
     * button in loadWeatherInfo.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LanguageUtils.isChinaContainsTWUser() && !LanguageUtils.isEnglishUser()) {
            return;
        }
        final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(UPDATE_TEMP_ACTION);
        filter.addAction(UPDATE_DESTANCE_ACTION);
        // Highest priority lets this receiver come first for ordered broadcasts among the actions
        // in the filter.
        filter.setPriority(Integer.MAX_VALUE);
        getActivity().registerReceiver(homePressReceiver, filter);
        isRegisterHomePressReceiver = true;
        Intent voiceService = new Intent(getActivity(), VoicePlayService.class);
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later through
        // voicecConnection.onServiceConnected, so voiceBinder is null until then.
        getActivity().bindService(voiceService, voicecConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Null until the service connects; every use in homePressReceiver checks for null first.
     */
    private VoicePlayService.VoiceBinder voiceBinder;

    private ServiceConnection voicecConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Caches the binder for the home-key and screen-off handling, then passes it the
            // current playVoice view. playVoice is assigned only in loadWeatherInfo, so it is
            // passed as it stands at connection time.
            voiceBinder = (VoicePlayService.VoiceBinder) service;
            voiceBinder.voice(playVoice, null);
        }
    };

    @Override
    public void onDestroy() {
        try {
            // Unregistering and unbinding only when the flag is set avoids calling them for users
            // whose onCreate returned early.
            if (isRegisterHomePressReceiver) {
                getActivity().unregisterReceiver(homePressReceiver);
                getActivity().unbindService(voicecConnection);
            }
            super.onDestroy();
            // Cleared after teardown so a repeated onDestroy skips the unregister and unbind
            // calls.
            isRegisterHomePressReceiver = false;
        } catch (Exception e) {

        }
    }

    /**
     * Handles two of the four actions in the filter: the system-dialog close with reason
     * "homekey", and screen off. Both stop the voice through the binder and set the widget's voice
     * state to closed, and both do so only for users who are not China-including-TW users.
     */
    private final BroadcastReceiver homePressReceiver = new BroadcastReceiver() {

        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // The reason extra can be absent, for example for dialog closes not caused by a
                // key press, so null is checked before comparing.
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        //当按Home 键时，关闭语音
                        if (!LanguageUtils.isChinaContainsTWUser()) {
                            if (voiceBinder != null) {
                                voiceBinder.stop();
                            }
                            if (AppConstant.StaticVariable.appWidgetUtils != null) {
                                AppConstant.StaticVariable.appWidgetUtils.setVoiceCloseState();
                            }
                        }
                    }
                }
            }
            // Checked separately rather than as an else branch; an intent carries one action, so
            // at most one of the two blocks runs.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {//当屏幕关闭时，关闭语音
                if (!LanguageUtils.isChinaContainsTWUser()) {
                    if (voiceBinder != null) {
                        voiceBinder.stop();
                    }
                    if (AppConstant.StaticVariable.appWidgetUtils != null) {
                        AppConstant.StaticVariable.appWidgetUtils.setVoiceCloseState();
                    }
                }

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view re-creation, so inflation, view lookups and listener setup
        // happen only the first time; later calls just reload the data.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.weather_detail_fragment_new_en, container, false);

            if (SharedPreferenceUtils.getBoolean(getContext(), FIRST_OPEN_EN, true)) {
                SharedPreferenceUtils.saveBoolean(getContext(), FIRST_OPEN_EN, false);
                matteMainLayout = new MatteMainLayout(getContext());
                rootView.addView(matteMainLayout);
            }
            // Pull-to-refresh is set up before the lookups and again before super.init().
            initPullToRefresh();
            notNet = rootView.findViewById(R.id.no_net_hit);
            tvNetTips = rootView.findViewById(R.id.tvNetTips);

            backToTop = rootView.findViewById(R.id.back_to_top);
            rl_sunrise = rootView.findViewById(R.id.rl_sunrise);
            vfAlarm = (ViewFlipper) rootView.findViewById(R.id.vf_alarm_detail);
            ivArrow = (ImageView) rootView.findViewById(R.id.iv_arrow_alarm);
            todayTomorrowLayout = rootView.findViewById(R.id.todayTomorrowLayout);
            weatherPredLayout = (TwentyFourWeatherView) rootView.findViewById(R.id.hour_foreast_layout);
            // Today/tomorrow strip takes focus and stays focusable in touch mode.
            todayTomorrowLayout.requestFocus();
            todayTomorrowLayout.setFocusableInTouchMode(true);
            adLayoutMiddle = (LinearLayout) rootView.findViewById(R.id.adLayoutMiddle);
            adLayoutBottom = (LinearLayout) rootView.findViewById(R.id.adLayoutBottom);
            llTopRightAd = (LinearLayout) rootView.findViewById(R.id.ll_top_rightAd);
            // The top-right ad container starts hidden; initTopRightAd fills it through AdManager
            // when called.
            llTopRightAd.setVisibility(View.GONE);
            multDayToWindAdLayout = (LinearLayout) rootView.findViewById(R.id.ad_layout_second);
            rlTodayWeather = (RelativeLayout) rootView.findViewById(R.id.todayWeather);
            rlTomorrowWeather = (RelativeLayout) rootView.findViewById(R.id.tomorrow_Weather);
            initPullToRefresh();
            // Base initialisation runs only after every view field above is assigned.
            super.init();

            /******************新闻资讯部分**************/
            initNews();
        }
        // Runs on every onCreateView, including when the cached view is reused; passing true means
        // the final refreshDataAndUI step is skipped.
        loadWeatherInfo(true);
        // A view can have only one parent, so the cached rootView is detached from the container
        // it was last attached to before being returned for re-attachment.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initListener() {
        // All listeners are attached here to views found in onCreateView, so this must run after
        // those lookups.
        super.initListener();
        initPullScrollListener();
        //回到顶部
        backToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are ignored so a double tap cannot scroll twice.
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                if (pullToRefreshScrollView != null) {
                    pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
                }
            }
        });
        //跳转到预警详情
        vfAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // Analytics event for opening alarms from the foreign-language page.
                UmengUtils.onEvent(getActivity(), "earlywarning", "语言", "外国");
                // The intent is built from the application context, which has no task of its own,
                // so FLAG_ACTIVITY_NEW_TASK is set.
                Intent intent = new Intent(MyApplication.getContextObject(), AlarmsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Opening the alarm details also clears the alarm notification.
                AlarmsNotification.cancelAlarmsNoti();
            }
        });
        rlTodayWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                MultDayWeatherEnActivity.startMultDayWeatherActivity(getContext(), todayPos);
            }
        });
        rlTomorrowWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // Tomorrow is one past today's index in the full list, matching the
                // tomorrowForecastInfo shown on this card.
                MultDayWeatherEnActivity.startMultDayWeatherActivity(getContext(), todayPos + 1);
            }
        });


        // Observation is tied to this fragment's lifecycle, so updates are delivered only while it
        // is active. The Integer payload is ignored, and each post reloads the page.
        LiveEventBus.get(UPDATE_TEMP_ACTION, Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                LogUtil.e("RFV", "UPDATE_TEMP_ACTION");
                loadWeatherInfo(true);
            }
        });

        LiveEventBus.get(UPDATE_DESTANCE_ACTION, Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                LogUtil.e("RFV", "UPDATE_DESTANCE_ACTION");
                loadWeatherInfo(true);
            }
        });
    }

    private ShowEnNews showEnNews;

    /**
     * ScrollView监听
     */
    private void initPullScrollListener() {
        // Each scroll does four things: fades in a dark top bar once the middle ad has scrolled
        // past a threshold, forwards the offset to the first-launch overlay, toggles back-to-top,
        // and sets the main fragment's background alpha.
        pullToRefreshScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(PullToRefreshScrollView scrollView, int l, int t, int oldl, int oldt) {
                int[] location = new int[2];
                adLayoutMiddle.getLocationOnScreen(location);
                // The threshold is the negative of (today/tomorrow strip height minus height_80).
                // Example: with that difference at 100 px and the ad layout at screen y = -150,
                // alpha is (150 - 100) / 100 = 0.5; at y = -250 it is 1.5 and is capped to 1.
                if (location[1] < -(todayTomorrowLayout.getHeight() - MyApplication.getContextObject().getResources().getDimension(R.dimen.height_80))) {
                    if (baseMainFragment != null && baseMainFragment.topView != null) {
                        baseMainFragment.topView.setBackgroundResource(R.color.color_000000_66);
                        float baseAlpha = (float) todayTomorrowLayout.getHeight() - MyApplication.getContextObject().getResources().getDimension(R.dimen.height_80);
                        float alph = (Math.abs(location[1]) - baseAlpha) / baseAlpha;
                        alph = alph > 1 ? 1 : alph;
                        baseMainFragment.topView.setAlpha(alph);
                    }
                } else {
                    if (baseMainFragment != null && baseMainFragment.topView != null)
                        baseMainFragment.topView.setBackgroundResource(R.drawable.bg_weather_top);
                }

                if (matteMainLayout != null) {
                    matteMainLayout.updateScrollY(t);
                }

                // Back-to-top shows once the scroll offset is more than 500 px less than the
                // sunrise block's bottom. Example: bottom 2000 shows it from t = 1501.
                if (t > rl_sunrise.getBottom() - 500) {
                    backToTop.setVisibility(View.VISIBLE);
                } else {
                    backToTop.setVisibility(View.GONE);
                }

                //顶部title动画
                System.out.println(t);
                // Alpha grows one unit per 4 px of scroll and is capped at 255. Example: t = 400
                // gives 100, and t of 1020 or more gives 255.
                int alpha = t / 4;// 根据滚动的拉动来改变透明度，255/4的拉伸距离
                if (alpha > 255) {
                    alpha = 255;
                }
                // A negative offset, as during overscroll, returns here, after the effects above
                // have already been applied but before the background alpha is changed.
                if (alpha < 0) {
                    return;
                }
                if (baseMainFragment != null) {
                    // Stored in the inherited alphaValue field as well as applied, so the last
                    // value stays available.
                    WeatherFragmentEn.this.alphaValue = alpha;
                    baseMainFragment.setBgAlpha(alphaValue);
                }
            }
        });
    }

    @Override
    protected void loadNews() {
        // Works only when the news progress bar exists and the SDK is not considered lower.
        if (!Utils.isLowerSDK()) {
            if (newsProgressbar != null) {
                int[] location = new int[2];
                newsProgressbar.getLocationOnScreen(location);
                // 1280 is the fallback when the fragment has no activity; otherwise the display
                // height minus 100 is the visible limit. Example: a 1920 px display gives 1820, so
                // a bar at y = 1500 counts as visible and one at y = 2000 does not.
                int contentHeight = 1280;
                if (getActivity() != null) {
                    contentHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight() - 100;
                }
                notifyShow(location[1], contentHeight);
                if (location[1] < contentHeight) {// 当可视区域
                    // With no network, the no-net view replaces the spinner and no fetch is made;
                    // once the network is back, the next call swaps them back before fetching.
                    if (!NetworkUtils.isNetworkConnected(MyApplication.getContextObject())) {
                        noNetView.setVisibility(View.VISIBLE);
                        newsProgressbar.setVisibility(View.GONE);
                        return;
                    } else if (noNetView.getVisibility() == View.VISIBLE) {
                        noNetView.setVisibility(View.GONE);
                        newsProgressbar.setVisibility(View.VISIBLE);
                    }
                    // isGetNews is a gate: it is cleared before the delayed fetch is posted and
                    // set again after getNews runs, so scroll events during the 300 ms delay
                    // cannot queue a second fetch.
                    if (newsProgressbar.getVisibility() == View.VISIBLE && isGetNews) {
                        isGetNews = false;
                        newsProgressbar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showEnNews.getNews();
                                isGetNews = true;
                            }
                        }, 300);
                    }

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Switches to the city now at this page's position only while the page is visible; hidden
        // pages are handled by onVisible.
        if (isVisible) {
            refreshMWeatherInfo();
        }
        // After a city switch has set the flag, each resume marks the inherited isRefreshed as
        // true.
        if (cityChangeIsNeedRefreshAd) {
            isRefreshed = true;
        }
        // Resyncs the voice icon, because speech may have started or stopped while the fragment
        // was paused.
        changedVoiceState();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onVisible() {
        // Each time the page becomes visible it checks for a city change and resyncs the voice
        // icon, as onResume does.
        super.onVisible();
        refreshMWeatherInfo();
        changedVoiceState();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    /**
     * Gate for loadNews: true means no delayed news fetch is pending.
     */
    private boolean isGetNews = true;

    /**
     * 根据新闻资讯的显示情况，展示新闻资讯
     *
     * @param locationY 新闻资讯的y坐标
     * @param maxY      新闻资讯的y坐标允许的最大值
     */
    private void notifyShow(int locationY, int maxY) {
        // Only ever moves newsVisible from false to true, when the news y coordinate is above
        // maxY; scrolling back out of view leaves it true.
        if (locationY < maxY) {
            if (!newsVisible) {
                newsVisible = true;
            }
        }
    }


    private void changedVoiceState() {
        // playVoice is assigned in loadWeatherInfo, so before the first successful load this does
        // nothing.
        if (playVoice == null) {
            return;
        }
        // While speech plays, the icon is handed to the synthesizer manager as well as given the
        // playing background; otherwise the idle background is set.
        if (synthesizerManager.isPlaying()) {
            synthesizerManager.addVoicePic(playVoice);
            playVoice.setBackgroundResource(R.drawable.voice_playing);
        } else {
            playVoice.setBackgroundResource(R.drawable.weather_voice);
        }
    }

    /**
     * 初始化透明广告位
     */
    public void initTopRightAd() {
        // Loads nothing when all native ads are hidden. Otherwise the same NativeAdsInfo built for
        // llTopRightAd is passed in both info slots of AdManager, and the ad is requested.
        if (!AdHideUtils.getInstance().isHideAllNativeAd()) {
            NativeAdsInfo nativeAdsInfo = NativeAdsInfoUtils.getWeatherEnWeatherPageNativeAdsInfoFor(llTopRightAd, "天气右顶部广告");
            AdManager adManager = new AdManager(getActivity(), null, AdParameterUtils.getWeatherTopRightAdParameter(), nativeAdsInfo
                    , nativeAdsInfo, "天气右顶部广告", null, null, null);
            adManager.loadAd(null);
        }
    }


    private void loadMultDayAndWindAd() {
        // Same setup as initTopRightAd for the slot between the multi-day forecast and the wind
        // block, but without the hide-all check.
        NativeAdsInfo adInfo = NativeAdsInfoUtils.getWeatherEnWeatherPageNativeAdsInfoFor(multDayToWindAdLayout, "多天预报和风力之间广告位");
        AdManager adManager = new AdManager(getActivity(), null, AdParameterUtils.getWeatherEnMultyDay2AqiAdParameter(), adInfo
                , adInfo, "多天预报和风力之间广告位", null, null, null);
        adManager.loadAd(null);
    }

    private LinearLayout llTopRightAd;


    @Override
    protected void initViewHeight() {
        com.lu.ashionweather.utils.Utils.getScreenRealHeight(getActivity());
        // Height of the visible content area, used so the first screen shows the current-weather
        // block with the today/tomorrow strip under it.
        int contentHeight = com.lu.ashionweather.utils.Utils.getScreenContentHeight(getActivity());//显示区域高度

        // The current block takes the content height minus the 72 dp strip. Example: 1800 px of
        // content at 3x density gives 1800 - 216 = 1584 px.
        rootView.findViewById(R.id.currentLayout).getLayoutParams().height = contentHeight - DeviceUtil.dip2px(72);
        todayTomorrowLayout.getLayoutParams().height = DeviceUtil.dip2px(72);
    }

    @Override
    public void destroyView(boolean isEnable) {
        // Only marks the fragment as not prepared; the views are kept because rootView is reused
        // by onCreateView.
        isPrepared = false;
    }

    @Override
    protected void loadWeatherInfo(boolean isHomeButtonRefresh) {
        // Any exception in filling the views returns early, so isPrepared is not set and
        // refreshDataAndUI is not reached for that call.
        try {
            View currentLayout = rootView
                    .findViewById(R.id.currentLayout);
            TextView publishTime = (TextView) rootView
                    .findViewById(R.id.publishTime);
            // With no data the whole content container is made invisible, keeping its space, and
            // it is shown again only at the end of a successful fill.
            if (mWeatherInfo == null) {
                rootView.findViewById(R.id.fragmentLinearLayout).setVisibility(View.INVISIBLE);
            } else {
                BasicInfo basicInfo = mWeatherInfo.getBasicInfo();
                Date date = null;
                // A refresh time of 0 means none was stored, so the time is parsed from the basic
                // info's loc string instead.
                if (mWeatherInfo.getRefreshTime() == 0) {
                    //没有刷新时间的时候，使用location里的时间
                    date = DateUtils
                            .parseDateYYYYMMDDHHmm(basicInfo.getLoc());
                } else {
                    date = new Date(mWeatherInfo.getRefreshTime());
                }
                // The pull label shows only hours and minutes for a time on today's server date,
                // and month and day as well for older data.
                if (DateUtils.isTodayServerTimer(date)) {
                    pullToRefreshScrollView.getLoadingLayoutProxy().setPullLabel(getString(R.string.update_time) + " " + DateUtils.formatDateHHmm(date));
                } else {
                    pullToRefreshScrollView.getLoadingLayoutProxy().setPullLabel(getString(R.string.update_time) + " " + DateUtils.formatDateMMDDHHmm(date));
                }

                final NowInfo nowInfo = mWeatherInfo.getNowInfo();
                currentTmp = (TextView) rootView
                        .findViewById(R.id.currentTmp);
                currentWeather = (TextView) rootView
                        .findViewById(R.id.currentWeather);
                tmpTextView = (TextView) rootView.findViewById(R.id.tmpTextView);
                // The three text fields are looked up just before setTemp, which writes to them
                // and returns early if it cannot.
                FontUtils.get().setCurrentTempFont(currentTmp);
                FontUtils.get().setCurrentTempFont(tmpTextView);

                setTemp(); // 现在温度、天气

                BaseArrayList<DailyForecastInfo> dailyForecastInfoList = mWeatherInfo.getDailyForecastInfoList();
                if (dailyForecastInfoList != null) {
                    // Views below show at most the first 8 days. Example: a 10-day list is cut to
                    // indices 0 to 7, while allDailyForecastInfoList keeps all 10 for the
                    // today/tomorrow cards.
                    if (dailyForecastInfoList.size() > 8) {
                        BaseArrayList<DailyForecastInfo> newDailyForecastInfoList = new BaseArrayList<>();
                        for (int i = 0; i < 8; i++) {
                            newDailyForecastInfoList.add(dailyForecastInfoList.get(i));
                        }
                        dailyForecastInfoList = newDailyForecastInfoList;
                    }
                }
                playVoice = (ImageView) rootView.findViewById(R.id.tv_weather_voice);
                // Same locale rule as onCreate, whose early return leaves the voice service
                // unbound for these users.
                if (!LanguageUtils.isChinaContainsTWUser() && !LanguageUtils.isEnglishUser()) {
                    playVoice.setVisibility(View.GONE);
                }
                weatherPredLayout.updateWeather(mWeatherInfo, getActivity(), position);
                BaseArrayList<DailyForecastInfo> allDailyForecastInfoList = mWeatherInfo.getDailyForecastInfoList();
                TextView tv_today_changerange = (TextView) rootView.findViewById(R.id.tv_today_changerange);
                TextView tv_today_weather_condition = (TextView) rootView.findViewById(R.id.tv_today_weather_condition);
                TextView tv_tomorrow_changerange = (TextView) rootView.findViewById(R.id.tv_tomorrow_changerange);
                TextView tv_tomorrow_weather_condition = (TextView) rootView.findViewById(R.id.tv_tomorrow_weather_condition);
                ImageView iv_today_weather_img = (ImageView) rootView.findViewById(R.id.iv_today_weather_img);
                ImageView iv_tomorrow_weather_img = (ImageView) rootView.findViewById(R.id.iv_tomorrow_weather_img);
                // The cards need today and tomorrow entries, so lists of 2 or fewer items hide the
                // strip.
                if (allDailyForecastInfoList == null || allDailyForecastInfoList.size() <= 2) {
                    todayTomorrowLayout.setVisibility(View.GONE);
                } else {
                    try {
                        // Today is found from the weather info's time rather than assumed to be
                        // index 0, so tomorrow is todayPos + 1. Any exception in this block, such
                        // as an index past the end, hides the strip through the catch below.
                        todayPos = com.lu.ashionweather.utils.Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(mWeatherInfo);
                        todayForecastInfo = allDailyForecastInfoList.get(todayPos);
                        tv_today_weather_condition.setText(com.lu.ashionweather.utils.Utils.getWeatherWord(MyApplication.getContextObject(), todayForecastInfo.getCode_d()));
                        iv_today_weather_img.setImageResource(AppConstant.StaticVariable.weatherImageIdMap.get(todayForecastInfo.getCode_d()));

                        tomorrowForecastInfo = allDailyForecastInfoList.get(todayPos + 1);
                        tv_tomorrow_weather_condition.setText(com.lu.ashionweather.utils.Utils.getWeatherWord(MyApplication.getContextObject(), tomorrowForecastInfo.getCode_d()));
                        iv_tomorrow_weather_img.setImageResource(AppConstant.StaticVariable.weatherImageIdMap.get(tomorrowForecastInfo.getCode_d()));

                        // For English users the stored preference decides the unit, defaulting to
                        // Celsius for everyone but USA users; Fahrenheit values come from c2F on
                        // the Celsius max and min. Other users always see Celsius.
                        if (com.lu.ashionweather.utils.Utils.isEnUser()) {
                            if (SharedPreferenceUtils.getBoolean(MyApplication.getContextObject(),
                                    AppConstant.StaticVariable.ISSHOWCTEM, !com.lu.ashionweather.utils.Utils.isUSAUser())) {
                                tv_today_changerange.setText(todayForecastInfo.getMax() + "/" + todayForecastInfo.getMin() + "℃");
                                tv_tomorrow_changerange.setText(tomorrowForecastInfo.getMax() + "/" + tomorrowForecastInfo.getMin() + "℃");
                            } else {
                                //摄氏度转华氏度
                                String todaymin = com.lu.ashionweather.utils.Utils.c2F(todayForecastInfo.getMin());
                                String todayman = com.lu.ashionweather.utils.Utils.c2F(todayForecastInfo.getMax());
                                tv_today_changerange.setText(todayman + "/" + todaymin + "℉");

                                String tomorrowmin = com.lu.ashionweather.utils.Utils.c2F(tomorrowForecastInfo.getMin());
                                String tomorrowmax = com.lu.ashionweather.utils.Utils.c2F(tomorrowForecastInfo.getMax());
                                tv_tomorrow_changerange.setText(tomorrowmax + "/" + tomorrowmin + "℉");

                            }
                        } else {
                            tv_today_changerange.setText(todayForecastInfo.getMax() + "/" + todayForecastInfo.getMin() + "℃");
                            tv_tomorrow_changerange.setText(tomorrowForecastInfo.getMax() + "/" + tomorrowForecastInfo.getMin() + "℃");
                        }
                        todayTomorrowLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        todayTomorrowLayout.setVisibility(View.GONE);
                    }
                }
                WeatherPillarLayout weatherPillat = (WeatherPillarLayout) rootView.findViewById(R.id.weatherPillat);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) weatherPillat.getLayoutParams();
                // The pillar chart gets a fixed height from resources and the truncated list, and
                // highlights todayPos, which may be stale if the today/tomorrow block above was
                // skipped.
                layoutParams.height = (int) getResources().getDimension(R.dimen.weather_dailyforcast_en_heigh);
                weatherPillat.setLayoutParams(layoutParams);
                weatherPillat.update(dailyForecastInfoList, todayPos);
                weatherPillat.setVisibility(View.VISIBLE);

                if ((dailyForecastInfoList != null) && (dailyForecastInfoList
                        .size() > 0)) {
                    // Devices at HONEYCOMB or above use the forecastInclude layout; older ones get
                    // forecastIncludeEn filled by DailyForecastModuleEn. An empty or missing list
                    // hides both.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        rootView.findViewById(R.id.forecastInclude).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.forecastIncludeEn).setVisibility(View.GONE);

                    } else {
                        rootView.findViewById(R.id.forecastInclude).setVisibility(View.GONE);
                        rootView.findViewById(R.id.forecastIncludeEn).setVisibility(View.VISIBLE);
                        DailyForecastModuleEn dailyForecastModuleEn = new DailyForecastModuleEn(MyApplication.getContextObject(), dailyForecastInfoList, rootView, mWeatherInfo);
                        dailyForecastModuleEn.createView();
                    }
                } else {
                    rootView.findViewById(R.id.forecastInclude).setVisibility(View.GONE);
                    rootView.findViewById(R.id.forecastIncludeEn).setVisibility(View.GONE);
                }
                try {//风车动画
                    ImageView windmis_big = (ImageView) rootView.findViewById(R.id.big_windmill_head);
                    ImageView windmis_small = (ImageView) rootView.findViewById(R.id.small_windmill_head);
                    // Both windmills spin at a rate taken from the current wind speed; a failure
                    // here is caught so the rest of the page still fills.
                    new WindmillAnimation().setRotateAnim(windmis_big, nowInfo.getSpd());
                    new WindmillAnimation().setRotateAnim(windmis_small, nowInfo.getSpd());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {//当前气象
                    if ((dailyForecastInfoList != null) && (dailyForecastInfoList
                            .size() > 0)) {
                        // Today's index is recomputed and used on the 8-item list; if it falls
                        // outside that list, the exception is caught and the current-readings
                        // block is left unbuilt.
                        int todayIndex = com.lu.ashionweather.utils.Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(mWeatherInfo);

                        CurrentMeteoroModuleEn currentMeteoroModuleEn = new CurrentMeteoroModuleEn(MyApplication.getContextObject(), rootView, nowInfo,
                                dailyForecastInfoList.get(todayIndex), SharedPreferenceUtils.getBoolean(MyApplication.getContextObject(), AppConstant.StaticVariable.ISSHOWKM, !com.lu.ashionweather.utils.Utils.isUSAUser()));
                        currentMeteoroModuleEn.createView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //预警信息
                alarmsInfoList = mWeatherInfo.getAlarmsInfoList();
                // Only the first entry is checked: a null list, a null first alarm or empty first
                // text hides both the ticker and its arrow.
                if (alarmsInfoList == null || alarmsInfoList.get(0) == null || TextUtils.isEmpty(alarmsInfoList.get(0).getTxt())) {//数据错误的时候隐藏预警信息
                    vfAlarm.setVisibility(View.GONE);
                    ivArrow.setVisibility(View.GONE);
                } else {
                    // The flipper's children are rebuilt on every load, one white 14 dp TextView
                    // per alarm, so reloads do not stack duplicates.
                    vfAlarm.removeAllViews();
                    for (int i = 0; i < alarmsInfoList.size(); i++) {
                        TextView view = new TextView(getActivity());
                        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                        view.setTextColor(Color.WHITE);
                        view.setText(AlarmsUtils.getAlarmsWordByWeather(getContext(),alarmsInfoList.get(i)));
                        vfAlarm.addView(view);
                    }

                    vfAlarm.setVisibility(View.VISIBLE);
                    ivArrow.setVisibility(View.VISIBLE);

                    // Flipping starts only when there is more than one alarm; a single alarm stays
                    // static.
                    if (alarmsInfoList.size() > 1) {
                        vfAlarm.startFlipping();
                    }
                }

                // Shown only at the end, after every section above has been filled without an
                // uncaught exception.
                rootView.findViewById(R.id.fragmentLinearLayout).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // Marks the page ready for the base class. refreshDataAndUI runs only when the page is
            // visible and the argument is false; every call in this class passes true.
            isPrepared = true;
            if (isVisible && !isHomeButtonRefresh) {
                refreshDataAndUI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 温度相关展示
     */
    private void setTemp() {
        // Needs the view fields assigned in loadWeatherInfo; with no data or no root view nothing
        // changes.
        if (mWeatherInfo == null || rootView == null) {
            return;
        }
        NowInfo nowInfo = mWeatherInfo.getNowInfo();
        View currentLayout = rootView.findViewById(R.id.currentLayout);
        if (nowInfo != null) {
            // English users first get Fahrenheit from c2F on the temperature, falling back to c2F
            // on the feels-like value and then to "N/A" when both give null.
            if (com.lu.ashionweather.utils.Utils.isEnUser()) {
                String temt = com.lu.ashionweather.utils.Utils.c2F(nowInfo.getTmp());
                if (temt == null) {
                    temt = com.lu.ashionweather.utils.Utils.c2F(nowInfo.getFl());
                    if (temt == null) {
                        currentTmp.setText("N/A");
                    } else {
                        currentTmp.setText(temt);
                        tmpTextView.setText("℉");
                    }
                } else {
                    currentTmp.setText(temt);
                    tmpTextView.setText("℉");
                }
                // When the Celsius preference is on, which is the default for everyone but USA
                // users, the Fahrenheit text just set is overwritten with the raw temperature and
                // a Celsius sign.
                if (SharedPreferenceUtils.getBoolean(MyApplication.getContextObject(),
                        AppConstant.StaticVariable.ISSHOWCTEM, !com.lu.ashionweather.utils.Utils.isUSAUser())) {
                    currentTmp.setText(nowInfo.getTmp());
                    tmpTextView.setText("℃");

                }
            } else {
                // Non-English users get the raw temperature, and the unit text is left as it was.
                currentTmp.setText(nowInfo.getTmp());
            }
            currentWeather.setText(com.lu.ashionweather.utils.Utils.getWeatherWord(MyApplication.getContextObject(), nowInfo.getCode()));
            currentLayout.setVisibility(View.VISIBLE);
        } else {
            // Without current readings the block is made invisible rather than gone, so the layout
            // keeps its height.
            currentLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void changeNetwork(boolean isNetWorkEnable, boolean isWifi) {
        // Either mobile or Wi-Fi being up counts as connected: the no-net banner is hidden and its
        // text reset to the connected message.
        if (isNetWorkEnable || isWifi) {
            ViewUtils.setVisibility(notNet, View.GONE);
            if (tvNetTips != null) {
                tvNetTips.setText(R.string.notice_network_connected);
            }
        } else {
            ViewUtils.setVisibility(notNet, View.VISIBLE);
            if (tvNetTips != null) {
                tvNetTips.setText(R.string.no_net_words);
            }
        }
    }

    @Override
    public void changeWifiStatus(WifiConnStatus status) {
        // Each Wi-Fi state maps to one handler; any other status changes nothing.
        switch (status) {
            case WifiConnecting:
                wifiConnecting();
                break;
            case WifiConned:
                wifiConnected();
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
        NetMobileUtils netMobileUtils = new NetMobileUtils(getActivity());
        boolean connP = netMobileUtils.isConnectedMobile(); // 是否为手机网络
        //网络不可用的情况下
        if (!connP) {
            //显示无网络提示
            ViewUtils.setVisibility(notNet, View.VISIBLE);
            if (tvNetTips != null) {
                tvNetTips.setText(R.string.notice_network_connecting);
            }
        }
    }

    public void wifiConnected() {
        NetMobileUtils netMobileUtils = new NetMobileUtils(getActivity());
        boolean connP = netMobileUtils.isConnectedMobile(); // 是否为手机网络
        boolean wifiConnected = netMobileUtils.isConnectedWIFI();
        // 网络可用的情况下
        if (!connP && wifiConnected) {
            //显示已连接提示，默认：你的网络已连接
            if (tvNetTips != null) {
                tvNetTips.setText(R.string.notice_network_connected);
            }
            //隐藏无网络提示
            ViewUtils.setVisibility(notNet, View.GONE);
        }
    }

    public void wifiDisconnecting() {
        NetMobileUtils netMobileUtils = new NetMobileUtils(getActivity());
        boolean connP = netMobileUtils.isConnectedMobile(); // 是否为手机网络
        // 网络不可用的情况下
        if (!connP) {
            //显示无网络提示
            ViewUtils.setVisibility(notNet, View.VISIBLE);
            if (tvNetTips != null) {
                tvNetTips.setText(R.string.no_net_words);
            }
        }
    }

    public void wifiDisconnected() {
        NetMobileUtils netMobileUtils = new NetMobileUtils(getActivity());
        boolean connP = netMobileUtils.isConnectedMobile(); // 是否为手机网络
        // 网络不可用的情况下
        if (!connP) {
            //显示无网络提示
            ViewUtils.setVisibility(notNet, View.VISIBLE);
            if (tvNetTips != null) {
                tvNetTips.setText(R.string.no_net_words);
            }
        }
    }

    private void refreshMWeatherInfo() {
        try {
            // The city name of the shown data is compared with the entry in the weather map for
            // the city list item at this page's position; only a different name triggers a switch.
            // Null data skips the check, and any exception, such as a missing map entry, is
            // swallowed so the page stays as it is.
            if (mWeatherInfo != null && !mWeatherInfo.getBasicInfo().getCity().equals(((WeatherInfo) com.lu.ashionweather.utils.Utils.getWeatherInfoMap().get(com.lu.ashionweather.utils.Utils.getCityList().get(position))).getBasicInfo().getCity())) {

                // The page scrolls back to the top before the new city's data replaces the old.
                scrollTopShowWeather();

                // Marks the page as not refreshed and records that ads need a refresh, which
                // onResume acts on.
                isRefreshed = false;
                cityChangeIsNeedRefreshAd = true;
                this.mWeatherInfo = (WeatherInfo) com.lu.ashionweather.utils.Utils.getWeatherInfoMap().get(com.lu.ashionweather.utils.Utils.getCityList().get(position));

                // The animated background is switched to the new city's weather type before the
                // views are refilled.
                WeatherType weatherType = DynamicViewUtils.getBgWeatherType(position);
                if (baseMainFragment != null) {
                    baseMainFragment.setBgDrawerType(weatherType, 0);
                }
                loadWeatherInfo(true);
            }
        } catch (Exception e) {
        }
    }

    private void initNews() {
    }

    @Override
    public String getPageName() {
        return null;
    }
}
