/*
 * Reads the saved DownloadRecord for one url off the main thread and hands it to the listener when
 * done; SimpleBaseAsyncTask.onPostExecute does that hand-off on the main thread.
 */
package com.lu.task;

import android.content.Context;
import android.text.TextUtils;

import com.lu.listener.OnTaskFinishedListener;
import com.lu.rxdownload.db.DataBaseHelper;
import com.lu.rxdownload.entity.DownloadRecord;

/**
 * 读取下载记录
 */

public class ReadDownloadRecordTask extends SimpleBaseAsyncTask<DownloadRecord> {

    private DataBaseHelper mDataBaseHelper;
    private String url = null;

    public ReadDownloadRecordTask(Context context, String url, OnTaskFinishedListener<DownloadRecord> onTaskFinishedListener) {
        super(context, onTaskFinishedListener);
        this.url = url;
        // The helper is taken once here from the given context and reused by doInBackground.
        mDataBaseHelper = DataBaseHelper.getSingleton(context);
    }

    @Override
    protected DownloadRecord doInBackground(Void... voids) {
        // A null or empty url skips the database and finishes with null, so the listener receives
        // null.
        if (!TextUtils.isEmpty(url)) {
            DownloadRecord downloadRecord = mDataBaseHelper.readSingleRecord(url);
            return downloadRecord;
        }
        return null;
    }

    @Override
    protected void onPostExecute(DownloadRecord downloadRecord) {
        super.onPostExecute(downloadRecord);
    }

}
