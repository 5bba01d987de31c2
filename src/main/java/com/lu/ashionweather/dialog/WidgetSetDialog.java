/*
 * A save-or-discard prompt with no title for leaving the widget editor after changes.
 */
package com.lu.ashionweather.dialog;

import android.content.Context;

import com.lu.ashionweather.R;
import com.lu.dialog.FirstTypeDialog;

/**
 * Asks, on leaving the widget editor with changes, whether to save them.
 */
public class WidgetSetDialog extends FirstTypeDialog {
    public WidgetSetDialog(Context context) {
        super(context);
        // The title and the middle text are empty. The save label comes before the not-save label.
        setViewData("", context.getString(R.string.widget_set_save_tips), context.getString(R.string.widget_set_save), "",
                context.getString(R.string.widget_set_not_save));
    }
}
