/*
 * Holds a single process-wide instance built with the application context. openWifi picks the path
 * by SDK level: from Android 10 it shows the system Wi-Fi panel, and before that it switches Wi-Fi
 * on directly through WifiManager.
 */
package com.lu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Turns Wi-Fi on for the network dialog; newer systems only let the user do it, so the Wi-Fi
 * panel is opened there.
 */
public class NetWifiUtils {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NetWifiUtils instance;
    private final Context context;

    private NetWifiUtils(Context context) {
        this.context = context;
    }

    public static NetWifiUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (NetWifiUtils.class) {
                if (instance == null) {
                    // Only the first caller's context is used; contexts passed to later calls are
                    // ignored.
                    instance = new NetWifiUtils(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    public void openWifi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.startActivity(new Intent(Settings.Panel.ACTION_WIFI).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is only switched on when it is off, so an enabled radio is left alone.
        if (wifi != null && !wifi.isWifiEnabled()) {
            wifi.setWifiEnabled(true);
        }
    }
}
