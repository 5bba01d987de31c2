/*
 * Holds one Gregorian date and its lunar equivalent, both filled by setTimeInMillis; newInstance
 * uses the current moment. The name getters delegate to NongLiManager. The year pillar and zodiac
 * come from the lunar year, while the month and day pillars come from the Gregorian date.
 */
package com.valletix.calendar.utils;

import java.util.Calendar;

/**
 * One instant seen through the Chinese calendar: lunar year, month and day, the sexagenary names
 * and the zodiac animal.
 */
public class Lunar {

    private int solarYear;
    private int solarMonth;
    private int solarDay;
    private int lunarYear;
    private int lunarMonth;
    private int lunarDay;
    private boolean isLeap;

    public static Lunar newInstance() {
        Lunar lunar = new Lunar();
        lunar.setTimeInMillis(System.currentTimeMillis());
        return lunar;
    }

    public void setTimeInMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        // The instant is split into a date in the device's default time zone.
        calendar.setTimeInMillis(millis);
        solarYear = calendar.get(Calendar.YEAR);
        solarMonth = calendar.get(Calendar.MONTH) + 1;
        solarDay = calendar.get(Calendar.DAY_OF_MONTH);
        int[] lunar = LunarCalendarUtils.solarToLunar(solarYear, solarMonth, solarDay);
        lunarYear = lunar[0];
        lunarMonth = lunar[1];
        lunarDay = lunar[2];
        isLeap = lunar[3] == 1;
    }

    public int getSolarYear() {
        return solarYear;
    }

    public int getLunarYearNum() {
        return lunarYear;
    }

    public int getLunarMonthNum() {
        return lunarMonth;
    }

    public int getLunarDayNum() {
        return lunarDay;
    }

    public boolean isIsLeap() {
        return isLeap;
    }

    /** 正, 二 .. 腊, or 闰四 for a leap month. */
    public String getLunarMonth() {
        return NongLiManager.getChinaMonthString(lunarMonth, isLeap);
    }

    /** 初一 .. 三十. */
    public String getLunarDay() {
        return NongLiManager.getChinaDayString(lunarDay);
    }

    public String getCyclicalYear() {
        // Lunar year 2024 gives (2024 - 1864) % 60 = 40, and cyclicalm(40) is 甲辰.
        return NongLiManager.cyclicalm(NongLiManager.cyclicalYearIndex(lunarYear));
    }

    public String getCyclicalMonth() {
        return NongLiManager.cyclicalm(NongLiManager.cyclicalMonthIndex(solarYear, solarMonth, solarDay));
    }

    public String getCyclicalDay() {
        return NongLiManager.cyclicalm(NongLiManager.cyclicalDayIndex(solarYear, solarMonth, solarDay));
    }

    public String getZodiac() {
        // ANIMALS runs parallel to ZHI, so the branch index picks the animal; 40 % 12 = 4 gives 龙.
        return NongLiManager.ANIMALS[NongLiManager.cyclicalYearIndex(lunarYear) % 12];
    }

    /** For example getLunarDate("年", "月", "") gives 甲辰年正月初一. */
    public String getLunarDate(String yearSuffix, String monthSuffix, String daySuffix) {
        return getCyclicalYear() + yearSuffix + getLunarMonth() + monthSuffix + getLunarDay() + daySuffix;
    }
}
