/*
 * Native loader for the app's own exchange with two paths. The one-argument loadAd only fetches
 * the MediaInfo, tagged with positionId. The four-argument loadAd fetches and, on success, hands
 * the result to showAd, which builds a ZhiKeAd over the fetched ad and renders it into rootView.
 * showAd can also be called directly with an ad fetched earlier.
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
import com.lu.figerflyads.listener.OnShowAdListener;
import com.lu.figerflyads.zhiKeAd.ZhiKeAd;

import java.lang.ref.SoftReference;

/**
 * One native id of the app's own ad exchange in a bidding round: fetched first, and rendered by
 * ZhiKeAd if it wins.
 */
public class BiddingNativeBeiye extends BiddingAdLoader {

    public BiddingNativeBeiye(SoftReference<Activity> softReferenceAc, AdParameter adParameter, NativeAdsInfo nativeAdsInfo) {
        super(softReferenceAc, adParameter, nativeAdsInfo);
    }

    public void loadAd(OnLoadAdListener<MediaInfo> listener) {
        OnBiddingLoadAdListenerImpl.setAdId(listener, adParameter.positionId);
        // The result goes straight to the caller's listener, so in a round it reaches doResult
        // with this MediaInfo.
        AdServiceHelp.loadBeiyeAd(adParameter.positionId, listener);
    }

    /** Fetches the ad and renders it at once. */
    public void loadAd(final MediaInfo mediaInfo, final OnLoadAdListener<MediaInfo> listener, final ViewGroup rootView,
                       final OnShowAdListener<AdParameter> onShowAdListener) {
        // A separate listener sits in between, so the caller's listener hears nothing from the
        // fetch itself: it gets only the fetch failure or what ZhiKeAd reports after rendering.
        AdServiceHelp.loadBeiyeAd(adParameter.positionId, new OnLoadAdListener<MediaInfo>() {
            @Override
            public void loadSuccess(MediaInfo ad) {
                // No click listener is given on this path.
                showAd(ad, mediaInfo, listener, rootView, null, onShowAdListener);
            }

            @Override
            public void loadFailed() {
                // A null caller listener makes a failed fetch silent.
                if (listener != null) {
                    listener.loadFailed();
                }
            }
        });
    }

    public void showAd(MediaInfo ad, MediaInfo mediaInfo, OnLoadAdListener<MediaInfo> listener, ViewGroup rootView,
                       OnClickListener<MediaInfo> onClickListener, OnShowAdListener<AdParameter> onShowAdListener) {
        ZhiKeAd zhiKeAd = new ZhiKeAd(ad, nativeAdsInfo, adParameter, softReferenceAc, rootView, onClickListener, listener);
        // Set before loadAd so the show listener is in place when rendering starts.
        zhiKeAd.setOnShowAdListener(onShowAdListener);
        zhiKeAd.loadAd();
    }
}
