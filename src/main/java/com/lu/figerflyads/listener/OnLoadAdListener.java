/*
 * Two outcomes per request; loadFailed carries no reason or error code.
 */
package com.lu.figerflyads.listener;

/**
 * Result of one ad request: the loaded ad (or ad list) or a failure.
 */
public interface OnLoadAdListener<T> {
    void loadSuccess(T ad);

    void loadFailed();
}
