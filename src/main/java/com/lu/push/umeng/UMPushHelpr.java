/*
 * Thin wrappers over Umeng's PushAgent: they report an activity's start and set or clear the
 * device tag.
 */
package com.lu.push.umeng;

import android.app.Activity;
import android.text.TextUtils;

import com.lu.base.BaseApplication;
import com.umeng.message.PushAgent;

/**
 * The Umeng push: app starts are reported, and the device's tag follows the app's push tag.
 */
public class UMPushHelpr {

    public static void onAppStart(Activity activity) {
        PushAgent.getInstance(activity).onAppStart();
    }

    /**
     * @param tag the new tag; empty removes it
     */
    public static void updateUmPushTag(String tag) {
        PushAgent agent = PushAgent.getInstance(BaseApplication.getContext());
        // A null or empty tag clears all tags instead of setting an empty one.
        if (TextUtils.isEmpty(tag)) {
            agent.deleteTags();
        } else {
            agent.setTag(tag);
        }
    }
}
