/*
 * Posts a high-importance notification for the first alert in a weather result and remembers its
 * title in preferences, so the same alert is not posted twice. The channel and the tap target come
 * from WeatherNotification, and the tap carries the server-alert start type. cancelAlarmsNoti
 * removes the notification by its fixed id.
 */
package com.lu.ashionweather.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.AlarmsInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.autoupdate.utils.SharedPreferenceUtils;

import java.util.List;

/**
 * Tells of weather alerts of the default city, each alert once; a tap opens the alert list.
 */
public class AlarmsNotification {
    private static final String CHANNEL_ID = "com.lu.aweather_alarms";
    private static final int NOTIFICATION_ID = 10004;
    private static final String KEY_LAST_ALARM = "ALARMS_NOTIFICATION_LAST";

    public static void show(Context context, WeatherInfo info) {
        // alarmList never returns null, so only the empty check can stop here. info itself must
        // not be null.
        if (alarmList(info) == null || alarmList(info).isEmpty()) {
            return;
        }
        AlarmsInfo alarm = alarmList(info).get(0);
        // Only the first alert counts. If it has the same title as the last one posted, nothing is
        // shown, even when later alerts are new.
        if (TextUtils.isEmpty(alarm.getTitle()) || alarm.getTitle().equals(SharedPreferenceUtils.getString(context, KEY_LAST_ALARM, ""))) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // The title is saved before notifying, so a failure to post still marks it as shown.
        SharedPreferenceUtils.saveString(context, KEY_LAST_ALARM, alarm.getTitle());
        // Creating an existing channel again is allowed by Android and keeps the settings the user
        // changed.
        WeatherNotification.createChannel(manager, CHANNEL_ID, "天气预警", NotificationManager.IMPORTANCE_HIGH);
        // The fixed id replaces the previous alert notification instead of adding another one.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.widget_refresh_white)
                .setContentTitle(alarm.getTitle())
                .setContentText(alarm.getTxt())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(alarm.getTxt()))
                .setAutoCancel(true)
                .setContentIntent(WeatherNotification.openMain(context, AppConstant.Constant.SERVER_ALERT, 4))
                .build());
    }

    public static void cancelAlarmsNoti() {
        NotificationManager manager = (NotificationManager) MyApplication.getContextObject().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    private static List<AlarmsInfo> alarmList(WeatherInfo info) {
        // Never returns null: a missing list becomes an empty one.
        return info.getAlarmsInfoList() == null || info.getAlarmsInfoList().getArrayList() == null
                ? new java.util.ArrayList<>() : info.getAlarmsInfoList().getArrayList();
    }
}
