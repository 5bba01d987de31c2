/*
 * Keeps one SQLite row per download URL behind a process-wide singleton. Writers find rows by the
 * unique url column: insertRecord creates or restarts a row, the two updateRecord forms change its
 * flag or its sizes, and reads turn rows into DownloadRecord objects through read. Every public
 * method is synchronized on the helper, so download threads and readers never interleave their
 * statements.
 */
package com.lu.rxdownload.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lu.rxdownload.entity.DownloadRecord;
import com.lu.rxdownload.entity.DownloadStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The download records, one per URL, in the database "rxdownload.db". Flags: 9992 started, 8889
 * failed, 9995 completed.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    public static final int FLAG_STARTED = 9992;
    public static final int FLAG_FAILED = 8889;
    public static final int FLAG_COMPLETED = 9995;
    private static final String DB_NAME = "rxdownload.db";
    private static final String TABLE = "download_record";
    /**
     * volatile lets the double-checked creation in getSingleton publish a fully built helper to
     * other threads.
     */
    private static volatile DataBaseHelper singleton;

    private DataBaseHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, 1);
    }

    /**
     * Only the first call uses its context; later calls get the same helper whatever they pass.
     */
    public static DataBaseHelper getSingleton(Context context) {
        if (singleton == null) {
            synchronized (DataBaseHelper.class) {
                if (singleton == null) singleton = new DataBaseHelper(context);
            }
        }
        return singleton;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE url is what insertRecord's update-then-insert relies on; date holds
        // milliseconds and orders the lists.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL UNIQUE, "
                + "show_name TEXT, file_name TEXT, file_path TEXT, flag INTEGER, download_size INTEGER, "
                + "total_size INTEGER, date INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds the record of a download, or marks an existing one as started again.
     */
    public synchronized void insertRecord(String url, String showName, String fileName, String filePath) {
        // url is added only for an insert, so a restart keeps the row's id and old sizes while
        // resetting names, flag and date.
        ContentValues values = new ContentValues();
        values.put("show_name", showName);
        values.put("file_name", fileName);
        values.put("file_path", filePath);
        values.put("flag", FLAG_STARTED);
        values.put("date", System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        // Update first and insert only when no row matched, so downloading a URL again reuses its
        // row instead of breaking the unique constraint.
        if (db.update(TABLE, values, "url = ?", new String[]{url}) == 0) {
            values.put("url", url);
            db.insert(TABLE, null, values);
        }
    }

    public synchronized void updateRecord(String url, int flag) {
        ContentValues values = new ContentValues();
        values.put("flag", flag);
        // A url with no row changes nothing; the update count is not checked.
        getWritableDatabase().update(TABLE, values, "url = ?", new String[]{url});
    }

    public synchronized void updateRecord(String url, DownloadStatus status) {
        // Writes only the sizes and leaves the flag as it is.
        if (status == null) return;
        ContentValues values = new ContentValues();
        values.put("download_size", status.getDownloadSize());
        values.put("total_size", status.getTotalSize());
        getWritableDatabase().update(TABLE, values, "url = ?", new String[]{url});
    }

    /**
     * The record of url; null when there is none.
     */
    public synchronized DownloadRecord readSingleRecord(String url) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, "url = ?", new String[]{url}, null, null, null)) {
            // url is unique, so the first row is the only one.
            return cursor.moveToFirst() ? read(cursor) : null;
        }
    }

    /**
     * Records with the flag, newest first; flag 0 gives all records.
     */
    public synchronized List<DownloadRecord> readRecordsByFlag(int flag) {
        // Flag 0 drops the WHERE clause; any other, e.g. FLAG_FAILED, becomes "flag = ?" with that
        // number as text.
        String where = flag == 0 ? null : "flag = ?";
        String[] args = flag == 0 ? null : new String[]{String.valueOf(flag)};
        return query(where, args);
    }

    public synchronized List<DownloadRecord> readUnCompleteRecords() {
        // Started and failed rows both match, newest first.
        return query("flag != ?", new String[]{String.valueOf(FLAG_COMPLETED)});
    }

    /**
     * Deletes the records with the given ids; returns how many were deleted.
     */
    public synchronized int deleteRecords(List<Long> ids) {
        int count = 0;
        SQLiteDatabase db = getWritableDatabase();
        // One DELETE per id; an id with no row adds 0, and a repeated id counts only once, so the
        // total can be below the list size.
        for (Long id : ids) {
            count += db.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
        }
        return count;
    }

    private List<DownloadRecord> query(String where, String[] args) {
        List<DownloadRecord> list = new ArrayList<>();
        // Newest date first; the cursor is closed by try-with-resources even if read throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, where, args, null, null, "date DESC")) {
            while (cursor.moveToNext()) list.add(read(cursor));
        }
        return list;
    }

    /**
     * Columns are found by name, so the order of the table's columns does not matter; a missing
     * column throws.
     */
    private static DownloadRecord read(Cursor cursor) {
        DownloadRecord record = new DownloadRecord();
        record.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        record.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
        record.setShowName(cursor.getString(cursor.getColumnIndexOrThrow("show_name")));
        record.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("file_name")));
        record.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("file_path")));
        record.setFlag(cursor.getInt(cursor.getColumnIndexOrThrow("flag")));
        record.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
        // Sizes come back as a DownloadStatus, the same shape download emits.
        record.setStatus(new DownloadStatus(cursor.getLong(cursor.getColumnIndexOrThrow("download_size")),
                cursor.getLong(cursor.getColumnIndexOrThrow("total_size"))));
        return record;
    }
}
