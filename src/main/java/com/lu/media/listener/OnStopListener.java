/*
 * Callback that receives the AudioInfo of a track when its playback stops.
 */
package com.lu.media.listener;

import com.lu.media.AudioInfo;

public interface OnStopListener {
    void onStop(AudioInfo audioInfo);
}
