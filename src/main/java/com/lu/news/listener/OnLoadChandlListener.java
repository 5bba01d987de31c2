package com.lu.news.listener;

/** Result of loading the channel list of a news page. */
public interface OnLoadChandlListener {
    void onLoadChaneSuccess();

    void onLoadChaneFaile();
}
