/*
 * Forwards each message this Handler receives to a MessageHandler that it holds only through a
 * WeakReference, so a queued message does not keep that callback alive. Once the callback has been
 * collected, messages are dropped silently, so the owner must keep its own strong reference.
 */
package com.lu.recommendapp.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CommonHandler extends Handler {
    public interface MessageHandler{
        void handleMessage(Message msg);
    }

    private WeakReference<MessageHandler> mMessageHandler;

    public CommonHandler(MessageHandler messageHandler){
        mMessageHandler = new WeakReference<MessageHandler>(messageHandler);
    }

    public CommonHandler(Looper looper, MessageHandler messageHandler){
        super(looper);
        mMessageHandler = new WeakReference<MessageHandler>(messageHandler);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageHandler messageHandler = mMessageHandler.get();
        if (messageHandler != null){
            messageHandler.handleMessage(msg);
        }
    }
}
