/*
 * Shows two OAID values side by side and whether they match. The first is read from shared
 * preferences under the key "oa_id", and the second is fetched asynchronously through
 * SensitiveDataUtil. onCreate binds the three text views before calling setOaid, which fills the
 * stored value at once and fills the other two views only when the listener fires.
 */
package com.lu.figerflyads.test;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lu.base.BaseApplication;
import com.lu.feedback.util.StatusBarUtil;
import com.lu.figerflyads.R;
import com.lu.oaid.SensitiveDataUtil;
import com.lu.utils.SharedPreferenceUtils_Pref;

public class TestOaidActivity extends FragmentActivity {
    TextView tvSelf;
    TextView tvSDK;
    TextView tvEquals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_oaid);
        StatusBarUtil.setColor(this, Color.parseColor("#333333"));
        TextView textView = (TextView) findViewById(R.id.tvNewsTitle);
        textView.setText("OAID测试");
        tvSDK = (TextView) findViewById(R.id.tv_oaid_sdk);
        tvSelf = (TextView) findViewById(R.id.tv_oaid_self);
        tvEquals = (TextView) findViewById(R.id.tv_oaid_equals);
        setOaid();
    }

    private void setOaid() {
        // When nothing is stored under "oa_id", the default text is shown, and that same default
        // is what the fetched value is later compared against.
        final String sdkOaid = SharedPreferenceUtils_Pref.getString(BaseApplication.getContext(), "oa_id", "-sdk--sp没有oaid----");
        tvSDK.setText(sdkOaid);
        SensitiveDataUtil sensitiveDataUtil = new SensitiveDataUtil();
        sensitiveDataUtil.getOaid(BaseApplication.getContext(), new SensitiveDataUtil.OnOaidGetterListener() {
            @Override
            public void onOAIDGetComplete(String oaid, boolean success) {
                // A null or empty fetched value is reported as not matching without any
                // comparison. The success flag is never read, so a failed fetch that still returns
                // text is treated like a successful one.
                if (TextUtils.isEmpty(oaid)) {
                    tvSelf.setText("-self--获取oaid值为空----");
                    tvEquals.setText("不相同");
                } else {
                    tvSelf.setText(oaid);
                    if (oaid.equals(sdkOaid)) {
                        tvEquals.setText("相同");
                    } else {
                        tvEquals.setText("不相同");
                    }
                }
            }
        });
    }


}
