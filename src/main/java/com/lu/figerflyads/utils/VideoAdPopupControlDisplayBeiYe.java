package com.lu.figerflyads.utils;

/**
 * Whether the video ad popup of the own exchange may show; it is hidden while ads are hidden.
 */
public class VideoAdPopupControlDisplayBeiYe {
    private static final VideoAdPopupControlDisplayBeiYe instance = new VideoAdPopupControlDisplayBeiYe();

    public static VideoAdPopupControlDisplayBeiYe getInstance() {
        return instance;
    }

    public boolean isShow() {
        return !AdHideUtils.getInstance().isHideAllNativeAd();
    }
}
