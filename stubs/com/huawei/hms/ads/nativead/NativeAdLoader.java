package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

import adstandin.PlainAd;

/** Stand-in for the Huawei Ads SDK's native loader: delivers one plain ad for a filled slot. */
public class NativeAdLoader {
    private final Builder builder;

    private NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * adParam is ignored here, and only adId, through PlainAd.fills, decides between a delivered
     * ad and NO_AD.
     */
    public void loadAd(AdParam adParam) {
        PlainAd.post(() -> {
            if (PlainAd.fills(builder.adId)) {
                if (builder.loadedListener != null) {
                    builder.loadedListener.onNativeAdLoaded(new NativeAd(builder.adId));
                }
            } else {
                builder.adListener.onAdFailed(AdParam.NO_AD);
            }
        });
    }

    public static class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener();

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
