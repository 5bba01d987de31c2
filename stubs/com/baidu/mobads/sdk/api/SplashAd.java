package com.baidu.mobads.sdk.api;

import android.view.ViewGroup;

import adstandin.PlainAd;

/**
 * Stand-in for the Baidu splash ad. The app holds no Baidu loading code, so nothing creates one
 * here; the members the bidding code calls are kept: a price level and showing the plain creative.
 */
public class SplashAd {
    public String getECPMLevel() {
        return "";
    }

    public void show(ViewGroup container) {
        PlainAd.showIn(container, PlainAd.TITLE);
    }

    public void biddingSuccess(String secondPrice) {
    }

    public void biddingFail(String reason) {
    }
}
