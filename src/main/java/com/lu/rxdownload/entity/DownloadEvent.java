/*
 * Plain holder pairing a download's URL with a flag and a DownloadStatus; when built by
 * DownloadEventFactory the status is never null.
 */
package com.lu.rxdownload.entity;

/**
 * What happened to a download: its flag (9992 started, 8889 failed, 9995 completed) and its
 * progress.
 */
public class DownloadEvent {
    private String url;
    private int flag;
    private DownloadStatus downloadStatus;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
