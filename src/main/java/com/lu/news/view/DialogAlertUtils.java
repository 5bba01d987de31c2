/*
 * Each alertDialog call builds a new AlertDialog from the current settings. The cancelable and
 * touch-outside flags are read only at that moment, while the three listeners are read when their
 * events happen. A button tap runs onClickRight or onCancel and then the dialog dismisses, so
 * onDismiss follows either one. onDismiss also follows a back press or an outside touch that
 * closes the dialog.
 */
package com.lu.news.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lu.news.R;

/** A prompt with a picture, a title, a message, a cancel button and a right action button. */
public class DialogAlertUtils {
    private final Context context;
    private OnDismissListener onDismissListener;
    private OnClcikRightListener onClcikRightListener;
    private OnCancelListener onCancelListener;
    /**
     * Both default to true, so unless changed, back and outside touches close the dialog without
     * calling onCancel.
     */
    private boolean cancelable = true;
    private boolean touchOutside = true;

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnClcikRightListener {
        void onClickRight();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public DialogAlertUtils(Context context) {
        this.context = context;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void setOnClcikRightListener(OnClcikRightListener listener) {
        this.onClcikRightListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    public void setCancelableDialog(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTouchOutsideDialog(boolean touchOutside) {
        this.touchOutside = touchOutside;
    }

    public void alertDialog(String title, String message, String rightText, int imageResId) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setIcon(imageResId)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onClcikRightListener != null) {
                            onClcikRightListener.onClickRight();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onCancelListener != null) {
                            onCancelListener.onCancel();
                        }
                    }
                })
                .setCancelable(cancelable)
                .create();
        // Set on the built dialog because AlertDialog.Builder has no such option.
        dialog.setCanceledOnTouchOutside(touchOutside);
        // Fires for every way the dialog closes, after any button handler has run.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        dialog.show();
    }
}
