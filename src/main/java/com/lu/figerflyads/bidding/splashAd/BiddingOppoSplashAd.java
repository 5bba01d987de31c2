/*
 * Loads an OPPO splash for a bidding round. The listener is tagged with oppoPosId, then an
 * OppoSplashAd is built with both the load listener and the splash interaction listener and
 * started. The result arrives as an OppoUnionApiAdInfo.
 */
package com.lu.figerflyads.bidding.splashAd;

import android.app.Activity;
import android.view.ViewGroup;

import com.lu.figerflyads.adService.AdServiceHelp;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.bidding.BiddingAdLoader;
import com.lu.figerflyads.bidding.listener.OnBiddingLoadAdListenerImpl;
import com.lu.figerflyads.listener.OnClickListener;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.OnResponseClick;
import com.lu.figerflyads.listener.OnShowAdListener;
import com.lu.figerflyads.listener.RewardAdListener;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;
import com.lu.figerflyads.bean.OppoUnionApiAdInfo;
import com.lu.figerflyads.oppo.OppoSplashAd;

import java.lang.ref.SoftReference;

/**
 * Loads or shows one OPPO splash id of a bidding round.
 */
public class BiddingOppoSplashAd extends BiddingAdLoader {

    /**
     * Forwards the activity reference and parameters to BiddingAdLoader for loadAd to read.
     */
    public BiddingOppoSplashAd(SoftReference<Activity> softReferenceAc, AdParameter adParameter, NativeAdsInfo nativeAdsInfo) {
        super(softReferenceAc, adParameter, nativeAdsInfo);
    }

    /**
     * Both listeners go into the constructor, unlike the GDT loaders that attach the splash
     * listener through a setter. The ad object is not stored, so each call starts an independent
     * request.
     */
    public void loadAd(MediaInfo mediaInfo, OnLoadAdListener<OppoUnionApiAdInfo> listener, SpLashAdInteractionListener spLashAdInteractionListener) {
        OnBiddingLoadAdListenerImpl.setAdId(listener, adParameter.oppoPosId);
        OppoSplashAd ad = new OppoSplashAd(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, listener, spLashAdInteractionListener);
        ad.loadAd();
    }
}
