/*
 * Callback that receives the AudioInfo of a track whose playback has completed.
 */
package com.lu.media.listener;

import com.lu.media.AudioInfo;

public interface OnCompleteListener {
    void onCompleted(AudioInfo audioInfo);
}
