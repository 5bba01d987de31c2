/*
 * Formats and parses dates with a new SimpleDateFormat per call, in the default locale and time
 * zone, and compares days with Calendar. StringToDate is the single parse path that
 * DateToTimestamp and getDateYearMonthDay build on. Day counts go through startOfDay.
 */
package com.lu.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the shared modules (news, audio, calendar skins).
 */
public class DateUtils {

    /**
     * Formats a time in ms, in the phone's time zone.
     */
    public static String timeFormat(long time, DateStyle style) {
        // A new formatter per call means no instance is shared between threads.
        return new SimpleDateFormat(style.getValue(), Locale.getDefault()).format(new Date(time));
    }

    /**
     * Null when the text doesn't fit the style.
     */
    public static Date StringToDate(String text, DateStyle style) {
        if (text == null || style == null) return null;
        try {
            // Parsing reads a leading match and ignores extra trailing text; a null result comes
            // only from the catch.
            return new SimpleDateFormat(style.getValue(), Locale.getDefault()).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to seconds since the epoch, as text; "0" when it can't be read.
     */
    public static String DateToTimestamp(String time) {
        Date date = StringToDate(time, DateStyle.YYYY_MM_DD_HH_MM_SS);
        // Milliseconds are divided down to whole seconds, and the value depends on the phone's
        // zone: "1970-01-01 00:00:10" gives "10" only in UTC.
        return date == null ? "0" : String.valueOf(date.getTime() / 1000);
    }

    /**
     * "yyyy-MM-dd" (longer text is cut to its date) to a Date at the start of that day.
     */
    public static Date getDateYearMonthDay(String date) {
        // "2024-05-03 10:20:00" is cut to "2024-05-03" before parsing.
        if (date != null && date.length() > 10) date = date.substring(0, 10);
        return StringToDate(date, DateStyle.YYYY_MM_DD);
    }

    /**
     * This month as the calendar widgets title it: "2024年05月" (or "2024-05" outside Chinese).
     */
    public static String getCalendarDay(Context context) {
        String pattern = LanguageUtils.isChinaContainsTWUser() ? "yyyy年MM月" : "yyyy-MM";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static boolean isToday(long time) {
        return isSameDay(time, System.currentTimeMillis());
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(time2);
        // Year and day-of-year are compared in the default zone, so 23:59 and 00:01 of the next
        // day count as different days.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whole calendar days from the first date to the second (negative when it lies before).
     */
    public static int getDaysBetweenDates(Date from, Date to) {
        // Rounding absorbs the 23- or 25-hour days of a clock change: a 23-hour gap is 0.958 days,
        // which rounds to 1.
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / (24 * 60 * 60 * 1000d));
    }

    /**
     * Truncates to local midnight, so times within one day count as equal.
     */
    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
