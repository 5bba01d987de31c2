/*
 * Shows the detail screen for one AQI value passed as a string extra. startActivity puts the value
 * under AIR_QUALITY_KEY, and initData reads it back and looks up the "AQI" GasInfo. initView then
 * binds the views, gives the indicator view the scale list and the value, and fills six band rows
 * before applying read-mode colors and text sizes. Each band row's image and two text views are
 * looked up once and kept in unitViewMap, so the fill, color and size passes all reuse the same
 * three views per row.
 */
package com.lu.ashionweather.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.aqibean.GasInfo;
import com.lu.ashionweather.aqibean.GasInfoCollections;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.view.PopColorValueIndicator.PopColorValueIndicatorView;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AqiDetailActivity extends BaseActivity {

    /**
     * Intent extra key that startActivity writes the AQI value string under and initData reads it
     * from.
     */
    public static final String AIR_QUALITY_KEY = "AIR_QUALITY_KEY";

    private View viewLayer;
    private View rootLayout;
    /**
     * Localized page title read from resources in initData and returned by getPageName.
     */
    private String title;
    /**
     * Raw AQI value from the intent, kept as a string and handed to the indicator view without
     * parsing; it is null when the extra is absent.
     */
    private String value;
    private View titleLayout;

    private View content1Layout;
    private TextView concentrateTv;
    private PopColorValueIndicatorView popColorValueIndicatorView;
    private View line1View;

    private View aqiUnitDesc1Layout;
    private View aqiUnitDesc2Layout;
    private View aqiUnitDesc3Layout;
    private View aqiUnitDesc4Layout;
    private View aqiUnitDesc5Layout;
    private View aqiUnitDesc6Layout;

    private View content2Layout;
    private TextView content2TitleTv;
    private TextView content2Tv;
    private View line2View;

    private View content3Layout;
    private TextView content3TitleTv;

    /**
     * Band values passed in order to the six rows by setAqiInfo, so row 1 is filled from 0 and row
     * 4 from 151; AqiUtils turns each into that row's icon, range text and description.
     */
    private static final int AQI_EXCELLENT_VALUE = 0;
    private static final int AQI_FINE_VALUE = 51;
    private static final int AQI_MILD_VALUE = 101;
    private static final int AQI_MODERATE_VALUE = 151;
    private static final int AQI_SEVERE_VALUE = 201;
    private static final int AQI_SERIOUS_VALUE = 301;

    private GasInfo gasInfo;
    /**
     * Cache from each band row layout to its views in a fixed order: index 0 image, 1 range text,
     * 2 description text. The setUnitLayout* methods cast by these indices, so the order must not
     * change.
     */
    private Map<View, List<View>> unitViewMap = new HashMap<>();


    /**
     * Only packs the value; nothing here checks that it is numeric or non-empty.
     */
    public static void startActivity(Context context, String value) {
        Intent starter = new Intent(context, AqiDetailActivity.class);
        starter.putExtra(AIR_QUALITY_KEY, value);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aqi_detail;
    }

    @Override
    public void initData() {

        title = getResources().getString(R.string.aqi_desc_str);

        Intent intent = getIntent();

        if (null != intent) {

            value = intent.getStringExtra(AIR_QUALITY_KEY);

            // gasInfo is only set when an intent exists, and initView dereferences it right away,
            // so initData must run before initView.
            gasInfo = GasInfoCollections.getGasInfo("AQI");
        }
    }

    @Override
    public void initView() {

        rootLayout = findViewById(R.id.root_layout);

        titleLayout = findViewById(R.id.ll_title);


        TextView titleTv = findViewById(R.id.tv_title);
        View backLayout = findViewById(R.id.btn_back);

        content1Layout = findViewById(R.id.content_1_layout);
        concentrateTv = findViewById(R.id.concentrate_tv);
        popColorValueIndicatorView = findViewById(R.id.pop_color_indicator_view);
        line1View = findViewById(R.id.line1);

        content2Layout = findViewById(R.id.content_2_layout);
        content2TitleTv = findViewById(R.id.content_2_title_tv);
        content2Tv = findViewById(R.id.content_2_tv);
        // The source description comes from gasInfo as a string resource id.
        content2Tv.setText(gasInfo.getPrimarySourceDescStrId());
        line2View = findViewById(R.id.line2);

        content3Layout = findViewById(R.id.content_3_layout);
        content3TitleTv = findViewById(R.id.content_3_title_tv);

        content1Layout = findViewById(R.id.content_1_layout);
        concentrateTv = findViewById(R.id.concentrate_tv);


        // Overlay that updateReadMode makes visible and paints with the read-mode layer
        // background.
        viewLayer = findViewById(R.id.viewLayer);


        // Each of these six rows must contain the aqi_unit_img, aqi_unit_range_tv and
        // aqi_unit_content_tv children that getUnitLayoutView looks up.
        aqiUnitDesc1Layout = findViewById(R.id.aqi_unit_desc_1_layout);
        aqiUnitDesc2Layout = findViewById(R.id.aqi_unit_desc_2_layout);
        aqiUnitDesc3Layout = findViewById(R.id.aqi_unit_desc_3_layout);
        aqiUnitDesc4Layout = findViewById(R.id.aqi_unit_desc_4_layout);
        aqiUnitDesc5Layout = findViewById(R.id.aqi_unit_desc_5_layout);
        aqiUnitDesc6Layout = findViewById(R.id.aqi_unit_desc_6_layout);

        // 设置刻度
        popColorValueIndicatorView.setScaleList(gasInfo.getLevelList());

        // 设置当前的气体值
        popColorValueIndicatorView.setValue(gasInfo, this.value);

        titleTv.setText(gasInfo.getNameStrId());

        // Taps that FastClickUtil reports as fast double clicks are ignored; any other tap closes
        // the screen.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                finish();
            }
        });


        // Rows get their content first; updateReadMode and changeTextSize then restyle the same
        // cached views.
        setAqiInfo();

        updateReadMode();
        changeTextSize();
    }

    @Override
    public String getPageName() {
        return title;
    }

    @Override
    public void updateReadMode() {

        // Marking the bar as set stops BaseActivity.onResume from replacing this read-mode color
        // with its default color.
        isStatusBarSet = true;

        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));


        // The layer is shown on every call, whatever the read mode.
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);

        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, titleLayout);

        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, rootLayout, content1Layout, content2Layout, content3Layout);
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_e0_32, concentrateTv, content2TitleTv, content3TitleTv);
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_66_e0_32, content2Tv);

        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, line1View, line2View);

        // The ReadModeUtils calls above don't reach the indicator's scale text or the band row
        // texts, so each mode sets them here as opaque ARGB colors. Any other mode leaves them as
        // they are.
        switch (ReadModeManager.readModeType) {

            case DAY:

                // 修改刻度颜色
                popColorValueIndicatorView.setScaleTextColor(0xff333333);

                // 设置Aqi相关信息显示
                setAqiInfoTextColor(0xff333333, 0xff666666);
                break;

            case NIGHT:

                // 修改刻度颜色
                popColorValueIndicatorView.setScaleTextColor(0xffffffff);

                // 设置Aqi相关信息显示
                setAqiInfoTextColor(0xffe0e0e0, 0xffe0e0e0);
                break;

            case PRODUCT:

                // 修改刻度颜色
                popColorValueIndicatorView.setScaleTextColor(0xff323a24);

                // 设置Aqi相关信息显示
                setAqiInfoTextColor(0xff323a24, 0xff323a24);
                break;

            default:
                break;
        }
    }

    /**
     * 设置字体大小
     */
    private void changeTextSize() {

        TextSizeManager.setTextSize_14_14_16_18(concentrateTv);
        TextSizeManager.setTextSize_16_16_18_20(content2Tv);
        TextSizeManager.setTextSize_18_18_20_22(content2TitleTv, content3TitleTv);

        // Sizes for the indicator and band rows, which TextSizeManager above does not cover. For
        // example, MAX gives pop text 14, scale text 16 and rows 22 over 20. Types without a case
        // keep the layout sizes.
        switch (TextSizeManager.textSizeType) {

            case MIDDLE:

                // 小字体
                popColorValueIndicatorView.setPopTextSize(12);
                popColorValueIndicatorView.setScaleTextSize(12);

                setAqiInfoTextSize(18, 16);

                break;

            case LARGE:

                popColorValueIndicatorView.setPopTextSize(14);
                popColorValueIndicatorView.setScaleTextSize(14);

                setAqiInfoTextSize(20, 18);
                break;

            case MAX:

                popColorValueIndicatorView.setPopTextSize(14);
                popColorValueIndicatorView.setScaleTextSize(16);

                setAqiInfoTextSize(22, 20);
                break;

            default:
                break;
        }

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initAd() {

    }

    /**
     * 设置Aqi相关信息显示
     */
    private void setAqiInfo() {

        // Each row gets its icon, range text and description from AqiUtils, keyed by that row's
        // band value.
        setUnitLayout(aqiUnitDesc1Layout, AQI_EXCELLENT_VALUE);
        setUnitLayout(aqiUnitDesc2Layout, AQI_FINE_VALUE);
        setUnitLayout(aqiUnitDesc3Layout, AQI_MILD_VALUE);
        setUnitLayout(aqiUnitDesc4Layout, AQI_MODERATE_VALUE);
        setUnitLayout(aqiUnitDesc5Layout, AQI_SEVERE_VALUE);
        setUnitLayout(aqiUnitDesc6Layout, AQI_SERIOUS_VALUE);

    }


    /**
     * 设置文字大小
     */
    private void setAqiInfoTextSize(int topTextSize, int bottomTextSize) {

        // The top size goes to each row's range text and the bottom size to its description.
        setUnitLayoutTextSize(aqiUnitDesc1Layout, topTextSize, bottomTextSize);
        setUnitLayoutTextSize(aqiUnitDesc2Layout, topTextSize, bottomTextSize);
        setUnitLayoutTextSize(aqiUnitDesc3Layout, topTextSize, bottomTextSize);
        setUnitLayoutTextSize(aqiUnitDesc4Layout, topTextSize, bottomTextSize);
        setUnitLayoutTextSize(aqiUnitDesc5Layout, topTextSize, bottomTextSize);
        setUnitLayoutTextSize(aqiUnitDesc6Layout, topTextSize, bottomTextSize);


    }

    /**
     * 设置文字字体颜色
     */
    private void setAqiInfoTextColor(int topTextColor, int bottomTextColor) {

        // The top color goes to each row's range text and the bottom color to its description; the
        // image is not changed.
        setUnitLayoutTextColor(aqiUnitDesc1Layout, topTextColor, bottomTextColor);
        setUnitLayoutTextColor(aqiUnitDesc2Layout, topTextColor, bottomTextColor);
        setUnitLayoutTextColor(aqiUnitDesc3Layout, topTextColor, bottomTextColor);
        setUnitLayoutTextColor(aqiUnitDesc4Layout, topTextColor, bottomTextColor);
        setUnitLayoutTextColor(aqiUnitDesc5Layout, topTextColor, bottomTextColor);
        setUnitLayoutTextColor(aqiUnitDesc6Layout, topTextColor, bottomTextColor);
    }

    /**
     * 设置相应的Layout
     */
    private void setUnitLayout(View unitLayout, int value) {

        // The view list comes from the cache, so repeated calls for the same row do not search the
        // view tree again.
        List<View> viewList = getUnitLayoutView(unitLayout);

        ImageView imageView = (ImageView) viewList.get(0);
        TextView aqiUnitRangeTv = (TextView) viewList.get(1);
        TextView aqiUnitContentTv = (TextView) viewList.get(2);

        imageView.setImageResource(AqiUtils.getImgBg(value));

        aqiUnitRangeTv.setText(AqiUtils.getAqiUnitRangeTextId(value));
        aqiUnitContentTv.setText(AqiUtils.getAqiUnitDescTextId(value));


    }

    /**
     * 设置相应的Layout的文字大小
     */
    private void setUnitLayoutTextSize(View unitLayout, int topTextSize, int bottomTextSize) {

        // Only indices 1 and 2 are used here; the image keeps its size.
        List<View> viewList = getUnitLayoutView(unitLayout);

        TextView aqiUnitRangeTv = (TextView) viewList.get(1);
        TextView aqiUnitContentTv = (TextView) viewList.get(2);

        aqiUnitRangeTv.setTextSize(topTextSize);
        aqiUnitContentTv.setTextSize(bottomTextSize);

    }

    /**
     * 设置相应的Layout的文字颜色
     */
    private void setUnitLayoutTextColor(View unitLayout, int topTextColor, int bottomTextColor) {

        // Only indices 1 and 2 are recolored.
        List<View> viewList = getUnitLayoutView(unitLayout);

        TextView aqiUnitRangeTv = (TextView) viewList.get(1);
        TextView aqiUnitContentTv = (TextView) viewList.get(2);

        aqiUnitRangeTv.setTextColor(topTextColor);
        aqiUnitContentTv.setTextColor(bottomTextColor);

    }

    /**
     * 获取到相应的Item
     */
    private List<View> getUnitLayoutView(View unitLayout) {

        // On the first call for a layout, its three children are found and stored in a list. Later
        // calls return that stored list; a missing child is stored as null and fails only when
        // cast and used.
        if (!unitViewMap.containsKey(unitLayout)) {

            List<View> viewList = new ArrayList<>();

            ImageView imageView = unitLayout.findViewById(R.id.aqi_unit_img);
            TextView aqiUnitRangeTv = unitLayout.findViewById(R.id.aqi_unit_range_tv);
            TextView aqiUnitContentTv = unitLayout.findViewById(R.id.aqi_unit_content_tv);

            viewList.add(imageView);
            viewList.add(aqiUnitRangeTv);
            viewList.add(aqiUnitContentTv);


            unitViewMap.put(unitLayout, viewList);

        }

        return unitViewMap.get(unitLayout);
    }
}
