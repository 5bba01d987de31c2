/*
 * Extends DateType2Picker with the changes the date dialogs need: a month and day picker gets its
 * two wheels made visible after init, the root padding can be set, and one call recolours every
 * wheel. init must run before these calls so the wheels exist.
 */
package com.valletix.widget.datepicker;

import android.content.Context;
import android.view.View;

import com.valletix.baseframe.R;
import com.valletix.widget.datepicker.bean.DateType;
import com.valletix.widget.wheelpicker.view.WheelView;

/**
 * The wheel date picker of the date dialogs, with the root padding and the text colours the
 * dialog sets for the read mode; a month and day picker shows just those two wheels.
 */
public class DatePicker extends DateType2Picker {

    public DatePicker(Context context, DateType type) {
        super(context, type);
    }

    @Override
    public void init() {
        // The inherited init runs first; only then are the month and day wheels shown for TYPE_MD.
        super.init();
        if (type == DateType.TYPE_MD) {
            findViewById(R.id.month).setVisibility(View.VISIBLE);
            findViewById(R.id.day).setVisibility(View.VISIBLE);
        }
    }

    public void setRootPadding(int left, int top, int right, int bottom) {
        findViewById(R.id.root_layout).setPadding(left, top, right, bottom);
    }

    /** Colours of the other items and of the selected one. */
    public void setTextColor(int normalColor, int selectedColor) {
        // The colours are kept in the inherited fields as well as set on the wheels now, so wheels
        // that read those fields later get the same colours.
        textColor = normalColor;
        selectColor = selectedColor;
        for (int id : new int[]{R.id.year, R.id.month, R.id.day, R.id.hour, R.id.minute}) {
            ((WheelView) findViewById(id)).setTextColor(normalColor, selectedColor);
        }
    }
}
