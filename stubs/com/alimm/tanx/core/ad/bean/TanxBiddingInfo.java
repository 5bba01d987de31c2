package com.alimm.tanx.core.ad.bean;

/** Stand-in for the Tanx SDK's bidding info: the price and the bid result the app sets. */
public class TanxBiddingInfo {
    private final long adPrice;
    private boolean bidResult;

    public TanxBiddingInfo(long adPrice) {
        this.adPrice = adPrice;
    }

    public long getAdPrice() {
        return adPrice;
    }

    public void setBidResult(boolean bidResult) {
        this.bidResult = bidResult;
    }

    public boolean isBidResult() {
        return bidResult;
    }
}
