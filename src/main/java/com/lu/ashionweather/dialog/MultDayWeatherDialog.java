/*
 * Builds a system AlertDialog for the days of the 15-day forecast that are still locked. The
 * positive button leads to the VIP login or purchase. The neutral button either starts the one-day
 * trial, by saving the trial and posting an event bus message, or sends the user to watch a reward
 * video. Nothing is kept between calls.
 */
package com.lu.ashionweather.dialog;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.utils.MoreWeatherTryByBeiYe;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;

/**
 * Offers the locked days of the 15-day forecast: the VIP purchase, and the one-day trial while it
 * is offered, else a reward video.
 */
public class MultDayWeatherDialog {

    public void show15WeatherDialog(FragmentActivity activity) {
        // Uses the activity as its own lifecycle owner and 0 as today's index.
        show15WeatherDialog(activity, activity, 0);
    }

    /** todayPos is the index of today in the daily forecast of the page that asks. */
    public void show15WeatherDialog(FragmentActivity activity, LifecycleOwner owner, int todayPos) {
        // A missing or finishing activity cannot host a dialog, so the call just returns.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Read once when the dialog is built, so the neutral button's label and its action always
        // agree even if the trial state changes before the tap.
        boolean offerTry = MoreWeatherTryByBeiYe.getInstance().isShowFifthWeatherTryDialog();
        new AlertDialog.Builder(activity)
                .setMessage(com.lu.AppConstant.StaticVairable.isVipLogOut ? R.string.buy_vip_for_fifteen_login_out : R.string.buy_vip_for_fifteen)
                .setPositiveButton(R.string.login_vip, (d, which) ->
                        LoginUtils.toLoginIncludeVipLogOut(activity, owner, "15日天气弹窗"))
                .setNeutralButton(offerTry ? R.string.try_one_day_free : R.string.watch_video, (d, which) -> {
                    if (offerTry) {
                        // The trial is recorded before the event is posted, so anything reacting
                        // to the event already sees the trial as used.
                        MoreWeatherTryByBeiYe.getInstance().saveTryTime(true);
                        // Listeners subscribe by this exact key and payload string, so renaming
                        // either silently breaks the trial.
                        LiveEventBus.get("KEY_WATCH_MORE_WEATHER_BY_TRY").post("WATCH_MORE_WEATHER");
                    } else {
                        NoAdvertisementByFreeDialogUtils.toWatchMoreWeatherForwWtchVideo(activity);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
