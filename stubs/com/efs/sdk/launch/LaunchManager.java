package com.efs.sdk.launch;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng APM's launch tracer (com.efs.sdk.launch.LaunchManager), which no registry
 * serves. It measures nothing; each page mark goes to the debug log.
 */
public class LaunchManager {

    public static void onTracePage(Context context, String mark, boolean isStart) {
        Log.d("LaunchManager", (context == null ? "" : context.getClass().getSimpleName()) + " " + mark + " " + isStart);
    }
}
