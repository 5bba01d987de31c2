/*
 * Builds a plain AlertDialog on each show(). Its positive button calls the WxLoginDialog click
 * callback, so one handler can serve both dialogs, and its negative button only dismisses.
 */
package com.lu.ashionweather.associator.login;

import android.app.AlertDialog;
import android.content.Context;

import com.lu.ashionweather.R;

/** Asks a user who has not ticked the agreement to agree before the WeChat login goes on. */
public class WxLoginTwoDialog {
    private final Context context;
    private WxLoginDialog.WxLoginDialogClick wxLoginDialogClick;

    public WxLoginTwoDialog(Context context) {
        this.context = context;
    }

    public void setWxLoginDialogClick(WxLoginDialog.WxLoginDialogClick wxLoginDialogClick) {
        this.wxLoginDialogClick = wxLoginDialogClick;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.wx_login_agree_hint)
                .setPositiveButton(R.string.agree_and_login, (dialog, which) -> {
                    // With no callback set, agreeing only closes the dialog.
                    if (wxLoginDialogClick != null) {
                        wxLoginDialogClick.onWxLoginClick();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
