/*
 * Maps the NEWS_URL_V2 config value to a numeric source type, and answers the questions built on
 * it: the news tab type, the weather page type, whether videos are inserted, and whether the
 * weather page loads SOURCE_BAIDU videos. Each getter reads the config afresh through
 * getNewsSource, so a changed value takes effect on the next call without any reset. The single
 * shared instance also posts load requests to the main thread.
 */
package com.lu.news.utils;

import android.os.Handler;
import android.os.Looper;

import com.lu.base.BaseApplication;
import com.lu.news.listener.LoadNewsListener;

/**
 * Decides where news comes from, from the server config's NEWS_URL_V2: "uc" (the default) is the
 * native UC feed (source type 2), "baidu" the Baidu content feed (4), anything else a web page
 * (0 on the news tab, 9 under the weather page).
 */
public class NewsControlBeiYe {
    public static final int SOURCE_WEB = 0;
    public static final int SOURCE_UC = 2;
    public static final int SOURCE_BAIDU = 4;
    public static final int SOURCE_WEATHER_WEB = 9;

    private static final NewsControlBeiYe INSTANCE = new NewsControlBeiYe();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static NewsControlBeiYe getInstance() {
        return INSTANCE;
    }

    private String getNewsSource() {
        return ParamUtils.getParamLocal(BaseApplication.getContext(), "NEWS_URL_V2", "uc");
    }

    /** The config is read when asked, so the listener starts the load on the main thread. */
    public void load(final LoadNewsListener listener) {
        if (listener == null) {
            return;
        }
        // Posted even when the caller is already on the main thread, so startLoad always runs
        // after the current message finishes, never inside load itself.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.startLoad();
            }
        });
    }

    public int getNewsTabNewsSourceType() {
        String source = getNewsSource();
        // Case is ignored, so "UC" or "Baidu" match too. An empty config value already reads as
        // "uc" through ParamUtils.
        if ("uc".equalsIgnoreCase(source)) {
            return SOURCE_UC;
        } else if ("baidu".equalsIgnoreCase(source)) {
            return SOURCE_BAIDU;
        }
        return SOURCE_WEB;
    }

    public int getWeatherBottomNewsSourceType() {
        int type = getNewsTabNewsSourceType();
        // Example: an http address in the config gives 0 on the tab and 9 here, while 2 and 4 pass
        // through unchanged.
        return type == SOURCE_WEB ? SOURCE_WEATHER_WEB : type;
    }

    /** Quick videos are mixed into the UC feed only. */
    public boolean isInsertVideo() {
        return getNewsTabNewsSourceType() == SOURCE_UC;
    }

    public boolean weatherBottomNewsLoadBaiduVideo() {
        return getWeatherBottomNewsSourceType() == SOURCE_BAIDU;
    }
}
