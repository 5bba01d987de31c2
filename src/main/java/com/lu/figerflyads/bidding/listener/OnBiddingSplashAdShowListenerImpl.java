/*
 * Adapts a splash winner's show callback: success is only logged, and failure becomes onAdSkip on
 * the splash listener.
 */
package com.lu.figerflyads.bidding.listener;

import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;
import com.lu.utils.LogUtil;

/**
 * Listens to the showing of a splash ad that won its bidding round: if it cannot be shown after
 * all, the splash moves on as if skipped.
 */
public class OnBiddingSplashAdShowListenerImpl<T> implements OnLoadAdListener<T> {
    private final SpLashAdInteractionListener spLashAdInteractionListener;
    private final String name;

    public OnBiddingSplashAdShowListenerImpl(SpLashAdInteractionListener spLashAdInteractionListener, String name) {
        this.spLashAdInteractionListener = spLashAdInteractionListener;
        this.name = name;
    }

    @Override
    public void loadSuccess(T ad) {
        // Nothing is forwarded on success; the splash listener hears only of failures.
        LogUtil.i("bidding模式 " + name + " 展示");
    }

    @Override
    public void loadFailed() {
        LogUtil.i("bidding模式 " + name + " 展示失败");
        // With a null splash listener a failure is only logged, and the splash flow gets no
        // signal.
        if (spLashAdInteractionListener != null) {
            spLashAdInteractionListener.onAdSkip();
        }
    }
}
