/*
 * Loads a GDT full-screen video to serve as the splash in a bidding round. The listener is tagged
 * with GDTFullScreenposId, then a GDTFullScreenVideoAd is built, given the splash interaction
 * listener and started. The result comes back as an UnifiedInterstitialAD on the load listener.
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
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.lu.figerflyads.guangdiantong.GDTFullScreenVideoAd;

import java.lang.ref.SoftReference;

/**
 * Loads or shows one GDT full-screen video id as the splash of a bidding round.
 */
public class BiddingGdtFullScreenVideoSplashAd extends BiddingAdLoader {

    /**
     * Only delegates to BiddingAdLoader. The activity is softly held, so it is not kept alive by
     * this loader.
     */
    public BiddingGdtFullScreenVideoSplashAd(SoftReference<Activity> softReferenceAc, AdParameter adParameter, NativeAdsInfo nativeAdsInfo) {
        super(softReferenceAc, adParameter, nativeAdsInfo);
    }

    /**
     * Null goes in the last constructor slot, where the reward-video loader passes its reward
     * listener. The splash listener is attached through the setter before loadAd, so it is in
     * place before loading starts.
     */
    public void loadAd(MediaInfo mediaInfo, OnLoadAdListener<UnifiedInterstitialAD> listener, SpLashAdInteractionListener spLashAdInteractionListener) {
        OnBiddingLoadAdListenerImpl.setAdId(listener, adParameter.GDTFullScreenposId);
        GDTFullScreenVideoAd ad = new GDTFullScreenVideoAd(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, listener, null);
        ad.setSpLashAdInteractionListener(spLashAdInteractionListener);
        ad.loadAd();
    }
}
