/*
 * Sorts a reply's action string into a web URL, by its http or https prefix, or an activity, by
 * its com.lu. prefix and Activity suffix.
 */
package com.lu.ashionweather.adpater.feedback;

import android.text.TextUtils;

/** What the link of a reply ("点击...[action]") opens: a web page or one of the app's screens. */
public class ReceiverItemSyle {

    public static boolean isWeb(String action) {
        return !TextUtils.isEmpty(action) && (action.startsWith("http://") || action.startsWith("https://"));
    }

    public static boolean isActivity(String action) {
        // Example: "com.lu.x.DemoActivity" passes, and FeedBackAdapter then loads it with
        // Class.forName.
        return !TextUtils.isEmpty(action) && action.startsWith("com.lu.") && action.endsWith("Activity");
    }
}
