/*
 * Callback that receives the picked date when a date dialog's left button is pressed.
 */
package com.valletix.widget.datepicker.listener;

import java.util.Date;

/** The left button of a date dialog was pressed. */
public interface OnLeftBtnLisener {
    void onLeftBtnEvent(Date date);
}
