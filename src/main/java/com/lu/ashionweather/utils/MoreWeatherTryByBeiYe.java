/*
 * Runs the one-time free trial of each locked weather page. A saved timestamp per trial marks it
 * as used. Taking a trial stores that timestamp and also starts the page's reward-video timer for
 * the city shown now. The isShow methods decide whether to offer a trial, the save methods use it
 * up, and the string getters fill the offer dialog. All state lives in shared preferences, so the
 * single instance holds none.
 */
package com.lu.ashionweather.utils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;

/**
 * The one-day free trial that stands in for the reward video of the locked weather pages: 15-day
 * weather (isFifteen true), 40-day weather (isFifteen false) and 48-hour weather. Each trial is
 * offered until it has been used once; using it unlocks the page for the current city for the
 * same time as a watched reward video.
 */
public class MoreWeatherTryByBeiYe {
    /**
     * Each key holds the time the trial was taken, in milliseconds. A value of 0, which is also
     * the default when the key is absent, means the trial was never used.
     */
    private static final String FIFTEEN_TRY_TIME = "MORE_WEATHER_TRY_TIME_FIFTEEN";
    private static final String FORTY_TRY_TIME = "MORE_WEATHER_TRY_TIME_FORTY";
    private static final String HOUR_TRY_TIME = "MORE_WEATHER_TRY_TIME_HOUR";

    private static volatile MoreWeatherTryByBeiYe INSTANCE;

    public static MoreWeatherTryByBeiYe getInstance() {
        if (INSTANCE == null) {
            synchronized (MoreWeatherTryByBeiYe.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MoreWeatherTryByBeiYe();
                }
            }
        }
        return INSTANCE;
    }

    private static boolean isUnused(String key) {
        // Any nonzero saved value counts as used, so a trial is offered again only if its key is
        // cleared.
        return SharedPreferenceUtils.getLong(BaseApplication.getContext(), key, 0) == 0;
    }

    private static String currentCity() {
        // The unlock is recorded under the city key of the page index that is current at the
        // moment of the call.
        return HourWeatherManager.getCityKey(AppConstant.StaticVariable.currentCityIndex);
    }

    /** The 15-day trial is offered while it has never been used. */
    public boolean isShowFifthWeatherTryDialog() {
        return isUnused(FIFTEEN_TRY_TIME);
    }

    public boolean isShowFortyWeatherTryDialog() {
        return isUnused(FORTY_TRY_TIME);
    }

    public boolean isShowHourWeatherTryDialog() {
        return isUnused(HOUR_TRY_TIME);
    }

    public void saveTryTime(boolean isFifteen) {
        // The trial is marked used before the timer is started. isFifteen picks both the key and
        // which timer is set; false means the 40-day page.
        SharedPreferenceUtils.saveLong(BaseApplication.getContext(), isFifteen ? FIFTEEN_TRY_TIME : FORTY_TRY_TIME, System.currentTimeMillis());
        if (isFifteen) {
            NoAdvertisementByFreeDialogUtils.saveWatchMoreWeatherTimerForWatchRewardVideo(currentCity());
        } else {
            NoAdvertisementByFreeDialogUtils.saveWatchFortyWeatherTimerForWatchRewardVideo(currentCity());
        }
    }

    /** Starts the hour-weather trial; the pages showing hourly weather rebuild on KEY_WATCH_HOUR_STATUS. */
    public void saveHourWeatherTryTime() {
        SharedPreferenceUtils.saveLong(BaseApplication.getContext(), HOUR_TRY_TIME, System.currentTimeMillis());
        NoAdvertisementByFreeDialogUtils.saveWatchHourWeatherTimerForWatchRewardVideo(currentCity());
        // This is posted after the timer is saved, so listeners that rebuild on the event read the
        // timer that is already stored.
        LiveEventBus.get("KEY_WATCH_HOUR_STATUS").post(false);
    }

    public String getMoreWeatherString(boolean isFifteen) {
        return BaseApplication.getContext().getString(isFifteen ? R.string.try_fifteen_weather_tip : R.string.try_forty_weather_tip);
    }

    public String getMoreWeatherBtn(boolean isFifteen) {
        return BaseApplication.getContext().getString(R.string.try_one_day_free);
    }
}
