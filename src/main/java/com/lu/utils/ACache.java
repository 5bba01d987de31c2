/*
 * Keeps Serializable values on disk with Java serialization. get hands out one shared instance per
 * folder under the app's cache dir. put, getAsObject and remove each map a key to a file in that
 * folder named by the key's hash code. The three lock the instance, so calls on the same cache
 * never interleave on a file.
 */
package com.lu.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A small file cache: each named cache is a folder under the app's cache dir, each key a file in
 * it holding one serialized value.
 */
public class ACache {
    /**
     * Keyed by the folder's absolute path, so the same cacheName always yields the same instance
     * and therefore the same lock.
     */
    private static final Map<String, ACache> caches = new HashMap<>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        if (!dir.exists()) dir.mkdirs();
    }

    public static synchronized ACache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        String key = dir.getAbsolutePath();
        ACache cache = caches.get(key);
        if (cache == null) {
            cache = new ACache(dir);
            caches.put(key, cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        put(key, (Serializable) value);
    }

    public synchronized void put(String key, Serializable value) {
        File file = file(key);
        // A null value deletes the entry instead of storing null.
        if (value == null) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            // A failed write deletes the partly written file, so a later read finds nothing rather
            // than a broken stream.
            file.delete();
        }
    }

    /**
     * The value kept under key; null when there is none or it can't be read.
     */
    public synchronized Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Any read failure, including a missing class or a corrupt file, falls to the catch
            // and gives null.
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        // A stored value of another type gives null, not its toString.
        return value instanceof String ? (String) value : null;
    }

    public synchronized boolean remove(String key) {
        // False when there was no file for the key.
        return file(key).delete();
    }

    private File file(String key) {
        // Recreates the folder if it was deleted after the instance was made, so writes still
        // succeed.
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
