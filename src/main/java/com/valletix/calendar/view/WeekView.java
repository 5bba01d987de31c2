/*
 * Lays out one row of seven days starting on the delegate's first weekday, with drawing split into
 * the same selection, text and scheme hooks as MonthView but without a row offset. setup must run
 * first, since the items and the height come from the delegate.
 */
package com.valletix.calendar.view;

import android.content.Context;
import android.graphics.Canvas;

import com.valletix.calendar.util.LunarCalendar;

import java.util.Calendar;

/**
 * One week row; subclasses draw each day's selection, scheme and text.
 */
public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /** Fills the row with the week holding the day (month 1-12). */
    void setup(CalendarViewDelegate delegate, int year, int month, int day) {
        mDelegate = delegate;
        mItems.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        // Steps back to the week's first day: a Thursday (5) with weekStart Sunday (1) gives (5 -
        // 1 + 7) % 7 = 4, so the row starts four days earlier.
        calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) - delegate.weekStart + 7) % 7));
        for (int i = 0; i < 7; i++) {
            CalendarBean bean = new CalendarBean();
            bean.setYear(calendar.get(Calendar.YEAR));
            bean.setMonth(calendar.get(Calendar.MONTH) + 1);
            bean.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            // Every day of the row counts as in the current month, even when the week crosses a
            // month border.
            bean.setCurrentMonth(true);
            LunarCalendar.setupLunarCalendar(bean);
            mItems.add(bean);
            calendar.add(Calendar.DATE, 1);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is exactly one cell height from the delegate, or 0 before setup.
        int height = mDelegate == null ? 0 : mDelegate.itemHeight;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    void drawItem(Canvas canvas, CalendarBean calendar, int index) {
        int x = index * mItemWidth;
        boolean isSelected = isSelected(calendar);
        boolean hasScheme = calendar.hasScheme();
        // The selection is painted first, then the text, then the scheme mark over both.
        if (isSelected) {
            onDrawSelected(canvas, calendar, x, hasScheme);
        }
        onDrawText(canvas, calendar, x, hasScheme, isSelected);
        if (hasScheme) {
            onDrawScheme(canvas, calendar, x);
        }
    }

    protected abstract boolean onDrawSelected(Canvas canvas, CalendarBean calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, CalendarBean calendar, int x);

    protected abstract void onDrawText(Canvas canvas, CalendarBean calendar, int x, boolean hasScheme, boolean isSelected);
}
