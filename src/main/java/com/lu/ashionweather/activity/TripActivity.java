/*
 * Lets the user choose a departure and an arrival city for a trip-weather comparison, and keeps
 * both choices in the shared AppConstant.StaticVariable.departWeatherInfo and arrivedWeatherInfo
 * fields rather than in the activity. initData seeds those fields from the saved city list and
 * weather map. initView binds the views and renders both city labels and the compare button from
 * those fields, and initListener routes the clicks to onClick. Tapping a city label opens
 * AddCityActivity for a result, and onActivityResult then re-renders that side from the shared
 * fields. The compare action validates both cities, then opens TripDetailActivity and closes this
 * screen.
 */
package com.lu.ashionweather.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.efs.sdk.launch.LaunchManager;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.city.AddCityActivity;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.Toast;
import com.lu.utils.ViewUtils;

/**
 * 出行气象界面一
 */
public class TripActivity extends BaseActivity implements View.OnClickListener {

    //标题
    private RelativeLayout acTripTitle;
    //返回
    private View btnBack;
    //交换
    private RelativeLayout rlExchange;
    //对比天气
    private TextView tvCompare;
    //出发地标签
    private TextView tvCityDepart;
    //到达地标签
    private TextView tvCityArrive;
    //交换出发地与到达地时暂存的天气信息
    private WeatherInfo TweatherInfo;
    //切换出发地到达地
    private ImageView ivExchangeDepart, ivExchangeArrive, ivExchangeSort;
    //出发地
    private TextView tvCityNameDepart;
    //目的地
    private TextView tvCityNameArrive;
    /**
     * Content panel whose background depends on the read mode; PRODUCT mode gives it a different
     * corner background from DAY and NIGHT.
     */
    private LinearLayout ll_content;
    /**
     * Overlay that updateReadMode forces visible and gives the read-mode layer background.
     */
    private View viewLayer;
    /**
     * Outer frame that takes the title-bar background in updateReadMode.
     */
    private FrameLayout framOutAcTrip;
    /**
     * Divider views tinted together in updateReadMode.
     */
    private View line1, line2;

