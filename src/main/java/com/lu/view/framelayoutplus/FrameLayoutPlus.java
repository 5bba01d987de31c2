/*
 * Feeds every touch to a GestureDetector and reports confirmed single taps and double taps to one
 * listener. The listener gets this view and the MotionEvent, so it can read the touch coordinates.
 * Set the listener before touches arrive, because the down event is claimed only when a listener
 * is present.
 */
package com.lu.view.framelayoutplus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** A FrameLayout that reports single and double taps together with the touch point. */
public class FrameLayoutPlus extends FrameLayout {
    private OnClickListenerByPoint clickListenerByPoint;
    private final GestureDetector detector;

    public interface OnClickListenerByPoint {
        void onClick(android.view.View v, MotionEvent event);

        void onDoubleClick(android.view.View v, MotionEvent event);
    }

    public FrameLayoutPlus(Context context) {
        this(context, null);
    }

    public FrameLayoutPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what sends the rest of the gesture here. Without a
                // listener it returns false, and the parent FrameLayout handles touches as usual.
                return clickListenerByPoint != null;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Reported only after the double-tap timeout passes with no second tap, so a
                // double tap never also reports a single tap.
                if (clickListenerByPoint != null) {
                    clickListenerByPoint.onClick(FrameLayoutPlus.this, e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (clickListenerByPoint != null) {
                    clickListenerByPoint.onDoubleClick(FrameLayoutPlus.this, e);
                }
                return true;
            }
        });
    }

    public void setClickListenerByPoint(OnClickListenerByPoint clickListenerByPoint) {
        this.clickListenerByPoint = clickListenerByPoint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees the event first, and the FrameLayout handles it only when the detector
        // did not use it.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
