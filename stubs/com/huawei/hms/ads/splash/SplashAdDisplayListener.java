package com.huawei.hms.ads.splash;

/** Stand-in for the Huawei Ads SDK's splash display callbacks. */
public class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
