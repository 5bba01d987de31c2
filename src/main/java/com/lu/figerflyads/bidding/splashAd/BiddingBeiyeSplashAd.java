/*
 * Runs a splash slot of the app's own exchange in two steps. loadAd fetches a MediaInfo for
 * positionId through AdServiceHelp.loadBeiyeAd, and showAd later renders a fetched MediaInfo as an
 * OpenScreenAd.
 */
package com.lu.figerflyads.bidding.splashAd;

import android.app.Activity;

import com.lu.figerflyads.adService.AdServiceHelp;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.bidding.BiddingAdLoader;
import com.lu.figerflyads.bidding.listener.OnBiddingLoadAdListenerImpl;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;
import com.lu.figerflyads.zhiKeAd.OpenScreenAd;

import java.lang.ref.SoftReference;

/**
 * One splash id of the app's own ad exchange in a bidding round: the ad is fetched first and,
 * if it wins, shown as the splash.
 */
public class BiddingBeiyeSplashAd extends BiddingAdLoader {

    /**
     * Forwards the activity reference and parameters to BiddingAdLoader. showAd reads the
     * activity, parameters and native-ads info from there.
     */
    public BiddingBeiyeSplashAd(SoftReference<Activity> softReferenceAc, AdParameter adParameter, NativeAdsInfo nativeAdsInfo) {
        super(softReferenceAc, adParameter, nativeAdsInfo);
    }

    /**
     * positionId is both the tag and the request key, so changing it between calls changes what is
     * fetched.
     */
    public void loadAd(OnLoadAdListener<MediaInfo> listener) {
        OnBiddingLoadAdListenerImpl.setAdId(listener, adParameter.positionId);
        AdServiceHelp.loadBeiyeAd(adParameter.positionId, listener);
    }

    /**
     * The OpenScreenAd is built from ad, the fetched MediaInfo, with null as its third argument.
     * Splash callbacks go to spLashAdInteractionListener, and calling loadAd on it starts its own
     * flow.
     */
    public void showAd(MediaInfo ad, MediaInfo mediaInfo, SpLashAdInteractionListener spLashAdInteractionListener) {
        OpenScreenAd openScreenAd = new OpenScreenAd(ad, nativeAdsInfo, null, softReferenceAc, adParameter, spLashAdInteractionListener);
        openScreenAd.loadAd();
    }
}
