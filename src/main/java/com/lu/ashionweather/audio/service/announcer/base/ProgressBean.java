/*
 * A plain holder that the service posts to the controller's progress LiveData; its fields are
 * public and mutable.
 */
package com.lu.ashionweather.audio.service.announcer.base;

/**
 * Position and duration of the playing item, in ms.
 */
public class ProgressBean {
    public int progress;
    public int duration;

    public ProgressBean(int progress, int duration) {
        this.progress = progress;
        this.duration = duration;
    }
}
