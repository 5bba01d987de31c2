package com.lu.figerflyads.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.lu.base.BaseApplication;
import com.lu.figerflyads.listener.OnSupportShakeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds out once whether the device can sense a shake (has an accelerometer). Until the check has
 * answered, isWait is true and listeners wait for it.
 */
public class ShakeableUtil {
    private static final ShakeableUtil instance = new ShakeableUtil();
    private final List<OnSupportShakeListener> listeners = new ArrayList<>();
    private boolean isWait;
    private boolean isShakeable;

    public static ShakeableUtil getInstance() {
        return instance;
    }

    /**
     * @param isCheck false skips the check (no shake ads then)
     */
    public void checkIsShakeable(boolean isCheck) {
        if (!isCheck) {
            isWait = false;
            return;
        }
        isWait = true;
        SensorManager manager = (SensorManager) BaseApplication.getContext().getSystemService(Context.SENSOR_SERVICE);
        isShakeable = manager != null && manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
        isWait = false;
        for (OnSupportShakeListener listener : new ArrayList<>(listeners)) {
            listener.onSupport(isShakeable);
        }
    }

    public boolean isWait() {
        return isWait;
    }

    public boolean isShakeable() {
        return isShakeable;
    }

    public void setOnSupportShakeListener(OnSupportShakeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnSupportShakeListener(OnSupportShakeListener listener) {
        listeners.remove(listener);
    }
}
