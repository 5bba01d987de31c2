/*
 * Wraps exposure records with the device id and a timestamp; Gson writes it as device_id,
 * timestamp and exposure_records.
 */
package com.lu.ashionweather.xima.net.parameter;

import com.google.gson.annotations.SerializedName;
import com.lu.ashionweather.xima.net.bean.ExposureRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shown albums reported to the server, posted as a JSON body by XiMaNetwork.
 */
public class AlbumExposureParameter {
    @SerializedName("device_id")
    private String deviceId;
    private long timestamp;
    @SerializedName("exposure_records")
    private List<ExposureRecord> exposureRecords;

    public AlbumExposureParameter(String deviceId, long timestamp, List<ExposureRecord> exposureRecords) {
        this.deviceId = deviceId;
        this.timestamp = timestamp;
        // Copies the list, so later changes to the caller's list do not reach this request. A null
        // list throws NullPointerException here.
        this.exposureRecords = new ArrayList<>(exposureRecords);
    }

    public AlbumExposureParameter(String deviceId, long timestamp, ExposureRecord record) {
        // The other constructor copies this one-item list, so the stored list is always a mutable
        // ArrayList.
        this(deviceId, timestamp, Collections.singletonList(record));
    }
}
