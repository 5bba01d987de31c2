/*
 * Edits the shared city list and the shown and default indices in AppConstant.StaticVariable,
 * saving the list after each change. Searched cities are stored as JSON in shared preferences. The
 * located city is always kept at index 0, so inserting it shifts the default index by one, while
 * other cities are appended. Lookups try the stored search record first and fall back to the city
 * database.
 */
package com.lu.ashionweather.utils;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.db.WeatherCityDB;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.news.city.CityInfo;


/**
 * Changes to the user's city list (Utils.getCityList(): city ids, "Location" for the located
 * city) and the cities found by place search, which the city database does not hold.
 */
public class WeatherCityUtils {
    private static final String KEY_SEARCH_CITY = "SEARCH_CITY_";

    private static String keyOf(CityInfo cityInfo) {
        // The located city always uses the same key, so the list can hold only one located entry
        // whatever its id.
        return cityInfo.isLocation() ? "Location" : cityInfo.getId();
    }

    /** Adds the city (the located one first, others last) and makes it the page shown. */
    public static void addCitySort(CityInfo cityInfo) {
        if (cityInfo == null) return;
        // addCity returns the right index whether the city was just added or was already present.
        AppConstant.StaticVariable.currentCityIndex = addCity(cityInfo);
    }

    /** Adds the city for the voice broadcast, leaving the page shown as it is. */
    public static void addCitySortFromVoice(CityInfo cityInfo) {
        if (cityInfo == null) return;
        addCity(cityInfo);
    }

    /** The basic (preview) mode keeps a single city: this one. */
    public static void addPreviewCity(CityInfo cityInfo) {
        if (cityInfo == null) return;
        // Clearing first drops every other city, which is why both indices are reset to 0.
        Utils.getCityList().clear();
        Utils.getCityList().add(keyOf(cityInfo));
        AppConstant.StaticVariable.currentCityIndex = 0;
        AppConstant.StaticVariable.defaultCityIndex = 0;
        Utils.saveCityList();
    }

    /** Adds the located city as the first page, if it is not in the list yet. */
    public static void addLocationCity() {
        CityInfo location = new CityInfo();
        location.setLocation(true);
        addCity(location);
    }

    /** Returns the city's index in the list. */
    private static int addCity(CityInfo cityInfo) {
        String key = keyOf(cityInfo);
        // A duplicate returns its existing index with no save and no change to the indices.
        int index = Utils.getCityList().indexOf(key);
        if (index >= 0) return index;
        if (cityInfo.isLocation()) {
            // Inserting at the front moves every earlier city up one place, so the default index
            // follows its city; for example, a default of 2 becomes 3.
            Utils.getCityList().add(0, key);
            if (Utils.getCityList().size() > 1) {
                AppConstant.StaticVariable.defaultCityIndex++;
            }
            index = 0;
        } else {
            Utils.getCityList().add(key);
            index = Utils.getCityList().size() - 1;
        }
        // The first city added to an empty list becomes the default, including the located city,
        // which skips the increment above.
        if (Utils.getCityList().size() == 1) {
            AppConstant.StaticVariable.defaultCityIndex = 0;
        }
        Utils.saveCityList();
        return index;
    }

    /** Keeps a city found by place search, under its id. */
    public static void addSearchCityInfo(CityInfo cityInfo) {
        if (cityInfo == null || TextUtils.isEmpty(cityInfo.getId())) return;
        // The id is part of the key, so searching the same city again replaces the earlier record.
        SharedPreferenceUtils.saveString(MyApplication.getContextObject(), KEY_SEARCH_CITY + cityInfo.getId(), new Gson().toJson(cityInfo));
    }

    public static CityInfo getSearchCityInfo(String cityId) {
        String json = SharedPreferenceUtils.getString(MyApplication.getContextObject(), KEY_SEARCH_CITY + cityId, null);
        // A missing record and unparsable JSON both give null, which sends
        // getCityInfoFromSpOrDBByCityId to the database.
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json, CityInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** A searched city kept by addSearchCityInfo, else the city database's. */
    public static CityInfo getCityInfoFromSpOrDBByCityId(Context context, String cityId) {
        CityInfo cityInfo = getSearchCityInfo(cityId);
        // Without a context, no database lookup is made and the result can be null.
        if (cityInfo == null && context != null) {
            cityInfo = WeatherCityDB.getCityDB(context).getCityInfoById(cityId);
        }
        return cityInfo;
    }

    /** Remembers the last location (for the news city channel and the located city's name). */
    public static void saveLocation(AMapLocation location) {
        if (location == null) return;
        com.lu.news.utils.Utils.saveLocation(MyApplication.getContextObject(), location);
        // The city name is also cached in a static field for direct reads.
        SharedPreferenceUtils.locationCityName = location.getCity();
    }
}
