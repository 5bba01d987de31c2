/*
 * Holds a live room's viewer count, host avatar and host nickname as plain fields with getters and
 * setters; nothing is checked or converted.
 */
package com.lu.figerflyads.toutiao.bean;
/**
 * The live room of a Pangle live ad.
 */
public class LiveRoom {
    /**
     * A long, so counts beyond the int range fit; it reads 0 until set.
     */
    private long watch_count;
    private String avatar_url;
    private String author_nickname;

    public long getWatch_count() {
        return watch_count;
    }

    public void setWatch_count(long watch_count) {
        this.watch_count = watch_count;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getAuthor_nickname() {
        return author_nickname;
    }

    public void setAuthor_nickname(String author_nickname) {
        this.author_nickname = author_nickname;
    }
}
