/*
 * Callback that receives the AudioInfo of a track whose playback hit an error.
 */
package com.lu.media.listener;

import com.lu.media.AudioInfo;

public interface OnErrorListener {
    void onError(AudioInfo audioInfo);
}
