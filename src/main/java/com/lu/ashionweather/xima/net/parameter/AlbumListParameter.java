/*
 * Holds the paging query for one category's albums. The constructor sets every field once and
 * there are no getters or setters, so the values leave the object only through serialization, with
 * the @SerializedName keys as the wire names.
 */
package com.lu.ashionweather.xima.net.parameter;

import com.google.gson.annotations.SerializedName;

/**
 * One page of the albums of a category, optionally of one tag. Sent as query parameters by XiMaNetwork.
 */
public class AlbumListParameter {
    @SerializedName("device_id")
    private String deviceId;
    /**
     * Unannotated, so it is sent under its own field name, timestamp; the same holds in every
     * parameter class here.
     */
    private long timestamp;
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("tag_name")
    private String tagName;
    @SerializedName("calc_dimension")
    private int calcDimension;
    @SerializedName("page")
    private int page;
    @SerializedName("count")
    private int count;
    @SerializedName("contains_paid")
    private boolean containsPaid;

    public AlbumListParameter(String deviceId, long timestamp, int categoryId, String tagName, int calcDimension, int page, int count, boolean containsPaid) {
        this.deviceId = deviceId;
        this.timestamp = timestamp;
        this.categoryId = categoryId;
        this.tagName = tagName;
        this.calcDimension = calcDimension;
        this.page = page;
        this.count = count;
        this.containsPaid = containsPaid;
    }
}
