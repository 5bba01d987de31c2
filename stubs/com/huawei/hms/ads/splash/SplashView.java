package com.huawei.hms.ads.splash;

import android.content.Context;
import android.widget.FrameLayout;

import adstandin.PlainAd;

/** Stand-in for the Huawei splash view: shows the plain creative; a click on it is reported. */
public class SplashView extends FrameLayout {
    SplashAdDisplayListener displayListener;

    public SplashView(Context context) {
        super(context);
        PlainAd.showIn(this, PlainAd.TITLE).setOnClickListener(v -> {
            if (displayListener != null) {
                displayListener.onAdClick();
            }
        });
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        this.displayListener = listener;
    }
}
