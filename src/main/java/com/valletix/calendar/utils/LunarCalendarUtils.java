/*
 * Converts between Gregorian and lunar dates by counting days from BASE_DAY, the 1900 lunar new
 * year. solarToLunar subtracts whole lunar years, then months, with a leap month following the
 * ordinary month of the same number. lunarToSolarNew adds the same amounts back. epochDay and
 * fromEpochDay work in UTC, so day numbers have no zone or daylight-saving shifts; the other
 * classes use them as their common day count. LUNAR_INFO has one entry per year from MIN_YEAR to
 * MAX_YEAR, and the per-year methods index it by lunarYear - MIN_YEAR.
 */
package com.valletix.calendar.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Chinese lunisolar calendar for the lunar years 1900 to 2100, from the standard year table: per
 * year, bits 0-3 hold the leap month (0 = none), bits 4-15 mark the long months (30 days) from
 * month 1 at bit 15 down to month 12 at bit 4, and bit 16 marks a long leap month.
 */
public class LunarCalendarUtils {

    /**
     * Inclusive range of lunar years the table covers.
     */
    public static final int MIN_YEAR = 1900;
    public static final int MAX_YEAR = 2100;

    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    /** Lunar new year of 1900 fell on 1900-01-31. */
    private static final long BASE_DAY = epochDay(1900, 1, 31);

    /** 0 when the lunar year has no leap month, else the month it repeats (1-12). */
    public static int leapMonth(int lunarYear) {
        // The low four bits hold the leap month number.
        return LUNAR_INFO[lunarYear - MIN_YEAR] & 0xf;
    }

    public static int leapMonthDays(int lunarYear) {
        if (leapMonth(lunarYear) == 0) {
            return 0;
        }
        return (LUNAR_INFO[lunarYear - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    public static int monthDays(int lunarYear, int month) {
        // Month 1 tests 0x8000 and month 12 tests 0x10; for example, month 3 tests 0x2000.
        return (LUNAR_INFO[lunarYear - MIN_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    public static int yearDays(int lunarYear) {
        // Starts from twelve 29-day months and adds one day per long-month bit from 0x8000 down to
        // 0x10. Seven long months and no leap month give 355.
        int sum = 348;
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            if ((LUNAR_INFO[lunarYear - MIN_YEAR] & bit) != 0) {
                sum++;
            }
        }
        return sum + leapMonthDays(lunarYear);
    }

    /** Days since 1970-01-01 of a Gregorian date (month 1-12). */
    public static long epochDay(int year, int month, int day) {
        // In UTC every day is exactly 86400000 ms. floorDiv keeps dates before 1970 on the correct
        // negative day.
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month - 1, day);
        return Math.floorDiv(calendar.getTimeInMillis(), 86400000L);
    }

    /** Gregorian date (month 1-12) of a day count since 1970-01-01. */
    public static int[] fromEpochDay(long epochDay) {
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        // Reverses epochDay with the same UTC calendar, so a round trip returns the same date.
        calendar.setTimeInMillis(epochDay * 86400000L);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Gregorian date (month 1-12) to {lunar year, lunar month, lunar day, 1 if the month is a leap
     * month else 0}. Dates outside 1900-01-31 .. 2101-01-28 are clamped to that range.
     */
    public static int[] solarToLunar(int year, int month, int day) {
        long offset = epochDay(year, month, day) - BASE_DAY;
        // Dates before BASE_DAY are treated as lunar new year 1900.
        if (offset < 0) {
            offset = 0;
        }
        int lunarYear = MIN_YEAR;
        // Stops at MAX_YEAR, so any excess offset stays in year 2100 and is absorbed by the month
        // loop and the day cap below.
        while (lunarYear < MAX_YEAR && offset >= yearDays(lunarYear)) {
            offset -= yearDays(lunarYear);
            lunarYear++;
        }
        int leap = leapMonth(lunarYear);
        int lunarMonth = 1;
        boolean isLeap = false;
        while (true) {
            int days = isLeap ? leapMonthDays(lunarYear) : monthDays(lunarYear, lunarMonth);
            // Leaves when the offset fits the current month. It also leaves at month 12 unless a
            // leap twelfth month still follows, so overflow stays in the last month.
            if (offset < days || (lunarMonth == 12 && !(leap == 12 && !isLeap))) {
                break;
            }
            offset -= days;
            // After the ordinary month that equals leap, the next pass is the leap month with the
            // same number.
            if (!isLeap && leap == lunarMonth) {
                isLeap = true;
            } else {
                isLeap = false;
                lunarMonth++;
            }
        }
        // Caps the day at the month's length, which only matters for clamped dates past the
        // table's end.
        int lunarDay = (int) Math.min(offset + 1, isLeap ? leapMonthDays(lunarYear) : monthDays(lunarYear, lunarMonth));
        return new int[]{lunarYear, lunarMonth, lunarDay, isLeap ? 1 : 0};
    }

    /**
     * Lunar date to Gregorian {year, month (1-12), day}. A negative month means the leap month of
     * that number; when the year has no such leap month the ordinary month is used.
     */
    public static int[] lunarToSolarNew(int lunarYear, int lunarMonth, int lunarDay) {
        boolean isLeap = lunarMonth < 0;
        int month = Math.abs(lunarMonth);
        // Years outside the table are clamped to its ends.
        lunarYear = Math.max(MIN_YEAR, Math.min(MAX_YEAR, lunarYear));
        long offset = 0;
        for (int y = MIN_YEAR; y < lunarYear; y++) {
            offset += yearDays(y);
        }
        int leap = leapMonth(lunarYear);
        // Adds every month before the target, plus the leap month when it comes earlier. With leap
        // 4 and target 6, it adds months 1-5 and leap 4.
        for (int m = 1; m < month; m++) {
            offset += monthDays(lunarYear, m);
            if (m == leap) {
                offset += leapMonthDays(lunarYear);
            }
        }
        // For a leap target the ordinary month of that number comes first. If the year's leap
        // month differs, nothing is added and the ordinary month is used.
        if (isLeap && leap == month) {
            offset += monthDays(lunarYear, month);
        }
        // Lunar day 1 is offset 0 within the month, hence the -1.
        return fromEpochDay(BASE_DAY + offset + lunarDay - 1);
    }
}
