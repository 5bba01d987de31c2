package com.baidu.mobads.sdk.api;

import adstandin.PlainAd;

/** Stand-in for a Baidu native ad (nothing creates one here; see SplashAd): title, text, price level. */
public class NativeResponse {
    public String getTitle() {
        return PlainAd.TITLE;
    }

    public String getDesc() {
        return PlainAd.DESC;
    }

    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(String secondPrice) {
    }

    public void biddingFail(String reason) {
    }
}
