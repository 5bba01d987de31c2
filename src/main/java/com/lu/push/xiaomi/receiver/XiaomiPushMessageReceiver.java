/*
 * Watches Mi Push command results and, when a register command succeeds, logs the registration id
 * and stores it in ManufacturerPush.
 */
package com.lu.push.xiaomi.receiver;

import android.content.Context;

import com.lu.push.ManufacturerPush;
import com.lu.utils.LogUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * @ Description： 广播接收小米推送Id XiaomiPushMessageReceiver.java
 **/
public class XiaomiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Only a "register" command with result code 0 counts; all other commands and failures are
        // ignored. On success, the id is taken as the first command argument.
        if ("register".equals(command) && message.getResultCode() == 0) {
            String regId = arguments.get(0);
            LogUtil.i("xiaomi推送 regId:" + regId);
            ManufacturerPush.getInstance().setRegId(regId);
        }

    }

}
