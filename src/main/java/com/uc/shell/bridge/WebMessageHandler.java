/*
 * Dispatches Android Messages from the web page bridge to the WebPageListener held by
 * WebPageManager. handleWebMessage covers calls that report an outcome: gallery opening, comment
 * counts, URL interception, page errors and generic JS invocations. It turns the listener's
 * boolean into a SUCCESS or FAILURE HandleResult. handleUiMessage covers fire-and-forget work such
 * as image clicks, JS injection, item-info flushes, night-mode completion and stat events. Both
 * methods fetch the listener lazily, so WebPageBridge.setWebPageCallback has to run before the
 * first message that reaches a listener call.
 */
package com.uc.shell.bridge;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.InfoflowMetaInfo;
import com.uc.application.infoflow.model.bean.dataitem.Image;
import com.uc.application.infoflow.model.bean.dataitem.carditem.ArticleItem;
import com.uc.application.infoflow.model.network.api.WebPageListener;
import com.uc.application.infoflow.model.network.web.WebPageManager;
import com.uc.application.infoflow.model.util.ThreadManager;
import com.uc.base.MessageIds;
import com.uc.shell.bridge.web.JsInjectTask;
import com.uc.shell.bridge.web.WebPageBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WebMessageHandler {
    /**
     * Cached on first use and never refreshed, so a later change to WebPageManager's listener does
     * not reach an instance that has already handled a message.
     */
    private WebPageListener listener;

    private WebMessageHandler() {}

    WebMessageHandler(byte unused) {
        this();
    }

    /**
     * A null message fails without touching the listener. Each branch pulls its fields from a
     * different place: the gallery reads a JSONObject in obj, URL interception reads a Map in obj
     * plus arg1, and comment count and page error read the data bundle.
     */
    public final HandleResult handleWebMessage(Message message) {
        boolean result = false;
        if (message == null) {
            return new HandleResult(ResultCode.FAILURE, "");
        }
        if (this.listener == null) {
            this.listener = WebPageManager.getInstance().webPageListener;
        }
        // The listener is called only when the payload carries a non-empty image array. A JSON
        // object without images, or an obj that is not a JSONObject, leaves result false and
        // returns FAILURE.
        if (message.what == MessageIds.MSG_OPEN_GALLERY) {
            if (message != null && message.obj != null && (message.obj instanceof JSONObject)) {
                JSONObject jSONObject = (JSONObject) message.obj;
                ArticleItem article = new ArticleItem();
                article.id = jSONObject.optString("id");
                article.url = jSONObject.optString("url");
                article.original_url = jSONObject.optString("ori_url");
                article.title = jSONObject.optString("title");
                article.cmt_url = jSONObject.optString("cmt_url");
                article.cmt_cnt = jSONObject.optInt("cmt_cnt");
                article.source_name = jSONObject.optString("source_name");
                // Falls back to channel 100 when cid is absent or not numeric.
                long channelId = jSONObject.optLong("cid", 100L);
                article.content_type = 1;
                JSONArray imageArray = jSONObject.optJSONArray("image");
                if (imageArray != null && imageArray.length() > 0) {
                    List<Image> images = new ArrayList<>();
                    for (int index = 0; index < imageArray.length(); index++) {
                        // Each array entry goes to the Image constructor as-is; optJSONObject
                        // yields null for entries that are not objects.
                        images.add(new Image(imageArray.optJSONObject(index)));
                    }
                    article.images = images;
                    // windowId comes from the data bundle, and Bundle.getInt yields 0 when the key
                    // is missing.
                    result = this.listener.onOpenGallery(channelId, article, message.getData().getInt("windowId"));
                }
            }
        } else if (message.what == MessageIds.MSG_NOTIFY_COMMENT_COUNT) {
            String callerUrl = message.getData().getString("callerUrl");
            String articleId = message.getData().getString("aid");
            int count = message.getData().getInt("count");
            int windowId = message.getData().getInt("windowId");
            result = this.listener.onNotifyCommentCount(callerUrl, articleId, count, windowId);
        } else if (message.what == MessageIds.MSG_INTERCEPT_URL) {
            // Expects obj to be a Map with String values under type and url; the window id travels
            // in arg1 rather than in the bundle.
            Map map = (Map) message.obj;
            String type = (String) map.get("type");
            String url = (String) map.get("url");
            int windowId = message.arg1;
            result = this.listener.onInterceptUrl(type, url, windowId);
        } else if (message.what == MessageIds.MSG_PAGE_ERROR) {
            message.what = MessageIds.MSG_PAGE_ERROR;
            Bundle data = message.getData();
            String type = data.getString("type");
            String errorData = data.getString("data");
            int windowId = data.getInt("windowId");
            result = this.listener.handlePageError(type, errorData, windowId);
        } else if (message.getData().size() > 0) {
            Bundle data = message.getData();
            HashMap hashMap = new HashMap();
            hashMap.put("method", data.getString("method"));
            hashMap.put("method_args", data.getString("method_args"));
            hashMap.put("callbackId", data.getString("callbackId"));
            hashMap.put("nativeToJsMode", data.getString("nativeToJsMode"));
            hashMap.put("callerUrl", data.getString("callerUrl"));
            result = this.listener.onJsInvoked(hashMap);
        } else {
            // Messages with no bundle data hand their raw obj, possibly null, to onJsInvoked.
            result = this.listener.onJsInvoked(message.obj);
        }
        if (result) {
            return new HandleResult(ResultCode.SUCCESS, "");
        }
        return new HandleResult(ResultCode.FAILURE, "");
    }

    /**
     * Uses the same lazy listener lookup as handleWebMessage, but returns nothing and ignores
     * message ids outside the five handled here.
     */
    public final void handleUiMessage(Message message) {
        if (message == null) {
            return;
        }
        if (this.listener == null) {
            this.listener = WebPageManager.getInstance().webPageListener;
        }
        if (message.what == MessageIds.MSG_IMAGE_CLICKED) {
            if (message.obj instanceof HashMap) {
                HashMap hashMap = (HashMap) message.obj;
                // The map layout matches what ImageEvents.notifyImageClicked builds: an Integer
                // windowId and String src and id.
                int windowId = ((Integer) hashMap.get("windowId")).intValue();
                String src = (String) hashMap.get("src");
                String id = (String) hashMap.get("id");
                this.listener.onImageClicked(src, id, windowId);
            }
        } else if (message.what == MessageIds.MSG_INJECT_JS) {
            if (message.obj instanceof Map) {
                String js = (String) ((Map) message.obj).get("js");
                int windowId = ((Integer) ((Map) message.obj).get("windowId")).intValue();
                // An empty or null script is dropped; otherwise the injection is posted to the UI
                // thread as a JsInjectTask rather than run here.
                if (!TextUtils.isEmpty(js)) {
                    WebPageBridge webPageBridge = WebPageBridge.getInstance();
                    new StringBuilder("onInjectJs  ").append(js);
                    ThreadManager.post(ThreadManager.THREAD_UI, new JsInjectTask(webPageBridge, windowId, js));
                }
            }
        } else if (message.what == MessageIds.MSG_FLUSH_WEB_ITEM_INFO) {
            if (message.obj instanceof InfoflowMetaInfo) {
                this.listener.onNotifyFlushWebItemInfo((InfoflowMetaInfo) message.obj, message.arg1);
            }
        } else if (message.what == MessageIds.MSG_NIGHT_PROCESS_FINISHED) {
            // Reads the windowId that NightModeNotifier puts into the data bundle.
            int windowId = message.getData().getInt("windowId");
            message.getData().getString("method_args");
            this.listener.onNightProcessFinished(windowId);
        } else if (message.what == MessageIds.MSG_STAT_EVENT) {
            // As with URL interception, type and data come from a Map in obj and the window id
            // from arg1.
            Map map = (Map) message.obj;
            String type = (String) map.get("type");
            String statData = (String) map.get("data");
            int windowId = message.arg1;
            this.listener.onStatEvent(type, statData, windowId);
        }
    }
}
