/*
 * Loads a Pangle feed ad to serve as a splash in a bidding round. The listener is tagged with
 * touTiaoFeedSplashId, then a new ToutiaoAdsManager calls loadFeedSplashAd. A TTFeedAd comes back
 * on the load listener, and splash events go to the interaction listener.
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
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.lu.figerflyads.toutiao.ToutiaoAdsManager;

import java.lang.ref.SoftReference;

/**
 * Loads or shows one Pangle feed-as-splash id of a bidding round.
 */
public class BiddingToutiaoFeedSplashAd extends BiddingAdLoader {

    /**
     * Only delegates to BiddingAdLoader. loadAd reads the activity reference, parameters and
     * native-ads info through the inherited fields.
     */
    public BiddingToutiaoFeedSplashAd(SoftReference<Activity> softReferenceAc, AdParameter adParameter, NativeAdsInfo nativeAdsInfo) {
        super(softReferenceAc, adParameter, nativeAdsInfo);
    }

    /**
     * The manager lives only for this call and is not retained. The id is attached first so the
     * listener already carries it when the manager reports.
     */
    public void loadAd(MediaInfo mediaInfo, OnLoadAdListener<TTFeedAd> listener, SpLashAdInteractionListener spLashAdInteractionListener) {
        OnBiddingLoadAdListenerImpl.setAdId(listener, adParameter.touTiaoFeedSplashId);
        new ToutiaoAdsManager(softReferenceAc, adParameter, nativeAdsInfo).loadFeedSplashAd(mediaInfo, listener, spLashAdInteractionListener);
    }
}
