/*
 * Collects the date helpers the weather screens share: formatting and parsing with
 * SimpleDateFormat in the default locale, comparisons against the current time, day/night tests
 * against forecast sunrise and sunset, and Chinese or English day names chosen by LanguageUtils.
 * Every formatter and parser is created per call, so no formatter instance is shared between
 * calls. Day boundaries come from startOfDay in the phone's time zone, so "today" means the local
 * calendar day.
 */
package com.lu.ashionweather.utils;

import android.text.TextUtils;

import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.utils.LanguageUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date formatting and parsing for the weather screens, and the day/night and "how long ago"
 * rules they use. Weather dates come as "yyyy-MM-dd" and times as "yyyy-MM-dd HH:mm".
 */
public class DateUtils {
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    /**
     * Durations in milliseconds; DAY is 86,400,000, and long arithmetic keeps multiples such as 30
     * * DAY in range.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday comes first in both arrays.
     */
    private static final String[] WEEK_SHORT = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] WEEK_LONG = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    // ---- formatting ----

    public static String formatDatePattern(Date date, String pattern) {
        // A null date gives an empty string rather than an exception, and every formatter below
        // inherits this.
        if (date == null) return "";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDateHHmm(Date date) {
        return formatDatePattern(date, "HH:mm");
    }

    public static String formatDateMMDD(Date date) {
        return formatDatePattern(date, "MM/dd");
    }

    public static String formatDateMMDDHHmm(Date date) {
        return formatDatePattern(date, "MM-dd HH:mm");
    }

    public static String formatDateyyyy(Date date) {
        return formatDatePattern(date, "yyyy");
    }

    public static String formatDateMM(Date date) {
        return formatDatePattern(date, "MM");
    }

    public static String formatDatedd(Date date) {
        return formatDatePattern(date, "dd");
    }

    public static String formatDateyyyyMMdd(Date date) {
        return formatDatePattern(date, YYYY_MM_DD);
    }

    public static String formatDateyyyyMMdd(Calendar calendar) {
        return calendar == null ? "" : formatDateyyyyMMdd(calendar.getTime());
    }

    /**
     * The date part ("yyyy-MM-dd") of a "yyyy-MM-dd HH:mm" time; the text itself when shorter.
     */
    public static String formatDateyyyyMMdd(String time) {
        if (time == null) return "";
        // Relies on the fixed ten-character width of "yyyy-MM-dd": "2024-05-01 08:30" gives
        // "2024-05-01".
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    public static String formatDateyyyyMMddHHmm(Date date) {
        return formatDatePattern(date, YYYY_MM_DD_HH_MM);
    }

    /**
     * Chinese long form: "2024年05月01日".
     */
    public static String formatDateyyyyMMddStyle2(Date date) {
        return formatDatePattern(date, "yyyy年MM月dd日");
    }

    /**
     * "HH:mm:ss" (or "HH:mm") cut to "HH:mm"; "--" when the text is empty or no time.
     */
    public static String formHHMMSSToHHMM(String time) {
        if (TextUtils.isEmpty(time)) return "--";
        // Only the first two fields are kept: "06:05:30" gives "06:05", and " 6:05" gives "6:05"
        // after trimming.
        String[] parts = time.trim().split(":");
        if (parts.length < 2) return "--";
        return parts[0] + ":" + parts[1];
    }

    // ---- parsing ----

    /**
     * Null when the text doesn't fit the pattern.
     */
    public static Date parseDatePattern(String text, String pattern) {
        if (TextUtils.isEmpty(text)) return null;
        try {
            // DateFormat.parse reads from the start of the text and may leave trailing characters
            // unread, so the "yyyy-MM-dd" pattern also accepts "2024-05-01 08:30" and keeps only
            // the date.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDateYYYYMMdd(String text) {
        return parseDatePattern(text, YYYY_MM_DD);
    }

    public static Date parseDateYYYYMMDDHHmm(String text) {
        return parseDatePattern(text, YYYY_MM_DD_HH_MM);
    }

    // ---- the current time ----

    /**
     * Now, as the app counts it.
     */
    public static Calendar getCalendarAfterCorrectionTime() {
        return Calendar.getInstance();
    }

    /**
     * The current date and time for a city's weather: the weather's local time ("yyyy-MM-dd
     * HH:mm") when the phone's clock is behind it, else the phone's time.
     */
    public static Date selectMoreCorrectTimeForCurrent(String serverTime) {
        Date now = getCalendarAfterCorrectionTime().getTime();
        // The full date-time pattern is tried first; a plain date is the fallback and yields
        // midnight of that day.
        Date server = parseDateYYYYMMDDHHmm(serverTime);
        if (server == null) server = parseDateYYYYMMdd(serverTime);
        // The later of the two wins: with the phone at 10:00 and the weather at 10:20, 10:20 is
        // returned. An unreadable server time always gives the phone's time.
        return server != null && server.after(now) ? server : now;
    }

    /**
     * Start of today, in ms.
     */
    public static long getCurrentTimeYearMonthDay() {
        return startOfDay(System.currentTimeMillis());
    }

    /**
     * Records how far the phone's clock is from the weather's local time, in whole minutes.
     */
    public static void addTimeBuried(String serverTime) {
        Date server = parseDateYYYYMMDDHHmm(serverTime);
        if (server == null) return;
        // The gap is absolute, so a clock that is ahead counts the same as one that is behind;
        // integer division drops the seconds. A 45-minute gap is reported as "45", anything from
        // 60 minutes on as ">60".
        long minutes = Math.abs(System.currentTimeMillis() - server.getTime()) / MINUTE;
        UmengUtils.onEvent(BaseApplication.getContext(), "TimeDifference", "minutes",
                minutes < 60 ? String.valueOf(minutes) : ">60");
    }

    // ---- comparisons ----

    public static boolean isTodayServerTimer(Date date) {
        return date != null && isTodayServerTimer(date.getTime());
    }

    public static boolean isTodayServerTimer(long time) {
        // Compared with getCalendarAfterCorrectionTime, while isTodaySystemTimer uses
        // System.currentTimeMillis directly.
        return startOfDay(time) == startOfDay(getCalendarAfterCorrectionTime().getTimeInMillis());
    }

    public static boolean isTodaySystemTimer(long time) {
        return startOfDay(time) == startOfDay(System.currentTimeMillis());
    }

    /**
     * True when the date lies before the start of today.
     */
    public static boolean isBeforeToday(Date date) {
        // A null date counts as before today.
        return date == null || date.getTime() < startOfDay(System.currentTimeMillis());
    }

    /**
     * True when time (ms) is more than an hour ago.
     */
    public static boolean isBeforeOneHour(long time) {
        return System.currentTimeMillis() - time > HOUR;
    }

    public static boolean isBefore24Hour(long time) {
        return System.currentTimeMillis() - time > DAY;
    }

    public static boolean isBeforeSomeMinute(long time, int minutes) {
        // The multiplication by the long MINUTE widens minutes to long, so large values do not
        // overflow int.
        return System.currentTimeMillis() - time > minutes * MINUTE;
    }

    /**
     * True when time (ms) is more than 30 days ago.
     */
    public static boolean isBefore30Days(long time) {
        return System.currentTimeMillis() - time > 30 * DAY;
    }

    /**
     * True when time (ms) is more than 30 days ahead.
     */
    public static boolean isAfter30Days(long time) {
        return time - System.currentTimeMillis() > 30 * DAY;
    }

    /**
     * From 20:00 to midnight.
     */
    public static boolean isNightAt8() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 20;
    }

    /**
     * From 5:30 to 8:00 in the morning.
     */
    public static boolean isMorning5HalfTo8() {
        Calendar c = Calendar.getInstance();
        // Minutes since midnight: 5:30 is 330 and 8:00 is 480, so 7:59 (479) passes and 8:00 does
        // not.
        int minutes = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        return minutes >= 5 * 60 + 30 && minutes < 8 * 60;
    }

    public static boolean isWeekendYYYYMMdd(String date) {
        Date d = parseDateYYYYMMdd(date);
        // Empty or unparsable text is not a weekend.
        if (d == null) return false;
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        int day = c.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }

    /**
     * Whether it is day now in the weather's city.
     */
    public static boolean isDay(WeatherInfo weatherInfo) {
        return isDay(weatherInfo, new Date());
    }

    /**
     * Whether the time lies between that day's sunrise and sunset in the forecast; without a
     * forecast for the day, between 6:00 and 18:00.
     */
    public static boolean isDay(WeatherInfo weatherInfo, Date date) {
        if (date == null) date = new Date();
        // The date in the phone's time zone is the key, matched against each forecast entry's
        // "yyyy-MM-dd" date; the first match ends the search.
        String day = formatDateyyyyMMdd(date);
        String sunrise = "06:00";
        String sunset = "18:00";
        if (weatherInfo != null && weatherInfo.getDailyForecastInfoList() != null) {
            List<DailyForecastInfo> days = weatherInfo.getDailyForecastInfoList().getArrayList();
            if (days != null) {
                for (DailyForecastInfo info : days) {
                    if (info != null && day.equals(info.getDate())) {
                        // Only values containing a colon replace the 06:00 and 18:00 defaults, so
                        // an empty or odd text keeps the default.
                        if (!TextUtils.isEmpty(info.getSr()) && info.getSr().contains(":")) sunrise = info.getSr();
                        if (!TextUtils.isEmpty(info.getSs()) && info.getSs().contains(":")) sunset = info.getSs();
                        break;
                    }
                }
            }
        }
        // Sunrise and sunset are pinned to the same calendar day as the tested date;
        // formHHMMSSToHHMM drops any seconds first.
        Date rise = parseDateYYYYMMDDHHmm(day + " " + formHHMMSSToHHMM(sunrise));
        Date set = parseDateYYYYMMDDHHmm(day + " " + formHHMMSSToHHMM(sunset));
        // If either bound cannot be parsed, the time counts as day.
        if (rise == null || set == null) return true;
        // Sunrise is inclusive and sunset exclusive: with sunset at 18:40, 18:39 is day and 18:40
        // is night.
        return !date.before(rise) && date.before(set);
    }

    // ---- names ----

    /**
     * "周一".."周日" (short) or "星期一".."星期日"; English short names for other languages.
     */
    public static String getWeekday(Date date, boolean isShort) {
        if (date == null) return "";
        // Other users get English names whatever the device locale: "Mon" in short form, "Monday"
        // in long form.
        if (!LanguageUtils.isChinaContainsTWUser()) {
            return new SimpleDateFormat(isShort ? "EEE" : "EEEE", Locale.ENGLISH).format(date);
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index 0 is Sunday.
        int index = c.get(Calendar.DAY_OF_WEEK) - 1;
        return isShort ? WEEK_SHORT[index] : WEEK_LONG[index];
    }

    public static String getWeekday(Date date) {
        return getWeekday(date, true);
    }

    /**
     * "星期一".."星期日".
     */
    public static String getdayOfWeek(Date date) {
        return getWeekday(date, false);
    }

    public static int getWeekInYearOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        // Weeks start on Monday, but the minimal days of the first week stay those of the default
        // locale, so week 1 follows the locale. A null date counts the current week.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(date == null ? new Date() : date);
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Names a day by its distance from today: 昨天, 今天, 明天, 后天, else its weekday.
     */
    public static String getDateName(Date date, int dayFromToday) {
        boolean chinese = LanguageUtils.isChinaContainsTWUser();
        switch (dayFromToday) {
            case -1:
                return chinese ? "昨天" : "Yesterday";
            case 0:
                return chinese ? "今天" : "Today";
            case 1:
                return chinese ? "明天" : "Tomorrow";
            case 2:
                // For non-Chinese users case 2 falls through to default, so they see the weekday
                // name instead.
                if (chinese) return "后天";
            default:
                return getWeekday(date, true);
        }
    }

    /**
     * Label of a day in the 40-day views: "今天" for today, else its day of month ("01".."31").
     */
    public static String setDateNameForForty(String date, Date day) {
        // A given Date takes precedence; the text is parsed only when the Date is null. If both
        // fail, the text itself, or "" for null, is returned.
        if (day == null) day = parseDateYYYYMMdd(date);
        if (day == null) return date == null ? "" : date;
        if (isTodaySystemTimer(day.getTime())) {
            return LanguageUtils.isChinaContainsTWUser() ? "今天" : "Today";
        }
        return formatDatedd(day);
    }

    /**
     * Local midnight of the given instant in the phone's time zone; two times fall on the same day
     * exactly when their results are equal.
     */
    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
