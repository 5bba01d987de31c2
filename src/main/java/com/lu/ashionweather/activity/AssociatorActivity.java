/*
 * Runs the membership screen, where a user logs in, sees their membership state, picks a product
 * and pays. On creation and on each new intent it reads the entry location, login flag and a
 * serializable payload from the intent, then chooses among auto-login, opening login and showing
 * the pay dialog, using UserInfo's static login and membership fields. AssociatorPresenter loads
 * the product list into setVipProductMessage, which sorts it and preselects the first entry;
 * showDialog builds a PayDialog from that selection, and paySuccess records the purchase and
 * refreshes user data. Flags such as isShowPayDialog, clickToLogin, isOnStop and
 * isPaySucessListener carry state between lifecycle callbacks, event-bus observers and click
 * handlers.
 */
package com.lu.ashionweather.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.efs.sdk.launch.LaunchManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.fishing.FishingNewActivity;
import com.lu.ashionweather.activity.setting.SetVoiceAlarmClockActivity;
import com.lu.ashionweather.activity.setting.WidgetSkinActivity;
import com.lu.ashionweather.adpater.AssociatorRecycleAdapter;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.associator.AssociatorUtils;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.background.BackgroundChooseActivity;
import com.lu.ashionweather.bean.AssociatorPagePromotionRecomderBean;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.bean.VipProduct;
import com.lu.ashionweather.bean.WxLoginUserBean;
import com.lu.ashionweather.city.AddCityActivity;
import com.lu.ashionweather.dialog.CustomLoadingDialog;
import com.lu.ashionweather.inter.IAssociatorView;
import com.lu.ashionweather.presenter.AssociatorPresenter;
import com.lu.ashionweather.speech.SynthesizerManager;
import com.lu.ashionweather.utils.AssociatorEvent;
import com.lu.ashionweather.utils.AssociatorPagePromotionRecomder;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.ashionweather.utils.StartWebActivityUtils;
import com.lu.ashionweather.utils.UserUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.dialog.FirstTypeDialog;
import com.lu.dialog.NeedScrollViewDialog;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.figerflyads.utils.Utils;
import com.lu.imgloader.LoadeImageProxy;
import com.lu.news.view.ToastShow;
import com.lu.pay.PayDialog;
import com.lu.pay.PayUtils;
import com.lu.pay.bean.Goods;
import com.lu.pay.interfaces.OnPaySucessListener;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.ClickUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.utils.SharedPreferenceUtils_Pref;
import com.lu.utils.SystemConfigure;
import com.lu.utils.Toast;
import com.lu.utils.ViewUtils;
import com.lu.view.DialogAlert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as both the click listener for every row and button and the view that AssociatorPresenter
 * reports products, loading state and promotions to.
 */
public class AssociatorActivity extends BaseActivity implements View.OnClickListener, IAssociatorView {
    private RelativeLayout rl_all;
    private RelativeLayout rl_title;
    private View viewLayer;
    private TextView tv_title;
    private ImageButton questionButton;

    //个人信息
    private RelativeLayout rl_user_view;
    private TextView tv_name;
    private ImageView headerView;
    private ImageButton iv_modify_nickname;
    private TextView tv_vip;
    private TextView tv_renewals;

    //立即开通
    private LinearLayout ll_open_member;
    private TextView tv_opend_member_describe;
    private TextView tv_immediately_open;
    private View line10;

    //节日活动
    private ImageView ivFestivalActivities;
    private View line11;

    //选择支付价格
    private RecyclerView rvPrice;
    private AssociatorRecycleAdapter associatorRecycleAdapter;

    //会员特权
    private LinearLayout ll_member_privileges;
    private TextView tv_member_privileges;
    private LinearLayout ll_bought;
    private TextView tvBoughtMember;
    private View line1;

    //无广告
    private LinearLayout ll_ad;
    private TextView tv_ad;
    private TextView tv_ad_describe;
    private View line2;

    /**
     * Set when the user picks a product or presses the open button; for the two account-center
     * entry locations, checkLoginIsShowPayDialog opens the pay dialog only once this is true.
     */
    private boolean isShowPayDialog = false;

    //宫格背景
    private RelativeLayout ll_weather_background;
    private TextView tv_weather_background;
    private TextView tv_weather_background_describe;
    private ImageView ivArrowWeatherBackground;
    private View line12;

    //分时降雨
    private RelativeLayout ll_radar;
    private TextView tv_radar;
    private TextView tv_radar_describe;
    private ImageView iv_arrowRadar;
    private View line3;

    //天气钓鱼
    private RelativeLayout ll_fishing;
    private TextView tv_fishing;
    private TextView tv_fishing_describe;
    private ImageView ivArrowFishing;
    private View line4;

    //40天气预报
    private LinearLayout ll_weather_more;
    private TextView tv_weather_more;
    private TextView tv_weather_more_describe;
    private ImageView ivWeatherMore;
    private View line5;

    //语音播报
    private RelativeLayout ll_weather_voice;
    private TextView tv_weather_voice;
    private TextView tv_weather_voice_describe;
    private ImageView ivArrowVoice;
    private View line6;

    //语音闹钟
    private RelativeLayout ll_weather_alarmclock;
    private TextView tv_weather_alarmclock;
    private TextView tv_weather_alarmclock_describe;
    private ImageView ivArrowAlarm;
    private View line7;

    //40城市添加
    private RelativeLayout ll_weather_more_city;
    private TextView tv_weather_more_city;
    private TextView tv_weather_more_city_describe;
    private ImageView ivArrowWeatherMoreCity;

    //个性化皮肤
    private RelativeLayout ll_vip_skin;
    private TextView tv_vip_skin;
    private TextView tv_vip_skin_describe;
    private ImageView ivArrowVipSkin;
    private View line8;

    //说明书
    private TextView tv_vip_instructions_use;
    //不退款说明
    private TextView tv_vip_no_refund;

    //会员协议
    private TextView tvVipProtocol;

    //服务QQ
    private TextView vipQQService;

    private AssociatorPresenter presenter;

    /**
     * Rebuilt in each successful showDialog call; kept so a second call can see whether the
     * previous dialog is still showing.
     */
    private PayDialog payDialog;//支付选择dialog

    private DialogAlert dialogAlert;

