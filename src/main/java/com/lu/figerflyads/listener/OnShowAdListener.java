/*
 * Generic one-method callback; the bidding tab loaders use AdParameter as T.
 */
package com.lu.figerflyads.listener;

/**
 * Told when an ad is about to be shown.
 */
public interface OnShowAdListener<T> {
    void showAd(T t);
}
