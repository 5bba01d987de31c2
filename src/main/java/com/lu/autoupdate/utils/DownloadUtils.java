package com.lu.autoupdate.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.lu.base.BaseApplication;

/**
 * App downloads shown in the notification bar.
 */
public class DownloadUtils {

    /**
     * The user removed a download's notification: the download notification is withdrawn.
     *
     * @param notificationId the download's notification, -1 when unknown
     * @param byUser         true when the user swiped it away
     */
    public static void onClickCancelAppDownLoad(int notificationId, boolean byUser) {
        if (notificationId == -1) {
            return;
        }
        NotificationManager manager = (NotificationManager) BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }
}