    /**
     * Holds the sorted product list handed to the adapter; created on the first non-null result
     * and then cleared and refilled in place.
     */
    private List<VipProduct> vipProducts;
    /**
     * Null until a product list arrives or the user picks a row, and showDialog does nothing while
     * it is null.
     */
    private VipProduct selectProduct;//当前选中的会员类型
    /**
     * Copied from the "LOGOUT" intent extra; when true, neither initView nor onNewIntent runs
     * auto-login.
     */
    private boolean isLoginOut;
    private FirstTypeDialog logoutWarnDialog;//退出登录警告框
    /**
     * Count returned by AssociatorEvent.getIntoAssociatorNum and passed to the pay-success screen;
     * recomputed on each intent and once more on the first open-button press from an
     * account-center entry.
     */
    private int jumpMember;
    private CustomLoadingDialog customLoadingDialog;
    /**
     * Entry location string from the intent; several branches compare it with "我_会员中心", "负一屏_账号中心"
     * and "会员促销".
     */
    public String location ;
    public String locationAd ;
    /**
     * The goods sent to the last pay dialog, so paySuccess can record its id and price after
     * payment.
     */
    public Goods tempGoods ;//记录支付Vip的选项

    /**
     * Set by the valid-VIP and expired-VIP displays; openMember then logs a renewal event instead
     * of a purchase event.
     */
    private boolean isrenewals = false;//是否是续费的标识
    private boolean clickToLogin;//是否是从登录按钮进入的登录界面
    /**
     * Once set by paySuccess, onResume stops refetching user info when the user returns to this
     * screen.
     */
    private boolean isPaySucessListener;//是否已经处理了支付成功的逻辑，
    public static final String LOCATION = "location";
    private static final String LOCATION_AD = "location_Ad";
    public static String ONLY_LOGIN = "ONLY_LOGIN" ;
    public static String VIP_LOG_OUT = "VIP_LOG_OUT" ;
    public static final String SERIALIZABLE = "Serializable";
    private boolean isOnStop = false;//界面是否经过onStop，返回时据此刷新用户信息
    /**
     * Extra payload from the intent, passed on to login and to
     * AssociatorUtils.useVipSelectFunction.
     */
    public Serializable serializable;
    /**
     * Makes the extra entry count in clickOpenMemberBt happen at most once per activity instance.
     */
    private boolean isAddJump;

    /**
     * Binds every view, applies theme and text size, draws the user row, loads intent data and the
     * product list, then decides on auto-login and the pay dialog. setUserMessage here runs before
     * initThisData, so location is still null at that point and its location checks do not exclude
     * the account-center entries.
     */
    @Override public void initView() {
        setContentView(R.layout.activity_associator);

        rl_all = findViewById(R.id.rl_all);
        rl_title = findViewById(R.id.rl_title);
        viewLayer = findViewById(R.id.viewLayer);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.associator);
        questionButton = findViewById(R.id.shareBtnLayout);
        questionButton.setImageResource(R.drawable.pic_ask);
        questionButton.setVisibility(View.VISIBLE);

        rl_user_view = findViewById(R.id.rl_user_view);
        tv_name = findViewById(R.id.tv_name);
        headerView = findViewById(R.id.iv_header);
        headerView.setImageResource(UserUtils.getUserHeader());
        iv_modify_nickname = findViewById(R.id.iv_modify_nickname);
        tv_vip = findViewById(R.id.tv_vip);
        tv_renewals = findViewById(R.id.tv_renewals);

        ll_open_member = findViewById(R.id.ll_open_member);
        tv_opend_member_describe = findViewById(R.id.tv_opend_member_describe);
        line10 = findViewById(R.id.line10);
        ivFestivalActivities = findViewById(R.id.iv_festival_activities);

        rvPrice = findViewById(R.id.rv_price);
        // A horizontal list, so the product cards scroll sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        associatorRecycleAdapter = new AssociatorRecycleAdapter(this);
        rvPrice.setLayoutManager(linearLayoutManager);
        rvPrice.setAdapter(associatorRecycleAdapter);


        ll_member_privileges = findViewById(R.id.ll_member_privileges);
        tv_member_privileges = findViewById(R.id.tv_member_privileges);
        line1 = findViewById(R.id.line1);

        ll_ad = findViewById(R.id.ll_ad);
        tv_ad = findViewById(R.id.tv_ad);
        tv_ad_describe = findViewById(R.id.tv_ad_describe);
        line2 = findViewById(R.id.line2);

        ll_weather_background = findViewById(R.id.ll_weather_background);
        tv_weather_background = findViewById(R.id.tv_weather_background);
        tv_weather_background_describe = findViewById(R.id.tv_weather_background_describe);
        ivArrowWeatherBackground = findViewById(R.id.iv_arrow_weather_background);
        line12 = findViewById(R.id.line12);

        ll_radar = findViewById(R.id.ll_radar);
        tv_radar = findViewById(R.id.tv_radar);
        tv_radar_describe = findViewById(R.id.tv_radar_describe);
        iv_arrowRadar = findViewById(R.id.iv_arrow_radar);
        line3 = findViewById(R.id.line3);

        ll_fishing = findViewById(R.id.ll_fishing);
        tv_fishing = findViewById(R.id.tv_fishing);
        tv_fishing_describe = findViewById(R.id.tv_fishing_describe);
        ivArrowFishing = findViewById(R.id.iv_arrow_fishing);
        line4 = findViewById(R.id.line4);

        ll_weather_more = findViewById(R.id.ll_weather_more);
        tv_weather_more = findViewById(R.id.tv_weather_more);
        tv_weather_more_describe = findViewById(R.id.tv_weather_more_describe);
        ivWeatherMore = findViewById(R.id.iv_weather_more);
        line5 = findViewById(R.id.line5);

        ll_weather_voice = findViewById(R.id.ll_weather_voice);
        tv_weather_voice = findViewById(R.id.tv_weather_voice);
        tv_weather_voice_describe = findViewById(R.id.tv_weather_voice_describe);
        ivArrowVoice = findViewById(R.id.iv_arrow_voice);
        line6 = findViewById(R.id.line6);

