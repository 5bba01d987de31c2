/*
 * Holds two separate pieces: a Handler that passes each Message to MessageCenter.instance, and a
 * cache where call results wait with their callback id until pollResults drains them.
 */
package com.uc.shell.bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Hands JS-SDK calls to the message center on the main thread and keeps results for polling. */
public class JsBridgeCore {

    /**
     * Bound to the main looper, so a message sent from a script-interface thread is handled on the
     * UI thread.
     */
    public final Handler invokeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MessageCenter.instance.handleWebMessage(msg);
        }
    };

    public final ResultCache resultCache = new ResultCache();

    public static class ResultCache {
        private final List<JSONObject> results = new ArrayList<>();

        public synchronized void add(String callbackId, int status, String result) {
            try {
                JSONObject object = new JSONObject();
                object.put("callbackId", callbackId);
                object.put("status", status);
                object.put("result", result);
                results.add(object);
            } catch (Exception e) {
                // If a put fails, only the trace is printed and that result is lost.
                e.printStackTrace();
            }
        }

        /** The page script reads "empty" as nothing pending, else a JSON array of results. */
        public synchronized String pollResults() {
            if (results.isEmpty()) {
                return "empty";
            }
            JSONArray array = new JSONArray(results);
            // Building and clearing under one lock means a concurrent add lands wholly in this
            // batch or the next.
            results.clear();
            return array.toString();
        }
    }
}
