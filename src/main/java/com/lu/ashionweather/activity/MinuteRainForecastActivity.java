/*
 * Shows an animated precipitation radar over a map, together with a minute-by-minute rain chart
 * for the current city or for a place the user taps. On create, the views, the map and the
 * listeners are wired up and radar frame files are requested from MinuteRainPresenter. Those files
 * arrive in getBitmapFileList, which starts RadarSeekBar2; each seek callback turns the bar's
 * progress into a frame index and swaps the image of one ground overlay. When the local param
 * RADAR_CLICK is "on", a map tap that passes a daily quota check and a distance check is
 * reverse-geocoded, then nowcast, and getNowCasting redraws the chart and recentres the map. The
 * frame list, the current frame index, the overlay, the play flag, the zoom and the daily request
 * count are shared across these paths.
 */
package com.lu.ashionweather.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.GroundOverlay;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.efs.sdk.launch.LaunchManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.bean.MinuteRainRequestBean;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.bean.gaofen.NowCastingBean;
import com.lu.ashionweather.bean.gaofen.RadarBean;
import com.lu.ashionweather.bean.heweather.BasicInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.inter.IGaoFenRadarView;
import com.lu.ashionweather.inter.ILatLonSearchView;
import com.lu.ashionweather.presenter.LatLonSearchPresenter;
import com.lu.ashionweather.presenter.MinuteRainPresenter;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.LocationResultUtils;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.ashionweather.utils.RadarWeatherDialogManager;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.weather.GaoFenToOldHeWeatherUtils;
import com.lu.ashionweather.view.CustomTextViewWithBackgroundAndPosition;
import com.lu.ashionweather.view.MinuteRainForecastView;
import com.lu.ashionweather.view.seekbar.RadarSeekBar2;
import com.lu.autoupdate.utils.GsonUtil;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.SharedPreferenceUtils_Pref;
import com.lu.utils.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 高精度降雨分析
 */
public class MinuteRainForecastActivity extends BaseActivity implements IGaoFenRadarView, View.OnClickListener, ILatLonSearchView {
    /**
     * Intent extra key read in initData and passed to the radar dialog manager on every resume.
     */
    public final static String RADAR_STYLE = "RADAR_STYLE";
    /**
     * Shared-preferences key holding the daily tap-request counter as a JSON
     * MinuteRainRequestBean.
     */
    public final static String SP_REQUEST_TIME = "SP_REQUEST_TIME";

    private MinuteRainForecastView minuteRainForecastView;
    private RelativeLayout rlWaitProgressBar;
    private RadarSeekBar2 radarSeekBar;
    private TextView tvAqiCityName;
    private CustomTextViewWithBackgroundAndPosition slideTime;
    private MapView mapViewRain;
    private TextView tvSmall, tvBig, tv2hourAgo, tv1hourAgo, tvNow, tv1hourLater, tv2hourLater;
    private TextView tvWaterAmount;
    private ConstraintLayout csIndicator;

    private ImageView ivBig, ivSmall, ivRefresh, ivFeedback, ivSwitch;
    private ConstraintLayout csBottom;
    private WeatherInfo mWeatherInfo;
    private RelativeLayout rlAdAcRain;

    /**
     * The user's play intent, separate from whether the bar is animating right now. It is cleared
     * by touching the bar or pressing pause, and set by pressing play. onResume and the midpoint
     * pause restart playback only while it is true.
     */
    private boolean onFlag = true;

