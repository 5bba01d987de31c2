/*
 * Gson fills the fields by their own names; albums stays null when the answer lacks it, and both
 * totals default to 0.
 */
package com.lu.ashionweather.xima.net.bean;

import java.util.List;

/**
 * One page of the albums of an announcer.
 */
public class AnnouncerAlbums {
    private List<Album> albums;
    private int total_page;
    private int total_count;

    public List<Album> getAlbums() {
        return albums;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getTotal_count() {
        return total_count;
    }
}
