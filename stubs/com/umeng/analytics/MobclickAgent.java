/*
 * Context arguments go unused, unlike in Umeng's agent; only the resume and pause lines print
 * them, and only as text.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Umeng analytics (MobclickAgent), which no registry serves. It sends nothing: each
 * call is written to the debug log only. Only the calls that com.lu.autoupdate.utils.UmengUtils
 * makes are here.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.d(TAG, "event " + eventId + " " + attributes);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context);
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void reportError(Context context, String error) {
        Log.d(TAG, "error " + error);
    }
}
