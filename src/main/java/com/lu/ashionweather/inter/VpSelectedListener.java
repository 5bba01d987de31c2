/*
 * Single-method callback, so a lambda can follow the header pager's position.
 */
package com.lu.ashionweather.inter;

/** Told which day the header pager of the multi-day page has moved to. */
public interface VpSelectedListener {
    void onSelected(int position);
}
