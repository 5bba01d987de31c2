/*
 * Works the same way as MainNewsListView. It measures with a very large AT_MOST height so every
 * row is measured and the list reports its full content height. It flags the span between measure
 * and layout, and it never intercepts touches.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 主页News 列表
 *
 */

public class MainNewsListViewItemListView extends ListView {

    /**
     * Set true when measuring starts and false when layout starts.
     */
    public boolean isOnMeasure;

    public boolean isOnMeasure() {
        return isOnMeasure;
    }

    public MainNewsListViewItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        isOnMeasure = true;

        // 使用最大高度的 AT_MOST 测量，让列表完全展开
        int size = (1 << 29) - 1;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        isOnMeasure = false;

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so row views always receive the touch stream.
        return false;
    }
}
