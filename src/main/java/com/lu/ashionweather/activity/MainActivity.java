/*
 * Runs the weather app's main screen: a bottom tab bar that swaps fragments through
 * MainPageFragmentControl, a side drawer, a chain of startup dialogs and per-tab screen ads.
 * Intent extras such as "start_type" are parsed by analysisIntent from initData and onNewIntent,
 * and either pick a tab or start another screen. A tab tap goes through tabSelected, which records
 * selectTabType, clears the static tab flags, shows the fragment and loads that tab's ad.
 * LiveEventBus events link this screen to others. A Handler schedules the feedback fetch and
 * exit-dialog setup, and onKeyDown turns back presses into tab, exit-dialog or double-press exit
 * steps.
 */
package com.lu.ashionweather.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.efs.sdk.launch.LaunchManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.Global;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.lifeindex.LifeIndexDetailActivity;
import com.lu.ashionweather.activity.setting.ReadModeActivity;
import com.lu.ashionweather.ads.TabScreenAd;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.dialog.AnnouncementDialog;
import com.lu.ashionweather.dialog.BackgroundMemberDialog;
import com.lu.ashionweather.dialog.BuyMemberDialog;
import com.lu.ashionweather.dialog.LocationDialog;
import com.lu.ashionweather.dialog.NewBackgroundMemberDialog;
import com.lu.ashionweather.dialog.OpenNotificationDialog;
import com.lu.ashionweather.dialog.VipPastDialog;
import com.lu.ashionweather.drawer.AppExitDialogControl;
import com.lu.ashionweather.drawer.DrawerLayoutPage;
import com.lu.ashionweather.fragment.FeedBackFragment;
import com.lu.ashionweather.fragment.weather.WeatherFragment;
import com.lu.ashionweather.inter.IFeedBackReply;
import com.lu.ashionweather.mainpage.MainPageBottomNavigation;
import com.lu.ashionweather.mainpage.MainPageBottomViewClickEvent;
import com.lu.ashionweather.mainpage.MainPageFragmentControl;
import com.lu.ashionweather.notification.FutureRainSnowNotification;
import com.lu.ashionweather.presenter.FeedBackReplyPresenter;
import com.lu.ashionweather.shortcutbadger.ShortcutBadgerHelper;
import com.lu.ashionweather.utils.DynamicShortcutsUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.OpenAppUtils;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.ashionweather.utils.StartWebActivityUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.VipPromotionData;
import com.lu.ashionweather.utils.VoiceUtil;
import com.lu.ashionweather.utils.WeatherVoiceUtil;
import com.lu.ashionweather.view.tabNavigation.BottomTabNavigation;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.autoupdate.utils.UpdateUtils;
import com.lu.base.BaseApplication;
import com.lu.dialog.ReviewDialog;
import com.lu.feedback.bean.FeedBackBean;
import com.lu.figerflyads.ADAppConstant;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.LogUtil;
import com.lu.utils.Toast;
import com.lu.utils.ViewUtils;
import com.lu.view.dialogChain.DialogChain;

import java.util.List;

