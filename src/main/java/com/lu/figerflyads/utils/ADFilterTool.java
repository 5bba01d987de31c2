/*
 * Answers whether a requested address matches a blocked ad host; the host list is loaded from
 * preferences on first use and cached until cleared.
 */
package com.lu.figerflyads.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lu.utils.SharedPreferenceUtils_Pref;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells the web pages which requests are ads to block: a request whose address contains one of
 * the ad hosts of the server config (AD_FILTER_URLS, ";"-separated). The list is read once and
 * kept until cleared.
 */
public class ADFilterTool {
    private static final String KEY_AD_FILTER_URLS = "AD_FILTER_URLS";
    private static Set<String> adUrls;

    public static synchronized boolean hasAd(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Loaded lazily under the class lock: a setting of " AbC ; ;def" becomes {"abc","def"},
        // and an empty setting gives an empty set that stays until clearAdUrls.
        if (adUrls == null) {
            adUrls = new HashSet<>();
            String urls = SharedPreferenceUtils_Pref.getString(context, KEY_AD_FILTER_URLS, "");
            for (String adUrl : urls.split(";")) {
                if (!TextUtils.isEmpty(adUrl.trim())) {
                    adUrls.add(adUrl.trim().toLowerCase());
                }
            }
        }
        String lower = url.toLowerCase();
        for (String adUrl : adUrls) {
            // This is a plain substring match on the lowercased address, so a host also matches
            // inside a path or a query.
            if (lower.contains(adUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The next hasAd re-reads the setting, so call this after the config changes.
     */
    public static synchronized void clearAdUrls() {
        adUrls = null;
    }
}
