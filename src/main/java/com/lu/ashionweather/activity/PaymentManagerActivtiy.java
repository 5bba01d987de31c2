/*
 * Shows a payment management screen whose renewal switch starts checked each time the view is
 * built. Toggling the switch only logs the new state in debug builds, and the back button closes
 * the screen.
 */
package com.lu.ashionweather.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.view.SwitchButton;
import com.lu.base.BaseApplication;

public class PaymentManagerActivtiy extends BaseActivity {
    private SwitchButton switchButton;
    @Override
    public void initView() {
        setContentView(R.layout.activity_payment_manager);
        // The title bar colour is set here in code, not from read-mode resources.
        findViewById(R.id.ll_title).setBackgroundColor(getResources().getColor(R.color.color_333333));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.label_payment_manager);
        switchButton = (SwitchButton) findViewById(R.id.renew_switch);

        // Forced on at creation; no stored value is read, so the switch opens checked every time.
        switchButton.setChecked(true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickUtil reports as too quick are ignored before going back.
                if (FastClickUtil.isFastDoubleClick(v)) {//快速点击判断
                    return;
                }
                onBackPressed();
            }
        });

        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (BaseApplication.isDebug()) {
                    Log.e("QAZ", "-->" + isChecked);
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "支付管理";
    }

    @Override
    public void initAd() {

    }
}
