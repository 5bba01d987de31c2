/*
 * Two-step end notice: onWillCompletion comes first, then onCompletion.
 */
package com.lu.videoplay.listener;

/** Told shortly before a video ends and when it has ended. */
public interface VideoOnCompletionListener {
    void onCompletion();

    void onWillCompletion();
}
