/*
 * Entry screen for drawing a lucky sign. initData asks WeatherCityDB to load the sign list,
 * creates the ShakeSignDialog and colours the status bar with the read-mode colour. initView sets
 * the fixed background and the read-mode overlay and header, and wires the back button. The shake
 * button, wired in initListener, logs an analytics event and shows the dialog.
 */
package com.lu.ashionweather.almanac.sign;

import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.almanac.sign.dialog.ShakeSignDialog;
import com.lu.ashionweather.db.WeatherCityDB;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;

public class ShakeSignActivity extends BaseActivity {
    private Button shakeButton;
    private View viewLayer;

    /**
     * Analytics event name sent when the shake button is tapped.
     */
    private static final String BURYING_POINT_CLICK_SHAKE_SIGN = "DrawLots_Button_Click";
    private ShakeSignDialog shakeSignDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shake_sign;
    }

    @Override
    public void initData() {
        WeatherCityDB cityDB = WeatherCityDB.getCityDB(MyApplication.getContextObject());
        // Called before the dialog is created and before the shake button gets its listener.
        cityDB.loadLuckSignBeanList();

        shakeSignDialog = new ShakeSignDialog(this);

        isStatusBarSet = true;
        StatusBarUtil.setColor(ShakeSignActivity.this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
    }

    @Override
    public void initView() {
        View rootLayout = findView(R.id.ll_root);

        // The background drawable is set in code and does not follow read mode; only the overlay
        // and the header below are themed.
        rootLayout.setBackground(ContextCompat.getDrawable(BaseApplication.getContext(), R.drawable.shake_sign_background));

        viewLayer = findViewById(R.id.viewLayer);
        shakeButton = (Button) findViewById(R.id.shake_btn);
        findViewById(R.id.back_img_view).setOnClickListener(v -> finish());

        // The overlay is made visible here, and its read-mode drawable decides how it tints the
        // screen.
        viewLayer.setVisibility(View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, findViewById(R.id.header_layout));
    }

    /**
     * Empty: no ads on this screen.
     */
    @Override
    public void initAd() {

    }

    @Override
    public void initListener() {
        // shakeSignDialog comes from initData, so this listener relies on initData having run
        // first.
        shakeButton.setOnClickListener(v -> {
            UmengUtils.onEvent(this, BURYING_POINT_CLICK_SHAKE_SIGN);
            shakeSignDialog.show();
        });
    }

    @Override
    public String getPageName() {
        return "抽签主页面";
    }
}
