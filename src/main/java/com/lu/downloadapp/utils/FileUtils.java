/*
 * Existence check, recursive delete and a stream-to-file copy for downloads. write2SD copies into
 * a ".tmp" sibling and renames it to the final name only after the whole stream has been read. It
 * then reports the outcome once, through FileWriteListener, on the calling thread.
 */
package com.lu.downloadapp.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the downloads.
 */
public class FileUtils {

    public interface FileWriteListener {
        void onFileWriteFail();

        void onFileWriteSuccess();
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return false;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                // Children are deleted first because File.delete fails on a folder that is not
                // empty. Their results are ignored, so only the top-level delete decides the
                // return value.
                for (File child : children) deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Writes the stream to dir/fileName (closing it), through a temporary file so that a broken
     * download leaves no file behind.
     */
    public static void write2SD(String dir, String fileName, InputStream in, FileWriteListener listener) {
        File folder = new File(dir);
        File target = new File(folder, fileName);
        File temp = new File(folder, fileName + ".tmp");
        boolean ok = false;
        try {
            if (!folder.exists()) folder.mkdirs();
            try (OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
            // A failed rename counts as a failure just like an I/O error, so the temp file is
            // removed below.
            ok = temp.renameTo(target);
        } catch (Exception e) {
            ok = false;
        } finally {
            // The input stream is closed on every path, success or failure, and errors from
            // closing it are dropped.
            try {
                in.close();
            } catch (Exception ignored) {
            }
            if (!ok) temp.delete();
        }
        // The listener runs after cleanup. On success the target already exists; on failure the
        // temp file has already been deleted.
        if (listener != null) {
            if (ok) listener.onFileWriteSuccess();
            else listener.onFileWriteFail();
        }
    }
}
