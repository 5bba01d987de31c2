/*
 * SQLite helper kept as a singleton on the application context. The first initDB call in a process
 * counts the huangli rows and, when there are none, loads both asset files in one transaction.
 * Both query methods call initDB first, so the first query may do the whole load on the calling
 * thread. Lookups use parameterized selects; a missing row gives empty texts or null.
 */
package com.valletix.calendar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The almanac database: the 宜忌 of each pair of month branch and day in the 60-day cycle, and
 * the festival and solar term details (JSON). Both tables are filled on first use from the
 * tab-separated files assets/calendar/huangli.txt and assets/calendar/festival.txt.
 */
public class DataDBManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "calendar_data.db";
    private static final int DB_VERSION = 1;

    private static DataDBManager instance;
    /**
     * Used only to open the asset files during loading.
     */
    private final Context context;
    /**
     * Per-process flag, so the row count runs once instead of on every query.
     */
    private boolean loaded;

    public static synchronized DataDBManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the singleton never holds on to an Activity.
            instance = new DataDBManager(context.getApplicationContext());
        }
        return instance;
    }

    private DataDBManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key makes the loader's REPLACE keep one row per month branch and day
        // number; a later duplicate line wins.
        db.execSQL("CREATE TABLE huangli (month_zhi INTEGER, day_ganzhi INTEGER, yi TEXT, ji TEXT, PRIMARY KEY (month_zhi, day_ganzhi))");
        db.execSQL("CREATE TABLE festival (name TEXT PRIMARY KEY, detail TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping both tables leaves huangli empty, so the next initDB reloads everything from
        // the assets.
        db.execSQL("DROP TABLE IF EXISTS huangli");
        db.execSQL("DROP TABLE IF EXISTS festival");
        onCreate(db);
    }

    /** Opens the database and fills it from the assets when it is still empty. */
    public synchronized void initDB() {
        if (loaded) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // Only huangli is counted; when it has rows the festival table is not checked or loaded.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM huangli", null);
        long count = cursor.moveToFirst() ? cursor.getLong(0) : 0;
        cursor.close();
        if (count == 0) {
            // Both loads share one transaction: a read failure throws before
            // setTransactionSuccessful, both tables roll back, loaded stays false, and the next
            // call tries again.
            db.beginTransaction();
            try {
                load(db, "calendar/huangli.txt", "huangli", new String[]{"month_zhi", "day_ganzhi", "yi", "ji"});
                load(db, "calendar/festival.txt", "festival", new String[]{"name", "detail"});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        loaded = true;
    }

    private void load(SQLiteDatabase db, String asset, String table, String[] columns) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Limit -1 keeps trailing empty fields, so a line with an empty last column still
                // has the full field count; lines with any other count are skipped.
                String[] fields = line.split("\t", -1);
                if (fields.length != columns.length) {
                    continue;
                }
                ContentValues values = new ContentValues();
                for (int i = 0; i < columns.length; i++) {
                    // Every field is put as a string; SQLite's INTEGER affinity stores numeric
                    // text in month_zhi and day_ganzhi as integers.
                    values.put(columns[i], fields[i]);
                }
                db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            // Turns the failure into an unchecked exception that propagates out of initDB.
            throw new IllegalStateException("calendar data " + asset, e);
        }
    }

    /**
     * {忌, 宜} of a day, by month branch (0 = 子) and day number in the 60-day cycle; empty texts
     * when there is no row.
     */
    public String[] queryHuangLi(int monthZhi, int dayGanZhi) {
        initDB();
        String[] result = {"", ""};
        // String arguments still match the INTEGER columns, because SQLite applies the column's
        // numeric affinity to the text operand; the column order gives result {ji, yi}.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT ji, yi FROM huangli WHERE month_zhi = ? AND day_ganzhi = ?",
                new String[]{String.valueOf(monthZhi), String.valueOf(dayGanZhi)});
        if (cursor.moveToFirst()) {
            result[0] = cursor.getString(0);
            result[1] = cursor.getString(1);
        }
        cursor.close();
        return result;
    }

    /** JSON detail of a festival or solar term, or null. */
    public String queryFestivalDetail(String name) {
        initDB();
        String detail = null;
        // Exact, case-sensitive match on the whole name.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT detail FROM festival WHERE name = ?", new String[]{name});
        if (cursor.moveToFirst()) {
            detail = cursor.getString(0);
        }
        cursor.close();
        return detail;
    }
}
