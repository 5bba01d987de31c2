/*
 * Callback that receives the AudioInfo of a track when its playback starts.
 */
package com.lu.media.listener;

import com.lu.media.AudioInfo;

public interface OnStartListener {
    void onStart(AudioInfo audioInfo);
}
