/*
 * Tests the lunar conversions behind the calendar in three ways. Lunar is set from a solar
 * instant, CalendarBean is filled by LunarCalendar.setupLunarCalendar from a solar date, and
 * LunarCalendarUtils.lunarToSolarNew converts back. Every expected value is a fixed date. The
 * holiday test changes the FestivalDataManager singleton and empties its plan again before it
 * ends.
 */
package com.valletix.calendar.util;

import com.valletix.calendar.FestivalDataManager;
import com.valletix.calendar.utils.Lunar;
import com.valletix.calendar.utils.LunarCalendarUtils;
import com.valletix.calendar.view.CalendarBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The lunar rules the calendar tab and the almanac show: leap months, new year, the 节 month change. */
@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {

    private static Lunar lunar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields. Setting noon keeps the instant twelve hours from
        // either midnight, so the lunar day cannot slip in the default time zone. The month is
        // 1-based here and is turned into Calendar's 0-based month.
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0);
        Lunar lunar = new Lunar();
        lunar.setTimeInMillis(calendar.getTimeInMillis());
        return lunar;
    }

    private static CalendarBean day(int year, int month, int day) {
        CalendarBean bean = new CalendarBean();
        bean.setYear(year);
        bean.setMonth(month);
        bean.setDay(day);
        // The bean takes a 1-based month (2025, 1, 28 is 28 January), and setupLunarCalendar fills
        // in its lunar text, solar term and scheme.
        LunarCalendar.setupLunarCalendar(bean);
        return bean;
    }

    @Test
    public void leapMonthsStartOnTheirNewMoon() {
        // 2020-05-22 is 四月三十, the last day of the month, so the leap 四月 starts the next day.
        assertEquals("四月三十", lunar(2020, 5, 22).getLunarMonth() + "月" + lunar(2020, 5, 22).getLunarDay());
        Lunar leap = lunar(2020, 5, 23);
        assertTrue(leap.isIsLeap());
        // The three arguments follow the year, the month and the day, giving 庚子年 + 闰四月 + 初一.
        assertEquals("庚子年闰四月初一", leap.getLunarDate("年", "月", ""));
        // On the first day of a month the bean shows the month name, here 闰四月, in place of the
        // day.
        assertEquals("闰四月", day(2020, 5, 23).getLunar());
        assertEquals("庚子年五月初一", lunar(2020, 6, 21).getLunarDate("年", "月", ""));
        assertFalse(lunar(2023, 3, 21).isIsLeap());
        assertEquals("癸卯年闰二月初一", lunar(2023, 3, 22).getLunarDate("年", "月", ""));
        // A negative month asks for the leap month. So (2023, -2, 1) is 闰二月初一, which is
        // 2023-03-22, while (2023, 2, 1) is the ordinary 二月初一, which is 2023-02-20. The result is
        // {year, 1-based month, day}.
        assertArrayEquals(new int[]{2023, 3, 22}, LunarCalendarUtils.lunarToSolarNew(2023, -2, 1));
        assertArrayEquals(new int[]{2023, 2, 20}, LunarCalendarUtils.lunarToSolarNew(2023, 2, 1));
    }

    @Test
    public void springFestivalFollowsTheLastDayOfTheTwelfthMonth() {
        // That 腊月 has only 29 days, so 廿九 is its last day; the bean shows it as 除夕 and the year is
        // still 甲辰.
        assertEquals("甲辰年腊月廿九", lunar(2025, 1, 28).getLunarDate("年", "月", ""));
        assertEquals("除夕", day(2025, 1, 28).getLunar());
        Lunar newYear = lunar(2025, 1, 29);
        assertEquals("乙巳年正月初一", newYear.getLunarDate("年", "月", ""));
        // The zodiac changes with the lunar new year, not with 立春.
        assertEquals("蛇", newYear.getZodiac());
        CalendarBean bean = day(2025, 1, 29);
        assertEquals("春节", bean.getLunar());
        assertTrue(bean.isImportantFestival());
    }

    @Test
    public void monthPillarChangesOnSpringBegins() {
        assertEquals("立春", day(2024, 2, 4).getSolarTerm());
        // The month pillar turns from 乙丑 to 丙寅 at 立春 on 2024-02-04, while the year pillar follows
        // the lunar new year.
        assertEquals("乙丑", lunar(2024, 2, 3).getCyclicalMonth());
        assertEquals("丙寅", lunar(2024, 2, 4).getCyclicalMonth());
        // The lunar year still is 癸卯 until 2024-02-10.
        assertEquals("癸卯", lunar(2024, 2, 4).getCyclicalYear());
        assertEquals("甲辰", lunar(2024, 2, 10).getCyclicalYear());
    }

    @Test
    public void holidayPlanMarksDaysOffAndShiftedWorkingDays() {
        // The entries mix newline and semicolon separators, space and comma before the mark, and
        // dates with and without dashes; the assertions expect every form to be read.
        FestivalDataManager.getInstance().setHolidayString("20250128 休\n20250129 休;2025-01-26,班");
        assertEquals("休", day(2025, 1, 28).getScheme());
        assertEquals("班", day(2025, 1, 26).getScheme());
        // A date missing from the plan gives an empty scheme, not null.
        assertEquals("", day(2025, 1, 27).getScheme());
        // The manager is a process-wide singleton, so the plan is emptied here; otherwise it would
        // carry into later tests.
        FestivalDataManager.getInstance().setHolidayString("");
        assertEquals("", day(2025, 1, 28).getScheme());
    }
}
