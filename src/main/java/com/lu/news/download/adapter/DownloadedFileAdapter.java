/*
 * Lists finished downloads, showing each record's date as its status. getCheckEntitys gathers the
 * ids and urls of checked rows for a delete call, and removeItems drops those rows by id once it
 * is done.
 */
package com.lu.news.download.adapter;

import android.content.Context;
import android.text.format.DateFormat;

import com.lu.news.download.bean.DownloadEntity;
import com.lu.rxdownload.entity.DownloadRecord;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/** Finished downloads (the user's videos). */
public class DownloadedFileAdapter extends DownloadListAdapter {

    public DownloadedFileAdapter(Context context, boolean isOpenNightMode) {
        super(context, isOpenNightMode);
    }

    @Override
    protected String statusText(DownloadRecord record) {
        // A date of 0 or less shows an empty line; otherwise the pattern gives the date to the
        // minute.
        return record.getDate() > 0 ? DateFormat.format("yyyy-MM-dd HH:mm", record.getDate()).toString() : "";
    }

    /** {ids, urls} of the checked rows, each comma separated in the same order. */
    public String[] getCheckEntitys() {
        StringBuilder ids = new StringBuilder();
        StringBuilder urls = new StringBuilder();
        for (DownloadEntity entity : mObjects) {
            if (entity.isCheck()) {
                if (ids.length() > 0) {
                    ids.append(',');
                    urls.append(',');
                }
                ids.append(entity.getDownloadRecord().getId());
                urls.append(entity.getDownloadRecord().getUrl());
            }
        }
        // Null, not an empty pair, when nothing is checked.
        return ids.length() == 0 ? null : new String[]{ids.toString(), urls.toString()};
    }

    /** Removes the rows whose record ids are listed in ids ("3,7"). */
    public void removeItems(String ids, boolean notify) {
        // Ids are compared as strings, so "3,7" removes the rows with ids 3 and 7, but " 7" with a
        // space matches nothing. The iterator's remove lets rows go mid-walk without a
        // ConcurrentModificationException.
        List<String> idList = Arrays.asList(ids.split(","));
        Iterator<DownloadEntity> iterator = mObjects.iterator();
        while (iterator.hasNext()) {
            if (idList.contains(String.valueOf(iterator.next().getDownloadRecord().getId()))) {
                iterator.remove();
            }
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /** Left margin of the head row's text when no check box is shown, in pixels. */
    public int getMariginLeft() {
        // 12 dp in pixels, e.g. 24 at density 2.0, truncated toward zero.
        return (int) (12 * context.getResources().getDisplayMetrics().density);
    }
}
