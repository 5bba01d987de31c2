/*
 * Lazily created singleton that reports which calendar pages are offered and which mode the
 * calendar tab opens in. The static save methods store the mode's enum name in a private
 * preferences file. getCalendarDefaultModeType reads it back and falls back to CALENDAR.
 */
package com.lu.ashionweather.almanac;

import android.content.Context;

import com.valletix.calendar.enums.CalendarModeType;

/**
 * Which pages the calendar tab offers and which one it opens on: the last one the user chose,
 * kept in preferences.
 */
public class CalendarShowManager {

    private static final String PREF_NAME = "calendar_setting";
    private static final String KEY_MODE = "calendar_default_mode";

    private static CalendarShowManager instance;

    /**
     * synchronized so two threads cannot each create an instance.
     */
    public static synchronized CalendarShowManager getInstance() {
        if (instance == null) {
            instance = new CalendarShowManager();
        }
        return instance;
    }

    /** The almanac (黄历) parts are shown. */
    public boolean isIsShowAlmanac() {
        // Fixed to true. No setting changes it.
        return true;
    }

    /** The traditional day-by-day calendar page is offered. */
    public boolean isDisplayTraditionalModeFunction() {
        return true;
    }

    public CalendarModeType getCalendarDefaultModeType(Context context) {
        // The default is CALENDAR's name, so with nothing saved the tab opens in month mode.
        String mode = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_MODE, CalendarModeType.CALENDAR.name());
        try {
            return CalendarModeType.valueOf(mode);
        } catch (IllegalArgumentException e) {
            return CalendarModeType.CALENDAR;
        }
    }

    public static void saveCalendarMonthMode(Context context) {
        save(context, CalendarModeType.CALENDAR);
    }

    public static void saveCalendarTraditionMode(Context context) {
        save(context, CalendarModeType.TRADITION);
    }

    public static void saveCalendarAlmanacMode(Context context) {
        save(context, CalendarModeType.ALMANAC);
    }

    private static void save(Context context, CalendarModeType type) {
        // apply writes to disk in the background. Later reads in the same process see the new mode
        // at once.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(KEY_MODE, type.name()).apply();
    }
}
