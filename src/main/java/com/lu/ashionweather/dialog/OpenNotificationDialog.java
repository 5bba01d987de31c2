/*
 * Asks the user to turn on notifications for the app, but only while they are off and at most once
 * every seven days. It is one step of a ChainDialog sequence. The confirm button opens this app's
 * system details settings page.
 */
package com.lu.ashionweather.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.lu.ashionweather.R;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.view.dialogChain.ChainDialog;

/**
 * Asks to allow notifications when they are off, at most once a week.
 */
public class OpenNotificationDialog extends ChainDialog {
    private static final String KEY_LAST = "OPEN_NOTIFICATION_DIALOG_TIME";
    /**
     * Seven days in milliseconds: 604,800,000.
     */
    private static final long INTERVAL = 7L * 24 * 60 * 60 * 1000;

    public OpenNotificationDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean needShow() {
        // The stored time defaults to 0 when nothing is saved, so the first check is always past
        // the interval. Later, a prompt shown at time t allows the next one only after t plus
        // seven days.
        return !NotificationManagerCompat.from(activity).areNotificationsEnabled()
                && System.currentTimeMillis() - SharedPreferenceUtils.getLong(activity, KEY_LAST, 0L) > INTERVAL;
    }

    @Override
    protected void initContent() {
        // The time is saved when the content is built, so cancelling still starts the seven-day
        // wait.
        SharedPreferenceUtils.saveLong(activity, KEY_LAST, System.currentTimeMillis());
        setViewData(activity.getString(R.string.weather_dialog_notification_title), activity.getString(R.string.weather_dialog_notification_content),
                activity.getString(R.string.weather_perm_cancel), null, activity.getString(R.string.weather_dialog_go_open));
        setLeftListener(v -> dismiss());
        setRightListener(ChainDialog.right(v -> {
            dismiss();
            // The package: URI targets this app's own entry in the system settings.
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
        }));
    }
}
