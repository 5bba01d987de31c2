/*
 * Keeps one process-wide map of holiday plan days, keyed by eight-digit yyyyMMdd text. The map is
 * filled from preferences when the instance is built, then replaced by a one-time background
 * server fetch that also writes the raw text back to preferences. A year's festival list is built
 * by walking each day from January 1 (or from today in the current year) to December 31. Each day
 * is turned into a lunar date, and FestivalUtil is asked for its lunar festivals, its Important
 * Gregorian festivals and its solar term; every entry also carries that day's plan entry. The map
 * is only read or replaced under the instance lock, so the fetch thread and UI readers never
 * interleave.
 */
package com.valletix.calendar;

import android.content.Context;
import android.content.SharedPreferences;

import com.valletix.calendar.bean.CalendarDateBean;
import com.valletix.calendar.bean.FestivalDataBean;
import com.valletix.calendar.bean.HolidayDataBean;
import com.valletix.calendar.util.FestivalUtil;
import com.valletix.calendar.utils.LunarCalendarUtils;
import com.lu.base.BaseApplication;
import com.lu.net.AutoUpdateApiService;
import com.lu.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The festival and solar term list of a year, and the public holiday plan (days off 休 and
 * shifted working days 班) that the server's weather/caledar_getHoliday answer gives. That answer
 * is plain text, one day an entry, entries split by new lines or ';', each "yyyyMMdd 休" or
 * "yyyy-MM-dd,班". The last answer is kept in preferences for offline use.
 */
public class FestivalDataManager {

    /**
     * Type codes stored in HolidayDataBean; HOLIDAY_NONE is also what lookups return for days
     * missing from the plan.
     */
    public static final int HOLIDAY_NONE = 0;
    public static final int HOLIDAY_REST = 1;
    public static final int HOLIDAY_WORK = 2;

    /**
     * Preference file and key hold the last raw server text, which the constructor parses again.
     */
    private static final String PREF_NAME = "calendar_holiday";
    private static final String KEY_HOLIDAY = "holiday_string";

    private static FestivalDataManager instance;

    /**
     * Key is the date without dashes, e.g. "20240501"; only REST and WORK entries are ever stored.
     */
    private final Map<String, HolidayDataBean> holidayMap = new HashMap<>();
    /**
     * Set once a fetch has started and never reset, so a failed fetch is not retried in this
     * process.
     */
    private boolean requested;

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized FestivalDataManager getInstance() {
        if (instance == null) {
            instance = new FestivalDataManager();
        }
        return instance;
    }

