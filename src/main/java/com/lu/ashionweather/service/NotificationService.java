package com.lu.ashionweather.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.db.WeatherCityDB;
import com.lu.ashionweather.notification.AlarmsNotification;
import com.lu.ashionweather.notification.FutureRainSnowNotification;
import com.lu.ashionweather.notification.WeatherNotification;
import com.lu.ashionweather.utils.AppWidgetUtils;
import com.lu.ashionweather.utils.NotificationUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WeatherUtils;
import com.lu.ashionweather.widgetskin.SkinUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.news.city.CityInfo;

import java.util.List;

/**
 * Fetches the weather of the default city (when online) and redraws from it everything outside
 * the app: the desktop widgets, the weather notification, and the rain/snow and alert
 * notifications.
 */
public class NotificationService extends Service {
    public static final String EXTRA_ACTION = "NOTIFICATION_SERVICE_ACTION";
    public static final String EXTRA_TYPE = "NOTIFICATION_SERVICE_TYPE";

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param action what asked for it (may be null)
     * @param type   which widget asked, -1 for all
     */
    public static void startUtils(Context context, String action, int type) {
        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_TYPE, type);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // Not allowed from the background on newer systems: draw from what is at hand.
            new AppWidgetUtils(context).updateWidget();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ThreadPool.get().execute(() -> {
            WeatherInfo info = refreshDefaultCity();
            handler.post(() -> {
                redraw(info);
                stopSelf(startId);
            });
        });
        return START_NOT_STICKY;
    }

    /**
     * @return the default city's weather: fresh when it could be fetched, else the one at hand
     */
    private WeatherInfo refreshDefaultCity() {
        List<String> cities = Utils.getCityList();
        if (cities == null || cities.isEmpty()) {
            return null;
        }
        int index = AppConstant.StaticVariable.defaultCityIndex;
        String cityId = cities.get(index >= 0 && index < cities.size() ? index : 0);
        WeatherInfo info = Utils.getWeatherInfoMap().get(cityId);
        if (NetworkUtils.isNetworkConnected(this)) {
            try {
                CityInfo cityInfo;
                if ("Location".equals(cityId)) {
                    cityInfo = new CityInfo();
                    cityInfo.setLocation(true);
                } else {
                    cityInfo = WeatherCityDB.getCityDB(this).getCityInfoById(cityId);
                }
                if (cityInfo != null) {
                    WeatherInfo fresh = WeatherUtils.getWeatherInfo(this, cityInfo, false);
                    if (fresh != null) {
                        Utils.getWeatherInfoMap().put(cityId, fresh);
                        info = fresh;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    private void redraw(WeatherInfo info) {
        SkinUtils.checkSkinIsExpires();
        new AppWidgetUtils(this).updateWidget();
        if (info == null) {
            return;
        }
        if (NotificationUtils.isNotificationEnabled(this) && Utils.getIsShowNotif(this)) {
            WeatherNotification.create(this, info);
        }
        FutureRainSnowNotification.show(this, info);
        if (NotificationUtils.isPushWeatherAlert(this)) {
            AlarmsNotification.show(this, info);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