        ll_weather_alarmclock = findViewById(R.id.ll_weather_alarmclock);
        tv_weather_alarmclock = findViewById(R.id.tv_weather_alarmclock);
        tv_weather_alarmclock_describe = findViewById(R.id.tv_weather_alarmclock_describe);
        ivArrowAlarm = findViewById(R.id.iv_arrow_alarmClock);
        line7 = findViewById(R.id.line7);

        ll_weather_more_city = findViewById(R.id.ll_weather_more_city);
        tv_weather_more_city = findViewById(R.id.tv_weather_more_city);
        tv_weather_more_city_describe = findViewById(R.id.tv_weather_more_city_describe);
        ivArrowWeatherMoreCity = findViewById(R.id.iv_arrow_weatherMoreCity);

        ll_vip_skin = findViewById(R.id.ll_vip_skin);
        tv_vip_skin = findViewById(R.id.tv_vip_skin);
        tv_vip_skin_describe = findViewById(R.id.tv_vip_skin_describe);
        ivArrowVipSkin = findViewById(R.id.iv_arrow_vipSkin);
        line8 = findViewById(R.id.line8);
        tv_vip_instructions_use = findViewById(R.id.tv_vip_instructions_use);
        tv_vip_no_refund =  findViewById(R.id.tv_vip_no_refund);

        tvVipProtocol = findViewById(R.id.tvVipProtocol);
        vipQQService = findViewById(R.id.vip_service_qq);

        tv_immediately_open = findViewById(R.id.tv_immediately_open);
        ll_bought = findViewById(R.id.ll_bought_member);
        tvBoughtMember = findViewById(R.id.tv_bought_member);
        line11 = findViewById(R.id.line11);

        updateReadMode();
        changeTextSize();
        setUserMessage(false);
        /**
         * 代码设置协议样式
         */
        String hint = getResources().getString(R.string.label_vip_protocol);
        int indexOfOne = hint.indexOf("《");

