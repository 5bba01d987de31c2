/*
 * Bridges a source loader's callback to NewBaseBiddingAd.doResult and tags each result with the id
 * set through setAdId. The name field only labels the log lines.
 */
package com.lu.figerflyads.bidding.listener;

import com.lu.figerflyads.bidding.base.NewBaseBiddingAd;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.utils.LogUtil;

/**
 * Hands the result of one id's load back to its bidding round: the loaded ad, or null for a
 * failure. The loader tells it which id it loads (setAdId).
 */
public class OnBiddingLoadAdListenerImpl<T> implements OnLoadAdListener<T> {
    private final NewBaseBiddingAd<?> biddingAd;
    private final String name;
    /**
     * Stays null until setAdId runs, so a result that arrives before it is passed on with a null
     * id.
     */
    private String adId;

    public OnBiddingLoadAdListenerImpl(NewBaseBiddingAd<?> biddingAd, String name) {
        this.biddingAd = biddingAd;
        this.name = name;
    }

    /** Gives the listener the id its load is for, when it is a bidding listener. */
    public static void setAdId(OnLoadAdListener<?> listener, String adId) {
        // Any other listener type is left untouched, so a loader can call this on whatever
        // listener it was given.
        if (listener instanceof OnBiddingLoadAdListenerImpl) {
            ((OnBiddingLoadAdListenerImpl<?>) listener).adId = adId;
        }
    }

    @Override
    public void loadSuccess(T ad) {
        LogUtil.i("bidding模式 " + name + " 加载成功 " + adId);
        biddingAd.doResult(ad, adId);
    }

    @Override
    public void loadFailed() {
        LogUtil.i("bidding模式 " + name + " 加载失败 " + adId);
        biddingAd.doResult(null, adId);
    }
}
