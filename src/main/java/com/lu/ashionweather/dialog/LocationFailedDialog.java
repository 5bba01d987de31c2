/*
 * Tells the user that locating failed. Cancel closes the dialog, and the other button closes it
 * and opens the system location settings, with nothing waiting for a result.
 */
package com.lu.ashionweather.dialog;

import com.lu.view.dialogChain.ChainDialog;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.lu.ashionweather.R;
import com.lu.dialog.FirstTypeDialog;

/**
 * Locating failed: offers the phone's location settings.
 */
public class LocationFailedDialog extends FirstTypeDialog {

    public LocationFailedDialog(final Activity activity) {
        super(activity);
        setViewData(activity.getString(R.string.weather_dialog_location_failed_title), activity.getString(R.string.weather_dialog_location_failed_content),
                activity.getString(R.string.weather_perm_cancel), null, activity.getString(R.string.weather_dialog_go_open));
        setLeftListener(v -> dismiss());
        setRightListener(ChainDialog.right(v -> {
            dismiss();
            // Started from the activity passed in, after the dialog has been dismissed.
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }));
    }
}
