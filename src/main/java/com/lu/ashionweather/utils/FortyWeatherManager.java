/*
 * Decides who may see the full 40-day forecast and drives its unlock button. The access check
 * tries the VIP state first, then the reward and trial record kept under the current city's list
 * entry, which it gets through HourWeatherManager.getCityKey. The button text and the click path
 * both ask MoreWeatherTryByBeiYe whether the one-day trial is offered. Text and action therefore
 * agree only while that answer stays the same between drawing the button and clicking it.
 */
package com.lu.ashionweather.utils;

import androidx.fragment.app.FragmentActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;

/**
 * Who may see the whole 40-day forecast: a valid VIP, or a user whose reward video or one-day trial
 * for this city is still running. Others see the first days and a button that starts the trial
 * (while it is offered) or the VIP purchase.
 */
public class FortyWeatherManager {

    public static boolean isCanWatchFortyWeather() {
        // The key comes from the shared currentCityIndex; an index outside the city list yields a
        // null key.
        return UserInfo.IS_VALID_VIP() || NoAdvertisementByFreeDialogUtils.isCanWatchFortyWeatherForWatchRewardVideo(
                HourWeatherManager.getCityKey(AppConstant.StaticVariable.currentCityIndex));
    }

    /** Opens the unlock path from one of the locked 40-day views; from names that view. */
    public static void setFortyWeatherShowViewAndListener(FragmentActivity activity, String from) {
        // Users who already have access get no trial, event or navigation.
        if (isCanWatchFortyWeather()) {
            return;
        }
        if (MoreWeatherTryByBeiYe.getInstance().isShowFortyWeatherTryDialog()) {
            // The trial time is saved before the event is posted, so any listener to
            // WATCH_FORTY_WEATHER runs after the trial is recorded; the analytics event records
            // from as its position.
            MoreWeatherTryByBeiYe.getInstance().saveTryTime(false);
            LiveEventBus.get("KEY_WATCH_MORE_WEATHER_BY_TRY").post("WATCH_FORTY_WEATHER");
            UmengUtils.onEvent(BaseApplication.getContext(), "1DayTrialSuccessCount", "Position", from);
        } else {
            // Without a trial on offer, the user goes down the login path, and from is passed
            // along as the source.
            LoginUtils.toLoginIncludeVipLogOut(activity, activity, from);
        }
    }

    public static String getFortyWeatherBtnString() {
        if (MoreWeatherTryByBeiYe.getInstance().isShowFortyWeatherTryDialog()) {
            return MoreWeatherTryByBeiYe.getInstance().getMoreWeatherBtn(false);
        }
        // Once the trial is no longer offered, the button text always asks for the VIP purchase.
        return BaseApplication.getContext().getString(R.string.open_vip_for_forty_weather);
    }

    /** Empty when the whole list may be seen, which hides the button. */
    public static String getRainDateBottomBtnString() {
        if (isCanWatchFortyWeather()) {
            return "";
        }
        return getFortyWeatherBtnString();
    }
}
