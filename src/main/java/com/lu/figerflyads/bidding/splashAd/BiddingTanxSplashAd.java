/*
 * Loads a Tanx splash for a bidding round. The listener is tagged with tanxSplashId, then the
 * static TanxUtils.loadSplashAd is called with the activity, parameters and both listeners. An
 * ITanxSplashExpressAd comes back on the load listener.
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
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.lu.figerflyads.tanx.TanxUtils;

import java.lang.ref.SoftReference;

/**
 * Loads or shows one Tanx splash id of a bidding round.
 */
public class BiddingTanxSplashAd extends BiddingAdLoader {

    /**
     * Hands its arguments up to BiddingAdLoader. The activity is softly held and may be cleared
     * while loading is in progress.
     */
    public BiddingTanxSplashAd(SoftReference<Activity> softReferenceAc, AdParameter adParameter, NativeAdsInfo nativeAdsInfo) {
        super(softReferenceAc, adParameter, nativeAdsInfo);
    }

    /**
     * This class keeps no state; the static call gets everything it needs. Tagging precedes the
     * call so any result it reports carries tanxSplashId.
     */
    public void loadAd(MediaInfo mediaInfo, OnLoadAdListener<ITanxSplashExpressAd> listener, SpLashAdInteractionListener spLashAdInteractionListener) {
        OnBiddingLoadAdListenerImpl.setAdId(listener, adParameter.tanxSplashId);
        TanxUtils.loadSplashAd(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, listener, spLashAdInteractionListener);
    }
}
