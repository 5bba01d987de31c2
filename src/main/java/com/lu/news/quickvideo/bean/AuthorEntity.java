package com.lu.news.quickvideo.bean;

import java.io.Serializable;

/** The author of a short video. */
public class AuthorEntity implements Serializable {
    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
