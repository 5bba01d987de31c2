/*
 * Walks every network interface and its addresses to find an IPv4 address of this device.
 */
package com.lu.net;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Network facts of this device. */
public class NetUtils {

    /** The first non-loopback IPv4 address, or "" when there is none. */
    public static String getIpAddressString() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // The order follows the system's enumeration, so with several interfaces the
                    // first match wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }
}
