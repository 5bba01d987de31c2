/*
 * Static lookups for a single day. Gregorian festivals come from a fixed MMdd table plus a table
 * of nth-weekday rules. Lunar festivals come from a lunar MMdd table plus a 除夕 rule based on the
 * length of the twelfth month. Solar terms are found by comparing with SolarTermUtil's term days.
 * Every table key is built by key(), which zero-pads month and day to four digits, and
 * getHolidayListFromString only splits text.
 */
package com.valletix.calendar.util;

import com.valletix.calendar.bean.FestivalDataBean.FestivalType;
import com.valletix.calendar.utils.LunarCalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The festivals of a day: fixed Gregorian ones, lunar ones, those that follow a solar term or a
 * weekday of a month, and the names of solar terms.
 */
public class FestivalUtil {

    /** One festival: key (MMdd, or lunar MMdd), name and type. */
    public static class Festival {
        /**
         * Compared with equals against key(month, day), so it has to be four zero-padded digits.
         */
        public final String key;
        public final String name;
        public final FestivalType type;

        Festival(String key, String name, FestivalType type) {
            this.key = key;
            this.name = name;
            this.type = type;
        }
    }

    /**
     * Searched by a linear scan of every entry; two entries with the same key would both be
     * returned.
     */
    public static final Festival[] SOLAR_FESTIVALS = {
            new Festival("0101", "元旦", FestivalType.Important),
            new Festival("0214", "情人节", FestivalType.International),
            new Festival("0308", "妇女节", FestivalType.Ordinary),
            new Festival("0312", "植树节", FestivalType.Ordinary),
            new Festival("0315", "消费者权益日", FestivalType.Ordinary),
            new Festival("0401", "愚人节", FestivalType.International),
            new Festival("0422", "世界地球日", FestivalType.International),
            new Festival("0501", "劳动节", FestivalType.Important),
            new Festival("0504", "青年节", FestivalType.Ordinary),
            new Festival("0512", "护士节", FestivalType.International),
            new Festival("0601", "儿童节", FestivalType.Ordinary),
            new Festival("0701", "建党节", FestivalType.Ordinary),
            new Festival("0801", "建军节", FestivalType.Ordinary),
            new Festival("0910", "教师节", FestivalType.Ordinary),
            new Festival("1001", "国庆节", FestivalType.Important),
            new Festival("1201", "世界艾滋病日", FestivalType.International),
            new Festival("1224", "平安夜", FestivalType.International),
            new Festival("1225", "圣诞节", FestivalType.International)};

    public static final Festival[] LUNAR_FESTIVALS = {
            new Festival("0101", "春节", FestivalType.Important),
            new Festival("0115", "元宵节", FestivalType.Important),
            new Festival("0202", "龙抬头", FestivalType.Ordinary),
            new Festival("0505", "端午节", FestivalType.Important),
            new Festival("0707", "七夕节", FestivalType.Ordinary),
            new Festival("0715", "中元节", FestivalType.Ordinary),
            new Festival("0815", "中秋节", FestivalType.Important),
            new Festival("0909", "重阳节", FestivalType.Ordinary),
            new Festival("1001", "寒衣节", FestivalType.Ordinary),
            new Festival("1015", "下元节", FestivalType.Ordinary),
            new Festival("1208", "腊八节", FestivalType.Ordinary),
            new Festival("1223", "小年", FestivalType.Ordinary)};

    /**
     * 除夕 has no fixed key; getLunarFestivals adds it by rule.
     */
    public static final String NEW_YEARS_EVE = "除夕";
    public static final String QING_MING = "清明节";

    /** {month, n-th, weekday, name}: 母亲节 is the 2nd Sunday of May. */
    private static final Object[][] WEEK_FESTIVALS = {
            {5, 2, Calendar.SUNDAY, "母亲节"},
            {6, 3, Calendar.SUNDAY, "父亲节"},
            {11, 4, Calendar.THURSDAY, "感恩节"}};

    /** Gregorian festival names of a day (month 1-12), fixed and weekday based. */
    public static List<Festival> getSolarFestivals(int year, int month, int day) {
        List<Festival> list = new ArrayList<>();
        // E.g. March 8 gives "0308", which matches 妇女节.
        String key = key(month, day);
        for (Festival festival : SOLAR_FESTIVALS) {
            if (festival.key.equals(key)) {
                list.add(festival);
            }
        }
        // clear() zeroes the time fields and set takes a 0-based month, so DAY_OF_WEEK is the
        // weekday of that date.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        for (Object[] week : WEEK_FESTIVALS) {
            // (day - 1) / 7 + 1 counts which occurrence of its weekday the day is in the month:
            // days 8 to 14 give 2. A Sunday on May 12 gives (12 - 1) / 7 + 1 = 2, which matches
            // 母亲节.
            if ((Integer) week[0] == month && (Integer) week[2] == weekday && (day - 1) / 7 + 1 == (Integer) week[1]) {
                list.add(new Festival(key, (String) week[3], FestivalType.International));
            }
        }
        return list;
    }

    /** Lunar festivals of a lunar date; 除夕 is the last day of the twelfth month. */
    public static List<Festival> getLunarFestivals(int lunarYear, int lunarMonth, int lunarDay, boolean isLeap) {
        List<Festival> list = new ArrayList<>();
        // Days in a leap month get no festivals, so a leap fifth month's fifth day is not 端午节.
        if (isLeap) {
            return list;
        }
        String key = key(lunarMonth, lunarDay);
        for (Festival festival : LUNAR_FESTIVALS) {
            if (festival.key.equals(key)) {
                list.add(festival);
            }
        }
        // 除夕 is the day equal to monthDays of the twelfth month. When leapMonth reports 12, no day
        // gets it from this rule, and the leap month's own days already returned above.
        if (lunarMonth == 12 && lunarDay == LunarCalendarUtils.monthDays(lunarYear, 12)
                && LunarCalendarUtils.leapMonth(lunarYear) != 12) {
            list.add(new Festival(key, NEW_YEARS_EVE, FestivalType.Important));
        }
        return list;
    }

    /** Name of the solar term on the day (month 1-12), or "". */
    public static String getSolarTerm(int year, int month, int day) {
        // Two terms per month, indexed from 0 in month order: May checks indices 8 and 9, and the
        // name comes from SOLAR_TERM_NAMES at the index that matched.
        for (int i = (month - 1) * 2; i <= (month - 1) * 2 + 1; i++) {
            if (SolarTermUtil.getTermDay(year, i) == day) {
                return SolarTermUtil.SOLAR_TERM_NAMES[i];
            }
        }
        return "";
    }

    /**
     * Splits a text of festival names joined by spaces, "·", "、" or commas into the names.
     */
    public static List<String> getHolidayListFromString(String text) {
        List<String> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        // A run of whitespace, '·', '、', or ASCII or full-width commas counts as one separator; a
        // leading separator leaves an empty first piece, which the length check drops.
        for (String name : text.split("[\\s·、,，]+")) {
            if (name.length() > 0) {
                list.add(name);
            }
        }
        return list;
    }

    private static String key(int month, int day) {
        // Zero-pads both parts: month 12, day 8 gives "1208", the 腊八节 key.
        return (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
