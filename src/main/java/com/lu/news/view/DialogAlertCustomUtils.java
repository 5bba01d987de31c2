/*
 * Builds and shows a new platform AlertDialog from string resource ids on each alertDialog call.
 * Only the right button reports back, through OnClcikRightListener.
 */
package com.lu.news.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A confirmation: a message, a left (cancel) button and a right (confirm) button. */
public class DialogAlertCustomUtils {
    private final Context context;
    private OnClcikRightListener onClcikRightListener;

    public interface OnClcikRightListener {
        void onClickRight();
    }

    public DialogAlertCustomUtils(Context context) {
        this.context = context;
    }

    public void setOnClcikRightListener(OnClcikRightListener listener) {
        this.onClcikRightListener = listener;
    }

    public void alertDialog(int messageRes, int leftRes, int rightRes) {
        new AlertDialog.Builder(context)
                .setMessage(messageRes)
                .setNegativeButton(leftRes, null)
                .setPositiveButton(rightRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field is read at click time, so a listener set after alertDialog
                        // still fires; a null one just lets the dialog close.
                        if (onClcikRightListener != null) {
                            onClcikRightListener.onClickRight();
                        }
                    }
                })
                .show();
    }
}
