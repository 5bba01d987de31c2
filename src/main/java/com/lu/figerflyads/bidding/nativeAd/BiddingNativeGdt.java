/*
 * GDT native loader. loadAd tags the listener with GDTposId, then builds a GDTNativeAd over the
 * shared state and the given view and listeners and starts it. What happens after the load is up
 * to GDTNativeAd.
 */
package com.lu.figerflyads.bidding.nativeAd;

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
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.lu.figerflyads.guangdiantong.GDTNativeAd;

import java.lang.ref.SoftReference;

/**
 * Loads or shows one GDT native id of a native bidding round.
 */
public class BiddingNativeGdt extends BiddingAdLoader {

    public BiddingNativeGdt(SoftReference<Activity> softReferenceAc, AdParameter adParameter, NativeAdsInfo nativeAdsInfo) {
        super(softReferenceAc, adParameter, nativeAdsInfo);
    }

    public void loadAd(MediaInfo mediaInfo, OnLoadAdListener<NativeUnifiedADData> listener, ViewGroup rootView, OnResponseClick onResponseClick, OnShowAdListener<AdParameter> onShowAdListener) {
        // Tagging precedes loadAd so the result carries the GDT id even if the callback comes at
        // once.
        OnBiddingLoadAdListenerImpl.setAdId(listener, adParameter.GDTposId);
        // A new GDTNativeAd is made for each call, and the loader keeps no reference to it.
        GDTNativeAd ad = new GDTNativeAd(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, listener, rootView);
        // Both hooks are set before loadAd so they are in place before loading starts.
        ad.setOnResponseClick(onResponseClick);
        ad.setOnShowAdListener(onShowAdListener);
        ad.loadAd();
    }
}
