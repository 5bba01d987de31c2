package com.huawei.hms.ads;

/** Stand-in for the Huawei Ads SDK's ad callbacks; overridden as needed. */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeave() {
    }

    public void onAdClosed() {
    }
}
