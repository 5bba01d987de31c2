/*
 * Wraps the slot's Void listener for the winner's render. On success it can clear the cached ad in
 * reforceAdBean and then forwards success; a failure is forwarded unchanged.
 */
package com.lu.figerflyads.bidding.listener;

import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.listener.OnLoadAdListener;

/**
 * Listens to the rendering of the native ad that won its bidding round and tells the slot's
 * listener; once shown, the cached winner is dropped when the round asked for it.
 */
public class OnBiddingNativeAdShowListenerImpl<T> implements OnLoadAdListener<T> {
    private final OnLoadAdListener<Void> onLoadAdListener;
    private final AdParameter adParameter;
    private final boolean isNeedRemoveCache;
    private final String name;

    public OnBiddingNativeAdShowListenerImpl(OnLoadAdListener<Void> onLoadAdListener, AdParameter adParameter,
                                             boolean isNeedRemoveCache, String name) {
        this.onLoadAdListener = onLoadAdListener;
        this.adParameter = adParameter;
        this.isNeedRemoveCache = isNeedRemoveCache;
        this.name = name;
    }

    @Override
    public void loadSuccess(T ad) {
        // Clearing objectAd drops the reference to the ad that was shown. The null checks turn a
        // missing parameter or bean into a no-op.
        if (isNeedRemoveCache && adParameter != null && adParameter.reforceAdBean != null) {
            adParameter.reforceAdBean.objectAd = null;
        }
        if (onLoadAdListener != null) {
            // The slot listener is typed Void, so success carries null instead of the ad.
            onLoadAdListener.loadSuccess(null);
        }
    }

    @Override
    public void loadFailed() {
        if (onLoadAdListener != null) {
            onLoadAdListener.loadFailed();
        }
    }
}
