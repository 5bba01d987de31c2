/*
 * Gson fills each field from its @SerializedName key. Unlike the album and track beans, Banner is
 * not Serializable and is not a list item.
 */
package com.lu.ashionweather.xima.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A focus banner of the audio home. A banner made for an ad slot carries no content and is marked
 * insertAd.
 */
public class Banner {
    private int id;
    @SerializedName("banner_title")
    private String bannerTitle;
    @SerializedName("banner_cover_url")
    private String bannerCoverUrl;
    /**
     * 2 = album, 3 = track, 4 = link.
     */
    @SerializedName("banner_content_type")
    private int bannerContentType;
    @SerializedName("banner_content_id")
    private int bannerContentId;
    @SerializedName("banner_content_title")
    private String bannerContentTitle;
    @SerializedName("banner_redirect_url")
    private String bannerRedirectUrl;
    /**
     * transient keeps Gson from reading or writing it, so it is always false after parsing and
     * only setInsertAd turns it on.
     */
    private transient boolean insertAd;

    public int getId() {
        return id;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getBannerCoverUrl() {
        return bannerCoverUrl;
    }

    public int getBannerContentType() {
        return bannerContentType;
    }

    public int getBannerContentId() {
        return bannerContentId;
    }

    public String getBannerContentTitle() {
        return bannerContentTitle;
    }

    public String getBannerRedirectUrl() {
        return bannerRedirectUrl;
    }

    public boolean isInsertAd() {
        return insertAd;
    }

    public void setInsertAd(boolean insertAd) {
        this.insertAd = insertAd;
    }
}
