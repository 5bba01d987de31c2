package com.qq.e.ads;

import adstandin.PlainAd;

/** Stand-in for the GDT SDK's base of the splash, interstitial and reward ads: price and bid results. */
public class LiteAbstractAD {
    protected final String posId;
    protected boolean isLoaded;

    protected LiteAbstractAD(String posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return PlainAd.price(posId);
    }

    /**
     * Empty, while the real SDK reports the bid result.
     */
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winAdnId) {
    }
}
