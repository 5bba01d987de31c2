/*
 * Gson reads the server keys straight into these snake_case fields. The object also serves as list
 * item type 5 and can be Java-serialized.
 */
package com.lu.ashionweather.xima.net.bean;

import com.lu.view.practicalRecyclerview.ItemType;

import java.io.Serializable;

/**
 * An announcer with the fields the announcer page shows. follow is kept locally, not by the server.
 */
public class AnnouncerWholeBean implements ItemType, Serializable {
    public static final int ITEM_ANNOUNCER_TYPE = 5;

    private int id;
    private String nickname;
    private String avatar_url;
    private int follower_count;
    private String vdesc;
    private String vsignature;
    /**
     * Neither transient nor renamed, so a follow key in an answer would set it. setFollow changes
     * it in place, so every holder of this instance sees the change.
     */
    private boolean follow;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public String getVdesc() {
        return vdesc;
    }

    public String getVsignature() {
        return vsignature;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public int itemType() {
        return ITEM_ANNOUNCER_TYPE;
    }
}
