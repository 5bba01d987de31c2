/*
 * Tap callback carrying the index of the chosen page cell.
 */
package com.lu.ashionweather.xima.listener;

public interface OnTrackOrderClick {
    void onClick(int pos);
}
