/*
 * Base for the month and week grids. Subclasses fill mItems and mDelegate and implement drawItem
 * and onPreviewHook. onDraw recomputes the cell size on every pass from the view width and the
 * delegate's itemHeight, then draws each item at its list index. onClick receives no position, so
 * taps are located from the coordinates onTouchEvent last stored. A chosen day is written into the
 * shared delegate's selectedCalendar before the calendar view is told. Sizes and colours are set
 * only in updatePaints, so it has to run again after a text size or read mode change.
 */
package com.valletix.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.valletix.baseframe.R;
import com.lu.readmode.ReadModeResource;
import com.lu.textsize.TextSizeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the month and week views: the paints the cell renderers use, the cell size, the
 * days shown and the tap handling.
 */
abstract class BaseView extends View implements View.OnClickListener, View.OnLongClickListener {

    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurMonthLunarTextPaint = new Paint();
    protected Paint mOtherMonthLunarTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mCurDayLunarTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();

    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;

    /**
     * Shared with the other calendar views; it holds the row height, the selection and the
     * calendar view.
     */
    CalendarViewDelegate mDelegate;
    List<CalendarBean> mItems = new ArrayList<>();
    private float mTouchX;
    private float mTouchY;

    BaseView(Context context) {
        super(context);
        // Centre alignment lets renderers pass a cell's centre x as the text position.
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurMonthLunarTextPaint,
                mOtherMonthLunarTextPaint, mCurDayTextPaint, mCurDayLunarTextPaint, mSelectedPaint}) {
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
        }
        // The selection is drawn as an outline rather than a filled shape.
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        setOnClickListener(this);
        setOnLongClickListener(this);
        updatePaints();
    }

    /** Text sizes follow TextSizeManager and colours the read mode. */
    void updatePaints() {
        // MAX scales text by 1.2, LARGE by 1.1 and anything else by 1.0.
        float scale = TextSizeManager.textSizeType == TextSizeManager.TextSizeType.MAX ? 1.2f
                : TextSizeManager.textSizeType == TextSizeManager.TextSizeType.LARGE ? 1.1f : 1f;
        // scaledDensity makes the 17 and 10 sizes follow the user's font scale as well as screen
        // density.
        float density = getResources().getDisplayMetrics().scaledDensity;
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint}) {
            paint.setTextSize(17 * scale * density);
        }
        for (Paint paint : new Paint[]{mCurMonthLunarTextPaint, mOtherMonthLunarTextPaint, mCurDayLunarTextPaint}) {
            paint.setTextSize(10 * scale * density);
        }
        mCurMonthTextPaint.setColor(getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR));
        mOtherMonthTextPaint.setColor(getResources().getColor(ReadModeResource.CALENDAR_TEXT_OTHER));
        mCurMonthLunarTextPaint.setColor(getResources().getColor(ReadModeResource.CALENDAR_LUNAR_TEXT));
        mOtherMonthLunarTextPaint.setColor(getResources().getColor(ReadModeResource.CALENDAR_LUNAR_TEXT_OTHER));
        mCurDayTextPaint.setColor(getResources().getColor(R.color.color_ffffff));
        mCurDayLunarTextPaint.setColor(getResources().getColor(R.color.color_ffffff));
        mSelectedPaint.setColor(getResources().getColor(R.color.color_e84c3d));
        invalidate();
    }

    void measureItems(int width) {
        // Seven columns; integer division leaves any remainder pixels unused at the right.
        mItemWidth = width / 7;
        mItemHeight = mDelegate == null ? 0 : mDelegate.itemHeight;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        // Sets the baseline for the day number text using the font's descent and full height
        // within a cell of mItemHeight.
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The click fires after ACTION_UP, so onClick sees the release position.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            mTouchX = event.getX();
            mTouchY = event.getY();
        }
        // super still detects the click and long click that reach onClick.
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Before layout, or without a delegate, the sizes are zero and dividing by them would
        // fail.
        if (mItemWidth == 0 || mItemHeight == 0) {
            return;
        }
        // Width 700 and height 80 give cells of 100 by 80, so a tap at (250, 170) is row 2, column
        // 2, index 16.
        int index = (int) (mTouchY / mItemHeight) * 7 + (int) (mTouchX / mItemWidth);
        // Taps beyond the last item are ignored.
        if (index >= 0 && index < mItems.size()) {
            onItemClick(mItems.get(index));
        }
    }

    void onItemClick(CalendarBean calendar) {
        mDelegate.selectedCalendar = calendar;
        invalidate();
        // The selection is stored and redrawn even when no calendar view is attached.
        if (mDelegate.calendarView != null) {
            mDelegate.calendarView.onDayClick(calendar);
        }
    }

    boolean isSelected(CalendarBean calendar) {
        // Nothing counts as selected while there is no delegate.
        return mDelegate != null && calendar.isSameDay(mDelegate.selectedCalendar);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Measuring on every draw picks up width changes without a layout callback.
        measureItems(getWidth());
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            drawItem(canvas, mItems.get(i), i);
        }
    }

    abstract void drawItem(Canvas canvas, CalendarBean calendar, int index);

    protected abstract void onPreviewHook();
}
