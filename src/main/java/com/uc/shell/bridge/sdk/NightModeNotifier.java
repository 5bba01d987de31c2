/*
 * Reports to MessageCenter that night-mode processing has finished for the window fixed at
 * construction.
 */
package com.uc.shell.bridge.sdk;

import android.os.Bundle;
import android.os.Message;

import com.uc.base.MessageIds;
import com.uc.shell.bridge.MessageCenter;

final class NightModeNotifier {
    private int windowId;

    public NightModeNotifier(int windowId) {
        this.windowId = windowId;
    }

    /**
     * Packs the window id and raw method arguments into the data bundle under the keys
     * handleUiMessage reads for this message id.
     */
    public final void nigthProcessFinished(String methodArgs) {
        Message message = Message.obtain();
        message.what = MessageIds.MSG_NIGHT_PROCESS_FINISHED;
        Bundle data = message.getData();
        data.putInt("windowId", this.windowId);
        data.putString("method_args", methodArgs);
        MessageCenter.instance.handleUiMessage(message);
    }
}
