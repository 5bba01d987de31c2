/*
 * Splash screen that decides whether to leave at once, runs deferred startup setup, asks for
 * permissions, then loads an opening-screen ad and moves on when a timer, the ad countdown, a skip
 * or a failed load allows it. initData lets the presenter inspect the launching intent and may
 * finish the page; initView then either schedules preview mode or requests permissions, and
 * onPermissionComplete starts the ad-and-timer path. Flags shared by lifecycle callbacks and ad
 * listener callbacks gate gotoNextActivity, which also waits briefly for background assets to
 * unzip. All timed steps run through mHandler and are cleared in onDestroy.
 */
package com.lu.ashionweather.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.efs.sdk.launch.LaunchManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activityLifecycle.IntoBackGroundManager;
import com.lu.ashionweather.newDynamicbackground.WeatherScenesPresenter;
import com.lu.ashionweather.presenter.StartPresenter;
import com.lu.ashionweather.utils.InitUtils;
import com.lu.ashionweather.utils.OpenAppUtils;
import com.lu.ashionweather.utils.StartOpenScreenAd;
import com.lu.ashionweather.utils.StartPermission;
import com.lu.ashionweather.utils.StartWebActivityUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.bean.SplashAd;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;
import com.lu.figerflyads.utils.AdSelfRenderResponseHelp;
import com.lu.figerflyads.utils.MediaInfoAdUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.figerflyads.utils.ShakeableUtil;
import com.lu.figerflyads.view.SplashCoverView;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.utils.NumberOfStartManager;
import com.lu.utils.SystemConfigure;
import com.lu.view.CountDownProgressView;

public class StartActivity extends BaseActivity implements StartPermission.OnPermissionListener {
    private StartPresenter presenter;
    private ImageView adImage;
    private FrameLayout container;
    private SplashCoverView coverView;
    private View adContentLayout;


    private CountDownProgressView cdpv;
    /**
     * Cleared by onAdShow once an ad is on screen, so the scheduled launchRunnable stops
     * navigating and only the ad's own countdown, skip or a failed load moves on.
     */
    private boolean autoEnterMainPage = true;
    /**
     * Gate checked first in gotoNextActivity; onPause drops it while a shown ad is paused, and
     * resume, skip and the retry message raise it again.
     */
    private boolean canJump = true;
    /**
     * Set once permissions are done; onRestartORonResume uses it to choose between navigating and
     * asking for permissions again.
     */
    private boolean startIntoMain = false;

    private final int DELAY_INIT_WEATHER_RELATE = 1;
    private final int DELAY_INIT_OTHER_MESSAGE = 2;
    private final int INTO_PREVIEW_MODE = 4;
    private final int DELY_INTO_NEXT = 5;
    private final long INTO_PREVIEW_MODE_DELAY_TIMER = 1000L;

    /**
     * Set just before the presenter navigates; onAdShow uses it to report an ad that appeared
     * after navigation had already begun.
     */
    private boolean isIntoNextActivity = false;
    /**
     * 不展示开屏广告
     */
    private boolean noShowSplashAd = false;
    /**
     * Set when the ad countdown ends or the ad is clicked, so returning to the page after a pause
     * continues navigation instead of waiting.
     */
    private boolean isOnAdTimeOver = false;
    private boolean isOnRestart = false;
    private boolean isOnPause = false;
    private boolean isNeedRestartApp = false;
    /**
     * Splash display time in milliseconds, used both as the launchRunnable delay and as the limit
     * in loadFailed.
     */
    private long delayedTimer;
    /**
     * Wall-clock start of the ad request; loadFailed subtracts it to get the real time spent
     * loading.
     */
    private long startLoadOpenAdTimer;
    private Intent intent;
    /**
     * Counts waits for background unzipping in gotoNextActivity.
     */
    private int delyInToTimes;
    //是否是旧版背景升级
    private boolean oldWeatherBgUpgrade;
    //背景解压完成
    private boolean assetsWeatherBgUnZipEnd;

