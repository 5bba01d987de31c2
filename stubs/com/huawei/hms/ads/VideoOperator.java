package com.huawei.hms.ads;

/** Stand-in for the Huawei Ads SDK's video info; the plain ads have no video. */
public class VideoOperator {
    public boolean hasVideo() {
        return false;
    }

    public float getAspectRatio() {
        return 0;
    }
}