    @Override
    public void initData() {
        // Departure prefers the "Location" entry, but only if the list holds it and the map has
        // weather for it; otherwise it falls back to the city at defaultCityIndex, whose map entry
        // may be missing and leave departure null.
        if (Utils.getCityList().contains("Location") && Utils.getWeatherInfoMap().get("Location") != null) {
            AppConstant.StaticVariable.departWeatherInfo = Utils.getWeatherInfoMap().get("Location");
        } else {
            AppConstant.StaticVariable.departWeatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.defaultCityIndex));
        }
        // Example: list [Location, A, B] with weather for all, defaultCityIndex 1 and
        // currentCityIndex 2 gives departure Location and arrival B; with currentCityIndex 0 or 1,
        // arrival is null and the label shows the add-city prompt.
        if (Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex).equals("Location")) {
            AppConstant.StaticVariable.arrivedWeatherInfo = null;
        } else {
            if (AppConstant.StaticVariable.currentCityIndex == AppConstant.StaticVariable.defaultCityIndex) {
                AppConstant.StaticVariable.arrivedWeatherInfo = null;
            } else {
                AppConstant.StaticVariable.arrivedWeatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
            }
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_trip);
        framOutAcTrip = (FrameLayout) findViewById(R.id.fram_out_acTrip);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        //出发地
        tvCityNameDepart = (TextView) findViewById(R.id.tv_cityName_depart);
        //目的地
        tvCityNameArrive = (TextView) findViewById(R.id.tv_cityName_arrive);
        acTripTitle = (RelativeLayout) findViewById(R.id.acTrip_title);
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.trip_weather));
        rlExchange = (RelativeLayout) findViewById(R.id.rl_exchange);
        tvCityDepart = (TextView) findViewById(R.id.tv_city_depart);
        tvCityArrive = (TextView) findViewById(R.id.tv_city_arrive);
        ivExchangeDepart = (ImageView) findViewById(R.id.iv_exchange_depart);
        ivExchangeArrive = (ImageView) findViewById(R.id.iv_exchange_arrive);
        ivExchangeSort = (ImageView) findViewById(R.id.iv_exchange_acTrip);
        tvCompare = (TextView) findViewById(R.id.tv_compare);
        btnBack = findViewById(R.id.btn_back);
        viewLayer = findViewById(R.id.viewLayer);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        // Text sizes, status-bar margin and read-mode colors come first; the two city renders then
        // override each city-name color (normal when set, dimmed for the placeholder), so they
        // must run after updateReadMode or that color would be lost.
        changeTextSize();
        setStatusBarHeight();
        updateReadMode();
        setDepartCityInfo();
        setArrivedCityInfo();
        setButtonExChange();
    }

    @Override
    public void updateReadMode() {
        // Every read mode applies the shared colors and backgrounds here; the switch only swaps
        // the three icons and the content-panel background, and changes nothing for a mode it does
        // not list.
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, framOutAcTrip);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvCityNameDepart, tvCityNameArrive);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99_80, tvCityArrive, tvCityDepart);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, line1, line2);
        switch (ReadModeManager.readModeType) {
            case DAY:
                ivExchangeDepart.setImageResource(R.drawable.iv_trip_depart_day);
                ivExchangeArrive.setImageResource(R.drawable.iv_trip_arrive_day);
                ivExchangeSort.setImageResource(R.drawable.iv_trip_sort_day);
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER_SELECT, ll_content);
                break;
            case NIGHT:
                ivExchangeDepart.setImageResource(R.drawable.iv_trip_depart_night);
                ivExchangeArrive.setImageResource(R.drawable.iv_trip_arrive_night);
                ivExchangeSort.setImageResource(R.drawable.iv_trip_sort_night);
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER_SELECT, ll_content);
                break;
            case PRODUCT:
                ivExchangeDepart.setImageResource(R.drawable.iv_trip_depart_product);
                ivExchangeArrive.setImageResource(R.drawable.iv_trip_arrive_product);
                ivExchangeSort.setImageResource(R.drawable.iv_trip_sort_product);
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER, ll_content);
                break;
        }
    }

    /**
     * Shows the arrival city name in normal color, or the add_city prompt in dimmed color when
     * there is no arrival info, no basic info or an empty name; the view null check skips the work
     * if the view is not bound.
     */
    private void setArrivedCityInfo() {
        if (tvCityNameArrive != null) {
            String cityName = Utils.getCityName(AppConstant.StaticVariable.arrivedWeatherInfo);
            if (AppConstant.StaticVariable.arrivedWeatherInfo != null && AppConstant.StaticVariable.arrivedWeatherInfo.getBasicInfo() != null && !TextUtils.isEmpty(cityName)) {
                tvCityNameArrive.setText(cityName);
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvCityNameArrive);
            } else {
                tvCityNameArrive.setText(getResources().getString(R.string.add_city));
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99_80, tvCityNameArrive);
            }
        }
    }

    /**
     * Same rule as setArrivedCityInfo, applied to the departure side.
     */
    private void setDepartCityInfo() {
        if (tvCityNameDepart != null) {
            String cityName = Utils.getCityName(AppConstant.StaticVariable.departWeatherInfo);
            if (AppConstant.StaticVariable.departWeatherInfo != null && AppConstant.StaticVariable.departWeatherInfo.getBasicInfo() != null && !TextUtils.isEmpty(cityName)) {
                tvCityNameDepart.setText(cityName);
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvCityNameDepart);
            } else {
                tvCityNameDepart.setText(getResources().getString(R.string.add_city));
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99_80, tvCityNameDepart);
            }
        }
    }

    /**
     * Dims the compare label to half opacity unless both cities are set; the label stays
     * clickable, and onClick then explains what is missing.
     */
    private void setButtonExChange() {
        if (AppConstant.StaticVariable.departWeatherInfo != null && AppConstant.StaticVariable.arrivedWeatherInfo != null) {
            tvCompare.setAlpha(1f);
        } else {
            tvCompare.setAlpha(0.5f);
        }
    }

    private void changeTextSize() {
        //出发地、到达地标签
        TextSizeManager.setTextSize_14_14_16_18(tvCityDepart, tvCityArrive);
        // 出发地，到达地
        TextSizeManager.setTextSize_16_16_18_20(tvCityNameDepart, tvCityNameArrive);
        //对比天气
        TextSizeManager.setTextSize_18_18_20_22(tvCompare);
    }

    @Override
    public void initAd() {

    }

    @Override
    public void initListener() {
        // All five views go to onClick, which tells them apart by view id.
        rlExchange.setOnClickListener(this);
        tvCityNameArrive.setOnClickListener(this);
        tvCityNameDepart.setOnClickListener(this);
        tvCompare.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    /**
     * 沉浸式状态栏，界面状态栏内高度处理
     */
    private void setStatusBarHeight() {
        // The title is pushed down by the status-bar height only when the window is not full
        // screen; the cast requires the title's parent to be a LinearLayout and throws otherwise.
        if (!StatusBarUtil.isFullScreen(this)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) acTripTitle.getLayoutParams();
            layoutParams.topMargin = Utils.getStatusBarHeight(this);
            acTripTitle.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.setTransparentOfImage(this, false);
    }

    @Override
    public void onClick(View view) {
        // Taps that FastClickUtil flags as a fast double click are dropped before any action, so a
        // double tap cannot open AddCityActivity twice or swap the cities straight back.
        if (FastClickUtil.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_exchange:
                // Swaps the two shared fields through TweatherInfo; setButtonExChange is not
                // needed afterwards because the swap keeps the same pair of values, so whether
                // both are set does not change.
                TweatherInfo = AppConstant.StaticVariable.departWeatherInfo;
                AppConstant.StaticVariable.departWeatherInfo = AppConstant.StaticVariable.arrivedWeatherInfo;
                AppConstant.StaticVariable.arrivedWeatherInfo = TweatherInfo;
                setDepartCityInfo();
                setArrivedCityInfo();
                // The Position value is the same string getPageName returns.
                UmengUtils.onEvent(MyApplication.getContextObject(), "TravelWeather_SwitchButton_Click","Position","出行一级界面");
                break;
            case R.id.tv_cityName_arrive:

                Intent intentFromArrived = new Intent(this, AddCityActivity.class);
                //判断是从出发地到达地进入城市管理的
                intentFromArrived.putExtra("isFromTrip", 2);
                if (AppConstant.StaticVariable.departWeatherInfo != null)
                    intentFromArrived.putExtra("cityId", AppConstant.StaticVariable.departWeatherInfo.getBasicInfo().getId());
                startActivityForResult(intentFromArrived, 2);
                break;
            case R.id.tv_cityName_depart:

                Intent intentFromDepart = new Intent(this, AddCityActivity.class);
                //判断是从出发地到达地进入城市管理的
                intentFromDepart.putExtra("isFromTrip", 1);
                if (AppConstant.StaticVariable.arrivedWeatherInfo != null)
                    intentFromDepart.putExtra("cityId", AppConstant.StaticVariable.arrivedWeatherInfo.getBasicInfo().getId());
                startActivityForResult(intentFromDepart, 1);
                break;
            case R.id.tv_compare:
                // Checks run in order: both cities set, different ids, then both with country 中国;
                // each failure shows its own toast and stays on this screen.
                if (AppConstant.StaticVariable.departWeatherInfo == null || AppConstant.StaticVariable.arrivedWeatherInfo == null) {
                    Toast.makeText(MyApplication.getContextObject(), getResources().getString(R.string.add_city_compare_weather), 2000).show();
                    return;
                }
                // Example: choosing the same city for both sides gives equal ids and stops here.
                if (AppConstant.StaticVariable.departWeatherInfo.getBasicInfo().getId().equals(AppConstant.StaticVariable.arrivedWeatherInfo.getBasicInfo().getId())) {
                    Toast.makeText(MyApplication.getContextObject(), getResources().getString(R.string.can_not_compare_same_city_weather), 2000).show();
                    return;
                }
                if ("中国".equals(AppConstant.StaticVariable.departWeatherInfo.getBasicInfo().getCnty()) && "中国".equals(AppConstant.StaticVariable.arrivedWeatherInfo.getBasicInfo().getCnty())) {

                } else {
                    Toast.makeText(MyApplication.getContextObject(), getResources().getString(R.string.can_note_compare_foreign_city), 2000).show();
                    return;
                }
                UmengUtils.onEvent(MyApplication.getContextObject(), "TravelWeather_CompareWeatherButton_Click");
                // finish() removes this screen, so leaving TripDetailActivity does not return
                // here.
                startActivity(new Intent(this, TripDetailActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 re-renders departure and 2 re-renders arrival from the shared fields,
        // whatever the result code; the compare button's opacity is refreshed in either case.
        if (requestCode == 1) {
            setDepartCityInfo();
        } else if (requestCode == 2) {
            setArrivedCityInfo();
        }
        setButtonExChange();
    }

    @Override
    public String getPageName() {
        // The same value is sent as Position with the swap click event.
        return "出行一级界面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle hook here traces before calling super, except onResume, which traces
        // after super.onResume().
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
