package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import adstandin.PlainAd;

/**
 * Stand-in for a Pangle reward video: shown full screen, where the plain "video" completes and
 * rewards at once; the close is reported when the user closes it.
 */
public class TTRewardVideoAd extends PlainTTAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;

    public TTRewardVideoAd(String codeId) {
        super(codeId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        // With no listener set, this stub shows nothing, while the Pangle SDK shows the ad with or
        // without one.
        if (l == null) {
            return;
        }
        PlainAd.showFullScreen(activity, PlainAd.TITLE, l::onAdVideoBarClick, l::onAdClose);
        l.onAdShow();
        l.onVideoComplete();
        l.onRewardVerify(true, 1, "", 0, "");
        l.onRewardArrived(true, 0, new Bundle());
    }
}
