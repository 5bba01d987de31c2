/*
 * Shows a grid of national weather topics grouped under headings, each topic carrying a title and
 * a link. initData reads the selected city's weather info from shared static state and builds the
 * fixed topic list. initView then picks a column count from the app text size and binds that list
 * to the grid adapter, so the list must be built before initView runs. initListener wires the
 * share and back buttons. finish posts an event on the BACK_SCROLL channel, and onDestroy clears
 * the adapter's static map.
 */
package com.lu.ashionweather.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.adpater.NationalWeatherAdapter;
import com.lu.ashionweather.bean.NationalWeatherBean;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.NationalWeatherItemDecoration;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:全国天气
 */
public class NationalWeatherActivity extends BaseActivity {

    private RecyclerView rcvAcNationalWeather;

    private RelativeLayout rlvOutNational;
    private RelativeLayout titleLayout;
    private TextView tvTitle;
    private ImageButton ivBack;
    private ImageButton ivShare;
    /**
     * Looked up in initData from the weather map, keyed by the name of the currently selected
     * city.
     */
    private WeatherInfo weatherInfo;

    /**
     * Column count of the grid, and the width that full-row entries span. It stays 4 unless
     * initView finds a larger text size.
     */
    private int spanCount = 4;
    /**
     * Built by initNationalWeatherList and shared by reference with the adapter and the span
     * lookup. It must not be null when the grid lays out.
     */
    private List<NationalWeatherBean> nationalWeatherBeanList;

