/*
 * Holds one Gson instance shared by the app and wraps its common calls. Both readers turn any
 * parse exception into null instead of throwing, so callers must check the result.
 */
package com.lu.autoupdate.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * One shared Gson and short forms of its calls.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson get() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null when the text is not JSON of that class.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A JSON object of string lists, such as {"tag": ["a", "b"]}; null when it can't be read.
     */
    public static Map<String, List<String>> fromJsonToMaps(String json) {
        try {
            // The anonymous TypeToken subclass keeps the generic type Map<String, List<String>>,
            // which a plain Class can't express; it is the shape AudioViewModel writes under
            // CATEGORY_TAGS.
            return GSON.fromJson(json, new TypeToken<Map<String, List<String>>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
