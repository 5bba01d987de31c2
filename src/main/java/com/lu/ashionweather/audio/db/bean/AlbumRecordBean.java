/*
 * Stores an album's play record: the last track played, a modification time, the album's sort
 * order and its title. Two records are equal when albumId and lastTrackId match; title, time and
 * order are ignored, so records differing only in those collapse to one in hash-based collections.
 */
package com.lu.ashionweather.audio.db.bean;

/**
 * 专辑的播放记录
 */
public class AlbumRecordBean extends BaseBean<AlbumRecordBean> {
    public int albumId;
    public int lastTrackId;
    public long lastModifies;
    public int asc; // 专辑排序规则
    public String albumTitle;

    public AlbumRecordBean(String albumTitle, int albumId, int lastTrackId, long lastModifies, int asc) {
        this.albumId = albumId;
        this.lastTrackId = lastTrackId;
        this.lastModifies = lastModifies;
        this.asc = asc;
        this.albumTitle = albumTitle;
    }

    public AlbumRecordBean() {
    }

    @Override
    public void inject(AlbumRecordBean bean) {
        this.albumId = bean.albumId;
        this.lastTrackId = bean.lastTrackId;
        this.lastModifies = bean.lastModifies;
        this.asc = bean.asc;
        this.albumTitle = bean.albumTitle;

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AlbumRecordBean that = (AlbumRecordBean) o;

        // Only the album and last-track ids decide equality.
        if (albumId != that.albumId) return false;
        return lastTrackId == that.lastTrackId;
    }

    @Override
    public int hashCode() {
        // Combines the same two ids as equals with the usual 31 multiplier, so equal records hash
        // alike.
        int result = albumId;
        result = 31 * result + lastTrackId;
        return result;
    }

    @Override
    public String toString() {
        return "AlbumRecordBean{" +
                "albumTitle='" + albumTitle + '\'' +
                ", albumId=" + albumId +
                ", lastTrackId=" + lastTrackId +
                ", lastModifies=" + lastModifies +
                ", asc=" + asc +
                '}';
    }
}
