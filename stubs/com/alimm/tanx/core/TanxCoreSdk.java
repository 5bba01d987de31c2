package com.alimm.tanx.core;

import com.alimm.tanx.ui.TanxSdkManager;

/** Stand-in for the Tanx SDK's core entry point. */
public class TanxCoreSdk {
    public static TanxSdkManager getSDKManager() {
        return TanxSdkManager.getInstance();
    }
}
