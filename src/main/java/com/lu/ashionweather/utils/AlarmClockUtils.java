package com.lu.ashionweather.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.bean.AlarmClockEntity;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.enums.DayPeriod;
import com.lu.autoupdate.utils.SharedPreferenceUtils;

import java.util.Calendar;
import java.util.List;

/**
 * The voice alarm clocks: at the alarm time the main page opens and reads the weather out
 * (start_type NOTIFICATION_WEATHER_VOICE). Alarms repeat on their week days, every day when none
 * are set.
 */
public class AlarmClockUtils {
    /** Where the voice alarm page keeps the alarms (JSON list). */
    private static final String KEY_ALARM_CLOCKS = "VOICE_ALARM_CLOCK_LIST";
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String appendZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String getDayPeriodString(Context context, DayPeriod dayPeriod) {
        return dayPeriod == DayPeriod.Am ? "上午" : "下午";
    }

    /** "每天", or the week days ("周一 周三"). */
    public static String getAlarmClockCycleStrings(Context context, List<Integer> cycles) {
        if (cycles == null || cycles.isEmpty() || cycles.size() == 7) return "每天";
        StringBuilder sb = new StringBuilder();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            if (cycles.contains(day)) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(WEEK_DAYS[day - 1]);
            }
        }
        return sb.toString();
    }

    private static int hourOfDay(AlarmClockEntity entity) {
        int hour = entity.getHour();
        if (entity.getDayPeriod() == DayPeriod.Am && hour == 12) return 0;
        if (entity.getDayPeriod() == DayPeriod.Pm && hour < 12) return hour + 12;
        return hour;
    }

    private static PendingIntent getPendingIntent(Context context, AlarmClockEntity entity) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("start_type", "NOTIFICATION_WEATHER_VOICE");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int requestCode = (int) entity.getId();
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The next time (ms) the alarm rings, after now. */
    static long getNextTime(AlarmClockEntity entity, long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay(entity));
        calendar.set(Calendar.MINUTE, entity.getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        List<Integer> cycles = entity.getAlarmClockCycles();
        for (int i = 0; i < 8; i++) {
            if (calendar.getTimeInMillis() > now
                    && (cycles == null || cycles.isEmpty() || cycles.contains(calendar.get(Calendar.DAY_OF_WEEK)))) {
                break;
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    /** Sets the alarm's next ringing; the weather read out is the default city's. */
    public static void setAlarmClock(Context context, AlarmClockEntity entity, WeatherInfo weatherInfo) {
        if (context == null || entity == null) return;
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null) return;
        manager.set(AlarmManager.RTC_WAKEUP, getNextTime(entity, System.currentTimeMillis()), getPendingIntent(context, entity));
    }

    public static void cancelAlarmClock(Context context, AlarmClockEntity entity) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager != null && entity != null) {
            manager.cancel(getPendingIntent(context, entity));
        }
    }

    /** Sets every alarm that is on again (after the default city changed). */
    public static void resetAlarmClock(Context context) {
        String json = SharedPreferenceUtils.getString(context, KEY_ALARM_CLOCKS, "");
        if (TextUtils.isEmpty(json)) return;
        List<AlarmClockEntity> alarms;
        try {
            alarms = new Gson().fromJson(json, new TypeToken<List<AlarmClockEntity>>() {
            }.getType());
        } catch (Exception e) {
            return;
        }
        if (alarms == null) return;
        WeatherInfo info = AppConstant.StaticVariable.defaultCityIndex >= Utils.getCityList().size() ? null
                : Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.defaultCityIndex));
        for (AlarmClockEntity alarm : alarms) {
            if (alarm.alarmClockIsOpen()) {
                setAlarmClock(context, alarm, info);
            } else {
                cancelAlarmClock(context, alarm);
            }
        }
    }
}