    /**
     * Play and pause icons start as the day variants; updateReadMode swaps them for the night
     * variants in night mode.
     */
    private int ivPlayResource = R.drawable.iv_start_radar_rain_day;
    private int ivPauseResource = R.drawable.iv_pause_radar_rain_day;
    private View titleView;
    /**
     * Last tapped point that passed the checks; the next tap must be farther than the configured
     * distance from it.
     */
    private LatLng lastLatLng;
    /**
     * Loaded lazily from preferences by isOutofQuota and persisted by addRequestTimes.
     */
    private MinuteRainRequestBean minuteRainRequestBean;
    private String radarStyle;
    RadarWeatherDialogManager radarWeatherDialogManager;
    private MinuteRainPresenter minuteRainPresenter;
    private LatLonSearchPresenter latLonSearchPresenter;
    /**
     * Built once in initListener; reused when the first overlay is created and whenever the
     * overlay is recreated after the map is cleared.
     */
    private GroundOverlayOptions groundOverlayOptions;
    private MarkerOptions markerOptions;
    /**
     * Zoom used whenever the camera is recentred. It starts at 6, is updated after each camera
     * move only when tapping is enabled, and refreshMap sets it back to 6.
     */
    private float zoomNum = 6.0f;
    private AMap aMap;
    private AMapLocation aMapLocation;

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Null when the extra is absent; it is forwarded as-is to
        // RadarWeatherDialogManager.setRadarStyle.
        radarStyle = intent.getStringExtra(RADAR_STYLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page trace is recorded before super so that it includes the base class's creation
        // work.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_minute_rain_forecast);
        rlWaitProgressBar = findViewById(R.id.rl_wait_progressbar);
        radarSeekBar = findViewById(R.id.seekbar_acRadar);
        slideTime = findViewById(R.id.slide_time);
        titleView = findViewById(R.id.title_acMinuteRain);
        tvAqiCityName = findViewById(R.id.aqi_city_name);
        csIndicator = findViewById(R.id.cs_indicator_water);

        findViewById(R.id.ib_aqi_back).setOnClickListener(this);
        findViewById(R.id.shareBtnLayout).setVisibility(View.INVISIBLE);

        tvWaterAmount = findViewById(R.id.tv_water_amount);
        tvSmall = findViewById(R.id.tv_small_acMinuteRain);
        tvBig = findViewById(R.id.tv_big_acMinuteRain);
        tv2hourAgo = findViewById(R.id.tv_2hour_ago);
        tv1hourAgo = findViewById(R.id.tv_1hour_ago);
        tvNow = findViewById(R.id.tv_now);
        tv1hourLater = findViewById(R.id.tv_1hour_later);
        tv2hourLater = findViewById(R.id.tv_2hour_later);

        ivBig = findViewById(R.id.iv_big_acMinuteRain);
        ivBig.setOnClickListener(this);
        ivSmall = findViewById(R.id.iv_small_acMinuteRain);
        ivSmall.setOnClickListener(this);
        ivRefresh = findViewById(R.id.iv_refresh_acMinuteRain);
        ivFeedback = findViewById(R.id.iv_feedback_acMinuteRain);
        ivFeedback.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        csBottom = findViewById(R.id.constrain_control_bottom);

        ivSwitch = findViewById(R.id.iv_switch_acMinuteRain);
        ivSwitch.setOnClickListener(this);
        // initListener only builds the overlay options and registers callbacks. The seek callbacks
        // touch aMap only once the bar is started, which first happens after frame files arrive.
        initListener();

        mapViewRain = findViewById(R.id.map_AcMinuteRainForecast);
        // The AMap MapView needs each Activity lifecycle call forwarded to it: onCreate here, then
        // onResume, onPause, onSaveInstanceState and onDestroy below.
        mapViewRain.onCreate(savedInstanceState);
        rlAdAcRain = findViewById(R.id.rl_ad_acRainForecast);
        // 地图
        if (aMap == null) {
            aMap = mapViewRain.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        minuteRainForecastView = findViewById(R.id.minuteRainForecast_acMinuteRainForecast);
        latLonSearchPresenter = new LatLonSearchPresenter(this, this);
        // Order matters: setWeatherInfo needs aMap and minuteRainForecastView assigned.
        // requestRadarData comes last and shows the spinner until frames or a failure arrive.
        setWeatherInfo();
        setOnMapClick();
        updateReadMode();
        changeTextSize();
        requestRadarData();
    }

    private void setWeatherInfo() {
        // Looks up the cached weather of the city at the current index. A null result leaves the
        // chart, title and camera untouched.
        mWeatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
        if (mWeatherInfo != null) {
            // Uses the cached minutely description and precipitation list when present; otherwise
            // it shows the fixed no-rain text and leaves the chart data unset.
            if (mWeatherInfo.getCaiYunBean() != null && mWeatherInfo.getCaiYunBean().getResult() != null) {
                String realTimeDescription = mWeatherInfo.getCaiYunBean().getResult().getMinutely().getDescription();
                minuteRainForecastView.setForecastText(realTimeDescription);
                minuteRainForecastView.setRainDoubleList(mWeatherInfo.getCaiYunBean().getResult().getMinutely().getPrecipitation());
            } else {
                minuteRainForecastView.setForecastText("近2小时内不会下雨的，放心出门吧");
            }
            // Catches, among other errors, a NumberFormatException from a malformed lat or lon
            // string. In that case the camera and marker are skipped, but the title text set above
            // stays.
            try {
                tvAqiCityName.setText(Utils.getCityNameByIndex(MyApplication.getContextObject(), AppConstant.StaticVariable.currentCityIndex));
                // The list entry "Location" marks the device-located city, which gets a location
                // icon beside its name.
                if (TextUtils.equals("Location", Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex))) {
                    Utils.setLocationCityIcon(tvAqiCityName);
                }

                if (mWeatherInfo != null && mWeatherInfo.getBasicInfo() != null) {
                    BasicInfo basicInfo = mWeatherInfo.getBasicInfo();
                    // The coordinates are stored as strings. For example, lat "31.2" and lon
                    // "121.5" centre the camera there at zoomNum.
                    LatLng latLng = new LatLng(Double.parseDouble(basicInfo.getLat()), Double.parseDouble(basicInfo.getLon()));
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomNum));
                    addMarker(latLng);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses one MarkerOptions and adds a new marker on each call. refreshMap and setTitleInfo
     * clear the map first, so the old marker goes with it.
     */
    private void addMarker(LatLng latLng) {
        if (markerOptions == null) {
            markerOptions = new MarkerOptions();
        }
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.iv_map_minute_rain_location);
        markerOptions.icon(icon);
        markerOptions.position(latLng);
        aMap.addMarker(markerOptions);
    }

    private void setOnMapClick() {
        // Tapping is wired only when the local param equals "on". Otherwise taps do nothing, and
        // zoomNum is never updated from gestures.
        if ("on".equals(ParamUtils.getParamLocal(MyApplication.getContext(), "RADAR_CLICK"))) {
            if (aMap != null) {
                aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        //在此已经拿到用户点击的经纬度
                        boolean canGetLocation = isCanGetLocation(latLng);
                        // Only the calls that pass isCanGetLocation start a reverse-geocode search
                        // and count toward the distance rule.
                        if (canGetLocation) {
                            // Recorded before the search starts, so the next distance check uses
                            // this point even if the search or nowcast fails.
                            lastLatLng = latLng;
                            getLocation(latLng);
                        }
                    }
                });
                aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {

                    }

                    @Override
                    public void onCameraChangeFinish(CameraPosition cameraPosition) {
                        // Keeps the user's zoom so that recentring after a tap does not jump back
                        // to the default.
                        zoomNum = cameraPosition.zoom;
                    }
                });
            }
        }
    }

    /**
     * Builds a bare AMapLocation with only latitude and longitude set. gdSearch answers through
     * searchLocation, which then asks for the nowcast.
     */
    private void getLocation(LatLng latLng) {
        AMapLocation aMapLocation = new AMapLocation("");
        aMapLocation.setLatitude(latLng.latitude);
        aMapLocation.setLongitude(latLng.longitude);
        latLonSearchPresenter.gdSearch(aMapLocation);
        UmengUtils.onEvent(MyApplication.getContext(), "NationalRadar_Interface_Click");
    }

    private boolean isCanGetLocation(LatLng latLng) {
        boolean canGetLocation = false;
        // All three must hold: the point is non-null, today's count is below the maximum, and the
        // point is far enough from the last accepted tap.
        if (latLng != null && !isOutofQuota() && isOutofDistance(latLng)) {
            canGetLocation = true;
        }
        return canGetLocation;
    }

    /**
     * Returns true for the first tap. After that, it compares the distance from lastLatLng with
     * the configured value times 1000. For example, with RADAR_DISTANCE "2", a tap is accepted
     * only when the distance exceeds 2000.
     */
    private boolean isOutofDistance(LatLng latLng) {
        if (lastLatLng == null) {
            return true;
        }
        int intRadarDistance = getIntRadarDistance();
        double d = LocationResultUtils.getTwoPointDistance(lastLatLng.latitude, lastLatLng.longitude, latLng.latitude, latLng.longitude);
        return d > intRadarDistance * 1000;
    }

    private int getIntRadarDistance() {
        // Falls back to 1 when the preference is missing or not an integer.
        String radarDistance = SharedPreferenceUtils_Pref.getString(MyApplication.getContext(), "RADAR_DISTANCE", "1");
        int intRadarDistance = 1;
        try {
            intRadarDistance = Integer.parseInt(radarDistance);
        } catch (Exception e) {
        }
        return intRadarDistance;
    }

    /**
     * On first use, it loads the stored bean and resets its count to 0 when the stored day differs
     * from today. It creates a fresh bean when nothing valid is stored. The day is compared only
     * on that first load, and the reset is saved only on the next addRequestTimes. For example,
     * with a max of 20 and a stored count of 20 from today, the result is true and the tap is
     * ignored.
     */
    private boolean isOutofQuota() {
        int maxCount = getMaxCount();
        if (minuteRainRequestBean == null) {
            long currentTimeYearMonthDay = DateUtils.getCurrentTimeYearMonthDay();
            String spRequestTimeString = SharedPreferenceUtils.getString(MyApplication.getContext(), SP_REQUEST_TIME, "");
            if (!TextUtils.isEmpty(spRequestTimeString)) {
                minuteRainRequestBean = GsonUtil.fromJson(spRequestTimeString, MinuteRainRequestBean.class);
                if (minuteRainRequestBean != null && minuteRainRequestBean.getCurrentTime() != currentTimeYearMonthDay) {
                    minuteRainRequestBean.setCurrentTime(currentTimeYearMonthDay);
                    minuteRainRequestBean.setRequestTimes(0);
                }
            }
            if (minuteRainRequestBean == null) {
                minuteRainRequestBean = new MinuteRainRequestBean(currentTimeYearMonthDay, 0);
            }
        }
        boolean outofQuota = minuteRainRequestBean.getRequestTimes() >= maxCount;
        return outofQuota;
    }

    private int getMaxCount() {
        // Falls back to 20 when the preference is missing or not an integer.
        String radarMaxCount = SharedPreferenceUtils_Pref.getString(MyApplication.getContext(), "RADAR_MAX_COUNT", "20");
        int maxCount = 20;
        try {
            maxCount = Integer.parseInt(radarMaxCount);
        } catch (Exception e) {
        }
        return maxCount;
    }

    /**
     * Creates the presenter lazily, since requestNowCasting shares it. The answer arrives in
     * getBitmapFileList or onFailed, and both of those hide the spinner.
     */
    private void requestRadarData() {
        if (minuteRainPresenter == null) {
            minuteRainPresenter = new MinuteRainPresenter(this, this);
        }
        minuteRainPresenter.getGaoFenRadarData();
        rlWaitProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        if (radarSeekBar == null) {
            return;
        }

        // Each radar image is stretched over this fixed box, from 12.15°N 73.0°E to 54.2°N
        // 135.5°E. It is anchored at its centre and drawn 30% transparent.
        LatLngBounds latLngBounds = new LatLngBounds.Builder()
                .include(new LatLng(12.15, 73.0))
                .include(new LatLng(54.2, 135.5))
                .build();
        groundOverlayOptions = new GroundOverlayOptions()
                .anchor(0.5f, 0.5f)
                .transparency(0.3f)
                .positionFromBounds(latLngBounds);
        radarSeekBar.setSeekListener(new RadarSeekBar2.SeekListener() {
            // Ensures the location marker is re-added once, on the first frame change of the bar's
            // lifetime.
            boolean init = false;

            @Override
            public void onSeek(int spendTime, int totalTime) {
                // The bar calls this on its drawing thread, so the views, the bar and the map are
                // changed on the main thread, one callback at a time in the order they arrive.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 每张雷达图对应 100 个进度单位
                        int frameIndex = spendTime / 100;
                        // For example, with 24 frames the total is 2400. A spendTime of 1250 gives
                        // frame 12 and a percent of about 0.52, so the bubble shows roughly now
                        // plus 6 minutes.
                        float percent = spendTime / (float) totalTime;
                        // At percent 0 the time bubble is not moved, so the start position keeps
                        // its previous label.
                        if (percent > 0) {
                            slideTime.setXPositionRatioAndText(percent, getCurrentTime(percent));
                        }
                        // Only a new frame index reaches the midpoint check and the bitmap
                        // decoding below. Progress within the same frame just moves the time
                        // bubble.
                        if (lastProgress == frameIndex) {
                            return;
                        }
                        if (bitmapFile.size() != 0) {
                            // At the middle frame, which getCurrentTime maps to the current time,
                            // the bar is snapped to exactly half of the total and paused for one
                            // second. It resumes only if the user has not paused in the meantime.
                            // For example, with 24 frames the pause happens on frame 12 at a
                            // spendTime of 1200.
                            if (frameIndex == bitmapFile.size() / 2) {
                                radarSeekBar.setSpendTime(totalTime >> 1);
                                radarSeekBar.stop();
                                radarSeekBar.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (onFlag) {
                                            radarSeekBar.start();
                                        }
                                    }
                                }, 1000);
                            }
                        }
                        lastProgress = frameIndex;
                        // The marker icon is set again before re-adding it, so the marker appears
                        // above the map once playback begins.
                        if (markerOptions != null && !init) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.iv_map_minute_rain_location));
                            aMap.addMarker(markerOptions);
                            init = true;
                        }
                        // Runs after lastProgress is updated, so refreshMap and setTitleInfo can
                        // redraw this same frame.
                        setGroundOverlay(frameIndex);
                    }
                });
            }
        });

        // Touching the bar counts as a pause: the play icon is shown and onFlag is cleared.
        // Returning false lets the bar still handle the drag.
        radarSeekBar.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ivSwitch.setImageDrawable(ContextCompat.getDrawable(MyApplication.getContext(), ivPlayResource));
                onFlag = false;
            }
            return false;
        });

        LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // When a VIP status change leaves a logged-in user with a valid VIP, the intercept
                // dialog is closed.
                if ("VIP_CHANGE".equals(s)) {
                    if (!TextUtils.isEmpty(UserInfo.User_Phone) && UserInfo.IS_VALID_VIP()) {
                        if (radarWeatherDialogManager != null) {
                            radarWeatherDialogManager.dismissDialog();
                        }
                    }
                }
            }
        });

        LiveEventBus.get("KEY_WATCH_RADAR_STATUS", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isWatch) {
                // After the user watches a reward video, the watch time is saved for the current
                // city key and the dialog is closed.
                if (isWatch) {
                    List<String> cityList = Utils.getCityList();
                    String cityName = cityList.get(AppConstant.StaticVariable.currentCityIndex);
                    NoAdvertisementByFreeDialogUtils.saveWatchRadarWeatherTimerForWatchRewardVideo(cityName);
                    if (radarWeatherDialogManager != null) {
                        radarWeatherDialogManager.dismissDialog();
                    }
                }
            }
        });
    }


    /**
     * Frame files in playback order, appended by getBitmapFileList and never cleared, so
     * refreshMap asks for frames again only while the list is empty.
     */
    private List<File> bitmapFile = new ArrayList<>();
    /**
     * Holds -1 until the first frame is shown, and setGroundOverlay ignores -1. This lets a
     * refresh before any frame skip the overlay.
     */
    private int lastProgress = -1;
    /**
     * Set back to null whenever aMap.clear() removes the overlay, so the next frame adds a new one
     * instead of updating a removed one.
     */
    private GroundOverlay groundOverlay = null;

    /**
     * Ignores out-of-range indices. It decodes the frame file again on every change. The first
     * call adds the overlay from groundOverlayOptions; later calls only replace its image and
     * invalidate the map.
     */
    private void setGroundOverlay(int frameIndex) {
        if (bitmapFile == null || frameIndex >= bitmapFile.size() || frameIndex < 0) {
            return;
        }
        File file = bitmapFile.get(frameIndex);
        String absolutePath = file.getAbsolutePath();
        Bitmap bitmap = BitmapFactory.decodeFile(absolutePath);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        if (groundOverlay == null) {
            groundOverlayOptions.image(descriptor);
            groundOverlay = aMap.addGroundOverlay(groundOverlayOptions);
        } else {
            groundOverlay.setImage(descriptor);
            aMap.postInvalidate();
        }
    }

    private String getCurrentTime(float percent) {
        // Maps the bar's position onto a five-hour window centred on the current time. A percent
        // of 0 gives now minus 2.5 h, 0.5 gives now, and 0.6 gives now plus 30 minutes.
        return DateUtils.formatDateHHmm(new Date((long) (System.currentTimeMillis() + (percent - 0.5) * 5 * 60 * 60 * 1000)));
    }


    @Override
    public void initView() {
    }

    /**
     * On 16:9 screens, moves the camera target 3 degrees of latitude north while keeping zoomNum;
     * on other screens it does nothing.
     */
    private void setMapLocation() {
        if (aMap != null) {
            if ("SCREEN_16_9".equals(DeviceUtil.getScreenType(MyApplication.getContext()))) {
                CameraPosition cameraPosition = aMap.getCameraPosition();
                if (cameraPosition != null && cameraPosition.target != null) {
                    LatLng latLng = new LatLng( cameraPosition.target.latitude + 3,cameraPosition.target.longitude);
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomNum));
                }
            }
        }
    }

    @Override
    public void initAd() {

    }

    @Override
    public void updateReadMode() {
        // Marks the status bar as already coloured here, then tints it with the title-bar colour
        // of the current read mode.
        isStatusBarSet = true;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, titleView);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.ADD_CITY_ROUND_DIALOG, findViewById(R.id.rl_progressbar));
        // Each mode sets its own backgrounds, text colours, bar colours and time bubble. Only the
        // night branch replaces the button icons and the play and pause resources.
        switch (ReadModeManager.readModeType) {
            case NIGHT:
                ReadModeUtils.setBackgroundResource(R.drawable.iv_minute_rain_top_night, csIndicator);
                ReadModeUtils.setBackgroundResource(R.drawable.iv_minute_rain_night, minuteRainForecastView, csBottom, rlAdAcRain);
                ReadModeUtils.setBackgroundResource(R.drawable.bg_iv_press_minute_rain_selector_night, ivBig, ivSmall, ivRefresh, ivFeedback);
                ReadModeUtils.setTextColor(R.color.color_e0e0e0, tvSmall, tvBig, tv2hourAgo, tv1hourAgo, tv2hourLater, tv1hourLater);
                ReadModeUtils.setTextColor(R.color.color_e0e0e0, tvWaterAmount, tvNow);
                radarSeekBar.setBackgroundColor(0xff2c2c2c, 0xff252525);
                radarSeekBar.setForegroundColor(0x332a79ef);
                ivRefresh.setImageDrawable(ContextCompat.getDrawable(MyApplication.getContext(), R.drawable.iv_refresh_radar_rain_night));
                ivFeedback.setImageDrawable(ContextCompat.getDrawable(MyApplication.getContext(), R.drawable.iv_feedback_radar_rain_night));
                ivBig.setImageDrawable(ContextCompat.getDrawable(MyApplication.getContext(), R.drawable.iv_big_radar_rain_night));
                ivSmall.setImageDrawable(ContextCompat.getDrawable(MyApplication.getContext(), R.drawable.iv_small_radar_rain_night));
                ivPlayResource = R.drawable.iv_start_radar_rain_night;
                ivPauseResource = R.drawable.iv_pause_radar_rain_night;
                // The pause icon is shown because playback is expected to run once frames load.
                ivSwitch.setImageDrawable(ContextCompat.getDrawable(MyApplication.getContext(), ivPauseResource));
                slideTime.setBackgroundBitmap(R.drawable.time_night);
                slideTime.setTextColor(R.color.color_ffffff);
                break;
            case DAY:
                ReadModeUtils.setBackgroundResource(R.drawable.iv_minute_rain_top_bg_day, csIndicator);
                ReadModeUtils.setBackgroundResource(R.drawable.iv_rain_minute_day, minuteRainForecastView, csBottom, rlAdAcRain);
                ReadModeUtils.setBackgroundResource(R.drawable.bg_iv_press_minute_rain_selector_day, ivBig, ivSmall, ivRefresh, ivFeedback);
                ReadModeUtils.setTextColor(R.color.color_aaaaaa, tvSmall, tvBig, tv2hourAgo, tv1hourAgo, tv2hourLater, tv1hourLater);
                ReadModeUtils.setTextColor(R.color.color_333333, tvWaterAmount, tvNow);
                radarSeekBar.setBackgroundColor(0x33e0e0e0, 0xffe0e0e0);
                radarSeekBar.setForegroundColor(0x332a79ef);
                slideTime.setBackgroundBitmap(R.drawable.time);
                slideTime.setTextColor(R.color.color_333333);
                break;
            case PRODUCT:
                ReadModeUtils.setBackgroundResource(R.drawable.iv_minute_rain_top_bg_protect, csIndicator);
                ReadModeUtils.setBackgroundResource(R.drawable.iv_rain_minute_protect, minuteRainForecastView, csBottom, rlAdAcRain);
                ReadModeUtils.setBackgroundResource(R.drawable.bg_iv_press_minute_rain_selector_protect, ivBig, ivSmall, ivRefresh, ivFeedback);
                ReadModeUtils.setTextColor(R.color.color_323a24, tvSmall, tvBig, tv2hourAgo, tv1hourAgo, tv2hourLater, tv1hourLater);
                ReadModeUtils.setTextColor(R.color.color_323a24, tvWaterAmount, tvNow);
                radarSeekBar.setBackgroundColor(0x33aabb66, 0xffaabb66);
                radarSeekBar.setForegroundColor(0x332a79ef);
                slideTime.setBackgroundBitmap(R.drawable.time_protect);
                slideTime.setTextColor(R.color.color_323a24);
                break;
        }
    }


    public void changeTextSize() {
        // SMALL and MIDDLE share the 12-size texts and a bubble size of 14. LARGE and MAX make the
        // main labels two steps larger than the hour marks.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_12(tvWaterAmount, tvSmall, tvBig, tv2hourAgo, tv1hourAgo, tvNow, tv1hourLater, tv2hourLater);
                slideTime.setTextSize(14);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_14(tvWaterAmount, tvSmall, tvBig, tvNow);
                TextSizeUtils.setTextSize_13(tv2hourAgo, tv1hourAgo, tv1hourLater, tv2hourLater);
                slideTime.setTextSize(16);
                break;
            case MAX:
                TextSizeUtils.setTextSize_16(tvWaterAmount, tvSmall, tvBig, tvNow);
                TextSizeUtils.setTextSize_14(tv2hourAgo, tv1hourAgo, tv1hourLater, tv2hourLater);
                slideTime.setTextSize(18);
                break;
        }
    }

    @Override
    public void onFailed() {
        // Only the spinner is hidden and a toast is shown. Because no frames were added, the
        // refresh button will request them again.
        rlWaitProgressBar.setVisibility(View.GONE);
        Toast.makeText(MinuteRainForecastActivity.this, "请求数据失败，请点击刷新", Toast.LENGTH_LONG).show();
    }

    @Override
    public void getBitmapList(List<Bitmap> list) {
    }

    @Override
    public void getBitmapFileList(List<File> list) {
        // A null or empty list leaves the spinner showing and playback stopped. Otherwise the
        // total is set to 100 units per frame, matching the frame index computed in the seek
        // callback.
        if (list != null && list.size() > 0) {
            rlWaitProgressBar.setVisibility(View.GONE);
            // Appends rather than replaces, so the frame count used for the total includes any
            // frames already loaded.
            bitmapFile.addAll(list);
            radarSeekBar.setTotalSpendTime(bitmapFile.size() * 100);
            radarSeekBar.start();
        }
    }

    /**
     * Never filled; it is only set to null in onDestroy.
     */
    private List<Bitmap> bitmapList;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapViewRain != null) {
            mapViewRain.onDestroy();
        }
        if (radarSeekBar != null) {
            // Stops the bar so that its drawing thread stops producing seek callbacks that would
            // reach a destroyed map.
            radarSeekBar.stop();
            // The bar's drawing thread posts no seek callbacks once the page is destroyed.
            radarSeekBar.setSeekListener(null);
        }
        if (bitmapList != null) {
            bitmapList = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapViewRain != null) {
            mapViewRain.onResume();
        }
        // Playback restarts only if frames are loaded and the user did not pause it. onPause stops
        // the bar but leaves onFlag set for this purpose.
        if (onFlag && this.bitmapFile.size() != 0) {
            radarSeekBar.start();
            ivSwitch.setImageDrawable(ContextCompat.getDrawable(MinuteRainForecastActivity.this, ivPauseResource));
        }

        // The dialog manager is created once; the intercept dialog is shown again on every resume
        // with the current radar style.
        if (radarWeatherDialogManager == null) {
            radarWeatherDialogManager = new RadarWeatherDialogManager(MinuteRainForecastActivity.this);
        }
        radarWeatherDialogManager.setRadarStyle(radarStyle);
        radarWeatherDialogManager.showInterceptDialog();

        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapViewRain != null) {
            mapViewRain.onPause();
        }
        // Stops only a running animation and shows the play icon, leaving onFlag so that onResume
        // can tell a system pause from a user pause.
        if (radarSeekBar != null && radarSeekBar.isStartAnimate()) {
            radarSeekBar.stop();
            ivSwitch.setImageDrawable(ContextCompat.getDrawable(MinuteRainForecastActivity.this, ivPlayResource));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapViewRain != null) {
            mapViewRain.onSaveInstanceState(outState);
        }
    }


    @Override
    public void onClick(View view) {
        // A second tap within the fast-click window is ignored for every button.
        if (FastClickUtil.isFastDoubleClick(view)){
            return;
        }
        switch (view.getId()) {
            case R.id.ib_aqi_back:
                finish();
                break;
            case R.id.iv_big_acMinuteRain:
                if (aMap != null) {
                    aMap.moveCamera(CameraUpdateFactory.zoomIn());
                }
                UmengUtils.onEvent(MyApplication.getContext(), "NationalRadar_Interface_ButtonClick", "Button", "加号");
                break;
            case R.id.iv_small_acMinuteRain:
                if (aMap != null) {
                    aMap.moveCamera(CameraUpdateFactory.zoomOut());
                }
                UmengUtils.onEvent(MyApplication.getContext(), "NationalRadar_Interface_ButtonClick", "Button", "减号");
                break;
            case R.id.iv_refresh_acMinuteRain:// 刷新地图
                refreshMap();
                break;
            case R.id.iv_feedback_acMinuteRain:
                WeaherConditionFeedBackActivity.toWeatherConditionFeedBackActivity(this, false,false,"雨雪雷达图界面");
                UmengUtils.onEvent(MyApplication.getContext(), "NationalRadar_Interface_ButtonClick", "Button", "天气反馈");
                break;
            case R.id.iv_switch_acMinuteRain:// 暂停或者开始降水图
                // Toggles on the bar's real animation state, and keeps onFlag in step so that the
                // midpoint pause and onResume respect it.
                if (!radarSeekBar.isStartAnimate()) {
                    onFlag = true;
                    radarSeekBar.start();
                    ivSwitch.setImageDrawable(ContextCompat.getDrawable(MinuteRainForecastActivity.this, ivPauseResource));
                } else {
                    onFlag = false;
                    radarSeekBar.stop();
                    ivSwitch.setImageDrawable(ContextCompat.getDrawable(MinuteRainForecastActivity.this, ivPlayResource));
                }
                break;
        }
    }

    /**
     * aMap.clear() removes the overlay and the markers, so the overlay reference is dropped and
     * the zoom is reset. setWeatherInfo then recentres on the current city and re-adds its marker.
     * The current frame is redrawn, and new frames are requested only if none have loaded.
     */
    private void refreshMap() {
        if (aMap != null) {
            groundOverlay = null;
            aMap.clear();
            zoomNum = 6.0f;
            setWeatherInfo();
            setGroundOverlay(lastProgress);
        }
        if (bitmapFile.isEmpty()) {
            requestRadarData();
        }
        UmengUtils.onEvent(MyApplication.getContext(), "NationalRadar_Interface_ButtonClick", "Button", "刷新");
    }

    @Override
    public void getRadarBean(RadarBean radarBean) {
    }


    @Override
    public void searchLocation(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
        String titleShowCityName = LocationResultUtils.getTitleShowCityName(aMapLocation);
        if (!TextUtils.isEmpty(titleShowCityName)) {
            requestNowCasting(aMapLocation);
        }
    }

    private void requestNowCasting(AMapLocation aMapLocation) {
        if (minuteRainPresenter == null) {
            minuteRainPresenter = new MinuteRainPresenter(this, this);
        }
        // The presenter takes longitude first; the result arrives at getNowCasting.
        minuteRainPresenter.getGaoFenNowCasting(aMapLocation.getLongitude(), aMapLocation.getLatitude());
    }

    @Override
    public void getNowCasting(NowCastingBean nowCastingBean) {
        // The chart is filled first, and then the title and map switch to the tapped place.
        setRainForecastInfo(nowCastingBean);
        setTitleInfo();
    }

    /**
     * Replaces the city title with the searched place name and removes the location icon. It then
     * clears the map, recentres on the tapped point at the user's zoom, and adds a marker and the
     * current radar frame again.
     */
    private void setTitleInfo() {
        if (tvAqiCityName != null) {
            if (aMapLocation != null) {
                String titleShowCityName = LocationResultUtils.getTitleShowCityName(aMapLocation);
                tvAqiCityName.setText(titleShowCityName);
                tvAqiCityName.setCompoundDrawables(null,null,null,null);

                groundOverlay = null;
                aMap.clear();
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomNum));
                addMarker(latLng);
                setGroundOverlay(lastProgress);
            }
        }
    }

    @Override
    public void addRequestTimes() {
        minuteRainRequestBean.setRequestTimes(minuteRainRequestBean.getRequestTimes() + 1);
        String minuteRainNetBeanString = GsonUtil.toJson(minuteRainRequestBean);
        SharedPreferenceUtils.saveString(MyApplication.getContext(), SP_REQUEST_TIME, minuteRainNetBeanString);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected void onRestart() {
        // As in onCreate, each lifecycle trace is recorded before the superclass call.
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

    private void setRainForecastInfo(NowCastingBean nowCastingBean) {
        // With a non-empty series, it shows the nowcast message and converts the series to
        // doubles, passing the first 60 values to the chart. Otherwise it shows the no-rain text
        // and clears the chart data with null.
        if (nowCastingBean.getResult() != null && nowCastingBean.getResult().getSeries() != null && nowCastingBean.getResult().getSeries().size() > 0) {
            String realTimeDescription = nowCastingBean.getResult().getMsg();
            minuteRainForecastView.setForecastText(realTimeDescription);
            List<Double> rainList = GaoFenToOldHeWeatherUtils.changeSeries(nowCastingBean.getResult().getSeries());
            minuteRainForecastView.setRainDoubleList(rainList.subList(0, 60));
        } else {
            minuteRainForecastView.setForecastText("近2小时内不会下雨的，放心出门吧");
            minuteRainForecastView.setRainDoubleList(null);
        }
    }
}
