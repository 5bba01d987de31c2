/*
 * Stand-in for the Xiaomi MiPush SDK's PushMessageReceiver (com.xiaomi.mipush.sdk), which no
 * registry serves. A command result arrives only when a caller broadcasts one to the receiver:
 * extras "command", "command_arguments" (string array) and "result_code" (long, 0 for success).
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra("command");
        if (command == null) {
            // Broadcasts without a command are dropped, and pushed messages never reach the
            // message callbacks of the MiPush receiver.
            return;
        }
        String[] arguments = intent.getStringArrayExtra("command_arguments");
        onCommandResult(context, new MiPushCommandMessage(command,
                arguments == null ? null : Arrays.asList(arguments), intent.getLongExtra("result_code", -1)));
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
