/*
 * NewsMessageAdapter bound to the saved-articles store, so deletions remove saved entries.
 */
package com.lu.news.adapter;

import android.content.Context;

import com.lu.news.database.ContetResolveCollection;

/** Rows of the saved articles. */
public class MyCollectionAdapter extends NewsMessageAdapter {
    public MyCollectionAdapter(Context context, ContetResolveCollection contentResolve) {
        super(context, contentResolve);
    }
}
