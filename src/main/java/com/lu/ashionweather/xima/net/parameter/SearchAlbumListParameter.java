/*
 * Holds the search paging query. It has the same shape as AlbumListParameter's, with the search
 * text in place of the category id and tag, and every value is fixed by the constructor.
 */
package com.lu.ashionweather.xima.net.parameter;

import com.google.gson.annotations.SerializedName;

/**
 * One page of the albums that match a search text. Sent as query parameters by XiMaNetwork.
 */
public class SearchAlbumListParameter {
    @SerializedName("device_id")
    private String deviceId;
    private long timestamp;
    /**
     * The search text is stored unchanged under the key q; the class does no trimming or encoding.
     */
    @SerializedName("q")
    private String q;
    @SerializedName("calc_dimension")
    private int calcDimension;
    @SerializedName("page")
    private int page;
    @SerializedName("count")
    private int count;
    @SerializedName("contains_paid")
    private boolean containsPaid;

    public SearchAlbumListParameter(String deviceId, long timestamp, String q, int calcDimension, int page, int count, boolean containsPaid) {
        this.deviceId = deviceId;
        this.timestamp = timestamp;
        this.q = q;
        this.calcDimension = calcDimension;
        this.page = page;
        this.count = count;
        this.containsPaid = containsPaid;
    }
}
