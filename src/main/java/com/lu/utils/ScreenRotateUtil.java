/*
 * Keeps one shared OrientationEventListener tied to the activity passed to start, and sets that
 * activity's requested orientation from the sensor angle. start replaces any earlier listener, and
 * stop detaches it. toggleRotate acts on the same weakly held activity. While the listener is
 * enabled, a later reading in a band sets the orientation again, even after a toggle by hand.
 */
package com.lu.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

/**
 * Follows the phone's tilt for one activity at a time: turned on its side the activity goes
 * landscape, held upright it goes back to portrait. toggleRotate switches by hand.
 */
public class ScreenRotateUtil {
    private static final ScreenRotateUtil INSTANCE = new ScreenRotateUtil();
    /**
     * Held weakly so the singleton does not keep a finished activity alive; the callbacks do
     * nothing once it is gone.
     */
    private WeakReference<Activity> activityRef;
    private OrientationEventListener listener;

    public static ScreenRotateUtil getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity) {
        // Stopping first leaves at most one listener enabled, so two activities never fight over
        // the sensor.
        stop();
        activityRef = new WeakReference<>(activity);
        listener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                Activity current = activityRef != null ? activityRef.get() : null;
                if (current == null || orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Example: 90° gives reverse landscape, 270° gives landscape, and under 30° or
                // over 330° gives portrait. Angles in between, such as 45° or 180°, change
                // nothing, which leaves a dead band so the screen does not flip back and forth at
                // a boundary.
                if ((orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300)) {
                    int target = orientation < 180 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    // The current value is checked first, so a request is made only on a real
                    // change and not on every sensor reading.
                    if (current.getRequestedOrientation() != target) {
                        current.setRequestedOrientation(target);
                    }
                } else if (orientation < 30 || orientation > 330) {
                    if (current.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        current.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        };
        // When the device cannot sense orientation, the listener stays off, but toggleRotate still
        // works on the stored activity.
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }

    public void stop() {
        if (listener != null) {
            listener.disable();
            listener = null;
        }
        activityRef = null;
    }

    public void toggleRotate() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null) {
            return;
        }
        // An activity that never asked for an orientation (UNSPECIFIED) counts as portrait, so its
        // first toggle goes landscape. Any other value, reverse landscape included, goes to
        // portrait.
        boolean portrait = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        activity.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
