/*
 * Gson target for one page of an album's tracks. Its setters also let a caller build or adjust a
 * page itself.
 */
package com.lu.ashionweather.xima.net.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the tracks of an album.
 */
public class ListTrack {
    @SerializedName("album_id")
    private int albumId;
    private List<Track> tracks;
    @SerializedName("total_page")
    private int totalPage;
    @SerializedName("total_count")
    private int totalCount;
    @SerializedName("current_page")
    private int currentPage;

    public int getAlbumId() {
        return albumId;
    }

    /**
     * The setters overwrite without checks; nothing here keeps currentPage within totalPage or
     * totalCount equal to the size of tracks.
     */
    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    /**
     * Stores the list reference itself, so the caller and this page share one list.
     */
    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
