/*
 * Stateless helpers that build a fresh SimpleDateFormat or Calendar on every call, so nothing is
 * shared between calls. Parse failures return null rather than throwing. getDateString and
 * timeStampToYYYYMMDD use Locale.US, while DateToString and StringToString use the default locale.
 * Dates are read and built in the device's default time zone.
 */
package com.valletix.calendar.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parts. Months are 1-12 unless a method says otherwise.
 */
public class DateUtil {

    /** For example getDateString(2024, 3, 5, ".") gives 2024.03.05. */
    public static String getDateString(int year, int month, int day, String separator) {
        return String.format(Locale.US, "%04d%s%02d%s%02d", year, separator, month, separator, day);
    }

    /** Parses "yyyy.MM.dd" (or "yyyy-MM-dd"); null when it does not parse. */
    public static Date StringToDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            // Hyphens become dots so both separators parse with one pattern.
            return new SimpleDateFormat("yyyy.MM.dd", Locale.US).parse(date.replace('-', '.'));
        } catch (Exception e) {
            return null;
        }
    }

    public static String DateToString(Date date, DateStyle style) {
        // Forces English so weekday and month names do not follow the device language.
        Locale locale = style == DateStyle.EEEE_MMM_DD_YYYY_EN ? Locale.ENGLISH : Locale.getDefault();
        return date == null ? null : new SimpleDateFormat(style.getValue(), locale).format(date);
    }

    public static String DateToString(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Reformats a date text; null when it does not parse. */
    public static String StringToString(String date, String fromPattern, String toPattern) {
        try {
            // Any exception from parsing or formatting is swallowed and returned as null.
            return DateToString(new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date), toPattern);
        } catch (Exception e) {
            return null;
        }
    }

    /** Month is 1-12. */
    public static Date getDate(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so equal arguments give equal Dates.
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTime();
    }

    public static String timeStampToYYYYMMDD(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    public static int getYear(Date date) {
        return get(date, Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        return get(date, Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return get(date, Calendar.DAY_OF_MONTH);
    }

    public static int getWeekInYearOfDay(Date date) {
        // Week numbering follows the default locale's first day of week and minimal days rules.
        return get(date, Calendar.WEEK_OF_YEAR);
    }

    /** Index 0 (Sunday) to 6 (Saturday) of a day; month is 0-11. */
    public static int getWeeksChina(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // month is 0-11 here. DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so subtracting one
        // gives 0-6.
        calendar.set(year, month, day);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private static int get(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }
}
