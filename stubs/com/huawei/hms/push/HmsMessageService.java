/*
 * Stand-in for the Huawei HMS push kit's HmsMessageService (com.huawei.hms.push), which no
 * registry serves. When the service starts it registers the device, handing a token made here to
 * onNewToken once; messages are not received.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.UUID;

public class HmsMessageService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences preferences = getSharedPreferences("hms_push_stand_in", MODE_PRIVATE);
        if (preferences.getString("token", null) == null) {
            // Made here from a random UUID, while the SDK gets the token from Huawei's push
            // server.
            String token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("token", token).apply();
            onNewToken(token);
        }
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
