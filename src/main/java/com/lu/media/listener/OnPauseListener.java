/*
 * Callback that receives the AudioInfo of a track when its playback is paused.
 */
package com.lu.media.listener;

import com.lu.media.AudioInfo;

public interface OnPauseListener {
    void onPaused(AudioInfo audioInfo);
}
