/*
 * One-method callback whose single boolean carries the shake-support answer.
 */
package com.lu.figerflyads.listener;

/**
 * Told once the device has reported whether it can sense a shake.
 */
public interface OnSupportShakeListener {
    void onSupport(boolean isSupport);
}
