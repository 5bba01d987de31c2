package com.lu.news.quickvideo.api;

import com.lu.utils.UrlUtils;

/** Addresses of the short-video pages on the app's server. */
public class RequestControl {

    /** The web page that plays one video: <base>/news/video/play?id=<id>. */
    public static String getVideoH5PlayUrl(String videoId) {
        return UrlUtils.getUrl("/news/video/play?id=" + (videoId == null ? "" : videoId));
    }
}
