/*
 * Builds the ongoing weather notification with a custom RemoteViews layout and supplies the
 * channel and tap helpers that the alert and rain / snow notifications also use. create fills in
 * the city, the current weather, today's range, an optional two-day outlook, the text colour and
 * the icon. It posts under a fixed id, so each call replaces the last. showFutureWeatherChanged
 * rereads the default city and calls create again.
 */
package com.lu.ashionweather.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.StartActivity;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.Utils;

import java.util.List;

/**
 * The lasting weather notification of the default city: now, today's range, and (when chosen in
 * the notification settings) the next two days; a button reads the weather aloud. The text takes
 * the colour chosen in the settings.
 */
public class WeatherNotification {
    static final String CHANNEL_ID = "com.lu.aweather_weather";
    private static final int NOTIFICATION_ID = 10001;

    /**
     * Channels exist only from Android 8.0. Below that the call is skipped and importance has no
     * effect.
     */
    static void createChannel(NotificationManager manager, String id, String name, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(id, name, importance));
        }
    }

    /**
     * A tap goes through the start screen, which hands start_type on to MainActivity as it does
     * for a start, whether the app runs or not.
     */
    static PendingIntent openMain(Context context, String startType, int requestCode) {
        // NEW_TASK lets a notification start the activity. SINGLE_TOP reuses the start screen when
        // it is already on top.
        Intent intent = new Intent(context, StartActivity.class)
                .putExtra("start_type", startType)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Intents that differ only in extras match as one PendingIntent, so each caller passes its
        // own request code (0 and 1 here, 3 and 4 in the other notifications). FLAG_UPDATE_CURRENT
        // then refreshes the extras, and a mutability flag is required when targeting Android 12.
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void create(Context context, WeatherInfo info) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With null info or no manager, nothing is posted and any existing notification stays.
        if (manager == null || info == null) {
            return;
        }
        createChannel(manager, CHANNEL_ID, "天气通知", NotificationManager.IMPORTANCE_LOW);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_notification_weather);
        String city = info.getBasicInfo() == null ? "" : info.getBasicInfo().getCity();
        // Example: txt Sunny and tmp 25 give Sunny 25°. Without an observation the line is empty.
        String now = info.getNowInfo() == null ? "" : info.getNowInfo().getTxt() + " " + info.getNowInfo().getTmp() + "°";
        views.setTextViewText(R.id.tv_notification_city, city);
        views.setTextViewText(R.id.tv_notification_now, now);
        List<DailyForecastInfo> days = dailyList(info);
        // Today is element 0. With no days, the range view keeps its layout text.
        if (days != null && !days.isEmpty()) {
            views.setTextViewText(R.id.tv_notification_range, days.get(0).getMin() + "~" + days.get(0).getMax() + "°");
        }
        StringBuilder future = new StringBuilder();
        if (Utils.getFutureWeather(context) && days != null) {
            // Indexes 1 and 2 are tomorrow and the day after, limited by the list length, so a
            // two-day list gives only tomorrow.
            for (int i = 1; i <= 2 && i < days.size(); i++) {
                if (future.length() > 0) future.append("  ");
                future.append(i == 1 ? "明天 " : "后天 ").append(days.get(i).getTxt_d()).append(' ')
                        .append(days.get(i).getMin()).append('~').append(days.get(i).getMax()).append('°');
            }
        }
        views.setTextViewText(R.id.tv_notification_future, future);
        // Hidden when the setting is off or no future day exists, so no empty line is left.
        views.setViewVisibility(R.id.tv_notification_future, TextUtils.isEmpty(future) ? android.view.View.GONE : android.view.View.VISIBLE);
        // -1 stands for no colour chosen, and then the layout's own colours stay.
        int color = Utils.getNotifColor(context, -1);
        if (color != -1) {
            for (int id : new int[]{R.id.tv_notification_city, R.id.tv_notification_now, R.id.tv_notification_range, R.id.tv_notification_future}) {
                views.setTextColor(id, color);
            }
        }
        if (info.getNowInfo() != null && AppConstant.StaticVariable.weatherNotificationImageIdMap != null) {
            // The icon is looked up by the observation code. An unknown code keeps the layout's
            // image.
            Integer icon = AppConstant.StaticVariable.weatherNotificationImageIdMap.get(info.getNowInfo().getCode());
            if (icon != null) {
                views.setImageViewResource(R.id.iv_notification_weather, icon);
            }
        }
        views.setOnClickPendingIntent(R.id.iv_notification_voice, openMain(context, "NOTIFICATION_WEATHER_VOICE", 1));
        // Ongoing keeps the notification from being swiped away, and only-alert-once keeps later
        // updates silent.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.widget_refresh_white)
                .setCustomContentView(views)
                .setContentTitle(city + " " + now)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(openMain(context, "NOTIFICATION_WEATHER", 0))
                .build());
    }

    /**
     * The "future weather" setting changed: the notification is drawn again.
     */
    public static void showFutureWeatherChanged(Context context) {
        List<String> cities = Utils.getCityList();
        if (cities == null || cities.isEmpty()) {
            return;
        }
        // Assumes defaultCityIndex is a valid index into the city list. A city without stored
        // weather is skipped.
        WeatherInfo info = Utils.getWeatherInfoMap().get(cities.get(AppConstant.StaticVariable.defaultCityIndex));
        // Redrawn only while the notification setting is on.
        if (info != null && Utils.getIsShowNotif(context)) {
            create(context, info);
        }
    }

    public static void cancel(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    private static List<DailyForecastInfo> dailyList(WeatherInfo info) {
        return info.getDailyForecastInfoList() == null || info.getDailyForecastInfoList().getArrayList() == null
                ? new java.util.ArrayList<>() : info.getDailyForecastInfoList().getArrayList();
    }
}
