package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the Pangle SDK's manager: hands out loaders. */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * A fixed label, not the Pangle SDK's version string.
     */
    public String getSDKVersion() {
        return "stand-in";
    }
}
