/*
 * A process-wide tap throttle built on one static timestamp; isFastClick is synchronized so
 * concurrent callers update that timestamp one at a time.
 */
package com.lu.recommendapp.utils;

import android.os.SystemClock;

/**
 * Global tap throttle: any tap within MIN_INTERVAL ms of the last accepted one counts as fast.
 */
public class ClickUtils {
    public static final long MIN_INTERVAL = 800;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A rejected tap does not move lastClickTime, so the window runs from the last accepted
        // tap: taps at 1000, 1500 and 1900 ms give false, true, false. elapsedRealtime is
        // unaffected by wall-clock changes.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
