/*
 * Loads weather for every saved city on a ThreadPool worker and caches each usable result in
 * Utils.getWeatherInfoMap, keyed by the city's list entry. getCityWeather is the entry point. The
 * entry "Location" is resolved through getLocationCityInfo and every other entry through
 * getNoLocationCityInfo before WeatherUtils fetches it. After the pass, domestic and foreign
 * cities with basic info are counted and sent as an analytics event.
 */
package com.lu.ashionweather.thread;

import android.content.Context;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.db.WeatherCityDB;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WeatherCityUtils;
import com.lu.ashionweather.utils.WeatherUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.news.city.CityInfo;
import com.lu.utils.Maps;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class InitCityInfoThread {
    /**
     * Held weakly, so get() can return null once the context is gone; that null is passed on to
     * the helpers unchanged.
     */
    private WeakReference<Context> contextWeakRef;
    private boolean isReadLocalData;

    /**
     * @param isReadLocalData 是否读取本地数据
     */
    public InitCityInfoThread(WeakReference<Context> contextWeakRef, boolean isReadLocalData) {
        this.contextWeakRef = contextWeakRef;
        this.isReadLocalData = isReadLocalData;
    }

    public void getCityWeather() {
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                getWeather();
            }
        });
    }

    private void getWeather() {
        int chinaCount = 0;
        int foreignCount = 0;
        // The loop body runs exactly once because of the break after the for loop.
        while (true) {
            // The size is re-read on every iteration from the shared list.
            for (int i = 0; i < Utils.getCityList().size(); i++) {
                String cityName = Utils.getCityList().get(i);
                boolean isRequestLocationLocal = isReadLocalData;
                // Only the default city follows isReadLocalData; every other city is forced to
                // local reads. With defaultCityIndex 0 and isReadLocalData false, city 0 is
                // requested remotely and city 1 is read locally.
                if (AppConstant.StaticVariable.defaultCityIndex != i) {
                    isRequestLocationLocal = true;
                }
                CityInfo cityInfo;
                if ("Location".equals(cityName)) {
                    cityInfo = getLocationCityInfo(isRequestLocationLocal);
                } else {
                    cityInfo = getNoLocationCityInfo(cityName);
                }

                WeatherInfo weatherInfo = WeatherUtils.getWeatherInfo(contextWeakRef.get(), cityInfo, isRequestLocationLocal);

                if (weatherInfo != null && weatherInfo.getBasicInfo() != null && weatherInfo.getDailyForecastInfoList() != null) {
                    // When no entry for today is found (-1), null is stored, which replaces any
                    // older cached entry for that city and also keeps it out of the counts below.
                    if (Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(weatherInfo) == -1) {
                        weatherInfo = null;
                    }
                    Utils.getWeatherInfoMap().put(cityName, weatherInfo);
                }
                if (weatherInfo != null && weatherInfo.getBasicInfo() != null) {
                    // A country name equal to 中国 counts as domestic; any other name counts as
                    // foreign.
                    if ("中国".equals(weatherInfo.getBasicInfo().getCnty())) {
                        chinaCount += 1;
                    } else {
                        foreignCount += 1;
                    }
                }
            }
            break;
        }
        // The event is sent only when the city list is non-empty and the IS_SHOW_NORMAL preference
        // is true; it defaults to true.
        boolean isShowNormal = SharedPreferenceUtils.getBoolean(MyApplication.getContextObject(), AppConstant.StaticVariable.IS_SHOW_NORMAL, true);
        if (Utils.getCityList().size() > 0 && isShowNormal) {
            addUmCoent(chinaCount, foreignCount);
        }
    }

    /**
     * Lookup order is stored preferences or database by id, then the English city database. Last
     * comes a stub whose id is the list entry itself and whose country code is "2", the same code
     * getLocationCityInfo gives non-domestic cities.
     */
    private CityInfo getNoLocationCityInfo(String cityName) {
        CityInfo cityInfo = WeatherCityUtils.getCityInfoFromSpOrDBByCityId(contextWeakRef.get(), cityName);
        if (cityInfo == null) {
            cityInfo = WeatherCityDB.getCityDB(contextWeakRef.get()).getEnCityInfoByCityId(contextWeakRef.get(), cityName);
        }
        if (cityInfo == null) {
            cityInfo = new CityInfo();
            cityInfo.setId(cityName);
            cityInfo.setCountry("2");
        }
        return cityInfo;
    }

    private CityInfo getLocationCityInfo(boolean isRequestLocationLocal) {
        CityInfo cityInfo;
        // A cached location is reused as is. Otherwise a stub flagged as location is built, with
        // no id unless remote requests are allowed for it.
        if (AppConstant.StaticVariable.locationCityInfo != null) {
            cityInfo = AppConstant.StaticVariable.locationCityInfo;
        } else {
            cityInfo = new CityInfo();
            cityInfo.setLocation(true);
            if (!isRequestLocationLocal) {
                WeatherInfo noLocationWeatherInfo;
                // Reads locally stored weather (flag true) only to fill in the stub's id, country
                // code ("0" domestic, "2" otherwise) and coordinates.
                noLocationWeatherInfo = WeatherUtils.getWeatherInfo(contextWeakRef.get(), cityInfo, true);
                if (noLocationWeatherInfo != null && noLocationWeatherInfo.getBasicInfo() != null) {
                    cityInfo.setId(noLocationWeatherInfo.getBasicInfo().getId());
                    cityInfo.setCountry("中国".equals(noLocationWeatherInfo.getBasicInfo().getCnty()) ? "0" : "2");
                    cityInfo.setLat(Double.parseDouble(noLocationWeatherInfo.getBasicInfo().getLat()));
                    cityInfo.setLon(Double.parseDouble(noLocationWeatherInfo.getBasicInfo().getLon()));
                }
            }
        }
        return cityInfo;
    }

    private void addUmCoent(int chinaCount, int foreignCount) {
        // Counts are sent as strings under two fixed keys.
        HashMap<String, String> map = Maps.newHashMapWithExpectedSize(2);
        map.put("ChineseChinaCity", "" + chinaCount);
        map.put("ChineseForeignCity", "" + foreignCount);
        UmengUtils.onEvent(MyApplication.getContextObject(), "City_AddedCity_Number", map);
    }
}
