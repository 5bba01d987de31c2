/*
 * Shows one city's weather alarms in a list and lets the user share them. initData takes the
 * city's WeatherInfo from the launch intent, or else from the current city in the shared weather
 * map. It drops a leading entry of one fixed type and, for a Chinese-region user viewing a city in
 * China, appends an extra type-2 entry. initView builds the list from that prepared data, so
 * initData must run first. Closing the screen posts a BACK_SCROLL event unless the launcher turned
 * it off, and each resume may offer a notification-permission dialog.
 */
package com.lu.ashionweather.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.efs.sdk.launch.LaunchManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.adpater.AlarmsAdapter;
import com.lu.ashionweather.bean.heweather.AlarmsInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.notification.AlarmsNotification;
import com.lu.ashionweather.utils.BaseArrayList;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.NotificationUtils;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.dialog.ThirdTypeDialog;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.Maps;
import com.lu.utils.NumberOfStartManager;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlarmsActivity extends BaseActivity {
    /**
     * Intent extra key for the serialized WeatherInfo that startAlarmsActivity passes.
     */
    private static final String WEATHER = "weatherInfo";
    public static final String EVER_SHOW_SELF_START_ON_BOOT_KEY_IN_ALARMS = "EVER_SHOW_SELF_START_ON_BOOT_KEY_IN_ALARMS";
    //为true时，关闭页面后发送BACK_SCROLL消息
    private static final String SEND_SCROLL_MESSAGE = "SEND_SCROLL_MESSAGE";
    private RecyclerView rcvAlarms;
    private ImageView iv_alarms_back;
    private AlarmsAdapter alarmsAdapter;
    /**
     * Entries shown by the adapter; filled once in initData and read again by share, which uses
     * its first element.
     */
    private List<AlarmsInfo> myAlarmsInfoList = new ArrayList<>();
    private WeatherInfo alarmsWeatherInfo;
    /**
     * Read from the intent with a default of true, so a launch that omits the extra (such as
     * startAlarmsActivityFromWeatherFragment) posts BACK_SCROLL on finish; stays false if the
     * intent is null.
     */
    private boolean isSendScrollMessage;
    private TextView shareBtn;
    private View viewLayer;
    private FrameLayout alarmsLayout;
    private RelativeLayout rl_title;
    private ConstraintLayout llTop;
    /**
     * Set in initData and read in initView to show the top bar, so it is only correct when
     * initData has run before initView.
     */
    private boolean isChinaCity;
    private RelativeLayout rlShare;

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            alarmsWeatherInfo = (WeatherInfo) intent.getSerializableExtra(WEATHER);
            isSendScrollMessage = intent.getBooleanExtra(SEND_SCROLL_MESSAGE, true);
        }
        // With no weather in the intent, as in the fragment launch, this falls back to the city at
        // currentCityIndex.
        if (alarmsWeatherInfo == null) {
            alarmsWeatherInfo = Utils.getWeatherInfoMap()
                    .get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
        }

        if (alarmsWeatherInfo != null) {
            final BaseArrayList<AlarmsInfo> alarms = alarmsWeatherInfo.getAlarmsInfoList();
            // Everything below, including the extra type-2 entry, is skipped when the city has no
            // alarms, so an empty alarm list gives an empty screen.
            if (alarms != null && alarms.size() > 0) {
                AlarmsInfo alarmsInfo = alarms.get(0);
                //增加对“未来1小时通知”这个预警的判断
                if (alarmsInfo != null
                        && "\u672a\u67651\u5c0f\u65f6\u901a\u77e5".equals(alarmsInfo.getType())) {
                    // The entry is dropped before copying, so it never reaches the list or the
                    // share text.
                    alarms.remove(0);
                }
                myAlarmsInfoList.addAll(alarms.getArrayList());
                if (Utils.isChinaContainsTWUser()) {
                    //中国城市在列表末尾追加一个类型为2的条目
                    if (alarmsWeatherInfo != null && alarmsWeatherInfo.getBasicInfo() != null
                            && "中国".equals(alarmsWeatherInfo.getBasicInfo().getCnty())) {
                        // Example: alarms [fixed-type entry, A, B] for a city in China become [A,
                        // B, type-2 entry]. Alarms holding only the fixed-type entry still become
                        // [type-2 entry], because the size check ran before the removal.
                        isChinaCity = true;
                        AlarmsInfo alarmsInfoCenter = new AlarmsInfo();
                        alarmsInfoCenter.setAlarmType(2);
                        myAlarmsInfoList.add(alarmsInfoCenter);
                    }
                }
            }
        }

    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_alarms);
        iv_alarms_back = (ImageView) findViewById(R.id.iv_alarms_back);
        llTop = findViewById(R.id.cl_top);
        rcvAlarms = findViewById(R.id.rcv_alarms);
        rcvAlarms.setLayoutManager(new LinearLayoutManager(this));
        rlShare = findViewById(R.id.rl_share);
        shareBtn = findViewById(R.id.tv_share);
        alarmsLayout = (FrameLayout) findViewById(R.id.rl_alarms_layout);
        viewLayer = findViewById(R.id.viewLayer);
        rl_title = findViewById(R.id.rl_alarms_title);
        // The top bar is shown only in the China case that initData detected.
        ViewUtils.setVisibility(llTop, isChinaCity ? View.VISIBLE : View.GONE);
        alarmsAdapter = new AlarmsAdapter(this);
        alarmsAdapter.addAll(myAlarmsInfoList);
        rcvAlarms.setAdapter(alarmsAdapter);
        setStatusBarHeight();
        updateReadMode();
    }

    /**
     * When the screen is not full-screen, pushes the title down by the status bar height so it
     * sits below the transparent status bar set in setStatusBarColor.
     */
    private void setStatusBarHeight() {
        if (!StatusBarUtil.isFullScreen(this)) {
            // The cast needs rl_title to sit inside a LinearLayout; any other parent type would
            // throw here.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            linearParams.topMargin = Utils.getStatusBarHeight(this);
            rl_title.setLayoutParams(linearParams);
        }
    }

    @Override
    public void updateReadMode() {
        // The overlay layer is made visible before the read-mode background is applied to it.
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, alarmsLayout);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER_SELECT, rcvAlarms);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, rlShare);
    }

    /**
     * 初始化监听器
     */
    @Override
    public void initListener() {
        iv_alarms_back.setOnClickListener(v -> onBackPressed());
        shareBtn.setOnClickListener(v -> share());
    }

    /**
     * 分享天气
     */
    private void share() {
        UmengUtils.onEvent(this, "earlywarningsharing");
        // Nothing is shared when the list is empty.
        if (myAlarmsInfoList != null && myAlarmsInfoList.size() > 0) {
            // Only the first entry's text goes into the message. If that text is empty, the
            // message is just the download text and link.
            AlarmsInfo alarmsInfo = myAlarmsInfoList.get(0);
            String txtStr = getString(R.string.free_download) + getString(R.string.shareUrl_weather);
            if (alarmsInfo != null && !TextUtils.isEmpty(alarmsInfo.getTxt())) {
                txtStr = getString(R.string.shareWord_weather) + " " + alarmsInfo.getTxt() + " ( " + getString(R.string.free_download) + ")" + getString(R.string.shareUrl_weather);
            }
            SharUtils.shareImage(this, txtStr, "earlywarningsharing", SharUtils.getBottomCutHeight());
        }
    }

    /**
     * 设置状态栏的颜色
     */
    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.setTransparentOfImage(this, false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, only when isSendScrollMessage is true, and posts the value 1.
        if (isSendScrollMessage) {
            LiveEventBus.get("BACK_SCROLL").post(1);
            UmengUtils.onEvent(MyApplication.getContext(), "Return_Home24Hour", "Position", "天气预警");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notification dialog is offered only when LanguageUtils.isChinaContainsTWUser holds.
        if (LanguageUtils.isChinaContainsTWUser()) {
            popNotificationPermissionDialog();
        }
        LaunchManager.onTracePage(this,"page_onResume",false);

    }

    /**
     * Built at most once per activity instance. Because popNotificationPermissionDialog returns
     * early once this exists, a dismissed dialog is not shown again on later resumes.
     */
    private ThirdTypeDialog openNotificationPermissionDialog;

    private void popNotificationPermissionDialog() {
        if (openNotificationPermissionDialog != null) {
            return;
        }
        // The dialog is created only when notifications are currently off.
        boolean isNotEnable = !NotificationUtils.isNotifyEnabled_API4_3(MyApplication.getContextObject());
        if (isNotEnable) {
            openNotificationPermissionDialog = new ThirdTypeDialog(this);
            openNotificationPermissionDialog.setData(getString(R.string.notice_open_notify_title), getString(R.string.notice_open_notify_setting), getString(R.string.to_open));
            openNotificationPermissionDialog.init(null, new ThirdTypeDialog.OnClickSubmitListener() {
                @Override
                public void onClick(View view) {
                    // Double taps are ignored, so the permission request starts only once per tap
                    // burst.
                    if (FastClickUtil.isFastDoubleClick(view)) {
                        return;
                    }
                    openNotificationPermissionDialog.dismiss();
                    // The dialog is dismissed first, then the request is made with code 770 and an
                    // empty callback.
                    NotificationUtils.requestPOST_NOTIFICATIONS(AlarmsActivity.this, 770, () -> {
                    });
                }
            });
            if (!openNotificationPermissionDialog.isShowing()) {
                openNotificationPermissionDialog.show();
            }
        }
    }



    /**
     * 打开显示警告界面
     *
     * @param context 上下文
     */
    public static void startAlarmsActivity(Context context) {
        // Any exception while looking up the city or starting the screen is swallowed, so the call
        // quietly does nothing.
        try {
            Intent intent = new Intent(context, AlarmsActivity.class);
            // Unlike the fragment launch, this passes the weather of the city at defaultCityIndex
            // and turns off the BACK_SCROLL event on close.
            WeatherInfo weatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.defaultCityIndex));
            intent.putExtra(WEATHER, weatherInfo);
            // NEW_TASK lets a non-activity context start the screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(SEND_SCROLL_MESSAGE, false);
            context.startActivity(intent);
        } catch (Exception ignored) {

        }
    }

    /**
     * 打开显示警告界面
     *
     * @param context 上下文
     */
    public static void startAlarmsActivityFromWeatherFragment(Context context) {
        try {
            // No weather extra is passed, so initData falls back to currentCityIndex and
            // BACK_SCROLL stays on.
            Intent intent = new Intent(context, AlarmsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // The alarm notification is cancelled only after the screen has been started.
            AlarmsNotification.cancelAlarmsNoti();
            //Umeng_Analyse
            HashMap<String, String> weatherAlarmMap = Maps.newHashMapWithExpectedSize(2);
            // Analytics event with the start-day count and a language value chosen by
            // isChinaMainlandUser, which is a different check from the one in onResume.
            weatherAlarmMap.put("day", String.valueOf(NumberOfStartManager.getInstance().getStartEntity().getDayNumber()));
            if (LanguageUtils.isChinaMainlandUser()) {
                weatherAlarmMap.put("语言", "中国");
            } else {
                weatherAlarmMap.put("语言", "外国");
            }
            UmengUtils.onEvent(context, "earlywarning", weatherAlarmMap);
        } catch (Exception ignored) {

        }
    }

    @Override
    public String getPageName() {
        return "气象预警页面";
    }

    @Override
    public void initAd() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page trace is logged before super, so it covers the base class's work in this and
        // the other lifecycle callbacks below. onResume logs after super instead.
        LaunchManager.onTracePage(this,"page_onCreate",true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this,"page_onReStart",true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this,"page_onStart",true);
        super.onStart();
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this,"page_onStop",true);
        super.onStop();
    }
}
