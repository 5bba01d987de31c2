/*
 * Keeps one SQLiteOpenHelper behind a lazily built singleton and offers insert-or-replace, delete
 * and list calls for four tables, each keyed so a repeated write overwrites the earlier row. Reads
 * and writes are synchronized on the instance, so callers on different threads take turns. Every
 * write to the collection or follow table recounts it and posts the total to collectCount or
 * followCount, which screens observe through getCollectCount and getFollowCount.
 */
package com.lu.ashionweather.audio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lu.ashionweather.audio.db.bean.AlbumRecordBean;
import com.lu.ashionweather.audio.db.bean.CollectionBean;
import com.lu.ashionweather.audio.db.bean.FollowBean;
import com.lu.ashionweather.audio.db.bean.TrackRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * "My listening" in SQLite (audio.db): the albums listened to with their last track, the progress
 * of each track, the collected albums and the followed announcers. Lists come newest first.
 */
public class AudioDbManager {
    /**
     * volatile so the double-checked locking in get never hands out a half-built instance.
     */
    private static volatile AudioDbManager instance;

    private static final String TABLE_ALBUM = "album_record";
    private static final String TABLE_TRACK = "track_record";
    private static final String TABLE_COLLECTION = "collection";
    private static final String TABLE_FOLLOW = "follow";

