/*
 * Callback for a tap on an audio row, reporting its list position.
 */
package com.lu.ashionweather.audio.adapter;

public interface OnAudioClick {
    void onAudioClick(int position);
}
