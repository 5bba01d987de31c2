/*
 * Reports the phone's connectivity, SIM operator and interface addresses. The connection checks
 * all go through activeInfo, which yields null for a missing context or service, so each check
 * returns false or "0" instead of throwing. getNetworkType and getNetWorkProviderValue map system
 * values to single-digit strings. getIP and getMacAddress scan the network interfaces directly and
 * fall back to "" on any problem.
 */
package com.lu.downloadapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lu.base.BaseApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The phone's network state.
 */
public class NetworkUtils {

    /**
     * Shared lookup of the active network. It is null when context is null, when the connectivity
     * service is missing, or when no network is active.
     */
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Connected means the active network can carry data now.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Available only means a connection is possible, so this can be true while isNetworkConnected
     * is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isAvailable();
    }

    /**
     * Only Wi-Fi counts; a connected mobile network returns false.
     */
    public static boolean isWifiNetConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Opens the system's network settings.
     */
    public static void connectNetworkDirect(Context context) {
        if (context == null) return;
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A missing settings screen or any other start failure is swallowed, so the call may do
        // nothing.
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * The connection type as ad servers code it: "0" none/unknown, "1" Wi-Fi, "2" 2G, "3" 3G,
     * "4" 4G, "5" 5G.
     */
    @SuppressLint("MissingPermission")
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) return "0";
        // Wi-Fi is checked before the subtype because the subtype identifies the radio technology
        // of mobile connections. A connected Wi-Fi network therefore gives "1" whatever its
        // subtype.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "1";
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5";
            // Any subtype not listed here gives "0", the same code as no connection.
            default:
                return "0";
        }
    }

    /**
     * The SIM's operator as ad servers code it: "1" China Mobile, "2" China Unicom, "3" China
     * Telecom, "0" other or none.
     */
    public static String getNetWorkProviderValue() {
        // Uses the application context from BaseApplication rather than a parameter, so it returns
        // "0" while that context is not yet set.
        Context context = BaseApplication.getContext();
        if (context == null) return "0";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) return "0";
        // The operator string is matched exactly against fixed lists, each list mapping to one
        // result code. Any string outside the lists, including when no SIM is present, falls to
        // "0".
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "1";
            case "46001":
            case "46006":
            case "46009":
                return "2";
            case "46003":
            case "46005":
            case "46011":
                return "3";
            default:
                return "0";
        }
    }

    /**
     * The phone's first IPv4 address that isn't loopback; "" when there is none.
     */
    public static String getIP(Context context) {
        // The context is not read. Interfaces and addresses are visited in the order the system
        // lists them, and the first non-loopback IPv4 address is returned. With Wi-Fi and mobile
        // both up, the result therefore depends on that order. IPv6 addresses are skipped, and any
        // exception during the scan gives "".
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * The Wi-Fi interface's hardware address; "" when Android hides it.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is read; if there is none, the loop ends and ""
                // is returned.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) continue;
                byte[] mac = ni.getHardwareAddress();
                // A hardware address that cannot be read comes back null and gives "" at once.
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Each byte becomes two upper-case hex digits, joined by colons. A negative
                    // byte is formatted unsigned, so the bytes 0x0A and -1 give "0A:FF".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
