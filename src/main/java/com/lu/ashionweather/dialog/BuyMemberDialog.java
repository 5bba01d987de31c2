/*
 * A chain dialog that offers membership exactly once, on the tenth main-page start of a
 * non-member. needShow counts every call in shared preferences.
 */
package com.lu.ashionweather.dialog;

import android.app.Activity;

import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.view.dialogChain.ChainDialog;

/**
 * Offers the membership to a non-member once, on the tenth start of the main page.
 */
public class BuyMemberDialog extends ChainDialog {
    private static final String KEY_MAIN_STARTS = "BUY_MEMBER_MAIN_STARTS";
    private static final int SHOW_AT_START = 10;

    public BuyMemberDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean needShow() {
        // The count rises on every check, for members too. A member's tenth start is therefore
        // used up, and that user never sees the offer even after the membership lapses.
        int starts = SharedPreferenceUtils.getInt(activity, KEY_MAIN_STARTS, 0) + 1;
        SharedPreferenceUtils.saveInt(activity, KEY_MAIN_STARTS, starts);
        // Only the exact value 10 shows the dialog. With 9 stored, this call saves 10 and shows
        // it, and from 11 on it never shows again.
        return !UserInfo.IS_VALID_VIP() && starts == SHOW_AT_START;
    }

    @Override
    protected void initContent() {
        setViewData(activity.getString(R.string.members_vip), activity.getString(R.string.weather_dialog_buy_member_content),
                activity.getString(R.string.weather_perm_cancel), null, activity.getString(R.string.buy_member));
        setLeftListener(v -> dismiss());
        setRightListener(ChainDialog.right(v -> {
            dismiss();
            LoginUtils.toLogin(activity, (androidx.lifecycle.LifecycleOwner) activity, "开通会员弹窗");
        }));
    }
}
