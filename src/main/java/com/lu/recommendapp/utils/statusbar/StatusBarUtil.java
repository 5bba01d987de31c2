/*
 * Sets the window's status bar to a colour or to transparent, and keeps the bar's icons readable
 * by toggling SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. Both paths clear the translucent flag and add
 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which setStatusBarColor needs to take effect. The window
 * calls need API 21, and the light-icon flag takes effect from API 23.
 */
package com.lu.recommendapp.utils.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and transparency for the app's screens.
 */
public class StatusBarUtil {
    /**
     * Zero means the colour is used unchanged.
     */
    public static final int DEFAULT_STATUS_BAR_ALPHA = 0;

    public static void setColor(Activity activity, int color) {
        setColor(activity, color, DEFAULT_STATUS_BAR_ALPHA);
    }

    /**
     * Colours the status bar, darkened by statusBarAlpha (0 keeps the colour, 255 makes it black).
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (activity == null) return;
        Window window = activity.getWindow();
        // A translucent status flag would override setStatusBarColor, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
        // Dark icons are used only for a light colour that is darkened by less than half. White
        // with alpha 0 has luminance 1.0 and gets dark icons; with alpha 200 each channel drops to
        // 55 and the icons stay light.
        setLightStatusBar(window, isLightColor(color) && statusBarAlpha < 128);
    }

    /**
     * For screens that close with a swipe; the bar is coloured the same way.
     */
    public static void setColorForSwipeBack(Activity activity, int color) {
        setColor(activity, color, DEFAULT_STATUS_BAR_ALPHA);
    }

    public static void setColorForSwipeBack(Activity activity, int color, int statusBarAlpha) {
        setColor(activity, color, statusBarAlpha);
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void setTransparent(Activity activity) {
        setTransparentOfImage(activity, false);
    }

    public static boolean setTransparentOfImage(Activity activity) {
        return setTransparentOfImage(activity, false);
    }

    /**
     * Lets an image header draw under a transparent status bar; darkIcons makes the bar's icons
     * dark, for light images. True when it was applied.
     */
    public static boolean setTransparentOfImage(Activity activity, boolean darkIcons) {
        if (activity == null) return false;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets the content extend under the bar, and LAYOUT_STABLE keeps the
        // insets steady; OR-ing keeps the flags already set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setLightStatusBar(window, darkIcons);
        // Always true once the activity is non-null.
        return true;
    }

    public static boolean isFullScreen(Activity activity) {
        if (activity == null) return false;
        // Only the FLAG_FULLSCREEN window flag is checked, not the system UI visibility flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static int getStatusBarHeight(Context context) {
        // Reads the platform dimension by name; it returns 0 when the resource does not exist.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static void setLightStatusBar(Window window, boolean light) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The flag is cleared as well as set, so moving from a light colour to a dark one restores
        // light icons.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    private static boolean isLightColor(int color) {
        // Weighted luma from 0 to 1: pure yellow gives (0.299 + 0.587) = 0.886, which counts as
        // light, while pure red gives 0.299, which counts as dark.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.7;
    }

    private static int calculateStatusColor(int color, int alpha) {
        // Each channel is scaled by 1 - alpha/255 and rounded. For 0xFF336699 with alpha 51 the
        // factor is 0.8, giving red 41, green 82 and blue 122. The input's alpha is dropped and
        // the result is always opaque.
        if (alpha <= 0) return color;
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
