/*
 * A minimal query of only the device id and a timestamp, both set once by the constructor and
 * never changed.
 */
package com.lu.ashionweather.xima.net.parameter;

import com.google.gson.annotations.SerializedName;

/**
 * The focus banners of the audio home. Sent as query parameters by XiMaNetwork.
 */
public class FocusBannerParameter {
    @SerializedName("device_id")
    private String deviceId;
    private long timestamp;

    public FocusBannerParameter(String deviceId, long timestamp) {
        this.deviceId = deviceId;
        this.timestamp = timestamp;
    }
}
