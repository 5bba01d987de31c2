/*
 * Tracks reward-video trials per feature and city and plays the ads that grant them. Each feature
 * has a key prefix: save writes the current time under prefix plus city, and isInTrial checks
 * whether that time lies within the last TRIAL_TIME ms. The toWatch methods and the air-quality
 * dialog play a video through playRewardVideo and then post an event on LiveEventBus. None of
 * these reward callbacks calls a save method, so recording the trial is left to whoever receives
 * the event.
 */
package com.lu.recommendapp.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.dialog.FirstTypeDialog;
import com.lu.figerflyads.admanager.AdLoader;
import com.lu.figerflyads.listener.RewardAdListener;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;
import com.lu.figerflyads.utils.AdParameterUtils;

/**
 * Free trials earned by watching a rewarded video: each unlocks one feature (more days, hourly,
 * 40-day, radar, fishing, more air quality) for one city for TRIAL_TIME ms. The watch times are
 * kept per city in the preferences.
 */
public class NoAdvertisementByFreeDialogUtils {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    public static final long TRIAL_TIME = 24 * 60 * 60 * 1000L;
    /**
     * A prefix plus the city name forms the preference key, e.g. MORE_WEATHER with city "X" gives
     * "WATCH_MORE_WEATHER_TIMER_X", so each city has its own trial.
     */
    private static final String MORE_WEATHER = "WATCH_MORE_WEATHER_TIMER_";
    private static final String HOUR_WEATHER = "WATCH_HOUR_WEATHER_TIMER_";
    private static final String FORTY_WEATHER = "WATCH_FORTY_WEATHER_TIMER_";
    private static final String RADAR_WEATHER = "WATCH_RADAR_WEATHER_TIMER_";
    private static final String FISH_WEATHER = "WATCH_FISH_WEATHER_TIMER_";
    private static final String MORE_AIR_WEATHER = "WATCH_MORE_AIR_WEATHER_TIMER_";
    private static final String EXPIRE_WINDOW_DAY = "EXPIRE_WINDOW_POP_DAY";

    /** Listener of the splash's rewarded ad; StartActivity clears it when it closes. */
    public static SpLashAdInteractionListener spLashAdInteractionListener;

    private static Context app() {
        return BaseApplication.getContext();
    }

    private static void save(String prefix, String city) {
        // An empty city saves nothing, and isInTrial returns false for it, so no trial exists
        // without a city.
        if (TextUtils.isEmpty(city)) return;
        SharedPreferenceUtils.saveLong(app(), prefix + city, System.currentTimeMillis());
    }

    private static boolean isInTrial(String prefix, String city) {
        if (TextUtils.isEmpty(city)) return false;
        long watched = SharedPreferenceUtils.getLong(app(), prefix + city, 0);
        long now = System.currentTimeMillis();
        // 0 means never watched, and a stored time later than now (clock set back) also fails.
        // Watched at T, the check is true at T+3h and false at T+25h, since 25h ≥ 24h.
        return watched > 0 && watched <= now && now - watched < TRIAL_TIME;
    }

    public static void saveWatchMoreWeatherTimerForWatchRewardVideo(String city) {
        // Saving again restarts the 24-hour window from now; the paired isCan method reads the
        // same prefix.
        save(MORE_WEATHER, city);
    }

    public static boolean isCanWatchMoreWeatherForWatchRewardVideo(String city) {
        return isInTrial(MORE_WEATHER, city);
    }

    public static void saveWatchHourWeatherTimerForWatchRewardVideo(String city) {
        save(HOUR_WEATHER, city);
    }

    public static boolean isCanWatchHourWeatherForWatchRewardVideo(String city) {
        return isInTrial(HOUR_WEATHER, city);
    }

    public static void saveWatchFortyWeatherTimerForWatchRewardVideo(String city) {
        save(FORTY_WEATHER, city);
    }

    public static boolean isCanWatchFortyWeatherForWatchRewardVideo(String city) {
        return isInTrial(FORTY_WEATHER, city);
    }

