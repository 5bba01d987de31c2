/*
 * Converts Gregorian dates to lunar and sexagenary values through LunarCalendarUtils and
 * NongLiManager, and formats them as Chinese texts. The converter's array is read as lunar year,
 * month and day, with a leap flag at index 3 where 1 means leap. The other methods pass these
 * numbers or cycle indexes to NongLiManager for their names. Solar takes months 1-12, while
 * Cyclical.getCyclicalData takes 0-11 like Calendar.MONTH, so callers must match the convention of
 * the method they use.
 */
package com.lu.ashionweather.utils;

import com.valletix.calendar.utils.LunarCalendarUtils;
import com.valletix.calendar.utils.NongLiManager;

import java.util.Calendar;

/**
 * Lunar texts for the weather pages: the lunar date of a day, the sexagenary month and day, and
 * the clash (冲) and evil direction (煞) of a day.
 */
public class CalendarUtils {

    /** Lunar month names by month number (index 0 unused). */
    public static final String[] LUNAR_MONTH_NAMES = {"", "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};

    public static class Solar {
        public int solarYear;
        public int solarMonth;
        public int solarDay;

        /** Month is 1-12. */
        public Solar(int year, int month, int day) {
            solarYear = year;
            solarMonth = month;
            solarDay = day;
        }
    }

    public static class Lunar {
        public int lunarYear;
        public int lunarMonth;
        public int lunarDay;
        public boolean isLeap;
    }

    /** Numbers (0-59) in the sexagenary cycle of a day's year, month and day. */
    public static class Cyclical {
        public int cyclicalYear;
        public int cyclicalMonth;
        public int cyclicalDay;

        /** Month is 0-11. */
        public void getCyclicalData(int year, int month, int day) {
            // The year index comes from the lunar year, so a date before the lunar new year still
            // counts in the previous cycle year. The month and day indexes are computed from the
            // Gregorian date, with the month shifted to 1-12.
            int[] lunar = LunarCalendarUtils.solarToLunar(year, month + 1, day);
            cyclicalYear = NongLiManager.cyclicalYearIndex(lunar[0]);
            cyclicalMonth = NongLiManager.cyclicalMonthIndex(year, month + 1, day);
            cyclicalDay = NongLiManager.cyclicalDayIndex(year, month + 1, day);
        }
    }

    public static Lunar solarToLunar(Solar solar) {
        int[] result = LunarCalendarUtils.solarToLunar(solar.solarYear, solar.solarMonth, solar.solarDay);
        Lunar lunar = new Lunar();
        lunar.lunarYear = result[0];
        lunar.lunarMonth = result[1];
        lunar.lunarDay = result[2];
        // Any value other than 1 at index 3 is taken as a normal, non-leap month.
        lunar.isLeap = result[3] == 1;
        return lunar;
    }

    /** 初一 .. 三十. */
    public static String getChinaDate(int day) {
        return NongLiManager.getChinaDayString(day);
    }

    public static String getCyclicalMonth(int cyclicalMonth) {
        return NongLiManager.cyclicalm(cyclicalMonth) + "月";
    }

    public static String getCyclicalDay(int cyclicalDay) {
        return NongLiManager.cyclicalm(cyclicalDay) + "日";
    }

    /** For example a 甲子 day gives 冲马(庚午)煞南. */
    public static String getConflictEvilSpirit(int cyclicalDay) {
        return NongLiManager.getChongSha(cyclicalDay);
    }

    /** Lunar date of a Gregorian day given as texts, e.g. ("2024", "02", "10") gives 农历正月初一. */
    public static String oneDay(String year, String month, String day) {
        try {
            // Parse and conversion failures, including null or non-numeric texts, are caught and
            // give an empty string; trim lets texts with surrounding spaces such as " 05" through.
            int[] lunar = LunarCalendarUtils.solarToLunar(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()), Integer.parseInt(day.trim()));
            return "农历" + NongLiManager.getChinaMonthString(lunar[1], lunar[3] == 1) + "月" + NongLiManager.getChinaDayString(lunar[2]);
        } catch (Exception e) {
            return "";
        }
    }

    /** Today's lunar month and day, e.g. 正月初一. */
    public static String todayWithoutYear() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the +1 before conversion; the date is the phone's local
        // date.
        int[] lunar = LunarCalendarUtils.solarToLunar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        return NongLiManager.getChinaMonthString(lunar[1], lunar[3] == 1) + "月" + NongLiManager.getChinaDayString(lunar[2]);
    }
}
