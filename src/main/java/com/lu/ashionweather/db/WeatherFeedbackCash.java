/*
 * Keeps the weather code each city reported in private preferences, keyed by city id, as the date,
 * "|" and the code. A read returns the code only while the stored date is today's. A report from
 * an earlier day therefore reads as null without ever being deleted, and a new save overwrites it.
 */
package com.lu.ashionweather.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The weather a user reported for a city today (a weather code), so that the report page shows
 * the result instead of the picker until the next day.
 */
public class WeatherFeedbackCash {
    private static final String NAME = "weather_feedback";
    private final SharedPreferences preferences;

    public WeatherFeedbackCash(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String today() {
        // The date uses the device's default time zone. The Locale only fixes how digits are
        // written.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /** Today's reported code of the city, or null. */
    public String getFeedbackSubmitWeatherCode(String cityId) {
        String saved = preferences.getString(cityId, null);
        if (saved == null || !saved.startsWith(today() + "|")) return null;
        // Skips the 8 date characters and the "|", which together are 9 characters.
        return saved.substring(9);
    }

    public void saveFeedbackSubmitWeatherCode(String cityId, String code) {
        // apply writes in the background. A second report on the same day replaces the first.
        preferences.edit().putString(cityId, today() + "|" + code).apply();
    }
}
