package com.lu.figerflyads.utils;

import com.lu.figerflyads.bean.MediaInfo;

/**
 * What the screens read of an own-exchange ad: its link, its title and its slogan (the exchange
 * also uses these fields to hand settings to the app, such as "on" or an ad source name).
 */
public class MediaInfoAdUtils {
    public static String getLinkUrl(MediaInfo mediaInfo) {
        return mediaInfo == null || mediaInfo.getLink() == null ? "" : mediaInfo.getLink();
    }

    public static String getScreenAdTitle(MediaInfo mediaInfo) {
        return mediaInfo == null || mediaInfo.getTitle() == null ? "" : mediaInfo.getTitle();
    }

    public static String getScreenAdWord(MediaInfo mediaInfo) {
        return mediaInfo == null || mediaInfo.getSlogan() == null ? "" : mediaInfo.getSlogan();
    }
}
