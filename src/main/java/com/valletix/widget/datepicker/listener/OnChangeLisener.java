/*
 * Callback that receives the picked date each time the picker's date changes.
 */
package com.valletix.widget.datepicker.listener;

import java.util.Date;

/** The picked date changed. */
public interface OnChangeLisener {
    void onChanged(Date date);
}
