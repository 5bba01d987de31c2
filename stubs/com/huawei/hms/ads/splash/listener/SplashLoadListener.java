package com.huawei.hms.ads.splash.listener;

/** Stand-in for the Huawei Ads SDK's splash load callbacks. */
public interface SplashLoadListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);
}
