/*
 * Lays out six rows of seven days that start on the delegate's first weekday before the month
 * begins, so the days of the neighbouring months fill the edges. setup must run before a useful
 * measure or draw, because the height and the items come from it. Drawing goes cell by cell
 * through the abstract hooks that subclasses supply.
 */
package com.valletix.calendar.view;

import android.content.Context;
import android.graphics.Canvas;

import com.valletix.calendar.util.LunarCalendar;

import java.util.Calendar;

/**
 * Six weeks around one month; subclasses draw each day's selection, scheme and text.
 */
public abstract class MonthView extends BaseView {

    int mYear;
    int mMonth;

    public MonthView(Context context) {
        super(context);
    }

    /** Fills the grid for the month (1-12), starting on the delegate's first weekday. */
    void setup(CalendarViewDelegate delegate, int year, int month) {
        // Keeps the year and month so CalendarView.refreshMonthViews can rebuild the same month
        // later with a new selection or week start.
        mDelegate = delegate;
        mYear = year;
        mMonth = month;
        mItems.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Steps back to the first weekday: a month starting on a Wednesday (DAY_OF_WEEK 4) with
        // weekStart Monday (2) gives (4 - 2 + 7) % 7 = 2, so the grid starts two days earlier;
        // adding 7 keeps the value from going negative.
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - delegate.weekStart + 7) % 7;
        calendar.add(Calendar.DATE, -offset);
        // 42 cells are six full weeks, which is always enough to hold any month whatever its first
        // weekday.
        for (int i = 0; i < 42; i++) {
            CalendarBean bean = new CalendarBean();
            bean.setYear(calendar.get(Calendar.YEAR));
            bean.setMonth(calendar.get(Calendar.MONTH) + 1);
            bean.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            bean.setCurrentMonth(bean.getYear() == year && bean.getMonth() == month);
            LunarCalendar.setupLunarCalendar(bean);
            mItems.add(bean);
            calendar.add(Calendar.DATE, 1);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always exactly six cell heights from the delegate, whatever the parent
        // offers, and stays 0 until setup has given a delegate.
        int height = mDelegate == null ? 0 : mDelegate.itemHeight * 6;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    void drawItem(Canvas canvas, CalendarBean calendar, int index) {
        // Cells fill row by row: index 9 is column 2 of row 1.
        int x = (index % 7) * mItemWidth;
        int y = (index / 7) * mItemHeight;
        boolean isSelected = isSelected(calendar);
        boolean hasScheme = calendar.hasScheme();
        // The selection is painted first so the text and then the scheme mark are drawn over it.
        if (isSelected) {
            onDrawSelected(canvas, calendar, x, y, hasScheme);
        }
        onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        if (hasScheme) {
            onDrawScheme(canvas, calendar, x, y);
        }
    }

    protected abstract boolean onDrawSelected(Canvas canvas, CalendarBean calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, CalendarBean calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, CalendarBean calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
