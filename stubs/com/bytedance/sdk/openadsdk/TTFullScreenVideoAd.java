package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstandin.PlainAd;

/**
 * Stand-in for a Pangle full-screen video: shown full screen, where the plain "video" completes at
 * once; the close is reported when the user closes it.
 */
public class TTFullScreenVideoAd extends PlainTTAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    public TTFullScreenVideoAd(String codeId) {
        super(codeId);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        final FullScreenVideoAdInteractionListener l = listener;
        // With no listener set, this stub shows nothing, while the Pangle SDK shows the ad with or
        // without one.
        if (l == null) {
            return;
        }
        PlainAd.showFullScreen(activity, PlainAd.TITLE, l::onAdVideoBarClick, l::onAdClose);
        l.onAdShow();
        l.onVideoComplete();
    }
}
