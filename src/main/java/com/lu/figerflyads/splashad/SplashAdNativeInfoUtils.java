/*
 * Converts a dp margin to pixels and, unless the splash is full screen, adds the app's bottom
 * area.
 */
package com.lu.figerflyads.splashad;

import android.content.Context;

import com.lu.utils.DeviceUtil;

/**
 * Layout of the views drawn over a splash ad.
 */
public class SplashAdNativeInfoUtils {
    /**
     * The bottom margin of a view over the splash: marginDp above the splash's bottom edge, which
     * for a splash that is not full screen lies above the app's bottom area.
     */
    public static int getbottomMargin(Context context, boolean isFullScreen, int marginDp) {
        // For marginDp 20 and no full screen, the result is dip2px(20) + dip2px(100); for a full
        // screen it is dip2px(20) alone.
        return DeviceUtil.dip2px(marginDp) + (isFullScreen ? 0 : SplashAdUtils.getSplashAdMarginBottomSpace(false));
    }
}
