/*
 * Has no getters: Gson reads these fields directly and writes their snake_case names as the JSON
 * keys unchanged.
 */
package com.lu.ashionweather.xima.net.bean;

/**
 * One played track, reported to the server's browse record.
 */
public class AlbumPlayRecord {
    private long album_id;
    private long track_id;
    private long played_at;

    public AlbumPlayRecord(long album_id, long track_id, long played_at) {
        this.album_id = album_id;
        this.track_id = track_id;
        this.played_at = played_at;
    }
}
