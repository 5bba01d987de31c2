/*
 * Supplies the values and display texts for the picker wheels, Gregorian and lunar, around one
 * start date that setStartDate stores in both a Calendar and a Lunar. Gregorian arrays are plain
 * number ranges; the lunar month array repeats the leap month's number, and genMonthLun relies on
 * that repetition to mark it. findIndextByValue maps a value back to a wheel position.
 */
package com.valletix.widget.datepicker;

import com.valletix.calendar.utils.Lunar;
import com.valletix.calendar.utils.LunarCalendarUtils;
import com.valletix.calendar.utils.NongLiManager;
import com.valletix.calendar.utils.SolarCalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Values and texts of the date picker wheels, Gregorian and lunar, around a start date.
 */
public class DatePickerHelper {

    /**
     * Wheel kinds for getToday; MOTH is the Gregorian month, and any type with no case of its own
     * falls to the lunar day.
     */
    public enum Type {
        YEAR, MOTH, DAY, HOUR, MINUTE, MONTH_LUN, DAY_LUN
    }

    private static final String[] MONTHS_EN = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    private final Calendar calendar = Calendar.getInstance();
    private final Lunar lunar = Lunar.newInstance();
    private int yearLimit;

    /** A limit of 0 offers every year the lunar table covers, else the years around the start. */
    public void setStartDate(Date date, int yearLimit) {
        // A null date keeps the previous time, which is the creation time on the first call; the
        // lunar date is always recomputed from the Calendar.
        this.yearLimit = yearLimit;
        if (date != null) {
            calendar.setTime(date);
        }
        lunar.setTimeInMillis(calendar.getTimeInMillis());
    }

    public Lunar getLunar() {
        return lunar;
    }

    public int getToday(Type type) {
        switch (type) {
            case YEAR:
                return calendar.get(Calendar.YEAR);
            case MOTH:
                // Calendar months are 0-11, so 1 is added to give 1-12.
                return calendar.get(Calendar.MONTH) + 1;
            case DAY:
                return calendar.get(Calendar.DAY_OF_MONTH);
            case HOUR:
                return calendar.get(Calendar.HOUR_OF_DAY);
            case MINUTE:
                return calendar.get(Calendar.MINUTE);
            case MONTH_LUN:
                return lunar.getLunarMonthNum();
            default:
                return lunar.getLunarDayNum();
        }
    }

    public Integer[] genYear() {
        int year = calendar.get(Calendar.YEAR);
        // A start year Y with limit 10 gives Y - 10 to Y + 10, clipped to the lunar table's years;
        // a limit of 0 gives the full table.
        int from = yearLimit == 0 ? LunarCalendarUtils.MIN_YEAR : Math.max(LunarCalendarUtils.MIN_YEAR, year - yearLimit);
        int to = yearLimit == 0 ? LunarCalendarUtils.MAX_YEAR : Math.min(LunarCalendarUtils.MAX_YEAR, year + yearLimit);
        return range(from, to);
    }

    public Integer[] genMonth() {
        return range(1, 12);
    }

    public Integer[] genDay() {
        return genDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    /** Month is 1-12. */
    public Integer[] genDay(int year, int month) {
        Calendar date = Calendar.getInstance();
        date.clear();
        // Clearing first drops the time of day, so getActualMaximum depends only on year and
        // month: February of a leap year gives 1 to 29.
        date.set(year, month - 1, 1);
        return range(1, date.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public Integer[] genHour() {
        return range(0, 23);
    }

    public Integer[] genMinut() {
        return range(0, 59);
    }

    /** 0 to size - 1 when isZero, else 1 to size. */
    public Integer[] genArr(int size, boolean isZero) {
        return isZero ? range(0, size - 1) : range(1, size);
    }

    /** The months of a lunar year; a leap month follows its month and repeats its number. */
    public Integer[] genMonthLunArr(int lunarYear) {
        List<Integer> months = new ArrayList<>();
        // Any value of leapMonth outside 1-12 adds no repeat; when it returns 4 the list is 1, 2,
        // 3, 4, 4, 5 up to 12, with 13 entries.
        int leap = LunarCalendarUtils.leapMonth(lunarYear);
        for (int month = 1; month <= 12; month++) {
            months.add(month);
            if (month == leap) {
                months.add(month);
            }
        }
        return months.toArray(new Integer[0]);
    }

    public Integer[] genDayLunArr(int lunarYear, int lunarMonth, boolean isLeap) {
        // For a leap month the length comes from leapMonthDays of the year alone, and lunarMonth
        // is not used.
        return range(1, isLeap ? LunarCalendarUtils.leapMonthDays(lunarYear) : LunarCalendarUtils.monthDays(lunarYear, lunarMonth));
    }

    /** Month texts; the second of two equal numbers is the leap month (闰). */
    public String[] genMonthLun(Integer[] months, String suffix) {
        String[] texts = new String[months.length];
        for (int i = 0; i < months.length; i++) {
            // Only the second of two equal neighbours is treated as the leap month, which matches
            // the order genMonthLunArr produces.
            boolean isLeap = i > 0 && months[i].equals(months[i - 1]);
            texts[i] = NongLiManager.getChinaMonthString(months[i], isLeap) + suffix;
        }
        return texts;
    }

    public String[] genDayLun(Integer[] days) {
        String[] texts = new String[days.length];
        for (int i = 0; i < days.length; i++) {
            texts[i] = NongLiManager.getChinaDayString(days[i]);
        }
        return texts;
    }

    public int findIndextByValue(int value, Integer[] values) {
        for (int i = 0; i < values.length; i++) {
            // Comparing an Integer with an int unboxes it, so values are matched by number; -1
            // means the value is absent.
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public String[] getDisplayValue(Integer[] values, String suffix) {
        String[] texts = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // Numbers below 10 get a leading zero: 5 with suffix 月 becomes 05月.
            texts[i] = (values[i] < 10 ? "0" : "") + values[i] + suffix;
        }
        return texts;
    }

    public String[] getMonthsEn() {
        // A copy is returned so callers cannot change the shared array.
        return MONTHS_EN.clone();
    }

    /** Weekday name of a day, month 1-12. */
    public String getDisplayWeek(int year, int month, int day) {
        // SolarCalendarUtils is given the month minus one, so callers pass 1-12.
        return SolarCalendarUtils.getWeekByDate(year, month - 1, day);
    }

    private static Integer[] range(int from, int to) {
        // An empty array comes back when to is below from, for example genArr(0, false).
        Integer[] values = new Integer[Math.max(0, to - from + 1)];
        for (int i = 0; i < values.length; i++) {
            values[i] = from + i;
        }
        return values;
    }
}
