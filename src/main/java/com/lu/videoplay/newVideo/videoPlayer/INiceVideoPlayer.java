/*
 * Declares the playback, state, mute and full-screen calls that a controller makes on a player, so
 * a controller works against this contract instead of a concrete player class.
 */
package com.lu.videoplay.newVideo.videoPlayer;

import java.util.Map;

/** A video player as its controllers see it. */
public interface INiceVideoPlayer {
    void setUp(String url, Map<String, String> headers);

    void start();

    void restart();

    void pause();

    void release();

    boolean isIdle();

    boolean isPlaying();

    boolean isPaused();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isCompleted();

    boolean isError();

    long getDuration();

    long getCurrentPosition();

    void setVideoMute(boolean mute);

    boolean isFullScreen();

    void enterFullScreen();

    /**
     * Returns whether full screen was actually left; NiceVideoPlayer returns false when it was not
     * in full screen or has no activity.
     */
    boolean exitFullScreen();
}
