/*
 * Keeps today's date and the number of app openings on that date in shared preferences. open()
 * advances the count, and every isHide method answers from the same check, so all these ads appear
 * or disappear together. The addUm methods only report which ad was left out, sending one
 * analytics event per call.
 */
package com.lu.ashionweather.utils;

import android.text.TextUtils;

import com.lu.ashionweather.MyApplication;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts how often the app is opened each day. From the second opening of a day on, the
 * interstitial, exit and in-page ads are left out, and each left-out ad is counted.
 */
public class OpenAppUtils {
    private static final String KEY_OPEN_DAY = "OPEN_APP_DAY";
    private static final String KEY_OPEN_TIMES = "OPEN_APP_TIMES";
    /** Openings of a day from which the ads are left out. */
    private static final int HIDE_AD_OPEN_TIMES = 2;
    private static OpenAppUtils instance;

    public static synchronized OpenAppUtils getInstance() {
        if (instance == null) {
            instance = new OpenAppUtils();
        }
        return instance;
    }

    /** Records one opening of the app. */
    public void open() {
        String today = today();
        // A stored day other than today resets the count, so a count never carries over into a new
        // day.
        int times = TextUtils.equals(today, SharedPreferenceUtils.getString(MyApplication.getContextObject(), KEY_OPEN_DAY, ""))
                ? SharedPreferenceUtils.getInt(MyApplication.getContextObject(), KEY_OPEN_TIMES, 0) : 0;
        SharedPreferenceUtils.saveString(MyApplication.getContextObject(), KEY_OPEN_DAY, today);
        SharedPreferenceUtils.saveInt(MyApplication.getContextObject(), KEY_OPEN_TIMES, times + 1);
    }

    private static String today() {
        // Dates use a fixed pattern and locale, so the saved day compares equal whatever the
        // device language. The default time zone decides when a day begins.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    private boolean isOpenedOften() {
        // The day is checked as well, so before the first open() of a new day, yesterday's count
        // does not hide ads.
        return TextUtils.equals(today(), SharedPreferenceUtils.getString(MyApplication.getContextObject(), KEY_OPEN_DAY, ""))
                && SharedPreferenceUtils.getInt(MyApplication.getContextObject(), KEY_OPEN_TIMES, 0) >= HIDE_AD_OPEN_TIMES;
    }

    public boolean isHideHomeTabAd() {
        return isOpenedOften();
    }

    public boolean isHideExitAd() {
        return isOpenedOften();
    }

    public boolean isHideHomeTopAd() {
        return isOpenedOften();
    }

    public boolean isHideRightTopAd2() {
        return isOpenedOften();
    }

    public boolean isHideHourBottomAd() {
        return isOpenedOften();
    }

    public boolean isHideLifeBottomAd() {
        return isOpenedOften();
    }

    public boolean isHideMultiBottomAd() {
        return isOpenedOften();
    }

    private static void count(String adName) {
        UmengUtils.onEvent(MyApplication.getContextObject(), "OpenApp_HideAd", "AD", adName);
    }

    public static void addUmHideTabAd() {
        count("TabAd");
    }

    public static void addUmHideExitAd() {
        count("ExitAd");
    }

    public static void addUmHideTopAd() {
        count("TopAd");
    }

    public static void addUmHideRightTop2Ad() {
        count("RightTop2Ad");
    }

    public static void addUmHideHourBottomAd() {
        count("HourBottomAd");
    }

    public static void addUmHideLifeBottomAd() {
        count("LifeBottomAd");
    }

    public static void addUmHideMultiBottomAd() {
        count("MultiBottomAd");
    }
}
