/*
 * Replaces a view's touch listener with one that posts the long-press action on the given handler
 * holdTime ms after a finger goes down. The action is cancelled when the finger moves past the
 * touch slop, lifts, or the gesture is cancelled. downTime is a shared static, so every view wired
 * here writes to it, and it holds the start of whichever press came last.
 */
package com.lu.ashionweather.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A long press with its own hold time: the listener runs when the finger stays down (without
 * moving) for holdTime ms. downTime is when the last press began.
 */
public class LongClickUtils {
    public static long downTime;

    @SuppressLint("ClickableViewAccessibility")
    public static void setLongClick(final Handler handler, final View view, final long holdTime, final View.OnLongClickListener listener) {
        // Read once per view, in pixels for this display, and reused for every move.
        final int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        final Runnable longClick = () -> listener.onLongClick(view);
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        downX = event.getX();
                        downY = event.getY();
                        // Any pending run from an earlier press is removed before posting, so only
                        // one long press is queued for this view at a time.
                        handler.removeCallbacks(longClick);
                        handler.postDelayed(longClick, holdTime);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Distance is measured on each axis from the down point: with a slop of 8
                        // px, a drift of 9 px in x or y cancels, while 8 px does not.
                        if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                            handler.removeCallbacks(longClick);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Lifting or cancelling before holdTime removes the pending run, so a
                        // short tap never fires the listener.
                        handler.removeCallbacks(longClick);
                        break;
                }
                // Returning false leaves the event to the view's own handling, so normal clicks
                // and the pressed state still work.
                return false;
            }
        });
    }
}
