package com.huawei.hms.ads.utils;

/** Stand-in for the Huawei Ads SDK's native ad events; overridden as needed. */
public class NativeListener {
    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
