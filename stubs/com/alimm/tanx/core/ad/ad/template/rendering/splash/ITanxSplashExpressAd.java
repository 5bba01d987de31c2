package com.alimm.tanx.core.ad.ad.template.rendering.splash;

import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.request.TanxError;

/** Stand-in for the Tanx SDK's splash ad. */
public interface ITanxSplashExpressAd extends ITanxAd {
    interface OnSplashAdListener {
        void onAdRender(ITanxSplashExpressAd ad);

        void onAdClicked();

        void onAdShake();

        void onAdShow();

        void onAdClosed();

        void onAdFinish();

        void onShowError(TanxError error);

        void onExposureCommitSuccess(ITanxAd ad);

        void onClickCommitSuccess(ITanxAd ad);
    }

    View getAdView();

    void setOnSplashAdListener(OnSplashAdListener listener);
}
