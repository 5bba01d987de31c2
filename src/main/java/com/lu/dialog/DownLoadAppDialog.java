/*
 * Wraps a platform AlertDialog that is built once in the constructor with fixed texts. The
 * positive button reads the listener field only when it is clicked, so setOnDownloadListener works
 * whether it is called before or after show. The negative button only closes the dialog. show,
 * dismiss, isShowing and the dismiss listener are passed straight to the wrapped dialog.
 */
package com.lu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks whether to download the advertised app; the listener hears the yes.
 */
public class DownLoadAppDialog {
    private final AlertDialog dialog;
    private OnDownloadListener onDownloadListener;

    public interface OnDownloadListener {
        void download();
    }

    public DownLoadAppDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("下载应用")
                .setMessage("是否下载该应用？")
                .setPositiveButton("下载", (d, which) -> {
                    // With no listener set, the positive button only closes the dialog.
                    if (onDownloadListener != null) {
                        onDownloadListener.download();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
