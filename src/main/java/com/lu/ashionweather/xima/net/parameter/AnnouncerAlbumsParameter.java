/*
 * Holds the paging query for one announcer, with an optional sort. The six-argument constructor
 * leaves sort null. The seven-argument one delegates to it first and then sets sort, so both share
 * one set of assignments for the common fields.
 */
package com.lu.ashionweather.xima.net.parameter;

import com.google.gson.annotations.SerializedName;

/**
 * One page of the albums or tracks of an announcer. Sent as query parameters by XiMaNetwork.
 */
public class AnnouncerAlbumsParameter {
    @SerializedName("device_id")
    private String deviceId;
    private long timestamp;
    @SerializedName("aid")
    private int aid;
    @SerializedName("page")
    private int page;
    @SerializedName("count")
    private int count;
    @SerializedName("contains_paid")
    private boolean containsPaid;
    /**
     * Unannotated, so it is keyed sort; it stays null unless the longer constructor supplies it.
     */
    private String sort;

    public AnnouncerAlbumsParameter(String deviceId, long timestamp, int aid, int page, int count, boolean containsPaid) {
        this.deviceId = deviceId;
        this.timestamp = timestamp;
        this.aid = aid;
        this.page = page;
        this.count = count;
        this.containsPaid = containsPaid;
    }

    public AnnouncerAlbumsParameter(String deviceId, long timestamp, int aid, int page, int count, boolean containsPaid,
                                    String sort) {
        this(deviceId, timestamp, aid, page, count, containsPaid);
        this.sort = sort;
    }
}
