/*
 * Thin wrappers over DateUtil.getWeeksChina and Calendar. getWeekByDate takes a 0-11 month and
 * passes it straight through, while isWeekend and getSolarMonthTypeDesc take 1-12 and subtract
 * one.
 */
package com.valletix.calendar.utils;

import java.util.Calendar;

/**
 * Gregorian day facts: weekday names, weekends and the month's length.
 */
public class SolarCalendarUtils {

    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** Month is 0-11. */
    public static String getWeekByDate(int year, int month, int day) {
        return WEEK_NAMES[DateUtil.getWeeksChina(year, month, day)];
    }

    /** Month is 1-12. */
    public static boolean isWeekend(int year, int month, int day) {
        int week = DateUtil.getWeeksChina(year, month - 1, day);
        return week == 0 || week == 6;
    }

    /** For example (2024, 2) gives "2月 闰年 29天"; month is 1-12. */
    public static String getSolarMonthTypeDesc(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // The month length comes from the calendar itself, so February follows the year.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Gregorian leap rule: 1900 is divisible by 100 but not by 400, so it is 平年.
        boolean leapYear = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        // Only 31-day months count as 大月. For example, (2023, 4) gives 4月 平年 小月30天.
        return month + "月 " + (leapYear ? "闰年 " : "平年 ") + (days == 31 ? "大月" : "小月") + days + "天";
    }
}
