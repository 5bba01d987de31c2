package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import adstandin.PlainAd;

/**
 * Stand-in for a Pangle splash ad: its view is the plain creative; once a listener is set the ad
 * reports its show, and after five seconds it closes by itself (close type 2, time over).
 */
public class CSJSplashAd extends PlainTTAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final Context context;
    private View splashView;

    public CSJSplashAd(Context context, String codeId) {
        super(codeId);
        this.context = context;
    }

    public View getSplashView() {
        if (splashView == null) {
            splashView = PlainAd.creative(context, PlainAd.TITLE);
        }
        return splashView;
    }

    /**
     * Does nothing in this stub, because the plain creative has no skip button to hide.
     */
    public void hideSkipButton() {
    }

    public void setSplashAdListener(final SplashAdListener listener) {
        if (listener == null) {
            return;
        }
        getSplashView().setOnClickListener(v -> listener.onSplashAdClick(this));
        PlainAd.post(() -> listener.onSplashAdShow(this));
        PlainAd.postDelayed(() -> listener.onSplashAdClose(this, 2), 5000);
    }
}
