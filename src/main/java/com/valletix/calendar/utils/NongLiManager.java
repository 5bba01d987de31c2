/*
 * Sexagenary helpers built on LunarCalendarUtils day numbers and SolarTermUtil term days. The year
 * number counts from the lunar year, the month number counts Gregorian months past each 节, and the
 * day number counts days from a fixed 甲戌 day. cyclicalm turns any number into a name using stem
 * num % 10 and branch num % 12.
 */
package com.valletix.calendar.utils;

import com.valletix.calendar.util.SolarTermUtil;

/**
 * Gregorian to lunar conversion and the sexagenary (干支) cycle of year, month and day.
 */
public class NongLiManager {

    public static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    public static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    public static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    public static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};

    /** 1900-01-01 was a 甲戌 day, number 10 of the cycle. */
    private static final long DAY_CYCLE_BASE = LunarCalendarUtils.epochDay(1900, 1, 1) - 10;

    /**
     * Gregorian date (month 1-12) to {lunar year, lunar month, lunar day, 1 if leap month else 0,
     * month branch (0 = 子 .. 11 = 亥, changing at each 节), day number in the 60-day cycle}.
     */
    public long[] calculateGongliToNongli(int year, int month, int day) {
        int[] lunar = LunarCalendarUtils.solarToLunar(year, month, day);
        return new long[]{lunar[0], lunar[1], lunar[2], lunar[3],
                cyclicalMonthIndex(year, month, day) % 12, cyclicalDayIndex(year, month, day)};
    }

    /** Name of number num (0-59) of the sexagenary cycle, e.g. 0 gives 甲子. */
    public static String cyclicalm(int num) {
        // Normalises negatives first, so -1 becomes 59, 癸亥.
        num = ((num % 60) + 60) % 60;
        return GAN[num % 10] + ZHI[num % 12];
    }

    /** Number (0-59) of the stem and branch pair; both must share parity. */
    public static int cyclicalIndex(int gan, int zhi) {
        // Finds n with n % 10 = gan and n % 12 = zhi. gan 0 with zhi 10 gives (0 - 50) mod 60 =
        // 10, 甲戌; gan 2 with zhi 2 gives 2, 丙寅.
        return ((6 * gan - 5 * zhi) % 60 + 60) % 60;
    }

    /** Year of the cycle counted from the lunar year (1864 was 甲子). */
    public static int cyclicalYearIndex(int lunarYear) {
        return ((lunarYear - 1864) % 60 + 60) % 60;
    }

    /** The month pillar changes on the 节 of each Gregorian month (month 1-12). */
    public static int cyclicalMonthIndex(int year, int month, int day) {
        // Counts months from January 1900 plus 12, then adds one once the month's 节 (term 2(month
        // - 1)) is reached. January 1900 before the term gives 12 (丙子), and from the term day on
        // gives 13 (丁丑).
        int n = (year - 1900) * 12 + month - 1 + 12;
        // Only the day of month is compared, which works because that term falls inside the same
        // Gregorian month in SolarTermUtil's layout.
        if (day >= SolarTermUtil.getTermDay(year, (month - 1) * 2)) {
            n++;
        }
        return ((n % 60) + 60) % 60;
    }

    public static int cyclicalDayIndex(int year, int month, int day) {
        // 1900-01-01 gives 10, 甲戌, in line with DAY_CYCLE_BASE.
        return (int) (((LunarCalendarUtils.epochDay(year, month, day) - DAY_CYCLE_BASE) % 60 + 60) % 60);
    }

    /** Clash (冲) and evil direction (煞) of a day or hour number, e.g. 甲子 gives 冲马(庚午)煞南. */
    public static String getChongSha(int cyclical) {
        int gan = cyclical % 10;
        int zhi = cyclical % 12;
        // The clash branch and stem lie six steps away; the 煞 direction repeats every four
        // branches.
        int clashZhi = (zhi + 6) % 12;
        String[] sha = {"南", "东", "北", "西"};
        return "冲" + ANIMALS[clashZhi] + "(" + GAN[(gan + 6) % 10] + ZHI[clashZhi] + ")煞" + sha[zhi % 4];
    }

    /** 初一 .. 三十. */
    public static String getChinaDayString(int day) {
        String[] ten = {"初", "十", "廿", "三"};
        String[] digit = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
        // 10, 20 and 30 are special-cased because the prefix-digit rule would give 十十 for 20 and
        // 廿十 for 30. Other days such as 21 give ten[2] + digit[0] = 廿一.
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return ten[(day - 1) / 10] + digit[(day - 1) % 10];
    }

    /** 正 .. 腊, with 闰 before a leap month. */
    public static String getChinaMonthString(int month, boolean isLeap) {
        // month must be 1-12: 11 gives 冬 and 12 gives 腊.
        return (isLeap ? "闰" : "") + MONTH_NAMES[month - 1];
    }
}
