package com.huawei.hms.ads.splash.listener;

/** Stand-in for the Huawei Ads SDK's splash callbacks. */
public interface SplashListener {
    void onAdShowStart();

    void onAdError(int errorCode);

    void onAdDismissed();
}
