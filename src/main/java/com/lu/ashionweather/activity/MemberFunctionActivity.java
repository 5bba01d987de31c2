/*
 * Shows the member-functions screen with a dark title bar and one settings row that opens the
 * payment manager; a back button closes the screen.
 */
package com.lu.ashionweather.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.recommendapp.view.SettingItem;

public class MemberFunctionActivity extends BaseActivity {
    SettingItem payment_manager;

    @Override
    public void initView() {
        setContentView(R.layout.activity_member_function);
        findViewById(R.id.ll_title).setBackgroundColor(getResources().getColor(R.color.color_333333));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.member_function);
        // Kept as a field because initListener attaches its click handler later, so initView must
        // run before initListener.
        payment_manager = ((SettingItem) findViewById(R.id.si_payment_manager));

    }

    @Override
    public void initData() {

    }

    @Override
    public String getPageName() {
        return "会员功能";
    }

    @Override
    public void initListener() {
        payment_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps that FastClickUtil reports as a fast double click are dropped, so
                // a quick double tap does not start two payment screens.
                if (FastClickUtil.isFastDoubleClick(view)) return;
                startActivity(new Intent(MemberFunctionActivity.this, PaymentManagerActivtiy.class));
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtil.isFastDoubleClick(view)) return;
                onBackPressed();
            }
        });
    }

    @Override
    public void initAd() {

    }
}
