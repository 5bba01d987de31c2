/*
 * Callback reporting a new folded state as a single boolean.
 */
package com.lu.ashionweather.xima.listener;

public interface OnEditClick {
    void isFold(boolean fold);
}