    public static void saveWatchRadarWeatherTimerForWatchRewardVideo(String city) {
        save(RADAR_WEATHER, city);
    }

    public static boolean isCanWatchRadarWeatherForWatchRewardVideo(String city) {
        return isInTrial(RADAR_WEATHER, city);
    }

    public static void saveWatchFishWeatherTimerForWatchRewardVideo(String city) {
        save(FISH_WEATHER, city);
    }

    public static boolean isCanWatchFishWeatherForWatchRewardVideo(String city) {
        return isInTrial(FISH_WEATHER, city);
    }

    public static void saveWatchMoreAirWeatherTimerForWatchRewardVideo(String city) {
        save(MORE_AIR_WEATHER, city);
    }

    public static boolean isCanWatchMoreAirWeatherForWatchRewardVideo(String city) {
        return isInTrial(MORE_AIR_WEATHER, city);
    }

    /**
     * The "member voice expired" window pops at most once a day: true (and counted) the first
     * time on a day, false after.
     */
    public static boolean checkMaxExpireWindowPopLimit(Context context) {
        long last = SharedPreferenceUtils.getLong(context, EXPIRE_WINDOW_DAY, 0);
        // The call itself records the pop: on the first call of a day it saves now and returns
        // true. It should therefore be called only when the window is about to be shown.
        if (last > 0 && com.lu.utils.DateUtils.isToday(last)) return false;
        SharedPreferenceUtils.saveLong(context, EXPIRE_WINDOW_DAY, System.currentTimeMillis());
        return true;
    }

    /**
     * Plays a rewarded video; when it ends (or fails, which rewards the same) the trial of more
     * days is announced on KEY_WATCH_MORE_WEATHER_BY_TRY.
     */
    public static void toWatchMoreWeatherForwWtchVideo(Activity activity) {
        // This key carries a string payload, while the other reward events post true.
        playRewardVideo(activity, () -> LiveEventBus.get("KEY_WATCH_MORE_WEATHER_BY_TRY").post("WATCH_MORE_WEATHER"));
    }

    public static void toWatchHourWeatherForWatchVideo(Activity activity) {
        playRewardVideo(activity, () -> LiveEventBus.get("KEY_WATCH_HOUR_STATUS").post(true));
    }

    public static void toUseBackgroundForWatchVideo(Activity activity) {
        playRewardVideo(activity, () -> LiveEventBus.get("KEY_WATCH_BACKGROUND_STATUS").post(true));
    }

    /**
     * Offers a rewarded video for more days of air quality; watching it announces the trial on
     * KEY_WATCH_MORE_AQI_STATUS.
     */
    public static void showDialogToMoreAirWeather(final Activity activity, String content, String okText,
                                                  String cancelText, String title) {
        if (activity == null || activity.isFinishing()) return;
        final FirstTypeDialog dialog = new FirstTypeDialog(activity);
        dialog.setViewData(title, content, cancelText, null, okText);
        // The left button only dismisses; the right one dismisses and then starts the video.
        dialog.setLeftListener(v -> dialog.dismiss());
        dialog.setRightListener(v -> {
            dialog.dismiss();
            playRewardVideo(activity, () -> LiveEventBus.get("KEY_WATCH_MORE_AQI_STATUS").post(true));
        });
        dialog.show();
    }

    private static void playRewardVideo(Activity activity, final Runnable reward) {
        // A missing or finishing activity gets no ad, and the reward never runs.
        if (activity == null || activity.isFinishing()) return;
        // All features share the ad parameters from getWidgetSkinAdParameter with one fixed label.
        AdLoader.loadRewardVideoAd(activity, AdParameterUtils.getWidgetSkinAdParameter("爱尚天气"), new RewardAdListener() {
            @Override
            public void onVideoComplete() {
                reward.run();
            }

            @Override
            public void onVideoError() {
                reward.run();
            }

            // Closing does nothing, so closing the video grants nothing unless completion or an
            // error was reported.
            @Override
            public void onVideoPlayClose() {
            }
        });
    }
}
