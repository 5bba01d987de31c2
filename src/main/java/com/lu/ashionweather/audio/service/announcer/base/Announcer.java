/*
 * Base for the forecast-speech and URL-track players. The service gives each player a listener and
 * calls load for each new item; start, pause, seek and stop then act on that loaded item.
 */
package com.lu.ashionweather.audio.service.announcer.base;

/**
 * Plays items of one type. load() prepares an item and starts it; the listener hears each change.
 */
public abstract class Announcer {
    protected AnnouncerListener listener;
    /**
     * Set by load; subclasses pass it, or a snapshot of it, to the listener callbacks.
     */
    protected AnnouncerItem item;

    public void setAnnouncerListener(AnnouncerListener listener) {
        this.listener = listener;
    }

    public abstract void load(AnnouncerItem item);

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    /**
     * @return false when the position cannot be applied yet (nothing prepared)
     */
    public abstract boolean seek(int position);

    public abstract int getPosition();

    public abstract int getDuration();

    public abstract void release();
}
