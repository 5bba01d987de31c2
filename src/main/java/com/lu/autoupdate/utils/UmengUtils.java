/*
 * Wraps Umeng's MobclickAgent so callers never have to supply a context: context() swaps a null
 * one for the application's. The event methods skip an empty event id, while error, session and
 * page calls are passed through as given.
 */
package com.lu.autoupdate.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lu.base.BaseApplication;
import com.lu.utils.DeviceUtil;
import com.lu.utils.NumberOfStartManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics calls, handed on to Umeng's MobclickAgent. A missing context falls back to
 * the application's.
 */
public class UmengUtils {

    private static Context context(Context context) {
        return context != null ? context : BaseApplication.getContext();
    }

    public static void onEvent(Context context, String eventId) {
        if (TextUtils.isEmpty(eventId)) return;
        MobclickAgent.onEvent(context(context), eventId);
    }

    /**
     * A single attribute is sent by wrapping it in a one-entry map.
     */
    public static void onEvent(Context context, String eventId, String key, String value) {
        if (TextUtils.isEmpty(eventId)) return;
        Map<String, String> attributes = new HashMap<>();
        attributes.put(key, value);
        MobclickAgent.onEvent(context(context), eventId, attributes);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        if (TextUtils.isEmpty(eventId)) return;
        MobclickAgent.onEvent(context(context), eventId, attributes);
    }

    /**
     * Attributes sent with the payment events: the phone model and how many times the app has
     * started today.
     */
    public static HashMap<String, String> getBaseUmAttributes() {
        // A new map is built on every call, so callers can add their own attributes before sending
        // it.
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("model", DeviceUtil.getMobileName());
        attributes.put("day", String.valueOf(NumberOfStartManager.getInstance().getStartEntity().getDayNumber()));
        return attributes;
    }

    public static void reportError(Context context, String error) {
        // Unlike the events, an empty error text is still sent.
        MobclickAgent.reportError(context(context), error);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context(context));
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context(context));
    }

    /**
     * Page calls take no context and are forwarded unchanged.
     */
    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }
}