        int lastIndexOfOne = hint.lastIndexOf("》");
        SpannableStringBuilder builder = new SpannableStringBuilder(hint);
        ForegroundColorSpan buleSpan = new ForegroundColorSpan(getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE));
        builder.setSpan(buleSpan, indexOfOne, lastIndexOfOne + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvVipProtocol.setText(builder);

        //华为开启服务QQ
        if(DeviceUtil.isChannel(BaseApplication.getContext(),"huawei")){
            ViewUtils.setVisibility(vipQQService, Utils.isImmediateDown() ? View.VISIBLE : View.GONE);
        }else{
            vipQQService.setVisibility(View.GONE);
        }
        initThisData();
        // initThisData must run first, since isAutoLogin reads isLoginOut and autoLogin reads
        // location, both filled from the intent.
        if (isAutoLogin()) {
            autoLogin();
        }
        checkLoginIsShowPayDialog();
    }

    /**
     * Reuses the running screen: intent fields are overwritten, with jumpMember recounted as a
     * non-first entry. Auto-login here skips the "AUTO_LOGIN" parameter check that initView
     * applies.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dealIntentData(intent, true);
        // Login and logout open this page again: the user row shows who is logged in now.
        setUserMessage(false);
        if (!isLoginOut) {
            autoLogin();
        }
        checkLoginIsShowPayDialog();
    }

    /**
     * 未登录时自动打开登录界面或会员开通流程
     */
    private void autoLogin() {
        // AUTO_LOGIN_NUM defaults to 0 and openLoginActivity(true) writes 1, so the auto-login
        // branch below fires once for as long as that stored value stays 1.
        Long autoLoginNum = SharedPreferenceUtils.getLong(MyApplication.getContextObject(),
                                                          AppConstant.Constant.AUTO_LOGIN_NUM, 0L);
        String phoneNumber =
                SharedPreferenceUtils.getString(MyApplication.getContextObject(),
                                                AppConstant.Constant.USER_PHONE, "");
        //用户数据同步
        if (UserInfo.IS_VIP && TextUtils.isEmpty(phoneNumber)) {
            // A phone that starts with the UNDERLINE constant is not stored; null is guarded
            // before startsWith.
            if (null != UserInfo.User_Phone
                    && !UserInfo.User_Phone.startsWith(AppConstant.Constant.UNDERLINE)) {
                SharedPreferenceUtils.saveString(MyApplication.getContextObject(),
                                                 AppConstant.Constant.USER_PHONE,
                                                 UserInfo.User_Phone);
            }
        }
        //会员促销过来，不自动登录
        if ("会员促销".equals(location)) {
            return;
        }
        // All four conditions are required: no phone in memory, the VIP-logout flag set, a phone
        // remembered from before, and no earlier auto-login attempt.
        if (TextUtils.isEmpty(UserInfo.User_Phone)
                && com.lu.AppConstant.StaticVairable.isVipLogOut
                && !TextUtils.isEmpty(phoneNumber)
                && autoLoginNum == 0) {
            openLoginActivity(true);
            return;
        }
        // This is reached both when the branch above does not match and for a logged-out user;
        // openMember(0) with no phone goes straight to openLoginActivity(false), which does not
        // touch AUTO_LOGIN_NUM.
        if (TextUtils.isEmpty(UserInfo.User_Phone)
                && !"我_会员中心".equals(location)
                && !"负一屏_账号中心".equals(location)) {
            openMember(0);
        }
    }

    /**
     * An empty or null url hides the banner; otherwise it is shown and loaded center-cropped.
     */
    @Override public void setVipPromotionImageView(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            ivFestivalActivities.setVisibility(View.VISIBLE);
            LoadeImageProxy.obtain().loadImageCenterCrop(imgUrl, ivFestivalActivities);
        } else {
            ivFestivalActivities.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies the current read-mode colors and backgrounds to every section, so it can be called
     * again whenever the mode changes.
     */
    @Override public void updateReadMode() {
        // Marks the status bar as handled before it is tinted here.
        super.isStatusBarSet = true;
        StatusBarUtil.setColorForSwipeBack(this,
                                           getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND,
                                            rl_title);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, rl_all);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, line1, line2,
                                            line3, line12, line4, line5, line6, line7, line8, line10,
                                            line11);
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3,
                                            rl_user_view,
                                            ll_weather_background,
                                            ll_fishing,
                                            ll_radar,
                                            ll_open_member, ll_member_privileges, ll_ad,
                                            ll_weather_more, ll_weather_voice,
                                            ll_weather_alarmclock, ll_weather_more_city,
                                            ll_vip_skin,
                                            ll_bought);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tv_name);
        ReadModeUtils.setImageResource(WeatherReadModeResource.PIC_FORWARD,
                                       iv_modify_nickname,
                                       ivArrowWeatherBackground,
                                       ivArrowFishing,
                                       iv_arrowRadar,
                                       ivArrowVoice,
                                       ivArrowAlarm,
                                       ivArrowWeatherMoreCity,
                                       ivArrowVipSkin,
                                       ivWeatherMore);

        ReadModeUtils.setTextColor(WeatherReadModeResource.TEXT_COLOR_PRICE,
                                   tv_opend_member_describe, tv_member_privileges, tvBoughtMember);

        ReadModeUtils.setTextColor(WeatherReadModeResource.TEXT_COLOR_aa_8d_32,
                                   tv_vip,
                                   tv_ad_describe,
                                   tv_weather_background_describe,
                                   tv_fishing_describe, tv_radar_describe,
                                   tv_weather_more_describe, tv_weather_voice_describe,
                                   tv_weather_alarmclock_describe, tv_weather_more_city_describe,
                                   tv_vip_skin_describe, tv_vip_instructions_use,
                                   tv_vip_no_refund, tvVipProtocol,
                                   vipQQService);

        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE,
                                   tv_ad, tv_weather_background, tv_fishing,
                                   tv_radar, tv_weather_more,tv_weather_voice,
                                   tv_weather_alarmclock, tv_weather_more_city);

    }

    /**
     * Sorts views into three size groups: footnotes and labels, row titles and buttons, and row
     * descriptions.
     */
    private void changeTextSize() {
        TextSizeManager.setTextSize_12_12_14_16(tv_vip, tv_renewals, tv_vip_instructions_use,
                                                tvVipProtocol, tv_vip_no_refund, vipQQService);
        TextSizeManager.setTextSize_16_16_18_20(tv_name, tv_opend_member_describe,
                                                tv_member_privileges, tvBoughtMember, tv_ad,
                                                tv_weather_background, tv_fishing,
                                                tv_radar, tv_weather_more, tv_weather_voice,
                                                tv_weather_alarmclock, tv_weather_more_city,
                                                tv_vip_skin, tv_immediately_open);
        TextSizeManager.setTextSize_14_14_16_18(tv_ad_describe, tv_weather_background_describe,
                                                tv_fishing_describe, tv_radar_describe, tv_weather_more_describe,tv_weather_voice_describe,
                                                tv_weather_alarmclock_describe,tv_weather_more_city_describe,
                                                tv_vip_skin_describe);
    }

    /**
     * Intent data is read before the presenter is built because the presenter receives location;
     * the "showDialog" observer is bound to this activity's lifecycle.
     */
    public void initThisData() {
        dealIntentData(getIntent(), false);
        presenter = new AssociatorPresenter(this, this, location);
        presenter.getVipProduct();
        LiveEventBus.get("showDialog", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    // The logout warning dialog is built on the first true event and then reused;
                    // false events are ignored.
                    if (logoutWarnDialog == null) {
                        logoutWarnDialog = new FirstTypeDialog(AssociatorActivity.this);
                        logoutWarnDialog.setViewData(
                                getString(R.string.logout_hint),
                                getString(R.string.logout_hint_content),
                                getString(R.string.label_know),
                                null,
                                null);
                        logoutWarnDialog.setLeftListener(v -> logoutWarnDialog.dismiss());
                    }
                    logoutWarnDialog.show();
                }
            }
        });
    }

    /**
     * Every field is overwritten on each call, so an extra missing from a later intent resets the
     * field to null or false rather than keeping the earlier value.
     */
    private void dealIntentData(Intent intent, boolean isOnNewIntent) {
        if (intent != null) {
            isLoginOut = intent.getBooleanExtra("LOGOUT", false);
            locationAd = intent.getStringExtra(LOCATION_AD);
            location = intent.getStringExtra(LOCATION);
            serializable = intent.getSerializableExtra(SERIALIZABLE);
            // Only a first entry, from neither account-center location, by a user who is not a
            // valid VIP, passes true to getIntoAssociatorNum; every other case, including every
            // onNewIntent call, passes false.
            if (!isOnNewIntent
                    && !"我_会员中心".equals(location)
                    && !"负一屏_账号中心".equals(location)
                    && !UserInfo.IS_VALID_VIP()) {
                jumpMember = AssociatorEvent.getIntoAssociatorNum(true);
            } else {
                jumpMember = AssociatorEvent.getIntoAssociatorNum(false);
            }
        }
    }

    @Override public void initListener() {
        ll_weather_background.setOnClickListener(this);
        ll_radar.setOnClickListener(this);
        ll_fishing.setOnClickListener(this);
        ll_weather_more.setOnClickListener(this);
        ll_weather_voice.setOnClickListener(this);
        ll_weather_more_city.setOnClickListener(this);
        ll_vip_skin.setOnClickListener(this);
        ll_weather_alarmclock.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        questionButton.setOnClickListener(this);
        rl_user_view.setOnClickListener(this);
        associatorRecycleAdapter.setOnSelectVipProductClickListener(new AssociatorRecycleAdapter.OnSelectVipProductClickListener() {
            // Picking a card replaces the product that the pay dialog will use and allows the
            // dialog for the account-center entries.
            @Override public void onVipProductClick(int positon, VipProduct selectItem) {
                selectProduct = selectItem;
                isShowPayDialog = true;
            }
        });
        tvVipProtocol.setOnClickListener(this);
        tv_immediately_open.setOnClickListener(this);
        tv_renewals.setOnClickListener(this);
        addObserver();
    }

    /**
     * Marks that the screen left the foreground, so the next onResume can decide to refresh user
     * info.
     */
    @Override protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
        isOnStop = true;
    }

    /**
     * If AssociatorManager says the membership screen should not be shown, the activity finishes
     * at once and skips the refresh.
     */
    @Override protected void onResume() {
        super.onResume();
        if(!AssociatorManager.getInstance().isShow()){
            finish();
            LaunchManager.onTracePage(this,"page_onResume",false);
            return;
        }
        // User info is refetched only after a real stop, only if no payment success was handled
        // here, and only if PayUtils reports that the user has paid.
        if (isOnStop && !isPaySucessListener) {
            if (PayUtils.IsUserPayed()) {
                UserUtils.getUserinfo();
            }
        }
        onChangeVIPStatusView();
        // Cleared so a resume without a stop, such as after a dialog closes, does not refetch.
        isOnStop = false;
        LaunchManager.onTracePage(this,"page_onResume",false);
    }

    /**
     * 根据微信登录信息设置头像
     */
    private void setHeaderView() {

        WxLoginUserBean wxLoginUserBean = UserUtils.getWxUser();
        int defaultImage = UserUtils.getUserHeader();
        if (wxLoginUserBean != null && !TextUtils.isEmpty(wxLoginUserBean.getIconUrl())) {
            LoadeImageProxy.obtain()
                    .loadCircleImage(wxLoginUserBean.getIconUrl(), headerView, defaultImage, defaultImage);
        } else {
            headerView.setImageResource(defaultImage);
        }
    }

    /**
     * Runs on every resume: a logged-in valid VIP gets the feature chosen in serializable applied,
     * and the alarm row and its divider are shown or hidden together.
     */
    private void onChangeVIPStatusView() {
        //已登录且为有效会员时，使用会员所选功能
        if(!TextUtils.isEmpty(UserInfo.User_Phone)){
            if(UserInfo.IS_VALID_VIP()){
                AssociatorUtils.useVipSelectFunction(this, serializable);
            }
        }
        boolean isShowAlarmClock = UserUtils.isShowWeatherClock();
        if(isShowAlarmClock){
            ll_weather_alarmclock.setVisibility(View.VISIBLE);
            line7.setVisibility(View.VISIBLE);
        }else{
            ll_weather_alarmclock.setVisibility(View.GONE);
            line7.setVisibility(View.GONE);
        }
    }

    /**
     * Two separate fast-click checks run first, one per view and one global, and either can drop
     * the click.
     */
    @Override public void onClick(View v) {
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_fishing:
                Intent fishingIntent = new Intent(AssociatorActivity.this, FishingNewActivity.class);
                startActivity(fishingIntent);
                break;
            case R.id.ll_radar:
                Intent radarIntent = new Intent(AssociatorActivity.this, MinuteRainForecastActivity.class);
                startActivity(radarIntent);
                break;
            case R.id.ll_vip_skin:
                Intent widget = new Intent(AssociatorActivity.this, WidgetSkinActivity.class);
                startActivity(widget);
                UmengUtils.onEvent(MyApplication.getContextObject(), "Member_Direct_Click", "ClickOption", "个性化皮肤");
                break;
            case R.id.ll_weather_alarmclock:
                Intent weatherClockIntent = new Intent(AssociatorActivity.this, SetVoiceAlarmClockActivity.class);
                startActivity(weatherClockIntent);
                UmengUtils.onEvent(MyApplication.getContextObject(), "Member_Direct_Click", "ClickOption", "语音闹钟");
                break;
            case R.id.ll_weather_background:
                Intent grid_background_Intent = new Intent(AssociatorActivity.this, BackgroundChooseActivity.class);
                startActivity(grid_background_Intent);
                break;
            case R.id.ll_weather_more:
                Intent fortyWeather = new Intent(AssociatorActivity.this, FortyWeatherActivity.class);
                startActivity(fortyWeather);
                break;
            case R.id.ll_weather_more_city:
                Intent addForyCity = new Intent(AssociatorActivity.this, AddCityActivity.class);
                startActivity(addForyCity);
                UmengUtils.onEvent(MyApplication.getContextObject(), "Member_Direct_Click", "ClickOption", "添加40城市");
                break;
            case R.id.ll_weather_voice:

                Intent voiceHelperIntent = new Intent(AssociatorActivity.this, VoiceHelperActivity.class);
                startActivity(voiceHelperIntent);
                UmengUtils.onEvent(MyApplication.getContextObject(), "Member_Direct_Click", "ClickOption", "地方话");
                break;
            case R.id.rl_user_view:
                clickUser();
                break;
            case R.id.shareBtnLayout:
                alertDialog();
                break;
            case R.id.tvVipProtocol:
                //会员协议
                StartWebActivityUtils.startWebActivityOrdinaryUi(this, "https://www.app-maker.example/page_ashionweather/protocol/vip_protocol.html", getString(R.string.app_name), "");
                break;

            case R.id.tv_immediately_open:
                clickOpenMemberBt();
                break;
            case R.id.tv_renewals:
                openMember(R.id.tv_renewals);
                UmengUtils.onEvent(MyApplication.getContextObject(), "vip_Renewal", "UM_Channel", SystemConfigure.getInstance().getChannelName(getApplicationContext()));
                break;
        }
    }

    /**
     * A VIP whose end time is empty, or lies beyond the window checked by DateUtils.isAfter30Days,
     * sees a reminder instead of the pay flow; the end time string is parsed with the "yyyy-MM-dd
     * HH:mm:ss" pattern.
     */
    private void clickOpenMemberBt() {
        if (UserInfo.IS_VIP && (TextUtils.isEmpty(UserInfo.VIP_ENDTIMER) || DateUtils.isAfter30Days(DateUtils.parseDatePattern(UserInfo.VIP_ENDTIMER, "yyyy-MM-dd HH:mm:ss").getTime()))) {
            showVipRemind();
        } else {
            isShowPayDialog = true;
            // For the two account-center entries the first press counts as a member-page entry,
            // and the promotion click counter is raised only when
            // AssociatorPresenter.associatorPageClickisAdd() agrees.
            if (("我_会员中心".equals(location) || "负一屏_账号中心".equals(location))
                    && !isAddJump) {
                isAddJump = true;
                jumpMember = AssociatorEvent.getIntoAssociatorNum(true);
                LogUtil.i("会员界面 点击了底部立即开通按钮 进入会员中心界面需要+1");
                if (AssociatorPresenter.associatorPageClickisAdd()) {
                    AssociatorPagePromotionRecomderBean data = AssociatorPagePromotionRecomder.getInstance().getRecomderBean();
                    data.setClick(data.getClick() + 1);
                    AssociatorPagePromotionRecomder.getInstance().save(data);
                }
            }
            openMember(R.id.tv_immediately_open);
        }
    }

    /**
     * The left button carries the continue text and reopens the pay flow through openMember; the
     * right button cancels the dialog.
     */
    private void showVipRemind() {
        FirstTypeDialog firstTypeDialog = new FirstTypeDialog(this);
        firstTypeDialog.setViewData(getResources().getString(R.string.vip_remind), getResources().getString(R.string.remind_content), getResources().getString(R.string.continue_buy), "", getResources().getString(R.string.cancel));
        firstTypeDialog.setRightListener(new FirstTypeDialog.OnClickRightListener() {
            @Override public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                firstTypeDialog.cancel();
            }

            @Override
            public void onClick(View rightBtn, String content) {
            }
        });
        firstTypeDialog.setLeftListener(new FirstTypeDialog.OnClickLeftListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                openMember(R.id.tv_immediately_open);
            }
        });
        firstTypeDialog.show();

    }

    /**
     * 未登录时去登录，已登录则进入个人信息
     */
    private void clickUser() {
        if (TextUtils.isEmpty(UserInfo.User_Phone)) {
            clickToLogin = true;
            openMember(R.id.rl_user_view);
            UmengUtils.onEvent(MyApplication.getContextObject(), "Login_vip", "UM_Channel", SystemConfigure.getInstance().getChannelName(getApplicationContext()));
        } else {
            PersonalInformationActivity.StartPersonalInformationActivity(
                    AssociatorActivity.this);
        }
    }

    /**
     * 根据登录状态设置用户信息
     *
     * @param showPayDialog
     */
    @Override
    public void setUserMessage(boolean showPayDialog) {
        if (!TextUtils.isEmpty(UserInfo.User_Phone)) {
            //用户登录状态
            iv_modify_nickname.setVisibility(View.VISIBLE);
            tv_name.setText(UserUtils.getShowUserName(UserInfo.User_Name));
            setHeaderView();
            setVipHintText();
        } else {
            iv_modify_nickname.setVisibility(View.GONE);
            tv_name.setText(R.string.login);
            tv_vip.setText(R.string.immediately_opened_membership_enjoy_preferential);
            tv_vip.setCompoundDrawables(null, null, null, null);
            tv_vip.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            headerView.setImageResource(UserUtils.getUserHeader());
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tv_vip);
            if (com.lu.AppConstant.StaticVairable.isVipLogOut) {
                tv_immediately_open.setText(R.string.member_login);
            } else {
                tv_immediately_open.setText(R.string.immediately_opened_membership);
            }
            tv_immediately_open.setVisibility(View.VISIBLE);
            ll_open_member.setVisibility(View.VISIBLE);
            tv_renewals.setVisibility(View.GONE);
        }
        // A login started from the user row returns here without a pay dialog, and the flag is
        // cleared so only that one call is skipped.
        if (clickToLogin) {
            clickToLogin = false;
            return;
        }
        // The pay dialog appears only for a logged-in user who is not a valid VIP, when the caller
        // asks for it, and outside the two account-center entries.
        if (!TextUtils.isEmpty(UserInfo.User_Phone)
                && !UserInfo.IS_VALID_VIP()
                && showPayDialog
                && !"我_会员中心".equals(location)
                && !"负一屏_账号中心".equals(location)) {
            showDialog();
        }
    }

    /**
     * Login receives location and serializable so it can carry them through; the auto flag
     * additionally records that the single auto-login attempt has been used.
     */
    private void openLoginActivity(boolean isAutoLogin) {
        LoginUtils.toLoginFromAssociatorActivity(this, this,
                                                 location,
                                                 serializable);
        UmengUtils.onEvent(MyApplication.getContextObject(), "Login_account_vip", "UM_Channel",
                           SystemConfigure.getInstance().getChannelName(getApplicationContext()));
        if (isAutoLogin) {
            SharedPreferenceUtils.saveLong(MyApplication.getContextObject(),
                                           AppConstant.Constant.AUTO_LOGIN_NUM, 1L);
        }
    }

    /**
     * The "AUTO_LOGIN" local parameter must equal "on" exactly; a null parameter yields false
     * because equals is called on the literal.
     */
    private boolean isAutoLogin() {
        return !isLoginOut && "on".equals(ParamUtils.getParamLocal(BaseApplication.getContext(),
                                                                   "AUTO_LOGIN"));
    }

    /**
     * Vip_Status 1 shows the active state and 2 the expired state; 0 and any other value fall back
     * to the not-a-member state.
     */
    private void setVipHintText() {
        int vipStatus = UserInfo.Vip_Status;
        switch (vipStatus) {
            case 0:
                setNoViPStatus();
                break;
            case 1:
                setVipStatus();
                break;
            case 2:
                setVipExpiredStatus();
                break;
            default:
                setNoViPStatus();
                break;
        }
    }

    /**
     * Expired members get the expiry icon, renewal texts and a visible renewal button, and
     * isrenewals is set for event logging.
     */
    private void setVipExpiredStatus() {
        Drawable drawable = getResources().getDrawable(R.drawable.vip_out_time);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_vip.setText(R.string.vip_end);
        tv_opend_member_describe.setText(R.string.vip_renew_fee);
        tv_vip.setCompoundDrawables(drawable, null, null, null);
        tv_vip.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_AA, tv_vip);
        tv_immediately_open.setVisibility(View.VISIBLE);
        tv_immediately_open.setText(R.string.renewals);
        ll_open_member.setVisibility(View.VISIBLE);
        tv_renewals.setVisibility(View.GONE);
        isrenewals = true;
    }

    /**
     * Builds "member_at + end time + expire" from string resources; an empty end time blanks the
     * label but keeps the icon. Button and row visibility are left as they were.
     */
    private void setVipStatus() {
        Drawable drawable = getResources().getDrawable(R.drawable.vip);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getString(R.string.member_at));
        tv_opend_member_describe.setText(R.string.vip_renew_fee);
        stringBuffer.append(com.lu.ashionweather.utils.Utils.getVipEndTimer()).append(getString(R.string.expire));
        tv_vip.setText(stringBuffer.toString());
        tv_vip.setCompoundDrawables(drawable, null, null, null);
        tv_vip.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_AA, tv_vip);
        isrenewals = true;
        tv_immediately_open.setText(R.string.renewals);
        if (com.lu.ashionweather.utils.Utils.getVipEndTimer().isEmpty()) {
            tv_vip.setText("");
        }
    }

    /**
     * Non-members get bold text without an icon and the open-membership button; isrenewals is not
     * cleared here.
     */
    private void setNoViPStatus() {
        tv_vip.setText(R.string.no_open_member);
        tv_opend_member_describe.setText(R.string.opened_membership);
        tv_vip.setCompoundDrawables(null, null, null, null);
        tv_vip.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tv_vip);
        tv_immediately_open.setVisibility(View.VISIBLE);
        tv_immediately_open.setText(R.string.immediatelyopen);
        ll_open_member.setVisibility(View.VISIBLE);
        tv_renewals.setVisibility(View.GONE);
    }

    /**
     * 发送会员状态变化事件，刷新天气界面
     *
     * @param context
     */
    public static void sendBroadCastForChangeWeather(Context context) {
        LiveEventBus.get("KEY_VIP_STATSU")
                .post("VIP_CHANGE");
    }


    /**
     * With no phone this always goes to login; with a phone it tries the pay dialog and logs
     * either a renewal or a purchase event depending on isrenewals.
     */
    private void openMember(int type) {

        if (TextUtils.isEmpty(UserInfo.User_Phone)) {
            openLoginActivity(false);
        } else {
            showDialog();
            if (isrenewals) {
                UmengUtils.onEvent(MyApplication.getContextObject(), "vip_Renewal", "UM_Channel", SystemConfigure.getInstance().getChannelName(getApplicationContext()));
            } else {
                UmengUtils.onEvent(MyApplication.getContextObject(), "payvip", "UM_Channel", SystemConfigure.getInstance().getChannelName(getApplicationContext()));
            }
        }
    }

    /**
     * 控制当前界面的支付dialog，是否显示
     */
    private void checkLoginIsShowPayDialog() {
        if (!TextUtils.isEmpty(UserInfo.User_Phone)
                && !UserInfo.IS_VALID_VIP()) {
            if ("我_会员中心".equals(location)
                    || "负一屏_账号中心".equals(location)) {
                if (isShowPayDialog) {
                    showDialog();
                }
            } else {
                showDialog();
            }
        }
    }

    /**
     * 显示Dialog
     */
    private void showDialog() {
        if (!NetworkUtils.isNetworkConnected(MyApplication.getContextObject())) {
            Toast.makeText(this, getString(R.string.net_error), android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        /**
         * 防止连续点击创建多个pay dialog
         */
        if (selectProduct != null
                && (payDialog == null || !payDialog.isShowing())) {
            OnPaySucessListener onPaySucessListener = new OnPaySucessListener() {
                @Override
                public void onPaySucess() {
                    LogUtil.i("会员 支付宝支付成功回调");
                    //支付宝 .交易成功
                    paySuccess();
                }

                @Override
                public void onPayError(String msg) {
                    Toast.makeText(MyApplication.getContextObject(), msg, android.widget.Toast.LENGTH_SHORT)
                            .show();
                }
            };
            // The goods are kept in tempGoods so paySuccess can record exactly what was offered,
            // even if the selection changes later.
            tempGoods = getGoodsBean();
            payDialog = new PayDialog(this);
            // The user id is turned into a string by concatenation, so a null id would become
            // "null".
            payDialog.initPayData(tempGoods, onPaySucessListener, UserInfo.User_Id + "",
                                  AppConstant.Constant.WX_App_key_Id,
                                  this.getPackageName());
            payDialog.setAgreementDialogClick(new PayDialog.AgreementDialogClick() {
                @Override public void onMemberServiceAgreementClick(View v) {
                    StartWebActivityUtils.startWebActivityOrdinaryUi(AssociatorActivity.this,
                                                                     "https://www.app-maker.example/page_ashionweather/protocol/vip_protocol.html",
                                                                     AssociatorActivity.this.getString(
                                                                             R.string.app_name),
                                                                     "");
                }
            });
            payDialog.show();
        }
    }

    /**
     * Called from the pay dialog's success callback; it marks success first so onResume will not
     * refetch user info, then shows the success screen, refreshes and records the purchase, and
     * applies the chosen feature.
     */
    @Override
    public void paySuccess() {
        isPaySucessListener = true;
        String vipPromotionDes = presenter.getVipPromotionDes();
        // Status 2 means the user was expired before paying, so the purchase is logged as a repeat
        // purchase with the product name.
        if(UserInfo.Vip_Status == 2){
            if(selectProduct != null){
                UmengUtils.onEvent(BaseApplication.getContext(),"MemberAgain","Product",selectProduct.getVipName());
            }
        }
        PaySuccessActivity.showPaySucessDialog(getApplicationContext(),
                location, vipPromotionDes,jumpMember);
        UserUtils.PaySuccessGetUserInfo();
        if (tempGoods != null) {
            com.lu.pay.Utils.addPaySuccess(MyApplication.getContextObject(), UserInfo.User_Id + "",
                                tempGoods.getGoodId(),
                                tempGoods.getGoodsPrice());
        }

        SynthesizerManager.getInstance().recoverLastRewardAdVoiceForAppConfig(getApplication());

        AssociatorUtils.useVipSelectFunction(this, serializable);
        // The stored dialog type defaults to "top"; only "bottom" is logged as the variant with a
        // selection button.
        String payDialogType = SharedPreferenceUtils_Pref.getString(BaseApplication.getContext(), "PAY_DIALOG_AGREEMENT_TYPE", "top");
        boolean isBottomAgreement = "bottom".equals(payDialogType);
        UmengUtils.onEvent(getApplicationContext(),"Member_Popup_PaymentSuccessful","Type",isBottomAgreement ? "有选择按钮" : "无选择按钮" );
    }

    /**
     * Starts from the base price and name "type_ashion_weather-vipName"; a positive whole-number
     * promotion price replaces it, and a channel name starting with "_test" forces "0.01". For a
     * base price "30" with promotion "18" the goods cost 18; with promotion "0" or "" they cost
     * 30.
     */
    private Goods getGoodsBean() {
        Goods goods = new Goods(selectProduct.getVipPrice(), getString(R.string.type_ashion_weather) + "-" + selectProduct.getVipName(), selectProduct.getVipDecr(), selectProduct.getVipId());
        if (isUseVipProPrice(selectProduct.getVipProPrice())) {
            goods.setGoodsPrice(selectProduct.getVipProPrice());
        }
        //判断是否是测试服，如果测试则金额设置为0.01元
        if (SystemConfigure.getInstance().getChannelName(this).startsWith("_test")) {
            goods.setGoodsPrice("0.01");
        }
        return goods;
    }

    /**
     * Only a string that parses as an int greater than zero counts; a value such as "12.5" throws
     * during parsing and is treated as false, so the base price stays.
     */
    private boolean isUseVipProPrice(String vipProific) {
        try {
            if (!TextUtils.isEmpty(vipProific) && Integer.parseInt(vipProific) > 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * A null list means the load failed, so the current list and selection are kept and a retry
     * toast is shown.
     */
    @Override
    public void setVipProductMessage(List<VipProduct> vipProducts_new, boolean showDialog) {
        if (vipProducts_new == null) {
            ToastShow.showToast(this, getString(R.string.net_error_try));
            return;
        }
        if (vipProducts == null) {
            vipProducts = new ArrayList<>();
        }
        vipProducts.clear();
        vipProducts.addAll(vipProducts_new);
        // Sorts ascending by vipLev; levels 3, 1, 2 become 1, 2, 3 and the level-1 product is
        // preselected below. Equal levels keep their order, since Collections.sort is stable.
        Collections.sort(vipProducts, new Comparator<VipProduct>() {
            @Override public int compare(VipProduct o, VipProduct t1) {
                if (o.getVipLev() > t1.getVipLev()) {
                    return 1;
                } else if (o.getVipLev() < t1.getVipLev()) {
                    return -1;
                }
                return 0;
            }
        });
        // An empty list leaves selectProduct unchanged, whether that is null or the earlier
        // choice.
        if (vipProducts.size() > 0) {
            selectProduct = vipProducts.get(0);
        }
        associatorRecycleAdapter.setVipProductArrayList(vipProducts, showDialog);
        associatorRecycleAdapter.notifyDataSetChanged();
    }

    /**
     * Drops the selection and closes the alert and loading dialogs before the activity is
     * destroyed.
     */
    @Override protected void onDestroy() {
        selectProduct = null;
        this.locationAd = "";
        if (dialogAlert != null) {
            dialogAlert.cancelAlert();
            dialogAlert = null;
        }
        if (customLoadingDialog != null) {
            customLoadingDialog.dismissLoading();
            customLoadingDialog = null;
        }
        super.onDestroy();
    }

    /**
     * The help text gets a different contact suffix on that one device channel than on all other
     * channels.
     */
    private void alertDialog() {
        NeedScrollViewDialog dialog = new NeedScrollViewDialog(this);
        String message = getString(R.string.member_reminder);
        if(DeviceUtil.isChannel(BaseApplication.getContext(),"huawei")){
            message += getString(R.string.contact_us_qq);
        }else{
            message += getString(R.string.contact_us);
        }

        dialog.setTextString(getString(R.string.permission_location_title),
                             message,
                             getString(R.string.label_know),
                             null);
        dialog.show();

        UmengUtils.onEvent(MyApplication.getContextObject(), "Me_Member_Help");
    }

    @Override protected void setStatusBarColor() {
        StatusBarUtil.setTransparentOfImage(this);
    }

    @Override public void onBackPressed() {

        // When the flag asks for it, the main screen is started with "isFromSetFragment" before
        // this screen finishes, and the flag is cleared so this happens once.
        if (AppConstant.StaticVariable.isCreateMainActivity) {
            AppConstant.StaticVariable.isCreateMainActivity = false;
            Intent mainActivity = new Intent(this, MainActivity.class);
            mainActivity.putExtra("isFromSetFragment", true);
            startActivity(mainActivity);
        }
        super.onBackPressed();
    }

    /**
     * The loading dialog is created once and reused; back is allowed to close it.
     */
    @Override public void showLoading() {
        if (customLoadingDialog == null) {
            customLoadingDialog = new CustomLoadingDialog(this);
        }
        customLoadingDialog.setCanBack(true);
        customLoadingDialog.setInterceptKeyBack(false);
        customLoadingDialog.showLoading();
    }

    @Override public void dismissLoading() {
        if (customLoadingDialog != null) {
            customLoadingDialog.dismissLoading();
        }
    }

    /**
     * Touches outside are disabled, so only the center button closes the flow; that button calls
     * setUserMessage(true), which may then show the pay dialog.
     */
    @Override public void showVipPromotionDialog(String promotionDes) {
        FirstTypeDialog firstTypeDialog = new FirstTypeDialog(this,
                                                              R.style.custom_share_dialog_style);
        firstTypeDialog.setTitleHeight(DeviceUtil.dip2px(32));

        firstTypeDialog.setCanceledOnTouchOutside(false);
        firstTypeDialog.setViewData(" ", promotionDes,
                                    null,
                                    getResources().getString(R.string.dialog_btn_i_know), null);

        firstTypeDialog.setCenterListener(view -> {
            setUserMessage(true);
        });
        firstTypeDialog.show();
        UmengUtils.onEvent(BaseApplication.getContext(), "Member_PreferentialPopup_Show");
    }

    @Override public void initData() {

    }

    @Override public void initAd() {

    }

    @Override public String getPageName() {
        return "会员中心";
    }

    /**
     * Both observers are tied to this activity's lifecycle: a true back-key event finishes the
     * screen, and a login-success event rechecks whether to show the pay dialog.
     */
    private void addObserver() {
        LiveEventBus.get(AppConstant.Constant.KEYCODE_BACK, Boolean.class).observe(this,
                                                                                   new Observer<Boolean>() {
                                                                                       @Override
                                                                                       public void onChanged(
                                                                                               Boolean aBoolean) {
                                                                                           if (aBoolean) {
                                                                                               finish();
                                                                                           }
                                                                                       }
                                                                                   });
        LiveEventBus.get("UM_LOGIN_SUCCESS", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                checkLoginIsShowPayDialog();
            }
        });
    }

    /**
     * Each lifecycle hook records a trace point before calling the superclass.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);
    }

    @Override protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        super.onStart();
    }
}
