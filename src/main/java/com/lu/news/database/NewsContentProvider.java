/*
 * Maps the two table uris to SQLite tables through a UriMatcher and runs queries, inserts, updates
 * and deletes on the helper's database. Every write that changes rows notifies its uri, so cursors
 * registered through setNotificationUri are told to reload. The limit parameter becomes SQLite's
 * LIMIT clause, where "offset,count" skips offset rows and returns count. call with
 * METHOD_DELETE_SQL runs a raw statement outside the uri routing. All methods use helper, so
 * onCreate must have run first.
 */
package com.lu.news.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Serves the news database to every process of the app: content://AUTHORITY/history and
 * content://AUTHORITY/collection. A "limit" query parameter ("offset,count") pages a query.
 */
public class NewsContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.lu.ashionweather.news.provider";
    public static final Uri HISTORY_URI = Uri.parse("content://" + AUTHORITY + "/" + NewsDBHelper.TABLE_HISTORY);
    public static final Uri COLLECTION_URI = Uri.parse("content://" + AUTHORITY + "/" + NewsDBHelper.TABLE_COLLECTION);
    public static final String PARAM_LIMIT = "limit";
    /** call() method that runs one delete statement given whole, returning the rows deleted. */
    public static final String METHOD_DELETE_SQL = "deleteSql";

    private static final int HISTORY = 1;
    private static final int COLLECTION = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, NewsDBHelper.TABLE_HISTORY, HISTORY);
        MATCHER.addURI(AUTHORITY, NewsDBHelper.TABLE_COLLECTION, COLLECTION);
    }

    private NewsDBHelper helper;

    @Override
    public boolean onCreate() {
        helper = new NewsDBHelper(getContext());
        return true;
    }

    /**
     * Any other path throws IllegalArgumentException, so every operation below fails for uris
     * other than the two tables.
     */
    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case HISTORY:
                return NewsDBHelper.TABLE_HISTORY;
            case COLLECTION:
                return NewsDBHelper.TABLE_COLLECTION;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // An absent or empty parameter passes null, which leaves the query without a LIMIT clause
        // and returns all rows.
        String limit = uri.getQueryParameter(PARAM_LIMIT);
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder, TextUtils.isEmpty(limit) ? null : limit);
        // Ties the cursor to this uri, so the notifyChange calls in insert, delete and update
        // reach whoever observes it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure. That case yields null with no notification,
        // which NewsContentResolve.insert counts as 0 rows.
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        // Observers are told only when rows actually changed, so a delete that matches nothing
        // triggers no reload.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        // An unknown method or empty statement returns an empty Bundle, whose getInt("count")
        // reads 0 at the caller.
        if (METHOD_DELETE_SQL.equals(method) && !TextUtils.isEmpty(arg)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // executeUpdateDelete returns the number of rows the statement changed. No
            // notifyChange is sent here.
            result.putInt("count", db.compileStatement(arg).executeUpdateDelete());
        }
        return result;
    }
}
