/*
 * Holds one collected album for a recycler list, with public mutable fields and a fixed view type
 * of 4. The nine-argument constructor leaves noLongerSold false, and the ten-argument one sets it.
 */
package com.lu.ashionweather.audio.amListen.bean;

import com.lu.view.practicalRecyclerview.ItemType;

public class CollectBean implements ItemType {

    public String imageUrl;
    public String title;
    public long playCount;
    public String playScore;
    public boolean isCollect;
    public int albumId;
    public int announcerId;
    public String recommend_reason;
    public int isFinished;
    public boolean noLongerSold;
    /**
     * Sets this row apart from HistoryBean, which uses 3.
     */
    public static final int COLLECT_ITEM_TYPE = 4;

    public CollectBean(String imageUrl, String title, long playCount, String playScore, boolean isCollect, int albumId,
                       int announcerId, String recommend_reason, int isFinished) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.playCount = playCount;
        this.playScore = playScore;
        this.isCollect = isCollect;
        this.albumId = albumId;
        this.announcerId = announcerId;
        this.recommend_reason = recommend_reason;
        this.isFinished = isFinished;
    }

    /**
     * Same as the constructor above, plus the noLongerSold flag.
     */
    public CollectBean(String imageUrl, String title, long playCount, String playScore, boolean isCollect, int albumId, int
            announcerId, String recommend_reason, int isFinished, boolean noLongerSold) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.playCount = playCount;
        this.playScore = playScore;
        this.isCollect = isCollect;
        this.albumId = albumId;
        this.announcerId = announcerId;
        this.recommend_reason = recommend_reason;
        this.isFinished = isFinished;
        this.noLongerSold = noLongerSold;
    }

    @Override
    public int itemType() {
        return COLLECT_ITEM_TYPE;
    }
}
