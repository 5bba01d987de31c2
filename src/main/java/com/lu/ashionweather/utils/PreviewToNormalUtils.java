/*
 * In basic mode, shows a confirm dialog. When the user agrees, it stores the full-mode flag,
 * reports where the request came from, and restarts the app at StartActivity in a fresh task.
 * Callers set the text, source and touch-outside behaviour before showDialog. showDialog builds
 * the dialog once and refreshes its contents on every call, and onDestroy closes it together with
 * the activity.
 */
package com.lu.ashionweather.utils;

import com.lu.view.dialogChain.ChainDialog;
import android.app.Activity;
import android.content.Intent;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.StartActivity;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.dialog.FirstTypeDialog;

/**
 * In the basic (preview) mode, a function of the full mode was asked for: the dialog offers to
 * switch to the full mode, which restarts the app from its start page.
 */
public class PreviewToNormalUtils {

    public interface DialogListener {
        void onDismiss();
    }

    private final Activity activity;
    private FirstTypeDialog dialog;
    private String content;
    private int fromType;
    private boolean canceledOnTouchOutside = true;
    private DialogListener dialogListener;

    public PreviewToNormalUtils(Activity activity) {
        this.activity = activity;
    }

    public void setTvContent(String content) {
        this.content = content;
    }

    /** Where the request came from (counted with the switch). */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
    }

    public void setDialogListener(DialogListener listener) {
        this.dialogListener = listener;
        if (dialog != null) {
            // The dismiss listener reads the field when it fires, so a later call replaces the
            // listener even for a dialog that already exists.
            dialog.setOnDismissListener(d -> {
                if (dialogListener != null) dialogListener.onDismiss();
            });
        }
    }

    public void showDialog() {
        if (activity == null || activity.isFinishing()) return;
        if (dialog == null) {
            dialog = new FirstTypeDialog(activity);
            dialog.setOnDismissListener(d -> {
                if (dialogListener != null) dialogListener.onDismiss();
            });
        }
        // Text and buttons are set on every call, so content changed since the last showing
        // appears.
        dialog.setViewData(activity.getString(R.string.weather_preview_to_normal_title), content,
                activity.getString(R.string.weather_perm_cancel), null, activity.getString(R.string.weather_preview_to_normal_open));
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setLeftListener(v -> dialog.dismiss());
        dialog.setRightListener(ChainDialog.right(v -> {
            dialog.dismiss();
            // The dialog is closed before the restart so it is not left on an activity that the
            // cleared task finishes.
            toNormalMode();
        }));
        dialog.show();
    }

    private void toNormalMode() {
        // The flag is saved before the restart so that the start page reads full mode.
        SharedPreferenceUtils.saveBoolean(activity, AppConstant.StaticVariable.IS_SHOW_NORMAL, true);
        UmengUtils.onEvent(activity, "BasicMode_ToNormal", "from", String.valueOf(fromType));
        Intent intent = new Intent(activity, StartActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity of the current task, so the
        // app comes back only through StartActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public void onDestroy() {
        // Closing a showing dialog here keeps it from leaking its window when the activity is
        // destroyed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
