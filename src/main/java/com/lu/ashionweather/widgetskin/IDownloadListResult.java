/*
 * One callback for the end of a whole group download, not one per skin.
 */
package com.lu.ashionweather.widgetskin;

/**
 * Called once every skin of a list has been downloaded.
 */
public interface IDownloadListResult {
    void onDownLoadOver();
}
