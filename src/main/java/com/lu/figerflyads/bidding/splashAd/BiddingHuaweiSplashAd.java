/*
 * Loads a Huawei splash and keeps the HuaweiSplashAd that loaded it in a field. showSplashAdView
 * can then pass that same object to HuaweiAdUtils, so showSplashAdView must follow loadAd.
 */
package com.lu.figerflyads.bidding.splashAd;

import android.app.Activity;

import com.huawei.hms.ads.splash.SplashAd;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.bidding.BiddingAdLoader;
import com.lu.figerflyads.bidding.listener.OnBiddingLoadAdListenerImpl;
import com.lu.figerflyads.huawei.HuaweiAdUtils;
import com.lu.figerflyads.huawei.HuaweiSplashAd;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;

import java.lang.ref.SoftReference;

/**
 * Loads one Huawei splash id of a bidding round; a Huawei splash is shown by the object that
 * loaded it, so the winner is shown through showSplashAdView.
 */
public class BiddingHuaweiSplashAd extends BiddingAdLoader {
    /**
     * Null until loadAd runs, and replaced on every loadAd. showSplashAdView always uses the most
     * recent one.
     */
    private HuaweiSplashAd huaweiSplashAd;

    /**
     * Delegates to BiddingAdLoader. The field stays null here.
     */
    public BiddingHuaweiSplashAd(SoftReference<Activity> softReferenceAc, AdParameter adParameter, NativeAdsInfo nativeAdsInfo) {
        super(softReferenceAc, adParameter, nativeAdsInfo);
    }

    /**
     * The id is set on the listener before the ad is built. The splash listener is attached before
     * loadAd so events from loading reach it.
     */
    public void loadAd(MediaInfo mediaInfo, OnLoadAdListener<SplashAd> listener, SpLashAdInteractionListener spLashAdInteractionListener) {
        OnBiddingLoadAdListenerImpl.setAdId(listener, adParameter.huaweiPosId);
        huaweiSplashAd = new HuaweiSplashAd(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, listener);
        huaweiSplashAd.setSpLashAdInteractionListener(spLashAdInteractionListener);
        huaweiSplashAd.loadAd();
    }

    /**
     * If loadAd has not run yet, the field passed on is still null.
     */
    public void showSplashAdView() {
        HuaweiAdUtils.showSplashAdView(huaweiSplashAd);
    }
}
