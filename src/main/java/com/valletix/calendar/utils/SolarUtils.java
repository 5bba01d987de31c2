/*
 * Picks a sign from one table of start days, one per Gregorian month.
 */
package com.valletix.calendar.utils;

/**
 * Western zodiac signs of a Gregorian day.
 */
public class SolarUtils {

    private static final String[] CONSTELLATIONS = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** First day of the sign that begins in each month (Jan 20 is 水瓶座). */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** Month is 1-12. */
    public static String getConstellation(int month, int day) {
        // On or after the start day the sign beginning this month applies; before it, the previous
        // month's sign. January 10 gives (1 + 10) % 12 = 11, 摩羯座, and January 20 gives 水瓶座.
        int index = day >= START_DAYS[month - 1] ? month - 1 : (month + 10) % 12;
        return CONSTELLATIONS[index];
    }
}
