/*
 * Shows the detail page for one air pollutant: its concentration on a coloured level scale, its
 * main sources, its health effects and a level table. The static startActivity packs a title and a
 * value into the Intent. initData reads them back and looks up the GasInfo for that title.
 * initView fills every view from that GasInfo and the value. updateReadMode and changeTextSize
 * then restyle the views for the current read mode and text size. Each uses a switch to give the
 * custom indicator and table explicit colours or sizes.
 */
package com.lu.ashionweather.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.aqibean.GasInfo;
import com.lu.ashionweather.aqibean.GasInfoCollections;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.view.GasInfoFormView;
import com.lu.ashionweather.view.PopColorValueIndicator.PopColorValueIndicatorView;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.ViewUtils;

/**
 * 空气质量详细页面
 */
public class AirDetailActivity extends BaseActivity {

    /**
     * Intent extra keys. The title is also the lookup key for GasInfoCollections and the page
     * name; the value is the raw reading shown on the indicator.
     */
    public static final String AIR_QUALITY_TITLE = "AIR_QUALITY_TITLE";
    public static final String AIR_QUALITY_KEY = "AIR_QUALITY_KEY";
    private View line1View;
    private View line2View;
    private View line3View;
    private View viewLayer;
    private View titleLayout;
    private View content1Layout;
    private View content2Layout;
    private View content3Layout;
    private View content4Layout;
    private View rootLayout;

    private String title;
    private String valueStr;
    private PopColorValueIndicatorView popColorValueIndicatorView;
    private GasInfo gasInfo;
    private GasInfoFormView formView;
    private TextView unitTv;
    private TextView concentrateTv;
    private TextView content2TitleTv;
    private TextView content2Tv;
    private TextView content3TitleTv;
    private TextView content3Tv;
    private TextView content4TitleTv;

    /**
     * Callers must pass a title that GasInfoCollections recognises, because initView calls methods
     * on the resulting GasInfo without a null check.
     */
    public static void startActivity(Context context,String title,String value){
        Intent intent = new Intent(context,AirDetailActivity.class);
        intent.putExtra(AIR_QUALITY_TITLE,title);
        intent.putExtra(AIR_QUALITY_KEY,value);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        // Returns the title taken from the launching Intent; it stays null when no title extra was
        // sent or no Intent was present.
        return title;
    }

