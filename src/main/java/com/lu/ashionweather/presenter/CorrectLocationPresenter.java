/*
 * Lists the database cities nearest the located point, a page at a time, and turns the one the
 * user picks into the located city. searchPOIData needs setAMapLocation first and otherwise does
 * nothing, not even a callback. Sorting and weather loading run on the thread pool, and results go
 * back on the UI thread. Corrections are stored as a from,to pair of city ids for later locating.
 */
package com.lu.ashionweather.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.db.WeatherCityDB;
import com.lu.ashionweather.city.CorrectLocationBean;
import com.lu.ashionweather.inter.ICorrectLocationView;
import com.lu.ashionweather.utils.LocationResultUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WeatherUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.news.city.CityInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The places near the located point (the cities of the city database, nearest first, a page at a
 * time) and the correction: the chosen place becomes the located city.
 */
public class CorrectLocationPresenter {
    private static final int PAGE_SIZE = 10;
    private final Activity activity;
    private final ICorrectLocationView view;
    private AMapLocation aMapLocation;

    public CorrectLocationPresenter(Activity activity, ICorrectLocationView view) {
        this.activity = activity;
        this.view = view;
    }

    public void setAMapLocation(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
    }

    /** Page (from 1) of the places nearest the location. */
    public void searchPOIData(final int page) {
        if (aMapLocation == null) return;
        final double lat = aMapLocation.getLatitude();
        final double lon = aMapLocation.getLongitude();
        ThreadPool.get().execute(() -> {
            // Every call loads and sorts the whole city list again, so each page costs a full
            // sort.
            List<CityInfo> cities = new ArrayList<>(WeatherCityDB.getCityDB(MyApplication.getContextObject()).getCityByInput("%"));
            Collections.sort(cities, (a, b) -> Double.compare(
                    LocationResultUtils.getTwoPointDistance(lat, lon, a.getLat(), a.getLon()),
                    LocationResultUtils.getTwoPointDistance(lat, lon, b.getLat(), b.getLon())));
            List<CorrectLocationBean> beans = new ArrayList<>();
            // Pages start at 1: page 2 covers indices 10 to 19, and a page past the end gives an
            // empty list.
            for (int i = (page - 1) * PAGE_SIZE; i < cities.size() && i < page * PAGE_SIZE; i++) {
                CityInfo city = cities.get(i);
                String name = city.getNameChinese();
                // The province goes in front of the name unless it is empty or the same as the
                // name.
                if (!TextUtils.isEmpty(city.getProvince()) && !TextUtils.equals(city.getProvince(), name)) {
                    name = city.getProvince() + " " + name;
                }
                beans.add(new CorrectLocationBean(name, city));
            }
            activity.runOnUiThread(() -> {
                // Results for an activity that is finishing are dropped.
                if (!activity.isFinishing()) view.getPOIData(beans);
            });
        });
    }

    /** The list to show: each place once. */
    public void dealWithCorrectLocationList(ArrayList<CorrectLocationBean> list) {
        Set<String> names = new HashSet<>();
        List<CorrectLocationBean> result = new ArrayList<>();
        for (CorrectLocationBean bean : list) {
            // Places are matched by name alone: the first one in list order is kept, and later
            // ones with the same name are dropped, even when they are different cities.
            if (names.add(bean.getLocationName())) {
                result.add(bean);
            }
        }
        view.dealDataToDisplay(result);
    }

    /**
     * The chosen place becomes the located city, also for later locating that finds the same city
     * (WeatherCityDB.KEY_CORRECTED_LOCATION); its weather is fetched anew before the view goes on.
     */
    public void toCorrectLocation(CorrectLocationBean bean) {
        CityInfo city = bean.getCityInfo();
        city.setLocation(true);
        CityInfo located = AppConstant.StaticVariable.locationCityInfo;
        if (located != null) {
            String[] corrected = WeatherCityDB.getCorrectedLocation(activity);
            // Keeps the first origin across several corrections: A corrected to B, then B to C,
            // saves A,C rather than B,C. The stored value must split into at least two parts.
            String from = TextUtils.equals(located.getId(), corrected[1]) ? corrected[0] : located.getId();
            SharedPreferenceUtils.saveString(activity, WeatherCityDB.KEY_CORRECTED_LOCATION, from + "," + city.getId());
        }
        AppConstant.StaticVariable.locationCityInfo = city;
        SharedPreferenceUtils.saveString(MyApplication.getContextObject(), "Location", city.getNameChinese());
        SharedPreferenceUtils.locationCityName = city.getNameChinese();
        // The old city's weather is removed so it is not shown for the new city while the fetch
        // runs.
        Utils.getWeatherInfoMap().remove("Location");
        ThreadPool.get().execute(() -> {
            WeatherInfo weather = WeatherUtils.getWeatherInfo(MyApplication.getContextObject(), city, false);
            if (weather != null) Utils.getWeatherInfoMap().put("Location", weather);
            // The view goes on even when the fetch returns null, and then no weather is stored
            // under "Location".
            activity.runOnUiThread(() -> view.toCorrectLocation(bean));
        });
    }
}
