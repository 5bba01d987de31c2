package com.reyun.solar.engine;

/**
 * Stand-in for SolarEngine's init callback (see SolarEngineManager).
 */
public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
