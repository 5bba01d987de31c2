/*
 * Generic one-method callback; each user picks the ad type T.
 */
package com.lu.figerflyads.listener;

/**
 * Told when an own-exchange ad is clicked; the ad may be null.
 */
public interface OnClickListener<T> {
    void onClick(T t);
}
