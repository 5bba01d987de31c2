/*
 * Serves as a menu of test screens. It makes itself the click listener for seventeen buttons in
 * activity_test. In apps whose package name lacks "weather" it hides three of them. Each click
 * opens the matching test activity or the log-file share flow. Button setup happens once in
 * onCreate, and all routing happens in onClick, which lets TestBaseActivity see the click before
 * its own dispatch.
 */
package com.lu.figerflyads.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lu.activity.ShareLogFileActivity;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.R;

/**
 * Passes itself to setOnClickListener, so its inherited type must be a View.OnClickListener; the
 * onClick override below is where those events arrive.
 */
public class TestActivity extends TestBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buttons are looked up after super.onCreate because findViewById finds nothing until
        // a content view holding them is set.
        initListener();
        // This is a substring test on the running package name. For example, "com.x.weather.app"
        // keeps all buttons, while "com.x.news" hides the weather top ad, VIP and push buttons.
        // Hidden buttons still get a listener from initListener but cannot be clicked while GONE.
        if(!BaseApplication.getContext().getPackageName().contains("weather")){
            findViewById(R.id.bt_weatherTopad).setVisibility(View.GONE);
            findViewById(R.id.bt_vip_show_gone).setVisibility(View.GONE);
            findViewById(R.id.bt_push).setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    /**
     * Every button registered here has a branch in onClick, so a button added to the layout needs
     * a line here and a branch there.
     */
    private void initListener() {
        findViewById(R.id.bt_log_file).setOnClickListener(this);
        findViewById(R.id.bt_gdt_test).setOnClickListener(this);
        findViewById(R.id.bt_into_mainTest).setOnClickListener(this);
        findViewById(R.id.bt_location_test).setOnClickListener(this);
        findViewById(R.id.bt_adNative).setOnClickListener(this);
        findViewById(R.id.bt_adSplash).setOnClickListener(this);
        findViewById(R.id.bt_adtablescreen).setOnClickListener(this);
        findViewById(R.id.bt_adrewardvideo).setOnClickListener(this);
        findViewById(R.id.bt_use_time).setOnClickListener(this);
        findViewById(R.id.bt_push).setOnClickListener(this);
        findViewById(R.id.bt_sdk_version).setOnClickListener(this);
        findViewById(R.id.bt_weatherTopad).setOnClickListener(this);
        findViewById(R.id.bt_news_source).setOnClickListener(this);
        findViewById(R.id.bt_vip_show_gone).setOnClickListener(this);
        findViewById(R.id.bt_toutiao_test).setOnClickListener(this);
        findViewById(R.id.bt_oaid_test).setOnClickListener(this);
        findViewById(R.id.bt_vpn_test).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the branches below then match the view id, so at
        // most one screen opens per click.
        super.onClick(v);
        if (R.id.bt_log_file == v.getId()) {
            // The log button hands off to ShareLogFileActivity's static helper instead of building
            // an intent here.
            ShareLogFileActivity.startShareFile(this);
        } else if (R.id.bt_gdt_test == v.getId()) {
            // this button has no target screen
        } else if (R.id.bt_into_mainTest == v.getId()) {
            startActivity(new Intent(this, TestAdMainActivity.class));
        } else if (R.id.bt_location_test == v.getId()) {
            startActivity(new Intent(this, TestLocationSetActivity.class));
        } else if (R.id.bt_adNative == v.getId()) {
            startActivity(new Intent(this, TestAdNativeSetActivity.class));
        } else if (R.id.bt_adSplash == v.getId()) {
            startActivity(new Intent(this, TestAdSplashSetActivity.class));
        } else if (R.id.bt_adtablescreen == v.getId()) {
            startActivity(new Intent(this, TestAdTableScreenSetActivity.class));
        } else if (R.id.bt_adrewardvideo == v.getId()) {
            startActivity(new Intent(this, TestAdRewardVideoSetActivity.class));
        } else if (R.id.bt_use_time == v.getId()) {
            startActivity(new Intent(this, TestUserUseTimeSetActivity.class));
        } else if (R.id.bt_push == v.getId()) {
            startActivity(new Intent(this, TestPushSetActivity.class));
        } else if (R.id.bt_sdk_version == v.getId()) {
            startActivity(new Intent(this, TestUseSdkVersionActivity.class));
        } else if (R.id.bt_weatherTopad == v.getId()) {
            startActivity(new Intent(this, TestWeatherTopAdSetActivity.class));
        } else if (R.id.bt_news_source == v.getId()) {
            startActivity(new Intent(this, TestNewsSetActivity.class));
        } else if (R.id.bt_vip_show_gone == v.getId()) {
            startActivity(new Intent(this, TestVipSetActivity.class));
        } else if (R.id.bt_toutiao_test == v.getId()) {
            startActivity(new Intent(this,TestAdToutiaoActivity.class));
        } else if (R.id.bt_oaid_test == v.getId()) {
            startActivity(new Intent(this,TestOaidActivity.class));
        } else if (R.id.bt_vpn_test == v.getId()) {
            startActivity(new Intent(this,TestVpnConnectedActivity.class));
        }
    }

    @Override
    protected String getShowTitle() {
        return "功能测试";
    }
}
