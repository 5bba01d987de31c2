/*
 * Decides whether rain or snow is due and posts one notification per distinct text per day.
 * rainSnowText prefers the minutely description and falls back to the day and night text of today
 * and tomorrow. show stores the text together with a day number, so repeats are dropped, and
 * cancelNotification removes the notification.
 */
package com.lu.ashionweather.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.CaiYunWeatherBean;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.autoupdate.utils.SharedPreferenceUtils;

import java.util.List;

/**
 * Warns once a day when rain or snow is coming: from the minute forecast's description, else from
 * today's or tomorrow's forecast text.
 */
public class FutureRainSnowNotification {
    private static final String CHANNEL_ID = "com.lu.aweather_rain_snow";
    private static final int NOTIFICATION_ID = 10003;
    private static final String KEY_LAST_TEXT = "FUTURE_RAIN_SNOW_LAST_TEXT";

    /**
     * @return the text of the warning, or null when no rain or snow is coming
     */
    static String rainSnowText(WeatherInfo info) {
        CaiYunWeatherBean caiYun = info.getCaiYunBean();
        if (caiYun != null && caiYun.getResult() != null && caiYun.getResult().getMinutely() != null) {
            String description = caiYun.getResult().getMinutely().getDescription();
            // A description naming rain or snow is skipped when it contains 不会, the negating
            // phrase, so a message that none will fall defers to the daily forecast.
            if (!TextUtils.isEmpty(description) && (description.contains("雨") || description.contains("雪"))
                    && !description.contains("不会")) {
                return description;
            }
        }
        List<DailyForecastInfo> days = dailyList(info);
        if (days != null) {
            // Only indexes 0 and 1 are checked, as far as the list reaches, so a one-day list
            // checks today alone.
            for (int i = 0; i < 2 && i < days.size(); i++) {
                // Day and night text are joined, so rain expected only at night still counts.
                String text = days.get(i).getTxt_d() + days.get(i).getTxt_n();
                if (text.contains("雨") || text.contains("雪")) {
                    // Example: snow in either of tomorrow's texts gives 明天有雪，出门记得带伞。 Snow wins
                    // when both appear.
                    return (i == 0 ? "今天" : "明天") + "有" + (text.contains("雪") ? "雪" : "雨") + "，出门记得带伞。";
                }
            }
        }
        return null;
    }

    public static void show(Context context, WeatherInfo info) {
        String text = rainSnowText(info);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // No text means nothing is due, and an existing notification is not cancelled here.
        if (manager == null || text == null) {
            return;
        }
        // The day number counts UTC days since the epoch, so the same text posts again once the
        // UTC day changes. For example, 86400000 ms is day 1.
        String key = text + System.currentTimeMillis() / (24L * 3600 * 1000);
        // Only the last key is stored, so texts that alternate within one day post each time they
        // change.
        if (key.equals(SharedPreferenceUtils.getString(context, KEY_LAST_TEXT, ""))) {
            return;
        }
        SharedPreferenceUtils.saveString(context, KEY_LAST_TEXT, key);
        WeatherNotification.createChannel(manager, CHANNEL_ID, "雨雪提醒", NotificationManager.IMPORTANCE_DEFAULT);
        String city = info.getBasicInfo() == null ? "" : info.getBasicInfo().getCity();
        // Request code 3 keeps this tap target apart from those of the other notifications.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.widget_refresh_white)
                .setContentTitle(city + "降水提醒")
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(WeatherNotification.openMain(context, "NOTIFICATION_FUTURE_RAIN_SNOW", 3))
                .build());
    }

    public static void cancelNotification() {
        NotificationManager manager = (NotificationManager) MyApplication.getContextObject().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    private static List<DailyForecastInfo> dailyList(WeatherInfo info) {
        // Never returns null: a missing list becomes an empty one, but info must not be null.
        return info.getDailyForecastInfoList() == null || info.getDailyForecastInfoList().getArrayList() == null
                ? new java.util.ArrayList<>() : info.getDailyForecastInfoList().getArrayList();
    }
}
