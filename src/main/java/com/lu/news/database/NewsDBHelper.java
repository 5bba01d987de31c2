/*
 * Opens news.db and creates the history and collection tables from one shared column list, so both
 * hold NewsMessage rows in the same shape. Column names are public so the provider and
 * NewsContentResolve build selections and ContentValues from them. onUpgrade only reruns onCreate,
 * and because of CREATE TABLE IF NOT EXISTS, tables that already exist keep their data and their
 * old columns.
 */
package com.lu.news.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The news database: read history and saved (collected) articles, one NewsMessage per row. */
public class NewsDBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "news.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE_HISTORY = "history";
    public static final String TABLE_COLLECTION = "collection";

    public static final String ID = "_id";
    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String ARTICLE_ID = "articleId";
    public static final String CHANNEL_ID = "channelId";
    public static final String NEWS_SOURCE_TYPE = "newsSourceType";
    public static final String IS_SHARE = "isShare";
    public static final String RESOURCE = "resource";
    public static final String RESOURCE_AVATAR = "resourceAvatar";
    public static final String CMT_NUM = "cmtNum";
    public static final String PLAY_CNT = "playCnt";
    /**
     * Milliseconds, set by toValues. Queries order by it and ContentResolveHistory.deleteBeyond
     * trims by it.
     */
    public static final String TIMESTAMP = "timestamp";
    public static final String RESERVE_FIELD = "reserveField";

    public NewsDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * _id is AUTOINCREMENT, so ids of deleted rows are never handed out again within a table.
     */
    private static String createTable(String table) {
        return "CREATE TABLE IF NOT EXISTS " + table + " ("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TITLE + " TEXT, " + URL + " TEXT, " + ARTICLE_ID + " TEXT, "
                + CHANNEL_ID + " INTEGER, " + NEWS_SOURCE_TYPE + " INTEGER, " + IS_SHARE + " INTEGER, "
                + RESOURCE + " TEXT, " + RESOURCE_AVATAR + " TEXT, " + CMT_NUM + " INTEGER, "
                + PLAY_CNT + " INTEGER, " + TIMESTAMP + " INTEGER, " + RESERVE_FIELD + " TEXT)";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable(TABLE_HISTORY));
        db.execSQL(createTable(TABLE_COLLECTION));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
