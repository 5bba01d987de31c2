/*
 * Turns a flat key-value list into a map and sends it as an Umeng event through UmengUtils, using
 * the application context.
 */
package com.lu.figerflyads.utils;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.bean.AdParameter;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one analytics event of an ad source with its attributes (key, value, key, value ...).
 */
public class AdEvents {
    public static void onEvent(String eventId, String... keyValues) {
        Map<String, String> map = new HashMap<>();
        // Pairs are read two at a time: a trailing key with no value is dropped, so ("a","1","b")
        // sends {a=1}, and a repeated key keeps its last value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        UmengUtils.onEvent(BaseApplication.getContext(), eventId, map);
    }

    public static String location(AdParameter adParameter) {
        return adParameter == null ? "" : adParameter.locationName;
    }
}
