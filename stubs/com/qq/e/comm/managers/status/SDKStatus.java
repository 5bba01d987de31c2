package com.qq.e.comm.managers.status;

/** Stand-in for the GDT SDK's status: names the stand-in as the SDK version. */
public class SDKStatus {
    public static String getIntegrationSDKVersion() {
        return "stand-in";
    }
}