/**
 * Of AndroidFragmentApplication.Callbacks only exit() is implemented, and it is empty; onClick
 * handles the back-to-top id and the news/video switch ids.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AndroidFragmentApplication.Callbacks {

    /**
     * Static so other classes can check whether the main screen exists: set true in initData and
     * in each onResume that isn't skipped, and false in onDestroy.
     */
    public static boolean isAlive = false;
    /**
     * Static flags that are true only while the news or calendar tab shows; tabSelected clears
     * both before any switch and the matching show method sets one back.
     */
    public static boolean isShowNewsFragment = false;
    public static final String NEWS_TAB_NAME = "NEWS_TAB_NAME";
    public static boolean isShowCalendarFragment = false;
    public static final String CALENDAR_TAB_NAME = "CALENDAR_TAB_NAME";
    public static final String VOICE_TAB_NAME_PLAY_WEATHER = "VOICE_TAB_NAME";
    public static final String SET_TAB_NAME = "SET_TAB_NAME";
    public static final String IS_ONRESUME = "is_onResume";
    public static final String REQUEST_SELECT_TAB = "REQUEST_SELECT_TAB";
    /**
     * Result of the last transparent status bar attempt; onResume retries when the base class's
     * isStatusBarSet holds and this is false.
     */
    public boolean isCanSetStatusBar;
    /**
     * When true, the next onResume that isn't skipped clears it and tries to check the news tab.
     */
    boolean isShowNesTable = false;
    /**
     * Tab type last accepted by tabSelected, such as "TAB_WEATHER"; null until the first
     * selection, which makes isSelectedWeather false and lets reLoadScreenAd load nothing.
     */
    private String selectTabType;
    /**
     * Latest launch intent, taken from getIntent in initData and replaced in onNewIntent; read by
     * analysisIntent and setSelectionTabFromIntent.
     */
    private Intent intent;
    private View viewLayer;
    /**
     * Holds the "start_type" extra, reloaded by analysisIntent and setSelectionTabFromIntent, and
     * passed to MainPageFragmentControl when initView builds it.
     */
    private String startType;
    /**
     * Set by a voice notification start and read only when initView hands it to
     * MainPageFragmentControl.
     */
    private boolean isPlayWeatherVoice;
    /**
     * Set from the RESTART_APP event; while true, onResume skips its main-screen work.
     */
    private boolean isRestart;
    private FrameLayout flMainBottom;

    /**
     * Message codes for handler: 2 fetches feedback replies, 3 prepares the exit dialog.
     */
    private final int GET_FEEDBACK = 2;
    private final int LOAD_EXIT_AD = 3;
    /**
     * Set in onPause and cleared by reLoadScreenAd, so tab screen ads reload only on a resume that
     * follows a pause, not on the first one.
     */
    private boolean isOnPaused;
    private boolean isFirstShowMainFragment = true;
    /**
     * The no-argument Handler uses the Looper of the thread that creates the activity; onDestroy
     * clears its queue and sets it to null.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_FEEDBACK:
                    getFeedBackFromService();
                    break;
                case LOAD_EXIT_AD:
                    loadExitAd();
                    break;
            }
        }
    };
    private BuyMemberDialog buyMemberDialog;
    private FeedBackReplyPresenter feedBackReplyPresenter;
    private DrawerLayout rootViewDrawerLayout;
    private DrawerLayoutPage drawerLayoutPage;
    private NewBackgroundMemberDialog newBackgroundMemberDialog;
    private BackgroundMemberDialog backgroundMemberDialog;
    private MainPageFragmentControl fragmentControl;
    private MainPageBottomViewClickEvent bottomViewClick;
    private TabScreenAd tabScreenAd;
    private MainPageBottomNavigation bottomNavigation;
    /**
     * Set in initView and consumed by initOnResume, so initServer and the VIP observer run once,
     * on the first resume after the view is built.
     */
    private boolean isInitResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lifecycle points are reported to LaunchManager as named page traces; onRestart, onStart
        // and onStop do the same.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        Global.loop(handler);
        super.onCreate(savedInstanceState);
        try {
            // The navigation bar calls need API 21; an exception thrown here is ignored so
            // creation continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().setNavigationBarColor(Color.BLACK);
            }
        }catch (Exception e){

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // bottomNavigation is null until initView runs, so each use here is guarded.
        if (bottomNavigation != null) {
            bottomNavigation.setShowTabs();
        }
        // The new intent replaces the stored one before parsing, so analysisIntent and its
        // setIntent call see it.
        this.intent = intent;
        analysisIntent();
        // Coming back from the start screen: return to the main fragment and, if another city is
        // showing, reset to the default city. That recreate event also reaches the observer in
        // initListener, which marks the drawer's location city state for refresh.
        if (intent.getBooleanExtra("isFromStartActivity", false)) {

            LiveEventBus.get("KEY_TO_MAIN_FRAGMENT").post(1);

            if (AppConstant.StaticVariable.currentCityIndex != AppConstant.StaticVariable.defaultCityIndex) {
                AppConstant.StaticVariable.currentCityIndex = AppConstant.StaticVariable.defaultCityIndex;
                LiveEventBus.get("KEY_MAIN_FRAGMENT_RECREATE").post(2);
            }
            // startType was just set by analysisIntent from this intent's extra.
            if ("NOTIFICATION_WEATHER_VOICE".equals(startType)) {
                VoiceUtil.clickNotificationVoiceImg(getApplicationContext());
            }
            if (AppConstant.Constant.SERVER_ALERT.equals(startType)) {
                AlarmsActivity.startAlarmsActivity(this);
            }
        }
        if (intent != null) {
            if (bottomNavigation != null) {
                bottomNavigation.hideUcBottom(fragmentControl);
            }
        }
    }

    @Override
    public void initData() {
        // Without the weather image map the activity is marked to finish and isAlive stays false;
        // onResume also checks isFinishCurrentActivity and skips its work.
        if (AppConstant.StaticVariable.weatherImageIdMap == null) {
            isFinishCurrentActivity = true;
            return;
        }
        isAlive = true;
        intent = getIntent();
        analysisIntent();
    }

    @Override
    public void initView() {
        LogUtil.i("MainActivity initView ");
        Utils.getScreenHeight(this);
        Utils.getScreenWidth(this);
        isInitResume = true;
        com.lu.AppConstant.StaticVairable.isLowPhone = Utils.isLowPhone();

        setContentView(R.layout.activity_main);

        flMainBottom = findViewById(R.id.fl_main_bottom);
        BottomTabNavigation bottomTab = findViewById(R.id.bottom_tab_navigation);
        // tabSelected handles both a new tab and a repeat of the current one.
        bottomTab.setOnTabSelectedListener(bottomNavType -> tabSelected(bottomNavType));

        //底部导航
        bottomNavigation = new MainPageBottomNavigation(flMainBottom,this, this);
        bottomNavigation.init();
        viewLayer = findViewById(R.id.viewLayer);

        // Gets startType and isPlayWeatherVoice as they are when initView runs; Java passes these
        // values, so later changes to the fields do not reach it.
        fragmentControl = new MainPageFragmentControl(this, startType, isPlayWeatherVoice);
        bottomViewClick = new MainPageBottomViewClickEvent(this);
        tabScreenAd = new TabScreenAd(this);
        bottomNavigation.setShowTabs();

        bottomNavigation.setNewsHotMessageViewShow();
        rootViewDrawerLayout = findViewById(R.id.drawer_layout);
        drawerLayoutPage = new DrawerLayoutPage(this, rootViewDrawerLayout);

    }

    @Override
    public void initListener() {
        // Every observer here is bound to this activity as its lifecycle owner.
        LiveEventBus.get("RESTART_APP", Boolean.class).observe(this, aBoolean -> {
            isRestart = aBoolean;
        });

        // Sticky, so a skin change posted before this activity subscribed is still delivered.
        LiveEventBus.get("SKIN_WIDGET_CHANGE", String.class).observeSticky(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (drawerLayoutPage != null) {
                    drawerLayoutPage.setResumeDesktopWeatherDesc(true);
                }
            }
        });

        LiveEventBus.get("WEATHER_BACKGROUND_CHANGE", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (drawerLayoutPage != null) {
                    drawerLayoutPage.setResumeWeatherBackgroundDesc(true);
                }
            }
        });

        // Also fires for the post made in onNewIntent when the city is reset to the default.
        LiveEventBus.get("KEY_MAIN_FRAGMENT_RECREATE", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (drawerLayoutPage != null) {
                    drawerLayoutPage.setResumeLocationCityState(true);
                }
            }
        });

        LiveEventBus.get(AppConstant.Constant.PERSONALIZED_CHANGE, boolean.class).observe(this, aBoolean -> {
            if (bottomNavigation != null) {
                bottomNavigation.setShowTabs();
            }
        });
    }

    @Override
    public void initAd() {
        initOther();
        // AD_EXIT_TIME is read as whole seconds, so "5" schedules the exit dialog setup 5000 ms
        // later; a value Long.parseLong can't read throws NumberFormatException here.
        handler.sendEmptyMessageDelayed(LOAD_EXIT_AD, Long.parseLong(ParamUtils.getParamLocal(MyApplication.getContextObject(), "AD_EXIT_TIME")) * 1000);
    }

    private void initOther() {
        setSelectTable();
        DynamicShortcutsUtils.setDynamicShortcuts(getApplicationContext());
        ReviewDialog reviewDialog = new ReviewDialog(this);
        reviewDialog.setOnClickBadListener(v -> {
            startActivity(new Intent(MainActivity.this, WeatherFeedBackActivity.class));
        });
        // The three member dialogs are kept in fields, and the same instances go into the chain,
        // so dismissSomeDialog can close them once the user is a valid VIP.
        backgroundMemberDialog = new BackgroundMemberDialog(this);
        newBackgroundMemberDialog = new NewBackgroundMemberDialog(this);
        buyMemberDialog = new BuyMemberDialog(this);
        DialogChain.create(9)
                .attach(this)
                .addInterceptor(new AnnouncementDialog(this))
                .addInterceptor(new VipPastDialog(this))
                .addInterceptor(backgroundMemberDialog)
                .addInterceptor(newBackgroundMemberDialog)
                .addInterceptor(buyMemberDialog)
                .addInterceptor(new OpenNotificationDialog(this))
                .addInterceptor(reviewDialog)
                .addInterceptor(new LocationDialog(this))//申请 定位
                .build()
                .process();
        //获取消息
        handler.sendEmptyMessageDelayed(GET_FEEDBACK, 3000L);

        Utils.addUmCountForMainActivityCreate();
    }

    /**
     * Falls back to checking the weather tab when the intent asks for no other tab.
     */
    private void setSelectTable() {
        if (setSelectionTabFromIntent()) return;
        bottomNavigation.setWeatherButtonChecked();
    }

    /**
     * Priority: the isFromSetFragment extra wins, then "SHOW_NEWS_TAB" only when the news tab is
     * shown, then "SHOW_CALENDAR_TAB". startType is reloaded only when isFromSetFragment is false.
     * Example: "SHOW_NEWS_TAB" with news hidden fails the first test and isn't the calendar value,
     * so false is returned and the weather tab is checked.
     */
    private boolean setSelectionTabFromIntent() {
        if (intent != null) {
            if (intent.getBooleanExtra("isFromSetFragment", false)) {
                bottomNavigation.setSetButtonChecked();
                return true;
            } else if ("SHOW_NEWS_TAB".equals(startType = intent.getStringExtra("start_type")) && bottomNavigation.isShowNewsTab()) {
                bottomNavigation.setNewsButtonChecked();
                return true;
            } else if ("SHOW_CALENDAR_TAB".equals(startType)) {
                bottomNavigation.setCalendarButtonChecked();
                return true;
            }
        }
        return false;
    }

    /**
     * Runs from initOnResume on the first resume only; starts the update check against the
     * recommend update URL, with StartActivity as the class name passed in.
     */
    private void initServer() {
        UpdateUtils.update(this, AppConstant.StaticVariable.urlRecommendUpdate, StartActivity.class.getName(), getString(R.string.type_ashion_weather), R.drawable.weather_logo);
        Utils.inToMainActivityAddUmCount();
    }


    /**
     * A null or empty type, or a tap on the tab already selected, switches nothing and may open
     * the drawer. Otherwise the type is stored first, so isSelectedWeather and reLoadScreenAd see
     * the new tab, and both static tab flags are reset.
     */
    private void tabSelected(String bottomNavTabType) {
        if (TextUtils.isEmpty(bottomNavTabType) || bottomNavTabType.equals(selectTabType)) {
            openDrawers(bottomNavTabType);
            return;
        }
        selectTabType = bottomNavTabType;
        setStatusBarColor();
        isShowNewsFragment = false;
        isShowCalendarFragment = false;
        // A type not listed below changes no fragment but is still kept in selectTabType.
        switch (bottomNavTabType) {
            case "TAB_SET":
                showSetFragment();
                break;
            case "TAB_WEATHER":
                showMainFragment();
                break;
            case "TAB_NEWS":
                showNewsFragment();
                break;
            case "TAB_HOTVIDEO":
                //视频表格
                clickVideoTable();
                break;
            case "TAB_ALMANAC":
                showAlmanacFragment();
                break;
            case "TAB_CALENDAR":
                showCalendarFragment();
                break;
            case "TAB_AUDIO":
                fragmentControl.showAudioFragment();
                // The preference flag defaults to true when the key has never been saved.
                bottomViewClick.clickAudioTab(SharedPreferenceUtils.getBoolean(this, WeatherFragment.SP_FIRST_OPEN_AUDIO, true));
                break;
        }
    }

    /**
     * Only a repeat tap on the weather tab opens the drawer, and only for users LanguageUtils
     * counts as China or Taiwan; the opening source label is set before the drawer opens.
     */
    private void openDrawers(String bottomNavTabType) {
        if ("TAB_WEATHER".equals(bottomNavTabType)) {
            if (drawerLayoutPage != null) {
                if (LanguageUtils.isChinaContainsTWUser()) {
                    drawerLayoutPage.setOpenPosition("点击天气icon");
                    drawerLayoutPage.toOpenDrawers();
                }
            }
        }
    }

    /**
     * Each show method swaps the fragment, reports the tab click and loads that tab's screen ad
     * with false; reLoadScreenAd calls the same loaders with true after a pause.
     */
    private void showSetFragment() {
        fragmentControl.showSetFragment();
        bottomViewClick.clickSetTab();
        tabScreenAd.loadSetFragmentTableScreenAd(false);
    }

    private void showNewsFragment() {
        fragmentControl.showNewsFragment();
        isShowNewsFragment = true;
        tabScreenAd.loadNewsTableScreenAd(false);
        bottomViewClick.clickNewsTab();
        // Opening news clears the launcher badge and saves the current time under KEY_NEWS_READ.
        ShortcutBadgerHelper.getShortcutBadgerHelper(MyApplication.getContextObject()).dissMisCutBadger();
        SharedPreferenceUtils.saveLong(this, "KEY_NEWS_READ", System.currentTimeMillis());
    }

    private void clickVideoTable() {
        showMiniVideoFragment();
        tabScreenAd.loadVideoTableScreenAd(false);
    }

    private void showMiniVideoFragment() {
        fragmentControl.showMiniVideo();
        bottomViewClick.clickMiniVideoTab(false);
    }

    private void showCalendarFragment() {
        fragmentControl.showCalendarFragment();
        isShowCalendarFragment = true;
        bottomViewClick.clickCalendarTab();
        tabScreenAd.loadCalendarTableScreenAd(false);
    }

    private void showAlmanacFragment() {
        // The almanac tab sets the current ad page name and loads no tab screen ad.
        ADAppConstant.StaticVairable.currentPageName = "ALMANAC_TABLE";
        fragmentControl.showAlmanacFragment();
        bottomViewClick.clickAlmanacTab();
    }

    /**
     * The home screen ad is skipped on a first show only when OpenAppUtils says to hide it, which
     * also clears isFirstShowMainFragment. If hiding isn't asked for on the first show, the flag
     * stays true and the check repeats on later shows.
     */
    private void showMainFragment() {
        fragmentControl.showMainFragment();
        if (isFirstShowMainFragment && OpenAppUtils.getInstance().isHideHomeTabAd()) {
            LogUtil.i("多次打开App 不加载首页插屏广告");
            isFirstShowMainFragment = false;
            OpenAppUtils.addUmHideTabAd();
        } else {
            tabScreenAd.loadWeatherTableScreenAd(false);
        }
    }

    /**
     * Returns early after a shortcut start is handled or after any of the first four start types.
     * setIntent keeps getIntent in step with the intent being parsed.
     */
    private void analysisIntent() {
        if (intent == null) return;
        setIntent(intent);
        if (DynamicShortcutsUtils.inToActivityFromShortCut(intent.getStringExtra("intent_action"), this)) {
            return;
        }

        // These branches return, so the big font flag and a "url" extra are ignored for these
        // start types.
        if ("SHOW_NEWS_TAB".equals(startType = intent.getStringExtra("start_type"))) {
            showNewsTable();
            return;
        } else if ("NOTIFICATION_WEATHER_VOICE".equals(startType)) {
            //播放天气语音
            isPlayWeatherVoice = true;
            return;
        } else if ("SHOW_CALENDAR_TAB".equals(startType)) {
            showCalendarTable();
            return;
        } else if (AppConstant.Constant.WIDGET_SKIN_VIP.equals(startType)) {
            LoginUtils.toLogin(this, this, "桌面皮肤到期购买vip");
            return;
        }

        // The flag is cleared after ReadModeActivity starts, so that screen opens once each time
        // the flag is saved as true.
        boolean isFromGuideBigFont = SharedPreferenceUtils.getBoolean(this, "FROM_GUIDE_BIG_FONT", false);

        if ("start_alarms_activity".equals(startType)) {
            AlarmsActivity.startAlarmsActivity(getApplicationContext());
        } else if ("start_sport_activity".equals(startType)) {
            LifeIndexDetailActivity.startLifeIndexDetailActivityForSports(getApplicationContext());
        } else if (isFromGuideBigFont) {
            // This local intent shadows the field; the stored launch intent is unchanged.
            Intent intent = new Intent(this, ReadModeActivity.class);
            overridePendingTransition(R.anim.activity_trans_anim_enter, R.anim.activity_trans_anim_out);
            startActivity(intent);
            SharedPreferenceUtils.saveBoolean(this, "FROM_GUIDE_BIG_FONT", false);
        } else if ("NOTIFICATION_FUTURE_RAIN_SNOW".equals(startType)){
            FutureRainSnowNotification.cancelNotification();
            UmengUtils.onEvent(MyApplication.getContextObject(), "Notification_RainfallNotice_Click");
        } else {
            // Any other start type: a non-empty "url" extra opens in the web activity with the
            // "title" extra; with no url nothing more happens.
            String notificationUrl = intent.getStringExtra("url");
            if (BaseApplication.isDebug()) {
                LogUtil.i("MainActivity notificationUrl  " + notificationUrl);
            }
            if (!TextUtils.isEmpty(notificationUrl)) {
                if (BaseApplication.isDebug()) {
                    LogUtil.i("MainActivity 直接打开通知 " + notificationUrl);
                }
                String notificationTitle = intent.getStringExtra("title");
                StartWebActivityUtils.startWebActivity(getApplicationContext(), notificationUrl, notificationTitle, "", "", false, true, true, true);
            }
        }
    }

    @Override
    protected void setStatusBarColor() {
        isCanSetStatusBar = StatusBarUtil.setTransparentOfImage(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when initData marked the activity to finish or a restart event arrived; the read
        // mode layer and the launch trace below still run.
        if (!isFinishCurrentActivity && !isRestart) {
            isAlive = true;
            initOnResume();
            reLoadScreenAd();
            if (isStatusBarSet && !isCanSetStatusBar) {
                setStatusBarColor();
            }
            if (isShowNesTable) {
                isShowNesTable = false;
                showNewsTable();
            }

            setNesFragmentAdStatus();
            // Depart and arrival weather info are cleared on every resume that isn't skipped.
            AppConstant.StaticVariable.departWeatherInfo = null;
            AppConstant.StaticVariable.arrivedWeatherInfo = null;
        }
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnPaused = true;
    }

    private void initOnResume() {
        if (isInitResume) {
            isInitResume = false;
            initServer();
            registerObserve();
        }
    }

    /**
     * Does nothing before bottomNavigation exists or when news is hidden; otherwise it checks the
     * news tab and logs an "information" event.
     */
    private void showNewsTable() {
        if (bottomNavigation != null) {
            if (Utils.isHideNews(MyApplication.getContextObject())) {
                return;
            }
            bottomNavigation.setNewsButtonChecked();
            UmengUtils.onEvent(MyApplication.getContextObject(), "information");
        }
    }

    private void showCalendarTable() {
        if (bottomNavigation != null) {
            if (Utils.isShowCalendar()) {
                bottomNavigation.setCalendarButtonChecked();
            }
        }
    }

    /**
     * Removing all messages and setting the handler to null drops any pending feedback fetch or
     * exit dialog setup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (fragmentControl != null) {
            fragmentControl.destroy();
        }
        VipPromotionData.getInstance().data = null;
        System.gc();
    }

    /**
     * The back key is handled here in full. An open drawer is closed first. On another tab, back
     * returns to the weather tab and prepares the exit dialog. On the weather tab at its top, the
     * exit dialog shows if one exists, else the double press toast; lower down, the press is only
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayoutPage != null) {
                if (drawerLayoutPage.toCloseDrawers()) {
                    return true;
                }
            }
            if (!"TAB_WEATHER".equals(selectTabType)) {
                if (bottomNavigation != null) {
                    bottomNavigation.setWeatherButtonChecked();
                }
                isWeatherTop();
                loadExitAd();
                return true;
            } else if (isWeatherTop()) {
                if (appExitDialogControl != null) {
                    // The current ad page name is cleared before the exit dialog shows.
                    ADAppConstant.StaticVairable.currentPageName = null;
                    appExitDialogControl.showAppExitDialog(true);
                } else {
                    exitToast();
                }

                return true;
            } else {
                loadExitAd();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long lastBackTime = 0;
    private long currentBackTime = 0;
    private AppExitDialogControl appExitDialogControl;

    /**
     * Builds the exit dialog at most once while one is kept: it returns when OpenAppUtils hides
     * exit ads (counting that), when a dialog already exists, or when AdHideUtils hides all native
     * ads. The same instance is handed to the drawer page.
     */
    public void loadExitAd() {
        if (OpenAppUtils.getInstance().isHideExitAd()) {
            OpenAppUtils.addUmHideExitAd();
            return;
        }
        if (appExitDialogControl != null) return;

        if (AdHideUtils.getInstance().isHideAllNativeAd(false)) {
            return;
        }

        appExitDialogControl = new AppExitDialogControl(this, true);
        if (drawerLayoutPage != null) {
            drawerLayoutPage.setAppExitDialogUtils(appExitDialogControl);
        }
        appExitDialogControl.setOnAppExitDialogListener(new AppExitDialogControl.OnAppExitDialogListener() {
            @Override
            public void onExitOnceListener() {
                appExitDialogControl.dismiss();
                // Setting the field to null lets a later loadExitAd build a new dialog.
                appExitDialogControl = null;
                exitApp();
            }

            @Override
            public void onExitTwiceListener() {
                exitToast();
            }
        });
    }

    /**
     * Double press rule with a 2000 ms window. Example: a press at 10000 with lastBackTime 0 gives
     * 10000 > 2000, so the toast shows and lastBackTime becomes 10000; a press at 11500 gives 1500
     * and exits, while one at 12500 gives 2500 and shows the toast again.
     */
    private void exitToast() {
        currentBackTime = System.currentTimeMillis();
        if (currentBackTime - lastBackTime > 2000) {
            Toast.makeText(this, getString(R.string.exit_press_onemore), Toast.LENGTH_SHORT).show();
            lastBackTime = currentBackTime;
        } else {
            exitApp();
        }
    }

    private void exitApp() {
        // Weather voice playback is stopped before the app is left.
        if (WeatherVoiceUtil.get().isPlaying()) {
            WeatherVoiceUtil.get().voiceImageClick(false);
        }
        Utils.droupOutApp();
    }

    /**
     * True when another tab is selected, when there is no main fragment, or when the main fragment
     * reports it is at its top; on the weather tab fragmentControl must not be null.
     */
    private boolean isWeatherTop() {
        return !"TAB_WEATHER".equals(selectTabType) ||
                (fragmentControl.getMainFragment() == null || fragmentControl.getMainFragment().isWeatherTop());
    }

    /**
     * Required by AndroidFragmentApplication.Callbacks; does nothing here.
     */
    @Override
    public void exit() {

    }

    @Override
    public String getPageName() {
        return "天气主界面";
    }

    /**
     * Empty and without super, so this method never finishes the activity; back is handled in
     * onKeyDown.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Passes the static VIP flag to the news fragment's ad status; runs on every resume that isn't
     * skipped.
     */
    private void setNesFragmentAdStatus() {
        if (fragmentControl != null && fragmentControl.getNewsFragment() != null) {
            fragmentControl.getNewsFragment().changeAdStatus(UserInfo.IS_VIP);
        }
    }

    /**
     * Maps the news and video switch ids to "NEWS_SHOW" or "VIDEO_SHOW" and posts it; any other id
     * would post an empty string with no analytics event.
     */
    private void changeVideoOrNews(int id) {
        String eventName = "";
        switch (id) {
            case R.id.second_news:
                UmengUtils.onEvent(BaseApplication.getContext(), "Home_News_News");
                eventName = "NEWS_SHOW";
                break;
            case R.id.second_video:
                UmengUtils.onEvent(BaseApplication.getContext(), "Home_News_Video");
                eventName = "VIDEO_SHOW";
                break;
        }

        LiveEventBus.get("KEY_MAIN_UC_WEB_STATUS", String.class).post(eventName);
    }

    /**
     * Needs initView to have built bottomNavigation; before that this call throws
     * NullPointerException.
     */
    public void setUcNewsBottomIsShowNewsTable(boolean isShow) {
        bottomNavigation.setUcNewsBottomIsShowNewsTable(isShow);
    }


    @Override
    public void onClick(View view) {
        // Rapid repeat clicks on the same view are dropped.
        if (FastClickUtil.isFastDoubleClick(view)) return;

        switch (view.getId()) {
            case R.id.back_weather_top:
                isWeatherTop();
                break;
            case R.id.second_video:
            case R.id.second_news:
                changeVideoOrNews(view.getId());
                break;
        }
    }

    /**
     * Does nothing unless FeedBackFragment allows automatic fetching. The presenter is created
     * once and reused; the reply list isn't read, and only the static hot flag decides whether the
     * settings badge view shows.
     */
    private void getFeedBackFromService() {
        if (!FeedBackFragment.isAutoGetFeedBack()) return;
        if (feedBackReplyPresenter == null) {
            feedBackReplyPresenter = new FeedBackReplyPresenter(new IFeedBackReply() {
                @Override
                public void getFeedBackResult(List<FeedBackBean> data) {
                    if (AppConstant.StaticVariable.isShowFeedBacKHot) {
                        bottomNavigation.showSetHotView();
                    }
                }
            }, this);
        }
        feedBackReplyPresenter.getFeedBackReply();
    }

    /**
     * Reached once through initOnResume, so a single VIPObserver is attached.
     */
    private void registerObserve() {
        LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(this, new VIPObserver());
    }

    /**
     * On a VIP status change, refreshes which tabs show and closes any open member dialog if the
     * user is now a valid VIP.
     */
    class VIPObserver implements Observer<String> {

        @Override
        public void onChanged(String s) {
            if (bottomNavigation != null) {
                bottomNavigation.setShowTabs();
            }

            dismissSomeDialog();
        }
    }

    private void dismissSomeDialog() {
        if (UserInfo.IS_VALID_VIP()) {
            dismissDialog(backgroundMemberDialog);
            dismissDialog(newBackgroundMemberDialog);
            dismissDialog(buyMemberDialog);
        }
    }

    /**
     * Accepts null and dismisses only a dialog that is showing.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Acts only on the first resume after a pause and reloads the current tab's screen ad with
     * true; the almanac and audio tabs have no entry.
     */
    private void reLoadScreenAd() {
        if (isOnPaused) {
            isOnPaused = false;
            if ("TAB_WEATHER".equals(selectTabType)) {
                tabScreenAd.loadWeatherTableScreenAd(true);
            } else if ("TAB_NEWS".equals(selectTabType)) {
                tabScreenAd.loadNewsTableScreenAd(true);
            } else if ("TAB_HOTVIDEO".equals(selectTabType)) {
                tabScreenAd.loadVideoTableScreenAd(true);
            } else if ("TAB_CALENDAR".equals(selectTabType)) {
                tabScreenAd.loadCalendarTableScreenAd(true);
            } else if ("TAB_SET".equals(selectTabType)) {
                tabScreenAd.loadSetFragmentTableScreenAd(true);
            }
        }
    }

    public boolean isSelectedWeather() {
        return "TAB_WEATHER".equals(selectTabType);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Unlock the drawers on the weather tab's first screen unless the touch hits a horizontally scrollable view
        if (isSelectedWeather() && fragmentControl != null && fragmentControl.getMainFragment() != null) {
            if (fragmentControl.getMainFragment().isShowFirstScreen()) {
                View view = ViewUtils.findCanScrollHorizontallyExitViewPager(rootViewDrawerLayout, ev.getX(), ev.getY());
                if (view == null) {
                    if (drawerLayoutPage != null) {
                        drawerLayoutPage.setUnLockDrawers();
                    }
                    return super.dispatchTouchEvent(ev);
                }
            }
        }
        // Any other touch locks the drawers, except while a drawer is open.
        if (drawerLayoutPage != null && !drawerLayoutPage.isDrawerOpen()) {
            drawerLayoutPage.setLockDrawers();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void changeScreenState() {
        if (drawerLayoutPage != null) {
            drawerLayoutPage.setDrawerLayoutWidth();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a landscape or portrait change refreshes the screen size, posts
        // KEY_SCREEN_STATE_CHANGE and resizes the drawer.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Utils.getScreenWidth(this);
            Utils.getScreenHeight(this);

            LiveEventBus.get("KEY_SCREEN_STATE_CHANGE").post(true);
            changeScreenState();
        }
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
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
}
