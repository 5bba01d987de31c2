/*
 * Gson writes these snake_case fields as the JSON keys of each record in AlbumExposureParameter.
 */
package com.lu.ashionweather.xima.net.bean;

/**
 * One album shown to the user, with how long (in seconds) it stayed, reported to the server.
 */
public class ExposureRecord {
    private long album_id;
    private long track_id;
    private long exposure_at;
    private double duration;
    private int position;
    private int type;

    /**
     * Leaves track_id at 0, and that 0 is still serialized because Gson never drops primitives.
     */
    public ExposureRecord(long album_id, long exposure_at, double duration, int position, int type) {
        this.album_id = album_id;
        this.exposure_at = exposure_at;
        this.duration = duration;
        this.position = position;
        this.type = type;
    }

    /**
     * Delegates first and then sets track_id, so both constructors share one assignment path.
     */
    public ExposureRecord(long album_id, long track_id, long exposure_at, double duration, int position, int type) {
        this(album_id, exposure_at, duration, position, type);
        this.track_id = track_id;
    }

    public long getAlbum_id() {
        return album_id;
    }

    public long getExposure_at() {
        return exposure_at;
    }
}
