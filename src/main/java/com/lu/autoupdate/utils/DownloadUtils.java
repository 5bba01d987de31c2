/*
 * Stops an app download and removes its notification, using the notification id as the key for
 * both.
 */
package com.lu.autoupdate.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.AppDownloadUtils;

/**
 * App downloads shown in the notification bar.
 */
public class DownloadUtils {

    /**
     * The user removed a download's notification: the download stops and its notification is withdrawn.
     *
     * @param notificationId the download's notification, -1 when unknown
     * @param byUser         true when the user swiped it away
     */
    public static void onClickCancelAppDownLoad(int notificationId, boolean byUser) {
        // -1 marks an unknown notification, so nothing is cancelled.
        if (notificationId == -1) {
            return;
        }
        AppDownloadUtils.cancel(notificationId);
        NotificationManager manager = (NotificationManager) BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // If the service lookup gives null, only the download is stopped and the notification
        // stays.
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }
}
