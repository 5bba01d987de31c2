/*
 * Counts activities between start and stop, and keeps the full-screen ad click flags of the two ad
 * sources until an activity is destroyed while none is started.
 */
package com.lu.figerflyads.utils;

import android.app.Activity;

/**
 * Follows the app's activities for the full-screen video ads: when a clicked full-screen ad took
 * the user to another page, the click flag says so until that page is gone.
 */
public class AdActivityMonitor {
    private static final AdActivityMonitor instance = new AdActivityMonitor();
    private int startedCount;
    private boolean isGdtFullScreenAdClick;
    private boolean isCsjFullScreenAdClick;

    public static AdActivityMonitor getInstance() {
        return instance;
    }

    public void setGdtFullScreenAdClick() {
        isGdtFullScreenAdClick = true;
    }

    public void setCsjFullScreenAdClick() {
        isCsjFullScreenAdClick = true;
    }

    public boolean isFullScreenAdClick() {
        return isGdtFullScreenAdClick || isCsjFullScreenAdClick;
    }

    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    public void onActivityStopped(Activity activity) {
        // Guarded so that an unmatched stop cannot push the count below zero.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    public void onActivityDestroyed(Activity activity) {
        // Flags are cleared only when the count is 0, for example once the last visible page is
        // gone; a destroy while another page is still started keeps them.
        if (startedCount == 0) {
            isGdtFullScreenAdClick = false;
            isCsjFullScreenAdClick = false;
        }
    }
}
