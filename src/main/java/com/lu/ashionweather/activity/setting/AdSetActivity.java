/*
 * Settings screen with a single switch for personalized ads. initView reads the current setting
 * from the ad SDK and applies read mode colours and text sizes. initListener adds the switch
 * listener, which saves the choice, broadcasts it on the PERSONALIZED_CHANGE event and logs it.
 * Back and the debug-only test button go through onClick, which drops fast repeated taps.
 */
package com.lu.ashionweather.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.view.SwitchButton;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.test.TestActivity;
import com.lu.figerflyads.utils.AdSdkInit;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.ViewUtils;

public class AdSetActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_all;
    private View viewLayer;
    private RelativeLayout rlTitle;
    private LinearLayout ll_personalized;
    private TextView tv_personalized;
    private SwitchButton sb_personalized;
    private TextView tv_personalized_describe;

    @Override
    public void initView() {
        setContentView(R.layout.activity_set_ad);

        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        viewLayer = findViewById(R.id.viewLayer);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        ll_personalized = (LinearLayout) findViewById(R.id.ll_personalized);
        tv_personalized = (TextView) findViewById(R.id.tv_personalized);
        sb_personalized = (SwitchButton) findViewById(R.id.sb_personalized);
        tv_personalized_describe = (TextView) findViewById(R.id.tv_personalized_describe);

        // The first state comes from the ad SDK's stored personalization type; the change listener
        // is only added in initListener.
        sb_personalized.setChecked(AdSdkInit.isPersonalAdsType());
        updateReadMode();
        changeTextSize();
    }

    private void changeTextSize() {
        // The description and the title use different size sets from TextSizeManager.
        TextSizeManager.setTextSize_14_14_16_18(tv_personalized_describe);
        TextSizeManager.setTextSize_16_16_18_20(tv_personalized);
    }


    @Override
    public void updateReadMode() {
        // Marks the status bar as coloured by this method, which sets it from the read mode status
        // bar colour.
        isStatusBarSet = true;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rlTitle);

        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, ll_all);

        // The layer is made visible before it is tinted, so the read mode layer colour appears
        // over the page.
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, ll_personalized);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tv_personalized);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99, tv_personalized_describe);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Outside debug builds the test button keeps its layout visibility and has no click
        // listener.
        if (BaseApplication.isDebug()) {
            View testButton = findViewById(R.id.bt_test);
            testButton.setVisibility(View.VISIBLE);
            testButton.setOnClickListener(this);
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        sb_personalized.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The SDK setting is updated first, so subscribers to the posted event see the new
                // state; the statistic then records "on" or "off".
                AdSdkInit.getInstance().setAgreePrivacyStrategy(isChecked);
                LiveEventBus.get(AppConstant.Constant.PERSONALIZED_CHANGE).post(isChecked);
                UmengUtils.onEvent(getApplicationContext(),"Me_Set_ADSet_Switch", "Switch", isChecked ? "on" : "off");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one on the same view are ignored, so back
        // cannot finish twice and the test screen cannot open twice.
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.bt_test:
                startActivity(new Intent(this, TestActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public String getPageName() {
        return "广告设置页面";
    }

    @Override
    public void initAd() {

    }
}
