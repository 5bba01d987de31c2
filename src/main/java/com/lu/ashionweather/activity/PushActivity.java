/*
 * Relays a launch to StartActivity in a new task and finishes immediately, copying only the
 * non-empty "url" and "notifiType" extras. When the background timer is above zero, every stacked
 * activity is finished before the launch.
 */
package com.lu.ashionweather.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lu.ashionweather.activityLifecycle.IntoBackGroundManager;
import com.lu.utils.ActivityStackManager;

public class PushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        start();
        finish();
    }

    private void start() {
        Intent intent = new Intent(this, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(getBundle());
        if (IntoBackGroundManager.getInstance().getBackTimer() > 0) { //后台计时大于0时，清空之前所有的activity
            ActivityStackManager.finishAllActivity();
        }
        startActivity(intent);
    }

    /**
     * Builds a fresh bundle, so extras other than these two are not passed on.
     */
    private Bundle getBundle() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String notifiType = intent.getStringExtra("notifiType");
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(url)) {
            bundle.putString("url", url);
        }
        if (!TextUtils.isEmpty(notifiType)) {
            Log.i("wnx", ".." + notifiType + "....");
            bundle.putString("notifiType", notifiType);
        }
        return bundle;
    }
}
