/*
 * Carries one ad id's settings through a bidding round. The constructor sets only type, id and
 * price; every other field keeps its default until the caller sets it.
 */
package com.lu.figerflyads.bidding;

/**
 * One configured ad id: prefix (adType), slot id and ecpm in cents. A negative configured ecpm
 * marks a bidding id, whose price is known only once its ad has loaded.
 */
public class AdIdEntity {
    public String adType;
    public String adId;
    public int ecpm;
    public boolean isBiddingId;
    //折扣 百分比
    public int discount = 100;
    //竞价失败是否上报
    public boolean errorIsReport;
    public boolean shakeFailFull;
    //开屏展示类型 1 点击提示 2 摇一摇
    public String showAdSplashType;
    public String shakeAngel;
    public int splashAdDisplayTimer;

    public AdIdEntity(String adType, String adId, int ecpm) {
        this.adType = adType;
        this.adId = adId;
        this.ecpm = ecpm;
        // An ecpm of -1 gives a bidding id, while 0 or 150 gives a fixed-price id.
        this.isBiddingId = ecpm < 0;
    }
}
