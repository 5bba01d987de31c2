package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.AdError;

import adstandin.PlainAd;

/**
 * Stand-in for the GDT SDK's splash ad: fetchAdOnly delivers a plain ad, showAd draws it, counts
 * down five seconds and dismisses it; a click on it is reported.
 */
public class SplashAD extends LiteAbstractAD {
    private static final long SHOW_TIME = 5000;
    private final SplashADListener listener;
    private long left;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this(context, posId, listener, 0);
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        super(posId);
        this.listener = listener;
    }

    public void fetchAdOnly() {
        PlainAd.post(() -> {
            if (listener == null) {
                return;
            }
            if (PlainAd.fills(posId)) {
                isLoaded = true;
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            } else {
                listener.onNoAD(AdError.noAd());
            }
        });
    }

    public void preLoad() {
    }

    public boolean isValid() {
        return isLoaded;
    }

    public void showAd(ViewGroup container) {
        PlainAd.showIn(container, PlainAd.TITLE).setOnClickListener(v -> {
            if (listener != null) {
                listener.onADClicked();
            }
        });
        if (listener == null) {
            return;
        }
        listener.onADPresent();
        listener.onADExposure();
        left = SHOW_TIME;
        PlainAd.postDelayed(new Runnable() {
            @Override
            public void run() {
                left -= 1000;
                listener.onADTick(Math.max(left, 0));
                if (left > 0) {
                    PlainAd.postDelayed(this, 1000);
                } else {
                    listener.onADDismissed();
                }
            }
        }, 1000);
    }
}
