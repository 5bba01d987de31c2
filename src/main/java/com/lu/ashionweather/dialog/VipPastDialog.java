/*
 * Tells a user whose membership has expired that it has lapsed, and offers renewal through the
 * login flow. The end time of that membership is stored as shown, so each distinct expiry is
 * announced once. It is one step of a ChainDialog sequence.
 */
package com.lu.ashionweather.dialog;

import android.app.Activity;

import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.enums.VipStatus;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.view.dialogChain.ChainDialog;

/**
 * Tells a member once that the membership has expired and offers to renew it.
 */
public class VipPastDialog extends ChainDialog {
    private static final String KEY_SHOWN = "VIP_PAST_DIALOG_SHOWN";

    public VipPastDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean needShow() {
        // The stored default is null, so a membership with no stored end time never matches and
        // the dialog shows. A renewal with a new end time that later lapses shows it again.
        return UserInfo.Vip_Status == VipStatus.BUY_LOSE_EFFECTIVE.getValue()
                && !UserInfo.VIP_ENDTIMER.equals(SharedPreferenceUtils.getString(activity, KEY_SHOWN, null));
    }

    @Override
    protected void initContent() {
        // The end time is recorded before the user chooses, so cancelling also counts as shown.
        SharedPreferenceUtils.saveString(activity, KEY_SHOWN, UserInfo.VIP_ENDTIMER);
        setViewData(activity.getString(R.string.weather_dialog_vip_past_title), activity.getString(R.string.weather_dialog_vip_past_content),
                activity.getString(R.string.weather_perm_cancel), null, activity.getString(R.string.buy_member));
        setLeftListener(v -> dismiss());
        setRightListener(ChainDialog.right(v -> {
            dismiss();
            LoginUtils.toLogin(activity, (androidx.lifecycle.LifecycleOwner) activity, "会员过期弹窗");
        }));
    }
}
