/*
 * Finds and creates the app's storage folders through one instance built when the class loads.
 * init must run before getRootDir, which returns null until then.
 */
package com.lu;

import android.content.Context;

import java.io.File;

/**
 * The app's own folders: downloads, image cache and logs, under the app's external files folder
 * (its internal one when there is no external storage).
 */
public class FileManager {
    public static final String ROOT = "fingerFly/app/downloads/";
    private static final FileManager INSTANCE = new FileManager();
    private File rootDir;

    public static FileManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the folders once, at the application's start.
     */
    public void init(Context context) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // fallback.
        if (base == null) base = context.getFilesDir();
        rootDir = new File(base, ROOT);
        // mkdirs also creates rootDir and every part of the ROOT path above it.
        new File(rootDir, "imageCache").mkdirs();
        new File(rootDir, "app").mkdirs();
    }

    public File getRootDir() {
        return rootDir;
    }
}
