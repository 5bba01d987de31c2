/*
 * Callbacks a player sends as its state and loading flag change and as MediaPlayer events arrive,
 * passing the MediaPlayer so the listener can query it.
 */
package com.lu.videoplay.listener;

import android.media.MediaPlayer;

/** Events of a BDVideoPlayer. */
public interface PlayerCallback {
    void onStateChanged(int state);

    void onLoadingChanged(boolean loading);

    void onError(MediaPlayer player, int what, int extra);

    void onPrepared(MediaPlayer player);

    void onVideoSizeChanged(MediaPlayer player, int width, int height);

    void onCompletion(MediaPlayer player);

    /**
     * percent is MediaPlayer's buffered share of the media, 0 to 100.
     */
    void onBufferingUpdate(MediaPlayer player, int percent);
}
