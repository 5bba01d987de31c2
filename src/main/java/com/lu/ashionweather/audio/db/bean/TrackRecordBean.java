/*
 * Stores a track's play record: its album and track ids, milliseconds already played and total
 * length. Records are equal when albumId and trackId match. The history fragment compares
 * spendTime with duration to choose where playback resumes.
 */
package com.lu.ashionweather.audio.db.bean;

/**
 * 音频的播放记录
 */
public class TrackRecordBean extends BaseBean<TrackRecordBean> {

    public int albumId;
    public int trackId;
    /**
     * Can reach or pass duration once a track has finished; the history fragment then restarts the
     * track at 0.
     */
    public long spendTime; // 已消费时间 单位是ms
    public long duration; // 总共时间单位ms
    public String trackTitle ;

    public TrackRecordBean(String trackTitle, int albumId, int trackId, long spendTime, long duration) {
        this.trackTitle = trackTitle;
        this.albumId = albumId;
        this.trackId = trackId;
        this.spendTime = spendTime;
        this.duration = duration;
    }

    public TrackRecordBean() {
    }

    @Override
    public void inject(TrackRecordBean bean) {
        this.albumId = bean.albumId;
        this.trackId = bean.trackId;
        this.spendTime = bean.spendTime;
        this.duration = bean.duration;
        this.trackTitle = bean.trackTitle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TrackRecordBean that = (TrackRecordBean) o;

        // Album and track ids alone decide equality; progress and title are ignored.
        if (albumId != that.albumId) return false;
        return trackId == that.trackId;
    }

    @Override
    public int hashCode() {
        // Same 31-based combination of albumId and trackId as equals uses.
        int result = albumId;
        result = 31 * result + trackId;
        return result;
    }

    @Override
    public String toString() {
        return "TrackRecordBean{" +
                "albumId=" + albumId +
                ", trackId=" + trackId +
                ", spendTime=" + spendTime +
                ", duration=" + duration +
                ", trackTitle=" + trackTitle +
                '}';
    }
}