    @Override
    public void initAd() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_air_detail;
    }

    @Override
    public void initData() {
        // initView relies on gasInfo being set here, so this must run first. When getIntent
        // returns null, title, valueStr and gasInfo all remain null.
        Intent intent = getIntent();
        if (intent != null){
            title = intent.getStringExtra(AIR_QUALITY_TITLE);
            valueStr = intent.getStringExtra(AIR_QUALITY_KEY);
            gasInfo = GasInfoCollections.getGasInfo(title);
        }
    }

    @Override
    public void initView() {
        rootLayout = findViewById(R.id.root_layout);
        titleLayout = findViewById(R.id.ll_title);
        TextView tv_title = findViewById(R.id.tv_title);
        View btn_back = findViewById(R.id.btn_back);

        content1Layout = findViewById(R.id.content_1_layout);
        concentrateTv = findViewById(R.id.concentrate_tv);
        unitTv = findViewById(R.id.unit_tv);
        popColorValueIndicatorView = findViewById(R.id.pop_color_indicator_view);
        // The scale levels come from the pollutant's level list here; the current reading is
        // applied later by setValue.
        popColorValueIndicatorView.setScaleList(gasInfo.getLevelList());
        line1View = findViewById(R.id.line1);
        content2Layout = findViewById(R.id.content_2_layout);
        content2TitleTv = findViewById(R.id.content_2_title_tv);
        content2Tv = findViewById(R.id.content_2_tv);
        // These setText calls pass string resource ids held by GasInfo, so Android resolves the
        // actual text from resources.
        content2Tv.setText(gasInfo.getPrimarySourceDescStrId());
        line2View = findViewById(R.id.line2);
        content3Layout = findViewById(R.id.content_3_layout);
        content3TitleTv = findViewById(R.id.content_3_title_tv);
        content3Tv = findViewById(R.id.content_3_tv);
        content3Tv.setText(gasInfo.getAboutHealthDescStrId());
        line3View = findViewById(R.id.line3);
        content4Layout = findViewById(R.id.content_4_layout);
        content4TitleTv = findViewById(R.id.content_4_title_tv);
        formView = findViewById(R.id.form_vew);
        // The table is built from the same GasInfo that feeds the indicator, so both show the same
        // pollutant's levels.
        formView.setGasInfo(gasInfo);

        viewLayer = findViewById(R.id.viewLayer);

        tv_title.setText(gasInfo.getNameStrId());
        // The raw string from the Intent is passed unchanged, together with gasInfo, so the
        // indicator can place it on the scale.
        popColorValueIndicatorView.setValue(gasInfo,valueStr);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)){
                    return;
                }
                finish();
            }
        });
        // Styling runs only after every view is looked up, because both methods below read fields
        // assigned above.
        updateReadMode();
        changeTextSize();
    }

    @Override
    public void updateReadMode() {
        isStatusBarSet = true;
        // Uses the swipe-back variant of the status-bar colouring.
        StatusBarUtil.setColorForSwipeBack(this,getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ViewUtils.setVisibility(viewLayer,View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER,viewLayer);

        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND,titleLayout);
        // The four content cards share one background resource, the root uses a weather-specific
        // resource, and the three divider lines share another.
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3,content1Layout,content2Layout,content3Layout,content4Layout);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_ff_00_d3,rootLayout);
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32,concentrateTv,unitTv,content2TitleTv,content3TitleTv,content4TitleTv);
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_66_ff_32,content2Tv,content3Tv);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1,line1View,line2View,line3View);
        //修改气体列表
        switch (ReadModeManager.readModeType){
            case DAY:
                popColorValueIndicatorView.setScaleTextColor(0xff333333);
                formView.setLineColor(0xffE3E3E3);
                formView.setHeadBackground(0xffE3E3E3);
                formView.setHeadTextColor(0xff333333);
                formView.setNormalTextColor(0xff333333);
                break;
            case NIGHT:
                popColorValueIndicatorView.setScaleTextColor(0xffffffff);
                formView.setLineColor(0xff3E3E40);
                formView.setHeadBackground(0xff3E3E40);
                formView.setHeadTextColor(0xffffffff);
                formView.setNormalTextColor(0xffffffff);
                break;
            case PRODUCT:
                popColorValueIndicatorView.setScaleTextColor(0xff323A24);
                formView.setLineColor(0xffAABB66);
                formView.setHeadBackground(0xffAABB66);
                formView.setHeadTextColor(0xff323A24);
                formView.setNormalTextColor(0xff323A24);
                break;
        }
    }

    private void changeTextSize() {
        TextSizeManager.setTextSize_14_14_16_18(concentrateTv,unitTv);
        TextSizeManager.setTextSize_16_16_18_20(content2Tv,content3Tv);
        TextSizeManager.setTextSize_18_18_20_22(content2TitleTv,content3TitleTv,content4TitleTv);
        // Row heights are fixed at 44 for the header and 32 for normal rows at every text size;
        // only the font sizes below vary.
        formView.setHeadFormHeight(44);
        formView.setNormalFormHeight(32);
        //修改气体列表
        switch (TextSizeManager.textSizeType){
            case MIDDLE:
                popColorValueIndicatorView.setPopTextSize(12);
                popColorValueIndicatorView.setScaleTextSize(12);
                formView.setHeadTextSize(14);
                formView.setNormalFormTextSize(14);
                break;
            case LARGE:
                popColorValueIndicatorView.setPopTextSize(14);
                popColorValueIndicatorView.setScaleTextSize(14);
                formView.setHeadTextSize(15);
                formView.setNormalFormTextSize(16);
                break;
            case MAX:
                popColorValueIndicatorView.setPopTextSize(14);
                popColorValueIndicatorView.setScaleTextSize(16);
                formView.setHeadTextSize(16);
                formView.setNormalFormTextSize(18);
                break;
        }
    }

    @Override
    public void initListener() {

    }


}
