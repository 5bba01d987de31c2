package com.huawei.hms.ads;

/** Stand-in for the Huawei Ads SDK's video settings; the plain ads have no video. */
public class VideoConfiguration {
    public static class Builder {
        public Builder setStartMuted(boolean muted) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
