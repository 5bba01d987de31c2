/*
 * Trims the read history to its newest rows. deleteBeyond asks the provider for the single row at
 * offset maxCount-1 in newest-first order, takes its timestamp, and deletes every row older than
 * it.
 */
package com.lu.news.database;

import android.content.Context;
import android.database.Cursor;

/** Read history: an article read again moves to the top with its new time. */
public class ContentResolveHistory extends NewsContentResolve {

    public ContentResolveHistory(Context context) {
        super(context, NewsContentProvider.HISTORY_URI);
    }

    /** Keeps the newest maxCount rows and deletes the rest; returns the rows deleted. */
    public int deleteBeyond(int maxCount) {
        long oldestKept = -1;
        // With maxCount 100 the limit is "99,1", the 100th newest row. With fewer rows the cursor
        // is empty and nothing is deleted. Rows sharing the kept timestamp all survive.
        Cursor cursor = resolver.query(uri.buildUpon().appendQueryParameter(NewsContentProvider.PARAM_LIMIT,
                (maxCount - 1) + ",1").build(), new String[]{NewsDBHelper.TIMESTAMP}, null, null, ORDER_BY);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    oldestKept = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        if (oldestKept < 0) {
            return 0;
        }
        return resolver.delete(uri, NewsDBHelper.TIMESTAMP + "<?", new String[]{String.valueOf(oldestKept)});
    }
}
