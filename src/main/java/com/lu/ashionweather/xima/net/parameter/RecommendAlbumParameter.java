/*
 * A query of only the device id and a timestamp, set once by the constructor; its keys match
 * FocusBannerParameter's field for field.
 */
package com.lu.ashionweather.xima.net.parameter;

import com.google.gson.annotations.SerializedName;

/**
 * Albums guessed for this device. Sent as query parameters by XiMaNetwork.
 */
public class RecommendAlbumParameter {
    @SerializedName("device_id")
    private String deviceId;
    private long timestamp;

    public RecommendAlbumParameter(String deviceId, long timestamp) {
        this.deviceId = deviceId;
        this.timestamp = timestamp;
    }
}
