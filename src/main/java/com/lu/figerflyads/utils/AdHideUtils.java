/*
 * Combines three hide reasons into one answer that the native, banner and tab ad paths share. The
 * VPN reason reads a flag that only checkVpnConnected refreshes, so that check must run before the
 * hide checks if they are to reflect the current network. The new-user reason is worked out again
 * from preferences on every call.
 */
package com.lu.figerflyads.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import com.lu.ashionweather.bean.UserInfo;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.test.TestUtils;
import com.lu.utils.LogUtil;

/**
 * Decides when ads are hidden: for a member whose membership hides ads, inside the new-user window
 * (NEW_USER_MINS minutes after install), and while a VPN is connected (unless the test screen lets
 * ads load under VPN).
 */
public class AdHideUtils {
    private static final AdHideUtils instance = new AdHideUtils();
    private boolean isVpnConnected;

    public static AdHideUtils getInstance() {
        return instance;
    }

    /** Notes whether a VPN is connected now; the hide checks read the result. */
    public void checkVpnConnected() {
        // Cleared first, so a missing service or an exception leaves the result as no VPN.
        isVpnConnected = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                // Any network with the VPN transport counts, even when it is not the default
                // network.
                for (Network network : manager.getAllNetworks()) {
                    NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
                    if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        isVpnConnected = true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.i("检查VPN连接异常 " + e);
        }
    }

    private boolean isHideByVpn() {
        return isVpnConnected && !TestUtils.vpnLoadAd();
    }

    /** Inside the first NEW_USER_MINS minutes after install; 0 or less means no window. */
    public boolean isNewUserTime() {
        try {
            Context context = BaseApplication.getContext();
            String mins = SharedPreferenceUtils.getString(context, "NEW_USER_MINS", "");
            if (TextUtils.isEmpty(mins)) {
                return false;
            }
            // A non-numeric value throws, and the catch below turns that into false.
            long minutes = Long.parseLong(mins.trim());
            if (minutes <= 0) {
                return false;
            }
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Minutes become milliseconds: 30 gives 1,800,000 ms, so an install made 10 minutes
            // ago is still inside the window.
            return System.currentTimeMillis() - info.firstInstallTime < minutes * 60 * 1000;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isHideAllNativeAd() {
        return isHideAllNativeAd(false);
    }

    /**
     * @param isIgnoreVip true where the ad is not the weather app's own (membership does not hide it)
     */
    public boolean isHideAllNativeAd(boolean isIgnoreVip) {
        // Membership is checked first and short-circuits the rest; the new-user and VPN reasons
        // still apply when isIgnoreVip is true.
        return (!isIgnoreVip && UserInfo.IS_HIDE_ADS) || isNewUserTime() || isHideByVpn();
    }

    /**
     * Banner and tab ads follow exactly the native rule, membership included.
     */
    public boolean isHideAllBannerAd() {
        return isHideAllNativeAd();
    }

    public boolean isHideAllTabAd() {
        return isHideAllNativeAd();
    }
}
