/*
 * Callbacks for a single skin download: progress updates, then success or failure.
 */
package com.lu.ashionweather.widgetskin;

/**
 * Progress of one skin download.
 */
public interface IDownloadResult {
    void onProgress(int currentProgress);

    void onSuccess();

    void onFailed();
}
