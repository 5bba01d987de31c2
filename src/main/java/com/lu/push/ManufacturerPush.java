/*
 * Keeps one push registration id through SharedPreferenceUtils, behind a lazily created singleton
 * that holds no state of its own.
 */
package com.lu.push;

import android.text.TextUtils;

import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;

/**
 * The push id the phone maker's push service (Huawei, Xiaomi, OPPO, vivo) gave this device.
 */
public class ManufacturerPush {
    private static final String KEY_REG_ID = "MANUFACTURER_PUSH_REG_ID";
    private static volatile ManufacturerPush instance;

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock once the instance
     * exists.
     */
    public static ManufacturerPush getInstance() {
        if (instance == null) {
            synchronized (ManufacturerPush.class) {
                if (instance == null) {
                    instance = new ManufacturerPush();
                }
            }
        }
        return instance;
    }

    public void setRegId(String regId) {
        // Null or empty ids are ignored, so a saved id is never cleared here.
        if (!TextUtils.isEmpty(regId)) {
            SharedPreferenceUtils.saveString(BaseApplication.getContext(), KEY_REG_ID, regId);
        }
    }

    public String getRegId() {
        // Returns an empty string until an id has been saved.
        return SharedPreferenceUtils.getString(BaseApplication.getContext(), KEY_REG_ID, "");
    }
}
