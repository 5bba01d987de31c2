package com.huawei.hms.ads;

/** Stand-in for the Huawei Ads SDK's request parameters; the stand-in reads none of them. */
public class AdParam {
    public static final int NO_AD = 204;

    public static class Builder {
        public Builder addBiddingParamMap(String slotId, BiddingParam param) {
            return this;
        }

        public Builder setRequestLocation(boolean requestLocation) {
            return this;
        }

        public Builder setTMax(int tMax) {
            return this;
        }

        public AdParam build() {
            return new AdParam();
        }
    }
}
