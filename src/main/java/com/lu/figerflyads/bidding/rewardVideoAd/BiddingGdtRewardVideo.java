/*
 * Tags the bidding load listener with the GDT reward-video id, then builds a GDTRewardVideoAd that
 * loads that id and reports back through the same listener. Reward events and show events travel
 * on the two other listeners passed in with the call.
 */
package com.lu.figerflyads.bidding.rewardVideoAd;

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
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.lu.figerflyads.guangdiantong.GDTRewardVideoAd;

import java.lang.ref.SoftReference;

/**
 * Loads or shows one GDT reward video id of a reward-video bidding round.
 */
public class BiddingGdtRewardVideo extends BiddingAdLoader {

    /**
     * The activity sits behind a SoftReference, so this loader does not keep it alive. loadAd
     * reads it and the parameters from the fields inherited from BiddingAdLoader.
     */
    public BiddingGdtRewardVideo(SoftReference<Activity> softReferenceAc, AdParameter adParameter, NativeAdsInfo nativeAdsInfo) {
        super(softReferenceAc, adParameter, nativeAdsInfo);
    }

    /**
     * The id is attached before the load starts, so it is in place for any result the load
     * reports. Each call builds a fresh ad object and keeps no reference to it. GDTposId is also
     * the id read by BiddingGdtSplashAd.
     */
    public void loadAd(MediaInfo mediaInfo, OnLoadAdListener<RewardVideoAD> listener, RewardAdListener rewardAdListener, OnShowAdListener<AdParameter> onShowAdListener) {
        OnBiddingLoadAdListenerImpl.setAdId(listener, adParameter.GDTposId);
        GDTRewardVideoAd ad = new GDTRewardVideoAd(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, listener, rewardAdListener);
        ad.setOnShowAdListener(onShowAdListener);
        ad.loadAd();
    }
}
