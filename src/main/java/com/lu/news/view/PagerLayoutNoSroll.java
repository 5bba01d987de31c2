/*
 * Claims every touch for itself. onInterceptTouchEvent always returns true, so child views never
 * receive touches, and onTouchEvent consumes the whole gesture and hides the layout when the
 * finger lifts.
 */
package com.lu.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** A guide overlay: while shown it takes every touch, so the page below does not scroll; a tap hides it. */
public class PagerLayoutNoSroll extends FrameLayout {

    public PagerLayoutNoSroll(Context context) {
        super(context);
    }

    public PagerLayoutNoSroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Hides on the lift, so a drag that ends on the overlay also dismisses it; the views
            // beneath still get none of that gesture.
            setVisibility(GONE);
        }
        return true;
    }
}
