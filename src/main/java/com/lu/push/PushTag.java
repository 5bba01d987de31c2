/*
 * Saves the push tag through SharedPreferenceUtils and mirrors each change to Umeng, behind a
 * lazily created singleton.
 */
package com.lu.push;

import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.push.umeng.UMPushHelpr;

/**
 * The tag (e.g. a city) this device's pushes are grouped by.
 */
public class PushTag {
    private static final String KEY_TAG = "PUSH_TAG";
    private static volatile PushTag instance;

    public static PushTag getInstance() {
        if (instance == null) {
            synchronized (PushTag.class) {
                if (instance == null) {
                    instance = new PushTag();
                }
            }
        }
        return instance;
    }

    public void setTag(String tag) {
        // The tag is saved first, then sent to Umeng. An empty tag makes Umeng delete its tags,
        // just as removeTag does.
        SharedPreferenceUtils.saveString(BaseApplication.getContext(), KEY_TAG, tag);
        UMPushHelpr.updateUmPushTag(tag);
    }

    public void removeTag() {
        SharedPreferenceUtils.saveString(BaseApplication.getContext(), KEY_TAG, "");
        UMPushHelpr.updateUmPushTag("");
    }
}
