/*
 * Compares the weather at a trip's departure and arrival cities, read from the two shared
 * WeatherInfo objects in AppConstant.StaticVariable. initData turns them into four summary rows, a
 * day-by-day forecast list of at most eight rows, a numbered reminder text and a packing list, and
 * keeps the first compared day's codes and temperatures in fields. initView binds the views, gives
 * the two row lists to their adapters and shows the texts through refreshData; later updates
 * refill the same lists in place and call refreshData again. Swapping the cities writes back to
 * the shared static fields, and picking a new city goes through AddCityActivity and
 * onActivityResult, both rerunning initData before the header and lists are redrawn.
 */
package com.lu.ashionweather.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.adpater.TravalDetailTopAdapter;
import com.lu.ashionweather.adpater.TravalDetailWeatherCompareAdapter;
import com.lu.ashionweather.bean.TravalTempCompareBean;
import com.lu.ashionweather.bean.TravalTempWeatherCompareBean;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.city.AddCityActivity;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.ashionweather.utils.BaseArrayList;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.dialog.FirstTypeDialog;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 出行界面
 */
public class TripDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Event id reported to UmengUtils each time the share button builds and sends its text.
     */
    private static final String BURY_POINT_ID_SHARE = "TravelWeather_Share";


    private TextView tvDepartCity, tvArriveCity;
    private ImageView ivWeatherDepart, ivWeatherArrive;
    private RecyclerView rcvCompareTop, rcv_weatherCompare;
    private TextView tvTravelToReming, tvTravelRemindContent, tvGoodsSuggesstion, tvGoodsSuggesstionContent, tvWeatherCompare, tvCityDepart, tvCityArrived;
    private View btnBack, shareBtn;
    private LinearLayout ll_content;
    private View viewLayer;

    private RelativeLayout acTripDetailTitle, rlvExchange, frameLayoutOut;

    /**
     * Holds the departure object only while the exchange click swaps the two static WeatherInfo
     * fields.
     */
    private WeatherInfo TweatherInfo;

    private LinearLayout llDepart, llArrived;

    /**
     * Summary rows in the order temperature, AQI, humidity, ultraviolet, tagged with row types 1
     * to 4. The same list object is kept across initData runs, so the adapter built in initView
     * sees each refill.
     */
    private List<TravalTempCompareBean> travalTempCompareBeanList;
    private TravalDetailTopAdapter travalDetailTopAdapter;
    /**
     * Day-by-day rows shared with the forecast adapter; it is cleared and refilled in place, never
     * replaced, so notifyDataSetChanged is enough to redraw.
     */
    private List<TravalTempWeatherCompareBean> travalTempWeatherCompareBeanList = new ArrayList<>(21);
    private TravalDetailWeatherCompareAdapter travalDetailWeatherCompareAdapter;

    private FirstTypeDialog weather15Dialog;

    private boolean inClickWeather15;

    /**
     * Reminder and packing texts built by initData; they stay null until a run reaches them, and
     * refreshData skips a null text, leaving the view unchanged.
     */
    private StringBuffer sbTripRemind, sbGoodsTake;
    /**
     * Weather codes come from the first compared forecast day and drive the header icons; the AQI
     * strings are the raw current values, reused in the share text.
     */
    private String departCode_d, departAqiQuality, arrivedCode_d, arrivedAqiQuality;
    /**
     * First compared day's forecast lows and highs, kept only for the share text; they keep their
     * previous values when a run does not reach them.
     */
    private int departMinTemp, arrivedMinTemp, departMaxTemp, arrivedMaxTemp;

    @Override
    public void initAd() {

    }

    @Override
    public void initData() {
        // Reuses the existing list when there is one, because the top adapter holds this exact
        // reference.
        List<TravalTempCompareBean> travalTempCompareBeanList = this.travalTempCompareBeanList;
        if (travalTempCompareBeanList != null) {
            travalTempCompareBeanList.clear();
        } else {
            travalTempCompareBeanList = this.travalTempCompareBeanList = new ArrayList<>(6);
        }

        // Both cities are needed; with either missing the summary list stays empty and the
        // remaining fields keep whatever the last run left.
        if (AppConstant.StaticVariable.departWeatherInfo != null && AppConstant.StaticVariable.arrivedWeatherInfo != null) {

            String departTemp = AppConstant.StaticVariable.departWeatherInfo.getNowInfo().getTmp(),
                    arrivedTemp = AppConstant.StaticVariable.arrivedWeatherInfo.getNowInfo().getTmp();

            departAqiQuality = AppConstant.StaticVariable.departWeatherInfo.getAqiInfo().getAqi();
            arrivedAqiQuality = AppConstant.StaticVariable.arrivedWeatherInfo.getAqiInfo().getAqi();
            String departHum = AppConstant.StaticVariable.departWeatherInfo.getNowInfo().getHum(),
                    arrivedHum = AppConstant.StaticVariable.arrivedWeatherInfo.getNowInfo().getHum();

            // If either humidity is unusable both sides become "-", so the row never shows one
            // number against a dash. The later checks then see both as unusable.
            if (Utils.isDataUnusual(departHum) || Utils.isDataUnusual(arrivedHum)) {
                departHum = "-";
                arrivedHum = "-";
            }

            int compareTemp = 0, compareAirQuality = 0, compareHum = 0, compareSunUltraviolet = 0;
            int differenceHum = 0;
            double arrDifferenceHumdity = 0;

            // These level lookups run outside the try block, so their failures are not caught
            // here.
            int departUvLevel = getUltravioletLevel(AppConstant.StaticVariable.departWeatherInfo.getSuggestionInfo().getBrf_uv());
            int arrivedUvLevel = getUltravioletLevel(AppConstant.StaticVariable.arrivedWeatherInfo.getSuggestionInfo().getBrf_uv());

            // Any parse failure below, such as a non-numeric temperature in Double.valueOf, jumps
            // to the catch; rows and texts not yet built keep their earlier content. Example:
            // departure 20 and arrival 25 give compareTemp 1; AQI 50 against 80 gives
            // compareAirQuality 2.
            try {
                // temperature and humidity: 1 = arrival higher, 2 = arrival lower, 0 = equal
                // air quality and ultraviolet: 1 = arrival better, 2 = arrival worse, 0 = equal
                compareTemp = Double.valueOf(departTemp) < Double.valueOf(arrivedTemp) ? 1 : (Double.valueOf(departTemp) > Double.valueOf(arrivedTemp) ? 2 : 0);
                compareAirQuality = Double.valueOf(departAqiQuality) < Double.valueOf(arrivedAqiQuality) ? 2 : (Double.valueOf(departAqiQuality) > Double.valueOf(arrivedAqiQuality) ? 1 : 0);
                // Arrival AQI is parsed once more here for the reminder text and the mask rule.
                double arrAqi = Double.valueOf(arrivedAqiQuality);
                if (!Utils.isDataUnusual(departHum) && !Utils.isDataUnusual(arrivedHum)) {
                    compareHum = Double.valueOf(departHum) < Double.valueOf(arrivedHum) ? 1 : (Double.valueOf(departHum) > Double.valueOf(arrivedHum) ? 2 : 0);
                    // The gap is truncated to a whole percent; 65 and 48.5 give 16.
                    // arrDifferenceHumdity stays 0 when humidity is unusable, which counts as dry
                    // (at most 40) further down.
                    differenceHum = (int) Math.abs(Double.valueOf(departHum) - Double.valueOf(arrivedHum));
                    arrDifferenceHumdity = Double.valueOf(arrivedHum);
                }
                // A higher level means stronger sunlight, so the comparison is inverted: departure
                // "弱" (2) against arrival "强" (4) gives 2, arrival worse.
                compareSunUltraviolet = departUvLevel < arrivedUvLevel ? 2 : (departUvLevel > arrivedUvLevel ? 1 : 0);

                travalTempCompareBeanList.add(new TravalTempCompareBean(compareTemp, departTemp + "℃", arrivedTemp + "℃", 1));
                // The AQI row mirrors its layout: departure shows value then label, arrival shows
                // label then value. Both are truncated to int before the label lookup.
                travalTempCompareBeanList.add(new TravalTempCompareBean(compareAirQuality, departAqiQuality + AqiUtils.getAqiString(MyApplication.getContext(), (int) Double.parseDouble(departAqiQuality)), AqiUtils.getAqiString(MyApplication.getContext(), (int) Double.parseDouble(arrivedAqiQuality)) + arrivedAqiQuality, 2));
                travalTempCompareBeanList.add(new TravalTempCompareBean(compareHum, departHum + (Utils.isDataUnusual(departHum) ? "" : "%"), arrivedHum + (Utils.isDataUnusual(arrivedHum) ? "" : "%"), 3));
                // The raw ultraviolet descriptions are shown as they are; only the comparison uses
                // the numeric level.
                travalTempCompareBeanList.add(new TravalTempCompareBean(compareSunUltraviolet, AppConstant.StaticVariable.departWeatherInfo.getSuggestionInfo().getBrf_uv(), AppConstant.StaticVariable.arrivedWeatherInfo.getSuggestionInfo().getBrf_uv(), 4));

                List<TravalTempWeatherCompareBean> travalTempWeatherCompareBeanList = this.travalTempWeatherCompareBeanList;
                if (travalTempWeatherCompareBeanList != null) {
                    travalTempWeatherCompareBeanList.clear();
                } else {
                    travalTempWeatherCompareBeanList = this.travalTempWeatherCompareBeanList = new ArrayList<>(21);
                }
                BaseArrayList<DailyForecastInfo> dailyForecastInfosDepart = AppConstant.StaticVariable.departWeatherInfo.getDailyForecastInfoList();
                BaseArrayList<DailyForecastInfo> dailyForecastInfosArrive = AppConstant.StaticVariable.arrivedWeatherInfo.getDailyForecastInfoList();

                // Compares at most eight days and never more than the shorter forecast, so the
                // size check below always holds.
                int size = Math.min(Math.min(dailyForecastInfosDepart.size(), dailyForecastInfosArrive.size()), 8);
                int maxTemp = 0, minTemp = 0;
                DailyForecastInfo dailyForecastInfoDepart, dailyForecastInfoArrive;
                if (dailyForecastInfosDepart.size() >= size && dailyForecastInfosArrive.size() >= size) {
                    // Each city's forecast list may start before its local today, so each is
                    // shifted by its own today index. Rows stop once either shifted index reaches
                    // size: sizes 10 and 7 give size 7, and indexes 1 and 0 yield six rows,
                    // pairing departure days 1 to 6 with arrival days 0 to 5.
                    int indexDepart = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(AppConstant.StaticVariable.departWeatherInfo),
                            indexArrive = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(AppConstant.StaticVariable.arrivedWeatherInfo),
                            iDepartReal, iArrReal;
                    for (int i = 0; i < size; i++) {
                        iDepartReal = i + indexDepart;
                        iArrReal = i + indexArrive;
                        if (iDepartReal < size && iArrReal < size) {
                            dailyForecastInfoDepart = dailyForecastInfosDepart.get(iDepartReal);
                            dailyForecastInfoArrive = dailyForecastInfosArrive.get(iArrReal);

                            StringBuffer sbDepartTemp = new StringBuffer();
                            sbDepartTemp.append(dailyForecastInfoDepart.getMax()).append("/").append(dailyForecastInfoDepart.getMin()).append("℃");

                            StringBuffer sbArrTemp = new StringBuffer();
                            sbArrTemp.append(dailyForecastInfoArrive.getMax()).append("/").append(dailyForecastInfoArrive.getMin()).append("℃");

                            // The row date is taken from the departure forecast.
                            travalTempWeatherCompareBeanList.add(new TravalTempWeatherCompareBean(dailyForecastInfoDepart.getDate(), sbDepartTemp.toString(), AqiUtils.getWeatherImgId(dailyForecastInfoDepart.getCode_d()), sbArrTemp.toString(), AqiUtils.getWeatherImgId(dailyForecastInfoArrive.getCode_d())));

                            // Only the first compared day feeds the header icons, the reminder
                            // differences and the share temperatures. Example: arrival high 30 and
                            // departure high 26 give maxTemp 4, printed as "高4℃".
                            if (i == 0) {
                                departCode_d = dailyForecastInfoDepart.getCode_d();
                                arrivedCode_d = dailyForecastInfoArrive.getCode_d();
                                minTemp = dailyForecastInfoArrive.getMin_int() - dailyForecastInfoDepart.getMin_int();
                                maxTemp = dailyForecastInfoArrive.getMax_int() - dailyForecastInfoDepart.getMax_int();

                                departMinTemp = dailyForecastInfoDepart.getMin_int();
                                arrivedMinTemp = dailyForecastInfoArrive.getMin_int();
                                departMaxTemp = dailyForecastInfoDepart.getMax_int();
                                arrivedMaxTemp = dailyForecastInfoArrive.getMax_int();
                            }
                        }
                    }
                }

                StringBuffer cityRemindTemp = sbTripRemind = new StringBuffer();

                // A difference of 0 prints "相同" with no number; otherwise the sign picks 高 or 低
                // and the magnitude follows.
                cityRemindTemp.append("1、").append(AppConstant.StaticVariable.arrivedWeatherInfo.getBasicInfo().getCity()).append("比").append(AppConstant.StaticVariable.departWeatherInfo.getBasicInfo().getCity()).append("最高温度").append(maxTemp > 0 ? "高" : (maxTemp < 0 ? "低" : "相同")).append(maxTemp == 0 ? "" : (Math.abs(maxTemp) + "℃")).append("，");
                cityRemindTemp.append("最低温度").append(minTemp > 0 ? "高" : (minTemp < 0 ? "低" : "相同")).append(minTemp == 0 ? "" : (Math.abs(minTemp) + "℃")).append("\n");
                if (!Utils.isDataUnusual(departHum) && !Utils.isDataUnusual(arrivedHum)) {
                    // This numbered line exists only when both humidities are usable; the two
                    // following lines renumber themselves from the same condition, giving items 1
                    // to 4 or 1 to 3.
                    cityRemindTemp.append("2、").append(AppConstant.StaticVariable.arrivedWeatherInfo.getBasicInfo().getCity()).append("比").append(AppConstant.StaticVariable.departWeatherInfo.getBasicInfo().getCity()).append("湿度").append(compareHum == 1 ? "高" : (compareHum == 2 ? "低" : "相同")).append(differenceHum == 0 ? "" : (differenceHum + "%")).append(arrDifferenceHumdity <= 40 ? "，注意补水护肤" : "，可携带清爽化妆品").append("\n");
                }
                cityRemindTemp.append((!Utils.isDataUnusual(departHum) && !Utils.isDataUnusual(arrivedHum)) ? "3、" : "2、").append(AppConstant.StaticVariable.arrivedWeatherInfo.getBasicInfo().getCity()).append(AppConstant.StaticVariable.arrivedWeatherInfo.getSuggestionInfo().getTxt_uv()).append("\n");
                cityRemindTemp.append((!Utils.isDataUnusual(departHum) && !Utils.isDataUnusual(arrivedHum)) ? "4、" : "3、").append(AppConstant.StaticVariable.arrivedWeatherInfo.getBasicInfo().getCity()).append("比").append(AppConstant.StaticVariable.departWeatherInfo.getBasicInfo().getCity()).append("空气质量").append((compareAirQuality == 1) ? "好，" : ((compareAirQuality == 2) ? "差，" : "相同，")).append(AqiUtils.getTripAirDescription((int) arrAqi));

                // Starts with fixed items, each followed by "、"; the optional ones depend on
                // arrival humidity, ultraviolet level above 中等, and AQI above 150.
                StringBuffer cityGoodsTakeTemp = sbGoodsTake = new StringBuffer();
                cityGoodsTakeTemp.append("身份证、充电宝、手机充电器、水杯、");
                cityGoodsTakeTemp.append((arrDifferenceHumdity <= 40) ? "保湿护肤品、" : "");
                cityGoodsTakeTemp.append(arrivedUvLevel > 2 ? "防晒霜、" : "");
                cityGoodsTakeTemp.append(arrAqi > 150 ? "口罩、" : "");
                // Drops the trailing "、" left by the last item; the fixed items mean the text is
                // never empty here.
                cityGoodsTakeTemp.deleteCharAt(cityGoodsTakeTemp.length() - 1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void initView() {
        // Field order matters below: set*CityInfo needs the views bound, and the icons use codes
        // that initData stores.
        setContentView(R.layout.activity_trip_detail);
        frameLayoutOut = (RelativeLayout) findViewById(R.id.frame_out_acTripDetail);
        acTripDetailTitle = (RelativeLayout) findViewById(R.id.acTripDetail_title);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.trip_weather));
        btnBack = findViewById(R.id.btn_back);
        shareBtn = findViewById(R.id.shareBtnLayout);
        shareBtn.setVisibility(View.VISIBLE);

        tvDepartCity = (TextView) findViewById(R.id.tv_departCity);
        ivWeatherDepart = (ImageView) findViewById(R.id.iv_weather_depart);
        tvArriveCity = (TextView) findViewById(R.id.tv_arriveCity);
        ivWeatherArrive = (ImageView) findViewById(R.id.iv_weather_arrive);

        rcvCompareTop = (RecyclerView) findViewById(R.id.rcv_compare_top);

        tvTravelToReming = (TextView) findViewById(R.id.tv_Travel_to_remind);
        tvTravelRemindContent = (TextView) findViewById(R.id.tv_traval_remind_content);
        tvGoodsSuggesstion = (TextView) findViewById(R.id.tv_goods_suggesstion);
        tvGoodsSuggesstionContent = (TextView) findViewById(R.id.tv_goodsSuggesstion_content);

        tvWeatherCompare = (TextView) findViewById(R.id.tv_weather_compare);
        tvCityDepart = (TextView) findViewById(R.id.tv_city_depart_acTrip);
        tvCityArrived = (TextView) findViewById(R.id.tv_city_arrived_acTrip);

        rcv_weatherCompare = (RecyclerView) findViewById(R.id.rcv_weather_compare);
        llDepart = (LinearLayout) findViewById(R.id.ll_depart_acTripDetail);
        llArrived = (LinearLayout) findViewById(R.id.ll_arrived_acTripDetail);
        viewLayer = findViewById(R.id.viewLayer);

        rlvExchange = (RelativeLayout) findViewById(R.id.rlv_exchange);

        setDepartCityInfo();
        setArrivedCityInfo();

        rcvCompareTop.setLayoutManager(new LinearLayoutManager(TripDetailActivity.this));
        // The adapters receive the list objects themselves, so later refills in initData appear
        // after refreshData.
        travalDetailTopAdapter = new TravalDetailTopAdapter(travalTempCompareBeanList);
        rcvCompareTop.setAdapter(travalDetailTopAdapter);

        rcv_weatherCompare.setLayoutManager(new LinearLayoutManager(TripDetailActivity.this));
        travalDetailWeatherCompareAdapter = new TravalDetailWeatherCompareAdapter(travalTempWeatherCompareBeanList);
        rcv_weatherCompare.setAdapter(travalDetailWeatherCompareAdapter);

        // Puts the reminder and packing texts in place and redraws both lists.
        refreshData();

        ll_content = (LinearLayout) findViewById(R.id.ll_content);

        changeTextSize();

        setStatusBarHeight();
        updateReadMode();

    }

    private void refreshData() {
        if (sbTripRemind != null) {
            tvTravelRemindContent.setText(sbTripRemind.toString());
        }
        if (sbGoodsTake != null) {
            tvGoodsSuggesstionContent.setText(sbGoodsTake.toString());
        }
        travalDetailTopAdapter.notifyDataSetChanged();
        travalDetailWeatherCompareAdapter.notifyDataSetChanged();
    }

    private void setDepartCityInfo() {
        // The header keeps its layout values when there is no departure data or no city name.
        if (AppConstant.StaticVariable.departWeatherInfo == null) return;

        String departure = Utils.getCityName(AppConstant.StaticVariable.departWeatherInfo);

        if (AppConstant.StaticVariable.departWeatherInfo.getBasicInfo() != null && !TextUtils.isEmpty(departure)) {
            tvDepartCity.setText(departure);
            tvCityDepart.setText(departure);

            // departCode_d comes from the first compared forecast day, so initData has to run
            // before this for the icon to match.
            ivWeatherDepart.setImageResource(AqiUtils.getWeatherImgId(departCode_d));

        }
    }

    private void setArrivedCityInfo() {
        // Unlike the departure method, the name is looked up before the null check on the arrival
        // data.
        String arrived = Utils.getCityName(AppConstant.StaticVariable.arrivedWeatherInfo);
        if (AppConstant.StaticVariable.arrivedWeatherInfo != null && AppConstant.StaticVariable.arrivedWeatherInfo.getBasicInfo() != null && !TextUtils.isEmpty(arrived)) {
            tvArriveCity.setText(arrived);
            tvCityArrived.setText(arrived);

            ivWeatherArrive.setImageResource(AqiUtils.getWeatherImgId(arrivedCode_d));
        }
    }


    private void changeTextSize() {
        TextSizeManager.setTextSize_15_15_17_19(tvDepartCity, tvArriveCity);
        TextSizeManager.setTextSize_16_16_18_20(tvTravelRemindContent, tvTravelToReming, tvGoodsSuggesstion, tvGoodsSuggesstionContent, tvWeatherCompare, tvCityDepart, tvCityArrived);
    }

    @Override
    public void updateReadMode() {
        // Shows the overlay layer so the mode's layer background is visible over the screen.
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, frameLayoutOut);


        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_TRIP_DETAIL_TOP, llArrived, llDepart, rlvExchange);

        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvTravelRemindContent, tvGoodsSuggesstionContent, tvCityDepart, tvCityArrived);

        ReadModeUtils.setDrawableRight(WeatherReadModeResource.ICON_RIGHT_ARROW_SELECTOR);

        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_33_80, tvTravelToReming, tvGoodsSuggesstion, tvWeatherCompare);
        // Day and night modes use the selectable top-corner background, product mode the plain
        // one; any other mode type leaves ll_content as it is.
        switch (ReadModeManager.readModeType) {
            case DAY:
            case NIGHT:
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER_SELECT, ll_content);
                break;
            case PRODUCT:
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER, ll_content);
                break;
        }
    }

    @Override
    public void initListener() {
        llDepart.setOnClickListener(this);
        rlvExchange.setOnClickListener(this);
        llArrived.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
    }

    private void setStatusBarHeight() {
        // With a non-full-screen window the title bar is pushed down by the status bar height,
        // since setStatusBarColor makes the status bar transparent over the content.
        if (!StatusBarUtil.isFullScreen(TripDetailActivity.this)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) acTripDetailTitle.getLayoutParams();
            lp.topMargin = Utils.getStatusBarHeight(TripDetailActivity.this);
            acTripDetailTitle.setLayoutParams(lp);
        }
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.setTransparentOfImage(TripDetailActivity.this, false);
    }

    @Override
    public void onClick(View v) {
        // Drops a click that comes too soon after the last one, so the city picker or share cannot
        // open twice.
        if (FastClickUtil.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_depart_acTripDetail: //出发城市
                // The departure row sends the arrival city's id with isFromTrip 1 and request code
                // 1; onActivityResult only redraws the departure header for result 1.
                Intent intentArrived = new Intent(TripDetailActivity.this, AddCityActivity.class);
                intentArrived.putExtra("isFromTrip", 1);
                intentArrived.putExtra("cityId", AppConstant.StaticVariable.arrivedWeatherInfo.getBasicInfo().getId());
                startActivityForResult(intentArrived, 1);
                break;
            case R.id.ll_arrived_acTripDetail: //到达城市

                // The arrival row sends the departure city's id with isFromTrip 2 and request code
                // 2, matched by result 2 in onActivityResult.
                Intent intentDepart = new Intent(TripDetailActivity.this, AddCityActivity.class);
                intentDepart.putExtra("isFromTrip", 2);
                intentDepart.putExtra("cityId", AppConstant.StaticVariable.departWeatherInfo.getBasicInfo().getId());
                startActivityForResult(intentDepart, 2);
                break;
            case R.id.rlv_exchange:
                UmengUtils.onEvent(MyApplication.getContextObject(), "TravelWeather_SwitchButton_Click", "Position", "出行二级界面");
                // Swaps the two shared static objects, so the change is seen outside this screen
                // too; initData must run before the header is redrawn because the icons use the
                // codes it stores.
                TweatherInfo = AppConstant.StaticVariable.departWeatherInfo;
                AppConstant.StaticVariable.departWeatherInfo = AppConstant.StaticVariable.arrivedWeatherInfo;
                AppConstant.StaticVariable.arrivedWeatherInfo = TweatherInfo;

                initData();

                setDepartCityInfo();
                setArrivedCityInfo();

                refreshData();

                break;
            case R.id.shareBtnLayout:
                // Sharing needs departure data; the temperatures and AQI come from fields set by
                // the last initData run.
                if (AppConstant.StaticVariable.departWeatherInfo == null) return;

                StringBuffer sb = new StringBuffer();
                // The temperatures and AQI come from the first compared day and the values of the
                // last initData run. A missing or non-numeric AQI is shown as "-".
                sb.append("我通过#爱尚天气#为您播报，").append(AppConstant.StaticVariable.departWeatherInfo.getBasicInfo().getCity()).append(":")
                        .append(AppConstant.StaticVariable.departWeatherInfo.getNowInfo().getTxt()).append("，")
                        .append(departMinTemp).append("℃").append("~").append(departMaxTemp).append("℃。")
                        .append("空气质量").append(" ").append(getShareAqiText(departAqiQuality)).append(";")
                        .append(AppConstant.StaticVariable.arrivedWeatherInfo.getBasicInfo().getCity()).append(":")
                        .append(AppConstant.StaticVariable.arrivedWeatherInfo.getNowInfo().getTxt()).append("，")
                        .append(arrivedMinTemp).append("℃").append("~").append(arrivedMaxTemp).append("℃。")
                        .append("空气质量").append(" ").append(getShareAqiText(arrivedAqiQuality)).append(".")
                        .append("(").append(" #爱尚天气# 免费下载)").append(MyApplication.getContextObject().getString(R.string.shareUrl_weather));

                SharUtils.shareImage(TripDetailActivity.this, sb.toString(), "");

                UmengUtils.onEvent(TripDetailActivity.this, BURY_POINT_ID_SHARE);
                break;
        }
    }

    /**
     * Parses the AQI as a double and truncates it to int before the label lookup; "75.6" is
     * labelled as 75, and any failure, such as null or text, returns "-".
     */
    private String getShareAqiText(String aqi) {
        try {
            return AqiUtils.getAqiString(MyApplication.getContext(), (int) Double.parseDouble(aqi));
        } catch (Exception e) {
            return "-";
        }
    }

    /**
     * Maps the ultraviolet descriptions to levels 1 to 6; any other text gives 0, so a city with
     * an unknown description counts as the weaker side in the comparison. The initial 5 is always
     * overwritten.
     */
    private int getUltravioletLevel(String description) {
        int result = 5;
        switch (description) {
            case "最弱":
                result = 1;
                break;
            case "弱":
                result = 2;
                break;
            case "中等":
                result = 3;
                break;
            case "强":
                result = 4;
                break;
            case "很强":
                result = 5;
                break;
            case "极强":
                result = 6;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    @Override
    public String getPageName() {
        return "出行二级界面";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is rebuilt on every return from AddCityActivity, but the header and lists are
        // redrawn only when the result code matches the request code.
        initData();
        if (requestCode == 1 && resultCode == 1) {
            setDepartCityInfo();
            refreshData();
        } else if (requestCode == 2 && resultCode == 2) {
            setArrivedCityInfo();
            refreshData();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the shared share bitmap held in a static field and clears the reference, so it
        // is not reused after this screen is gone.
        if (com.lu.AppConstant.StaticVairable.shareBitmapTemp != null) {
            com.lu.AppConstant.StaticVairable.shareBitmapTemp.recycle();
            com.lu.AppConstant.StaticVairable.shareBitmapTemp = null;
        }
    }
}
