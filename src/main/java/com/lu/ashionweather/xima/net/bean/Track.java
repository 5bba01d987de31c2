/*
 * Gson target for the tracks in album pages, batch answers, announcer pages and last-play pages,
 * mapped through @SerializedName keys. It is list item type 1 and is Java-serializable together
 * with its nested SubordinatedAlbum. The play fields stay empty unless the answer carries them.
 * Setters exist for the duration, url and size so those values can be written after parsing; they
 * match the fields TrackPlay carries.
 */
package com.lu.ashionweather.xima.net.bean;

import com.google.gson.annotations.SerializedName;
import com.lu.view.practicalRecyclerview.ItemType;

import java.io.Serializable;

/**
 * A track of the audio open API. The play url and size are filled in by the track play list call.
 */
public class Track implements ItemType, Serializable {
    public static final int ITEM_TRACK_TYPE = 1;

    private int id;
    @SerializedName("track_title")
    private String trackTitle;
    @SerializedName("cover_url_middle")
    private String coverUrlMiddle;
    @SerializedName("play_count")
    private long playCount;
    private int duration;
    @SerializedName("order_num")
    private int orderNum;
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("updated_at")
    private long updatedAt;
    @SerializedName("is_paid")
    private boolean is_paid;
    /**
     * null until the answer or setPlayUrl64 supplies it; playSize64 likewise stays 0.
     */
    @SerializedName("play_url_64")
    private String playUrl64;
    @SerializedName("play_size_64")
    private long playSize64;
    /**
     * null when the answer has no subordinated_album key, so callers must check it before reading
     * the album's id or title.
     */
    @SerializedName("subordinated_album")
    private SubordinatedAlbum subordinatedAlbum;

    public int getId() {
        return id;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public long getPlayCount() {
        return playCount;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Overwrites the parsed duration, for example with the one a TrackPlay reports.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean is_paid() {
        return is_paid;
    }

    public String getPlayUrl64() {
        return playUrl64;
    }

    public void setPlayUrl64(String playUrl64) {
        this.playUrl64 = playUrl64;
    }

    public long getPlaySize64() {
        return playSize64;
    }

    public void setPlaySize64(long playSize64) {
        this.playSize64 = playSize64;
    }

    public SubordinatedAlbum getSubordinatedAlbum() {
        return subordinatedAlbum;
    }

    public int itemType() {
        return ITEM_TRACK_TYPE;
    }

    /**
     * Holds only the owning album's id, title and cover; it is Serializable so that a Track stays
     * serializable.
     */
    public static class SubordinatedAlbum implements Serializable {
        private int id;
        @SerializedName("album_title")
        private String albumTitle;
        @SerializedName("cover_url_middle")
        private String coverUrlMiddle;

        public int getId() {
            return id;
        }

        public String getAlbumTitle() {
            return albumTitle;
        }

        public String getCoverUrlMiddle() {
            return coverUrlMiddle;
        }
    }
}
