/*
 * Stand-in for the Umeng push SDK's UmengNotifyClickActivity (com.umeng.message): the screen a
 * tapped push opens. A message arrives only when the starting intent hands one in, as the extra
 * "body" (the push's JSON); it is then passed to onMessage.
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("body") != null) {
            onMessage(intent);
        }
    }

    public void onMessage(Intent intent) {
    }
}
