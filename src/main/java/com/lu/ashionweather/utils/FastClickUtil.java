/*
 * Keeps one process-wide record of the last accepted tap (time, view id and view) and compares
 * each new tap with it under a class lock, so taps from any thread see one consistent record.
 */
package com.lu.ashionweather.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Guards against double taps: a second tap on the same view within INTERVAL ms counts as fast and
 * callers drop it. A tap on another view is never fast.
 */
public class FastClickUtil {
    public static final long INTERVAL = 500;
    private static long lastClickTime;
    private static int lastViewId = View.NO_ID;
    private static View lastView;

    public static synchronized boolean isFastDoubleClick(View view) {
        long now = SystemClock.elapsedRealtime();
        int id = view == null ? View.NO_ID : view.getId();
        // Same view means the very same object, or a view with the same real id; NO_ID never
        // matches by id, and a null view or an empty record never counts as the same.
        boolean sameView = lastView != null
                && (view == lastView || (id != View.NO_ID && id == lastViewId));
        // A fast tap returns before the record is updated, so the window runs from the first
        // accepted tap: taps at 0, 300 and 600 ms give false, true, false.
        if (sameView && now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        lastViewId = id;
        lastView = view;
        return false;
    }
}
