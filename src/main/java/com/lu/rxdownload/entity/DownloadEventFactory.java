/*
 * Stateless shared factory; a null status becomes an empty DownloadStatus, 0 of 0 bytes, so
 * readers need no null check.
 */
package com.lu.rxdownload.entity;

/**
 * Makes DownloadEvents.
 */
public class DownloadEventFactory {
    private static final DownloadEventFactory INSTANCE = new DownloadEventFactory();

    public static DownloadEventFactory getSingleton() {
        return INSTANCE;
    }

    public DownloadEvent factory(String url, int flag, DownloadStatus status) {
        DownloadEvent event = new DownloadEvent();
        event.setUrl(url);
        event.setFlag(flag);
        event.setDownloadStatus(status == null ? new DownloadStatus() : status);
        return event;
    }
}
