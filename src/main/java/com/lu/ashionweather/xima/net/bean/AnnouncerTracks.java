/*
 * Gson fills the fields from keys matching their names; tracks is null if absent, and total_page
 * tells callers where paging ends.
 */
package com.lu.ashionweather.xima.net.bean;

import java.util.List;

/**
 * One page of the tracks of an announcer.
 */
public class AnnouncerTracks {
    private List<Track> tracks;
    private int total_page;
    private int total_count;

    public List<Track> getTracks() {
        return tracks;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getTotal_count() {
        return total_count;
    }
}
