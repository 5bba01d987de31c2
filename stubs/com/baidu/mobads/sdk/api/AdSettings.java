package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu Mobads SDK's settings: names the stand-in as the SDK version. */
public class AdSettings {
    /**
     * A fixed label, not the version string the Baidu SDK reports.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }
}
