/*
 * Subtracts UTC epoch day numbers from LunarCalendarUtils, so results ignore time zones and
 * daylight saving.
 */
package com.valletix.calendar.utils;

/**
 * Day arithmetic on Gregorian dates.
 */
public class UtilsManager {

    /** Days from the first date to the second (months 1-12); negative when the second is earlier. */
    public static int getTimeSpacingOfDay(int year1, int month1, int day1, int year2, int month2, int day2) {
        // From 2024-02-28 to 2024-03-01 gives 2.
        return (int) (LunarCalendarUtils.epochDay(year2, month2, day2) - LunarCalendarUtils.epochDay(year1, month1, day1));
    }
}
