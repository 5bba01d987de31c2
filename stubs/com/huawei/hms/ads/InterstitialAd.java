package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

import adstandin.PlainAd;

/** Stand-in for the Huawei Ads SDK's interstitial: loads a plain ad and shows it full screen until closed. */
public class InterstitialAd {
    private final Context context;
    private String adId;
    private AdListener listener = new AdListener();
    private boolean isLoaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * adParam is ignored here, and only adId, through PlainAd.fills, decides between onAdLoaded
     * and NO_AD.
     */
    public void loadAd(AdParam adParam) {
        PlainAd.post(() -> {
            if (PlainAd.fills(adId)) {
                isLoaded = true;
                listener.onAdLoaded();
            } else {
                listener.onAdFailed(AdParam.NO_AD);
            }
        });
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public BiddingInfo getBiddingInfo() {
        return new BiddingInfo(PlainAd.price(adId) / 100f);
    }

    public void show(Activity activity) {
        PlainAd.showFullScreen(activity, PlainAd.TITLE, listener::onAdClicked, listener::onAdClosed);
        listener.onAdOpened();
    }
}
