/*
 * Two radio groups let a tester choose how the VIP entry is shown (online setting, show or hide)
 * and whether the pay dialog agreement goes at the top or bottom. Each choice is stored through
 * TestUtils. Both groups share one listener that maps the checked button id to a TestUtils call.
 * setVipTestDefault runs after the listeners are attached, so checking the saved choice also fires
 * the listener and writes a value back.
 */
package com.lu.figerflyads.test;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.lu.figerflyads.R;

public class TestVipSetActivity extends TestBaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup vipShowORHideTest;
    private RadioGroup payDialogAgreementType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        vipShowORHideTest = findViewById(R.id.vip_show_hide);
        vipShowORHideTest.setOnCheckedChangeListener(this);
        payDialogAgreementType = findViewById(R.id.agreement_type);
        payDialogAgreementType.setOnCheckedChangeListener(this);
        setVipTestDefault();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_vip_show;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        setVipShowOrHideTest(checkedId);
    }

    private void setVipShowOrHideTest(int checkedId) {
        if (checkedId == R.id.rb_vip_online) {
            TestUtils.setVipShowOnLine();
        } else if (checkedId == R.id.rb_vip_show) {
            TestUtils.setVipShow();
        } else if (checkedId == R.id.rb_vip_hide) {
            TestUtils.setVipHide();
        } else if (checkedId == R.id.rb_top) {
            TestUtils.savePayDialogAgreement("top");
        } else if (checkedId == R.id.rb_bottom) {
            TestUtils.savePayDialogAgreement("bottom");
        }
    }

    private void setVipTestDefault() {
        // The order sets the priority: online wins over hide, and hide wins over show. If none of
        // the three is true, no button in the first group is checked.
        if (TestUtils.vipIsShowOnLine()) {
            vipShowORHideTest.check(R.id.rb_vip_online);
        } else if (TestUtils.vipIsHide()) {
            vipShowORHideTest.check(R.id.rb_vip_hide);
        } else if (TestUtils.vipIsShow()) {
            vipShowORHideTest.check(R.id.rb_vip_show);
        }
        // Any stored value other than "bottom", including null, selects top, and through the
        // listener it then saves "top".
        if ("bottom".equals(TestUtils.getPayDialogAgreement())) {
            payDialogAgreementType.check(R.id.rb_bottom);
        } else {
            payDialogAgreementType.check(R.id.rb_top);
        }
    }

    @Override
    protected String getShowTitle() {
        return "设置会员显示或隐藏界面";
    }


}
