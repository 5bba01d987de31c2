/*
 * Wraps one or more AlbumPlayRecord entries with the device id and a timestamp. Gson writes it as
 * the POST body under device_id, timestamp and browse_records.
 */
package com.lu.ashionweather.xima.net.parameter;

import com.google.gson.annotations.SerializedName;
import com.lu.ashionweather.xima.net.bean.AlbumPlayRecord;

import java.util.Collections;
import java.util.List;

/**
 * Played tracks reported to the server, posted as a JSON body by XiMaNetwork.
 */
public class AlbumBrowseRecordParameter {
    @SerializedName("device_id")
    private String deviceId;
    private long timestamp;
    @SerializedName("browse_records")
    private List<AlbumPlayRecord> browseRecords;

    /**
     * Keeps the caller's list itself, which is read when the request body is built.
     */
    public AlbumBrowseRecordParameter(String deviceId, long timestamp, List<AlbumPlayRecord> browseRecords) {
        this.deviceId = deviceId;
        this.timestamp = timestamp;
        this.browseRecords = browseRecords;
    }

    public AlbumBrowseRecordParameter(String deviceId, long timestamp, AlbumPlayRecord record) {
        // singletonList yields an immutable one-item list.
        this(deviceId, timestamp, Collections.singletonList(record));
    }
}
