/*
 * Holds one play-history entry for a recycler list: the track, its album, timing values and a
 * SimpleAlbum reference, with a fixed view type of 3. The two constructors differ only in whether
 * noLongerSold is passed, and the nine-argument one leaves it false.
 */
package com.lu.ashionweather.audio.amListen.bean;

import com.lu.ashionweather.xima.net.bean.SimpleAlbum;
import com.lu.view.practicalRecyclerview.ItemType;

public class HistoryBean implements ItemType {
    public String imageUrl;
    public String trackTitle;
    public String albumTitle;

    public int duration;
    public long spendTime;
    public int albumId;
    public int trackId;
    public boolean asc;
    /**
     * Neither constructor sets checked or showCheckLayout, so they start false and must be changed
     * on the object after it is built.
     */
    public boolean checked;
    public boolean showCheckLayout;
    public boolean noLongerSold;

    public SimpleAlbum simpleAlbum;

    /**
     * Sets this row apart from CollectBean, which uses 4.
     */
    public final static  int HISTORY_ITEM_TYPE = 3;

    public HistoryBean(String imageUrl, String trackTitle, String albumTitle, int duration, long spendTime, int albumId, int trackId,
                       boolean asc, SimpleAlbum simpleAlbum) {
        this.imageUrl = imageUrl;
        this.trackTitle = trackTitle;
        this.albumTitle = albumTitle;
        this.duration = duration;
        this.spendTime = spendTime;
        this.albumId = albumId;
        this.trackId = trackId;
        this.asc = asc;
        this.simpleAlbum = simpleAlbum;
    }

    public HistoryBean(String imageUrl, String trackTitle, String albumTitle, int duration, long spendTime, int albumId, int
            trackId, boolean asc, boolean noLongerSold, SimpleAlbum simpleAlbum) {
        this.imageUrl = imageUrl;
        this.trackTitle = trackTitle;
        this.albumTitle = albumTitle;
        this.duration = duration;
        this.spendTime = spendTime;
        this.albumId = albumId;
        this.trackId = trackId;
        this.asc = asc;
        this.noLongerSold = noLongerSold;
        this.simpleAlbum = simpleAlbum;
    }

    @Override
    public String toString() {
        // The string leaves out checked, showCheckLayout, noLongerSold and simpleAlbum, so two
        // entries can print the same and still differ in those fields.
        return "HistoryBean{" +
                "imageUrl='" + imageUrl + '\'' +
                ", trackTitle='" + trackTitle + '\'' +
                ", albumTitle='" + albumTitle + '\'' +
                ", duration=" + duration +
                ", spendTime=" + spendTime +
                ", albumId=" + albumId +
                ", trackId=" + trackId +
                ", asc=" + asc +
                '}';
    }

    @Override
    public int itemType() {
        return HISTORY_ITEM_TYPE;
    }
}
