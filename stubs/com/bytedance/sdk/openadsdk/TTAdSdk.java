package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's entry point; the stand-in needs no start, so it is always ready. */
public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return manager;
    }

    public static boolean isInitSuccess() {
        return true;
    }

    public static boolean isSdkReady() {
        return true;
    }
}
