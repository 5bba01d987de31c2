/*
 * Callback for a row tap, given the row's item and position.
 */
package com.lu.ashionweather.audio.amListen.adapter;

public interface ItemClickListener<T> {
    void onItemClick(T item, int position);
}
