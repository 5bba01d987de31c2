/*
 * Keeps a single static Toast. Each call cancels the one still showing and builds a new one, so
 * rapid calls show only the latest text.
 */
package com.lu.news.view;

import android.content.Context;
import android.widget.Toast;

/** Short toasts; one toast is reused so quick repeats replace each other. */
public class ToastShow {
    private static Toast toast;

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        // Reads the string from context before the null check below, so this form needs a non-null
        // context.
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        // A null context returns without showing anything.
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // Uses the application context so the static field does not hold the caller's activity.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }
}
