/*
 * Stores and reads primitive values, string sets and JSON-encoded lists in one private preference
 * file named by PREF, caching the SharedPreferences handle in a static field on first use. Every
 * accessor calls initSharedPreferences first, so whichever context arrives first opens the file
 * and later contexts only serve as a trigger. Writes go through commit, which saves synchronously
 * on the calling thread. Lists are turned into a JSON array by Gson on write and parsed back
 * element by element on read.
 */
package com.lu.utils;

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

public class SharedPreferenceUtils_Pref {

    /**
     * Shared by all methods; it stays null until the first call with a context, then is reused
     * because nothing here resets it.
     */
    private static SharedPreferences sp;
    private static String PREF="pref";
    
    public static SharedPreferences getSharedPreferences(Context context){
        initSharedPreferences(context);
        return sp;
    }

    /**
     * Only the first context matters; with sp still null, a null context makes
     * getSharedPreferences throw a NullPointerException. The typed save and get methods let that
     * propagate, while remove, putDataList and getDataList return early on a null context.
     */
    private static void initSharedPreferences(Context context) {
        if(sp==null){
            sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        }
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        initSharedPreferences(context);
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        initSharedPreferences(context);
        return sp.getBoolean(key, def);
    }

    public static void saveString(Context context, String key, String value) {
        initSharedPreferences(context);
        sp.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        initSharedPreferences(context);
        return sp.getString(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        initSharedPreferences(context);
        sp.edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int def) {
        initSharedPreferences(context);
        return sp.getInt(key, def);
    }

    public static void saveStringSet(Context context, String key, Set<String> values) {
        initSharedPreferences(context);
        sp.edit().putStringSet(key, values).commit();
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> defValue) {
        initSharedPreferences(context);
        return sp.getStringSet(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        initSharedPreferences(context);
        sp.edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long def) {
        initSharedPreferences(context);
        return sp.getLong(key, def);
    }

    /**
     * A null context returns without doing anything, and any exception during removal is
     * swallowed, so the caller gets no signal of failure.
     */
    public static void remove(Context context, String key) {
        if (context == null) {
            return;
        }
        try {
            initSharedPreferences(context);
            SharedPreferences.Editor edit = sp.edit();
            edit.remove(key);
            edit.commit();
        }catch (Exception e){

        }
    }

    public static void saveFloat(Context context, String key, float value) {
        initSharedPreferences(context);
        sp.edit().putFloat(key, value).commit();
    }

    public static float getFloat(Context context, String key, float defValue) {
        initSharedPreferences(context);
        return sp.getFloat(key, defValue);
    }

    /**
     * A null or empty list removes the key instead of writing an empty array, so getDataList
     * returns an empty list in both cases. For example, a list of two objects is stored under the
     * key as a JSON array string with two elements.
     */
    public static <T> void putDataList(Context context, String key, List<T> tList) {
        if (context == null) {
            return;
        }
        try {
            initSharedPreferences(context);
            SharedPreferences.Editor editor = sp.edit();
            if (tList != null && !tList.isEmpty()) {
                Gson gson = new Gson();
                String strJson = gson.toJson(tList);
                editor.putString(key, strJson);
            } else {
                editor.remove(key);
            }
            editor.commit();
        }catch (Exception e){

        }
    }

    /**
     * Always returns a non-null list: it is empty for a null context, a missing or empty stored
     * string, or a stored value that is not a JSON array. Each element is converted on its own
     * into cls, which supplies the element type that a generic List cannot carry at runtime.
     */
    public static <T> List<T> getDataList(Context context, String key, Class<T> cls) {
        List<T> tList = new ArrayList<>();
        if (context == null) {
            return tList;
        }
        try {
            initSharedPreferences(context);
            String strJson = sp.getString(key, null);
            if (TextUtils.isEmpty(strJson))
                return tList;

            Gson gson = new Gson();
            JsonArray array = new JsonParser().parse(strJson).getAsJsonArray();
            // If converting one element throws, the catch keeps the elements already added, so the
            // result can be a partial list.
            for (JsonElement elem : array) {
                tList.add(gson.fromJson(elem, cls));
            }
        }catch (Exception e){

        }
        return tList;
    }
}
