/*
 * A two-button confirmation asking whether to leave while the code is on its way. Only the left
 * "wait" button gets a listener here, and it just closes the dialog.
 */
package com.lu.ashionweather.dialog;

import android.content.Context;

import com.lu.ashionweather.R;
import com.lu.dialog.FirstTypeDialog;

/** Asks before leaving the code screen while the code may still arrive. Right button: leave. */
public class ExitVerificationCodeDialog extends FirstTypeDialog {
    public ExitVerificationCodeDialog(Context context) {
        super(context);
        setViewData(context.getString(R.string.verification_exit_title), context.getString(R.string.verification_exit_content),
                context.getString(R.string.verification_wait), null, context.getString(R.string.verification_exit));
        setLeftListener(v -> dismiss());
    }
}
