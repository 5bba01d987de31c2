/*
 * Hands one bidding request for a Huawei interstitial slot to a new HuaweiTableScreenAd. Unlike
 * the other tab loaders it takes no NativeAdsInfo, so BiddingAdLoader stores null and the ad
 * object receives null as well.
 */
package com.lu.figerflyads.bidding.tablescreenAd;

import android.app.Activity;

import com.huawei.hms.ads.InterstitialAd;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bidding.BiddingAdLoader;
import com.lu.figerflyads.bidding.listener.OnBiddingLoadAdListenerImpl;
import com.lu.figerflyads.huawei.HuaweiTableScreenAd;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.OnShowAdListener;

import java.lang.ref.SoftReference;

/**
 * Loads or shows one Huawei interstitial id of a tab-ad bidding round.
 */
public class BiddingHuaweiTab extends BiddingAdLoader {

    public BiddingHuaweiTab(SoftReference<Activity> softReferenceAc, AdParameter adParameter) {
        super(softReferenceAc, adParameter, null);
    }

    public void loadAd(MediaInfo mediaInfo, OnLoadAdListener<InterstitialAd> listener, OnShowAdListener<AdParameter> onShowAdListener) {
        OnBiddingLoadAdListenerImpl.setAdId(listener, adParameter.huaweiPosId);
        // Each call builds and loads a separate ad object. The show listener is attached before
        // loadAd starts the request.
        HuaweiTableScreenAd ad = new HuaweiTableScreenAd(softReferenceAc, mediaInfo, adParameter, null, listener);
        ad.setOnShowAdListener(onShowAdListener);
        ad.loadAd();
    }
}
