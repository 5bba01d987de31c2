package com.huawei.hms.ads.splash;

import android.content.Context;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.splash.listener.SplashListener;
import com.huawei.hms.ads.splash.listener.SplashLoadListener;

import adstandin.PlainAd;

/**
 * Stand-in for the Huawei splash ad: loadAd delivers a plain ad; showAd reports the show and, five
 * seconds later, the dismissal.
 */
public class SplashAd {
    private final Context context;
    private String adId;
    private SplashListener splashListener;
    private SplashView splashView;
    private boolean isLoaded;

    public SplashAd(Context context) {
        this.context = context;
    }

    /**
     * Only adId is kept, and orientation and adParam are ignored.
     */
    public void setAdParam(String adId, int orientation, AdParam adParam) {
        this.adId = adId;
    }

    public void setAudioFocusType(int audioFocusType) {
    }

    public void setSplashListener(SplashListener listener) {
        this.splashListener = listener;
    }

    public void loadAd(SplashLoadListener loadListener) {
        PlainAd.post(() -> {
            if (PlainAd.fills(adId)) {
                isLoaded = true;
                loadListener.onAdLoaded();
            } else {
                loadListener.onAdFailed(AdParam.NO_AD);
            }
        });
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public SplashView getSplashView() {
        if (splashView == null) {
            splashView = new SplashView(context);
        }
        return splashView;
    }

    public BiddingInfo getBiddingInfo() {
        return new BiddingInfo(PlainAd.price(adId) / 100f);
    }

    /**
     * isShowAd is ignored here, and the show callbacks fire at once whether or not the view is
     * attached.
     */
    public void showAd(boolean isShowAd) {
        SplashView view = getSplashView();
        if (splashListener != null) {
            splashListener.onAdShowStart();
        }
        if (view.displayListener != null) {
            view.displayListener.onAdShowed();
        }
        PlainAd.postDelayed(() -> {
            if (splashListener != null) {
                splashListener.onAdDismissed();
            }
        }, 5000);
    }
}
