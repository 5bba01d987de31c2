/*
 * Keeps two pieces of process-wide audio state. The first is a device id, created once and kept in
 * the sp_data preferences. The second is a static ordered map of channel ids to names; it starts
 * with the two fixed channels and grows as AudioViewModel puts categories into it.
 */
package com.lu.ashionweather.xima.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lu.ashionweather.xima.viewmodel.AudioViewModel;
import com.lu.autoupdate.utils.SharedPreferenceUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Helpers of the audio pages: the device id every audio request carries, and the names of the
 * audio channels.
 */
public class XiMaUtils {
    private static final String KEY_DEVICE_ID = "XIMA_DEVICE_ID";
    /**
     * A LinkedHashMap, so iteration follows first insertion: AM_LISTEN_FRAGMENT, then
     * RECOMMEND_FRAGMENT, then categories in the order they were first put. Putting an existing id
     * again changes only its name, not its place.
     */
    private static final Map<Integer, String> CHANNEL_MAP = new LinkedHashMap<>();

    static {
        CHANNEL_MAP.put(AudioViewModel.AM_LISTEN_FRAGMENT, "我听");
        CHANNEL_MAP.put(AudioViewModel.RECOMMEND_FRAGMENT, "推荐");
    }

    /**
     * A random id made on first use and kept in the preferences.
     */
    public static synchronized String getDeviceId(Context context) {
        // The method is synchronized so two threads arriving first can't each create and save a
        // different id. The new id is a random UUID with its dashes removed, which leaves 32 hex
        // characters.
        String id = SharedPreferenceUtils.getString(context, KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SharedPreferenceUtils.saveString(context, KEY_DEVICE_ID, id);
        }
        return id;
    }

    /**
     * Channel id to channel name: the two fixed channels, then the categories loaded from the
     * server.
     */
    public static Map<Integer, String> getChannelMap() {
        // Returns the live map, not a copy; AudioViewModel writes into it directly.
        return CHANNEL_MAP;
    }
}
