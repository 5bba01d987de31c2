/*
 * Holds one process-wide flag that allows playback on mobile data, and answers whether the active
 * network is Wi-Fi or mobile. NiceVideoPlayer.start reads all three before it opens a player.
 */
package com.lu.videoplay.newVideo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Player-wide settings and checks. */
public class NiceUtil {
    /** Once the user allows playing without Wi-Fi, every player plays on mobile data. */
    public static boolean mAllowUnWifiPlay = false;

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // Returns false when there is no connectivity service, no active network, or the network
        // is not connected. With no network at all, both this check and isMobileConnected are
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
