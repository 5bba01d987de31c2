package com.huawei.hms.ads;

/** Stand-in for the Huawei Ads SDK's bid of one ad: its price and its win and loss notice addresses. */
public class BiddingInfo {
    private final float price;

    public BiddingInfo(float price) {
        this.price = price;
    }

    public Float getPrice() {
        return price;
    }

    /**
     * Always empty here, unlike the SDK.
     */
    public String getNurl() {
        return "";
    }

    public String getLurl() {
        return "";
    }
}
