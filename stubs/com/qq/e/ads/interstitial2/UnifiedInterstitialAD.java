package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import adstandin.PlainAd;

/**
 * Stand-in for the GDT SDK's interstitial and full-screen ad: loading delivers a plain image ad;
 * show draws it full screen until the user closes it.
 */
public class UnifiedInterstitialAD extends LiteAbstractAD {
    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        super(posId);
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAD() {
        PlainAd.post(() -> {
            if (PlainAd.fills(posId)) {
                isLoaded = true;
                listener.onADReceive();
                listener.onVideoCached();
                listener.onRenderSuccess();
            } else {
                listener.onNoAD(AdError.noAd());
            }
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public boolean isValid() {
        return isLoaded;
    }

    /**
     * Fixed here; the SDK gives the loaded ad's pattern.
     */
    public int getAdPatternType() {
        return AdPatternType.NATIVE_2IMAGE_2TEXT;
    }

    /**
     * Ignored, while the SDK sends video events here.
     */
    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void show() {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(Activity activity) {
        dialog = PlainAd.showFullScreen(activity, PlainAd.TITLE, listener::onADClicked, listener::onADClosed);
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Only drops the dialog; the SDK frees the ad.
     */
    public void destroy() {
        dialog = null;
    }
}
