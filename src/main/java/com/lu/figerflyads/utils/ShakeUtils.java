package com.lu.figerflyads.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lu.base.BaseApplication;
import com.lu.figerflyads.listener.ISensorCallBack;

/**
 * Detects a shake of the phone for the shake ads: an acceleration beyond the threshold (from the
 * configured angle, or a default) calls the callback, at most once a second.
 */
public class ShakeUtils implements SensorEventListener {
    private static final float DEFAULT_THRESHOLD = 15f;
    private final SensorManager sensorManager;
    private final float threshold;
    private ISensorCallBack callBack;
    private long lastShakeTime;

    public ShakeUtils(int shakeAngle) {
        sensorManager = (SensorManager) BaseApplication.getContext().getSystemService(Context.SENSOR_SERVICE);
        threshold = shakeAngle > 0 ? DEFAULT_THRESHOLD * shakeAngle / 30f : DEFAULT_THRESHOLD;
    }

    public boolean isSupportShake() {
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public void setISensorCallBack(ISensorCallBack callBack) {
        this.callBack = callBack;
    }

    public void register() {
        if (isSupportShake()) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        callBack = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        if ((Math.abs(x) > threshold || Math.abs(y) > threshold || Math.abs(z) > threshold)
                && now - lastShakeTime > 1000 && callBack != null) {
            lastShakeTime = now;
            callBack.action(x, y, z);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
