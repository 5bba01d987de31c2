/*
 * Holds the coupon of a live-shopping ad as plain fields with getters and setters; nothing here
 * validates or converts them.
 */
package com.lu.figerflyads.toutiao.bean;
/**
 * The coupon of a Pangle live-shopping ad.
 */
public class Coupon {
    private boolean has_coupon;
    private int type;
    /**
     * Amount and threshold are kept as text, so any numeric use must parse them and handle a null
     * or malformed value.
     */
    private String amount;
    private String threshold;

    public boolean isHas_coupon() {
        return has_coupon;
    }

    public void setHas_coupon(boolean has_coupon) {
        this.has_coupon = has_coupon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }
}
