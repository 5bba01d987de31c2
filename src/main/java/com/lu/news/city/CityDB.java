/*
 * Passes city searches on to the weather module's city database.
 */
package com.lu.news.city;

import android.content.Context;

import com.lu.ashionweather.db.WeatherCityDB;

import java.util.List;

/** City lookups of the news module, answered by the app's city database. */
public class CityDB {
    private final Context context;

    private CityDB(Context context) {
        // Only the application context is kept, so a CityDB never holds on to an Activity. The
        // context passed in must not be null.
        this.context = context.getApplicationContext();
    }

    public static CityDB getCityDB(Context context) {
        return new CityDB(context);
    }

    public List<CityInfo> getCityByInput(String input) {
        return WeatherCityDB.getCityDB(context).getCityByInput(input);
    }
}
