package com.alimm.tanx.core.request;

/** Stand-in for com.alimm.tanx.core.request.TanxAdLoadType of the ad SDK. */
public enum TanxAdLoadType {
    LOAD
}
