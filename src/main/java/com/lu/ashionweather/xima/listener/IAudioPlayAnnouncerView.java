/*
 * Callbacks for two album lists, the announcer's and the recommended, each paired with its own
 * failure call.
 */
package com.lu.ashionweather.xima.listener;

import com.lu.ashionweather.xima.net.bean.Album;

import java.util.List;

public interface IAudioPlayAnnouncerView {
    void getAnnouncerAlbums(List<Album> data);

    void getAnnouncerAlbumsFailed();

    void getRecommendAlbums(List<Album> data);

    void getRecommendAlbumsFailed();
}
