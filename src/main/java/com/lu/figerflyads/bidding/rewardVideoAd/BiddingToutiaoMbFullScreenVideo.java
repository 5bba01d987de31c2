/*
 * Loads a Pangle template full-screen video for a reward-video bidding round. The listener is
 * tagged with touTiaoFullMdId, then a new ToutiaoAdsManager issues loadFullScreenVideoAd with true
 * as its flag. The result, reward events and show events return on the listeners given.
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
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lu.figerflyads.toutiao.ToutiaoAdsManager;

import java.lang.ref.SoftReference;

/**
 * Loads or shows one Pangle template full-screen video id of a reward-video bidding round.
 */
public class BiddingToutiaoMbFullScreenVideo extends BiddingAdLoader {

    /**
     * Stores nothing of its own. The activity, parameters and native-ads info are kept by
     * BiddingAdLoader for loadAd to read.
     */
    public BiddingToutiaoMbFullScreenVideo(SoftReference<Activity> softReferenceAc, AdParameter adParameter, NativeAdsInfo nativeAdsInfo) {
        super(softReferenceAc, adParameter, nativeAdsInfo);
    }

    /**
     * The touTiaoFullMdId field also feeds the splash variant, which calls the overload of
     * loadFullScreenVideoAd that takes no reward or show listener. Tagging comes first so the id
     * is already on the listener when the manager reports.
     */
    public void loadAd(MediaInfo mediaInfo, OnLoadAdListener<TTFullScreenVideoAd> listener, RewardAdListener rewardAdListener, OnShowAdListener<AdParameter> onShowAdListener) {
        OnBiddingLoadAdListenerImpl.setAdId(listener, adParameter.touTiaoFullMdId);
        new ToutiaoAdsManager(softReferenceAc, adParameter, nativeAdsInfo).loadFullScreenVideoAd(mediaInfo, true, listener, rewardAdListener, onShowAdListener);
    }
}
