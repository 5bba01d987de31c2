/*
 * Shows air-quality monitoring stations full-screen on an AMap 2D map. It reads the stations and
 * the user's location from the static AqiNewActivity.gaoFenLocationBean, not from the presenter
 * callback. onCreate wires the views, positions the camera and draws AQI markers; picking another
 * pollutant from the popup under rl_showAqi redraws every marker through drawPoint.
 * GaoFenAqiPresenter supplies each marker's icon view and snippet, so it must exist before
 * drawPoint runs. The activity forwards its lifecycle callbacks to the MapView, and changeTextSize
 * scales the pollutant box, direction view and popup to the app-wide text size.
 */
package com.lu.ashionweather.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.adpater.MyAMapInfoWindowAdapter;
import com.lu.ashionweather.adpater.PopUpAdapter;
import com.lu.ashionweather.bean.gaofen.GaoFenLocationBean;
import com.lu.ashionweather.bean.gaofen.MapShowType;
import com.lu.ashionweather.bean.gaofen.RtAirStations;
import com.lu.ashionweather.inter.IGaoFenAqiView;
import com.lu.ashionweather.presenter.GaoFenAqiPresenter;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.view.Air_quality_direction;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on the back button, locate button and pollutant box all arrive in onClick, which first
 * drops rapid double taps.
 */
public class GaoDeMapActivity extends BaseActivity implements View.OnClickListener, IGaoFenAqiView {
    /**
     * Receives the activity's create, resume, pause, save and destroy callbacks so the map can
     * manage its own state; it is assigned in onCreate, and those callbacks rely on that
     * assignment having run.
     */
    MapView mMapView = null;
    private AMap aMap;

    private TextView tvShowAqiType;
    private RelativeLayout rlShowAqi;
    private RelativeLayout rlvTitleBar;
    private List<String> mList;
    private ListPopupWindow mListPop;
    private PopUpAdapter popUpAdapter;

    /**
     * Zoom level used whenever the camera jumps to the bean's coordinates, both when a chosen city
     * opens and when the locate button is tapped; being static, it is shared by every instance.
     */
    public static float zoom = 11;
    /**
     * Popup size in dp, converted with dip2px on each show; changeTextSize overwrites both for
     * each of its text sizes, so 66 by 128 survives only its default case.
     */
    private int listPopWidth = 66;
    private int listPopHeight = 128;
    private ImageView ivButton;
    private Air_quality_direction air_quality_direction;
    private GaoFenAqiPresenter gaoFenAqiPresenter;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initAd() {

    }

