/*
 * Hands one bidding request for an OPPO native slot to a new OppoNativeAd, whose result type is
 * the package's own OppoUnionApiAdInfo bean rather than an SDK object. The constructor stores its
 * arguments in BiddingAdLoader and loadAd reads them back. Results reach the caller only through
 * the two listeners.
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
import com.lu.figerflyads.bean.OppoUnionApiAdInfo;
import com.lu.figerflyads.oppo.OppoNativeAd;

import java.lang.ref.SoftReference;

/**
 * Loads or shows one OPPO native id as a tab ad of a bidding round.
 */
public class BiddingOppoNativeTab extends BiddingAdLoader {

    public BiddingOppoNativeTab(SoftReference<Activity> softReferenceAc, AdParameter adParameter, NativeAdsInfo nativeAdsInfo) {
        super(softReferenceAc, adParameter, nativeAdsInfo);
    }

    public void loadAd(MediaInfo mediaInfo, OnLoadAdListener<OppoUnionApiAdInfo> listener, OnShowAdListener<AdParameter> onShowAdListener) {
        OnBiddingLoadAdListenerImpl.setAdId(listener, adParameter.oppoPosId);
        // OppoNativeAd takes its arguments in its own order, with NativeAdsInfo before AdParameter
        // and MediaInfo after the listener. This differs from the GDT and Huawei constructors, so
        // keep that order when editing.
        OppoNativeAd ad = new OppoNativeAd(softReferenceAc, nativeAdsInfo, adParameter, listener, mediaInfo, null);
        ad.setOnShowAdListener(onShowAdListener);
        ad.loadAd();
    }
}
