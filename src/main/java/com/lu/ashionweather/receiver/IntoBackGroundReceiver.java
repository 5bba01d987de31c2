package com.lu.ashionweather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lu.ashionweather.activityLifecycle.IntoBackGroundManager;

/**
 * The alarm set when the app went to the background: once the restart time has passed, all pages
 * are closed, so that the next opening starts afresh.
 */
public class IntoBackGroundReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IntoBackGroundManager.getInstance().clearAllActivity();
    }
}
