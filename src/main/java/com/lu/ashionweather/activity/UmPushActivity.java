/*
 * Handles a tapped push notification by turning its JSON body into a Bundle, launching
 * StartActivity with it and then closing itself. onMessage reads the body extra, intoMainActivity
 * switches to the UI thread, getBundle parses the body, and the startActivity(Bundle) overload
 * builds and fires the intent.
 */
package com.lu.ashionweather.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lu.ashionweather.activityLifecycle.IntoBackGroundManager;
import com.lu.base.BaseApplication;
import com.lu.utils.ActivityStackManager;
import com.lu.utils.LogUtil;
import com.lu.utils.MyExceptionHandler;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONObject;

public class UmPushActivity extends UmengNotifyClickActivity {
    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        if (BaseApplication.isDebug()){
            LogUtil.i("原始推送数据："+body);
        }
        intoMainActivity(body);
    }

    /**
     * runOnUiThread puts the launch and the finish on the main thread, whichever thread onMessage
     * runs on.
     */
    private void intoMainActivity(final String body) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(getBundle(body));
                finish();
            }
        });
    }

    private void startActivity(Bundle bundle) {
        Intent intent = new Intent(this, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle!=null){
            intent.putExtras(bundle);
        }
        // When IntoBackGroundManager reports a positive back timer, every activity in the stack is
        // finished first, so StartActivity opens on its own.
        if (IntoBackGroundManager.getInstance().getBackTimer() > 0) {
            ActivityStackManager.finishAllActivity();
        }
        startActivity(intent);
    }

    private Bundle getBundle(String body) {
        try {
            if (BaseApplication.isDebug()){
                LogUtil.i("离线推送内容："+body);
            }
            // Example: {"extra":{"url":"u"}} gives a Bundle holding only url; a body without
            // extra, or one that throws while parsing, gives null, and StartActivity starts with
            // no extras.
            JSONObject jsonBody = new JSONObject(body);
            if (jsonBody.has("extra")){   //判断是不是含有扩展字段。
                Bundle bundle = new Bundle();
                JSONObject extra = jsonBody.getJSONObject("extra");
                if (extra.has("url")) {
                    bundle.putString("url", extra.getString("url"));  //取出url值
                }
                if (extra.has("notifiType")) {
                    bundle.putString("notifiType", extra.getString("notifiType"));
                }
                return bundle;
            }

        }catch (Exception e){
            if (BaseApplication.isDebug()){
                LogUtil.i("离线推送异常了："+MyExceptionHandler.getThrowableDetail(e));
            }
        }
        return null;
    }
}
