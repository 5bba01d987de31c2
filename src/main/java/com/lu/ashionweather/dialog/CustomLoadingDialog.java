/*
 * A plain modal dialog whose only content is a progress spinner. Touching outside never closes it,
 * and two separate switches govern the back key. showLoading and dismissLoading check isShowing
 * first, so repeated calls are harmless.
 */
package com.lu.ashionweather.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.ProgressBar;

/** A small modal spinner shown while a request runs. */
public class CustomLoadingDialog extends Dialog {
    private boolean interceptKeyBack;

    public CustomLoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }

    /** Whether the back key may close the dialog. */
    public void setCanBack(boolean canBack) {
        // This switch only lets the platform cancel the dialog. interceptKeyBack decides earlier
        // whether the key gets that far.
        setCancelable(canBack);
    }

    /** Whether the back key is swallowed while the dialog shows. */
    public void setInterceptKeyBack(boolean interceptKeyBack) {
        this.interceptKeyBack = interceptKeyBack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing the key here, before super, keeps even a cancelable dialog open.
        if (keyCode == KeyEvent.KEYCODE_BACK && interceptKeyBack) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showLoading() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}
