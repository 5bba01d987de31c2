/*
 * Owns one NetConnBroadCast and forwards settings and listeners straight to it, so they can be set
 * before or after begin. begin registers it for connectivity and Wi-Fi state broadcasts.
 * unregisterListener removes it and calls its onDestroy. The registered flag turns repeated begin
 * or unregister calls into no-ops.
 */
package com.lu.listener;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.lu.enums.WifiConnStatus;
import com.lu.receiver.NetConnBroadCast;

/**
 * Listens to the phone's network while a screen is open: begin() registers NetConnBroadCast for
 * connectivity and Wi-Fi changes, unregisterListener() removes it.
 */
public class NetConnectListener {

    public interface NetChangeListener {
        /**
         * @param isMobile connected through the mobile network
         * @param isWifi   connected through Wi-Fi
         */
        void changeNetwork(boolean isMobile, boolean isWifi);
    }

    public interface WifiStatusListener {
        void changeWifiStatus(WifiConnStatus status);
    }

    private final Context context;
    private final NetConnBroadCast receiver = new NetConnBroadCast();
    private boolean registered;

    public NetConnectListener(Context context) {
        this.context = context;
    }

    /**
     * Whether losing the network shows the "open network" alert (on by default).
     */
    public void setPopupNetAlert(boolean popupNetAlert) {
        receiver.setPopupNetAlert(popupNetAlert);
    }

    public void setOnNetChangeListener(NetChangeListener listener) {
        receiver.setOnNetChangeListener(listener);
    }

    public void setWifiStatusListener(WifiStatusListener listener) {
        receiver.setWifiStatusListener(listener);
    }

    public void begin() {
        // Already registered or no context: nothing is done, so the receiver is never registered
        // twice.
        if (registered || context == null) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void unregisterListener() {
        if (!registered) return;
        // The flag is cleared first, so a failing unregister still leaves it off.
        registered = false;
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered with this context; that case is ignored.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
        // Reached only after a registered pass, so onDestroy runs once for each begin.
        receiver.onDestroy();
    }
}
