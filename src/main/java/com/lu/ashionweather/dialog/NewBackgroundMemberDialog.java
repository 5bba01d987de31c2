/*
 * Offers a members-only new background to users without a valid membership, once per background
 * name, as one step of a ChainDialog sequence. needShow reads the configured name into a field,
 * and initContent relies on that field, so needShow must run first. The buy button passes the name
 * on to BackgroundMemberDialog before login starts.
 */
package com.lu.ashionweather.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.view.dialogChain.ChainDialog;

/**
 * Presents a new members' background (config "NEW_BACKGROUND_NAME") once to non-members.
 */
public class NewBackgroundMemberDialog extends ChainDialog {
    private static final String KEY_SHOWN = "NEW_BACKGROUND_SHOWN";
    private String name;

    public NewBackgroundMemberDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean needShow() {
        // An empty default means no new background is configured, which keeps the dialog hidden.
        name = ParamUtils.getParamLocal(activity, "NEW_BACKGROUND_NAME", "");
        return !UserInfo.IS_VALID_VIP() && !TextUtils.isEmpty(name)
                && !name.equals(SharedPreferenceUtils.getString(activity, KEY_SHOWN, ""));
    }

    @Override
    protected void initContent() {
        // The name is stored as soon as the content is built, so closing with cancel still counts
        // as shown. A later, different name shows again.
        SharedPreferenceUtils.saveString(activity, KEY_SHOWN, name);
        setViewData(activity.getString(R.string.weather_dialog_background_title),
                activity.getString(R.string.weather_dialog_new_background_content, name),
                activity.getString(R.string.weather_perm_cancel), null, activity.getString(R.string.buy_member));
        setLeftListener(v -> dismiss());
        setRightListener(ChainDialog.right(v -> {
            dismiss();
            BackgroundMemberDialog.mCurrentName = name;
            LoginUtils.toLogin(activity, (androidx.lifecycle.LifecycleOwner) activity, "新背景会员弹窗");
        }));
    }
}
