/*
 * Hands one bidding request for a Pangle full-screen template slot to
 * ToutiaoAdsManager.loadFullScreenVideoAd, which reports a TTFullScreenVideoAd or a failure
 * through the listener. The constructor's values are stored in BiddingAdLoader and handed to a
 * manager created per call.
 */
package com.lu.figerflyads.bidding.tablescreenAd;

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
 * Loads or shows one Pangle template full-screen id as a tab ad of a bidding round.
 */
public class BiddingToutiaoNewMbTab extends BiddingAdLoader {

    public BiddingToutiaoNewMbTab(SoftReference<Activity> softReferenceAc, AdParameter adParameter, NativeAdsInfo nativeAdsInfo) {
        super(softReferenceAc, adParameter, nativeAdsInfo);
    }

    public void loadAd(MediaInfo mediaInfo, OnLoadAdListener<TTFullScreenVideoAd> listener, OnShowAdListener<AdParameter> onShowAdListener) {
        // touTiaoFullMdId goes to OnBiddingLoadAdListenerImpl with the listener before the manager
        // starts loading. This class always passes true as the boolean, and null in the slot
        // before the show listener.
        OnBiddingLoadAdListenerImpl.setAdId(listener, adParameter.touTiaoFullMdId);
        new ToutiaoAdsManager(softReferenceAc, adParameter, nativeAdsInfo).loadFullScreenVideoAd(mediaInfo, true, listener, null, onShowAdListener);
    }
}
