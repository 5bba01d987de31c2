/*
 * Checks the active network's type for Wi-Fi or mobile data, and opens a system settings page for
 * mobile data. It holds only the application context, so the helper can outlive the caller's
 * activity.
 */
package com.lu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Whether Wi-Fi or mobile data is connected, and the way to the mobile data settings.
 */
public class NetMobileUtils {
    private final Context context;

    public NetMobileUtils(Context context) {
        // The given context must not be null.
        this.context = context.getApplicationContext();
    }

    private boolean isConnected(int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active network is checked: while Wi-Fi is active, isConnectedMobile returns
        // false even if mobile data is also up.
        return info != null && info.isConnected() && info.getType() == type;
    }

    public boolean isConnectedWIFI() {
        return isConnected(ConnectivityManager.TYPE_WIFI);
    }

    public boolean isConnectedMobile() {
        return isConnected(ConnectivityManager.TYPE_MOBILE);
    }

    /** Apps cannot switch mobile data on: the settings page where the user can is opened. */
    public void connectNetWorkMobile() {
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        // NEW_TASK is needed because the stored context is the application context, not an
        // activity. When no activity handles the intent, the exception is swallowed and nothing
        // opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
