/*
 * Records in shared preferences that a shortcut was created, using the string from the
 * SHORTCUT_FROM extra as the key.
 */
package com.lu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lu.autoupdate.utils.SharedPreferenceUtils;

/**
 * 创建快捷方式的监听：
 * 当创建快捷方式执行后要收到快捷方式ID，
 * ID不为空表示快捷方式创建成功，然后做下一步的业务处理
 */
public class CreateShotcutReceiver extends BroadcastReceiver{
    public static final String SHORTCUT_FROM= "SHORTCUT_FROM";
    @Override
    public void onReceive(Context context, Intent data) {
        String fromShortCut = data.getStringExtra(SHORTCUT_FROM);
        // A missing or empty extra saves nothing; otherwise the key is stored as true.
        if(!TextUtils.isEmpty(fromShortCut)){
            SharedPreferenceUtils.saveBoolean(context,fromShortCut,true);
        }

    }
}
