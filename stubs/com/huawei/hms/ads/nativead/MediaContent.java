package com.huawei.hms.ads.nativead;

/** Stand-in for the media of a Huawei native ad; the plain ads have an image only. */
public class MediaContent {
}
