package com.huawei.hms.ads;

/** Stand-in for the Huawei Ads SDK's bidding parameters of a request (defaults only). */
public class BiddingParam {
}