    private FestivalDataManager() {
        Context context = BaseApplication.getContext();
        // Without a context the map stays empty until a fetch or a setHolidayString call fills it.
        if (context != null) {
            setHolidayString(preferences(context).getString(KEY_HOLIDAY, ""));
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Replaces the holiday plan with the one in text (see the class comment for the form). */
    public synchronized void setHolidayString(String text) {
        holidayMap.clear();
        if (text == null) {
            return;
        }
        // Runs of ';' or new lines split entries; an empty piece becomes one part after the split
        // below and is skipped.
        for (String entry : text.split("[;\\n]+")) {
            // Date and mark are split on whitespace, commas or colons, so "2024-05-01,休" gives
            // ["2024-05-01", "休"].
            String[] parts = entry.trim().split("[\\s,:]+");
            if (parts.length < 2) {
                continue;
            }
            // Dropping dashes lets both forms share one key: "2024-05-01" becomes "20240501".
            String date = parts[0].replace("-", "");
            int type = parts[1].startsWith("休") ? HOLIDAY_REST : parts[1].startsWith("班") ? HOLIDAY_WORK : HOLIDAY_NONE;
            // Only eight-character dates with a known mark are kept; a later entry for the same
            // date overwrites an earlier one.
            if (date.length() == 8 && type != HOLIDAY_NONE) {
                holidayMap.put(date, new HolidayDataBean(date, type));
            }
        }
    }

    /** Fetches the holiday plan once per process, off the calling thread. */
    public void requestHolidayData() {
        // The check and the set happen together under the lock, so concurrent callers start at
        // most one thread.
        synchronized (this) {
            if (requested) {
                return;
            }
            requested = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new Retrofit instance is built for each fetch with no converter, and the
                    // answer is read as a raw ResponseBody.
                    AutoUpdateApiService service = new Retrofit.Builder().baseUrl(UrlUtils.getRetrofitBaseUrl())
                            .build().create(AutoUpdateApiService.class);
                    Response<ResponseBody> response = service.getHoliday().execute();
                    if (response.isSuccessful() && response.body() != null) {
                        String text = response.body().string();
                        // The map is replaced before the text is cached, and setHolidayString
                        // clears it first, so an answer with no valid entries empties both the map
                        // and the cache.
                        setHolidayString(text);
                        Context context = BaseApplication.getContext();
                        if (context != null) {
                            preferences(context).edit().putString(KEY_HOLIDAY, text).apply();
                        }
                    }
                } catch (Exception e) {
                    // Offline: the cached plan stays.
                }
            }
        }).start();
    }

    /** HOLIDAY_REST, HOLIDAY_WORK or HOLIDAY_NONE for a day (month 1-12). */
    public synchronized int getHolidayType(int year, int month, int day) {
        // Zero-padded to match the map key: 2024, 5, 1 gives "20240501"; Locale.US keeps the
        // digits ASCII.
        HolidayDataBean bean = holidayMap.get(String.format(java.util.Locale.US, "%04d%02d%02d", year, month, day));
        return bean == null ? HOLIDAY_NONE : bean.getType();
    }

    /**
     * Same lookup as getHolidayType, but returns the bean itself, or null, so it can be attached
     * to festival entries.
     */
    private synchronized HolidayDataBean getHoliday(int year, int month, int day) {
        return holidayMap.get(String.format(java.util.Locale.US, "%04d%02d%02d", year, month, day));
    }

    /**
     * The important and traditional festivals and the solar terms of the year, from today on when
     * the year is the current one, in date order.
     */
    public ArrayList<FestivalDataBean> getHolidayAndSolarListByYear(int year) {
        // Starts the one-time fetch; this call's list uses the plan already in the map, because
        // the fetch runs on its own thread.
        requestHolidayData();
        ArrayList<FestivalDataBean> list = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        long start = LunarCalendarUtils.epochDay(year, 1, 1);
        long todayDay = LunarCalendarUtils.epochDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        long end = LunarCalendarUtils.epochDay(year, 12, 31);
        // In the current year the walk starts at today, so earlier days are left out; any other
        // year starts at January 1. Days are counted as epoch days, so the walk crosses month ends
        // without special cases.
        for (long epochDay = year == today.get(Calendar.YEAR) ? Math.max(start, todayDay) : start; epochDay <= end; epochDay++) {
            int[] date = LunarCalendarUtils.fromEpochDay(epochDay);
            // lunar[3] == 1 is passed on as the leap-month flag, which suppresses lunar festivals
            // in leap months.
            int[] lunar = LunarCalendarUtils.solarToLunar(date[0], date[1], date[2]);
            for (FestivalUtil.Festival festival : FestivalUtil.getLunarFestivals(lunar[0], lunar[1], lunar[2], lunar[3] == 1)) {
                list.add(newBean(festival.name, festival.type, date, epochDay == todayDay));
            }
            // Only Important Gregorian festivals are listed; the weekday-based ones are typed
            // International and never pass this check.
            for (FestivalUtil.Festival festival : FestivalUtil.getSolarFestivals(date[0], date[1], date[2])) {
                if (festival.type == FestivalDataBean.FestivalType.Important) {
                    list.add(newBean(festival.name, festival.type, date, epochDay == todayDay));
                }
            }
            // getSolarTerm returns "" on days without a term.
            String term = FestivalUtil.getSolarTerm(date[0], date[1], date[2]);
            if (term.length() > 0) {
                list.add(newBean(term, FestivalDataBean.FestivalType.SolarTerm, date, epochDay == todayDay));
            }
        }
        // Within a day the order is lunar festivals, then Gregorian festivals, then the solar
        // term; days ascend, so the list is already in date order.
        return list;
    }

    private FestivalDataBean newBean(String name, FestivalDataBean.FestivalType type, int[] date, boolean isToday) {
        FestivalDataBean bean = new FestivalDataBean();
        bean.setFestivalName(name);
        bean.setFestivalType(type);
        CalendarDateBean calendarDateBean = new CalendarDateBean();
        calendarDateBean.resetCurrentSelectDate(date[0], date[1], date[2]);
        bean.setCalendarDateBean(calendarDateBean);
        // Name, two spaces, then the month and day, e.g. "元旦  1月1日 " followed by
        // CalendarDateBean's week text.
        bean.setFestivalDesc(name + "  " + date[1] + "月" + date[2] + "日 " + calendarDateBean.getWeek());
        bean.setCurrent(isToday);
        // The day's holiday plan entry, or null when the plan has none for that day.
        bean.setHolidayDataBean(getHoliday(date[0], date[1], date[2]));
        return bean;
    }

    /** Sorts by date; festivals of one day keep their order. */
    public void toSortFestivalDataList(List<FestivalDataBean> list) {
        // Collections.sort is a stable sort, which is why entries with the same epoch day keep
        // their input order.
        Collections.sort(list, new Comparator<FestivalDataBean>() {
            @Override
            public int compare(FestivalDataBean a, FestivalDataBean b) {
                long dayA = a.getCalendarDateBean().getCalendarBean().toEpochDay();
                long dayB = b.getCalendarDateBean().getCalendarBean().toEpochDay();
                // Compares the longs directly rather than returning their difference cast to int.
                return dayA < dayB ? -1 : dayA == dayB ? 0 : 1;
            }
        });
    }
}
