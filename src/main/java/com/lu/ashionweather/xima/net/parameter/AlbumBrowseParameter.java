/*
 * Fixed once built; query() in XiMaNetwork turns each field into a string under its JSON name.
 */
package com.lu.ashionweather.xima.net.parameter;

import com.google.gson.annotations.SerializedName;

/**
 * One page of the tracks of an album; sort is "asc", "desc" or "time_desc". Sent as query parameters by XiMaNetwork.
 */
public class AlbumBrowseParameter {
    @SerializedName("device_id")
    private String deviceId;
    private long timestamp;
    @SerializedName("album_id")
    private int albumId;
    /**
     * A null sort is dropped from the query. For example, album 7, page 2 and count 20 with a null
     * sort sends album_id=7, page=2 and count=20 with no sort key.
     */
    @SerializedName("sort")
    private String sort;
    @SerializedName("page")
    private int page;
    @SerializedName("count")
    private int count;

    public AlbumBrowseParameter(String deviceId, long timestamp, int albumId, String sort, int page, int count) {
        this.deviceId = deviceId;
        this.timestamp = timestamp;
        this.albumId = albumId;
        this.sort = sort;
        this.page = page;
        this.count = count;
    }
}
