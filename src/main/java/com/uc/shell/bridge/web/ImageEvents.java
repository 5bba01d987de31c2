/*
 * Turns image requests from the page into Messages for MessageCenter. Clicks go through the
 * UI-message path, while result lists and load-more events go through the web-message path.
 */
package com.uc.shell.bridge.web;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.MessageIds;
import com.uc.shell.bridge.MessageCenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ImageEvents {
    private static byte flags;
    private static ImageEvents instance = new ImageEvents();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static ImageEvents getInstance() {
        return instance;
    }

    static void notifyMoreClicked() {
        Message message = Message.obtain();
        message.what = MessageIds.MSG_IMAGE_MORE;
        MessageCenter.instance.handleWebMessage(message);
    }

    static void notifyMoreFinished() {
        Message message = Message.obtain();
        message.what = MessageIds.MSG_IMAGE_MORE_FINISHED;
        MessageCenter.instance.handleWebMessage(message);
    }

    /**
     * args[0] must be JSON with src and id. A parse failure or a missing src sends nothing; if src
     * parses but id is missing, the message still goes out with an empty id.
     */
    static void notifyImageClicked(String[] args, int windowId) {
        if (args != null && args.length != 0) {
            String src = "";
            String id = "";
            try {
                JSONObject jSONObject = new JSONObject(args[0]);
                src = jSONObject.getString("src");
                id = jSONObject.getString("id");
            } catch (Exception e) {
                e.toString();
            }
            if (!TextUtils.isEmpty(src)) {
                Message message = Message.obtain();
                message.what = MessageIds.MSG_IMAGE_CLICKED;
                HashMap hashMap = new HashMap();
                hashMap.put("windowId", Integer.valueOf(windowId));
                hashMap.put("src", src);
                hashMap.put("id", id);
                message.obj = hashMap;
                MessageCenter.instance.handleUiMessage(message);
            }
        }
    }

    /**
     * args[0] holds {"data":[{"src":...}]} and args[1] holds a boolean string. For
     * ["{\"data\":[{\"src\":\"a.png\"}]}", "true"], mode is 0, so the message carries src [a.png]
     * and update true; "false" gives mode 1 and update false.
     */
    static void notifyImageResult(String[] args, int windowId) {
        String[] srcArray = null;
        // -1 marks a parse failure, 0 means the result updates the current list
        int mode;
        try {
            JSONArray jSONArray = new JSONObject(args[0]).getJSONArray("data");
            srcArray = new String[jSONArray.length()];
            for (int index = 0; index < jSONArray.length(); index++) {
                srcArray[index] = jSONArray.getJSONObject(index).getString("src");
            }
            mode = !Boolean.parseBoolean(args[1]) ? 1 : 0;
        } catch (Exception e) {
            // Any failure, including a missing args[1] or null args, lands here, and the method
            // returns without sending.
            mode = -1;
        }
        // An empty data array also sends nothing.
        if (mode == -1 || srcArray == null || srcArray.length <= 0) {
            return;
        }
        HashMap hashMap = new HashMap();
        ArrayList arrayList = new ArrayList(srcArray.length);
        for (int index = 0; index < srcArray.length; index++) {
            arrayList.add(srcArray[index]);
        }
        hashMap.put("src", arrayList);
        hashMap.put("windowId", Integer.valueOf(windowId));
        hashMap.put("update", Boolean.valueOf(mode == 0));
        Message message = Message.obtain();
        message.obj = hashMap;
        message.what = MessageIds.MSG_IMAGE_RESULT;
        MessageCenter.instance.handleWebMessage(message);
    }
}
