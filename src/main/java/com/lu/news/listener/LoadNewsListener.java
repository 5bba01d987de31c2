package com.lu.news.listener;

/** Called once the news source configuration is known and news may be loaded. */
public interface LoadNewsListener {
    void startLoad();
}
