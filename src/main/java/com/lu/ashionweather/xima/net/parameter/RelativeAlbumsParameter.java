/*
 * A query of the device id, a timestamp and one album id, all fixed at construction; album_id is
 * the only key beyond the bare pair.
 */
package com.lu.ashionweather.xima.net.parameter;

import com.google.gson.annotations.SerializedName;

/**
 * Albums related to an album. Sent as query parameters by XiMaNetwork.
 */
public class RelativeAlbumsParameter {
    @SerializedName("device_id")
    private String deviceId;
    private long timestamp;
    @SerializedName("album_id")
    private int albumId;

    public RelativeAlbumsParameter(String deviceId, long timestamp, int albumId) {
        this.deviceId = deviceId;
        this.timestamp = timestamp;
        this.albumId = albumId;
    }
}
