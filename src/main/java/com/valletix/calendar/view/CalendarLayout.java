/*
 * Stacks the calendar and the content below it vertically; updateTextSize only requests a new
 * layout, so the children measure again with their current heights.
 */
package com.valletix.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical container of the calendar and the content below it; a text size change lays both out
 * again.
 */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void updateTextSize() {
        requestLayout();
    }
}
