/*
 * Gson fills these snake_case fields by name. The url, size and duration match the three Track
 * fields that have setters.
 */
package com.lu.ashionweather.xima.net.bean;

/**
 * Play address of one track, as the track play list call answers it.
 */
public class TrackPlay {
    private int track_id;
    private String play_url_64;
    private long play_size_64;
    private int duration;

    public int getTrack_id() {
        return track_id;
    }

    public String getPlay_url_64() {
        return play_url_64;
    }

    public long getPlay_size_64() {
        return play_size_64;
    }

    public int getDuration() {
        return duration;
    }
}
