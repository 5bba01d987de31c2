/*
 * A chain dialog that asks a non-member who picked a members' background to buy membership. It
 * appears while the static pending name is set and the user is not a valid VIP. Cancel clears the
 * pending name, so the dialog will not appear again for it. Buy leads to login and keeps the name.
 */
package com.lu.ashionweather.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.view.dialogChain.ChainDialog;

/**
 * Offers membership for a members' weather background the user picked (mCurrentName) without
 * being a member; once the user is a member, that background is applied.
 */
public class BackgroundMemberDialog extends ChainDialog {
    /** Name of the members' background waiting for the membership, or null. */
    public static String mCurrentName;

    public BackgroundMemberDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean needShow() {
        // Both conditions are needed: a member, or nothing pending, means no dialog.
        return !TextUtils.isEmpty(mCurrentName) && !UserInfo.IS_VALID_VIP();
    }

    @Override
    protected void initContent() {
        setViewData(activity.getString(R.string.weather_dialog_background_title), activity.getString(R.string.weather_dialog_background_content),
                activity.getString(R.string.weather_perm_cancel), null, activity.getString(R.string.buy_member));
        setLeftListener(v -> {
            // Clearing the name before dismissing is what stops later chains from asking again.
            mCurrentName = null;
            dismiss();
        });
        setRightListener(ChainDialog.right(v -> {
            dismiss();
            // The cast assumes the activity is also a LifecycleOwner. The string passed in is the
            // source label for login.
            LoginUtils.toLogin(activity, (androidx.lifecycle.LifecycleOwner) activity, "背景会员弹窗");
        }));
    }
}
