/*
 * Decides only from the night bits of the context's current configuration. An undefined night mode
 * and "night off" both give false.
 */
package com.lu.downloadapp.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Notification look of the download notifications.
 */
public class NotificationUtils {

    /**
     * True when the system draws notifications on a dark background (dark theme on).
     */
    public static boolean isNotificationBackgroundColorBlack(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
