package com.lu.videoplay.listener;

/** Controls of a video's error view; override only what is needed. */
public class SimpleOnVideoControlListener {

    /** The user asked to retry after the error of the given type. */
    public void onRetry(int type) {
    }
}
