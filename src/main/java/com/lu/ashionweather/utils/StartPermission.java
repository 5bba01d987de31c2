package com.lu.ashionweather.utils;

import com.lu.view.dialogChain.ChainDialog;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.lu.ashionweather.R;
import com.lu.dialog.FirstTypeDialog;
import com.lu.listener.PermissionDialogClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

/**
 * Asks for the location permission: first a dialog that says why, then the system request. When
 * the permission was refused for good, the settings dialog is offered instead. The outcome goes to
 * the OnPermissionListener, with the description dialog if one was shown.
 */
public class StartPermission {

    public interface OnPermissionListener {
        void onPermissionComplete(boolean isSuccess, Dialog dialog);
    }

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] LOCATION_AND_PHONE = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    private final Activity activity;
    private OnPermissionListener onPermissionListener;
    private PermissionDialogClickListener iDialogClickListener;
    private FirstTypeDialog descDialog;
    private Disposable disposable;
    /** How often the page was left (paused) since this helper was made. */
    private int autoLocationNumber;

    public StartPermission(Activity activity) {
        this.activity = activity;
    }

    public void setOnPermissionListener(OnPermissionListener listener) {
        this.onPermissionListener = listener;
    }

    public void setIDialogClickListener(PermissionDialogClickListener listener) {
        this.iDialogClickListener = listener;
    }

    public static boolean hasLocationPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @param onlyLocation true: the location permission only; false: the phone state too.
     */
    public void showPermsssionDescDialog(final boolean onlyLocation) {
        if (activity == null || activity.isFinishing()) return;
        if (hasLocationPermission(activity)) {
            complete(true, null);
            return;
        }
        if (descDialog != null && descDialog.isShowing()) return;
        descDialog = new FirstTypeDialog(activity);
        descDialog.setViewData(activity.getString(R.string.weather_perm_location_title), activity.getString(R.string.weather_perm_location_content),
                activity.getString(R.string.weather_perm_cancel), null, activity.getString(R.string.weather_perm_agree));
        descDialog.setLeftListener(v -> {
            descDialog.dismiss();
            complete(false, descDialog);
        });
        descDialog.setRightListener(ChainDialog.right(v -> {
            descDialog.dismiss();
            request(onlyLocation ? LOCATION : LOCATION_AND_PHONE);
        }));
        descDialog.show();
    }

    private void request(String[] permissions) {
        if (!(activity instanceof FragmentActivity)) {
            complete(hasLocationPermission(activity), descDialog);
            return;
        }
        final boolean[] mayAskAgain = {false};
        disposable = new RxPermissions((FragmentActivity) activity).requestEach(permissions)
                .subscribe(permission -> {
                    if (!permission.granted && permission.shouldShowRequestPermissionRationale) {
                        mayAskAgain[0] = true;
                    }
                }, throwable -> complete(false, descDialog), () -> {
                    boolean granted = hasLocationPermission(activity);
                    if (!granted && !mayAskAgain[0]) {
                        // Refused for good: only the settings page can grant it now.
                        Utils.isStartLocationPermission(activity, 0, iDialogClickListener);
                    }
                    complete(granted, descDialog);
                });
    }

    private void complete(boolean isSuccess, Dialog dialog) {
        if (onPermissionListener != null) {
            onPermissionListener.onPermissionComplete(isSuccess, dialog);
        }
    }

    public boolean isShowing() {
        return descDialog != null && descDialog.isShowing();
    }

    public void addLocationNumber() {
        autoLocationNumber++;
    }

    public int getautoLocationNuber() {
        return autoLocationNumber;
    }

    public void destroy() {
        if (descDialog != null && descDialog.isShowing()) {
            descDialog.dismiss();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        onPermissionListener = null;
    }
}
