/*
 * Shows a one-button dialog screen and finishes when the button is tapped, ignoring fast double
 * taps. The cancelled result set first is replaced at the end of onCreate, so the caller gets
 * RESULT_OK carrying the launch intent.
 */
package com.lu.ashionweather.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.FastClickUtil;

public class AlertActivity extends Activity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setResult(RESULT_CANCELED);

        setContentView(R.layout.widget_dialog);
        findViewById(R.id.bt_dialog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                finish();
            }
        });

        Intent intent = getIntent();
        setResult(RESULT_OK, intent);
    }
}
