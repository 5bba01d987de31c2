/*
 * Sets both values once in the constructor, and they never change afterwards.
 */
package com.lu.ashionweather.view.fortyWeather;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.Calendar;

/**
 * Settings of the 40-day calendar when the user has chosen no first day of the week: the week
 * starts on Monday, and the week bar text is 14sp.
 */
public class WeatherViewDelegate {
    private final int weekStart;
    private final float weekTextSize;

    public WeatherViewDelegate(Context context, AttributeSet attrs) {
        // Calendar.MONDAY is the Calendar day constant, not a 0-based index.
        weekStart = Calendar.MONDAY;
        // 14 sp is converted to pixels with this screen's metrics, so the size follows the user's
        // font scale.
        weekTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
    }

    public int getWeekStart() {
        return weekStart;
    }

    public float getWeekTextSize() {
        return weekTextSize;
    }
}
