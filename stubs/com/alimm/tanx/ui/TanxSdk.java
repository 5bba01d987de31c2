package com.alimm.tanx.ui;

/** Stand-in for the Tanx SDK's entry point. */
public class TanxSdk {
    public static TanxSdkManager getSDKManager() {
        return TanxSdkManager.getInstance();
    }
}
