/*
 * Stores the week's first day as an int in the "calendar_setting" preferences, with
 * Calendar.SUNDAY as the default when nothing is saved. An update saves the value, then posts its
 * text form on the event bus for subscribers. Reads go straight to preferences each time, so there
 * is no cached state to keep in sync.
 */
package com.valletix.calendar;

import android.content.Context;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.base.BaseApplication;

import java.util.Calendar;

/**
 * The first day of the week of the calendar views (Calendar.SUNDAY or Calendar.MONDAY), kept in
 * preferences; a change is posted on "KEY_FIRST_DAY_CHANGE" as "SunDay" or "MonDay".
 */
public class FirstDayOfWeekManager {

    private static final String PREF_NAME = "calendar_setting";
    private static final String KEY_FIRST_DAY = "first_day_of_week";

    private static FirstDayOfWeekManager instance;

    public static synchronized FirstDayOfWeekManager getInstance() {
        if (instance == null) {
            instance = new FirstDayOfWeekManager();
        }
        return instance;
    }

    public int getFirstDay(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_FIRST_DAY, Calendar.SUNDAY);
    }

    public String getFirstDayString(Context context) {
        return toString(getFirstDay(context));
    }

    /**
     * Any int is saved as given, but the posted text and getFirstDayString map every value other
     * than Calendar.MONDAY to "SunDay".
     */
    public void updateFirstDay(int firstDay) {
        BaseApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_FIRST_DAY, firstDay).apply();
        // apply writes to disk later but updates the in-memory preferences at once, so a listener
        // calling getFirstDay already reads the new value.
        LiveEventBus.get("KEY_FIRST_DAY_CHANGE").post(toString(firstDay));
    }

    private static String toString(int firstDay) {
        return firstDay == Calendar.MONDAY ? "MonDay" : "SunDay";
    }
}
