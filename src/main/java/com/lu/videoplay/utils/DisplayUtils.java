/*
 * Static helpers that read orientation from the resource configuration, request the opposite
 * orientation, hide or show the system bars through window and system-UI flags, and read the
 * screen width. Each one needs the caller's Activity or Context.
 */
package com.lu.videoplay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;

/** Screen orientation and full-screen helpers for video pages. */
public class DisplayUtils {

    public static boolean isPortrait(Context context) {
        // Any orientation that is not landscape counts as portrait, including an undefined one.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void toggleScreenOrientation(Activity activity) {
        activity.setRequestedOrientation(isPortrait(activity) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Full screen hides the status and navigation bars; otherwise they show again. */
    public static void changeScreenUiStatus(Activity activity, boolean fullScreen) {
        View decor = activity.getWindow().getDecorView();
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // With sticky immersive mode, bars the user swipes into view hide again on their own.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Clears every system-UI flag, not just the three set above.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public static int getScreenWidthPixels(Activity activity) {
        // The width in the current orientation, so the value changes when the screen rotates.
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
