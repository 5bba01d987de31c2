/*
 * Gson fills it from matching keys. current_page says which page tracks holds, so paging can
 * continue from there up to total_page.
 */
package com.lu.ashionweather.xima.net.bean;

import java.util.List;

/**
 * The page of an album that holds the last played track.
 */
public class LastPlayTracks {
    private int current_page;
    private int total_page;
    private int total_count;
    private List<Track> tracks;

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getTotal_count() {
        return total_count;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
