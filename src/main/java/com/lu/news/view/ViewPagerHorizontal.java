/*
 * Measures to tagHeight when one is set. In dispatchTouchEvent it decides per gesture who scrolls:
 * on down it forbids the parent to intercept, then on each move it re-allows interception unless
 * the finger has moved further horizontally than vertically.
 */
package com.lu.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager for pages inside a vertical scroll view: it keeps horizontal drags to itself, and
 * its height can be fixed with setTagHeight.
 */
public class ViewPagerHorizontal extends ViewPager {
    private int tagHeight;
    private float downX;
    private float downY;

    public ViewPagerHorizontal(Context context) {
        super(context);
    }

    public ViewPagerHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagHeight(int height) {
        this.tagHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (tagHeight > 0) {
            // EXACTLY overrides whatever height the parent offered; a tagHeight of 0 or less keeps
            // normal measuring.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(tagHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // At down there is no direction yet, so the parent is blocked until a move
                // decides.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the down point, not the last move. For example, dx
                // 40 and dy 15 keep the gesture; dx 10 and dy 30 let the parent take it. Equal
                // distances count as not horizontal.
                boolean horizontal = Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY);
                getParent().requestDisallowInterceptTouchEvent(horizontal);
                break;
            default:
                break;
        }
        // Always passes on, so the pager still handles every event itself.
        return super.dispatchTouchEvent(ev);
    }
}
