/*
 * Gives the status bar height by delegating to DeviceUtil.getStatusBarHeight.
 */
package com.lu.utils;

import android.content.Context;

/**
 * Heights of the system bars.
 */
public class SreenUtils {

    /**
     * Height of the status bar at the top of the screen, in pixels.
     */
    public static int getTopBarHeight(Context context) {
        return DeviceUtil.getStatusBarHeight(context);
    }
}
