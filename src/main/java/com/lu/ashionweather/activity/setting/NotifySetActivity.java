/*
 * Runs the notification settings screen: a master switch for the weather notification, plus
 * options for future weather, notification text colour, sport pushes and weather alerts. The
 * master switch shows or hides the options panel with a vertical scale animation, stores the
 * preference, and starts or cancels the notification. When the user turns it on while system
 * notifications are blocked, isPushOpenListener detaches itself, reverts the switch and shows a
 * dialog. The dialog buttons, the permission callback, onActivityResult and onResume later
 * reattach the listener. onStop detaches the listener and sets isRefresh, so onResume re-checks
 * the system permission on return. initView assigns the views that initListener uses, so it must
 * run first.
 */
package com.lu.ashionweather.activity.setting;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.dialog.NotificationColorDialog;
import com.lu.ashionweather.notification.WeatherNotification;
import com.lu.ashionweather.service.NotificationService;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.NotificationUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.SwitchButton;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.dialog.ThirdTypeDialog;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.LanguageUtils;
import com.lu.utils.ViewUtils;

/**
 * Fills in the BaseActivity hooks initView, initData, initAd, initListener, updateReadMode and
 * getPageName; initData and initAd are left empty.
 */
public class NotifySetActivity extends BaseActivity {

    private ImageView iv_choosetextColor;
    private LinearLayout ll_weather, ll_weather_future, ll_weather_sport, ll_choosetextColor;

    /**
     * isRefresh turns true in onStop and back to false in onResume or onActivityResult. isOpenPush
     * holds the effective master-switch state that changePushStatus applies.
     */
    private boolean isRefresh, isOpenPush;
    private View line1, line2, notifiOption;
    private View viewLayer;
    Animation scaleGoneAnimation;
    Animation scaleVisibleAnimation;
    private RelativeLayout rlTitle;
    private LinearLayout ll_all;

    /**
     * These animators scale notifiOption on its Y axis over 300 ms; they, not the Animation
     * fields, drive the panel in setAnimationAndNotifaction.
     */
    private ObjectAnimator scaleVisibleAnimator;
    private ObjectAnimator scaleGoneAnimator;
    private SwitchButton sb_weather, sb_weather_future, sb_weather_sport;
    private LinearLayout alertLayout;
    private SwitchButton alertButton;
    private TextView tv_weather, tv_weather_future, tv_choosetextColor, tv_choosetextColor_select, tv_weather_sport,
            tv_weather_sport_describe, alertTextView;

