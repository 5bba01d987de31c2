/*
 * Groups the runtime permission checks and the launches of system settings pages. Permission
 * checks use the application context from BaseApplication, while page launches need the caller's
 * Activity. Launch failures are swallowed, so a missing settings page just leaves the user where
 * they were.
 */
package com.lu.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.lu.base.BaseApplication;

/**
 * Runtime permissions and the system pages where the user grants them.
 */
public class PermissionUtils {

    /**
     * True when every one of the permissions is granted.
     */
    public static boolean checkPermissions(String... permissions) {
        Context context = BaseApplication.getContext();
        // A missing application context or a null array gives false. An empty array gives true,
        // because the loop has nothing to fail on.
        if (context == null || permissions == null) return false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static String[] getApplyLocationPermission() {
        // A new array is returned on each call, so a caller changing it affects no one else.
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    /**
     * The permission that reads the phone's number: READ_PHONE_NUMBERS from Android 8,
     * READ_PHONE_STATE before.
     */
    public static String getApplyPhoneNumberPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Manifest.permission.READ_PHONE_NUMBERS
                : Manifest.permission.READ_PHONE_STATE;
    }

    /**
     * The versionCode of an installed app; 0 when it isn't installed.
     */
    public static int getApkVersionCode(Context context, String packageName) {
        try {
            // Any exception, including the not-found exception for an absent package, gives 0.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void startAppDetails(Activity activity) {
        if (activity == null) return;
        // The package: URI points the settings page at this app rather than at the list of all
        // apps.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the maker's auto-start settings where the phone has them (Xiaomi, Huawei, OPPO, vivo),
     * else (when fallbackToDetails) the app's settings page.
     */
    public static void startAutoPermission(Activity activity, boolean fallbackToDetails) {
        if (activity == null) return;
        // The candidates are tried in this order, and the first one that resolves and starts wins.
        ComponentName[] candidates = {
                new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
                new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
                new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
                new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")};
        for (ComponentName component : candidates) {
            Intent intent = new Intent().setComponent(component);
            // resolveActivity skips makers' pages that are not on this phone. A page that resolves
            // but still throws on start, for example because it is not exported, moves on to the
            // next candidate.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    activity.startActivity(intent);
                    return;
                } catch (Exception ignored) {
                }
            }
        }
        // When no candidate opened and fallbackToDetails is false, nothing is shown.
        if (fallbackToDetails) startAppDetails(activity);
    }
}
