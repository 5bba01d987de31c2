/*
 * Callback that receives the picked date when the confirm button is pressed.
 */
package com.valletix.widget.datepicker.listener;

import java.util.Date;

/** The confirm button was pressed on the picked date. */
public interface OnSureLisener {
    void onSure(Date date);
}
