/*
 * Handles an expired VIP voice. It first saves the current voice name and user name under the
 * LAST_REWARD_AD keys, then resets the voice assistant config, then shows a dialog whose centre
 * button opens the membership page. The names are read before the reset, so the saved values are
 * the ones that were in use until now.
 */
package com.lu.ashionweather.utils;

import android.app.Activity;
import android.content.Intent;

import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.AssociatorActivity;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.dialog.FirstTypeDialog;
import com.lu.utils.DeviceUtil;

/**
 * What happens when the chosen VIP voice may no longer be used.
 */
public class WeatherVipVoiceUtils {

    /**
     * Keeps the expired voice (a purchase gives it back, see
     * SynthesizerManager.recoverLastRewardAdVoiceForAppConfig), returns to the default voice and
     * offers membership.
     *
     * @param code index of the play list item that was stopped
     */
    public static void vipVoiceExpire(Activity activity, int code) {
        // A finishing or missing activity cannot show a dialog, so nothing is saved or reset in
        // that case either.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SharedPreferenceUtils.saveString(activity, "LAST_REWARD_AD_VOICE_NAME", Utils.readDefaultVoiceName(activity));
        SharedPreferenceUtils.saveString(activity, "LAST_REWARD_AD_USER_NAME", Utils.readDefaultUserName(activity));
        Utils.resetVoiceAssistantConfig(activity);
        FirstTypeDialog dialog = new FirstTypeDialog(activity);
        dialog.setTitleHeight(DeviceUtil.dip2px(32));
        dialog.setViewData("", activity.getString(R.string.vip_voice_expire), "",
                activity.getString(R.string.open_member_for_use), activity.getString(R.string.close));
        dialog.show();
        // The listener is attached after show; it dismisses the dialog before starting
        // AssociatorActivity.
        dialog.setCenterListener(view -> {
            dialog.dismiss();
            activity.startActivity(new Intent(activity, AssociatorActivity.class));
        });
    }
}
