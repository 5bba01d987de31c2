/*
 * Builds the data for a month calendar grid: 42 CalendarDate cells covering six weeks from Sunday.
 * Each cell holds its Gregorian date, its lunar month and day from android.icu ChineseCalendar,
 * and flags for weekend, the shown month and today. The three 42-entry view-id arrays line up
 * index for index with that list, so cell i goes into SOLAR_IDS[i], LUNAR_IDS[i] and WORK_IDS[i].
 * The two static fields hold the month the calendar widget shows, and
 * AppWidgetUtils.updateCalendarWidget reads them.
 */
package com.lu.ashionweather.utils;

import android.icu.util.ChineseCalendar;

import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.CalendarDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The month grid of the 4x5 calendar widget: six weeks from Sunday, with lunar days.
 */
public class AppWidgetCalendarUtis {
    /**
     * The month the widget shows; 0 means the current month.
     */
    public static int calendarWidgetYear;
    /**
     * 1-based month to show, 0 for the current one; the year and the month each fall back to now
     * on their own.
     */
    public static int calendarWidgetMonth;

    /**
     * Indexed by lunar day minus one: day 1 is 初一 and day 30 is 三十.
     */
    private static final String[] LUNAR_DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    /**
     * Indexed by ChineseCalendar.MONTH, which counts from 0 for the first lunar month. A leap
     * month carries the same MONTH value as the month before it, with IS_LEAP_MONTH set.
     */
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};

    /**
     * Entry i shows the i-th day returned by getCalendarMonthDays, so the array order is the
     * grid's day order, seven per week starting on Sunday.
     */
    private static final int[] SOLAR_IDS = {
            R.id.tv_cal_solar_0, R.id.tv_cal_solar_1, R.id.tv_cal_solar_2, R.id.tv_cal_solar_3, R.id.tv_cal_solar_4, R.id.tv_cal_solar_5, R.id.tv_cal_solar_6,
            R.id.tv_cal_solar_7, R.id.tv_cal_solar_8, R.id.tv_cal_solar_9, R.id.tv_cal_solar_10, R.id.tv_cal_solar_11, R.id.tv_cal_solar_12, R.id.tv_cal_solar_13,
            R.id.tv_cal_solar_14, R.id.tv_cal_solar_15, R.id.tv_cal_solar_16, R.id.tv_cal_solar_17, R.id.tv_cal_solar_18, R.id.tv_cal_solar_19, R.id.tv_cal_solar_20,
            R.id.tv_cal_solar_21, R.id.tv_cal_solar_22, R.id.tv_cal_solar_23, R.id.tv_cal_solar_24, R.id.tv_cal_solar_25, R.id.tv_cal_solar_26, R.id.tv_cal_solar_27,
            R.id.tv_cal_solar_28, R.id.tv_cal_solar_29, R.id.tv_cal_solar_30, R.id.tv_cal_solar_31, R.id.tv_cal_solar_32, R.id.tv_cal_solar_33, R.id.tv_cal_solar_34,
            R.id.tv_cal_solar_35, R.id.tv_cal_solar_36, R.id.tv_cal_solar_37, R.id.tv_cal_solar_38, R.id.tv_cal_solar_39, R.id.tv_cal_solar_40, R.id.tv_cal_solar_41};
    private static final int[] LUNAR_IDS = {
            R.id.tv_cal_lunar_0, R.id.tv_cal_lunar_1, R.id.tv_cal_lunar_2, R.id.tv_cal_lunar_3, R.id.tv_cal_lunar_4, R.id.tv_cal_lunar_5, R.id.tv_cal_lunar_6,
            R.id.tv_cal_lunar_7, R.id.tv_cal_lunar_8, R.id.tv_cal_lunar_9, R.id.tv_cal_lunar_10, R.id.tv_cal_lunar_11, R.id.tv_cal_lunar_12, R.id.tv_cal_lunar_13,
            R.id.tv_cal_lunar_14, R.id.tv_cal_lunar_15, R.id.tv_cal_lunar_16, R.id.tv_cal_lunar_17, R.id.tv_cal_lunar_18, R.id.tv_cal_lunar_19, R.id.tv_cal_lunar_20,
            R.id.tv_cal_lunar_21, R.id.tv_cal_lunar_22, R.id.tv_cal_lunar_23, R.id.tv_cal_lunar_24, R.id.tv_cal_lunar_25, R.id.tv_cal_lunar_26, R.id.tv_cal_lunar_27,
            R.id.tv_cal_lunar_28, R.id.tv_cal_lunar_29, R.id.tv_cal_lunar_30, R.id.tv_cal_lunar_31, R.id.tv_cal_lunar_32, R.id.tv_cal_lunar_33, R.id.tv_cal_lunar_34,
            R.id.tv_cal_lunar_35, R.id.tv_cal_lunar_36, R.id.tv_cal_lunar_37, R.id.tv_cal_lunar_38, R.id.tv_cal_lunar_39, R.id.tv_cal_lunar_40, R.id.tv_cal_lunar_41};
    private static final int[] WORK_IDS = {
            R.id.tv_cal_work_0, R.id.tv_cal_work_1, R.id.tv_cal_work_2, R.id.tv_cal_work_3, R.id.tv_cal_work_4, R.id.tv_cal_work_5, R.id.tv_cal_work_6,
            R.id.tv_cal_work_7, R.id.tv_cal_work_8, R.id.tv_cal_work_9, R.id.tv_cal_work_10, R.id.tv_cal_work_11, R.id.tv_cal_work_12, R.id.tv_cal_work_13,
            R.id.tv_cal_work_14, R.id.tv_cal_work_15, R.id.tv_cal_work_16, R.id.tv_cal_work_17, R.id.tv_cal_work_18, R.id.tv_cal_work_19, R.id.tv_cal_work_20,
            R.id.tv_cal_work_21, R.id.tv_cal_work_22, R.id.tv_cal_work_23, R.id.tv_cal_work_24, R.id.tv_cal_work_25, R.id.tv_cal_work_26, R.id.tv_cal_work_27,
            R.id.tv_cal_work_28, R.id.tv_cal_work_29, R.id.tv_cal_work_30, R.id.tv_cal_work_31, R.id.tv_cal_work_32, R.id.tv_cal_work_33, R.id.tv_cal_work_34,
            R.id.tv_cal_work_35, R.id.tv_cal_work_36, R.id.tv_cal_work_37, R.id.tv_cal_work_38, R.id.tv_cal_work_39, R.id.tv_cal_work_40, R.id.tv_cal_work_41};

    public static int[] getCalendarDaySolarIds() {
        // Returns the shared array itself, not a copy, so writing into it changes the ids for
        // every caller.
        return SOLAR_IDS;
    }

    public static int[] getCalendarDayLunarIds() {
        return LUNAR_IDS;
    }

    public static int[] getCalendarDayWorkIds() {
        return WORK_IDS;
    }

    /**
     * @param workType "1" for a day off, "2" for a working weekend day
     */
    public static String getWork(String workType) {
        if ("1".equals(workType)) {
            return "休";
        } else if ("2".equals(workType)) {
            return "班";
        }
        // Any other value, including null, gives an empty label.
        return "";
    }

    /**
     * The 42 days shown for a month (1-based), starting on the Sunday on or before its first day.
     */
    public static List<CalendarDate> getCalendarMonthDays(int year, int month) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        // clear() zeroes the time fields, so every cell sits at midnight and the lunar date is
        // taken from the start of each day.
        day.clear();
        day.set(year, month - 1, 1);
        // Steps back to the Sunday on or before the 1st. A month starting on Wednesday
        // (DAY_OF_WEEK 4) moves back 3 days; one starting on Sunday does not move.
        day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        ChineseCalendar lunar = new ChineseCalendar();
        List<CalendarDate> days = new ArrayList<>();
        // Forty-two cells always hold the whole month: at most 6 leading days plus 31 days makes
        // 37.
        for (int i = 0; i < 42; i++) {
            CalendarDate date = new CalendarDate();
            date.setYear_solar(String.valueOf(day.get(Calendar.YEAR)));
            date.setMonth_solar(String.valueOf(day.get(Calendar.MONTH) + 1));
            date.setDay_solar(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            int weekDay = day.get(Calendar.DAY_OF_WEEK);
            date.setWeekend(weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY);
            lunar.setTimeInMillis(day.getTimeInMillis());
            int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
            int lunarMonth = lunar.get(ChineseCalendar.MONTH);
            date.setMonth_lunar(LUNAR_MONTHS[lunarMonth]);
            // On the first day of a lunar month the cell shows the month name, with 闰 in front for
            // a leap month, in place of 初一. Other days take LUNAR_DAYS[lunarDay - 1]; Month_lunar
            // never gets the 闰 mark.
            date.setDay_lunar(lunarDay == 1 ? (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + LUNAR_MONTHS[lunarMonth] : LUNAR_DAYS[lunarDay - 1]);
            // The work type is always left empty here, so getWork gives a blank label for every
            // cell.
            date.setWorkType("");
            // Comparing the month alone is enough, because 42 days never reach the same month of
            // another year.
            date.setCurrentMonth(day.get(Calendar.MONTH) == month - 1);
            // Today is matched by year and day of year, so a leading or trailing cell from a
            // neighbouring month is marked when today falls there.
            if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                date.setCurrentDay(true);
            }
            days.add(date);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
