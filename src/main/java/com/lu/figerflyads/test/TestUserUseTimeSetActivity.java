/*
 * Lets a tester view and overwrite the use-day and use-minute values kept by TestUtils. onCreate
 * fills both fields from TestUtils, and each button writes its field's raw text back through
 * TestUtils.
 */
package com.lu.figerflyads.test;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lu.figerflyads.R;
import com.lu.utils.Toast;

public class TestUserUseTimeSetActivity extends TestBaseActivity {

    private EditText useDayEdit;
    private EditText useDayMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.bt_use_day).setOnClickListener(this);
        findViewById(R.id.bt_use_minute).setOnClickListener(this);
        useDayEdit = findViewById(R.id.et_use_day);
        // Appending an empty string turns the returned value into text for the field.
        useDayEdit.setText(TestUtils.getTestUseDay() + "");
        useDayMinute = findViewById(R.id.et_use_minute);
        useDayMinute.setText(TestUtils.getTestUseMinute(true) + "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_user_use_time;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (R.id.bt_use_day == v.getId()) {
            // The success toast is shown before saving and without checking the input. Empty or
            // non-numeric text is therefore handed to TestUtils unchanged.
            Toast.makeText(this, "修改成功", android.widget.Toast.LENGTH_SHORT).show();
            TestUtils.saveTestUseDay(useDayEdit.getText().toString());
        } else if (R.id.bt_use_minute == v.getId()) {
            Toast.makeText(this, "修改成功", android.widget.Toast.LENGTH_SHORT).show();
            TestUtils.saveTestUseMinute(useDayMinute.getText().toString());
        }
    }

    @Override
    protected String getShowTitle() {
        return "用户使用时间设置界面";
    }
}
