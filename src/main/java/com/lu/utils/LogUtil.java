/*
 * Logs only when BaseApplication.isDebug() is true. Each i or e call writes to logcat and appends
 * a timestamped line to the current day's file. getLogFile chooses the external app files folder,
 * else the internal one, and creates the log folder. write is synchronized so lines from several
 * threads don't interleave.
 */
package com.lu.utils;

import android.content.Context;
import android.util.Log;

import com.lu.base.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log. In debug mode each line goes to logcat and to a daily text file under the app's
 * files folder ("log/yyyy-MM-dd.txt"), which ShareLogFileActivity offers for sharing.
 */
public class LogUtil {
    private static final String TAG = "FingerFly";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (!BaseApplication.isDebug()) return;
        // String.valueOf turns a null message into "null" for logcat.
        Log.i(tag, String.valueOf(msg));
        write("I", tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (!BaseApplication.isDebug()) return;
        Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    /**
     * Today's log file; its folder holds the log files of every day.
     */
    public static File getLogFile() {
        Context context = BaseApplication.getContext();
        // The external folder can be null when that storage is not available, hence the internal
        // fallback.
        File base = context.getExternalFilesDir(null);
        if (base == null) base = context.getFilesDir();
        File dir = new File(base, "log");
        if (!dir.exists()) dir.mkdirs();
        // Named by the local date, so the first line after midnight starts a new file.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        return new File(dir, day + ".txt");
    }

    private static synchronized void write(String level, String tag, String msg) {
        // Before the application context exists, lines go to logcat only.
        if (BaseApplication.getContext() == null) return;
        // Opened in append mode and closed after every line, so earlier lines stay and nothing is
        // left buffered.
        try (FileWriter writer = new FileWriter(getLogFile(), true)) {
            String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
            // For example, "10:20:30.123 I/FingerFly: msg".
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (Exception ignored) {
        }
    }
}
