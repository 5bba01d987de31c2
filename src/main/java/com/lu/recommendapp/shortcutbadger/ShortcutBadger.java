/*
 * Writes a badge count onto a notification before it is posted. The public number field is always
 * set. If the notification class has an extra notification object, that object gets the same count
 * by reflection.
 */
package com.lu.recommendapp.shortcutbadger;

import android.app.Notification;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Puts a count on the app icon's badge through the notification that carries it.
 */
public class ShortcutBadger {

    /**
     * The count goes into the notification's number, and on MIUI also into its extra notification
     * (read by reflection, ignored where it does not exist).
     */
    public static void applyCountXiaomi(Notification notification, int count) {
        notification.number = count;
        try {
            // Any reflection failure (field or method absent, access refused, null extra object)
            // ends in the empty catch, leaving only number set.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, count);
        } catch (Exception ignored) {
        }
    }
}
