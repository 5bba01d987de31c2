/*
 * Lists unfinished downloads and drives them through RxDownload. startDownloadAll subscribes one
 * download per row into a CompositeDisposable. A failure marks the record failed; completion marks
 * it completed and drops the row. pauseDownloadAll clears the composite, which disposes every
 * running subscription, and flips running so the rows read paused. unSubscription disposes the
 * composite for good; after that, anything added to it is disposed at once.
 */
package com.lu.news.download.adapter;

import android.content.Context;

import com.lu.listener.OnTaskFinishedListener;
import com.lu.news.R;
import com.lu.news.download.bean.DownloadEntity;
import com.lu.rxdownload.db.DataBaseHelper;
import com.lu.rxdownload.entity.DownloadRecord;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Downloads that have not finished. Start-all resumes each of them through RxDownload,
 * pause-all stops them; the two flags keep either button from acting twice in a row.
 */
public class DownloadAdapter extends DownloadListAdapter {
    public boolean isStartDownload = true;
    public boolean isPauseDownload = true;
    private final CompositeDisposable downloads = new CompositeDisposable();
    private boolean running;

    public DownloadAdapter(Context context, boolean isOpenNightMode) {
        super(context, isOpenNightMode);
    }

    @Override
    protected String statusText(DownloadRecord record) {
        if (record.getFlag() == DataBaseHelper.FLAG_FAILED) {
            return context.getString(R.string.failed);
        }
        // One flag rules every row not marked failed, so all of them read downloading or all read
        // paused.
        return context.getString(running ? R.string.label_downloading : R.string.label_download_pause);
    }

    public void startDownloadAll() {
        // Clearing first ends earlier subscriptions, so pressing start twice never runs two
        // downloads of one record.
        downloads.clear();
        running = true;
        for (DownloadEntity entity : mObjects) {
            final DownloadRecord record = entity.getDownloadRecord();
            downloads.add(getmRxDownload().download(record.getUrl(), record.getShowName(), record.getFileName(), record.getFilePath())
                    .subscribe(status -> {
                    }, throwable -> {
                        record.setFlag(DataBaseHelper.FLAG_FAILED);
                        notifyDataSetChanged();
                    }, () -> {
                        record.setFlag(DataBaseHelper.FLAG_COMPLETED);
                        // findEntity matches by identity. If the row is already gone it returns
                        // null and the remove changes nothing.
                        mObjects.remove(findEntity(record));
                        notifyDataSetChanged();
                    }));
        }
        notifyDataSetChanged();
    }

    private DownloadEntity findEntity(DownloadRecord record) {
        for (DownloadEntity entity : mObjects) {
            if (entity.getDownloadRecord() == record) {
                return entity;
            }
        }
        return null;
    }

    public void pauseDownloadAll() {
        downloads.clear();
        running = false;
        notifyDataSetChanged();
    }

    public void unSubscription() {
        downloads.dispose();
    }

    /** Stops and deletes the checked downloads with their records. */
    public void deleteItemDatas(final OnTaskFinishedListener<Boolean> listener) {
        // ids and urls are built in the same order, e.g. "3,7" and "u1,u2", so the service can
        // pair them.
        final List<DownloadEntity> checked = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        StringBuilder urls = new StringBuilder();
        for (DownloadEntity entity : mObjects) {
            if (entity.isCheck()) {
                checked.add(entity);
                if (ids.length() > 0) {
                    ids.append(',');
                    urls.append(',');
                }
                ids.append(entity.getDownloadRecord().getId());
                urls.append(entity.getDownloadRecord().getUrl());
            }
        }
        // With nothing checked the listener hears false and the service is not called.
        if (checked.isEmpty()) {
            if (listener != null) {
                listener.onTaskFinished(false);
            }
            return;
        }
        downloads.add(getmRxDownload().deleteServiceDownloadByIds(ids.toString(), urls.toString(), data -> {
            // A null result counts as failure. Rows are removed only after the service reports
            // success.
            if (data != null && data) {
                mObjects.removeAll(checked);
                notifyDataSetChanged();
            }
            if (listener != null) {
                listener.onTaskFinished(data != null && data);
            }
        }).subscribe(o -> {
        }, throwable -> {
        }));
    }
}
