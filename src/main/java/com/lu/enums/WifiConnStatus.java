/*
 * Four plain states: connecting, connected, disconnecting and disconnected; no data attached.
 */
package com.lu.enums;

/**
 * States of the Wi-Fi connection, as NetConnBroadCast reports them.
 */
public enum WifiConnStatus {
    WifiConnecting, WifiConned, WifiDisconnecting, WifiDisconned
}
