/*
 * Tap callback carrying only the position of the tapped track row.
 */
package com.lu.ashionweather.xima.listener;

public interface OnTrackClick {
    void onClick(int pos);
}
