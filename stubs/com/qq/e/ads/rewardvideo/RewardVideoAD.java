package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

import adstandin.PlainAd;

/**
 * Stand-in for the GDT SDK's reward video: loadAD delivers a plain ad; showAD shows it full screen,
 * where the plain "video" completes and rewards at once, and reports the close when the user
 * closes it.
 */
public class RewardVideoAD extends LiteAbstractAD {
    private final Context context;
    private final RewardVideoADListener listener;
    private boolean hasShown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        super(posId);
        this.context = context;
        this.listener = listener;
    }

    public void loadAD() {
        PlainAd.post(() -> {
            if (PlainAd.fills(posId)) {
                isLoaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            } else {
                listener.onError(AdError.noAd());
            }
        });
    }

    public boolean hasShown() {
        return hasShown;
    }

    public boolean isValid() {
        return isLoaded;
    }

    public void showAD() {
        hasShown = true;
        PlainAd.showFullScreen(context, PlainAd.TITLE, listener::onADClick, listener::onADClose);
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        listener.onReward(new HashMap<>());
    }
}
