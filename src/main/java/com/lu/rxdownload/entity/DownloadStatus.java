/*
 * Byte counters of one download with a derived per cent; download changes one instance while
 * emitting fresh copies to subscribers.
 */
package com.lu.rxdownload.entity;

import java.io.Serializable;
import java.util.Locale;

/**
 * Progress of one download: bytes so far and in all (0 when the server doesn't say).
 */
public class DownloadStatus implements Serializable {
    private long downloadSize;
    private long totalSize;

    public DownloadStatus() {
    }

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Per cent done, 0 to 100; 0 while the total is unknown.
     */
    public int getPercentNumber() {
        if (totalSize <= 0) return 0;
        // Integer division truncates, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25; counts above
        // the total are capped at 100.
        return (int) Math.min(100, downloadSize * 100 / totalSize);
    }

    public String getPercent() {
        // Locale.US keeps ASCII digits, e.g. "25%"; %% prints the sign.
        return String.format(Locale.US, "%d%%", getPercentNumber());
    }
}
