package com.amap.api.location;

/**
 * Stand-in for AMap's location options (see AMapLocationClient): one-shot or repeated, and
 * whether a precise (GPS) fix is wanted.
 */
public class AMapLocationClientOption {
    private boolean onceLocation = true;
    private boolean highAccuracy;

    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public AMapLocationClientOption setHighAccuracy(boolean highAccuracy) {
        this.highAccuracy = highAccuracy;
        return this;
    }

    public boolean isHighAccuracy() {
        return highAccuracy;
    }
}
