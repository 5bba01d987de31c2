/*
 * Keeps a static list of open activities, oldest first, and finishes them on request;
 * currentActivity reads the last entry. Every method touching the list is synchronized on the
 * class. restartApp starts the new task before finishing everything.
 */
package com.lu.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first, kept by the activity lifecycle callbacks.
 */
public class ActivityStackManager {
    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        // Adding the same activity twice keeps one entry, so a double call doesn't make it current
        // twice.
        if (activity != null && !activities.contains(activity)) activities.add(activity);
    }

    /**
     * Takes the activity off the stack and finishes it if it is still running.
     */
    public static synchronized void finishActivity(Activity activity) {
        if (activity == null) return;
        activities.remove(activity);
        if (!activity.isFinishing()) activity.finish();
    }

    public static synchronized void finishAllActivity() {
        // Copies and clears before finishing, so a finish callback that calls finishActivity finds
        // nothing to remove and can't change the list being looped over.
        List<Activity> copy = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : copy) {
            if (!activity.isFinishing()) activity.finish();
        }
    }

    /**
     * The newest activity; null when none is open.
     */
    public static synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static synchronized int size() {
        return activities.size();
    }

    public static int activityStackSize() {
        return size();
    }

    /**
     * Closes every screen and starts the app again at startClass, in a new task.
     */
    public static void restartApp(Activity activity, Class<?> startClass) {
        if (activity == null) return;
        Intent intent = new Intent(activity.getApplicationContext(), startClass);
        // NEW_TASK is required to start from an application context, and CLEAR_TASK drops the old
        // task's screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.getApplicationContext().startActivity(intent);
        // Runs after the start call, so the app is never left with no screen to show.
        finishAllActivity();
    }
}
