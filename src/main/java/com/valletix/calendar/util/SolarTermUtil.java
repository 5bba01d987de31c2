/*
 * Dates each solar term by iterating on the sun's apparent longitude. It starts from a mean date
 * and corrects by the longitude gap times days per degree, then shifts from dynamical time to a
 * Beijing civil day. getSprAutDay stores the 立春 and 立秋 texts in static fields that getSprDay and
 * getAutDay return. Those getters give null until getSprAutDay has run, and afterwards reflect
 * only its last call.
 */
package com.valletix.calendar.util;

import android.content.Context;

import com.valletix.calendar.utils.LunarCalendarUtils;

import java.util.Locale;

/**
 * The 24 solar terms, computed from the sun's apparent ecliptic longitude (low-precision solar
 * theory, about 0.01 degree) and dated in Beijing time (UTC+8). Index 0 is 小寒 (285 degrees);
 * every Gregorian month m (0-11) holds term 2m (a 节) and term 2m + 1 (a 中气).
 */
public class SolarTermUtil {

    public static final String[] SOLAR_TERM_NAMES = {
            "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};

    /**
     * Positions of 立春 and 立秋 in SOLAR_TERM_NAMES.
     */
    private static final int INDEX_SPRING_BEGINS = 2;
    private static final int INDEX_AUTUMN_BEGINS = 14;

    /**
     * Shared between all callers; only getSprAutDay writes these.
     */
    private static String sprDay;
    private static String autDay;

    public static void init(Context context) {
        // Nothing to load: every term is computed.
    }

    /**
     * Works out 立春 and 立秋 of the year as "yyyy-MM-dd" and keeps them for getSprDay and
     * getAutDay. month (0-11) is the month being looked at.
     */
    public static String[] getSprAutDay(int year, int month) {
        sprDay = format(year, INDEX_SPRING_BEGINS);
        autDay = format(year, INDEX_AUTUMN_BEGINS);
        return new String[]{sprDay, autDay};
    }

    public static String getSprDay() {
        return sprDay;
    }

    public static String getAutDay() {
        return autDay;
    }

    private static String format(int year, int index) {
        int[] date = getTermDate(year, index);
        return String.format(Locale.US, "%04d-%02d-%02d", date[0], date[1], date[2]);
    }

    /** Day of the month on which term index (0-23) falls in the Gregorian year. */
    public static int getTermDay(int year, int index) {
        return getTermDate(year, index)[2];
    }

    /** Gregorian {year, month (1-12), day} of term index (0-23) of the year. */
    public static int[] getTermDate(int year, int index) {
        // Each term is 15 degrees past the previous one. Index 0 gives 285 and index 6 gives 375 %
        // 360 = 15.
        double target = (285 + 15 * index) % 360;
        // Start from the term's mean date: the 6th and 21st of its month.
        double jd = julianDay(year, index / 2 + 1, index % 2 == 0 ? 6 : 21);
        // Six correction steps, each converting the longitude gap to days with 365.2422 days per
        // 360 degrees.
        for (int i = 0; i < 6; i++) {
            double diff = target - apparentLongitude(jd);
            // Wraps the gap into [-180, 180). For example, a target of 0 against a longitude of
            // 359.5 gives -359.5 + 360 = 0.5 degrees, so the step moves forward.
            diff -= 360 * Math.floor((diff + 180) / 360);
            jd += diff * 365.2422 / 360;
        }
        // Terrestrial time to universal time, then to Beijing time.
        double t = (year - 1820) / 100.0;
        // The quadratic in centuries from 1820 is in seconds; dividing by 86400 turns it into
        // days.
        double deltaT = (-20 + 32 * t * t) / 86400.0;
        // Adding 8/24 moves to UTC+8, and adding 0.5 moves the day start from noon to midnight.
        // Subtracting 2440588 yields an epoch day, so 1970-01-01 00:00 UTC (2440587.5) maps to 0.
        long epochDay = (long) Math.floor(jd - deltaT + 8 / 24.0 + 0.5) - 2440588L;
        return LunarCalendarUtils.fromEpochDay(epochDay);
    }

    private static double julianDay(int year, int month, int day) {
        // Julian day at midnight UTC of the date, matching the 2440588 subtraction in getTermDate.
        return LunarCalendarUtils.epochDay(year, month, day) + 2440587.5;
    }

    /** Apparent geocentric longitude of the sun in degrees at Julian day jd. */
    static double apparentLongitude(double jd) {
        // t counts Julian centuries from 2451545.0, the J2000 epoch.
        double t = (jd - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        // Normalises lambda into [0, 360).
        return lambda - 360 * Math.floor(lambda / 360);
    }
}
