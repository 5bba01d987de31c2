/*
 * Holds one album row with its latest track, plus a progress and duration pair. The header flag
 * chooses between two view types in the same list.
 */
package com.lu.ashionweather.audio.amListen.bean;

import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.view.practicalRecyclerview.ItemType;

public class RecordBean implements ItemType {

    public long last_up_track_at;
    public String last_up_track_cover_path;
    public String last_up_track_title;
    public int id;
    public int last_up_track_id;
    public String albumTitle;
    public Album album;

    /**
     * Starts at -1 rather than 0, so "no progress set" stays apart from progress at zero.
     */
    public long progress = -1;
    public long duration;
    /**
     * This flag alone picks the view type below.
     */
    public boolean header;

    @Override
    public int itemType() {
        // 241: header item, 242: normal item
        return header ? 241 : 242;
    }

    @Override
    public String toString() {
        return "RecordBean{" +
                "last_up_track_at=" + last_up_track_at +
                ", last_up_track_cover_path='" + last_up_track_cover_path + '\'' +
                ", last_up_track_title='" + last_up_track_title + '\'' +
                ", id=" + id +
                ", last_up_track_id=" + last_up_track_id +
                ", albumTitle='" + albumTitle + '\'' +
                ", progress=" + progress +
                ", duration=" + duration +
                ", header=" + header +
                '}';
    }
}
