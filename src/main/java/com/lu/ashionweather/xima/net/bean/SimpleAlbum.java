/*
 * Album.getSimpleAlbum builds it as a flat copy in which the nested announcer is reduced to its
 * id. It holds only primitives and Strings, so it serializes without carrying Album's nested
 * beans.
 */
package com.lu.ashionweather.xima.net.bean;

import java.io.Serializable;

/**
 * The few album fields that the album page and the player pass around between screens.
 */
public class SimpleAlbum implements Serializable {
    /**
     * The fields are public as well as behind getters, so any holder may change them.
     */
    public int id;
    /**
     * 0 when the source album had no announcer.
     */
    public int announcerId;
    public String coverUrlMiddle;
    public long playCount;
    public String quality_score;
    public String recommend_reason;
    public int isFinished;
    public String albumTitle;

    /**
     * The parameter order matches the call in Album.getSimpleAlbum. Three of the parameters are
     * Strings, so a swapped pair among them would still compile.
     */
    public SimpleAlbum(int id, int announcerId, String coverUrlMiddle, long playCount, String quality_score,
                       String recommend_reason, int isFinished, String albumTitle) {
        this.id = id;
        this.announcerId = announcerId;
        this.coverUrlMiddle = coverUrlMiddle;
        this.playCount = playCount;
        this.quality_score = quality_score;
        this.recommend_reason = recommend_reason;
        this.isFinished = isFinished;
        this.albumTitle = albumTitle;
    }

    public int getId() {
        return id;
    }

    public int getAnnouncerId() {
        return announcerId;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public long getPlayCount() {
        return playCount;
    }

    public String getQuality_score() {
        return quality_score;
    }

    public String getRecommend_reason() {
        return recommend_reason;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }
}
