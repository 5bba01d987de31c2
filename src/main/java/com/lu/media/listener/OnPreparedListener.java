/*
 * Callback that receives the AudioInfo of a track once it is prepared.
 */
package com.lu.media.listener;

import com.lu.media.AudioInfo;

public interface OnPreparedListener {
    void onPrepared(AudioInfo audioInfo);
}
