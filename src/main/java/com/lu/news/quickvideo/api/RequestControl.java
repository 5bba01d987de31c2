package com.lu.news.quickvideo.api;

import com.lu.utils.UrlUtils;

/** Addresses of the short-video pages on the app's server. */
public class RequestControl {

    /** The web page that plays one video: <base>/news/video/play?id=<id>. */
    public static String getVideoH5PlayUrl(String videoId) {
        return UrlUtils.getUrl("/news/video/play?id=" + (videoId == null ? "" : videoId));
    }

    /** The file of one video, which the player plays: <base>/news/video/file/<id>.mp4. */
    public static String getVideoUrl(String videoId) {
        return UrlUtils.getUrl("/news/video/file/" + (videoId == null ? "" : videoId) + ".mp4");
    }
}
