/*
 * Loads a GDT splash for a bidding round. The listener is tagged with GDTposId, then a GDTSplashAd
 * is built, handed the splash interaction listener and started. The loaded SplashAD comes back on
 * the load listener.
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
import com.qq.e.ads.splash.SplashAD;
import com.lu.figerflyads.guangdiantong.GDTSplashAd;

import java.lang.ref.SoftReference;

/**
 * Loads one GDT splash id of a bidding round (the winner is shown by the round itself).
 */
public class BiddingGdtSplashAd extends BiddingAdLoader {

    /**
     * Only forwards its arguments to BiddingAdLoader. The activity stays behind a SoftReference,
     * so it is not kept alive here.
     */
    public BiddingGdtSplashAd(SoftReference<Activity> softReferenceAc, AdParameter adParameter, NativeAdsInfo nativeAdsInfo) {
        super(softReferenceAc, adParameter, nativeAdsInfo);
    }

    /**
     * GDTposId is the same field the GDT reward-video loader reads. The interaction listener is
     * set before loadAd so it is attached before loading begins, and the GDTSplashAd is not stored
     * by this class.
     */
    public void loadAd(MediaInfo mediaInfo, OnLoadAdListener<SplashAD> listener, SpLashAdInteractionListener spLashAdInteractionListener) {
        OnBiddingLoadAdListenerImpl.setAdId(listener, adParameter.GDTposId);
        GDTSplashAd ad = new GDTSplashAd(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, listener);
        ad.setSpLashAdInteractionListener(spLashAdInteractionListener);
        ad.loadAd();
    }
}
