package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's express ad; the app only reads its price. */
public class TTNativeExpressAd extends PlainTTAd {
    public TTNativeExpressAd(String codeId) {
        super(codeId);
    }
}
