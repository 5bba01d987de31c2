/*
 * One eager instance forwards web and UI messages to a single WebMessageHandler; the private
 * constructor keeps it the only MessageCenter.
 */
package com.uc.shell.bridge;

import android.os.Message;

/** Single entry point through which bridge events reach the web page listener. */
public final class MessageCenter {
    public static final MessageCenter instance = new MessageCenter();

    private final WebMessageHandler handler = new WebMessageHandler((byte) 0);

    private MessageCenter() {
    }

    public HandleResult handleWebMessage(Message message) {
        return handler.handleWebMessage(message);
    }

    public void handleUiMessage(Message message) {
        handler.handleUiMessage(message);
    }
}
