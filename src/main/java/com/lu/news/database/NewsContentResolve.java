/*
 * Shared base of the history and collection stores. It converts NewsMessage to ContentValues and
 * back and sends every read and write through the app's ContentResolver to NewsContentProvider.
 * Subclasses pass their table uri and add their own lookups on top of count and the delete
 * helpers.
 */
package com.lu.news.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lu.news.database.base.ContentResolveInterface;
import com.lu.news.entity.NewsMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * NewsMessage rows of one table of NewsContentProvider. Queries are newest first; the third
 * argument of query is the "offset,count" limit (null for all rows). Values always go in as
 * parameters.
 */
public abstract class NewsContentResolve implements ContentResolveInterface<NewsMessage> {
    protected final ContentResolver resolver;
    protected final Uri uri;

    protected NewsContentResolve(Context context, Uri uri) {
        // Only the resolver of the application context is kept, never the passed context itself.
        this.resolver = context.getApplicationContext().getContentResolver();
        this.uri = uri;
    }

    /**
     * No id is put, so the table's AUTOINCREMENT key assigns one on insert. A timestamp of 0 or
     * less is replaced by the current time in milliseconds, and isShare is stored as 1 or 0.
     */
    protected static ContentValues toValues(NewsMessage news) {
        ContentValues values = new ContentValues();
        values.put(NewsDBHelper.TITLE, news.title);
        values.put(NewsDBHelper.URL, news.url);
        values.put(NewsDBHelper.ARTICLE_ID, news.articleId);
        values.put(NewsDBHelper.CHANNEL_ID, news.channelId);
        values.put(NewsDBHelper.NEWS_SOURCE_TYPE, news.newsSourceType);
        values.put(NewsDBHelper.IS_SHARE, news.isShare ? 1 : 0);
        values.put(NewsDBHelper.RESOURCE, news.resource);
        values.put(NewsDBHelper.RESOURCE_AVATAR, news.resourceAvatar);
        values.put(NewsDBHelper.CMT_NUM, news.cmtNum);
        values.put(NewsDBHelper.PLAY_CNT, news.playCnt);
        values.put(NewsDBHelper.TIMESTAMP, news.timestamp > 0 ? news.timestamp : System.currentTimeMillis());
        values.put(NewsDBHelper.RESERVE_FIELD, news.reserveField);
        return values;
    }

    /**
     * The cursor must hold every column: getColumnIndexOrThrow throws if one is missing. query
     * passes a null projection, which returns all columns.
     */
    private static NewsMessage fromCursor(Cursor c) {
        NewsMessage news = new NewsMessage();
        news.id = c.getLong(c.getColumnIndexOrThrow(NewsDBHelper.ID));
        news.title = c.getString(c.getColumnIndexOrThrow(NewsDBHelper.TITLE));
        news.url = c.getString(c.getColumnIndexOrThrow(NewsDBHelper.URL));
        news.articleId = c.getString(c.getColumnIndexOrThrow(NewsDBHelper.ARTICLE_ID));
        news.channelId = c.getLong(c.getColumnIndexOrThrow(NewsDBHelper.CHANNEL_ID));
        news.newsSourceType = c.getInt(c.getColumnIndexOrThrow(NewsDBHelper.NEWS_SOURCE_TYPE));
        news.isShare = c.getInt(c.getColumnIndexOrThrow(NewsDBHelper.IS_SHARE)) != 0;
        news.resource = c.getString(c.getColumnIndexOrThrow(NewsDBHelper.RESOURCE));
        news.resourceAvatar = c.getString(c.getColumnIndexOrThrow(NewsDBHelper.RESOURCE_AVATAR));
        news.cmtNum = c.getInt(c.getColumnIndexOrThrow(NewsDBHelper.CMT_NUM));
        news.playCnt = c.getInt(c.getColumnIndexOrThrow(NewsDBHelper.PLAY_CNT));
        news.timestamp = c.getLong(c.getColumnIndexOrThrow(NewsDBHelper.TIMESTAMP));
        news.reserveField = c.getString(c.getColumnIndexOrThrow(NewsDBHelper.RESERVE_FIELD));
        return news;
    }

