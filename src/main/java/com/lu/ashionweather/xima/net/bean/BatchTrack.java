/*
 * Gson target whose tracks list is null when the answer has no tracks key.
 */
package com.lu.ashionweather.xima.net.bean;

import java.util.List;

/**
 * Tracks fetched by their ids.
 */
public class BatchTrack {
    private List<Track> tracks;

    public List<Track> getTracks() {
        return tracks;
    }
}
