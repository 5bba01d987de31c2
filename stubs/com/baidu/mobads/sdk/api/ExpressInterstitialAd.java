package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu interstitial (nothing creates one here; see SplashAd): its price level. */
public class ExpressInterstitialAd {
    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(String secondPrice) {
    }

    public void biddingFail(String reason) {
    }
}
