/*
 * Answers the Baidu native tab-ad slot of a bidding round with a failure. The listener is tagged
 * with adBaiduNativePosId and AdServiceHelp posts a failed load. No ad is requested or built.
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
import com.baidu.mobads.sdk.api.NativeResponse;

import java.lang.ref.SoftReference;

/**
 * One Baidu native id as a tab ad of a bidding round.
 */
public class BiddingBaiduNativeTab extends BiddingAdLoader {

    /**
     * Only forwards to BiddingAdLoader. Of the inherited fields, only adParameter is read later.
     */
    public BiddingBaiduNativeTab(SoftReference<Activity> softReferenceAc, AdParameter adParameter, NativeAdsInfo nativeAdsInfo) {
        super(softReferenceAc, adParameter, nativeAdsInfo);
    }

    /**
     * The id is set before the failure is posted, so the failure is reported under it. The Baidu
     * native splash loader reads the same adBaiduNativePosId field.
     */
    public void loadAd(MediaInfo mediaInfo, OnLoadAdListener<NativeResponse> listener, OnShowAdListener<AdParameter> onShowAdListener) {
        OnBiddingLoadAdListenerImpl.setAdId(listener, adParameter.adBaiduNativePosId);
        // The app holds no Baidu ad loader, so a Baidu id never fills.
        AdServiceHelp.postLoadFailed(listener);
    }
}
