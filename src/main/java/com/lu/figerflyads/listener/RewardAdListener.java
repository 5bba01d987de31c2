/*
 * Three no-argument callbacks; none passes a reward amount or error reason.
 */
package com.lu.figerflyads.listener;

/**
 * Events of a reward (or full-screen) video ad.
 */
public interface RewardAdListener {
    void onVideoComplete();

    void onVideoError();

    void onVideoPlayClose();
}
