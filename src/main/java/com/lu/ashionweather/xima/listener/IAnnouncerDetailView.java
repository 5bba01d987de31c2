/*
 * Callbacks for loading an announcer's albums and tracks; each result has its own method and its
 * own failure call.
 */
package com.lu.ashionweather.xima.listener;

import com.lu.ashionweather.xima.net.bean.AnnouncerAlbums;
import com.lu.ashionweather.xima.net.bean.AnnouncerTracks;

public interface IAnnouncerDetailView {
    void getAnnouncerAlbums(AnnouncerAlbums announcerAlbums);

    void getAnnouncerAlbumsFailed();

    void getAnnouncerTracks(AnnouncerTracks announcerTracks);

    void getAnnouncerTracksFailed();
}
