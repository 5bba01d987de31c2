/*
 * Wraps an AudioInfo as a URL-typed announcer item that reports its progress and duration, and
 * treats two tracks as the same when their URIs match, whatever their progress.
 */
package com.lu.ashionweather.audio.service.announcer.track;

import android.net.Uri;

import com.lu.ashionweather.audio.service.announcer.base.AnnouncerItem;
import com.lu.media.AudioInfo;

public class TrackInfo extends AudioInfo implements AnnouncerItem {

    public TrackInfo(String uriString) {
        super(Uri.parse(uriString));
    }

    public TrackInfo(AudioInfo audioInfo) {
        // Starts from the source's own progress.
        this(audioInfo, audioInfo.progress);
    }

    public TrackInfo(AudioInfo audioInfo, int currentTime) {
        super(audioInfo, currentTime);
    }

    @Override
    public int getCurrentPosition() {
        return progress;
    }

    @Override
    public int getCurrentDuration() {
        return duration;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        AudioInfo that = (AudioInfo) obj;
        // The identity check covers the case where both URIs are null; otherwise the other URI's
        // equals decides. hashCode uses the same URI, so equal tracks hash alike.
        return (uri == that.uri || (that.uri != null && that.uri.equals(uri)));
    }

    @Override
    public int hashCode() {
        return uri != null ? uri.hashCode() : 0;
    }

    @Override
    public String getType() {
        return "ANNOUNCER_TYPE_URL";
    }
}