    private final Helper helper;
    /**
     * Filled only by requestCollectCount; it holds no value until the first request.
     */
    private final MutableLiveData<Integer> collectCount = new MutableLiveData<>();
    private final MutableLiveData<Integer> followCount = new MutableLiveData<>();

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Version 1; onCreate runs when the database file is first created.
            super(context, "audio.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // album_id is the key, so an album keeps one row and replacing it moves its last track
            // and time.
            db.execSQL("CREATE TABLE " + TABLE_ALBUM + " (album_id INTEGER PRIMARY KEY, last_track_id INTEGER,"
                    + " last_modifies INTEGER, asc_order INTEGER, album_title TEXT)");
            // Progress is kept per album and track pair, so the same track id under two albums
            // gives two rows.
            db.execSQL("CREATE TABLE " + TABLE_TRACK + " (album_id INTEGER, track_id INTEGER, spend_time INTEGER,"
                    + " duration INTEGER, track_title TEXT, PRIMARY KEY (album_id, track_id))");
            // The key is id, kind and host together, so one id may be collected once per kind and
            // host pair.
            db.execSQL("CREATE TABLE " + TABLE_COLLECTION + " (id INTEGER, kind INTEGER, host INTEGER,"
                    + " collect_title TEXT, last_modifies INTEGER, PRIMARY KEY (id, kind, host))");
            // following is stored as 1 or 0, which requestFollowCount relies on.
            db.execSQL("CREATE TABLE " + TABLE_FOLLOW + " (announcer_id INTEGER PRIMARY KEY, nick_name TEXT,"
                    + " follower_count INTEGER, description TEXT, signature TEXT, following INTEGER, last_modifies INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static AudioDbManager get(Context context) {
        if (instance == null) {
            synchronized (AudioDbManager.class) {
                if (instance == null) {
                    // The application context is kept, so the singleton does not hold an activity
                    // alive.
                    instance = new AudioDbManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private AudioDbManager(Context context) {
        helper = new Helper(context);
    }

    private SQLiteDatabase db() {
        // The helper caches the open database, so each call after the first returns the same
        // connection; the first call creates the file and runs onCreate.
        return helper.getWritableDatabase();
    }

    public synchronized void insertOrReplaceAlbumRecord(AlbumRecordBean bean) {
        ContentValues values = new ContentValues();
        values.put("album_id", bean.albumId);
        values.put("last_track_id", bean.lastTrackId);
        values.put("last_modifies", bean.lastModifies);
        values.put("asc_order", bean.asc);
        values.put("album_title", bean.albumTitle);
        // CONFLICT_REPLACE deletes the old row with that album_id and inserts the new one, so
        // every column is overwritten.
        db().insertWithOnConflict(TABLE_ALBUM, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized List<AlbumRecordBean> getAlbumRecordBeans() {
        List<AlbumRecordBean> list = new ArrayList<>();
        // try-with-resources closes the cursor even when a column lookup throws.
        try (Cursor c = db().query(TABLE_ALBUM, null, null, null, null, null, "last_modifies DESC")) {
            while (c.moveToNext()) {
                list.add(new AlbumRecordBean(c.getString(c.getColumnIndexOrThrow("album_title")),
                        c.getInt(c.getColumnIndexOrThrow("album_id")),
                        c.getInt(c.getColumnIndexOrThrow("last_track_id")),
                        c.getLong(c.getColumnIndexOrThrow("last_modifies")),
                        c.getInt(c.getColumnIndexOrThrow("asc_order"))));
            }
        }
        return list;
    }

    /**
     * Removes an album from the listening history, with the progress of its tracks.
     */
    public synchronized void deleteReplaceAlbumRecord(int albumId) {
        // The same argument fills both deletes, so the album row and all its track rows go
        // together.
        String[] args = {String.valueOf(albumId)};
        db().delete(TABLE_ALBUM, "album_id = ?", args);
        db().delete(TABLE_TRACK, "album_id = ?", args);
    }

    public synchronized void insertOrReplaceTrackRecord(TrackRecordBean bean) {
        ContentValues values = new ContentValues();
        values.put("album_id", bean.albumId);
        values.put("track_id", bean.trackId);
        values.put("spend_time", bean.spendTime);
        values.put("duration", bean.duration);
        values.put("track_title", bean.trackTitle);
        db().insertWithOnConflict(TABLE_TRACK, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * @return the progress of that track, or null when it was never played
     */
    public synchronized TrackRecordBean getAlbumTrack(int albumId, int trackId) {
        try (Cursor c = db().query(TABLE_TRACK, null, "album_id = ? AND track_id = ?",
                new String[]{String.valueOf(albumId), String.valueOf(trackId)}, null, null, null)) {
            // The key allows at most one row, so only the first is read.
            if (c.moveToFirst()) {
                return new TrackRecordBean(c.getString(c.getColumnIndexOrThrow("track_title")), albumId, trackId,
                        c.getLong(c.getColumnIndexOrThrow("spend_time")), c.getLong(c.getColumnIndexOrThrow("duration")));
            }
        }
        return null;
    }

    public synchronized void insertOrReplaceCollectionRecord(CollectionBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.id);
        values.put("kind", bean.kind);
        values.put("host", bean.host);
        values.put("collect_title", bean.collectTitle);
        values.put("last_modifies", bean.lastModifies);
        db().insertWithOnConflict(TABLE_COLLECTION, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Called while holding this monitor; requestCollectCount enters it again through
        // getAllCollectionRecords, which Java's reentrant locks allow.
        requestCollectCount();
    }

    public void deleteCollection(CollectionBean bean) {
        // Deletes by the bean's full key, so id, kind and host must all match.
        deleteCollectionRecord(bean.id, bean.kind, bean.host);
    }

    public synchronized void deleteCollectionRecord(int id, int kind, int host) {
        db().delete(TABLE_COLLECTION, "id = ? AND kind = ? AND host = ?",
                new String[]{String.valueOf(id), String.valueOf(kind), String.valueOf(host)});
        requestCollectCount();
    }

    public synchronized List<CollectionBean> getAllCollectionRecords() {
        List<CollectionBean> list = new ArrayList<>();
        try (Cursor c = db().query(TABLE_COLLECTION, null, null, null, null, null, "last_modifies DESC")) {
            while (c.moveToNext()) {
                list.add(new CollectionBean(c.getString(c.getColumnIndexOrThrow("collect_title")),
                        c.getInt(c.getColumnIndexOrThrow("id")), c.getInt(c.getColumnIndexOrThrow("kind")),
                        c.getInt(c.getColumnIndexOrThrow("host")), c.getLong(c.getColumnIndexOrThrow("last_modifies"))));
            }
        }
        return list;
    }

    public synchronized void insertOrReplaceFollow(FollowBean bean) {
        ContentValues values = new ContentValues();
        values.put("announcer_id", bean.announcerId);
        values.put("nick_name", bean.nickName);
        values.put("follower_count", bean.followerCount);
        values.put("description", bean.desc);
        values.put("signature", bean.signature);
        values.put("following", bean.following ? 1 : 0);
        values.put("last_modifies", bean.lastModifies);
        db().insertWithOnConflict(TABLE_FOLLOW, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Posts the followed count after every follow write, including one that sets following to
        // false.
        requestFollowCount();
    }

    public synchronized List<FollowBean> getAllFollowBeans() {
        List<FollowBean> list = new ArrayList<>();
        try (Cursor c = db().query(TABLE_FOLLOW, null, null, null, null, null, "last_modifies DESC")) {
            while (c.moveToNext()) {
                list.add(new FollowBean(c.getInt(c.getColumnIndexOrThrow("announcer_id")),
                        c.getString(c.getColumnIndexOrThrow("nick_name")),
                        c.getInt(c.getColumnIndexOrThrow("follower_count")),
                        c.getString(c.getColumnIndexOrThrow("description")),
                        c.getString(c.getColumnIndexOrThrow("signature")),
                        c.getInt(c.getColumnIndexOrThrow("following")) == 1,
                        c.getLong(c.getColumnIndexOrThrow("last_modifies"))));
            }
        }
        return list;
    }

    public LiveData<Integer> getCollectCount() {
        return collectCount;
    }

    public LiveData<Integer> getFollowCount() {
        return followCount;
    }

    public void requestCollectCount() {
        // Counts by loading every row; postValue lets this run off the main thread, and several
        // posts before the main thread runs deliver only the last count.
        collectCount.postValue(getAllCollectionRecords().size());
    }

    /**
     * Counts only the announcers still followed.
     */
    public synchronized void requestFollowCount() {
        // Unfollowed announcers stay in the table with following 0 and are left out of the count.
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE_FOLLOW + " WHERE following = ?", new String[]{"1"})) {
            followCount.postValue(c.moveToFirst() ? c.getInt(0) : 0);
        }
    }

    public synchronized void destroy() {
        // The singleton stays in place; a later call reopens the database through the helper.
        helper.close();
    }
}
