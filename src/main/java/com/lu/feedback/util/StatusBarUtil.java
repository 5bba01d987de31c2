/*
 * Sets a window's status-bar colour, optionally darkened toward black.
 */
package com.lu.feedback.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of a screen.
 */
public class StatusBarUtil {
    public static void setColor(Activity activity, int color) {
        setColor(activity, color, 0);
    }

    /**
     * @param statusBarAlpha 0 (none) to 255 (opaque black) of darkening over the colour
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        // The window must draw the system bar backgrounds and must not be translucent, or
        // setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(darken(color, statusBarAlpha));
    }

    private static int darken(int color, int alpha) {
        if (alpha <= 0) {
            return color;
        }
        // Each channel is scaled by 1 − alpha/255 and rounded. Alpha 51 gives 0.8, so red 200
        // becomes 160. Color.rgb makes the result fully opaque.
        float scale = 1 - alpha / 255f;
        return Color.rgb((int) (Color.red(color) * scale + 0.5), (int) (Color.green(color) * scale + 0.5), (int) (Color.blue(color) * scale + 0.5));
    }
}
