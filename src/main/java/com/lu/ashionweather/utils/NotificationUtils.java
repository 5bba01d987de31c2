/*
 * Gathers the notification helpers. It redraws the weather notification through
 * NotificationService, checks whether the app may post notifications and asks for the permission,
 * and keeps the push switches and the push city tag in shared preferences. The switches and the
 * tag are only stored and read here.
 */
package com.lu.ashionweather.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.service.NotificationService;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.news.city.CityInfo;

/**
 * The weather notification and the push switches (weather alerts, sports weather).
 */
public class NotificationUtils {
    private static final String KEY_PUSH_WEATHER_ALERT = "PUSH_WEATHER_ALERT";
    private static final String KEY_PUSH_SPORT = "PUSH_SPORT";
    private static final String KEY_PUSH_CITY_TAG = "PUSH_CITY_TAG";

    /**
     * Redraws the weather notification and the widgets from the default city's weather.
     */
    public static void updateNotifiService() {
        Context context = BaseApplication.getContext();
        // With no application context, nothing is started.
        if (context != null) NotificationService.startUtils(context, null, -1);
    }

    /**
     * The master notification switch changed: the notification is drawn again (or taken away).
     */
    public static void masterSwitchNotifyChange(boolean isOpen) {
        updateNotifiService();
    }

    public static boolean isNotificationEnabled(Context context) {
        // Reflects the app-level notification switch that the user sets in the system settings.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isNotifyEnabled_API4_3(Context context) {
        return isNotificationEnabled(context);
    }

    /**
     * Runs onGranted at once when notifications may be posted; on Android 13 and later asks for
     * the permission first (the answer comes to the activity's onRequestPermissionsResult with
     * requestCode).
     */
    public static void requestPOST_NOTIFICATIONS(Activity activity, int requestCode, Runnable onGranted) {
        // Below Android 13, posting needs no runtime permission, so onGranted runs at once. On 13
        // and later it runs at once only when the permission is already granted. After a request,
        // onGranted is not run here, so the caller has to run it from the permission result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, requestCode);
            return;
        }
        if (onGranted != null) onGranted.run();
    }

    public static boolean isPushWeatherAlert(Context context) {
        // Both push switches default to on until the user changes them.
        return SharedPreferenceUtils.getBoolean(context, KEY_PUSH_WEATHER_ALERT, true);
    }

    public static void changePushWeatherAlert(Context context, boolean isOpen) {
        SharedPreferenceUtils.saveBoolean(context, KEY_PUSH_WEATHER_ALERT, isOpen);
    }

    public static boolean isPushSport(Context context) {
        return SharedPreferenceUtils.getBoolean(context, KEY_PUSH_SPORT, true);
    }

    public static void changePushSport(Context context, boolean isOpen) {
        SharedPreferenceUtils.saveBoolean(context, KEY_PUSH_SPORT, isOpen);
    }

    /**
     * Pushes are tagged with the default city: when the city on page position is the default
     * one, its id becomes the push tag.
     */
    public static void changeUmPushCityTag(CityInfo cityInfo, int position) {
        // A null city, or any page other than the default city's, leaves the saved tag unchanged.
        // Otherwise the city id overwrites the tag on each call.
        if (cityInfo == null || position != AppConstant.StaticVariable.defaultCityIndex) return;
        SharedPreferenceUtils.saveString(BaseApplication.getContext(), KEY_PUSH_CITY_TAG, cityInfo.getId());
    }
}
