/*
 * Runs a tab-ad slot of the app's own exchange in two steps. loadAd fetches a MediaInfo for
 * positionId through AdServiceHelp.loadBeiyeAd, and showAd renders a chosen MediaInfo through
 * ZhiKeAd, reporting to the show listener.
 */
package com.lu.figerflyads.bidding.tablescreenAd;

import android.app.Activity;

import com.lu.figerflyads.adService.AdServiceHelp;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.bidding.BiddingAdLoader;
import com.lu.figerflyads.bidding.listener.OnBiddingLoadAdListenerImpl;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.OnShowAdListener;
import com.lu.figerflyads.zhiKeAd.ZhiKeAd;

import java.lang.ref.SoftReference;

/**
 * One tab-ad id of the app's own ad exchange in a bidding round: fetched first, and shown by
 * ZhiKeAd in the tab-ad dialog if it wins.
 */
public class BiddingBeiyeNativeTab extends BiddingAdLoader {

    /**
     * Forwards the activity reference and parameters to BiddingAdLoader. Both loadAd and showAd
     * read the same adParameter.
     */
    public BiddingBeiyeNativeTab(SoftReference<Activity> softReferenceAc, AdParameter adParameter, NativeAdsInfo nativeAdsInfo) {
        super(softReferenceAc, adParameter, nativeAdsInfo);
    }

    /**
     * positionId serves as both the listener tag and the request key.
     */
    public void loadAd(OnLoadAdListener<MediaInfo> listener) {
        OnBiddingLoadAdListenerImpl.setAdId(listener, adParameter.positionId);
        AdServiceHelp.loadBeiyeAd(adParameter.positionId, listener);
    }

    /**
     * Writing adId into the shared adParameter means a later loadAd on this loader fetches and
     * tags with adId. ZhiKeAd receives null for its last three constructor arguments. The show
     * listener is attached before its loadAd starts.
     */
    public void showAd(MediaInfo ad, String adId, MediaInfo mediaInfo, OnShowAdListener<AdParameter> onShowAdListener) {
        adParameter.positionId = adId;
        ZhiKeAd zhiKeAd = new ZhiKeAd(ad, nativeAdsInfo, adParameter, softReferenceAc, null, null, null);
        zhiKeAd.setOnShowAdListener(onShowAdListener);
        zhiKeAd.loadAd();
    }
}
