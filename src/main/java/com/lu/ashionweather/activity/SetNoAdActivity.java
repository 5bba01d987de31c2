/*
 * Shows the ad-free service page, where the user can watch a reward video or buy a membership.
 * initData reads the launch source and records in shared preferences that the page was opened;
 * isShowNoAdView combines that record with non-member status and the remote param HOME_SHOW_NOAD.
 * When the weather-part ads are not yet hidden for good, back shows a thank-you letter and
 * broadcasts an ad-hide event instead of closing. The static startActivity launches the page and
 * logs its source to Umeng, and updateReadMode recolors the cards and background for the day,
 * night and product modes.
 */
package com.lu.ashionweather.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.R;
import com.lu.ashionweather.ads.AdUtils;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.presenter.SetNoAdPresenter;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.utils.SharedPreferenceUtils_Pref;

public class SetNoAdActivity extends BaseActivity implements View.OnClickListener {

    private TextView noMoneyNoAd;
    private TextView vipFav;
    private View viewLayer;
    private View rootView;
    /**
     * Stays true until the user taps reward video or buy VIP; only while it is true does a back
     * press log the thank-you-letter event.
     */
    private boolean backIsAdUm = true;

    /**
     * Launch-source keys that startActivity maps to Umeng position labels; any other key is logged
     * with an empty position.
     */
    public static final String FEEDBACK="FEEDBACK"; //联系我们
    public static final String WEATHER_HOME="WEATHER_HOME"; //天气界面
     public static final String SHORTCUT="SHORTCUT"; //快捷键
    private View vipLayout;
    private View noAdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_setnoad);
        rootView = findViewById(R.id.rl_root);
        viewLayer = findViewById(R.id.viewLayer);
        View mTopLayout = findViewById(R.id.topLayout);
        // A fully transparent color (alpha 00), so the page background shows through the top bar
        // and its divider line.
        mTopLayout.setBackgroundColor(Color.parseColor("#00000000"));
        mTopLayout.findViewById(R.id.lineView).setBackgroundColor(Color.parseColor("#00000000"));
        TextView tvNewsTitle = mTopLayout.findViewById(R.id.tvNewsTitle);
        tvNewsTitle.setText(getResources().getString(R.string.no_ad_service));
        tvNewsTitle.setTextColor(Color.parseColor("#333333"));
        ImageButton btnBack = mTopLayout.findViewById(R.id.backBtn);
        btnBack.setImageResource(R.drawable.pic_btn_back_news);
        noMoneyNoAd = findViewById(R.id.tv_title_ad);
        vipFav = findViewById(R.id.tv_title_vip);
        vipLayout = findViewById(R.id.ll_vip);
        noAdLayout = findViewById(R.id.ll_bottom_ad);

        // Treated as fullscreen below KitKat (API 19) as well, so the status-bar margin is added
        // only on API 19 and later when not fullscreen; the cast requires a RelativeLayout parent.
        boolean showFullScreen = StatusBarUtil.isFullScreen(this) || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
        if (!showFullScreen) {
            //透明状态栏获取置顶高度
            RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) mTopLayout.getLayoutParams();
            localLayoutParams.topMargin = Utils.getStatusBarHeight(SetNoAdActivity.this);
            mTopLayout.setLayoutParams(localLayoutParams);
        }
        updateReadMode();
        // The membership card is hidden when the member manager says not to show it, leaving only
        // the reward-ad option.
        if(!AssociatorManager.getInstance().isShow()){
            vipLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.setTransparentOfImage(this, false);
    }

    @Override
    public void initAd() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.tv_buy_vip).setOnClickListener(this);
        findViewById(R.id.tv_reward_ad).setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return "免广告服务界面";

    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.tv_reward_ad:
                loadRewardAd();
                break;
            case R.id.tv_buy_vip:
                buyVIP();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns without finishing while the letter is shown, so the page closes only once
        // weather-part ads are hidden for good.
        if(showLetterThanks()){
            return;
        }
        if(backIsAdUm)
            UmengUtils.onEvent(getApplicationContext(),"Ad_free_InterfaceButtons",
                    "Click", "显示感谢信");
        super.onBackPressed();
    }

    /***
     *  显示感谢信
     * @return true 已显示感谢信
     */
    private boolean showLetterThanks() {
        // While weather-part ads are not hidden for good, shows the letter with the launch source
        // and broadcasts WEATHERTOP_SIDETOP_AD_HIDE on the KEY_AD_STATUS channel.
        if(!AdUtils.isForeverHideWeatherPartAd()){
            SetNoAdPresenter.showLetterThanks(SetNoAdActivity.this,from);
            LiveEventBus.get("KEY_AD_STATUS").broadcast("WEATHERTOP_SIDETOP_AD_HIDE");
            return true;
        }
       return false;
    }

    /***
     *  显示激励视频广告，并进行友盟统计
     */
    private void loadRewardAd() {
        // Cleared so a later back press does not log the thank-you-letter event as well.
        backIsAdUm =false;
        SetNoAdPresenter.loadAd(SetNoAdActivity.this);
        UmengUtils.onEvent(getApplicationContext(),"Ad_free_InterfaceButtons",
                "Click", "看激励视频");
    }

    /***
     * 购买会员并进行友盟统计
     */
    private void buyVIP() {
        // Same as the reward path: the later back-press event is suppressed.
        backIsAdUm =false;
        SetNoAdPresenter.buyVIP(SetNoAdActivity.this);
        UmengUtils.onEvent(getApplicationContext(),"Ad_free_InterfaceButtons",
                "Click", "购买会员");
    }

    private static final String FROM = "FROM";
    private String from;
    /**
     * Puts the source into the intent, starts the page, and logs the mapped position only for a
     * non-empty source; for example, WEATHER_HOME is logged as "天气界面". Any exception, including
     * from startActivity, is swallowed.
     */
    public static void startActivity(Context context ,String from){
        try {
            Intent intent =new Intent(context,SetNoAdActivity.class);
            intent.putExtra(FROM,from);
            context.startActivity(intent);
            if (!TextUtils.isEmpty(from)) {
                String position = "";
                if (FEEDBACK.equals(from)) {
                    position = "联系我们";
                } else if (WEATHER_HOME.equals(from)) {
                    position = "天气界面";
                }else if (SHORTCUT.equals(from)) {
                    position = "快捷键";
                }
                UmengUtils.onEvent(BaseApplication.getContext(), "Ad_free_OpenTimes", "Position",
                        position);
            }
        }catch (Exception e){
        }
    }

    /**
     * Preference key set on every entry and read by isIntoSetNoAd.
     */
    private static final String INTO_SET_NOAD_ACTIVITY = "INTO_SET_NOAD_ACTIVITY";
    @Override
    public void initData() {
        Intent intent=getIntent();
        if(intent!=null) {
            // Kept for showLetterThanks, which passes it to the presenter.
            from=intent.getStringExtra(FROM);
        }
        SharedPreferenceUtils_Pref.saveBoolean(BaseApplication.getContext(), INTO_SET_NOAD_ACTIVITY, true);// 进入过
    }

    /***
     *  是否进入过免广告服务界面
     */
    public static boolean isIntoSetNoAd() {
       return SharedPreferenceUtils_Pref.getBoolean(BaseApplication.getContext(), INTO_SET_NOAD_ACTIVITY, false);
    }

    /***
     *  非会员、进入过免广告服务界面且参数 HOME_SHOW_NOAD 为 on
     */
    public static boolean isShowNoAdView() {
       // All three must hold; for example, a member (Vip_Status 1) gets false whatever the
       // preference or param say.
       return UserInfo.Vip_Status !=1&&isIntoSetNoAd() && "on".equals(ParamUtils.getParamLocal(BaseApplication.getContext(),"HOME_SHOW_NOAD"));
    }

    @Override
    public void updateReadMode() {
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        int noAdLayoutBg;
        // Paints both card backgrounds one fill color per mode and sets matching text and page
        // colors; any other mode leaves them unchanged. Each background must be a
        // GradientDrawable, and mutate() gives this view its own copy, so other views sharing the
        // drawable keep their color.
        switch (ReadModeManager.readModeType) {
            case DAY:
                noAdLayoutBg = Color.parseColor("#ffffff");
                GradientDrawable gradientDrawable = (GradientDrawable) vipLayout.getBackground();
                gradientDrawable.mutate();
                gradientDrawable.setColor(noAdLayoutBg);

                GradientDrawable gradientDrawableNoAdLayout = (GradientDrawable) noAdLayout.getBackground();
                gradientDrawableNoAdLayout.mutate();
                gradientDrawableNoAdLayout.setColor(noAdLayoutBg);
                ReadModeUtils.setTextColor(R.color.color_333333, noMoneyNoAd, vipFav);
                // Day mode sets a literal page color, while night and product modes use color
                // resources.
                rootView.setBackgroundColor(Color.parseColor("#f4f5f6"));
                break;
            case NIGHT:
                noAdLayoutBg = Color.parseColor("#4a4a4a");
                GradientDrawable gradientDrawableN = (GradientDrawable) vipLayout.getBackground();
                gradientDrawableN.mutate();
                gradientDrawableN.setColor(noAdLayoutBg);

                GradientDrawable gradientDrawableNoAdLayoutN = (GradientDrawable) noAdLayout.getBackground();
                gradientDrawableNoAdLayoutN.mutate();
                gradientDrawableNoAdLayoutN.setColor(noAdLayoutBg);
                ReadModeUtils.setTextColor(R.color.color_e0e0e0, noMoneyNoAd, vipFav);
                rootView.setBackgroundResource(R.color.color_585858);
                break;
            case PRODUCT:
                noAdLayoutBg = Color.parseColor("#d3e4d3");
                GradientDrawable gradientDrawableC = (GradientDrawable) vipLayout.getBackground();
                gradientDrawableC.mutate();
                gradientDrawableC.setColor(noAdLayoutBg);

                GradientDrawable gradientDrawableNoAdLayoutC = (GradientDrawable) noAdLayout.getBackground();
                gradientDrawableNoAdLayoutC.mutate();
                gradientDrawableNoAdLayoutC.setColor(noAdLayoutBg);
                ReadModeUtils.setTextColor(R.color.color_323a24, noMoneyNoAd, vipFav);
                rootView.setBackgroundResource(R.color.color_c1d0a6);
                break;
        }
    }
}
