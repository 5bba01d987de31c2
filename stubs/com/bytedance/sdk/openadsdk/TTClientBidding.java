package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's client-bidding calls: the price and result of a bid are only taken note of. */
public interface TTClientBidding {
    void setPrice(Double price);

    void win(Double price);

    void loss(Double price, String reason, String winBidder);
}
