/*
 * Adds the device's located city as the first weather page. toAddLocationCity asks for the
 * location permission through StartPermission. A grant leads to locate, which gets a map location
 * and then finds the matching city and its weather on a worker thread. It then returns to the UI
 * thread to store the result and post an event that rebuilds the weather tab. Success and failure
 * reach OnLocationListener. The progress view is shown while locating, and onDestroy stops any
 * pending location and releases the permission helper.
 */
package com.lu.ashionweather.drawer;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.db.WeatherCityDB;
import com.lu.ashionweather.utils.StartPermission;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WeatherCityUtils;
import com.lu.ashionweather.utils.WeatherUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.gdmap.GdLocationListener;
import com.lu.gdmap.GdMapLoactionUtils;
import com.lu.listener.PermissionDialogClickListener;
import com.lu.news.city.CityInfo;

import java.util.List;

/**
 * Adds the located city as the first page: asks for the location permission, locates, finds the
 * city, gets its weather and tells the weather tab to rebuild its pages.
 */
public class LocationControl {

    public interface OnLocationListener {
        void onSuccess();

        void onFail();
    }

    private FragmentActivity activity;
    /**
     * This may be null. setProgress then does nothing.
     */
    private final View progress;
    private StartPermission startPermission;
    private GdMapLoactionUtils locationUtils;
    private OnLocationListener onLocationListener;
    private PermissionDialogClickListener iDialogClickListener;

    public LocationControl(FragmentActivity activity, View progress) {
        this.activity = activity;
        this.progress = progress;
    }

    public void setOnLocationListener(OnLocationListener listener) {
        this.onLocationListener = listener;
    }

    public void setIDialogClickListener(PermissionDialogClickListener listener) {
        this.iDialogClickListener = listener;
    }

    public void toAddLocationCity() {
        if (activity == null) return;
        // "Location" is the key the located city has in the city list. If that city already
        // exists, the user gets a toast and the listener receives success without locating again.
        if (Utils.getCityList().contains("Location")) {
            Toast.makeText(activity, R.string.weather_location_city_exists, Toast.LENGTH_SHORT).show();
            if (onLocationListener != null) onLocationListener.onSuccess();
            return;
        }
        // The permission helper is built once and reused until onDestroy, so the listener passed
        // to setIDialogClickListener must be set before the first call.
        if (startPermission == null) {
            startPermission = new StartPermission(activity);
            startPermission.setIDialogClickListener(iDialogClickListener);
            startPermission.setOnPermissionListener((isSuccess, dialog) -> {
                if (isSuccess) {
                    locate();
                } else if (onLocationListener != null) {
                    onLocationListener.onFail();
                }
            });
        }
        startPermission.showPermsssionDescDialog(true);
    }

    private void locate() {
        setProgress(true);
        // A new locator is made on each attempt, and the field keeps it so onDestroy can stop it.
        locationUtils = new GdMapLoactionUtils(MyApplication.getContextObject(), false);
        locationUtils.startLocation(true, new GdLocationListener.GdMapLocationReqListener() {
            @Override
            public void locationSuccess(final AMapLocation aMapLocation) {
                // The city lookup and the weather fetch run on the thread pool, not the main
                // thread. The UI changes go back through runOnUiThread.
                ThreadPool.get().execute(() -> {
                    List<CityInfo> list = WeatherCityDB.getCityDB(MyApplication.getContextObject())
                            .getDetailCityInfoByGdMap(MyApplication.getContextObject(), aMapLocation);
                    // The first match is taken. With no match, cityInfo stays null and still goes
                    // to getWeatherInfo, whose null result leads to fail.
                    CityInfo cityInfo = list == null || list.isEmpty() ? null : list.get(0);
                    if (cityInfo != null) cityInfo.setLocation(true);
                    WeatherInfo weatherInfo = WeatherUtils.getWeatherInfo(MyApplication.getContextObject(), cityInfo, false);
                    // This check runs after the fetch, so a result that arrives without an
                    // activity is dropped.
                    if (activity == null) return;
                    activity.runOnUiThread(() -> {
                        setProgress(false);
                        if (weatherInfo == null) {
                            fail();
                            return;
                        }
                        // The weather is cached under the same "Location" key used in the city
                        // list.
                        Utils.getWeatherInfoMap().put("Location", weatherInfo);
                        AppConstant.StaticVariable.locationCityInfo = cityInfo;
                        WeatherCityUtils.saveLocation(aMapLocation);
                        WeatherCityUtils.addLocationCity();
                        // Index 0 is set before the recreate event, so the rebuilt pager opens on
                        // the new located page.
                        AppConstant.StaticVariable.currentCityIndex = 0;
                        // The weather tab listens for this event and recreates its pages.
                        LiveEventBus.get("KEY_MAIN_FRAGMENT_RECREATE").post(1);
                        if (onLocationListener != null) onLocationListener.onSuccess();
                    });
                });
            }

            @Override
            public void locationFail(int errorCode, AMapLocation aMapLocation) {
                if (activity == null) return;
                activity.runOnUiThread(() -> {
                    setProgress(false);
                    fail();
                });
            }
        });
    }

    /**
     * Shows a retry toast and tells the listener about the failure. It is used for a failed
     * location and for a missing weather result.
     */
    private void fail() {
        if (activity != null) {
            Toast.makeText(activity, R.string.location_fail_click_retry, Toast.LENGTH_SHORT).show();
        }
        if (onLocationListener != null) onLocationListener.onFail();
    }

    private void setProgress(boolean show) {
        if (progress != null) {
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * After this, toAddLocationCity builds a fresh permission helper when it is called again.
     */
    public void onDestroy() {
        if (locationUtils != null) {
            locationUtils.stopLocation();
            locationUtils = null;
        }
        if (startPermission != null) {
            startPermission.destroy();
            startPermission = null;
        }
        setProgress(false);
    }
}
