/*
 * Hosts the read-mode setup page and then sends the user on to add a city. The layout root is
 * handed to ReadModeGuidePage; when its into callback fires, or back is pressed, AddCityActivity
 * opens with isFromStartActivity and this screen finishes. Lifecycle overrides report trace events
 * to LaunchManager. Create, restart, start and stop report before calling super, while resume
 * reports after it.
 */
package com.lu.ashionweather.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.efs.sdk.launch.LaunchManager;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.city.AddCityActivity;
import com.lu.ashionweather.guidepage.ReadModeGuidePage;

public class GuidReadModeActivity extends BaseActivity {

    View readModeGuide;

    @Override
    public String getPageName() {
        return "阅读模式设置界面";
    }

    @Override
    public void initView() {

        setContentView(R.layout.layout_read_mode_guide);
        readModeGuide = findViewById(R.id.ll_all);

        ReadModeGuidePage readModeGuidePage = new ReadModeGuidePage(this, readModeGuide);
        readModeGuidePage.setOnClickIntoListener(new ReadModeGuidePage.OnClickIntoListener() {
            @Override
            public void onClickInto() {
                intoAddCityActivity();
                finish();
            }
        });
    }

    @Override
    public void initAd() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Only starts the next screen; each caller finishes this one itself.
     */
    private void intoAddCityActivity() {
        Intent intent = new Intent(this, AddCityActivity.class);
        intent.putExtra("isFromStartActivity", true);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // Back does the same as the into callback and does not call super.
        intoAddCityActivity();
        finish();
        //已经拦住了返回键。
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Unlike the other lifecycle traces, resume is reported after super.
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        super.onStart();
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
