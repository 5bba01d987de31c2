/*
 * Turns a CalendarBean's Gregorian date into cell content. setupLunarCalendar converts the date
 * with LunarCalendarUtils and merges lunar festivals, the solar term and solar festivals into one
 * ordered list. It then picks the short lunar caption, flags today and weekends, and maps the
 * FestivalDataManager holiday type to a scheme mark. getSolarTermDecs finds the term period around
 * a day by stepping back through term dates. epochDayOfTerm and dateText both read those dates
 * from SolarTermUtil.getTermDate.
 */
package com.valletix.calendar.util;

import com.valletix.calendar.FestivalDataManager;
import com.valletix.calendar.utils.LunarCalendarUtils;
import com.valletix.calendar.utils.NongLiManager;
import com.valletix.calendar.view.CalendarBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Fills a CalendarBean with its lunar text, festivals, solar term and holiday mark, and describes
 * the solar term period a day lies in.
 */
public class LunarCalendar {

    public static void setupLunarCalendar(CalendarBean bean) {
        int year = bean.getYear();
        int month = bean.getMonth();
        int day = bean.getDay();
        int[] lunar = LunarCalendarUtils.solarToLunar(year, month, day);
        // lunar is {lunar year, lunar month, lunar day, leap flag}, the layout returned by
        // solarToLunar.
        boolean isLeap = lunar[3] == 1;

        List<String> important = new ArrayList<>();
        List<String> others = new ArrayList<>();
        String tradition = "";
        // Important festivals go to important and every other type to others; tradition keeps the
        // first lunar festival's name in iteration order.
        for (FestivalUtil.Festival festival : FestivalUtil.getLunarFestivals(lunar[0], lunar[1], lunar[2], isLeap)) {
            (festival.type == com.valletix.calendar.bean.FestivalDataBean.FestivalType.Important ? important : others).add(festival.name);
            if (tradition.length() == 0) {
                tradition = festival.name;
            }
        }
        String solarTerm = FestivalUtil.getSolarTerm(year, month, day);
        // A 清明 solar term is promoted to an important festival and replaces any lunar festival as
        // tradition.
        if ("清明".equals(solarTerm)) {
            important.add(FestivalUtil.QING_MING);
            tradition = FestivalUtil.QING_MING;
        }
        for (FestivalUtil.Festival festival : FestivalUtil.getSolarFestivals(year, month, day)) {
            (festival.type == com.valletix.calendar.bean.FestivalDataBean.FestivalType.Important ? important : others).add(festival.name);
        }
        // The resulting order is important festivals first, then the solar term, then the
        // remaining festivals.
        List<String> festivals = new ArrayList<>(important);
        // The term is skipped when tradition is QING_MING, so 清明 is listed once, as the important
        // entry added above.
        if (solarTerm.length() > 0 && !FestivalUtil.QING_MING.equals(tradition)) {
            festivals.add(solarTerm);
        }
        festivals.addAll(others);

        bean.setFestivalStringList(festivals);
        bean.setImportantFestival(!important.isEmpty());
        bean.setTraditionFestival(tradition);
        bean.setSolarTerm(solarTerm);
        // Caption priority is the first festival, then the month name on lunar day 1, then the day
        // name. For example, day 1 of ordinary month 8 gives 八月 and day 15 gives 十五.
        if (!festivals.isEmpty()) {
            bean.setLunar(festivals.get(0));
        } else if (lunar[2] == 1) {
            bean.setLunar(NongLiManager.getChinaMonthString(lunar[1], isLeap) + "月");
        } else {
            bean.setLunar(NongLiManager.getChinaDayString(lunar[2]));
        }

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1 when comparing with the bean's 1-12 month.
        bean.setCurrentDay(calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month
                && calendar.get(Calendar.DAY_OF_MONTH) == day);
        // clear() drops the current time fields so only the set date decides DAY_OF_WEEK.
        calendar.clear();
        calendar.set(year, month - 1, day);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        bean.setWeekend(weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY);

        int holiday = FestivalDataManager.getInstance().getHolidayType(year, month, day);
        // Rest days get 休 with colour 2, make-up work days 班 with colour 1, and other days no mark
        // with colour 0.
        if (holiday == FestivalDataManager.HOLIDAY_REST) {
            bean.setScheme("休");
            bean.setSchemeColor(2);
        } else if (holiday == FestivalDataManager.HOLIDAY_WORK) {
            bean.setScheme("班");
            bean.setSchemeColor(1);
        } else {
            bean.setScheme("");
            bean.setSchemeColor(0);
        }
    }

    /**
     * For a day (month 0-11): {start date "yyyyMMdd" + name of the term the day lies in, the day's
     * number in that term (1 on the term day), date + name of the next term, days until it}.
     */
    public static String[] getSolarTermDecs(int year, int month, int day) {
        // month is 0-11 here, while epochDay wants 1-12.
        long today = LunarCalendarUtils.epochDay(year, month + 1, day);
        int termYear = year;
        // Starts at the month's later term (2m + 1) and steps back until a term is not after
        // today. For January 3 (month 0), index 1 and then index 0 lie later, so index wraps to 23
        // of the previous year.
        int index = month * 2 + 1;
        while (epochDayOfTerm(termYear, index) > today) {
            index--;
            if (index < 0) {
                index = 23;
                termYear--;
            }
        }
        // After term 23 the next term, index 0, belongs to the following year.
        int nextYear = index == 23 ? termYear + 1 : termYear;
        int nextIndex = (index + 1) % 24;
        long current = epochDayOfTerm(termYear, index);
        long next = epochDayOfTerm(nextYear, nextIndex);
        // The day number is 1 on the term day itself; the last element counts the days still to go
        // until the next term.
        return new String[]{
                dateText(termYear, index) + SolarTermUtil.SOLAR_TERM_NAMES[index],
                String.valueOf(today - current + 1),
                dateText(nextYear, nextIndex) + SolarTermUtil.SOLAR_TERM_NAMES[nextIndex],
                String.valueOf(next - today)};
    }

    private static long epochDayOfTerm(int year, int index) {
        int[] date = SolarTermUtil.getTermDate(year, index);
        return LunarCalendarUtils.epochDay(date[0], date[1], date[2]);
    }

    private static String dateText(int year, int index) {
        int[] date = SolarTermUtil.getTermDate(year, index);
        // Locale.US keeps the digits ASCII whatever the device locale.
        return String.format(Locale.US, "%04d%02d%02d", date[0], date[1], date[2]);
    }
}
