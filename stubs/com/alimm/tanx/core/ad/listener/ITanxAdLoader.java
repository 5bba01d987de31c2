package com.alimm.tanx.core.ad.listener;

import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.List;

/** Stand-in for the Tanx SDK's splash loader. */
public interface ITanxAdLoader {
    interface OnAdLoadListener<T> {
        void onLoaded(List<T> ads);

        void onTimeOut();

        void onError(TanxError error);
    }

    void loadSplashAd(TanxAdSlot slot, OnAdLoadListener<ITanxSplashExpressAd> listener, long timeOut);
}
