/*
 * Holds one track's location with its length and playback position, all public so players update
 * them in place; equality and hashing use only the uri, so two copies of a track at different
 * positions compare equal.
 */
package com.lu.media;

import android.net.Uri;

public class AudioInfo {
    public Uri uri;
    public int duration;
    public int progress;

    public AudioInfo() {
    }

    public AudioInfo(Uri uri) {
        this.uri = uri;
    }

    /**
     * Copies the uri and duration but takes a new position, giving listeners a snapshot that later
     * changes to the source object don't reach.
     */
    public AudioInfo(AudioInfo info, int progress) {
        uri = info.uri;
        duration = info.duration;
        this.progress = progress;
    }

    public AudioInfo(String url) {
        if (url == null) url = "";
        uri = Uri.parse(url);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AudioInfo audioInfo = (AudioInfo) o;

        return uri != null ? uri.equals(audioInfo.uri) : audioInfo.uri == null;

    }

    @Override
    public int hashCode() {
        return uri != null ? uri.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AudioInfo{" +
                "uri=" + uri +
                ", duration=" + duration +
                ", progress=" + progress +
                '}';
    }
}
