/*
 * Tracks a trial for each scene by storing its first-use time in shared preferences under a key
 * built from the scene name, then derives the whole days left from the time elapsed.
 */
package com.lu.ashionweather.utils;

import com.lu.base.BaseApplication;
import com.lu.utils.SharedPreferenceUtils_Pref;

/** The three-day trial of a background scene, counted from the day it is first used. */
public class BackgroundUtils {
    private static final String KEY_PREFIX = "BACKGROUND_START_TIME_";
    private static final int TRIAL_DAYS = 3;
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Overwrites any earlier value, so calling it again restarts the trial for that name.
     */
    public static void saveBackgroundStartTime(String name) {
        SharedPreferenceUtils_Pref.saveLong(BaseApplication.getContext(), KEY_PREFIX + name, System.currentTimeMillis());
    }

    /** When the trial started, or -1 if it has not. */
    public static long getBackgroundStartTime(String name) {
        return SharedPreferenceUtils_Pref.getLong(BaseApplication.getContext(), KEY_PREFIX + name, -1L);
    }

    /** Trial days left: 3 before it starts, 0 once it is over. */
    public static int getSurplusDaysForBackground(String name) {
        long start = getBackgroundStartTime(name);
        if (start < 0) {
            return TRIAL_DAYS;
        }
        // Whole days elapsed, rounded down: 50 hours gives 2, so 1 day is left; 72 hours gives 3,
        // and anything past that is clamped to 0.
        long used = (System.currentTimeMillis() - start) / DAY;
        return (int) Math.max(0, TRIAL_DAYS - used);
    }
}
