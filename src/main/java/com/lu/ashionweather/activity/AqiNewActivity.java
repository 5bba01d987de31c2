/*
 * Shows the air-quality detail page for the currently selected city, built from cached weather
 * data: an overall AQI with its band text, six pollutant tiles, hourly and daily forecast tabs, an
 * order section, a native ad slot, and a map of monitoring stations with a station list below it.
 * initData has to run before initView, because initView reads mData and intAqi. initData also
 * creates the presenter, and initView asks that presenter for station data using the city's
 * "lon,lat" string. The presenter answers through getGaoDeLocationBean, which filters and sorts
 * the stations, stores them in the static gaoFenLocationBean, sets up the top map and markers, and
 * hands the list to the adapter. While the page scrolls, the top map and the adapter's map trade
 * camera positions, and the activity's lifecycle callbacks are forwarded to the MapView.
 */
package com.lu.ashionweather.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.efs.sdk.launch.LaunchManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.adpater.AqiWeatherDetailAdapter;
import com.lu.ashionweather.adpater.MyAMapInfoWindowAdapter;
import com.lu.ashionweather.adpater.weatherrelate.WeatherRelateOrderHelper;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.aqibean.GasInfo;
import com.lu.ashionweather.aqibean.GasInfoCollections;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.bean.gaofen.GaoFenLocationBean;
import com.lu.ashionweather.bean.gaofen.MapShowType;
import com.lu.ashionweather.bean.gaofen.RtAirStations;
import com.lu.ashionweather.bean.heweather.BasicInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.fragment.aqi.AirForecastFragment;
import com.lu.ashionweather.fragment.aqi.DaysForecastFragment;
import com.lu.ashionweather.inter.IGaoFenAqiView;
import com.lu.ashionweather.presenter.GaoFenAqiPresenter;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.NotificationUtils;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.Air_quality_direction;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.dialog.FirstTypeDialog;
import com.lu.dialog.ThirdTypeDialog;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.guangdiantong.GDTNativeAd;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.ActivityStackManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.NumberOfStartManager;
import com.lu.utils.PermissionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AqiNewActivity extends BaseActivity implements IGaoFenAqiView {
    /**
     * Origin for station distances in dealStations, filled by getLocationCityMessage. Both stay
     * 0.0 when no usable location comes back, so distances are then measured from latitude 0,
     * longitude 0.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Reads the stored device location as strings, taking index 0 as latitude and index 1 as
     * longitude. It needs at least three entries even though only two are read. A non-numeric
     * entry makes Double.valueOf throw NumberFormatException, which is not caught here.
     */
    private void getLocationCityMessage() {
        String[] strings = com.lu.news.utils.Utils.getLocation(MyApplication.getContext());
        if (strings != null && strings.length >= 3) {
            longitude = Double.valueOf(strings[1]);
            latitude = Double.valueOf(strings[0]);
        }
    }
    /**
     * Key and event id logged together with the tapped pollutant title whenever a pollutant tile
     * is clicked.
     */
    private final static String AQI_AIR_INDEX_ITEM_BURYING_POINT_KEY = "AirIndex";
    private final static String AQI_AIR_INDEX_ITEM_BURYING_POINT_ID = "AirQuality_AirIndex_Click";
    private TextView tv_aqi_value_title;
    private LinearLayout ll_aqi_one;
    private LinearLayout ll_aqi_two;
    private RelativeLayout nativeAdsRootLayout;
    private View adLine;
    WeatherInfo mData;
    /**
     * Reused buffer for getLocationOnScreen in the scroll listener, so no array is allocated per
     * scroll event. Index 1 holds the on-screen y of the station list.
     */
    private int[] rcvLocation = new int[2];
    private RecyclerView mapRecyclerView;
    private View mapView;
    private RelativeLayout rlvOut;
    private AMap aMap;
    private MapView mMapView = null;
    private AqiWeatherDetailAdapter aqiWeatherDetailAdapter;
    private GaoFenAqiPresenter gaoFenAqiPresenter;
    /**
     * City coordinates joined with longitude first, for example "116.40,39.90". Built in initData
     * and passed to the presenter in initView.
     */
    private String lonlat;
    private NestedScrollView nestedScrollView;
    private ImageView ivButton;
    private boolean isLocationCity;
    /**
     * Event-bus key. Camera positions posted under it are stored in innerCameraPosition and
     * applied to the top map when it reappears.
     */
    public static final String MAP_LOCATION_CHANGE = "MAP_LOCATION_CHANGE";
    /**
     * Last camera of the top map, recorded when a camera move finishes and handed to the adapter
     * when the top map is hidden.
     */
    private CameraPosition outCameraPosition;
    private CameraPosition innerCameraPosition;
    /**
     * Static, so the stored station data outlives this instance. It is read by setTopMapView,
     * drawPoint and the locate button, and replaced on each getGaoDeLocationBean call that gets
     * past its null checks.
     */
    public static GaoFenLocationBean gaoFenLocationBean;
    private Air_quality_direction air_quality_direction;
    private WeatherRelateOrderHelper orderHelper;
    private RelativeLayout rlOrder;
    /**
     * Markers in the order drawPoint added them. Cleared together with the map in drawPoint and
     * passed to the adapter along with the station list.
     */
    private List<Marker> aqiMarkerList = new ArrayList<>();
    /**
     * Builds the whole page from mData and intAqi, so it depends on initData having found cached
     * weather. Text sizes, tile sizes and row heights follow the global text-size setting, and the
     * presenter request near the end starts the map data flow.
     */
    @Override
    public void initView() {
        setContentView(R.layout.layout_activity_aqi_new);
        mContext = this;
        rl_title = findViewById(R.id.weatherTitle);
        nestedScrollView = findViewById(R.id.nestScrollView_aqiNew);
        rlvOut = findViewById(R.id.rlv_out_aqi);
        mapView = findViewById(R.id.include_item_gaodeMap);
        air_quality_direction = findViewById(R.id.air_direction_item);
        tvMapTitle = findViewById(R.id.tv_map_title);
        llMapTitle = findViewById(R.id.ll_map_title);
        nativeAdsRootLayout = findViewById(R.id.ad_rl);
        adLine = findViewById(R.id.ad_line);
        adLine.setVisibility(View.GONE);
        adLine1 = findViewById(R.id.line_1_8dp);
        adLine2 = findViewById(R.id.line_2_8dp);
        adLine3 = findViewById(R.id.line_3_8dp);
        // The background colour follows the AQI band of intAqi, which is not capped the way the
        // displayed number is.
        findViewById(R.id.aqi_bg).setBackgroundColor(AqiUtils.getViewBackG(intAqi));
        viewLayer = findViewById(R.id.viewLayer);
        TextView tvName = findViewById(R.id.aqi_city_name);
        tvName.setText(Utils.getCityNameByIndex(MyApplication.getContextObject(), AppConstant.StaticVariable.currentCityIndex));
        // The city list marks the device-located city with the entry "Location", and only that
        // city gets the location icon.
        if (TextUtils.equals("Location", Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex))) {
            Utils.setLocationCityIcon(tvName);
        }
        tvNumAir = findViewById(R.id.tv_num_air_quality);
        tvDesc = findViewById(R.id.tv_desc_air_quality);
        tvMsg = findViewById(R.id.tv_msg);
        tvMsg.setText(getAqiDesc());
        llTopAqi = findViewById(R.id.ll_top_aqi_new);
        tv_aqi_value_title = findViewById(R.id.tv_aqi_value_title);
        ll_aqi_one = findViewById(R.id.ll_aqi_one);
        ll_aqi_two = findViewById(R.id.ll_aqi_two);
        // One listener serves all six tiles. It learns which tile was tapped from the tags that
        // updateApi sets on each tile view.
        AqiItemOnClickListener aqiItemOnClickListener = new AqiItemOnClickListener();
        View pm10 = findViewById(R.id.AirExponPm10);
        View pm25 = findViewById(R.id.AirExponPm25);
        View no2 = findViewById(R.id.AirExponNo2);
        View so2 = findViewById(R.id.AirExponSo2);
        View co = findViewById(R.id.AirExponCo);
        View o3 = findViewById(R.id.AirExponO3);
        (pm10).setOnClickListener(aqiItemOnClickListener);
        (pm25).setOnClickListener(aqiItemOnClickListener);
        (no2).setOnClickListener(aqiItemOnClickListener);
        (so2).setOnClickListener(aqiItemOnClickListener);
        (co).setOnClickListener(aqiItemOnClickListener);
        (o3).setOnClickListener(aqiItemOnClickListener);

        llAqiForecastLayout = findViewById(R.id.aqiForecastLayout);
        // The forecast block is hidden only when both the hourly and daily lists are missing. If
        // just one is missing, the tabs stay visible.
        if (mData != null && mData.getAqiInfo().getAqiHourList() == null && mData.getAqiInfo().getAqiDailList() == null) {
            llAqiForecastLayout.setVisibility(View.GONE);
        }
        moreWeatherTitle = (findViewById(R.id.btn_5_daily));
        hoursTitle = (findViewById(R.id.btn_48_daily));
        line = findViewById(R.id.line);
        // Tab index 0 is the hourly tab and pairs with fragments[0], which receives the hourly
        // list. Index 1 is the more-days tab and pairs with airForecastFragment, which receives
        // the daily list. The click handler relies on this pairing by index, and preIndex starts
        // at 0, so the hourly tab is selected first.
        final View[] btns = new View[]{hoursTitle, moreWeatherTitle};
        airForecastFragment = new AirForecastFragment();
        final Fragment[] fragments = new Fragment[]{
                new DaysForecastFragment(),
                airForecastFragment
        };
        //发送数据到Fragment
        btns[preIndex].setSelected(true);
        Bundle bundle1 = new Bundle();
        // The cast to Serializable throws ClassCastException at runtime if the list's class does
        // not implement Serializable.
        bundle1.putSerializable("DATA_KEY", (Serializable) mData.getAqiInfo().getAqiHourList());
        fragments[0].setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("DATA_KEY", (Serializable) mData.getAqiInfo().getAqiDailList());
        fragments[1].setArguments(bundle2);
        // Only the first fragment is attached here. The second is added the first time its tab is
        // tapped.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragments[0]).commit();
        for (int i = 0; i < btns.length; i++) {
            final int index = i;
            // Switching hides the old fragment and shows or adds the new one instead of replacing
            // it, so each fragment keeps its state. The isAdded check stops the same fragment
            // being added twice, which the fragment manager rejects. Fast double taps and taps on
            // the already-selected tab are ignored, and preIndex is updated last so both selection
            // states can be set from it first.
            btns[index].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }

                    if (preIndex == index) {
                        return;
                    }
                    btns[index].setSelected(true);
                    btns[preIndex].setSelected(false);
                    Fragment from = fragments[preIndex];
                    Fragment to = fragments[index];
                    if (to.isAdded()) {
                        getSupportFragmentManager().beginTransaction().hide(from).show(to).commit();
                    } else {
                        getSupportFragmentManager().beginTransaction().hide(from).add(R.id.container, to).commit();
                    }
                    preIndex = index;
                }
            });
        }
        tv_openMember = findViewById(R.id.tv_openMember);
        tv_order_title = findViewById(R.id.tv_order_title);
        tv_order = findViewById(R.id.tv_order);
        rlOrder = findViewById(R.id.rl_order);
        // Loads the order section for this city's id under the key "AIR_ORDER". onResume and
        // onDestroy call back into the same helper.
        orderHelper = new WeatherRelateOrderHelper(this, rlOrder, "AIR_ORDER", mData.getBasicInfo().getId());
        orderHelper.getWeatherRelateOrder();
        viewLayer.setVisibility(View.VISIBLE);
        mapRecyclerView = (findViewById(R.id.rcv_acAqiNew));
        mapRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // When the membership section is not shown, the prompt switches to the to_15_weather_aqi
        // text.
        if (!AssociatorManager.getInstance().isShow()) {
            tv_openMember.setText(R.string.to_15_weather_aqi);
        }
        openMember = (findViewById(R.id.ll_open_member));
        moreWeatherTitle = (findViewById(R.id.btn_5_daily));
        setTvAqiAndDesc();

        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);

        TextView[] smallTextSize = new TextView[]{tv_aqi_value_title, moreWeatherTitle, hoursTitle};
        TextView[] bigTextSize = new TextView[]{tvMsg, tv_openMember, tv_order_title, tv_order, tvMapTitle};

        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) air_quality_direction.getLayoutParams();
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ll_aqi_one.getLayoutParams();
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ll_aqi_two.getLayoutParams();

        // SMALL and MIDDLE share one size set. For example, LARGE gives big texts 18sp, small
        // texts 16sp, tile heads 14 and values 20, a direction view of 80 by 120 dp, and rows of
        // 46 dp. LARGE and MAX also break the PM labels onto two lines with "\n", which updateApi
        // strips again from the click tag.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_16(bigTextSize);
                TextSizeUtils.setTextSize_14(smallTextSize);
                if (mData.getAqiInfo() != null) {
                    updateApi(pm10, "PM10", mData.getAqiInfo().getPm10(), 12, 18);
                    updateApi(pm25, "PM2.5", mData.getAqiInfo().getPm25(), 12, 18);
                    updateApi(no2, "NO2", mData.getAqiInfo().getNo2(), 12, 18);
                    updateApi(so2, "SO2", mData.getAqiInfo().getSo2(), 12, 18);
                    updateApi(co, "CO", mData.getAqiInfo().getCo(), 12, 18);
                    updateApi(o3, "O3", mData.getAqiInfo().getO3(), 12, 18);
                }

                llp.width = DeviceUtil.dip2px(72);
                llp.height = DeviceUtil.dip2px(100);

                params1.height = DeviceUtil.dip2px(40);
                params2.height = DeviceUtil.dip2px(40);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_18(bigTextSize);
                TextSizeUtils.setTextSize_16(smallTextSize);
                if (mData.getAqiInfo() != null) {
                    updateApi(pm10, "PM\n10", mData.getAqiInfo().getPm10(), 14, 20);
                    updateApi(pm25, "PM\n2.5", mData.getAqiInfo().getPm25(), 14, 20);
                    updateApi(no2, "NO2", mData.getAqiInfo().getNo2(), 14, 20);
                    updateApi(so2, "SO2", mData.getAqiInfo().getSo2(), 14, 20);
                    updateApi(co, "CO", mData.getAqiInfo().getCo(), 14, 20);
                    updateApi(o3, "O3", mData.getAqiInfo().getO3(), 14, 20);
                }

                llp.width = DeviceUtil.dip2px(80);
                llp.height = DeviceUtil.dip2px(120);

                params1.height = DeviceUtil.dip2px(46);
                params2.height = DeviceUtil.dip2px(46);
                break;
            case MAX:
                TextSizeUtils.setTextSize_20(bigTextSize);
                TextSizeUtils.setTextSize_18(smallTextSize);
                if (mData.getAqiInfo() != null) {
                    updateApi(pm10, "PM\n10", mData.getAqiInfo().getPm10(), 16, 22);
                    updateApi(pm25, "PM\n2.5", mData.getAqiInfo().getPm25(), 16, 22);
                    updateApi(no2, "NO2", mData.getAqiInfo().getNo2(), 16, 22);
                    updateApi(so2, "SO2", mData.getAqiInfo().getSo2(), 16, 22);
                    updateApi(co, "CO", mData.getAqiInfo().getCo(), 16, 22);
                    updateApi(o3, "O3", mData.getAqiInfo().getO3(), 16, 22);
                }

                llp.width = DeviceUtil.dip2px(90);
                llp.height = DeviceUtil.dip2px(136);

                params1.height = DeviceUtil.dip2px(50);
                params2.height = DeviceUtil.dip2px(50);
                break;
        }

        ll_aqi_one.setLayoutParams(params1);
        ll_aqi_two.setLayoutParams(params2);

        // Requires both the presenter from initData and a non-empty lonlat. The station data comes
        // back through getGaoDeLocationBean.
        if (gaoFenAqiPresenter != null && !TextUtils.isEmpty(lonlat)) {
            gaoFenAqiPresenter.getGaoFenLocationBean(lonlat);
        }
        // onCreate forwards its lifecycle call to this view and takes aMap from it.
        mMapView = (MapView) findViewById(R.id.item_map);//gaodeMapView
        ivButton = findViewById(R.id.iv_location_itemGaodeMap);
        setStatusBarHeight();
        updateReadMode();
    }

    private LinearLayout llAqiForecastLayout;
    private TextView moreWeatherTitle;
    private TextView hoursTitle;
    private View line;
    private LinearLayout llTopAqi;
    /**
     * Set to this activity in initView. The share handler uses it for strings and as the Activity
     * to share from.
     */
    Context mContext;
    AirForecastFragment airForecastFragment;
    private View viewLayer;
    private View adLine1;
    private View adLine2;
    private View adLine3;
    private TextView tv_order_title;
    private TextView tv_order;
    private TextView tv_openMember;
    private TextView tvMapTitle;
    private LinearLayout llMapTitle;

    /**
     * Applies read-mode colours and backgrounds to this page's own views after the base class has
     * applied its part. initView calls it last, once all these views have been found.
     */
    @Override
    public void updateReadMode() {
        super.updateReadMode();
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER, llTopAqi);

        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, llAqiForecastLayout, llMapTitle, mapRecyclerView);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3_PRESS, rlOrder);

        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_99_e0_32, tv_aqi_value_title);
        // Colour state lists let the tab set with setSelected(true) show a different colour from
        // the other tab.
        ReadModeUtils.setTextColorStateList(WeatherReadModeResource.READ_MODE_TEXT_COLOR_GRAY_SELECT, new TextView[]{hoursTitle, moreWeatherTitle});

        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, line);
        ReadModeUtils.setTextColorStateList(ReadModeResource.READ_MODE_TEXT_COLOR_PRESS, new TextView[]{tv_order_title, tvMapTitle, tv_order, tv_openMember});
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, adLine, adLine1, adLine2, adLine3);

        ReadModeUtils.setDrawableRight(WeatherReadModeResource.ICON_RIGHT_ARROW_SELECTOR, tv_openMember, tv_order);
    }

    private TextView tvNumAir;
    private TextView tvDesc;
    private TextView tvMsg;
    /**
     * For example, an intAqi of 612 shows "500", sets isGreaterThanMax and takes the description
     * for 500, while 85 is shown unchanged and clears the flag. MAXAQI is a float, so the
     * comparison promotes the int.
     */
    private void setTvAqiAndDesc() {
        // the displayed value is capped, the stored intAqi keeps the real value
        int intAqi = this.intAqi;
        if (intAqi > MAXAQI) {
            intAqi = 500;
            isGreaterThanMax = true;
        } else {
            isGreaterThanMax = false;
        }
        tvNumAir.setText("" + intAqi);
        tvDesc.setText("空气质量:" + AqiUtils.getAqiString(this, intAqi));
    }

    /**
     * setStatusBarColor makes the status bar transparent. On API 19 and later, outside full
     * screen, the title bar therefore gets a top margin equal to the status bar height so it sits
     * below the bar.
     */
    private void setStatusBarHeight() {
        boolean layoutMargin = !StatusBarUtil.isFullScreen(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (layoutMargin) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_title.getLayoutParams();
            params.topMargin = Utils.getStatusBarHeight(this);
            rl_title.setLayoutParams(params);
        }
    }

    /**
     * For the located city the map shows a my-location dot with a custom icon. For other cities
     * the locate button is hidden and the camera jumps to the city's coordinates at
     * GaoDeMapActivity.zoom. The built-in location and zoom buttons are then turned off, and the
     * map zooms in one step, or two on the "SCREEN_2_1" screen type. AQI markers are drawn and
     * finished camera moves are tracked. Any exception, such as a bad coordinate string, is
     * printed and skips every later step.
     */
    private void setTopMapView() {
        try {
            if (gaoFenLocationBean.isLocationCity()) {
                //实例化MyLocationStyle对象
                MyLocationStyle myLocationStyle = new MyLocationStyle();
                //设置地图显示模式MyLocationType，可以通过aMap.setMyLocationStyle()方法，实现定位点样式的改变
                myLocationStyle.myLocationType(1);
                //可以通过myLocationIcon方法指定定位点的图标或图标集。
                myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.iv_map_location));
                //将myLocationStyle对象传入setMyLocationStyle方法里面
                aMap.setMyLocationStyle(myLocationStyle);
                //设置为true表示显示定位蓝点， false表示隐藏定位蓝点并不进行定位。
                aMap.setMyLocationEnabled(true);
            } else {
                ivButton.setVisibility(View.GONE);
                // LatLng takes latitude then longitude. getLat and getLon are strings here, so a
                // non-numeric value throws NumberFormatException into the catch below.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(gaoFenLocationBean.getLat()), Double.parseDouble(gaoFenLocationBean.getLon())), GaoDeMapActivity.zoom));
            }
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            aMap.animateCamera(CameraUpdateFactory.zoomIn());
            if (DeviceUtil.getScreenType(MyApplication.getContext()).equals("SCREEN_2_1")) {
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
            }
            gaoFenAqiPresenter = new GaoFenAqiPresenter(this, this);
            // drawPoint uses gaoFenAqiPresenter for marker views and snippets, so a presenter has
            // to exist before this call.
            drawPoint(MapShowType.AQI.getType());

            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // Only finished moves are recorded; the in-progress callback above is left
                    // empty.
                    outCameraPosition = cameraPosition;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the map and the marker list first, so old markers disappear even when the new data is
     * missing and the method returns early. Stations with ID "-1" are skipped:
     * getGaoDeLocationBean inserts one such entry into the shared list for the adapter, and it
     * must not become a marker if this runs again. Each marker takes the station name as title and
     * an icon built from its AQI and the show type. The snippet is built from the whole result, so
     * all markers share the same snippet.
     */
    private void drawPoint(String mapShowType) {
        aMap.clear();
        aqiMarkerList.clear();
        if (gaoFenLocationBean == null) {
            return;
        }
        GaoFenLocationBean.ResultBean result = gaoFenLocationBean.getResult();
        if (result == null) {
            return;
        }
        GaoFenLocationBean.ResultBean.RealtimeAqiBean realtimeAqi = result.getRealtimeAqi();
        if (realtimeAqi == null) {
            return;
        }
        List<RtAirStations> stations = realtimeAqi.getStations();
        if (stations == null) {
            return;
        }
        for (int position = 0; position < stations.size(); position++) {
            RtAirStations rtAirStations = stations.get(position);
            if ("-1".equals(rtAirStations.getStationID()))
                continue;
            LatLng latLng = new LatLng(rtAirStations.getLat(), rtAirStations.getLon());
            double value = rtAirStations.getAqi();
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(rtAirStations.getName())
                    .snippet(gaoFenAqiPresenter.getSnippet(result))
                    .icon(BitmapDescriptorFactory.fromView(gaoFenAqiPresenter.getMarkerView(value, mapShowType))));
            aqiMarkerList.add(marker);
        }
        // The custom info window adapter is set again after the markers each time drawPoint runs.
        aMap.setInfoWindowAdapter(new MyAMapInfoWindowAdapter(this));
    }

    /**
     * Depends on the base class's onCreate having run the init methods, since mMapView,
     * mapRecyclerView and isFinishCurrentActivity are read straight after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);
        // Without cached weather initData left the views unset; onResume restarts the app.
        if (isFinishCurrentActivity) {
            return;
        }
        // The MapView needs onCreate forwarded before getMap is used. aMap is only fetched when it
        // is not already set.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // The station adapter is created only when initData created a presenter.
        if (gaoFenAqiPresenter != null) {
            aqiWeatherDetailAdapter = new AqiWeatherDetailAdapter(this, gaoFenAqiPresenter);
            mapRecyclerView.setAdapter(aqiWeatherDetailAdapter);
        }
    }

    /**
     * Set in setTvAqiAndDesc when intAqi is above MAXAQI, and cleared otherwise.
     */
    boolean isGreaterThanMax;
    /**
     * Sets the more-days tab and the membership prompt for the current access. If the city may
     * show fifteen-day weather or the membership section is off, the tab uses daily_tendency_fifth
     * only when the daily list has exactly 15 entries. The prompt is hidden, and Vip_Status 1 or 2
     * adds a badge. Otherwise the tab uses daily_tendency_seven and the prompt shows with text
     * that depends on isVipLogOut. The tab badge is removed and a show event is logged. onResume
     * and the reward-video event both call this, so access changes appear without reopening the
     * page.
     */
    private void setMoreAqiStatus() {
        if (Utils.currentCityIsCanWatchFifteenWeather() || !AssociatorManager.getInstance().isShow()) {
            if (mData.getAqiInfo().getAqiDailList().size() == 15) {
                moreWeatherTitle.setText(R.string.daily_tendency_fifth);
            } else {
                moreWeatherTitle.setText(R.string.daily_tendency_more);
            }
            openMember.setVisibility(View.GONE);
            if (UserInfo.Vip_Status == 1) {
                ReadModeUtils.setDrawableRight(R.drawable.vip, moreWeatherTitle);
            } else if (UserInfo.Vip_Status == 2) {
                ReadModeUtils.setDrawableRight(R.drawable.vip_out_time, moreWeatherTitle);
            }
        } else {
            moreWeatherTitle.setText(R.string.daily_tendency_seven);
            openMember.setVisibility(View.VISIBLE);
            if (com.lu.AppConstant.StaticVairable.isVipLogOut) {
                tv_openMember.setText(R.string.open_member_to_more_weather_aqi_login_out);
            } else {
                tv_openMember.setText(R.string.open_member_to_more_weather_aqi);
            }
            moreWeatherTitle.setCompoundDrawables(null, null, null, null);
            UmengUtils.onEvent(MyApplication.getContextObject(), "AirQuality_OpenMembership_Show");
        }
        // The ad area and its divider are hidden whenever all native ads are turned off, even if
        // an ad was loaded earlier.
        if (AdHideUtils.getInstance().isHideAllNativeAd()) {
            nativeAdsRootLayout.setVisibility(View.GONE);
            adLine.setVisibility(View.GONE);
        }
        if (Utils.isUseHuaWeiBigTextUI()) {
            openMember.setVisibility(View.GONE);
        }
    }
    /**
     * Sends the user to login with a source label, then logs the click event.
     */
    private void openMember() {
        LoginUtils.toLogin(this, this, "首页_空气质量_开通15日会员");
        UmengUtils.onEvent(MyApplication.getContextObject(), "AirQuality_OpenMembership_Click");
    }
    /**
     * Picks the cached WeatherInfo for the current city and takes intAqi from the first of aqi,
     * pm25 and pm10 that parses as an integer. For example, aqi "" and pm25 "35" give 35, while
     * "35.5" fails Integer.parseInt and falls through to the next value. If all three fail, intAqi
     * keeps its previous value, which is 0 on a fresh instance.
     */
    @Override
    public void initData() {
        Map<String, WeatherInfo> map = Utils.getWeatherInfoMap();
        mData = map.get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
        String aqi = null, pm25 = null, pm10 = null;
        if (mData != null) {
            aqi = mData.getAqiInfo().getAqi();
            pm25 = mData.getAqiInfo().getPm25();
            pm10 = mData.getAqiInfo().getPm10();
            try {
                intAqi = Integer.parseInt(aqi);
            } catch (Exception e) {
                try {
                    intAqi = Integer.parseInt(pm25);
                } catch (Exception e1) {
                    try {
                        intAqi = Integer.parseInt(pm10);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

            }
        } else {
            // Without cached weather the page has nothing to show: the views are not set up, and
            // onResume restarts the app.
            isFinishCurrentActivity = true;
            return;
        }
        BasicInfo basicInfo = mData.getBasicInfo();
        // Longitude comes first, matching the string the presenter is given in initView.
        lonlat = basicInfo.getLon() + "," + basicInfo.getLat();
        if (TextUtils.equals("Location", Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex))) {
            isLocationCity = true;
        } else {
            isLocationCity = false;
        }
        // initView uses this presenter for the station request, and onCreate uses it to build the
        // adapter.
        gaoFenAqiPresenter = new GaoFenAqiPresenter(this, this);
    }

    /**
     * Scroll tracking needs View.setOnScrollChangeListener, which exists from API 23, so on older
     * devices the top map stays in its initial state.
     */
    @Override
    public void initListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (mapRecyclerView != null) {
                        mapRecyclerView.getLocationOnScreen(rcvLocation);
                        // The top map appears once the station list's top has scrolled above the
                        // status bar height plus 55 dp, and hides again below that. For example,
                        // 72 px plus 165 px at density 3 gives a threshold of 237 px. The
                        // visibility checks make each switch happen once per crossing. Showing
                        // restores the camera received over the event bus, and hiding passes the
                        // top map's last camera to the adapter.
                        if (rcvLocation[1] < Utils.getStatusBarHeight(AqiNewActivity.this) + DeviceUtil.dip2px(55)) {
                            if (mapView.getVisibility() == View.GONE) {
                                mapView.setVisibility(View.VISIBLE);
                                if (aMap != null && innerCameraPosition != null) {
                                    aMap.moveCamera(CameraUpdateFactory.newCameraPosition(innerCameraPosition));
                                }
                            }
                        } else if (mapView.getVisibility() == View.VISIBLE) {
                            mapView.setVisibility(View.GONE);
                            if (aqiWeatherDetailAdapter != null && outCameraPosition != null) {
                                aqiWeatherDetailAdapter.setCameraPosition(outCameraPosition);
                            }
                        }
                    }
                }
            });
        }
        openMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // With the membership section shown, the button leads to login. Otherwise it
                // offers a reward-video dialog for more air-quality days.
                if (AssociatorManager.getInstance().isShow()) {
                    openMember();
                } else {
                    NoAdvertisementByFreeDialogUtils.showDialogToMoreAirWeather(AqiNewActivity.this, MyApplication.getContext().getString(R.string.watch_reword_video_for_more_air_hide_vip), MyApplication.getContext().getString(R.string.watch_video), MyApplication.getContext().getString(R.string.cancel), null);
                }
            }
        });
        findViewById(R.id.ib_aqi_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.shareBtnLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.onEvent(AqiNewActivity.this, "airqualitysharing");
                // The shared value is the raw aqi string from the cache, while the band word comes
                // from intAqi, which may have been taken from pm25 or pm10.
                if (mData == null || mData.getAqiInfo() == null) {
                    return;
                }
                BasicInfo basicInfo = mData.getBasicInfo();
                String aqi = mData.getAqiInfo().getAqi();
                String city = basicInfo.getCity();
                StringBuilder builder = new StringBuilder();
                builder.append(mContext.getString(R.string.shareWord_weather)).append(" ").append(city).append(": ");
                builder.append(mContext.getString(R.string.today)).append(", ").append(getAqiWord());
                builder.append(", ").append(mContext.getString(R.string.aqiinfo)).append(": ").append(aqi);
                builder.append(" ( ").append(mContext.getString(R.string.free_download)).append(")").append(mContext.getString(R.string.shareUrl_weather));
                // mContext is this activity, so the cast to Activity holds.
                SharUtils.shareImage((Activity) mContext, builder.toString(), "airqualitysharing");
            }
        });
        // The AQI detail page receives intAqi as a string, without the 500 cap used on screen.
        findViewById(R.id.aqi_layout).setOnClickListener(view -> AqiDetailActivity.startActivity(AqiNewActivity.this, String.valueOf(intAqi)));
        //bt_full_screen
        findViewById(R.id.bt_full_screen).setOnClickListener(view -> {
            UmengUtils.onEvent(MyApplication.getContextObject(), "AirQuality_Map_FullScreen");
            startActivity(new Intent(AqiNewActivity.this, GaoDeMapActivity.class));
        });
        ivButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recentres the map on the stored city coordinates. An unparseable coordinate or
                // any other exception is swallowed.
                try {
                    UmengUtils.onEvent(MyApplication.getContextObject(), "AirQuality_Map_Location");
                    if (aMap != null && gaoFenLocationBean != null) {
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(gaoFenLocationBean.getLat()), Double.parseDouble(gaoFenLocationBean.getLon())), GaoDeMapActivity.zoom));
                    }
                } catch (Exception e) {

                }

            }
        });
        // The marker listener is attached only if aMap already exists when initListener runs.
        if (aMap != null) {
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                // marker 对象被点击时回调的接口
                // 返回 true 则表示接口已响应事件，否则返回false
                @Override
                public boolean onMarkerClick(Marker marker) {
                    UmengUtils.onEvent(MyApplication.getContextObject(), "AirQuality_MapSite");
                    // Returning false lets the map's default marker handling run after the event
                    // is logged.
                    return false;
                }
            });
        }

        // Observing with this activity as owner ties the subscription to its lifecycle. The latest
        // position is used the next time the top map is shown.
        LiveEventBus.get(MAP_LOCATION_CHANGE, CameraPosition.class).observe(this, new Observer<CameraPosition>() {
            @Override
            public void onChanged(CameraPosition cameraPosition) {
                innerCameraPosition = cameraPosition;
            }
        });

        LiveEventBus.get("KEY_WATCH_MORE_AQI_STATUS", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isWatchReWordVideo) {
                // The watch time is saved under the city name, then the tab and prompt are
                // refreshed.
                if (isWatchReWordVideo) {
                    NoAdvertisementByFreeDialogUtils.saveWatchMoreAirWeatherTimerForWatchRewardVideo(mData.getBasicInfo().getCity());
                    setMoreAqiStatus();
                }
            }
        });
    }
    /**
     * Set by initMiddleNativeAd and read by changeAdsTextMode for read-mode styling.
     */
    private NativeAdsInfo nativeAdsInfo;
    @Override
    public void initAd() {
        initMiddleNativeAd();
    }

    /**
     * Skips loading when all native ads are hidden. Otherwise it builds the ad info, applies
     * read-mode styling, loads a banner into nativeAdsRootLayout with adLine as its divider, and
     * sizes the description text. Any exception is swallowed, so a failed ad load leaves the rest
     * of the page untouched.
     */
    private void initMiddleNativeAd() {
        try {
            if (AdHideUtils.getInstance().isHideAllNativeAd()) {
                return;
            }
            nativeAdsInfo = NativeAdsInfoUtils.getCommonBigPicAdsInfo(this, "空气指数详情广告位");
            changeAdsTextMode();
            AdParameter adParameter = AdParameterUtils.getWeatherSecondPageBigAdParameter("爱尚天气");
            BannerAd bannerAd = new BannerAd();
            bannerAd.load(this, nativeAdsInfo, adParameter, nativeAdsRootLayout, false, "空气指数详情广告位",
                    adLine);
            TextSizeManager.setTextSize_16_16_18_20(nativeAdsInfo.getDescriptionView());
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing without ad info. Otherwise it styles the ad's container, description, title and
     * close icon for read mode.
     */
    private void changeAdsTextMode() {
        if (nativeAdsInfo != null) {
            ViewGroup selfView = GDTNativeAd.getSelfView(nativeAdsInfo.getRootViewRelativeLayout());
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, selfView);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, nativeAdsInfo.getDescriptionView());
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99, nativeAdsInfo.getTitleView());
            ReadModeUtils.setImageResource((ImageView) nativeAdsInfo.getDelteView(), ReadModeResource.READ_MODE_AD_COSLE);
        }
    }

    /**
     * Maps intAqi to a band word using upper bounds of 50, 100, 150, 200 and 300. For example, 120
     * gives the third word, and anything above 300, including an uncapped 612, gives the last.
     */
    private String getAqiWord() {
        if (intAqi <= 50) {
            return getString(R.string.weather_aqiactivity_1);
        } else if (intAqi <= 100) {
            return getString(R.string.weather_aqiactivity_2);
        } else if (intAqi <= 150) {
            return getString(R.string.weather_aqi_3);
        } else if (intAqi <= 200) {
            return getString(R.string.weather_aqi_4);
        } else if (intAqi <= 300) {
            return getString(R.string.weather_aqi_5);
        } else {
            return getString(R.string.weather_aqi_6);
        }
    }

    /**
     * Releases the order helper, the adapter and the MapView, then clears and drops aMap so later
     * null checks skip map work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orderHelper != null) {
            orderHelper.onDestroy();
        }
        if (aqiWeatherDetailAdapter != null) {
            aqiWeatherDetailAdapter.onDestroy();
        }
        if(mMapView != null){
            mMapView.onDestroy();
        }
        if (aMap != null) {
            aMap.clear();
            aMap = null;
        }
    }
    private View openMember;

    /**
     * Makes the status bar transparent over the page image. setStatusBarHeight makes up for this
     * with a top margin on the title bar.
     */
    @Override
    protected void setStatusBarColor() {
        //设置状态栏颜色
        StatusBarUtil.setTransparentOfImage(this, false);
    }

    @Override
    public void finish() {
        super.finish();
        LiveEventBus.get("BACK_SCROLL").post(1);
        UmengUtils.onEvent(MyApplication.getContext(), "Return_Home24Hour", "Position", "空气质量");
    }

    /**
     * Float bound for the displayed AQI in setTvAqiAndDesc; the int is promoted for the
     * comparison.
     */
    final float MAXAQI = 500;
    private RelativeLayout rl_title;

    /**
     * Reads the title and value tags that updateApi stored. The detail page opens only for a
     * non-empty title, but the click event is logged in either case.
     */
    private class AqiItemOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (FastClickUtil.isFastDoubleClick(v)) {
                return;
            }
            String title = (String) v.getTag(R.id.AQI_ITEM_TITLE);
            String value = (String) v.getTag(R.id.AQI_ITEM_VALUE);
            if (title != null && !title.isEmpty()) {
                AirDetailActivity.startActivity(AqiNewActivity.this, title, value);
            }
            UmengUtils.onEvent(AqiNewActivity.this, AQI_AIR_INDEX_ITEM_BURYING_POINT_ID, AQI_AIR_INDEX_ITEM_BURYING_POINT_KEY, title);
        }
    }

    /**
     * Cache per tile: the list holds the head text, the value text and the background view at
     * indices 0, 1 and 2. Repeated updateApi calls therefore skip the view lookups and the
     * one-time read-mode setup.
     */
    private final Map<View, List<View>> aqiItemMap = new HashMap<>();

    /**
     * Fills one pollutant tile. The value is parsed as a double and truncated, so "35.7" gives 35.
     * An unparseable or null value is shown and tagged as "0" and treated as 0. The title tag
     * drops line breaks, so "PM\n2.5" is stored as "PM2.5". Values above the top level of the
     * title's GasInfo show a fixed over-range label instead of the number.
     */
    private void updateApi(View view, String title, String value, int headTextSize, int contentTextSize) {
        TextView headTV;
        TextView contentTV;
        View rootView;
        if (aqiItemMap.containsKey(view)) {
            List<View> views = aqiItemMap.get(view);
            headTV = (TextView) views.get(0);
            contentTV = (TextView) views.get(1);
            rootView = views.get(2);
        } else {
            headTV = view.findViewById(R.id.head_tv);
            contentTV = view.findViewById(R.id.content_tv);
            ImageView iv_arrow = view.findViewById(R.id.iv_arrow);
            rootView = view.findViewById(R.id.item_bg);

            ReadModeUtils.setTextColorStateList(WeatherReadModeResource.READ_MODE_TEXT_COLOR_70_999999, new TextView[]{headTV});
            ReadModeUtils.setTextColorStateList(WeatherReadModeResource.READ_MODE_TEXT_COLOR_70_333333, new TextView[]{contentTV});
            ReadModeUtils.setImageResource(WeatherReadModeResource.AIR_RIGHT_ARROW, new ImageView[]{iv_arrow});
            List<View> views = new ArrayList<>();
            views.add(headTV);
            views.add(contentTV);
            views.add(rootView);
            aqiItemMap.put(view, views);
        }
        // Sizes are set again on every call, because they come from the text-size branch in
        // initView.
        headTV.setTextSize(headTextSize);
        contentTV.setTextSize(contentTextSize);

        int valueInt = 0;
        try {
            double valueDouble = Double.parseDouble(value);
            valueInt = (int) valueDouble;
        } catch (Exception e) {
            value = "0";
        }
        view.setTag(R.id.AQI_ITEM_TITLE, title.replaceAll("\n", ""));
        view.setTag(R.id.AQI_ITEM_VALUE, value);

        //加载数据
        GasInfo gasInfo = GasInfoCollections.getGasInfo(title);
        rootView.setBackgroundResource(getItemDrawable(gasInfo, valueInt));
        headTV.setText(title);
        if (isGreaterThanMaxValue(gasInfo, valueInt)) {
            contentTV.setText("爆表");
        } else {
            contentTV.setText(value);
        }
    }

    /**
     * Index 6 of the level list is the top bound, so the list needs at least seven entries. With
     * no GasInfo, a value is never counted as over range.
     */
    private boolean isGreaterThanMaxValue(GasInfo gasInfo, int valueInt) {
        if (gasInfo == null) {
            return false;
        }
        int maxValue = gasInfo.getLevelList().get(6);
        return valueInt > maxValue;
    }

    /**
     * Compares against the level bounds at indices 1 to 5; index 0 is not used. For example, with
     * levels 0, 35, 75, 115, 150, 250, 500, a value of 80 passes 35 and 75 and stops at 115,
     * giving the mild drawable. Anything above 250 gets the serious one, and no GasInfo gives the
     * excellent one.
     */
    private int getItemDrawable(GasInfo gasInfo, int valueInt) {
        if (gasInfo == null) {
            return R.drawable.aqi_item_excellent;
        } else {
            List<Integer> levelList = gasInfo.getLevelList();
            if (valueInt <= levelList.get(1)) {
                return R.drawable.aqi_item_excellent;
            } else if (valueInt <= levelList.get(2)) {
                return R.drawable.aqi_item_fine;
            } else if (valueInt <= levelList.get(3)) {
                return R.drawable.aqi_item_mild;
            } else if (valueInt <= levelList.get(4)) {
                return R.drawable.aqi_item_moderate;
            } else if (valueInt <= levelList.get(5)) {
                return R.drawable.aqi_item_severe;
            } else {
                return R.drawable.aqi_item_serious;
            }
        }
    }

    /**
     * Presenter callback with station data. Missing data at any level hides the map title and
     * leaves the map empty. Otherwise the stations are filtered and sorted, and the bean is stored
     * statically with the city's own coordinates and location flag. The top map and markers are
     * set up, and only then is a station with ID "-1" put at index 0 before the list goes to the
     * adapter. Because that entry is added after drawing, marker i matches station i+1, provided
     * no incoming station already had that ID.
     */
    @Override
    public void getGaoDeLocationBean(GaoFenLocationBean locationBean) {
        if (locationBean == null || locationBean.getResult() == null || locationBean.getResult().getRealtimeAqi() == null || locationBean.getResult().getRealtimeAqi().getStations() == null) {
            llMapTitle.setVisibility(View.GONE);
            return;
        }
        dealStations(locationBean.getResult().getRealtimeAqi().getStations());
        gaoFenLocationBean = locationBean;
        gaoFenLocationBean.setLocationCity(isLocationCity);
        // The bean's coordinates are overwritten with the city's cached ones, which setTopMapView
        // and the locate button then use.
        gaoFenLocationBean.setLon(mData.getBasicInfo().getLon());
        gaoFenLocationBean.setLat(mData.getBasicInfo().getLat());
        setTopMapView();
        GaoFenLocationBean.ResultBean result = locationBean.getResult();
        if (result == null) {
            return;
        }
        GaoFenLocationBean.ResultBean.RealtimeAqiBean realtimeAqi = result.getRealtimeAqi();
        if (realtimeAqi == null) {
            return;
        }
        List<RtAirStations> stations = realtimeAqi.getStations();
        if (stations == null) {
            return;
        }
        RtAirStations rtAirStations = new RtAirStations();
        rtAirStations.setStationID("-1");
        // This entry goes into the same list the static bean holds, which is why drawPoint skips
        // ID "-1".
        stations.add(0, rtAirStations);
        aqiWeatherDetailAdapter.addStations(stations, aqiMarkerList, aMap);
    }

    /**
     * Removes stations named "apollo" in both branches, walking backwards so that remove(i) never
     * shifts an entry not yet visited. For the located city it also stores each station's
     * straight-line distance in metres from the device location and sorts nearest first. Other
     * cities keep the presenter's order.
     */
    private void dealStations(List<RtAirStations> stations) {
        if (isLocationCity) {
            getLocationCityMessage();
            for (int i = stations.size() - 1; i >= 0; i--) {
                RtAirStations station = stations.get(i);
                if ("apollo".equals(station.getName())) {
                    stations.remove(i);
                    continue;
                } else {
                    double lat = station.getLat();
                    double lon = station.getLon();
                    station.setDistance(AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(lat, lon)));
                }
            }

            Collections.sort(stations, new Comparator<RtAirStations>() {
                @Override
                public int compare(RtAirStations t1, RtAirStations t2) {
                    return Double.compare(t1.getDistance(), t2.getDistance());
                }
            });

        } else {

            for (int i = stations.size() - 1; i >= 0; i--) {
                RtAirStations station = stations.get(i);
                if ("apollo".equals(station.getName())) {
                    stations.remove(i);
                }
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the page start from a non-activity context. The launch is logged
     * with the start day count and whether LanguageUtils.isChinaMainlandUser holds.
     */
    public static void startAqiNewActivity(Context context) {
        Intent intent = new Intent(context, AqiNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        HashMap<String, String> map = new HashMap<>(2);
        map.put("day", String.valueOf(NumberOfStartManager.getInstance().getStartEntity().getDayNumber()));
        if (LanguageUtils.isChinaMainlandUser()) {
            map.put("语言", "中国");
        } else {
            map.put("语言", "外国");
        }
        UmengUtils.onEvent(context, "airquality", map);
    }

    /**
     * Uses the same bands as getAqiWord but returns the longer description shown in tvMsg. For
     * example, 45 gives the aqi_excellent_word text and 250 gives aqi_serious_word.
     */
    private String getAqiDesc() {
        String aqiDesc = "";
        if (intAqi <= 50) {
            aqiDesc = getResources().getString(R.string.aqi_excellent_word);
        } else if (intAqi <= 100) {
            aqiDesc = getResources().getString(R.string.aqi_fine_word);
        } else if (intAqi <= 150) {
            aqiDesc = getResources().getString(R.string.aqi_light_word);
        } else if (intAqi <= 200) {
            aqiDesc = getResources().getString(R.string.aqi_mild_word);
        } else if (intAqi <= 300) {
            aqiDesc = getResources().getString(R.string.aqi_serious_word);
        } else {
            aqiDesc = getResources().getString(R.string.aqi_high_serious_word);
        }
        return aqiDesc;
    }

    @Override
    public String getPageName() {
        return "污染指数页面";
    }

    /**
     * Overall AQI from initData, 0 until it is set. Only its display is capped.
     */
    int intAqi;
    /**
     * Forwards resume to the MapView first. With no cached weather, the app restarts through
     * StartActivity and the method returns before setMoreAqiStatus, which reads mData. Otherwise
     * the membership state and order count are refreshed on each resume, and the notification
     * prompt runs when LanguageUtils.isChinaContainsTWUser holds.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        if (mData == null) {
            ActivityStackManager.restartApp(this, StartActivity.class);
            LaunchManager.onTracePage(this, "page_onResume", false);
            return;
        }
        setMoreAqiStatus();
        if (orderHelper != null) {
            orderHelper.setShowNumber();
        }
        if (LanguageUtils.isChinaContainsTWUser()) {
            popDialog();
        }
        LaunchManager.onTracePage(this, "page_onResume", false);
    }


    /**
     * Index into btns and fragments of the selected forecast tab.
     */
    int preIndex;

    /**
     * Each trace call runs before the matching super call.
     */
    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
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

    /**
     * Pause is forwarded by hand, like resume, create and destroy, so the MapView follows the
     * activity's lifecycle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * Lets the MapView write its own state into the same bundle the activity saves.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    private ThirdTypeDialog openNotificationPermissionDialog;
    private boolean everShowSelfStartingDialog;
    /**
     * Reads the flag that showDialog saves, then checks the notification permission.
     */
    private void popDialog() {
        everShowSelfStartingDialog = SharedPreferenceUtils.getBoolean(this, "EVER_SHOW_SELF_START_ON_BOOT_KEY_IN_ALARMS", false);
        popNotificationPermissionDialog();
    }

    /**
     * Shows at most once per activity instance, because once a dialog exists, later calls return
     * at once. The dialog is only built when notifications are disabled. Confirming dismisses it
     * and requests the notification permission with request code 770 and an empty callback.
     */
    private void popNotificationPermissionDialog() {
        if (openNotificationPermissionDialog != null) {
            return;
        }
        if (!NotificationUtils.isNotifyEnabled_API4_3(MyApplication.getContextObject())) {
            if (openNotificationPermissionDialog == null) {
                openNotificationPermissionDialog = new ThirdTypeDialog(this);
            }
            openNotificationPermissionDialog.setData(getString(R.string.notice_open_notify_title), getString(R.string.notice_open_notify_setting), getString(R.string.to_open));
            openNotificationPermissionDialog.init(null, new ThirdTypeDialog.OnClickSubmitListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickUtil.isFastDoubleClick(view)) {
                        return;
                    }
                    openNotificationPermissionDialog.dismiss();
                    NotificationUtils.requestPOST_NOTIFICATIONS(AqiNewActivity.this, 770, new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
            if (!openNotificationPermissionDialog.isShowing()) {
                openNotificationPermissionDialog.show();
            }
        }
    }
    private FirstTypeDialog firstTypeDialog;
    /**
     * Chooses a guidance string by device maker and, for some makers, by API level; an unmatched
     * maker returns without a dialog. The dialog is built once with its listeners, made
     * non-cancelable and then reused. One button logs an event and opens the auto-start permission
     * screen, and the other dismisses. Each show saves the flag that popDialog reads.
     */
    private void showDialog() {
        String manufacturer = "";
        if (DeviceUtil.isPhone("360")) {
            manufacturer = getString(R.string.operation_process_360);
        } else if (DeviceUtil.isPhone("oppo")) {
            manufacturer = getString(R.string.operation_process_oppo);
        } else if (DeviceUtil.isPhone("vivo")) {
            manufacturer = getVivoPromiss();
        } else if (DeviceUtil.isPhone("huawei") || DeviceUtil.isPhone("honor")) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                manufacturer = getString(R.string.operation_process_huawei_9);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                manufacturer = getString(R.string.operation_process_huawei);
            } else {
                manufacturer = getString(R.string.find_weathe_to_open);
            }
        } else if (DeviceUtil.isPhone("xiaomi")) {
            manufacturer = getString(R.string.find_weathe_to_open);
        } else if (DeviceUtil.isPhone("meizu")) {
            manufacturer = getString(R.string.find_weathe_to_open_meizu);
        } else if (DeviceUtil.isPhone("konka")) {  //康佳
            String warnStr = getString(R.string.operation_process_kanjia);
            warnStr = Utils.changeAppName(warnStr);
            manufacturer = warnStr;
        } else if (DeviceUtil.isPhone("samsung")) {
            String warnStr = getString(R.string.operation_process_samsung);
            warnStr = Utils.changeAppName(warnStr);
            manufacturer = warnStr;
        } else {
            return;
        }
        if (firstTypeDialog == null) {
            firstTypeDialog = new FirstTypeDialog(this);
            firstTypeDialog.setViewData(getString(R.string.warn_title), getString(R.string.warn_content) + Utils.changeAppName(manufacturer), getString(R.string.goSetting), null, getString(R.string.cancel));
            firstTypeDialog.setRightListener(new FirstTypeDialog.OnClickRightListener() {
                @Override
                public void onClick(View view, String content) {
                }

                @Override
                public void onClick(View view) {
                    if (FastClickUtil.isFastDoubleClick(view)) {
                        return;
                    }
                    firstTypeDialog.dismiss();
                }
            });
            firstTypeDialog.setLeftListener((view) -> {
                UmengUtils.onEvent(AqiNewActivity.this, "Home_EarlyWarning_Remind_Open");
                PermissionUtils.startAutoPermission(AqiNewActivity.this, true);
            });
            firstTypeDialog.setCancelable(false);
        }
        firstTypeDialog.show();
        SharedPreferenceUtils.saveBoolean(this, "EVER_SHOW_SELF_START_ON_BOOT_KEY_IN_ALARMS", true);
    }

    /**
     * API 28 exactly gets the first string, 23 and above the second, and older versions the third.
     * The order matters because 28 also passes the second check.
     */
    private String getVivoPromiss() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            return getString(R.string.operation_process_vivo1);
        } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return getString(R.string.operation_process_vivo2);
        } else {
            return getString(R.string.operation_process_vivo);
        }
    }
}
