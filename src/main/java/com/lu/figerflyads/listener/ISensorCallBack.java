/*
 * Single callback that receives the three axis readings as floats.
 */
package com.lu.figerflyads.listener;

/**
 * Receives accelerometer values.
 */
public interface ISensorCallBack {
    void action(float x, float y, float z);
}