    /** Removes the rows of the same article (by url, else by article id) before adding it anew. */
    @Override
    public int insert(NewsMessage entity) {
        if (entity == null) {
            return 0;
        }
        // Deleting first keeps one row per article. A re-inserted article comes back as the newest
        // row with a fresh id and timestamp.
        deleteSame(entity);
        return resolver.insert(uri, toValues(entity)) != null ? 1 : 0;
    }

    protected int deleteSame(NewsMessage entity) {
        // The url wins. The article id is used only when the url is empty, and with both empty
        // nothing is deleted, so such entries can pile up.
        if (!TextUtils.isEmpty(entity.url)) {
            return resolver.delete(uri, NewsDBHelper.URL + "=?", new String[]{entity.url});
        } else if (!TextUtils.isEmpty(entity.articleId)) {
            return deleteByArticleId(entity.articleId);
        }
        return 0;
    }

    @Override
    public int delete(NewsMessage entity) {
        if (entity == null) {
            return 0;
        }
        // A positive id means the entity was read from the table. Otherwise rows are matched by
        // url or article id as in deleteSame.
        if (entity.id > 0) {
            return resolver.delete(uri, NewsDBHelper.ID + "=?", new String[]{String.valueOf(entity.id)});
        }
        return deleteSame(entity);
    }

    /** Deletes the rows of one url. */
    @Override
    public int delete(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        return resolver.delete(uri, NewsDBHelper.URL + "=?", new String[]{url});
    }

    public int deleteByArticleId(String articleId) {
        if (TextUtils.isEmpty(articleId)) {
            return 0;
        }
        return resolver.delete(uri, NewsDBHelper.ARTICLE_ID + "=?", new String[]{articleId});
    }

    @Override
    public int update(NewsMessage entity) {
        // Rows are found only by id, so an entity never read back from the table cannot be
        // updated. toValues again replaces a zero timestamp with the current time.
        if (entity == null || entity.id <= 0) {
            return 0;
        }
        return resolver.update(uri, toValues(entity), NewsDBHelper.ID + "=?", new String[]{String.valueOf(entity.id)});
    }

    /** ids: comma separated row ids, e.g. "3,7,9". */
    @Override
    public boolean deleteByIds(String ids) {
        if (TextUtils.isEmpty(ids)) {
            return false;
        }
        // For "3, 7,9" the args become "3","7","9" after trimming and the clause "_id IN (?,?,?)".
        // True means at least one row went.
        String[] args = ids.split(",");
        StringBuilder in = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            args[i] = args[i].trim();
            in.append(i == 0 ? "?" : ",?");
        }
        return resolver.delete(uri, NewsDBHelper.ID + " IN (" + in + ")", args) > 0;
    }

    @Override
    public int deleteExcuteSql(String sql) {
        // The statement runs whole inside the provider's call method. A null Bundle counts as 0
        // rows.
        Bundle result = resolver.call(uri, NewsContentProvider.METHOD_DELETE_SQL, sql, null);
        return result != null ? result.getInt("count") : 0;
    }

    @Override
    public List<NewsMessage> query(String selection, String[] selectionArgs, String limit) {
        // The limit rides as a query parameter, e.g. "20,10" skips 20 rows and returns the next 10
        // in ORDER_BY order.
        Uri queryUri = TextUtils.isEmpty(limit) ? uri
                : uri.buildUpon().appendQueryParameter(NewsContentProvider.PARAM_LIMIT, limit).build();
        List<NewsMessage> list = new ArrayList<>();
        Cursor cursor = resolver.query(queryUri, null, selection, selectionArgs, ORDER_BY);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    list.add(fromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /** Rows saved at or after timestamp. */
    @Override
    public int queryCount(long timestamp) {
        // Counts rows whose timestamp is at or after the given milliseconds.
        return count(NewsDBHelper.TIMESTAMP + ">=?", new String[]{String.valueOf(timestamp)});
    }

    @Override
    public int queryCount(String selection, String[] selectionArgs) {
        return count(selection, selectionArgs);
    }

    protected int count(String selection, String[] selectionArgs) {
        // The count(*) projection returns one row holding the number of matching rows. A null
        // selection counts the whole table.
        Cursor cursor = resolver.query(uri, new String[]{"count(*)"}, selection, selectionArgs, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
