/*
 * Builds and runs the settings screen. initView binds each row, hides some by Android version or
 * feature flags and measures the cache; it then applies the update label, live listeners,
 * read-mode styling, text sizes and the voice-alarm state in that order. Every registered click
 * goes through one id switch in onClick. isLoginVip and isCheckUpdate are set before leaving the
 * screen and, like rewardVideoPlayComplete, are consumed once in onResume. The update check
 * returns a download URL through a listener, which either downloads at once or first offers to
 * enable the accessibility service. Static helpers measure, format and delete the internal and
 * external cache directories.
 */
package com.lu.ashionweather.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.efs.sdk.launch.LaunchManager;
import com.valletix.calendar.FirstDayOfWeekManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.AppCollectionInfoActivity;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.activity.MemberFunctionActivity;
import com.lu.ashionweather.activity.StartActivity;
import com.lu.ashionweather.activity.VoiceHelperActivity;
import com.lu.ashionweather.activity.WeatherFeedBackActivity;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.enums.VipStatus;
import com.lu.ashionweather.service.CustomAccessService;
import com.lu.ashionweather.utils.AppWidgetUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.StartWebActivityUtils;
import com.lu.ashionweather.utils.UserUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.autoupdate.utils.UpdateUtils;
import com.lu.autoupdate.utils.VersionUtils;
import com.lu.bean.NumberOfStartEntity;
import com.lu.feedback.bean.FeedBackBean;
import com.lu.figerflyads.permission.activity.PrivacyActivity;
import com.lu.listener.ConfigChangeListener;
import com.lu.news.view.DialogAlertUtils;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.ClickUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.recommendapp.view.SettingItem;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.Maps;
import com.lu.utils.NumberOfStartManager;
import com.lu.utils.Toast;
import com.lu.utils.ViewUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click listener, so each view registered in initListener is told apart
 * only by its id inside onClick.
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    private View line1;
    /**
     * Divider views that updateReadMode recolours together; line6 also sits under the clear-cache
     * row and is resized in initView on Android 11 and later.
     */
    private View line, line3, line4, line5,line6;

    private View line7, line8, line9;
    private SettingItem serviceprivacy;
    private SettingItem si_notify_set;
    private SettingItem si_readMode_size_set;
    private SettingItem si_information;
    private SettingItem si_userhelp, si_update;
    private SettingItem si_ad, si_privacy;
    private SettingItem si_recommend;
    private SettingItem siVip, siVoiceAlarm;
    private SettingItem siVoicehelp;
    /**
     * Request code for the voice alarm clock screen; onActivityResult matches it and treats result
     * code 4 as its own case.
     */
    public static final int RequestCode_VoiceAlarmClock = 0x01;
    /**
     * Download URL delivered by the update listener; read by showAlertDialog, by that dialog's
     * dismiss callback and by onResume.
     */
    private String currentUpdateUrl;
    /**
     * True once the user chooses to open the accessibility settings from the update dialog;
     * onResume then downloads once and clears it, and the dialog's dismiss callback skips its own
     * download while it is true.
     */
    private boolean isCheckUpdate;
    private RelativeLayout rl_clearCache;
    private TextView tvCache,tvCacheLeft;
    private RelativeLayout rl_feedback;
    private TextView tv_feedback_left;




    private SettingItem privacy;

    /**
     * Reset to false in initData and set to true when the voice alarm screen returns result code
     * 4.
     */
    private boolean isAddCity;

    /**
     * Maps a stored voice identifier to its localized display name; filled by initVoiceNames and
     * looked up on every onResume for the voice helper row.
     */
    private HashMap<String, String> voiceNamesMap;
    private SettingItem partnersInfo;
    /**
     * Set when a login is started from the voice alarm row; onResume re-styles the alarm and VIP
     * rows once and clears the flag, because the VIP state may have changed.
     */
    private boolean isLoginVip;
    private SettingItem deskWeather;
    private SettingItem appCollection;
    private TextView tv_feedBack_RedHot;
    /**
     * When true at onResume, the flag is cleared and the alarm clock screen is opened, so that
     * screen opens once per true value.
     */
    private boolean rewardVideoPlayComplete;
    /**
     * Read from the launching intent extra SHOW_DESKTOP_WEATHER, default false; changeTextSize
     * uses it to show or hide the desktop weather row for every size except MAX, where the row
     * always shows.
     */
    private boolean isShowDesktopWeather;

    private LinearLayout ll_all;
    private ScrollView scrollView;
    private RelativeLayout rl_title;
    private TextView tv_title;
    private View viewLayer;
    private RelativeLayout rl_first_day;
    private TextView tvFirstDayOfWeek;
    private TextView tvMonday;
    private TextView tvSunday;
    /**
     * Holds Calendar.MONDAY or Calendar.SUNDAY as loaded in updateReadMode. Each day button only
     * acts when the other day is current, so tapping the selected day does nothing. While the
     * value is still 0, neither button acts.
     */
    private int firstDay;
    private ImageView ivFeedBackRight;

    /**
     * In this class the list is only cleared and released in onDestroy.
     */
    private List<FeedBackBean> serviceFeedBackDatas;
    private TextView tvFilingNumber;
    private TextView tvVoiceAlarmClockDescr;

    /**
     * Intent extra key; a caller passes true to show the desktop weather row at the smaller text
     * sizes.
     */
    public static final String SHOW_DESKTOP_WEATHER="SHOW_DESKTOP_WEATHER";

    @Override
    public void initView() {
        // The layout must be inflated before any findViewById below. The calls at the end of this
        // method touch nearly every bound view, so new rows must be bound before them.
        setContentView(R.layout.activity_set);
        scrollView = findViewById(R.id.scrollView);
        ll_all = findViewById(R.id.ll_all);
        viewLayer = findViewById(R.id.viewLayer);
        rl_title = findViewById(R.id.rl_title);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.set_title);
        rl_first_day = findViewById(R.id.rl_first_day);
        // Only the row is hidden when the calendar feature is off; its day buttons are still
        // bound, styled and sized.
        if (!Utils.isShowCalendar()) {
            ViewUtils.setVisibility(rl_first_day, View.GONE);
        }
        tvFirstDayOfWeek = findViewById(R.id.tvFirstDayOfWeek);
        tvMonday = findViewById(R.id.tvMonday);
        tvSunday = findViewById(R.id.tvSunday);
        line = findViewById(R.id.line);
        si_readMode_size_set = findViewById(R.id.si_readmode_size);

        si_notify_set = findViewById(R.id.si_notify_set);

        deskWeather = findViewById(R.id.si_desktop_weather);
        line1 = findViewById(R.id.line1);
        si_information = findViewById(R.id.si_information);
        si_userhelp = findViewById(R.id.si_userhelp);
        siVoicehelp = findViewById(R.id.si_voice);
        line3 = findViewById(R.id.line3);
        si_update = findViewById(R.id.si_update);
        line4 = findViewById(R.id.line4);
        line7 = findViewById(R.id.line7);
        line8 = findViewById(R.id.line8);
        line9 = findViewById(R.id.line9);
        privacy = findViewById(R.id.si_privacy_agreement);
        serviceprivacy = findViewById(R.id.si_service_agreement);
        partnersInfo = findViewById(R.id.si_partners_info);
        appCollection = findViewById(R.id.si_app_collection);
        si_ad = findViewById(R.id.si_ad);
        si_privacy = findViewById(R.id.si_privacy);
        // The permission privacy row is shown only on Android 6.0 (API 23) and later, where
        // runtime permissions exist.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
           si_privacy.setVisibility(View.GONE);
        }else {
            si_privacy.setVisibility(View.VISIBLE);
        }
        line5 = findViewById(R.id.line5);
        rl_feedback = findViewById(R.id.rlFeedback);
        tv_feedback_left = findViewById(R.id.tv_feedback_left);
        tv_feedBack_RedHot = findViewById(R.id.tvFeedBackRedHot);
        ivFeedBackRight = findViewById(R.id.ivFeedBackRight);
        // The red dot mirrors a shared static flag; onResume reads it again, so a change made on
        // another screen shows when the user comes back.
        if (AppConstant.StaticVariable.isShowFeedBacKHot) {
            tv_feedBack_RedHot.setVisibility(View.VISIBLE);
        } else {
            tv_feedBack_RedHot.setVisibility(View.GONE);
        }
        rl_clearCache = findViewById(R.id.rlClearCache);
        tvCacheLeft=findViewById(R.id.tv_clearCache_left);
        tvCache = findViewById(R.id.tvCache);
        line6=findViewById(R.id.line6);
        // On Android 11 (API 30) and later the clear-cache row is hidden. Its divider is made
        // taller, and updateReadMode paints it with the page background, so it reads as a gap
        // between groups.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            rl_clearCache.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) line6.getLayoutParams();
            // dip2px turns 8dp into pixels for this screen's density; at a density of 3 that is 24
            // px.
            layoutParams.height = DeviceUtil.dip2px(this, 8);
        } else {
            // If measuring the cache throws, the row is hidden rather than shown with no size.
            try {
                String totalCacheSize = getTotalCacheSize(this);
                tvCache.setText(totalCacheSize);
            } catch (Exception e) {
                rl_clearCache.setVisibility(View.GONE);
            }
        }
        si_recommend = findViewById(R.id.si_recommend);
        siVip = findViewById(R.id.si_vip);

        siVoiceAlarm = findViewById(R.id.si_voice_alarm);
        tvVoiceAlarmClockDescr = findViewById(R.id.tvVoiceAlarmClockDescr);

        // The alarm row and its description are both hidden when the weather clock feature is off;
        // setVoiceAlarmStatus still sets their text and colours.
        if (!UserUtils.isShowWeatherClock()) {
            siVoiceAlarm.setVisibility(View.GONE);
            tvVoiceAlarmClockDescr.setVisibility(View.GONE);
        }

        // The news settings row is hidden when news is turned off for the app.
        if (Utils.isHideNews(MyApplication.getContextObject())) {
            si_information.setVisibility(View.GONE);
        }

        tvFilingNumber=findViewById(R.id.tv_filing_number);
        // Must run after tvFilingNumber is bound, because it sets that view's visibility and text.
        setFilingNumber();

        // Order matters. registerReceiver subscribes to later read-mode and text-size changes,
        // while updateReadMode and changeTextSize apply the current ones. setVoiceAlarmStatus runs
        // last, so its colours for the alarm label replace the muted colour that updateReadMode
        // gives it.
        checkVersion();
        registerReceiver();
        updateReadMode();
        changeTextSize();
        setVoiceAlarmStatus();
    }

    private void setFilingNumber() {
        // The filing number text is shown only when Utils returns a non-empty string; otherwise
        // the view is gone and cannot be tapped.
        String filingNumber = Utils.getFilingNumber();
        if(!TextUtils.isEmpty(filingNumber)){
            ViewUtils.setVisibility(tvFilingNumber,View.VISIBLE);
            tvFilingNumber.setText(filingNumber);
        }else {
            ViewUtils.setVisibility(tvFilingNumber,View.GONE);
        }
    }

    /**
     * Every view registered here is dispatched by its id in onClick, so a view added here needs a
     * matching case there, or its taps are dropped silently.
     */
    @Override
    public void initListener() {
        si_information.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        rl_first_day.setOnClickListener(this);
        tvSunday.setOnClickListener(this);
        tvMonday.setOnClickListener(this);
        si_readMode_size_set.setOnClickListener(this);
        si_notify_set.setOnClickListener(this);
        deskWeather.setOnClickListener(this);
        si_userhelp.setOnClickListener(this);
        siVoicehelp.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_clearCache.setOnClickListener(this);
        si_update.setOnClickListener(this);
        si_ad.setOnClickListener(this);
        si_privacy.setOnClickListener(this);
        serviceprivacy.setOnClickListener(this);
        privacy.setOnClickListener(this);
        partnersInfo.setOnClickListener(this);
        appCollection.setOnClickListener(this);
        si_recommend.setOnClickListener(this);
        siVip.setOnClickListener(this);
        siVoiceAlarm.setOnClickListener(this);
        tvFilingNumber.setOnClickListener(this);
    }

    private void registerReceiver() {
        // The config listener calls updateReadMode and changeTextSize again whenever the read mode
        // or text size changes while this screen exists.
        ConfigChangeListener listener = new ConfigChangeListener(this);
        listener.registerReceiver(new ConfigChangeListener.ReadModeListener() {
            @Override
            public void onChangeReadMode() {
                updateReadMode();
            }
        }, new ConfigChangeListener.TextSizeListener() {
            @Override
            public void onChangeTextSize() {
                changeTextSize();
            }
        });

        // The observer uses this activity as its lifecycle owner. Any true value posted on the
        // login-success key opens the personal information collection list; false is ignored.
        LiveEventBus.get(AppConstant.Constant.LOGIN_SUCCESS, boolean.class).observe(this, isSuccess -> {
            if (isSuccess) {
                startActivity(new Intent(this, AppCollectionInfoActivity.class));
            }
        });
    }

    private void setVoiceAlarmStatus() {
        // The usage flag wins outright and gives the usable style. Otherwise the parsed VIP status
        // picks the style, and any status other than the three handled falls through the switch
        // and leaves the rows unchanged.
        if (UserInfo.IS_USE_Weather_AlarmClock) {
            setCanUseAlarmStatus();
        } else {
            VipStatus parse = VipStatus.parse(UserInfo.Vip_Status);
            switch (parse) {
                case NONE:
                    setNoVip();
                    break;
                case BUY_LOSE_EFFECTIVE:  //购买后到期
                    setVipEffectiveStatus();
                    break;
                case BUY_EFFECTIVE:
                    setCanUseAlarmStatus();
                    break;
            }
        }
    }

    private void setNoVip() {
        // The VIP row is greyed and made unclickable. The alarm row is labelled as a VIP feature,
        // and its description shows the open-VIP hint.
        siVip.getTv_left().setTextColor(getResources().getColor(R.color.color_aaaaaa));
        siVip.setClickable(false);

        // setText comes first, so the appended suffix replaces any earlier text instead of piling
        // up when this method runs again.
        siVoiceAlarm.getTv_left()
                .setText(getResources().getString(R.string.label_weather_voice_alarm));

        // The suffix sits in full-width brackets after the label, giving label（VIP feature text）.
        siVoiceAlarm.getTv_left().append("（" + getResources().getString(R.string.label_vip_features) + "）");
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_AA, siVoiceAlarm.getTv_left());

        tvVoiceAlarmClockDescr.setText(getResources().getString(R.string.label_voice_alarmclock_vip_open_tips));
    }

    private void setVipEffectiveStatus() {
        // This gives the VIP row the same greyed, disabled state as setNoVip. The alarm label
        // keeps its plain text and shows an expired badge at its right edge.
        siVip.getTv_left().setTextColor(getResources().getColor(R.color.color_aaaaaa));
        siVip.setClickable(false);
        Drawable drawableVipOutTime = getResources().getDrawable(R.drawable.vip_out_time);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its intrinsic size.
        drawableVipOutTime.setBounds(0, 0, drawableVipOutTime.getIntrinsicWidth(), drawableVipOutTime.getIntrinsicHeight());

        siVoiceAlarm.getTv_left()
                .setText(getResources().getString(R.string.label_weather_voice_alarm));

        siVoiceAlarm.getTv_left()
                .setCompoundDrawables(null, null, drawableVipOutTime, null);
        siVoiceAlarm.getTv_left().setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.padding));

        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_AA, siVoiceAlarm.getTv_left());
        tvVoiceAlarmClockDescr.setText(getResources().getString(R.string.label_vip_expired_tips));
    }

    private void setCanUseAlarmStatus() {
        // The VIP row is enabled and shown in the normal dark colour, and the alarm row takes the
        // normal read-mode text colour and the setup hint.
        siVip.getTv_left().setTextColor(getResources().getColor(R.color.color_333333));
        siVip.setClickable(true);

        // The VIP badge appears only for an active purchase. A user let in by
        // IS_USE_Weather_AlarmClock without one gets no badge.
        if (VipStatus.BUY_EFFECTIVE == VipStatus.parse(UserInfo.Vip_Status)) {
            Drawable drawableVip = getResources().getDrawable(R.drawable.vip);
            drawableVip.setBounds(0, 0, drawableVip.getIntrinsicWidth(), drawableVip.getIntrinsicHeight());
            siVoiceAlarm.getTv_left().setCompoundDrawables(null, null, drawableVip, null);
        } else {
            // This clears any badge left by an earlier expired or active state when the row is
            // restyled.
            siVoiceAlarm.getTv_left().setCompoundDrawables(null, null, null, null);

        }

        siVoiceAlarm.getTv_left()
                .setText(getResources().getString(R.string.label_weather_voice_alarm));

        siVoiceAlarm.getTv_left().setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.padding));
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, siVoiceAlarm.getTv_left());
        tvVoiceAlarmClockDescr.setText(getResources().getString(R.string.label_setting_alarm_tips));
    }

    @Override
    public void onClick(View v) {
        // Two separate debounce checks run before the switch; if either reports a fast click, the
        // click is dropped.
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvSunday:
                // Acts only when Monday is current. It swaps the button backgrounds, stores Sunday
                // through FirstDayOfWeekManager and refreshes the home-screen widgets so they show
                // the new week start.
                if (firstDay == Calendar.MONDAY) {
                    firstDay = Calendar.SUNDAY;
                    ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_5_SELECT, tvSunday);
                    ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_5_DEFAULT, tvMonday);
                    FirstDayOfWeekManager.getInstance().updateFirstDay(firstDay);
                    new AppWidgetUtils(this).updateWidget();
                }
                break;
            case R.id.tvMonday:
                // This mirrors the Sunday case: it acts only when Sunday is current, then stores
                // Monday and refreshes the widgets.
                if (firstDay == Calendar.SUNDAY) {
                    firstDay = Calendar.MONDAY;
                    ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_5_SELECT, tvMonday);
                    ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_5_DEFAULT, tvSunday);
                    FirstDayOfWeekManager.getInstance().updateFirstDay(firstDay);
                    new AppWidgetUtils(this).updateWidget();
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.si_vip:  //会员权限
                startActivity(new Intent(this, MemberFunctionActivity.class));

                break;
            case R.id.si_information:
                startActivity(new Intent(this, SetNewsActivity.class));

                break;
            case R.id.si_voice_alarm: //天气语音闹钟
                voiceAlarmClick();
                break;
            case R.id.si_voice:
                startVoiceHelperActivity();
                break;
            case R.id.si_readmode_size: //字体阅读模式
                startActivity(new Intent(this, ReadModeActivity.class));
                // An analytics event is recorded with a fixed position label after the read mode
                // screen is opened.
                UmengUtils.onEvent(MyApplication.getContextObject(), "Me_Set_FontRead", "Position", "我_设置_字体阅读模式");
                break;
            case R.id.si_update: //检查更新

                checkUpdate();
                break;
            case R.id.si_desktop_weather: //桌面天气皮肤
                startActivity(new Intent(this, WidgetSkinActivity.class));
                // The launch counter gives the current day number, which is sent as the event
                // value.
                NumberOfStartEntity startEntity = NumberOfStartManager.getInstance().getStartEntity();
                UmengUtils.onEvent(MyApplication.getContextObject(), "Me_DesktopSkin", "day", String.valueOf(startEntity.getDayNumber()));
                break;
            case R.id.si_notify_set:
                startActivity(new Intent(this, NotifySetActivity.class));
                // The event value depends on whether LanguageUtils counts the user as mainland
                // China.
                UmengUtils.onEvent(this, "meNotificationbar", "语言", LanguageUtils.isChinaMainlandUser() ? "中国" : "外国");
                break;
            case R.id.si_userhelp:
                startActivity(new Intent(this, UseHelpActivity.class));

                UmengUtils.onEvent(MyApplication.getContextObject(), "Me_Set_UseHelp");
                break;
            case R.id.rlFeedback:  //意见反馈
                feedback();
                break;
            case R.id.si_app_collection: //个人信息收集清单
                // With no stored phone number the user is sent to log in first. The LOGIN_SUCCESS
                // observer in registerReceiver opens the list once a true value is posted.
                if (TextUtils.isEmpty(UserInfo.User_Phone)) {
                    LoginUtils.onlyLogin(this, this, "个人信息收集清单");
                } else {
                    startActivity(new Intent(this, AppCollectionInfoActivity.class));
                }
                break;
            case R.id.si_partners_info: //第三方信息共享清单
                UmengUtils.onEvent(MyApplication.getContextObject(), "Me_Set_UseHelp_ThirdParty");
                // Opens the remote partner-sharing page in the privacy viewer with an empty title.
                PrivacyActivity.startActivity(this, "", "https://www.weather-app.example/protocol/partners_info.html");
                break;
            case R.id.rlClearCache: //清除缓存
                clearCache();
                break;
            case R.id.si_recommend: //推荐朋友
                SharUtils.shareText(this, "");
                UmengUtils.onEvent(MyApplication.getContextObject(), "me_RecommendFriends_click");
                break;
            case R.id.si_ad: //广告设置
                startActivity(new Intent(this, AdSetActivity.class));
                break;
            case R.id.si_privacy: //权限隐私
                startActivity(new Intent(this, PrivacySetActivity.class));
                UmengUtils.onEvent(MyApplication.getContextObject(), "Me_Set_DevicePermissions");
                break;
            case R.id.si_privacy_agreement: //隐私政策
                UmengUtils.onEvent(MyApplication.getContextObject(), "Me_Set_UseHelp_PrivacyProtocol");
                // The agreement pages get the application name added as the appName query
                // parameter.
                PrivacyActivity.startActivity(this, "", "https://www.weather-app.example/protocol/weather_app_protocol.jsp?appName=" +
                        Utils.getApplicationName(MyApplication.getContextObject()));
                break;
            case R.id.si_service_agreement: //服务协议
                UmengUtils.onEvent(MyApplication.getContextObject(), "Me_Set_UseHelp_ServiceAgreement");
                PrivacyActivity.startActivity(this, "", "https://www.weather-app.example/protocol/weather_service_protocol.jsp?appName=" +
                        Utils.getApplicationName(MyApplication.getContextObject()));
                break;
            case R.id.tv_filing_number:
                //跳转到工信部注册网页
                StartWebActivityUtils.startWebActivityOrdinaryUi(this,"https://beian.miit.gov.cn/",getString(R.string.app_name),"");
                UmengUtils.onEvent(MyApplication.getContextObject(), "Me_Set_AppFilings");
                break;
        }
    }

    private void clearCache() {
        try {
            // The toast text is built from the size shown before deletion, which replaces the '*'
            // placeholder; for a label of 2.35M, the message contains 2.35M. The label is then
            // measured again after deletion. Any exception stops the remaining steps, but the
            // click event is still recorded.
            String tip = getString(R.string.clear_cache_s).replace("*", tvCache.getText().toString());
            clearAllCache(this);
            String totalCacheSize = getTotalCacheSize(this);
            tvCache.setText(totalCacheSize);
            Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        UmengUtils.onEvent(MyApplication.getContextObject(), "Me_Set_ClearCache_Click");
    }

    @Override
    public void initData() {
        // This loads the voice name table that onResume looks up. It also reads the desktop
        // weather extra used by changeTextSize; a null intent leaves that flag false.
        initVoiceNames();
        Intent intent=getIntent();
        if(intent!=null){
            isShowDesktopWeather = intent.getBooleanExtra(SHOW_DESKTOP_WEATHER, false);
        }

        isAddCity = false;

        Utils.checkLookRewardVideoSetAlarmClockIsEffective();
    }

    private void feedback() {
        // The feedback event is tagged with the region value before the feedback screen opens.
        if (LanguageUtils.isChinaMainlandUser()) {
            UmengUtils.onEvent(this, "mefeedback", "语言", "中国");
        } else {

            UmengUtils.onEvent(this, "mefeedback", "语言", "外国");
        }
        Intent intent = new Intent(this, WeatherFeedBackActivity.class);
        startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "设置界面";
    }

    private void checkVersion() {
        // The installed version code is compared with the newest one known to Utils. Only a lower
        // installed code shows the update label in blue. For example, installed 120 and newest 125
        // shows the label, while equal codes leave the right-hand text as laid out.
        int newVerCode = Utils.getNewVersion(getApplicationContext());
        int vCode = VersionUtils.getVersionIntCode(this);
        if (vCode < newVerCode) {
            si_update.getTv_right().setText(getResources().getString(R.string.app_has_update));
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, si_update.getTv_right());
        }
    }

    private void checkUpdate() {
        // This event always sends the mainland value, whatever the user's region.
        UmengUtils.onEvent(getApplicationContext(), "meCheckupdate", "语言", "中国");
        // A download URL passed to the intercept listener is stored in currentUpdateUrl before
        // showAlertDialog decides how the download starts.
        UpdateUtils.OnDownLoaderInterceptListener onDownLoaderInterceptListener = new UpdateUtils.OnDownLoaderInterceptListener() {
            @Override
            public void downLoader(String downloadUrl) {
                currentUpdateUrl = downloadUrl;
                showAlertDialog();
            }
        };
        UpdateUtils.checkUpdate(this, StartActivity.class.getName(), getString(R.string.type_ashion_weather), R.drawable.weather_logo, true, onDownLoaderInterceptListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The voice helper name is refreshed each time the screen resumes. An identifier missing
        // from the map gives null, which the TextView shows as empty text.
        siVoicehelp.getTv_right().setText(voiceNamesMap.get(Utils.readDefaultVoiceName(getApplicationContext())));

        // If the user went to enable the accessibility service from the update dialog, the
        // download starts here once. Otherwise the ACTION_BACK preference is reset to false,
        // undoing the true value written when that dialog button was tapped.
        if (isCheckUpdate) {
            isCheckUpdate = false;
            UpdateUtils.updateApp(currentUpdateUrl, this);
        } else {
            SharedPreferenceUtils.saveBoolean(MyApplication.getContextObject(), CustomAccessService.ACTION_BACK, false);
        }

        // After a login started from the alarm row, the rows are restyled once to match the
        // possibly changed VIP state.
        if (isLoginVip) {
            isLoginVip = false;
            setVoiceAlarmStatus();
        }
        // The red dot is read again here, so a change made on another screen shows on return.
        if (AppConstant.StaticVariable.isShowFeedBacKHot) {
            tv_feedBack_RedHot.setVisibility(View.VISIBLE);
        } else {
            tv_feedBack_RedHot.setVisibility(View.GONE);
        }

        // Consumed once: the flag is cleared before the alarm clock screen is started for a
        // result.
        if (rewardVideoPlayComplete) {
            rewardVideoPlayComplete = false;
            intoAlarmClockActivity();
        }
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void initAd() {
    }


    private void changeTextSize() {
        // Every label in this array is sized together; tvFilingNumber and the update badge are not
        // in it.
        TextView[] tvs = new TextView[]{tvFirstDayOfWeek, tvMonday, tvSunday, si_readMode_size_set.getTv_left(), si_notify_set.getTv_left(), deskWeather.getTv_left(),
                si_information.getTv_left(), si_userhelp.getTv_left(), si_update.getTv_left(), si_ad.getTv_left(), si_privacy.getTv_left(),
                tv_feedback_left, tvCacheLeft, tvCache, si_recommend.getTv_left(),siVoiceAlarm.getTv_left(),siVip.getTv_left() ,siVoicehelp.getTv_left(),privacy.getTv_left(),
                serviceprivacy.getTv_left(),partnersInfo.getTv_left(),appCollection.getTv_left(),siVoicehelp.getTv_right()
        };

        // Each size keeps three steps. The alarm description is one step below the update badge,
        // which is one step below the main labels; SMALL and MIDDLE give 12, 14 and 16, and LARGE
        // gives 14, 16 and 18. A type outside these cases changes nothing.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                ViewUtils.setVisibility(deskWeather, isShowDesktopWeather?View.VISIBLE:View.GONE);

                TextSizeUtils.setTextSize_12(tvVoiceAlarmClockDescr);

                TextSizeUtils.setTextSize_14(si_update.getTv_right());
                TextSizeUtils.setTextSize_16(tvs);

                break;
            case LARGE:
                ViewUtils.setVisibility(deskWeather, isShowDesktopWeather?View.VISIBLE:View.GONE);

                TextSizeUtils.setTextSize_14(tvVoiceAlarmClockDescr);

                TextSizeUtils.setTextSize_16(si_update.getTv_right());
                TextSizeUtils.setTextSize_18(tvs);

                break;
            case MAX:
                // At MAX the desktop weather row is always shown, whatever the intent extra says.
                ViewUtils.setVisibility(deskWeather, View.VISIBLE);

                TextSizeUtils.setTextSize_16(tvVoiceAlarmClockDescr);

                TextSizeUtils.setTextSize_18(si_update.getTv_right());

                TextSizeUtils.setTextSize_20(tvs);
                break;
        }
    }

    @Override
    public void updateReadMode() {
        // This restyles the whole screen for the current read mode and reloads the first day of
        // week. It runs at startup and again from the read-mode listener.
        isStatusBarSet = true;
        StatusBarUtil.setColorForSwipeBack(this,  getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rl_title);

        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, ll_all, scrollView);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, line, line1, line3, line4, line5, line6,
                line7, line8, line9);

        // On Android 11 and later, line6 is the enlarged gap left by the hidden cache row. This
        // call gives it the page background, replacing the divider colour set just above.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
            ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, line6);
        }

        // The overlay layer is made visible and given the read mode layer resource.
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);

        // These are the pressed-state backgrounds for each clickable row; the four agreement
        // labels also get the same background.
        View[] viewsBg = new View[]{rl_first_day, si_readMode_size_set.getItemView(), si_notify_set.getItemView(), deskWeather.getItemView(),
                si_information.getItemView(), partnersInfo.getItemView(), appCollection.getItemView(),
                privacy.getItemView(), serviceprivacy.getItemView(), si_userhelp.getItemView(), siVoicehelp.getItemView(),
                si_update.getItemView(), si_ad.getItemView(), si_privacy.getItemView(), rl_feedback,
                rl_clearCache, si_recommend.getItemView(), siVip.getItemView()
                , partnersInfo.getTv_left(), appCollection.getTv_left(), privacy.getTv_left(), serviceprivacy.getTv_left(),
                siVoiceAlarm.getItemView()
        };
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3_PRESS, viewsBg);

        // tvCache, the alarm label, the VIP label and the alarm description take the muted colour.
        // setVoiceAlarmStatus may later replace the colour of the alarm label.
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_AA, tvCache, siVoiceAlarm.getTv_left(), siVip.getTv_left(), tvVoiceAlarmClockDescr);

        //箭头
        ImageView[] imageViews = {
                si_readMode_size_set.getIv_right(), si_notify_set.getIv_right(), si_information.getIv_right(), deskWeather.getIv_right(),
                partnersInfo.getIv_right(), appCollection.getIv_right(), privacy.getIv_right(), serviceprivacy.getIv_right(), si_userhelp.getIv_right(),
                siVoicehelp.getIv_right(), si_update.getIv_right(), si_ad.getIv_right(), si_privacy.getIv_right(), si_recommend.getIv_right(),
                siVip.getIv_right(), siVoiceAlarm.getIv_right(), ivFeedBackRight
        };
        ReadModeUtils.setImageResource(WeatherReadModeResource.PIC_FORWARD, imageViews);

        // Any value other than Monday or Sunday leaves firstDay and both button backgrounds
        // unchanged.
        int newFirstDay = FirstDayOfWeekManager.getInstance().getFirstDay(this);
        switch (newFirstDay) {
            case Calendar.MONDAY:
                firstDay = Calendar.MONDAY;
                ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_5_SELECT, tvMonday);
                ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_5_DEFAULT, tvSunday);
                break;
            case Calendar.SUNDAY:
                firstDay = Calendar.SUNDAY;
                ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_5_SELECT, tvSunday);
                ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_5_DEFAULT, tvMonday);
                break;
        }

        // Night mode uses one fixed light colour. Every other mode uses a pressed-state colour
        // list on the same set of labels, which includes the filing number.
        switch (ReadModeManager.readModeType) {
            case NIGHT:
                ReadModeUtils.setTextColor(R.color.color_e0e0e0, tvFirstDayOfWeek, si_readMode_size_set.getTv_left(), si_notify_set.getTv_left(), deskWeather.getTv_left()
                        , si_information.getTv_left(), si_userhelp.getTv_left(), siVoicehelp.getTv_left(), siVoicehelp.getTv_right(), si_update.getTv_left(), si_ad.getTv_left(), si_privacy.getTv_left(),
                        tv_feedback_left, tvCacheLeft, si_recommend.getTv_left(), partnersInfo.getTv_left(), appCollection.getTv_left(),
                        privacy.getTv_left(),serviceprivacy.getTv_left(),tvFilingNumber);
                break;
            default:
                ReadModeUtils.setTextColorStateList(WeatherReadModeResource.TEXT_COLOR_33_e0_32_PRESS, new TextView[]{tvFirstDayOfWeek, si_readMode_size_set.getTv_left(), si_notify_set.getTv_left(), deskWeather.getTv_left()
                        , si_information.getTv_left(), si_userhelp.getTv_left(), siVoicehelp.getTv_left(), siVoicehelp.getTv_right(), si_update.getTv_left(), si_ad.getTv_left(), si_privacy.getTv_left(),
                        tv_feedback_left, tvCacheLeft, si_recommend.getTv_left(), partnersInfo.getTv_left(), appCollection.getTv_left(),
                        privacy.getTv_left(),serviceprivacy.getTv_left(),tvFilingNumber});
                break;

        }

    }


    private void startVoiceHelperActivity() {
        Intent intent = new Intent(this, VoiceHelperActivity.class);//语音助手
        // The voice helper is started with FLAG_ACTIVITY_NEW_TASK, then its analytics event is
        // recorded.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        UmengUtils.onEvent(MyApplication.getContextObject(), "Me_Voice");
    }


    private void showAlertDialog() {
        //如果开启了辅助服务，则直接执行下载，
        if (!Utils.accessibilitySettingsIsOpen(MyApplication.getContextObject(), CustomAccessService.class)) {
            // Shown only when the accessibility service is off. If it is already on, the else
            // branch downloads at once.
            DialogAlertUtils dialogAlertUtils = new DialogAlertUtils(this);
            DialogAlertUtils.OnDismissListener onDismissListener = new DialogAlertUtils.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissing downloads right away unless isCheckUpdate is already true at that
                    // moment; in that case onResume downloads after the user returns.
                    if (!isCheckUpdate)
                        UpdateUtils.updateApp(currentUpdateUrl, SetActivity.this);
                }
            };
            dialogAlertUtils.setOnDismissListener(onDismissListener);
            DialogAlertUtils.OnClcikRightListener onClcikRightListener = new DialogAlertUtils.OnClcikRightListener() {
                @Override
                public void onClickRight() {
                    UmengUtils.onEvent(getApplicationContext(), "m_Aux_opening");
                    Utils.openHelpActivity(MyApplication.getContextObject());
                    // ACTION_BACK, a key defined on CustomAccessService, is written as true here.
                    // onResume writes it back to false on any later resume that has no pending
                    // download.
                    SharedPreferenceUtils.saveBoolean(MyApplication.getContextObject(), CustomAccessService.ACTION_BACK, true);
                    //如果开启辅助服务了，在onResume的时候执行下载
                    isCheckUpdate = true;
                }
            };
            dialogAlertUtils.setOnClcikRightListener(onClcikRightListener);
            DialogAlertUtils.OnCancelListener onCancelListener = new DialogAlertUtils.OnCancelListener() {
                @Override
                public void onCancel() {
                    // Cancelling only records an analytics event.
                    UmengUtils.onEvent(getApplicationContext(), "m_Aux_no");
                }
            };
            dialogAlertUtils.setOnCancelListener(onCancelListener);
            dialogAlertUtils.alertDialog(getString(R.string.open_accessservice), getString(R.string.one_key_install), getString(R.string.to_open), R.drawable.pic_open_accessservice);
        } else {
            UpdateUtils.updateApp(currentUpdateUrl, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 4 from the alarm clock screen sets isAddCity and skips the superclass. Any
        // other result, or any other request code, is passed to super.
        switch (requestCode) {
            case RequestCode_VoiceAlarmClock:
                if (resultCode == 4) {
                    isAddCity = true;
                    break;
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The feedback list is emptied and its reference dropped before the superclass tears the
        // activity down.
        if (serviceFeedBackDatas != null) {
            serviceFeedBackDatas.clear();
        }
        serviceFeedBackDatas = null;
        super.onDestroy();
    }

    //获取cache总大小
    public static String getTotalCacheSize(Context context) throws Exception {
        // This sums the internal and external cache trees; for example, 1,572,864 + 524,288 bytes
        // = 2,097,152 bytes, which formats as 2.00M. If the external directory is null,
        // getFolderSize catches the failure and counts it as 0.
        long cacheSize = getFolderSize(context.getCacheDir());
        cacheSize += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(cacheSize);
    }

    //获取文件夹大小
    public static long getFolderSize(File file) throws Exception {
        // File lengths are added up recursively. Any exception, such as a null listing, is caught
        // and printed, and the sum reached so far is returned. A failure deep in the tree only
        // cuts short that subtree's count.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    //格式化单位
    public static String getFormatSize(double size) {
        // The size is divided by 1024 at each step, stopping at the first unit whose value is
        // below 1024, and rounded half-up to two decimals from the double's decimal string. Under
        // 1024 bytes gives 0K. For example, 1536 bytes is 1.5 KB, giving 1.50K, and 3,145,728
        // bytes gives 3.00M. The suffixes are K, M, GB and TB.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    //删除缓存
    public static void clearAllCache(Context context) {
        // Both cache trees are deleted, including the directories themselves; the boolean results
        // are not checked here.
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static boolean deleteDir(File dir) {
        // Deletion is depth-first: children go before their directory, and the first failure stops
        // the walk and returns false, leaving later siblings in place. A plain file skips the loop
        // and is deleted directly, and null gives false.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }


    private void voiceAlarmClick() {
        // The click is recorded with the VIP status label first. The alarm screen then opens if
        // the usage flag or an active purchase allows it. With no purchase or an expired one,
        // login starts and isLoginVip is set, so onResume restyles the rows.
        VipStatus parse = VipStatus.parse(UserInfo.Vip_Status);
        addUmvoiceAlarmClick(parse);
        if (UserInfo.IS_USE_Weather_AlarmClock) {
            intoAlarmClockActivity();
        } else {
            switch (parse) {
                case NONE:
                    isLoginVip = true;
                    LoginUtils.toLogin(this, this, "我_设置_天气语音闹钟");

                    break;
                case BUY_LOSE_EFFECTIVE:  //购买后到期
                    isLoginVip = true;
                    LoginUtils.toLogin(this, this, "我_设置_天气语音闹钟");

                    break;
                case BUY_EFFECTIVE:
                    intoAlarmClockActivity();
                    break;
            }
        }
    }

    private void addUmvoiceAlarmClick(VipStatus vipStatus) {
        UmengUtils.onEvent(MyApplication.getContextObject(), "VoiceAlarm_click", "语音闹钟", vipStatus.getLabel());
    }

    private void intoAlarmClockActivity() {
        // Started for a result, so onActivityResult can see result code 4 under
        // RequestCode_VoiceAlarmClock.
        Intent intent = new Intent(this, SetVoiceAlarmClockActivity.class);
        startActivityForResult(intent, RequestCode_VoiceAlarmClock);
    }

    private void initVoiceNames() {
        // The capacity hint of 11 matches the eleven entries. The keys are the identifiers that
        // Utils.readDefaultVoiceName can return, and the values are the localized names shown in
        // the voice helper row.
        voiceNamesMap = Maps.newHashMapWithExpectedSize(11);
        voiceNamesMap.put("xiaoqi", getResources().getString(R.string.voice_helper_name_xiaoqi));
        voiceNamesMap.put("xiaofeng", getResources().getString(R.string.voice_helper_name_xiaofeng));
        voiceNamesMap.put("xiaoqian", getResources().getString(R.string.voice_helper_name_xiaoqian));
        voiceNamesMap.put("aisxrong", getResources().getString(R.string.voice_helper_name_xiaorong));
        voiceNamesMap.put("dalong", getResources().getString(R.string.voice_helper_name_dalong));
        voiceNamesMap.put("xiaomei", getResources().getString(R.string.voice_helper_name_xiaomei));
        voiceNamesMap.put("aisxqiang", getResources().getString(R.string.voice_helper_name_xiaoqiang));
        voiceNamesMap.put("aisxying", getResources().getString(R.string.voice_helper_name_xiaoying));
        voiceNamesMap.put("xiaokun", getResources().getString(R.string.voice_helper_name_xiaokun));
        voiceNamesMap.put("vinn", getResources().getString(R.string.voice_helper_name_nannan));
        voiceNamesMap.put("duyaya", getResources().getString(R.string.voice_helper_name_duyaya));

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace mark is recorded before super, so the timing includes the superclass's
        // creation work; onResume instead records its mark after its own work.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onRestart() {
        // Restart trace, recorded before super like onCreate.
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        // Start trace, recorded before super.
        LaunchManager.onTracePage(this, "page_onStart", true);
        super.onStart();
    }


    @Override
    protected void onStop() {
        // Stop trace, recorded before super; the screen has no matching pause trace.
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }


}
