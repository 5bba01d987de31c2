/*
 * The constructor builds the dialog once, showAlert shows it, and cancelAlert cancels it if it is
 * showing and then drops it.
 */
package com.lu.view;

import android.app.AlertDialog;
import android.content.Context;

/** A plain alert that its owner cancels when it goes away. */
public class DialogAlert {
    private AlertDialog alertDialog;

    public DialogAlert(Context context, String message) {
        alertDialog = new AlertDialog.Builder(context).setMessage(message).create();
    }

    public void showAlert() {
        alertDialog.show();
    }

    public void cancelAlert() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
        }
        // The dialog is dropped whether or not it was showing, so showAlert must not be called
        // after cancelAlert.
        alertDialog = null;
    }
}
