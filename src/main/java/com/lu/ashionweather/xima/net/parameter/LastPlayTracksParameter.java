/*
 * Holds the query for the album page around one track: album id, track id, page size and order.
 * All are set once by the constructor and cannot be changed afterwards, and the wire keys come
 * from the annotations.
 */
package com.lu.ashionweather.xima.net.parameter;

import com.google.gson.annotations.SerializedName;

/**
 * The page of an album that holds a given track. Sent as query parameters by XiMaNetwork.
 */
public class LastPlayTracksParameter {
    @SerializedName("device_id")
    private String deviceId;
    private long timestamp;
    @SerializedName("album_id")
    private int albumId;
    @SerializedName("track_id")
    private int trackId;
    @SerializedName("count")
    private int count;
    @SerializedName("asc")
    private boolean asc;

    public LastPlayTracksParameter(String deviceId, long timestamp, int albumId, int trackId, int count, boolean asc) {
        this.deviceId = deviceId;
        this.timestamp = timestamp;
        this.albumId = albumId;
        this.trackId = trackId;
        this.count = count;
        this.asc = asc;
    }
}
