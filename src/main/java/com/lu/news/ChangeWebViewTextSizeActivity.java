/*
 * Lets the user preview news text sizes. On start it reads the saved "uc_text_mode" preference,
 * defaulting to "large", and resizes the sample text to match. Each type ModifyTextSizeView
 * reports reapplies the same mapping. The cancel button and back both hide the root view before
 * the activity closes.
 */
package com.lu.news;

import android.view.View;
import android.widget.TextView;

import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.news.view.ModifyTextSizeView;

public class ChangeWebViewTextSizeActivity extends BaseActivity {
    private ModifyTextSizeView modifyTextSizeView;
    private TextView setTextSizeTitle;
    private TextView describe;
    private TextView tv_cancel;
    private View rootView;

    @Override
    public void initAd() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        rootView = findViewById(R.id.rl_change_textsize_root);
        modifyTextSizeView = (ModifyTextSizeView) findViewById(R.id.modify_text_size);
        setTextSizeTitle = (TextView) findViewById(R.id.tv_set_text_title);
        setTextSizeTitle.setText(getString(R.string.tv_font_size_title));
        describe = (TextView) findViewById(R.id.tv_describe);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        // With no saved preference, "large" is used, which gives a 20sp sample.
        changeTextSize(SharedPreferenceUtils.getString(getApplicationContext(), "uc_text_mode", "large"));
        // In this class hierarchy updateReadMode only delegates to the superclass.
        updateReadMode();
    }

    @Override
    public void initListener() {
        modifyTextSizeView.setOnTextSizeChangListener(new ModifyTextSizeView.OnTextSizeChangListener() {
            @Override
            public void onTextSizeChangListener(String textSizeType) {
                changeTextSize(textSizeType);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hindView();
            }
        });
    }

    /**
     * 改变字体大小
     */
    private void changeTextSize(String textSizeType) {
        // setTextSize(float) uses sp units. The mapping is "max"→24, "large"→20, "middle"→17; any
        // other string, including null, gives 15.
        if ("max".equals(textSizeType)) {
            describe.setTextSize(24);
        } else if ("large".equals(textSizeType)) {
            describe.setTextSize(20);
        } else if ("middle".equals(textSizeType)) {
            describe.setTextSize(17);
        } else {
            describe.setTextSize(15);
        }
    }

    @Override
    public void onBackPressed() {
        // The root is hidden before the superclass finishes the activity, the same as the cancel
        // path.
        rootView.setVisibility(View.GONE);
        super.onBackPressed();
    }

    /**
     * Shared by the cancel button: hides the root, then finishes.
     */
    private void hindView() {
        rootView.setVisibility(View.GONE);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_set_textsize;
    }

    /**
     * 获取页面名称
     */
    @Override
    public String getPageName() {
        return "新闻字体设置页面";
    }
}
