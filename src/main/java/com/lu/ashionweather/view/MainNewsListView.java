/*
 * A ListView that measures to the full height of its rows instead of a scrolling window, and never
 * intercepts touches from its rows.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MainNewsListView extends ListView {

    /**
     * True from the start of a measure pass until the next layout, so callers can tell when the
     * list is between measuring and laying out.
     */
    public boolean isOnMeasure;

    public boolean isOnMeasure() {
        return isOnMeasure;
    }

    public MainNewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        // 使用最大高度的 AT_MOST 测量，让列表完全展开
        int size = (1 << 29) - 1;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means the list never takes a gesture away from its rows; touches always
        // pass through to them.
        return false;
    }
}
