/*
 * Adds no behaviour of its own: its two methods are other names for setOnAlbumClick and
 * addAlbumList of the album adapter it extends.
 */
package com.lu.ashionweather.xima.adapter;

import com.lu.ashionweather.xima.listener.OnAlbumClick;
import com.lu.ashionweather.xima.net.bean.Album;

import java.util.List;

/**
 * The albums on an announcer's page.
 */
public class AnnouncerAlbumAdapter extends AlbumSearchGuessLikeAdapter {

    public void setOnAlbumClickListener(OnAlbumClick onAlbumClick) {
        setOnAlbumClick(onAlbumClick);
    }

    public void addAlbums(List<Album> albums) {
        addAlbumList(albums);
    }
}
