package com.huawei.hms.ads;

/** Stand-in for the Huawei Ads SDK's audio focus constants. */
public class AudioFocusType {
    public static final int GAIN_AUDIO_FOCUS_ALL = 0;
    public static final int NOT_GAIN_AUDIO_FOCUS_WHEN_MUTE = 1;
}
