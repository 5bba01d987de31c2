/*
 * Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), which no registry serves. It
 * registers the device with a device token made here and keeps its tags locally; nothing is sent.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final SharedPreferences preferences;

    private PushAgent(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * Registers on first use; the device token stays the same afterwards.
     */
    public void onAppStart() {
        getRegistrationId();
    }

    public String getRegistrationId() {
        String token = preferences.getString("device_token", null);
        if (token == null) {
            // A random 32-character token is made on first call, whereas Umeng's getRegistrationId
            // returns the token issued by its push server, which stays empty until registration
            // succeeds.
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_token", token).apply();
        }
        return token;
    }

    public void setTag(String tag) {
        preferences.edit().putString("tag", tag).apply();
    }

    public void deleteTags() {
        preferences.edit().remove("tag").apply();
    }

    public String getTag() {
        return preferences.getString("tag", "");
    }
}