    /**
     * Everything after setContentView that touches the map is inside one try. A null bean or an
     * unparsable latitude/longitude aborts the rest of the map setup, but the presenter, read mode
     * and text size are still set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gao_de_map);
        rlvTitleBar = findViewById(R.id.title_acGaodeMap);
        findViewById(R.id.btn_back).setOnClickListener(this);
        ivButton = findViewById(R.id.iv_button_location);
        ivButton.setOnClickListener(this);
        air_quality_direction = findViewById(R.id.air_direction);

        TextView tvTitle = findViewById(R.id.tv_title);
        String mTitle = getResources().getString(R.string.air_quality_monitoring_site);
        tvTitle.setText(mTitle);

        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.map_3d);
        tvShowAqiType = findViewById(R.id.tv_showAqiType);
        rlShowAqi = findViewById(R.id.rl_showAqi);
        rlShowAqi.setOnClickListener(this);
        try {
            // The saved bundle is handed to the map so it can restore what onSaveInstanceState
            // stored into it.
            mMapView.onCreate(savedInstanceState);// 此方法必须重写
            if (aMap == null) {
                aMap = mMapView.getMap();
            }
            // A null bean throws here and lands in the catch, skipping the rest of the map setup.
            // For a located city the map shows the my-location dot, type 1, refreshed every 2000
            // ms, and the camera is left to it. For a picked city the locate button is hidden and
            // the camera jumps to the bean's coordinates.
            if (AqiNewActivity.gaoFenLocationBean.isLocationCity()) {
                MyLocationStyle myLocationStyle;
                myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
                myLocationStyle.myLocationType(1);
                myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.iv_map_location));
                myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，单位为毫秒。
                aMap.setMyLocationStyle(myLocationStyle);
                aMap.setMyLocationEnabled(true);
            } else {
                ivButton.setVisibility(View.GONE);//选城市的话只能点台站了
                //使用CameraUpdateFactory工厂初始化定位的经纬度
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                        (new LatLng(Double.parseDouble(AqiNewActivity.gaoFenLocationBean.getLat()), Double.parseDouble(AqiNewActivity.gaoFenLocationBean.getLon())), zoom));
            }


            // The map's own my-location and zoom buttons are turned off; recentering goes through
            // iv_button_location instead.
            UiSettings settings = aMap.getUiSettings();
            settings.setMyLocationButtonEnabled(false);
            //地图中缩放控件是否显示   放大缩小
            settings.setZoomControlsEnabled(false);
            // Animates one level past the current zoom: for a picked city, 11 becomes 12, and on a
            // 2:1 screen the second zoomIn below takes it to 13.
            aMap.animateCamera(CameraUpdateFactory.zoomIn());//放大地图

            //2:1 屏幕再放大一级
            if (DeviceUtil.getScreenType(MyApplication.getContext()).equals("SCREEN_2_1")) {
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
            }
            // Must be built before drawPoint, which asks it for every marker's snippet and icon
            // view.
            gaoFenAqiPresenter=new GaoFenAqiPresenter(this,this);
            //默认显示AQI
            drawPoint(MapShowType.AQI.getType());
        } catch (Exception e) {
            e.printStackTrace();
            // Makes sure the presenter exists even when setup failed before it was created.
            if (gaoFenAqiPresenter == null) {
                gaoFenAqiPresenter = new GaoFenAqiPresenter(this, this);
            }
        }
        // These run whether or not the map setup succeeded, since they touch only the status bar,
        // title bar and overlay views.
        updateReadMode();
        changeTextSize();
    }

    private void changeTextSize() {
        // Each branch edits the params objects in place. For example, LARGE sets the label through
        // setTextSize_16, makes the direction view 80 by 120 dp and the box 72 dp wide, and sets
        // the popup to 72 by 182 dp.
        RelativeLayout.LayoutParams directionParams = (RelativeLayout.LayoutParams) air_quality_direction.getLayoutParams();
        ViewGroup.LayoutParams rlParams = rlShowAqi.getLayoutParams();
        RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) tvShowAqiType.getLayoutParams();
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_14(tvShowAqiType);
                directionParams.width = DeviceUtil.dip2px(72);
                directionParams.height = DeviceUtil.dip2px(100);
                tvParams.width = DeviceUtil.dip2px(56);
                rlParams.width = DeviceUtil.dip2px(66);
                listPopWidth = 66;
                listPopHeight = 168;
                break;
            case LARGE:
                TextSizeUtils.setTextSize_16(tvShowAqiType);
                directionParams.width = DeviceUtil.dip2px(80);
                directionParams.height = DeviceUtil.dip2px(120);
                tvParams.width = DeviceUtil.dip2px(62);
                rlParams.width = DeviceUtil.dip2px(72);
                listPopWidth = 72;
                listPopHeight = 182;
                break;
            case MAX:
                TextSizeUtils.setTextSize_18(tvShowAqiType);
                directionParams.width = DeviceUtil.dip2px(90);
                directionParams.height = DeviceUtil.dip2px(136);
                tvParams.width = DeviceUtil.dip2px(70);
                rlParams.width = DeviceUtil.dip2px(80);
                listPopWidth = 80;
                listPopHeight = 196;
                break;
            // An unlisted text size leaves the layout's own sizes and the 66 by 128 popup defaults
            // untouched.
            default:
                break;
        }
    }

    /**
     * Draws one marker per station for the pollutant named by Type, which is matched against the
     * MapShowType type strings. It returns without touching the map when the bean or its result is
     * missing.
     */
    private void drawPoint(String Type) {
        if (AqiNewActivity.gaoFenLocationBean == null) {
            return;
        }
        if (AqiNewActivity.gaoFenLocationBean.getResult() == null) {
            return;
        }
        GaoFenLocationBean.ResultBean result = AqiNewActivity.gaoFenLocationBean.getResult();
        GaoFenLocationBean.ResultBean.RealtimeAqiBean realtimeAqi = result.getRealtimeAqi();
        // Clearing first means a pollutant switch replaces all markers instead of stacking new
        // ones over the old.
        aMap.clear();//防止向后重新建立没意义的点
        if (realtimeAqi != null) {
            List<RtAirStations> stationsBeans = realtimeAqi.getStations();
            if (stationsBeans != null) {
                for (int i = 0; i < stationsBeans.size(); i++) {
                    RtAirStations stationsBean = stationsBeans.get(i);
                    // Stations whose ID is "-1" get no marker.
                    if (!"-1".equals(stationsBean.getStationID())) {
                        LatLng latLng = new LatLng(stationsBean.getLat(), stationsBean.getLon());
                        double markerData = 0;
                        // Picks the field matching Type; for example, the PM10 string reads
                        // getPm10(). A string matching none of the seven leaves markerData at 0.
                        if (Type.equals(MapShowType.AQI.getType())) {
                            markerData = stationsBean.getAqi();
                        } else if (Type.equals(MapShowType.PM2DOT5.getType())) {
                            markerData = stationsBean.getPm25();
                        } else if (Type.equals(MapShowType.PM10.getType())) {
                            markerData = stationsBean.getPm10();
                        } else if (Type.equals(MapShowType.SO2.getType())) {
                            markerData = stationsBean.getSo2();
                        } else if (Type.equals(MapShowType.NO2.getType())) {
                            markerData = stationsBean.getNo2();
                        } else if (Type.equals(MapShowType.O3.getType())) {
                            markerData = stationsBean.getO3();
                        } else if (Type.equals(MapShowType.CO.getType())) {
                            markerData = stationsBean.getCo();
                        }
                        // The icon is rendered from the view the presenter builds for this value
                        // and type. Every marker gets the same snippet, built from the whole
                        // result rather than from the station.
                        aMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .title(stationsBean.getName())
                                .snippet(gaoFenAqiPresenter.getSnippet(result))
                                .icon(BitmapDescriptorFactory.fromView(gaoFenAqiPresenter.getMarkerView(markerData, Type))));
                    }
                }
                // Set after the markers, and only when a station list exists, so the info window
                // adapter and the click logger are installed again on every redraw.
                aMap.setInfoWindowAdapter(new MyAMapInfoWindowAdapter(this));
                //预览site
                aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        UmengUtils.onEvent(MyApplication.getContextObject(), "AirQuality_FullScreenMap_Site");
                        // Returning false does not consume the click, so the map's default marker
                        // handling still runs after the event is logged.
                        return false;
                    }
                });
            }
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map's state in the bundle that onCreate later passes to mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil counts as fast repeats are dropped before any branch runs.
        if (FastClickUtil.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_button_location:
                try {
                    UmengUtils.onEvent(MyApplication.getContextObject(), "AirQuality_FullScreenMap_Location");
                    // Recenters on the bean's coordinates at the shared zoom. A missing map or
                    // bean does nothing, and unparsable coordinates are caught and only logged.
                    if (aMap != null && AqiNewActivity.gaoFenLocationBean != null) {
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                                (new LatLng(Double.parseDouble(AqiNewActivity.gaoFenLocationBean.getLat()), Double.parseDouble(AqiNewActivity.gaoFenLocationBean.getLon())), zoom));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_showAqi:
                // The seven pollutant names are built once, in popup order; index 0 is AQI,
                // matching the adapter's initial selection and the default drawPoint in onCreate.
                if (mList == null) {
                    mList = new ArrayList<>();
                    mList.add(MapShowType.AQI.getType());
                    mList.add(MapShowType.PM2DOT5.getType());
                    mList.add(MapShowType.PM10.getType());
                    mList.add(MapShowType.SO2.getType());
                    mList.add(MapShowType.NO2.getType());
                    mList.add(MapShowType.O3.getType());
                    mList.add(MapShowType.CO.getType());
                }
                // The popup and its adapter are created on the first tap and reused afterwards;
                // from Lollipop on, the popup uses the list_popup_window style.
                if (mListPop == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mListPop = new ListPopupWindow(this, null, R.style.list_popup_window);
                    } else {
                        mListPop = new ListPopupWindow(this);
                    }
                    popUpAdapter = new PopUpAdapter(mList, 0, this);
                    mListPop.setAdapter(popUpAdapter);
                    mListPop.setAnchorView(rlShowAqi);//锚点
                    mListPop.setModal(true);
                    mListPop.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_poplist));
                    mListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A choice updates the label, redraws the markers for that pollutant,
                            // closes the popup, moves the adapter's highlight to the chosen row
                            // and logs the pollutant name.
                            tvShowAqiType.setText(mList.get(position));
                            drawPoint(mList.get(position));
                            mListPop.dismiss();
                            popUpAdapter.setSelectedPosition(position);
                            UmengUtils.onEvent(MyApplication.getContextObject(), "AirQuality_FullScreenMap_AirIndex", "AirIndex", mList.get(position));
                        }
                    });
                }
                // Size is reapplied on every show from the dp values changeTextSize left in the
                // fields.
                mListPop.setWidth(DeviceUtil.dip2px(listPopWidth));
                mListPop.setHeight(DeviceUtil.dip2px(listPopHeight));
                mListPop.show();
                break;
        }
    }

    @Override
    public String getPageName() {
        return "高德地图详情页";
    }

    @Override
    public void updateReadMode() {
        // Colours the status bar and title bar from the read-mode resources; onCreate calls this
        // once, after rlvTitleBar has been found.
        isStatusBarSet = true;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rlvTitleBar);
    }

    /**
     * Left empty: the activity takes its data from AqiNewActivity.gaoFenLocationBean, not from
     * this callback.
     */
    @Override
    public void getGaoDeLocationBean(GaoFenLocationBean gaoFenLocationBean) {

    }
}
