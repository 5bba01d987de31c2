/*
 * Every read and write goes through sp(), which opens the one private file, so callers may pass
 * any Context. Writes use apply(): the in-memory value changes at once and the file is written in
 * the background. Lists are stored as JSON strings: saveDataList writes them, and getDataList
 * reads them back one element at a time with a given class.
 */
package com.lu.autoupdate.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Static helpers over the app's general preferences file "sp_data" (settings, caches, timers).
 * The server's config parameters live apart, in "pref" (com.lu.utils.SharedPreferenceUtils_Pref).
 */
public class SharedPreferenceUtils {
    private static final String SP_NAME = "sp_data";

    /**
     * Name of the city that location last found; null until then.
     */
    public static String locationCityName;

    private static SharedPreferences sp(Context context) {
        // Going through the application context means the same file is opened whichever Context is
        // passed.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static void saveString(Context context, String key, String value) {
        // A null value removes the key, as Android's editor does for putString(key, null).
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public static void saveLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return sp(context).getLong(key, def);
    }

    public static void saveFloat(Context context, String key, float value) {
        sp(context).edit().putFloat(key, value).apply();
    }

    public static float getFloat(Context context, String key, float def) {
        return sp(context).getFloat(key, def);
    }

    public static void saveStringSet(Context context, String key, Set<String> value) {
        sp(context).edit().putStringSet(key, value).apply();
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> def) {
        // Android's SharedPreferences doesn't guarantee consistency if the returned set is
        // modified, so callers should copy it before changing it.
        return sp(context).getStringSet(key, def);
    }

    /**
     * Keeps a list as a JSON array.
     */
    public static <T> void saveDataList(Context context, String key, List<T> list) {
        // A null list removes the key, so getDataList then returns an empty list.
        saveString(context, key, list == null ? null : new Gson().toJson(list));
    }

    /**
     * Reads back a list kept by saveDataList; an empty list when there is none or it can't be read.
     */
    public static <T> List<T> getDataList(Context context, String key, Class<T> cls) {
        List<T> list = new ArrayList<>();
        String json = getString(context, key, null);
        // Missing key or empty string: the new empty list is returned.
        if (TextUtils.isEmpty(json)) return list;
        try {
            Gson gson = new Gson();
            // Each element is converted on its own with cls, which avoids a TypeToken. If the text
            // isn't an array or an element fails, reading stops and the elements already read are
            // kept; for example, [a, b, bad, c] returns [a, b].
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement element : array) {
                list.add(gson.fromJson(element, cls));
            }
        } catch (Exception ignored) {
        }
        return list;
    }
}
