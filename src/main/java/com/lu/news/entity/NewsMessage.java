/*
 * Plain record whose fields match NewsDBHelper's columns one for one, except group.
 * NewsContentResolve copies them to and from ContentValues and cursors. id stays 0 until the row
 * is read back, and update and delete treat 0 as unsaved.
 */
package com.lu.news.entity;

import java.io.Serializable;

/**
 * One saved or read article, as stored by the news ContentProvider (history and collection).
 * newsSourceType: 1 web news, 2 UC article, 3 short video.
 */
public class NewsMessage implements Serializable {
    public long id;
    public String title;
    public String url;
    public String articleId;
    public long channelId;
    public int newsSourceType;
    public boolean isShare;
    public String resource;
    public String resourceAvatar;
    public int cmtNum;
    public int playCnt;
    public long timestamp;
    public String reserveField;
    /** Day group of a history row (0 today, 1 earlier), set by the adapter, not stored. */
    public int group;
}
