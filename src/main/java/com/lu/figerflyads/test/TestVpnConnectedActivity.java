/*
 * Stores a TestUtils flag, read back through vpnLoadAd, that the tester sets with a two-button
 * radio group and that is restored when the screen opens.
 */
package com.lu.figerflyads.test;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.lu.figerflyads.R;

public class TestVpnConnectedActivity extends TestBaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        radioGroup = findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);
        // This runs after the listener is attached, so the first check also writes the saved value
        // back through setLoadAd.
        setSelect();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_vpnconnected_loadad;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        setLoadAd(checkedId);
    }

    private void setLoadAd(int checkedId) {
        // Any checked id other than rb_load_ad stores false, including -1, which RadioGroup
        // reports when the selection is cleared.
        if (checkedId == R.id.rb_load_ad) {
            TestUtils.setVpnLoadAd(true);
        } else {
            TestUtils.setVpnLoadAd(false);
        }
    }

    private void setSelect() {
        if (TestUtils.vpnLoadAd()) {
            radioGroup.check(R.id.rb_load_ad);
        } else {
            radioGroup.check(R.id.rb_no_ad);
        }
    }

    @Override
    protected String getShowTitle() {
        return "连接vpn是否加载广告";
    }

}
