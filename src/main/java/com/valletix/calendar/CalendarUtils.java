/*
 * Reads the saved first weekday through FirstDayOfWeekManager with the application context, so
 * callers need no Context of their own.
 */
package com.valletix.calendar;

import com.lu.base.BaseApplication;

/**
 * Calendar settings read by the widgets and skin pages.
 */
public class CalendarUtils {

    /** Calendar.SUNDAY or Calendar.MONDAY, as set in the calendar settings. */
    public static int getFirstDayOfWeek() {
        return FirstDayOfWeekManager.getInstance().getFirstDay(BaseApplication.getContext());
    }
}
