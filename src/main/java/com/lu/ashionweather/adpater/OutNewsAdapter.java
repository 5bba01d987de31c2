/*
 * Base for news-list adapters; it adds only a static mapping from a row's news type to a channel
 * name.
 */
package com.lu.ashionweather.adpater;

import android.text.TextUtils;
import android.widget.BaseAdapter;

/**
 * Adapter of the news rows shown outside the news tab (MyListView). getType names the news
 * channel a row belongs to, for opening the news tab on it.
 */
public abstract class OutNewsAdapter extends BaseAdapter {
    public static final String DEFAULT_TYPE = "tuijian";

    /**
     * The channel of a row's news type; the recommended channel when it has none.
     */
    public static String getType(String type) {
        // Null or empty input gives DEFAULT_TYPE. Whitespace-only text passes the check and trims
        // to an empty string.
        return TextUtils.isEmpty(type) ? DEFAULT_TYPE : type.trim();
    }
}
