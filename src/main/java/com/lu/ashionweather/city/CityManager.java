/*
 * Works out how many cities the user may keep. The normal limit is fixed, and a counter kept in
 * shared preferences adds to it; expandCapacity raises that counter by one. The hard maximum is a
 * separate constant for callers. The singleton keeps no state of its own, so every read goes to
 * the preferences and the count lasts across restarts.
 */
package com.lu.ashionweather.city;

import com.lu.ashionweather.MyApplication;
import com.lu.autoupdate.utils.SharedPreferenceUtils;

/**
 * How many cities may be kept: 40 at most; non-members up to the normal limit, raised by one for
 * each reward video watched.
 */
public class CityManager {
    private static final int CITY_MAX_COUNT = 40;
    private static final int NORMAL_CITY_LIMIT_COUNT = 5;
    private static final String KEY_EXPANDED = "CITY_LIMIT_EXPANDED";
    private static final CityManager instance = new CityManager();

    public static CityManager getInstance() {
        return instance;
    }

    public int getCityMaxCount() {
        return CITY_MAX_COUNT;
    }

    public int getNormalCityLimitCount() {
        return NORMAL_CITY_LIMIT_COUNT;
    }

    /** The normal limit plus the cities earned by reward videos. */
    public int getCurrentCityLimitCount() {
        // With no stored counter the default 0 gives 5, and after three expandCapacity calls it
        // gives 8. The sum is not capped at CITY_MAX_COUNT here.
        return NORMAL_CITY_LIMIT_COUNT + SharedPreferenceUtils.getInt(MyApplication.getContextObject(), KEY_EXPANDED, 0);
    }

    /** A reward video was watched: one more city. */
    public void expandCapacity() {
        // Reads the stored counter, taking 0 when it is absent, and saves that value plus one.
        SharedPreferenceUtils.saveInt(MyApplication.getContextObject(), KEY_EXPANDED,
                SharedPreferenceUtils.getInt(MyApplication.getContextObject(), KEY_EXPANDED, 0) + 1);
    }
}
