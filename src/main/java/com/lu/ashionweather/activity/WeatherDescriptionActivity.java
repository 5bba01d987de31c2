/*
 * Shows a single full-page illustration that explains the weather screen, under a title bar with a
 * back button. The image is decoded into a bitmap held in a field, so onDestroy can recycle it.
 * Read-mode colours for the status bar, title bar, background and overlay layer are applied once
 * the layout is set. The lifecycle overrides send trace points to LaunchManager, before the
 * superclass call for create, start, restart and stop, and after it for resume.
 */
package com.lu.ashionweather.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.efs.sdk.launch.LaunchManager;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;

public class WeatherDescriptionActivity extends BaseActivity {

    private ImageView ivAcWeatherDesc;
    private RelativeLayout rl_title;
    private LinearLayout ll_all;
    private Bitmap bitmap;
    private View viewLayer;

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_weather_description);
        TextView title = ((TextView) findViewById(R.id.tv_title));
        title.setText(R.string.weather_description);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        viewLayer = findViewById(R.id.viewLayer);
        ivAcWeatherDesc = (ImageView) findViewById(R.id.iv_acWeatherDescription);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565; //表示16位位图 565代表对应三原色占的位数
        // The bitmap is decoded here rather than set as a resource so the RGB_565 option applies
        // and the instance can be recycled later.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_description, opt);
        ivAcWeatherDesc.setImageBitmap(bitmap);
        updateReadMode();
    }

    @Override
    public void updateReadMode() {
        isStatusBarSet = true;
        StatusBarUtil.setColor(this, getResources().getColor(
                ReadModeResource.READ_MODE_STATUS_BAR_COLOR));

        ReadModeUtils.setBackgroundResource(
                ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rl_title);
        ReadModeUtils.setBackgroundResource(
                ReadModeResource.BACKGROUND_f4_00_c1, ll_all);
        // The overlay layer is made visible and tinted with the read-mode layer resource.
        viewLayer.setVisibility(View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A repeated tap that FastClickUtil treats as too quick is ignored, so the page is
                // finished only once.
                if (FastClickUtil.isFastDoubleClick(view))
                    return;
                finish();
            }
        });
    }

    @Override
    public void initAd() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixel memory when the page is destroyed; the null check covers
        // destruction before initView decoded it.
        if (bitmap != null) bitmap.recycle();
    }

    private void setBigImageView() {
    }

    @Override
    public String getPageName() {
        return "天气界面说明";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace point is recorded before the superclass runs, so it marks the start of page
        // creation.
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
        super.onResume();
        // For resume the trace comes after the superclass call, marking the point where the page
        // has resumed.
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
