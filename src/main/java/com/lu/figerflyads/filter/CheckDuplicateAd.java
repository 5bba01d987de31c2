/*
 * Keeps one in-memory map of per-ad show counts for the current day, loaded lazily from shared
 * preferences under KEY plus the date. canShow and addShowOnce both read through getCounts, which
 * swaps in another day's map whenever the date changes. saveShowCount writes the map back.
 */
package com.lu.figerflyads.filter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Counts how often the same native ad (same description and title from one source) was shown
 * today, so that one ad is not shown more than MAX_SHOW_COUNT times a day. The counts are saved
 * when the app goes to the background.
 */
public class CheckDuplicateAd {
    private static final String KEY = "AD_SHOW_COUNT";
    private static final int MAX_SHOW_COUNT = 10;
    private static final CheckDuplicateAd instance = new CheckDuplicateAd();
    private Map<String, Integer> counts;
    private String day;

    public static CheckDuplicateAd getInstance() {
        return instance;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /**
     * Reloads when nothing is cached or the cached day is not today. Stored text that is empty, or
     * that Gson turns into null, leaves an empty map, so callers never receive null.
     */
    private Map<String, Integer> getCounts() {
        String now = today();
        if (counts == null || !now.equals(day)) {
            day = now;
            counts = null;
            String json = SharedPreferenceUtils.getString(BaseApplication.getContext(), KEY + now, "");
            if (!TextUtils.isEmpty(json)) {
                counts = new Gson().fromJson(json, new TypeToken<HashMap<String, Integer>>() {}.getType());
            }
            if (counts == null) {
                counts = new HashMap<>();
            }
        }
        return counts;
    }

    private static String key(String desc, String title, String source) {
        return source + "|" + title + "|" + desc;
    }

    public boolean canShow(String desc, String title, String source) {
        Integer count = getCounts().get(key(desc, title, source));
        // With MAX_SHOW_COUNT at 10, counts 0 to 9 pass and 10 fails. An ad may therefore be shown
        // ten times a day, and the eleventh check refuses it.
        return count == null || count < MAX_SHOW_COUNT;
    }

    public void addShowOnce(String desc, String title, String source) {
        String key = key(desc, title, source);
        Integer count = getCounts().get(key);
        getCounts().put(key, count == null ? 1 : count + 1);
    }

    public void saveShowCount() {
        // This method only writes. Counts added with addShowOnce live only in memory until it
        // runs, so they are lost if the process ends first.
        SharedPreferenceUtils.saveString(BaseApplication.getContext(), KEY + today(), new Gson().toJson(getCounts()));
    }
}