    @Override
    public void initView() {

        setContentView(R.layout.layout_activity_set_notifyset);

        isRefresh = false;
        // Both checks must pass. With the stored flag on but system notifications blocked, this is
        // false, so the switch starts off and the panel collapses.
        isOpenPush = NotificationUtils.isNotificationEnabled(this) && Utils.getIsShowNotif(this);

        scaleGoneAnimation = new ScaleAnimation(1f, 1f, 1f, 0f);
        scaleVisibleAnimation = new ScaleAnimation(1f, 1f, 0f, 1f);
        scaleGoneAnimation.setDuration(300);
        scaleVisibleAnimation.setDuration(300);
        scaleGoneAnimation.setFillAfter(true);
        scaleVisibleAnimation.setFillAfter(true);
        notifiOption = findViewById(R.id.notifi_option);
        scaleVisibleAnimator = ObjectAnimator.ofFloat(notifiOption, "scaleY", 0f, 1f).setDuration(300);
        // A pivot at the top edge makes the panel grow down from, and shrink up into, its top
        // rather than its centre.
        notifiOption.setPivotY(0);
        scaleGoneAnimator = ObjectAnimator.ofFloat(notifiOption, "scaleY", 1f, 0f).setDuration(300);
        scaleGoneAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Scaling to zero alone still leaves the panel's layout space reserved, so it is
                // set GONE once the collapse finishes.
                notifiOption.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ll_all = findViewById(R.id.ll_all);
        viewLayer = findViewById(R.id.viewLayer);
        rlTitle = findViewById(R.id.rl_title);

        ll_weather = findViewById(R.id.ll_weather);
        tv_weather = findViewById(R.id.tv_weather);
        sb_weather = findViewById(R.id.sb_weather);
        line1 = findViewById(R.id.line1);
        ll_weather_future = findViewById(R.id.ll_weather_future);
        tv_weather_future = findViewById(R.id.tv_weather_future);
        sb_weather_future = findViewById(R.id.sb_weather_future);

        // The panel state needs both the system notification permission and the stored
        // preference.
        setAnimationAndNotifaction(isOpenPush);

        // The checked state is set before isPushOpenListener is attached, so this initial value
        // does not go through the listener.
        sb_weather.setChecked(isOpenPush);
        sb_weather.setOnCheckedChangeListener(isPushOpenListener);

        sb_weather_future.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The preference is stored before the notification is told to refresh, so the
                // notification reads the new value.
                Utils.editFutureWeather(MyApplication.getContextObject(), isChecked);
                WeatherNotification.showFutureWeatherChanged(MyApplication.getContextObject());

                UmengUtils.onEvent(MyApplication.getContextObject(), "Me_Set_Notification_FutureWeather", "Switch", isChecked ? "打开" : "关闭");
            }
        });

        final NotificationColorDialog colorDialog = new NotificationColorDialog(this);

        line2 = findViewById(R.id.line2);
        ll_choosetextColor = findViewById(R.id.ll_choosetextColor);
        tv_choosetextColor = findViewById(R.id.tv_choosetextColor);
        tv_choosetextColor_select = findViewById(R.id.tv_choosetextColor_select);
        iv_choosetextColor = findViewById(R.id.iv_choosetextColor);
        // Passing -1 makes getColorName read the stored colour instead of using an explicit one.
        tv_choosetextColor_select.setText(getColorName(-1));

        ll_choosetextColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                if (LanguageUtils.isChinaMainlandUser()) {
                    UmengUtils.onEvent(NotifySetActivity.this, "meNotificationbarc", "语言", "中国");
                } else {
                    UmengUtils.onEvent(NotifySetActivity.this, "meNotificationbarc", "语言", "外国");
                }
                colorDialog.setSelect();
                colorDialog.show();
            }
        });
        colorDialog.setOnNotifiColorListener(new NotificationColorDialog.NotifiColorListener() {
            @Override
            public void onItem(Integer color) {
                // Resets currentCityIndex when it points past the city list; for example, with 2
                // cities and index 2, 2 < 3 holds and the index becomes 0.
                if (Utils.getCityList().size() < AppConstant.StaticVariable.currentCityIndex + 1) {
                    AppConstant.StaticVariable.currentCityIndex = 0;
                }
                Utils.editNotifColor(MyApplication.getContextObject(), color);

                // The notification is rebuilt from the cached weather of the city at
                // defaultCityIndex; if nothing is cached for that city, only the stored colour and
                // the label change.
                WeatherInfo weatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get
                        (AppConstant.StaticVariable.defaultCityIndex));
                if (weatherInfo != null) {
                    WeatherNotification.create(getApplicationContext(), weatherInfo);
                }
                tv_choosetextColor_select.setText(getColorName(color));
            }
        });

        sb_weather_future.setChecked(Utils.getFutureWeather(this));

        ll_weather_sport = findViewById(R.id.ll_weather_sport);
        sb_weather_sport = findViewById(R.id.sb_sport);
        tv_weather_sport = findViewById(R.id.tv_weather_sport);
        tv_weather_sport_describe = findViewById(R.id.tv_weather_sport_describe);
        sb_weather_sport.setChecked(NotificationUtils.isPushSport(getApplicationContext()));

        // Outside mainland China the sport and alert rows are hidden, but their switches are still
        // found and initialised below, so initListener can attach to them.
        if (!LanguageUtils.isChinaMainlandUser()) {
            findViewById(R.id.ll_notify_sport_weather).setVisibility(View.GONE);
            findViewById(R.id.ll_weather_alert).setVisibility(View.GONE);
        }

        alertLayout = findViewById(R.id.ll_weather_alert);
        alertButton = findViewById(R.id.sb_weather_alert);
        alertTextView = findViewById(R.id.tv_weather_alert);
        alertButton.setChecked(NotificationUtils.isPushWeatherAlert(getApplicationContext()));


        updateReadMode();
        changeTextSize();
    }

    /**
     * A null or -1 argument is replaced by the stored colour, with -1 as its default. The value is
     * then compared with six colour resources in order, and any other value, including a stored
     * -1, gets the default colour name. For example, a stored value equal to
     * notification_blue_color returns notifi_blue_color.
     */
    private String getColorName(Integer color) {
        if (color == null || color == -1) {
            color = Utils.getNotifColor(NotifySetActivity.this, -1);
        }

        if (color == getResources().getColor(R.color.notification_golden_color)) {
            return getResources().getString(R.string.notifi_golden_color);
        } else if (color == getResources().getColor(R.color.notification_blue_color)) {
            return getResources().getString(R.string.notifi_blue_color);
        } else if (color == getResources().getColor(R.color.notification_green_color)) {
            return getResources().getString(R.string.notifi_green_color);
        } else if (color == getResources().getColor(R.color.notification_purple_color)) {
            return getResources().getString(R.string.notifi_purple_color);
        } else if (color == getResources().getColor(R.color.notification_red_color)) {
            return getResources().getString(R.string.notifi_red_color);
        } else if (color == getResources().getColor(R.color.notification_gray_color)) {
            return getResources().getString(R.string.notifi_gray_color);
        } else {
            return getResources().getString(R.string.notifi_default_color);
        }
    }

    private void changeTextSize() {
        // The description line uses a smaller size step than the row titles.
        TextSizeManager.setTextSize_12_12_14_16(tv_weather_sport_describe);
        TextSizeManager.setTextSize_16_16_18_20(tv_weather, tv_weather_future, tv_choosetextColor,
                tv_choosetextColor_select, tv_weather_sport, alertTextView);
    }

    @Override
    public void updateReadMode() {
        // Sets the isStatusBarSet flag inherited from BaseActivity, then applies the read-mode
        // status bar colour directly.
        isStatusBarSet = true;

        StatusBarUtil.setColorForSwipeBack(this,
                getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));

        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rlTitle);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, ll_all);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, line1, line2);

        // The overlay is made visible every time the read mode is applied, then given the
        // read-mode layer background.
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);

        // Row backgrounds use the pressed-state read-mode resource so that taps give feedback;
        // titles and secondary texts take two different text colours.
        View views[] = {ll_weather, ll_weather_future, ll_choosetextColor,
                ll_weather_sport, alertLayout};
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3_PRESS, views);

        TextView words[] = {tv_weather, tv_weather_future, tv_choosetextColor,
                tv_weather_sport, alertTextView};
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, words);

        TextView words2[] = {tv_weather_sport_describe, tv_choosetextColor_select};
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_AA, words2);

        ImageView imgViews[] = {iv_choosetextColor};
        ReadModeUtils.setImageResource(WeatherReadModeResource.PIC_FORWARD, imgViews);


    }

    /**
     * Creating the weather notification is handed to NotificationService;
     * setAnimationAndNotifaction calls this whenever push is turned on.
     */
    private void createWeatherNotifi() {
        NotificationService.startUtils(this, null, -1);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initAd() {

    }

    @Override
    public void initListener() {

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                finish();
            }
        });
        sb_weather_sport.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each toggle only stores the choice and logs an open or close event; no
                // notification is rebuilt here.
                NotificationUtils.changePushSport(getApplicationContext(), isChecked);
                if (isChecked) {
                    UmengUtils.onEvent(MyApplication.getContextObject(), "my_set_notification_movement_open");
                } else {
                    UmengUtils.onEvent(MyApplication.getContextObject(), "my_set_notification_movement_close");
                }
            }
        });
        alertButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                NotificationUtils.changePushWeatherAlert(getApplicationContext(), isChecked);

                UmengUtils.onEvent(MyApplication.getContextObject(), "Me_Set_Notification_WeatherWarning", "Switch", isChecked ? "开" : "关");
            }
        });
    }

    /**
     * Handles the master switch. Turning it on while system notifications are blocked (checked on
     * API 18 and above) detaches the listener, reverts the switch and shows the permission dialog.
     * In every other case the new value is applied through changePushStatus.
     */
    private SwitchButton.OnCheckedChangeListener isPushOpenListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {

            if (LanguageUtils.isChinaMainlandUser()) {
                UmengUtils.onEvent(NotifySetActivity.this, "meNotificationbaroff", "语言", "中国");
            } else {
                UmengUtils.onEvent(NotifySetActivity.this, "meNotificationbaroff", "语言", "外国");
            }
            UmengUtils.onEvent(MyApplication.getContextObject(), "meNotificationbaroff", "Switch", isChecked ? "开" : "关");

            // System notifications are blocked: revert the switch and ask the user to enable them
            if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && !NotificationUtils.isNotifyEnabled_API4_3(NotifySetActivity.this)) {
                // The listener is removed before the switch is reverted, so the programmatic
                // setChecked cannot re-enter this listener; the dialog's handlers attach it again.
                sb_weather.setOnCheckedChangeListener(null);
                sb_weather.setChecked(!isChecked);
                alertPushSetting();
            } else {
                changePushStatus(isChecked);
            }
            // This runs in both branches with the value the user requested, even when the switch
            // was just reverted.
            NotificationUtils.masterSwitchNotifyChange(isChecked);
        }
    };

    /**
     * The order is field, then stored preference, then panel and notification, so later reads of
     * isOpenPush and getIsShowNotif agree.
     */
    private void changePushStatus(boolean isChecked) {
        isOpenPush = isChecked;
        Utils.editIsShowNotif(this, isOpenPush);
        setAnimationAndNotifaction(isOpenPush);
    }

    /**
     * The parameter shadows the field of the same name. On show, the panel is set VISIBLE first
     * because the collapse animation left it GONE.
     */
    private void setAnimationAndNotifaction(boolean isOpenPush) {
        if (isOpenPush) {
            notifiOption.setVisibility(View.VISIBLE);
            scaleVisibleAnimator.start();
            createWeatherNotifi();
        } else {
            scaleGoneAnimator.start();
            WeatherNotification.cancel(MyApplication.getContextObject());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 770 is the request code passed to requestPOST_NOTIFICATIONS in alertPushSetting. The
        // permission is read again, and the state and switch change only if it differs from
        // isOpenPush. Clearing isRefresh here skips the re-check in onResume, which runs after
        // this callback.
        if (requestCode == 770) {
            isRefresh = false;
            boolean isAllow = NotificationUtils.isNotifyEnabled_API4_3(this);
            if (isOpenPush != isAllow) {
                changePushStatus(isAllow);
                sb_weather.setChecked(isAllow);
            }

            // The listener is reattached only after the switch is updated, so the programmatic
            // setChecked above does not trigger analytics or a second status change.
            sb_weather.setOnCheckedChangeListener(isPushOpenListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This block only runs after returning from a stopped state, not on the first start.
        if (isRefresh) {
            isRefresh = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // The re-check can only switch push off. If the system now blocks notifications
                // while the stored flag is on, both calls below receive false. If notifications
                // are allowed, the switch is left as it is.
                if (!NotificationUtils.isNotifyEnabled_API4_3(this)
                        && Utils.getIsShowNotif(this)) {
                    sb_weather.setChecked(NotificationUtils.isNotifyEnabled_API4_3(this));
                    changePushStatus(NotificationUtils.isNotifyEnabled_API4_3(this));
                }
            }

            sb_weather.setOnCheckedChangeListener(isPushOpenListener);
        }

    }

    @Override
    public void onStop() {
        super.onStop();


        // Leaving the screen may lead to the system settings, so the listener is detached until
        // onResume or onActivityResult re-syncs the switch with the real permission.
        isRefresh = true;
        sb_weather.setOnCheckedChangeListener(null);
    }

    @Override
    public String getPageName() {
        return "通知栏设置页面";
    }


    /**
     * Builds a dialog from the title, message and "open" strings. Closing or cancelling it
     * reattaches the listener and leaves the switch off. The submit button requests the
     * notification permission with code 770; its callback turns push on, checks the switch and
     * then reattaches the listener, in that order, so setChecked does not run the listener.
     */
    private void alertPushSetting() {
        final ThirdTypeDialog mDialog = new ThirdTypeDialog(this);
        mDialog.setData(MyApplication.getContextObject().getString(R.string.notice_open_notify_title),
                MyApplication.getContextObject().getString(R.string.notice_open_notify_setting),
                MyApplication.getContextObject().getString(R.string.to_open));
        mDialog.init(new ThirdTypeDialog.OnClickCloseListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // The switch stays in its reverted, off state; only the listener is restored.
                sb_weather.setOnCheckedChangeListener(isPushOpenListener);
            }
        }, new ThirdTypeDialog.OnClickSubmitListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                NotificationUtils.requestPOST_NOTIFICATIONS(NotifySetActivity.this,
                        770, () -> {
                    // The status is applied before the switch is checked, and the listener is
                    // still detached at that point, so the master-switch handling does not run a
                    // second time.
                    changePushStatus(true);
                    sb_weather.setChecked(true);
                    sb_weather.setOnCheckedChangeListener(isPushOpenListener);
                });
            }
        });
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A back press or outside tap dismisses the dialog without either button, so the
                // listener must also be restored here.
                sb_weather.setOnCheckedChangeListener(isPushOpenListener);
            }
        });
        mDialog.show();
    }

}