    private View viewLayer;

    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.setTransparentOfImage(this, false);
    }

    @Override
    public void initAd() {

    }

    /**
     * Reads the selected city index before building the list, so that index must already point
     * into the list from Utils.getCityList.
     */
    @Override
    public void initData() {
        int index = AppConstant.StaticVariable.currentCityIndex;
        List<String> cityList = Utils.getCityList();
        // A missing map entry leaves weatherInfo null. This line does not check for that.
        weatherInfo = Utils.getWeatherInfoMap().get(cityList.get(index));
        // Builds the list here, before initView creates the adapter and span lookup that read it.
        initNationalWeatherList();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_national_weather);
        rlvOutNational = findViewById(R.id.rlv_out_NationalWeather);
        titleLayout = findViewById(R.id.acNationalWeather_title);
        tvTitle= findViewById(R.id.aqi_city_name);
        ivBack = findViewById(R.id.ib_aqi_back);
        ivShare = findViewById(R.id.shareBtnLayout);
        viewLayer=findViewById(R.id.viewLayer);
        viewLayer.setVisibility(View.VISIBLE);

        rcvAcNationalWeather = findViewById(R.id.rcv_acNationalWeather);
        // Larger text gets fewer, wider cells: LARGE and MAX give 3 columns, SMALL and MIDDLE give
        // 4. Any other value keeps the field's starting value of 4.
        switch (TextSizeManager.textSizeType) {
            case LARGE:
            case MAX:
                spanCount = 3;
                break;
            case SMALL:
            case MIDDLE:
                spanCount = 4;
                break;
            default:
                break;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 0 topics take one cell, and every other type (-1, -3) fills a whole row.
                // With 4 columns, the heading at position 0 spans all 4, and the next nine topics
                // take rows of 4, 4 and 1.
                int type = nationalWeatherBeanList.get(position).getType();
                return type != 0 ? spanCount : 1;
            }
        });
        rcvAcNationalWeather.setLayoutManager(gridLayoutManager);
        // Gets the live list reference, so the list has to be complete before this point.
        NationalWeatherAdapter nationalWeatherAdapter = new NationalWeatherAdapter(nationalWeatherBeanList, this);
        rcvAcNationalWeather.setAdapter(nationalWeatherAdapter);
        // Gets the same spanCount as the layout manager, so the decoration and the grid agree on
        // the number of columns.
        rcvAcNationalWeather.addItemDecoration(new NationalWeatherItemDecoration(spanCount));
        // Title, background and status-bar spacing are set only after the layout is inflated,
        // because they use the views found above.
        setTitle();
        setBg();
        setStatusBarHeight();

    }

    @Override
    public void initListener() {
        // The null checks let the same code run with a layout that lacks either button.
        if (ivShare != null) {
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that FastClickUtil reports as a fast double click are dropped, so a
                    // burst of taps starts one share instead of several.
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    SharUtils.shareImage(NationalWeatherActivity.this, SharUtils.createShareAppWord(), "");
                }
            });
        }
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    // Goes through the overridden finish below, so the back button also posts the
                    // BACK_SCROLL event.
                    finish();
                }
            });
        }

    }

    /**
     * A fixed label for this screen, meaning "national weather page".
     */
    @Override
    public String getPageName() {
        return "全国天气界面";

    }

    /**
     * Sets the title to the national weather string. When the selected city entry is the literal
     * "Location", the title is also passed to Utils.setLocationCityIcon.
     */
    private void setTitle(){
        tvTitle.setText(getResources().getString(R.string.weather_all_country));
        int currentCityIndex=AppConstant.StaticVariable.currentCityIndex;
        String currentCity=Utils.getCityList().get(currentCityIndex);
        // TextUtils.equals does a null-tolerant match, so a null city name counts as not being the
        // location entry.
        boolean isLocation= TextUtils.equals("Location",currentCity);
        if (isLocation){
            Utils.setLocationCityIcon(tvTitle);
        }
    }

    private void setBg(){

    }

    /**
     * From API 19 (KITKAT) up, the title bar's top margin is set to the status bar height, so the
     * title starts below the status bar.
     */
    private void setStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The cast assumes the title layout sits inside a RelativeLayout. Any other parent
            // layout would throw ClassCastException here.
            RelativeLayout.LayoutParams titleLayoutLayoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            int statusBarHeight = Utils.getStatusBarHeight(this);
            titleLayoutLayoutParams.topMargin = statusBarHeight;
            titleLayout.setLayoutParams(titleLayoutLayoutParams);
        }
    }

    /**
     * Builds the fixed topic list in display order. Each group is a type -1 heading, then type 0
     * topics with a title and a link, then a type -3 entry with an empty title and link. Every
     * type other than 0 spans a full grid row.
     */
    private void initNationalWeatherList() {
        // The list holds 65 entries, so an initial capacity of 70 means it never has to grow.
        nationalWeatherBeanList = new ArrayList<>(70);
        nationalWeatherBeanList.add(new NationalWeatherBean(-1, "实况天气", ""));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "天气图", "http://m.nmc.cn/publish/observations/china/dm/weatherchart-h000.htm"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "卫星云图", "http://m.nmc.cn/publish/satellite/FY4A-true-color.htm"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "雷达图", "http://m.nmc.cn/publish/radar/chinaall.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "降水图", "http://m.nmc.cn/publish/observations/hourly-precipitation.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "气温", "http://m.nmc.cn/publish/observations/hourly-temperature.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "风", "http://m.nmc.cn/publish/observations/hourly-winds.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "能见度", "http://m.nmc.cn/publish/sea/seaplatform1.html"));
        // "强对流" appears twice (also at 184), each time with a different link, and "土壤水分" and
        // "环境气象" also repeat later. Entries are found by list position, not by title.
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "强对流", "http://m.nmc.cn/publish/observations/lighting.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "土壤水分", "http://m.nmc.cn/publish/soil-moisture/10cm.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(-3, "", ""));
        nationalWeatherBeanList.add(new NationalWeatherBean(-1, "天气预报", ""));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "天气公报", "http://m.nmc.cn/publish/weather-bulletin/index.htm"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "每日提示", "http://m.nmc.cn/publish/weatherperday/index.htm"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "气象灾害", "http://m.nmc.cn/publish/country/warning/typhoon.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "降水量", "http://m.nmc.cn/publish/precipitation/1-day.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "气温预报", "http://m.nmc.cn/publish/temperature/hight/24hour.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "强对流", "http://m.nmc.cn/publish/bulletin/swpc.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "中期天气", "http://m.nmc.cn/publish/bulletin/mid-range.htm"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "国外天气", "http://m.nmc.cn/publish/bulletin/abroadweather.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "环境气象", "http://m.nmc.cn/publish/observations/environmental.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "山洪气象", "http://m.nmc.cn/publish/mountainflood.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "地质灾害", "http://m.nmc.cn/publish/geohazard.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "渍涝灾害", "http://m.nmc.cn/publish/waterlogging.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "交通气象", "http://m.nmc.cn/publish/traffic.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "森林火险", "http://m.nmc.cn/publish/environment/forestfire-doc.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "草原火险", "http://m.nmc.cn/publish/environment/glassland-fire.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(-3, "", ""));
        nationalWeatherBeanList.add(new NationalWeatherBean(-1, "台风海洋", ""));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "台风快讯", "http://m.nmc.cn/publish/typhoon/typhoon_new.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "台风路径", "http://m.nmc.cn/publish/typhoon/probability-img2.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "台风预警", "http://m.nmc.cn/publish/typhoon/warning_index.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "沿海天气", "http://m.nmc.cn/publish/marine/newcoastal.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "海事公报", "http://m.nmc.cn/publish/marine/maritime.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "海洋天气", "http://m.nmc.cn/publish/marine/forecast.htm"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "大风预警", "http://m.nmc.cn/publish/marine/sea-wind.htm"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "北太平洋", "http://m.nmc.cn/publish/marine/h000.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "热带气旋", "http://m.nmc.cn/publish/typhoon/totalcyclone.htm"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "台风命名", "http://m.nmc.cn/publish/typhoondocs.htm"));
        nationalWeatherBeanList.add(new NationalWeatherBean(-3, "", ""));
        nationalWeatherBeanList.add(new NationalWeatherBean(-1, "环境天气", ""));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "雾预报", "http://m.nmc.cn/publish/fog.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "霾预报", "http://m.nmc.cn/publish/haze.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "沙尘天气", "http://m.nmc.cn/publish/severeweather/dust.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "空气污染", "http://m.nmc.cn/publish/environment/air_pollution-24.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "环境气象", "http://m.nmc.cn/publish/observations/environmental.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "大气环境", "http://m.nmc.cn/publish/environment/National-Bulletin-atmospheric-environment.htm"));
        nationalWeatherBeanList.add(new NationalWeatherBean(-3, "", ""));
        nationalWeatherBeanList.add(new NationalWeatherBean(-1, "农业", ""));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "土壤水分", "http://m.nmc.cn/publish/agro/soil-moisture-monitoring-10cm.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "干旱监测", "http://m.nmc.cn/publish/agro/disastersmonitoring/Agricultural_Drought_Monitoring.htm"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "农时农事", "http://m.nmc.cn/publish/agro/weatherservices/summer_harvest_of_summer.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "农业周报", "http://m.nmc.cn/publish/agro/ten-week/index.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "农业月报", "http://m.nmc.cn/publish/agro/monthly/index.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "农业专报", "http://m.nmc.cn/publish/crop/index.htm"));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "作物监测", "http://m.nmc.cn/publish/agro/information/soybean.html"));
        nationalWeatherBeanList.add(new NationalWeatherBean(-3, "", ""));
        nationalWeatherBeanList.add(new NationalWeatherBean(-1, "数值预报", ""));
        // These six topics pass an extra trailing argument of 1, and their titles contain line
        // breaks. Their type is still 0, so each takes one cell.
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "GRAPES\n全球模式", "http://m.nmc.cn/publish/nwpc/grapes_gfs/nh/500hPa-hgt.htm", 1));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "GRAPES\n全球集合\n预报", "http://m.nmc.cn/publish/shuzhiyubao/GRAPESquanqiujiheyubao_new/24hleijijiangshui/gailvyubao/1mm/index.html", 1));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "GRAPES\n区域模式", "http://m.nmc.cn/publish/area/china/hws.html", 1));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "GRAPES\n区域集合\n预报", "http://m.nmc.cn/publish/shuzhiyubao/GRAPESquyujiheyubao_new/quanguo/24hleijijiangshui/0.1mm/gailvyubao/index.html", 1));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "GRAPES\n台风预报", "http://m.nmc.cn/publish/shuzhiyubao/GRAPES_TYMquyutaifengmoshi/taifenglujing/index.html", 1));
        nationalWeatherBeanList.add(new NationalWeatherBean(0, "海浪模式", "http://m.nmc.cn/publish/nwp/ww3/globe/index.html", 1));
        nationalWeatherBeanList.add(new NationalWeatherBean(-3, "", ""));
    }

    /**
     * The event is posted after super.finish(), so it fires on every path through this method,
     * including the back button.
     */
    @Override
    public void finish() {
        super.finish();
        // Any subscriber on the BACK_SCROLL channel receives the value 1 when this screen closes.
        LiveEventBus.get("BACK_SCROLL").post(1);
    }

    /**
     * NationalWeatherAdapter.nationalMap is reached through the class, so it outlives this
     * activity. Clearing it here keeps entries from one visit out of the next. The null check
     * covers the case where the map was never created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (NationalWeatherAdapter.nationalMap != null) {
            NationalWeatherAdapter.nationalMap.clear();
        }
    }
}
