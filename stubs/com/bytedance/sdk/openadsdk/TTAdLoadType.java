package com.bytedance.sdk.openadsdk;

/** Stand-in for com.bytedance.sdk.openadsdk.TTAdLoadType of the ad SDK. */
public enum TTAdLoadType {
    LOAD
}
