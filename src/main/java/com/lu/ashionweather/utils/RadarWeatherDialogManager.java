/*
 * Blocks the radar page behind a dialog that cannot be cancelled, unless the user is a valid VIP
 * or has radar reward-video time for the current city. showInterceptDialog can be called
 * repeatedly, for example on each return to the page. It closes the dialog once access exists and
 * never stacks a second one.
 */
package com.lu.ashionweather.utils;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;

/**
 * The VIP gate of the radar page: a user who is not a valid VIP, and has no radar reward-video time
 * running for the city, gets a dialog that leads to the VIP purchase or back out of the page.
 * radarStyle is the style the page was opened with; it names the entry point in the purchase flow.
 */
public class RadarWeatherDialogManager {
    private final FragmentActivity activity;
    private String radarStyle;
    private AlertDialog dialog;

    public RadarWeatherDialogManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setRadarStyle(String radarStyle) {
        this.radarStyle = radarStyle;
    }

    public void showInterceptDialog() {
        // A finishing activity also takes the dismiss path, so no dialog is shown on a window that
        // is going away.
        if (UserInfo.IS_VALID_VIP() || activity.isFinishing() || NoAdvertisementByFreeDialogUtils
                .isCanWatchRadarWeatherForWatchRewardVideo(HourWeatherManager.getCityKey(AppConstant.StaticVariable.currentCityIndex))) {
            dismissDialog();
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Back presses and outside touches cannot close this dialog. The user must either buy,
        // which passes the fixed entry name with the style added after a dash when one is set, or
        // leave the page.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.radar_vip_dialog_message)
                .setCancelable(false)
                .setPositiveButton(R.string.login_vip, (d, which) ->
                        LoginUtils.toLoginIncludeVipLogOut(activity, activity, radarStyle == null ? "雷达图" : "雷达图-" + radarStyle))
                .setNegativeButton(R.string.radar_vip_dialog_back, (d, which) -> activity.finish())
                .create();
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
