/*
 * Carries the device id, a timestamp and one ids string. The list constructor only joins the list
 * and then delegates, so both forms end up in the same field.
 */
package com.lu.ashionweather.xima.net.parameter;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Comma-separated ids of albums, tracks or announcers to fetch at once. Sent as query parameters by XiMaNetwork.
 */
public class BatchTrackParameter {
    @SerializedName("device_id")
    private String deviceId;
    private long timestamp;
    @SerializedName("ids")
    private String ids;

    public BatchTrackParameter(String deviceId, long timestamp, String ids) {
        this.deviceId = deviceId;
        this.timestamp = timestamp;
        this.ids = ids;
    }

    /**
     * Joins with commas and no spaces: ["3", "8"] becomes "3,8", and an empty list gives an empty
     * string.
     */
    public BatchTrackParameter(String deviceId, long timestamp, List<String> ids) {
        this(deviceId, timestamp, TextUtils.join(",", ids));
    }
}
