/*
 * Shows the weekday header over the grid; CalendarView calls onWeekStartChange to relabel the days
 * and onDateSelected to mark the selected weekday, both empty here. getViewIndexByCalendar maps a
 * day to its position in the bar for subclasses.
 */
package com.valletix.calendar.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lu.readmode.ReadModeResource;

import java.util.Calendar;

/**
 * The weekday header above the month grid; subclasses supply the day views and their texts.
 */
public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Marks the weekday of the selected day. */
    protected void onDateSelected(CalendarBean calendar, int weekStart, boolean isClick) {
    }

    /** Relabels the days for a new first day of the week. */
    protected void onWeekStartChange(int weekStart) {
    }

    /** Position in the bar of the day's weekday, when the week starts on weekStart. */
    protected int getViewIndexByCalendar(CalendarBean calendar, int weekStart) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        // A Saturday (7) with weekStart Monday (2) gives (7 - 2 + 7) % 7 = 5, the sixth position;
        // adding 7 keeps the result from going negative.
        return (date.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
    }

    /**
     * Only TextView children take the read-mode text colour; other children keep their colours.
     */
    public void updateReadMode() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR));
            }
        }
    }
}
