/*
 * Callbacks a player raises from its engine's own events; both shown players pass false for
 * isPlaying on completion.
 */
package com.lu.ashionweather.audio.service.announcer.base;

/**
 * Playback events an Announcer reports to its service.
 */
public interface AnnouncerListener {
    void onStart(AnnouncerItem item);

    void onPause(AnnouncerItem item);

    void onCompleted(AnnouncerItem item, boolean isPlaying);

    void onSeekComplete(AnnouncerItem item);

    void onError(AnnouncerItem item);
}
