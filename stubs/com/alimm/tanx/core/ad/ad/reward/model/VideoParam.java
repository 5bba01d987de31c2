package com.alimm.tanx.core.ad.ad.reward.model;

/** Stand-in for the Tanx SDK's video options; the plain ads have no video. */
public class VideoParam {
    public VideoParam(boolean mute, boolean isLoop) {
    }
}
