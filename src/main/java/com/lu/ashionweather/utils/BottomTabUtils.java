/*
 * Lazily created singleton that decides which bottom tabs the main screen shows, here from the
 * user's language region.
 */
package com.lu.ashionweather.utils;

import com.lu.utils.LanguageUtils;

/**
 * What the bottom navigation of the main screen offers.
 */
public class BottomTabUtils {
    /**
     * Volatile so that the double-checked locking in getInstance hands a fully built instance to
     * other threads.
     */
    private static volatile BottomTabUtils instance;

    public static BottomTabUtils getInstance() {
        if (instance == null) {
            synchronized (BottomTabUtils.class) {
                if (instance == null) {
                    instance = new BottomTabUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The audio tab (Chinese audio content) is offered to users in China and Taiwan only.
     */
    public boolean isShowAudioTab() {
        return LanguageUtils.isChinaContainsTWUser();
    }
}
