/*
 * Lazily creates one shared instance that turns the device's current hour into a two-hour period
 * number.
 */
package com.valletix.calendar.utils;

import java.util.Calendar;

/**
 * The current two-hour period (时辰): 0 is 子时 (23:00-00:59), 11 is 亥时.
 */
public class AlmanacCommentUtils {

    private static AlmanacCommentUtils instance;

    public static synchronized AlmanacCommentUtils getInstance() {
        if (instance == null) {
            instance = new AlmanacCommentUtils();
        }
        return instance;
    }

    public int getTimeIndex() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hour 23 gives 24 / 2 % 12 = 0, hour 0 gives 0, hour 1 gives 1 and hour 22 gives 11.
        return ((hour + 1) / 2) % 12;
    }
}
