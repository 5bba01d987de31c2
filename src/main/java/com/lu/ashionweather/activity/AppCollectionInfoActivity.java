/*
 * Lists three kinds of collected information and, on a tap, opens CollectionInfoDetailActivity
 * with that kind in the TYPES extra. When no user phone is stored, the list is hidden and a login
 * text is shown instead. Read-mode colors and text sizes are applied once in initView, after all
 * views are found.
 */
package com.lu.ashionweather.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.recommendapp.view.SettingItem;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;

public class AppCollectionInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tvLogin is assigned only when the phone is empty. Otherwise it stays null, yet it is still
     * placed in the arrays in updateReadMode and changeTextSize.
     */
    private TextView des, tvLogin;
    private SettingItem deviceMes, persionMes, useMes;
    private View line1, line2, rootView, titleView, viewLayer;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_appcollectioninfo);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.app_collection);
        titleView = findViewById(R.id.rl_title);
        rootView = findViewById(R.id.root_layout);
        des = (TextView) findViewById(R.id.tv_des);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        useMes = (SettingItem) findViewById(R.id.si_use_mes);
        deviceMes = (SettingItem) findViewById(R.id.si_device_mes);
        persionMes = (SettingItem) findViewById(R.id.si_person_mess);
        viewLayer =findViewById(R.id.viewLayer);
        // A null or empty phone counts as not logged in.
        if (TextUtils.isEmpty(UserInfo.User_Phone)) {
            findViewById(R.id.ll_content).setVisibility(View.GONE);
            tvLogin = (TextView) findViewById(R.id.tv_login);
            tvLogin.setVisibility(View.VISIBLE);
        }
        updateReadMode();
        changeTextSize();

    }

    @Override
    public void initAd() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        useMes.setOnClickListener(this);
        deviceMes.setOnClickListener(this);
        persionMes.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Fast double taps are dropped before any navigation.
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        int id = v.getId();
        if (R.id.btn_back == id) {
            finish();
            return;
        }
        // Besides back, only the three items have this listener, so one branch below always adds
        // the TYPES extra.
        Intent intent = new Intent(this, CollectionInfoDetailActivity.class);
        if (id == R.id.si_use_mes) {
            intent.putExtra(CollectionInfoDetailActivity.TYPES, CollectionInfoDetailActivity.USE_MES);
        } else if (id == R.id.si_device_mes) {
            intent.putExtra(CollectionInfoDetailActivity.TYPES, CollectionInfoDetailActivity.DEVICE_MES);
        } else if (id == R.id.si_person_mess) {
            intent.putExtra(CollectionInfoDetailActivity.TYPES, CollectionInfoDetailActivity.PERSION_MES);
        }
        startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "个人信息收集界面";
    }


    @Override
    public void updateReadMode() {
        isStatusBarSet = true;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, titleView);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LINE, rootView);
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_66_ff_32, des);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, line1, line2);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER,viewLayer);

        // 白色底的背景
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3_PRESS, deviceMes.getItemView(), persionMes.getItemView(), useMes.getItemView());

        //字体颜色变化
        TextView[] tvArray = {deviceMes.getTv_left(), persionMes.getTv_left(), useMes.getTv_left(), tvLogin};
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvArray);
        ImageView[] ivArrays = {deviceMes.getIv_right(), persionMes.getIv_right(), useMes.getIv_right()};
        ReadModeUtils.setImageResource(WeatherReadModeResource.PIC_FORWARD, ivArrays);
    }

    private void changeTextSize() {
        TextView[] tvArray = {deviceMes.getTv_left(), persionMes.getTv_left(), useMes.getTv_left(), tvLogin};
        // The description is always two sizes below the items: SMALL and MIDDLE give 14 and 16,
        // LARGE gives 16 and 18, MAX gives 18 and 20. A value not listed here leaves sizes
        // unchanged.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_14(des);
                TextSizeUtils.setTextSize_16(tvArray);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_16(des);
                TextSizeUtils.setTextSize_18(tvArray);
                break;
            case MAX:
                TextSizeUtils.setTextSize_18(des);
                TextSizeUtils.setTextSize_20(tvArray);
                break;
        }
    }
}
