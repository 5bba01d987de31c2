package com.lu.ashionweather.shortcutbadger;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

/**
 * The count on the app icon (carried by BadgeIntentService's notifications).
 */
public class ShortcutBadgerHelper {
    private static volatile ShortcutBadgerHelper instance;
    private final Context context;

    private ShortcutBadgerHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ShortcutBadgerHelper getShortcutBadgerHelper(Context context) {
        if (instance == null) {
            synchronized (ShortcutBadgerHelper.class) {
                if (instance == null) {
                    instance = new ShortcutBadgerHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Clears the badge: the notifications that carry a count are withdrawn.
     */
    public void dissMisCutBadger() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (notification.getNotification().number > 0) {
                manager.cancel(notification.getTag(), notification.getId());
            }
        }
    }
}
