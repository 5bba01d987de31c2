/*
 * A single-method listener for one progress report: the position and the duration.
 */
package com.lu.ashionweather.audio.service.announcer.base.controller;

public interface ProgressCallback {
    void progress(int progress, int duration);
}
