/*
 * Callback pair called when a page's file download begins and ends.
 */
package com.lu.listener;

/** Told when a file download from a page starts and when it completes. */
public interface FileDownloadListener {
    void startDownload();

    void completeDownload();
}
