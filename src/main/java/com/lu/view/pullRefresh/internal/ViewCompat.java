/*
 * Null checks let a caller pass a missing view or action, and the call then does nothing.
 */
package com.lu.view.pullRefresh.internal;

import android.view.View;

/**
 * Runs an action on the view's next animation frame.
 */
public class ViewCompat {

    public static void postOnAnimation(View view, Runnable runnable) {
        if (view != null && runnable != null) view.postOnAnimation(runnable);
    }
}
