/*
 * No-argument callback that CloseAdUtis invokes after the user confirms closing an ad.
 */
package com.lu.ashionweather.ads;

/**
 * Told when the user has closed an ad through the close dialog.
 */
public interface OnAdViewGoneListener {
    void onAdViewGone();
}
