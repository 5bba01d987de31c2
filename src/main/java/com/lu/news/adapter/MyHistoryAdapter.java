/*
 * NewsMessageAdapter bound to the history store, so deletions remove history entries.
 */
package com.lu.news.adapter;

import android.content.Context;

import com.lu.news.database.ContentResolveHistory;

/** Rows of the read history. */
public class MyHistoryAdapter extends NewsMessageAdapter {
    public MyHistoryAdapter(Context context, ContentResolveHistory contentResolve) {
        super(context, contentResolve);
    }
}
