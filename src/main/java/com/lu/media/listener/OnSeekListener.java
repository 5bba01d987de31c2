/*
 * Callback that receives the AudioInfo of a track after a seek.
 */
package com.lu.media.listener;

import com.lu.media.AudioInfo;

public interface OnSeekListener {
    void onSeek(AudioInfo audioInfo);
}
