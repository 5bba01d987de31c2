/*
 * Decides whether the hourly strip may show 48 entries and wires the bar that unlocks them. The
 * access check looks up the city's list entry by index and hands it to the reward-video record.
 * The texts and the click both ask MoreWeatherTryByBeiYe whether the hour trial is offered.
 * getCityKey is package-visible so that FortyWeatherManager keys its check the same way.
 */
package com.lu.ashionweather.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;

import java.util.List;

/**
 * Who may see 48 hourly entries instead of 24: a valid VIP, or a user whose reward video or
 * one-day trial for the city is still running. Others get the unlock
 * texts and buttons: the trial while it is offered, else a reward video, and the VIP purchase.
 */
public class HourWeatherManager {

    public static boolean isCanWatchHourWeather(int cityIndex) {
        // Because the VIP check comes first, a valid VIP never reaches the reward-video lookup.
        return UserInfo.IS_VALID_VIP() || NoAdvertisementByFreeDialogUtils.isCanWatchHourWeatherForWatchRewardVideo(getCityKey(cityIndex));
    }

    /** The city list entry under which the reward-video watch times of a city are kept; null if none. */
    static String getCityKey(int cityIndex) {
        List<String> cityList = Utils.getCityList();
        // Guards a missing list and both ends of the range: with three cities, index 2 gives the
        // third entry, while -1 or 3 give null.
        return cityList != null && cityIndex >= 0 && cityIndex < cityList.size() ? cityList.get(cityIndex) : null;
    }

    public static boolean isShowTryDialog() {
        return MoreWeatherTryByBeiYe.getInstance().isShowHourWeatherTryDialog();
    }

    /** [0] the tip, [1] the video/trial button text, [2] the buy button text. */
    public static String[] getHourWeatherContentAndBtnString() {
        Context context = BaseApplication.getContext();
        // Only the tip and the middle button change with the trial; [2] is the same in both cases.
        if (isShowTryDialog()) {
            return new String[]{context.getString(R.string.try_hour_weather_tip),
                    context.getString(R.string.try_one_day_free), context.getString(R.string.login_vip)};
        }
        return new String[]{context.getString(R.string.watch_reword_video_or_buy_member),
                context.getString(R.string.watch_video), context.getString(R.string.login_vip)};
    }

    /** The "48 hours for VIP" bar of the hour strip: starts the trial while offered, else the purchase. */
    public static void setHourWeatherShowViewAndListener(FragmentActivity activity, View vipBuy) {
        // A missing view gets neither a text nor a listener.
        if (vipBuy == null) {
            return;
        }
        // The label is set once, when the listener is wired, but the click reads the trial state
        // again. A later change therefore shows in the action but not in the label until this
        // method runs again.
        if (vipBuy instanceof TextView) {
            ((TextView) vipBuy).setText(isShowTryDialog() ? R.string.try_hour_weather_tip : R.string.open_vip_for_hour_weather);
        }
        vipBuy.setOnClickListener(v -> {
            // Taps on this bar within 500 ms of the last accepted tap on it are dropped.
            if (FastClickUtil.isFastDoubleClick(v)) {
                return;
            }
            if (isShowTryDialog()) {
                // Starts the hour trial by saving its time; the analytics event records the hourly
                // strip as its position.
                MoreWeatherTryByBeiYe.getInstance().saveHourWeatherTryTime();
                UmengUtils.onEvent(BaseApplication.getContext(), "1DayTrialSuccessCount", "Position", "48小时天气");
            } else {
                // Login starts from the clicked view's context, with the activity passed along.
                LoginUtils.toLoginIncludeVipLogOut(v.getContext(), activity, "48小时天气");
            }
        });
    }
}
