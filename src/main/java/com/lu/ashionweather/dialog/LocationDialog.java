/*
 * A chain dialog that offers once to add the located city. It appears when the city list has no
 * "Location" entry, location permission is missing, this dialog was never shown and the
 * start-permission flag is unset.
 */
package com.lu.ashionweather.dialog;

import android.app.Activity;

import com.lu.ashionweather.R;
import com.lu.ashionweather.drawer.LocationControl;
import com.lu.ashionweather.utils.StartPermission;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.view.dialogChain.ChainDialog;

/**
 * Offers once to add the located city when the city list has none and location is not allowed.
 */
public class LocationDialog extends ChainDialog {
    private static final String KEY_SHOWN = "LOCATION_DIALOG_SHOWN";
    private LocationControl locationControl;

    public LocationDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean needShow() {
        // All four conditions must hold. The last preference key is shared with other code, so
        // renaming it breaks this check.
        return !Utils.getCityList().contains("Location")
                && !StartPermission.hasLocationPermission(activity)
                && !SharedPreferenceUtils.getBoolean(activity, KEY_SHOWN, false)
                && !SharedPreferenceUtils.getBoolean(activity, "START_PERMISSION_ASKED", false);
    }

    @Override
    protected void initContent() {
        // Marked as shown when built, so dismissing it any way counts as the one time.
        SharedPreferenceUtils.saveBoolean(activity, KEY_SHOWN, true);
        setViewData(activity.getString(R.string.weather_perm_location_title), activity.getString(R.string.weather_perm_location_content),
                activity.getString(R.string.weather_perm_cancel), null, activity.getString(R.string.weather_perm_agree));
        setLeftListener(v -> dismiss());
        setRightListener(ChainDialog.right(v -> {
            dismiss();
            // LocationControl needs a FragmentActivity. For any other activity, agreeing only
            // closes the dialog.
            if (activity instanceof androidx.fragment.app.FragmentActivity) {
                // Kept in a field, so the control stays referenced after the click listener
                // returns.
                locationControl = new LocationControl((androidx.fragment.app.FragmentActivity) activity, null);
                locationControl.toAddLocationCity();
            }
        }));
    }
}
