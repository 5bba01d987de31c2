/*
 * Holds the URL and title as LiveData, so the activity and the fragment that observe them both see
 * each change. The setters use setValue and so must be called on the main thread. The city check
 * does not touch the LiveData. It writes only to SharedPreferences, and the static getter reads
 * the value back.
 */
package com.lu.ashionweather.activity.fishing;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lu.ashionweather.utils.ParamUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;

/**
 * State of the fishing-ground page shared by its activity and web fragment: the URL to load and
 * the page title. A city page (the FISHING_GROUND URL followed by the city's pinyin) that the user
 * opens is remembered as the last fishing-ground city.
 */
public class FishingGroundViewModel extends ViewModel {
    private static final String LAST_FISHING_GROUND_CITY = "LAST_FISHING_GROUND_CITY_PINYIN";

    public final MutableLiveData<String> fishingPlaceUrl = new MutableLiveData<>();
    public final MutableLiveData<String> fishingPlaceTitle = new MutableLiveData<>();

    public void setFishingPlaceUrl(String url) {
        fishingPlaceUrl.setValue(url);
    }

    public void setFishingPlaceTitle(String title) {
        fishingPlaceTitle.setValue(title);
    }

    /** Remembers the city of url when url is a city page of the fishing-ground site. */
    public void tryLastFinishGroundCity(Context context, String url) {
        String base = ParamUtils.getParamLocal(context, "FISHING_GROUND");
        // Nothing is saved when the FISHING_GROUND parameter is missing or empty, or when url does
        // not start with it.
        if (TextUtils.isEmpty(base) || url == null || !url.startsWith(base)) {
            return;
        }
        String pinyin = url.substring(base.length());
        int end = 0;
        // Keeps only the leading run of letters after the base, so base + "abc/123" gives "abc";
        // Character.isLetter also accepts non-Latin letters.
        while (end < pinyin.length() && Character.isLetter(pinyin.charAt(end))) {
            end++;
        }
        pinyin = pinyin.substring(0, end);
        // A url equal to the base, or one whose rest starts with a non-letter, saves nothing and
        // keeps the earlier city.
        if (!pinyin.isEmpty()) {
            SharedPreferenceUtils.saveString(context, LAST_FISHING_GROUND_CITY, pinyin);
        }
    }

    /** The pinyin of the last fishing-ground city opened, "" when none. */
    public static String getLastFishingGroundCityPinyin(Context context) {
        return SharedPreferenceUtils.getString(context, LAST_FISHING_GROUND_CITY, "");
    }
}
