/*
 * Keeps the last handler passed to loop in a static field; each call replaces the one before.
 */
package com.lu.ashionweather;

import android.os.Handler;

/**
 * Process-wide holder of the main screen's handler, so that code away from MainActivity can post
 * to its loop.
 */
public class Global {
    private static Handler mainHandler;

    public static void loop(Handler handler) {
        mainHandler = handler;
    }

}
