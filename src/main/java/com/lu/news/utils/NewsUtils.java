/*
 * Keeps a scroll offset for each article in its own preferences file, keyed by the full article
 * URL. It also derives the web list page and the link routing from the NEWS_URL_V2 config.
 */
package com.lu.news.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lu.base.BaseApplication;

/** News web page settings and the remembered scroll position of each read article. */
public class NewsUtils {
    private static final String READ_RECORD = "news_read_record";

    private static SharedPreferences records() {
        return BaseApplication.getContext().getSharedPreferences(READ_RECORD, Context.MODE_PRIVATE);
    }

    public static int getNewsReadRecord(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        // An unread URL reads as 0, the top of the page.
        return records().getInt(url, 0);
    }

    public static void saveNewsReadRecord(String url, int scrollY) {
        // Empty or null URLs are never stored, which matches the 0 that the reader returns for
        // them.
        if (!TextUtils.isEmpty(url)) {
            records().edit().putInt(url, scrollY).apply();
        }
    }

    public static void clearNewsRecord() {
        records().edit().clear().apply();
    }

    /** The news list page of the web mode: NEWS_URL_V2 when it is a web address. */
    public static String getWebFragmentUrl() {
        String url = ParamUtils.getParamLocal(BaseApplication.getContext(), "NEWS_URL_V2", "uc");
        // The "uc" and "baidu" values, and the "uc" default, give an empty string. The prefix
        // check also admits https.
        return url.startsWith("http") ? url : "";
    }

    /**
     * True for links that stay in the list's web view: anything that is not a web page, and the
     * list page itself. Other links open the article page.
     */
    public static boolean isShouldOverrideUrlLoading(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return true;
        }
        String listUrl = getWebFragmentUrl();
        // Example: with the config set to a list address, that exact address gives true and any
        // other http link gives false. When the source is not web, the list URL is empty, so every
        // http link gives false.
        return !TextUtils.isEmpty(listUrl) && TextUtils.equals(url, listUrl);
    }

    /** Special channels (e.g. the recommended video channel) are shown. */
    public static boolean isHideNewsSpecialChannel() {
        return false;
    }
}
