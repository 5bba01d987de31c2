/*
 * Gson target for the album entries in list, batch, guess-like, relative and announcer answers.
 * @SerializedName maps the API's snake_case keys, while id and announcer are read under their own
 * names. It is also list item type 2 and, together with its nested Announcer and LastUptrackBean,
 * Java-serializable so a whole album can be passed on. getSimpleAlbum flattens it to the few
 * fields other screens need.
 */
package com.lu.ashionweather.xima.net.bean;

import com.google.gson.annotations.SerializedName;
import com.lu.view.practicalRecyclerview.ItemType;

import java.io.Serializable;

/**
 * An album of the audio open API (/xima/... of the app's server). Albums are equal when their ids are.
 */
public class Album implements ItemType, Serializable {
    public static final int ITEM_ALBUM_TYPE = 2;

    private int id;
    @SerializedName("album_title")
    private String albumTitle;
    @SerializedName("cover_url_middle")
    private String coverUrlMiddle;
    @SerializedName("play_count")
    private long playCount;
    @SerializedName("quality_score")
    private String quality_score;
    @SerializedName("recommend_reason")
    private String recommend_reason;
    @SerializedName("is_finished")
    private int isFinished;
    @SerializedName("is_paid")
    private boolean is_paid;
    private Announcer announcer;
    @SerializedName("last_uptrack")
    private LastUptrackBean lastUptrack;

    public int getId() {
        return id;
    }

    public String getAlbumTitle() {
        return albumTitle;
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

    public boolean is_paid() {
        return is_paid;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    public LastUptrackBean getLastUptrack() {
        return lastUptrack;
    }

    public SimpleAlbum getSimpleAlbum() {
        // Copies the announcer's id out of the nested object and uses 0 when the answer had no
        // announcer; for example, an album with id 9 and no announcer yields SimpleAlbum(9, 0,
        // ...).
        return new SimpleAlbum(id, announcer == null ? 0 : announcer.getId(), coverUrlMiddle, playCount,
                quality_score, recommend_reason, isFinished, albumTitle);
    }

    public int itemType() {
        return ITEM_ALBUM_TYPE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check keeps equality symmetric if a subclass appears. Two albums with id
        // 9 are equal however their other fields differ, so sets and list diffs treat refreshed
        // copies as the same album.
        if (!(o instanceof Album) || o.getClass() != getClass()) return false;
        return id == ((Album) o).id;
    }

    @Override
    public int hashCode() {
        // Uses only id so that it agrees with equals.
        return id;
    }

    public static class Announcer implements Serializable {
        private int id;
        private String nickname;
        @SerializedName("avatar_url")
        private String avatarUrl;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }

    public static class LastUptrackBean implements Serializable {
        @SerializedName("track_id")
        private int trackId;
        @SerializedName("track_title")
        private String trackTitle;
        @SerializedName("updated_at")
        private long updatedAt;
        private int duration;

        public int getTrackId() {
            return trackId;
        }

        public String getTrackTitle() {
            return trackTitle;
        }

        public long getUpdatedAt() {
            return updatedAt;
        }

        public int getDuration() {
            return duration;
        }
    }
}
