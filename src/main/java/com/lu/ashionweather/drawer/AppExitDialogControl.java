/*
 * Wraps one AppExitDialog with its ad and turns its exit callbacks into this class's listener. The
 * two-step rule (isMain) is applied both at construction and on every show, so one instance can
 * serve the main page and the drawer.
 */
package com.lu.ashionweather.drawer;

import android.app.Activity;

import com.lu.figerflyads.view.AppExitDialog;

/**
 * The exit dialog with its ad. From the main page (isMain) a second back press inside the dialog
 * only hints; from the drawer one confirmation exits.
 */
public class AppExitDialogControl {

    public interface OnAppExitDialogListener {
        void onExitOnceListener();

        void onExitTwiceListener();
    }

    /**
     * The second constructor argument is always true here.
     */
    private final AppExitDialog appExitDialog;
    private OnAppExitDialogListener listener;

    public AppExitDialogControl(Activity activity, boolean isMain) {
        appExitDialog = new AppExitDialog(activity, true);
        appExitDialog.setConsiderTwice(isMain);
        // The callbacks read listener when they fire, so setOnAppExitDialogListener can be called
        // after construction.
        appExitDialog.setOnExit(new AppExitDialog.OnExit() {
            @Override
            public void exitOnce() {
                if (listener != null) listener.onExitOnceListener();
            }

            @Override
            public void exitTwice() {
                if (listener != null) listener.onExitTwiceListener();
            }
        });
    }

    public void setOnAppExitDialogListener(OnAppExitDialogListener listener) {
        this.listener = listener;
    }

    public void showAppExitDialog(boolean isMain) {
        // The rule is reset on each show, because the same dialog may be opened from different
        // places.
        appExitDialog.setConsiderTwice(isMain);
        appExitDialog.show();
    }

    public void dismiss() {
        // The isShowing check lets this be called when the dialog is already closed.
        if (appExitDialog.isShowing()) {
            appExitDialog.dismiss();
        }
    }
}
