/*
 * Cancels a download when its notification is dismissed, passing the notification id from the
 * intent to DownloadUtils along with a true flag.
 */
package com.lu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lu.autoupdate.utils.DownloadUtils;

/**
 * 删除通知栏事件的监听
 */
public class DeleteNotificationBroadcastReceiver extends BroadcastReceiver {

    public static final String NOTIFICATIONID = "notificationid";
    public static final String DELETE_NOTIFICATION_ACTION = "delete_notification_action";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (DELETE_NOTIFICATION_ACTION.equals(action)) {

            // Without the extra the id falls back to -1, which is still passed on.
            int notificationId = intent.getIntExtra(NOTIFICATIONID, -1);
            DownloadUtils.onClickCancelAppDownLoad(notificationId, true);
        }

    }
}
