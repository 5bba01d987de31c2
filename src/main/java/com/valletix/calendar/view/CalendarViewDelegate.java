/*
 * Holds the values that CalendarView creates once and hands to every month page through setup, so
 * all pages read the same values.
 */
package com.valletix.calendar.view;

import java.util.Calendar;

/**
 * State shared by a CalendarView and its month views: first day of the week, the selected day,
 * the cell height and the select listener.
 */
class CalendarViewDelegate {
    int weekStart = Calendar.SUNDAY;
    int itemHeight;
    CalendarBean selectedCalendar;
    CalendarView.OnCalendarSelectListener listener;
    CalendarView calendarView;
}