    /**
     * Minimum time in milliseconds the splash stays up after a failed ad load.
     */
    private final long ERROR_INTO = 2000L;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("当前界面 是 启动页 。。。。。。。。。。。。。。。。。。。onNewIntent");
    }

    @Override
    public void initData() {
        LogUtil.i("当前界面 是 启动页 。。。。。。。。。。。。。。。。。。。onCreate");
        AppConstant.StaticVairable.isLowPhone = Utils.isLowPhone();
        DeviceUtil.printJvmMemory("启动页");
        InitUtils.initBasicWeatherData();
        presenter = new StartPresenter(this);
        presenter.setOnPermissionListener(this);
        intent = getIntent();
        long restartLogicTimer = IntoBackGroundManager.getInstance().getBackTimer();
        boolean isStartConfigle = IntoBackGroundManager.getInstance().isReStatrt();
        // A restart is needed only when the saved state asks for one and the main page is still
        // alive.
        isNeedRestartApp = (isStartConfigle && MainActivity.isAlive);
        if (BaseApplication.isDebug()) {
            LogUtil.i("启动页 判断  是否需要重启：" + isNeedRestartApp + ". 主进程是否存在.." + MainActivity.isAlive + ".配置文件是否需要重启..." + isStartConfigle);
        }
        if (intent != null) {
            // When the presenter reports that the intent was handled, the page finishes without
            // showing anything; isFinishCurrentActivity also guards onRestart and onResume later.
            isFinishCurrentActivity = presenter.doIntent(intent, isNeedRestartApp, restartLogicTimer);
            if (isFinishCurrentActivity) {
                finish();
                return;
            }
        }
        //准备进入主界面之前，先设置默认标签值
        NumberOfStartManager.getInstance().setDefaultTag();
    }

    @Override
    public void initView() {
        try {
            setContentView(R.layout.activity_start);

            coverView = findViewById(R.id.coverView);
            adImage = findViewById(R.id.adImage);
            container = findViewById(R.id.ad_container);
            adContentLayout = findViewById(R.id.welcome_layout);
            cdpv = coverView.getSkipView();
            // When Utils.isAgreementDialog() is true, weather setup starts immediately here
            // instead of waiting for the deferred message in startIntoMain.
            if (Utils.isAgreementDialog()) {
                mHandler.sendEmptyMessage(DELAY_INIT_WEATHER_RELATE);
            }

            // Read before the unzip starts; when true, gotoNextActivity waits for the
            // unzip-finished event.
            oldWeatherBgUpgrade = WeatherScenesPresenter.oldWeatherBgUpgrade();
            OpenAppUtils.getInstance().open();

            new WeatherScenesPresenter(null).unZipAssetsWeatherBackground();
            // Preview mode opens its page after a one-second delay and skips the permission and ad
            // path entirely.
            if (presenter.isIntoPreviewMode()) {
                mHandler.sendEmptyMessageDelayed(INTO_PREVIEW_MODE, INTO_PREVIEW_MODE_DELAY_TIMER);
            } else {
                presenter.requestPermission();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }
    }

    @Override
    public void initAd() {

    }

    @Override
    public void initListener() {
        // Bound to this page's lifecycle; any unzip-finished event sets the flag, whatever its
        // boolean payload.
        LiveEventBus.get(com.lu.ashionweather.AppConstant.Constant.ASSETS_WEATHER_BG_UN_ZIP, boolean.class)
                .observe(this, success -> {
                    assetsWeatherBgUnZipEnd = true;
                    LogUtil.i("监听解压完成消息");
                });
    }

    @Override
    public String getPageName() {
        return "启动页面";
    }

    /**
     * Runs every deferred startup step on the main thread; onDestroy removes all its pending
     * messages and callbacks.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELAY_INIT_WEATHER_RELATE:
                    InitUtils.init(BaseApplication.getContext());
                    break;

                case DELAY_INIT_OTHER_MESSAGE:
                    // The presenter is nulled in onDestroy, so a late message must not touch it.
                    if (null != presenter) {
                        presenter.initAfterLoadScreenAd();
                    }
                    addWidgetClickCount();
                    break;

                case INTO_PREVIEW_MODE:
                    presenter.intoPreviewModePage();
                    break;

                // Retry sent by gotoNextActivity while it waits for unzipping; canJump is raised
                // so the retry is not blocked by an earlier pause.
                case DELY_INTO_NEXT:
                    canJump = true;
                    gotoNextActivity();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        super.onStart();
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
        // Skipped when the page was finished from initData or while a login page is in front;
        // isOnRestart then keeps onResume from repeating the same step.
        if (!isFinishCurrentActivity) {
            if (!Utils.currentActivityIsLogin()) {
                isOnRestart = true;
                onRestartORonResume();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the ad's deeplink failed and a web page opened instead, nothing more on this page
        // should run.
        if (AdSelfRenderResponseHelp.isStartWeb()) {
            LogUtil.i("deeplink跳转失败，已打开网页，下面代码不需要再执行了");
            LaunchManager.onTracePage(this, "page_onResume", false);

            return;
        }
        if (!isFinishCurrentActivity) {
            if (!Utils.currentActivityIsLogin()) {
                // Handles a plain pause and resume: if the ad countdown already ended, navigation
                // continues; otherwise the countdown may still finish and needs canJump raised.
                if (!isOnRestart && isOnPause) {
                    if (isOnAdTimeOver) {
                        //倒计时已结束
                        onRestartORonResume();
                    } else {
                        canJump = true;
                        //倒计时未结束
                    }
                }
            }
            // After a login click in the ad, onAdTimeOver does not navigate, so returning here is
            // what moves on.
            if (isClickLogin) {
                canJump = true;
                LogUtil.i("启动页 onResume 方法调用 进入主界面");
                gotoNextActivity();
            }
        }
        LaunchManager.onTracePage(this, "page_onResume", false);
    }


    @Override
    protected void onPause() {
        super.onPause();
        isOnPause = true;
        if (!autoEnterMainPage) {
            canJump = false;
        }

    }

    @Override
    protected void onDestroy() {
        // Ad views are removed before super.onDestroy so they are detached while the page is still
        // being torn down.
        if (container != null) {
            container.removeAllViews();
        }
        super.onDestroy();
        if (adImage != null && adImage.getVisibility() == View.VISIBLE) {
            adImage.setImageBitmap(null);
        }
        // Drops pending launchRunnable posts, unzip retries and deferred setup so none fire after
        // the page is gone.
        mHandler.removeCallbacksAndMessages(null);
        // Releases whatever listener the static field holds so it does not outlive this page.
        NoAdvertisementByFreeDialogUtils.spLashAdInteractionListener = null;
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    private void onRestartORonResume() {
        if (startIntoMain) {
            canJump = true;
            LogUtil.i("启动页 onRestartORonResume 方法调用 进入主界面");
            gotoNextActivity();
        } else {
            // Before permissions finish, returning to the page asks for them again unless the
            // presenter's dialog is already showing.
            if (!presenter.isShowDialog()) {
                presenter.requestPermission();
            }
        }
    }

    /**
     * 启动页面加载开屏广告
     */
    private void loadScreenAd() {
        String channel = SystemConfigure.getInstance().getChannelName(BaseApplication.getContext());
        // True only for a non-empty channel name ending in "ashionweather"; passed on to the ad
        // request.
        boolean isAshionweatherChannel = !TextUtils.isEmpty(channel) && channel.endsWith("ashionweather");
        boolean needRequestBeiyeFoAdSwitchLlogic = com.lu.figerflyads.utils.Utils.isNeedRequestBeiyeFoAdSwitchLlogic();
        LogUtil.i("开屏广告是否需要请求 贝业 ..." + needRequestBeiyeFoAdSwitchLlogic);
        //展示广告
        if (StartOpenScreenAd.isLoadAd()) {
            ShakeableUtil.getInstance().checkIsShakeable(true);
            delayedTimer = Utils.getSplashShowTime(MyApplication.getContextObject(), noShowSplashAd);
            startLoadOpenAdTimer = System.currentTimeMillis();
            NativeAdsInfo splashNativeAdsInfo = NativeAdsInfoUtils.getSplashNativeAdsInfo(adImage, container, cdpv, adContentLayout, coverView);
            long biddingEndTime = Utils.getBiddingEndTime();//开屏ad竞价最长时间
            // Extra time to keep the splash after bidding ends; for example, a 5000 ms display
            // time and a 3000 ms bidding limit give 2000 ms, so endTimer is now plus 2000.
            long delayAdTime = 0L;
            //等待竞价返回后进入主页 但是有可能竞价返回的很快，但是设置了开屏广告展示的最短时间，这时候主页就得等待竞价返回加上广告展示最短时间之后才能进入
            if (delayedTimer > biddingEndTime) {
                delayAdTime = delayedTimer - biddingEndTime;
            }
            presenter.setLoadSplashAdListener(getSplashAdListener());
            long endTimer = System.currentTimeMillis() + delayAdTime;
            presenter.loadOpenAd(splashNativeAdsInfo, needRequestBeiyeFoAdSwitchLlogic, getSpLashAdInteractionListener(), endTimer, isAshionweatherChannel);
        } else {
            noShowSplashAd = true;
            delayedTimer = Utils.getSplashShowTime(MyApplication.getContextObject(), noShowSplashAd);
        }
    }

    private OnLoadAdListener<MediaInfo> getSplashAdListener() {
        return new OnLoadAdListener<MediaInfo>() {
            @Override
            public void loadSuccess(MediaInfo splashAdInfo) {

            }

            @Override
            public void loadFailed() {
                // Only acts when the failure arrives within the display time; the pending
                // launchRunnable is replaced so the splash lasts about ERROR_INTO in total, e.g. a
                // failure after 800 ms reposts it with a 1200 ms delay, and a failure after 2500
                // ms posts it at once.
                long useTime = System.currentTimeMillis() - startLoadOpenAdTimer;//广告加载失败回调，回调时间不一定就是竞价结束时间，所以采用实际时长

                if (delayedTimer != 0 && useTime <= delayedTimer) {
                    mHandler.removeCallbacks(launchRunnable);
                    if (useTime >= ERROR_INTO) { //直接进入


                        LogUtil.i("开屏 加载失败 超过2秒 立即进入主界面");
                        autoEnterMainPage = true;
                        mHandler.post(launchRunnable);


                    } else {
                        if (BaseApplication.isDebug()) {
                            LogUtil.i("开屏 加载失败 未超过2秒 延迟进入：" + (ERROR_INTO - useTime));
                        }

                        autoEnterMainPage = true;
                        mHandler.postDelayed(launchRunnable, ERROR_INTO - useTime);

                    }

                }


            }
        };

    }

    /**
     * 倒计时结束进入主界面
     */
    private Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing once an ad has been shown, since the ad's countdown then decides when
            // to leave.
            if (autoEnterMainPage) {
                if (adContentLayout != null) {
                    adContentLayout.setVisibility(View.GONE);
                }
                LogUtil.i("启动页 开屏展示 倒计时结束进入主界面");
                gotoNextActivity();
            }
        }
    };

    private void gotoNextActivity() {
        // Exceptions thrown while navigating are caught and ignored here.
        if (!canJump) return;
        try {
            //进入主页前，先等待旧版背景解压完成，最多重试几次
            if (oldWeatherBgUpgrade && !assetsWeatherBgUnZipEnd) {
                LogUtil.i("启动页 进入主界面方法 旧版背景升级未完成等待200毫秒");
                if (delyInToTimes > 3) {
                    assetsWeatherBgUnZipEnd = true;
                }
                delyInToTimes++;
                //稍后再次尝试进入下一个界面
                mHandler.sendEmptyMessageDelayed(DELY_INTO_NEXT, 200);
                return;
            }
            LogUtil.i("启动页 进入主界面方法将要执行 gotoNextActivity");
            isIntoNextActivity = true;
            presenter.intoNextActivity(isNeedRestartApp);
        } catch (Exception e) {

        }

    }

    /**
     * Set by the ad's login click; stops onAdTimeOver from navigating and makes onResume navigate
     * instead.
     */
    private boolean isClickLogin;

    private SpLashAdInteractionListener getSpLashAdInteractionListener() {
        return new SpLashAdInteractionListener() {
            @Override
            public void onAdTimeOver() {
                isOnAdTimeOver = true;
                if (!isClickLogin) {
                    LogUtil.i("启动页 倒计时结束 进入主界面");
                    gotoNextActivity();
                }
            }

            @Override
            public void onAdSkip() {
                splashAdSkip();
            }


            // An ad on screen takes over navigation from launchRunnable; if navigation already
            // started, the late display is reported with its benefit value.
            @Override
            public void onAdShow(View view, String playBenefitTemp) {
                autoEnterMainPage = false;
                if (isIntoNextActivity) {
                    UmengUtils.onEvent(BaseApplication.getContext(), "OpenScreenAD_OvertimeReporting", "AD", playBenefitTemp);
                }
            }

            @Override
            public void onAdClicked(View view, SplashAd ad, MediaInfo splashAdInfo) {
                // Marks the countdown as over so that coming back from the opened page continues
                // to the main page.
                isOnAdTimeOver = true;
                // A SplashAd opens its URL and title; otherwise a MediaInfo ad opens its link,
                // title and deeplink.
                if (ad != null) {
                    startWebActivityFromAd(ad);
                } else if (splashAdInfo != null) {
                    String title = MediaInfoAdUtils.getScreenAdTitle(splashAdInfo);
                    StartWebActivityUtils.startWebActivity(StartActivity.this.getApplicationContext(),
                            MediaInfoAdUtils.getLinkUrl(splashAdInfo)
                            , title,
                            title,
                            splashAdInfo.getDeeplink(),
                            false,
                            true,
                            true,
                            false);
                }
            }


            @Override
            public void onLoginClick() {
                isClickLogin = true;
            }
        };
    }


    private void splashAdSkip() {
        LogUtil.i("启动页 点击倒计时进入主界面");
        canJump = true;
        gotoNextActivity();
        UmengUtils.onEvent(MyApplication.getContextObject(), "SplashAd_Clickskip");
    }


    @Override
    public void onPermissionComplete(boolean isSuccess, Dialog mDialog) {
        startIntoMain();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (BaseApplication.isDebug()) {
            LogUtil.i("启动页是否获取到焦点" + hasFocus);
        }
        // Restarts the skip countdown when focus returns after a click stopped it.
        if (hasFocus && cdpv != null && cdpv.isClickStop()) {
            cdpv.start();
        }
    }

    /**
     * Must run after permissions: it prepares the presenter, loads the ad to get delayedTimer, and
     * only then schedules launchRunnable with that delay.
     */
    private void startIntoMain() {
        startIntoMain = true;
        presenter.initBefareLoadScreenAd();
        //加载开屏广告
        loadScreenAd();
        if (mHandler != null) {
            if (BaseApplication.isDebug()) {
                LogUtil.i("启动页 倒计时进入主界面的时间是：" + delayedTimer);
            }
            mHandler.postDelayed(launchRunnable, delayedTimer);
            // Deferred setup runs only on a cold start; weather setup is skipped for new users,
            // and both steps run sooner (0 and 400 ms instead of 600 and 1000 ms) when no ad is
            // shown.
            if (!MainActivity.isAlive) {
                if (!BaseApplication.isNewUser()) {
                    //延迟初始化天气相关数据
                    mHandler.sendEmptyMessageDelayed(DELAY_INIT_WEATHER_RELATE
                            , noShowSplashAd ? 0 : 600);
                }
                mHandler.sendEmptyMessageDelayed(DELAY_INIT_OTHER_MESSAGE
                        , noShowSplashAd ? 400 : 1000);
            }
        }
    }


    private void startWebActivityFromAd(SplashAd ad) {
        StartWebActivityUtils.startWebActivity(StartActivity.this.getApplicationContext(), ad.getUrl(), ad.getTitle(), ad.getTitle(), "", false, true, true, false);
        UmengUtils.onEvent(MyApplication.getContextObject(), "newsDetails-Clickon");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the splash cannot be left before it navigates.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isAdUmBaiduCount() {
        // Returns true only when Utils.isAgreementDialog() is false.
        return !Utils.isAgreementDialog();
    }

    /**
     * 点击从桌面添加的天气组件进入App
     */
    private void addWidgetClickCount() {
        if (intent != null) {
            // Set by the launching intent when the app was opened from a home-screen weather
            // widget; counted once, in the deferred setup step.
            boolean click_widget_start = intent.getBooleanExtra("click_widget_start", false);
            if (click_widget_start) {//点击添加的天气组件
                UmengUtils.onEvent(MyApplication.getContextObject(), "DesktopPlug-in_LookWeather_click");
            }
        }
    }
}
