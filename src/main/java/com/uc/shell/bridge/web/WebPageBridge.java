/*
 * Implements IWebPageHandler by wiring per-window JavaScript bridges into WebViews.
 * addJavascriptInterface exposes UCShellJava and ucweb, the two names the injected SDK calls, and
 * stores a BridgeWebViewClient in pageClients under the window id. Later load callbacks and
 * switchNightMode look that client up and use it without a null check, so addJavascriptInterface
 * must come first, and removeJavascriptInterface ends the window's use. JS-SDK calls from either
 * interface meet in invokeJsSdk, which hands them to JsBridgeCore's handler.
 */
package com.uc.shell.bridge.web;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.uc.application.infoflow.model.network.api.IWebPageHandler;
import com.uc.application.infoflow.model.network.api.WebPageListener;
import com.uc.application.infoflow.model.network.web.WebPageManager;
import com.uc.shell.bridge.JsBridgeCore;
import com.uc.shell.bridge.JsInterfaceObject;
import com.uc.shell.bridge.page.NoImageController;
import com.uc.shell.bridge.sdk.WebViewController;

import java.util.HashMap;
import java.util.Map;

public final class WebPageBridge implements IWebPageHandler {
    /**
     * Holds one value for the whole bridge: the last non-null URL passed to onPageStarted by any
     * window, attached to every JS-SDK call.
     */
    String callerUrl = "";
    Map<Integer, BridgeWebViewClient> pageClients = new HashMap<>();
    JsBridgeCore jsBridge = new JsBridgeCore();

    private WebPageBridge() {}

    WebPageBridge(byte unused) {
        this();
    }

    public static WebPageBridge getInstance() {
        return InstanceHolder.instance;
    }

    // Forwards a JS-SDK call to the bridge core; polling requests return the pending results.
    static String invokeJsSdk(WebPageBridge bridge, String method, String[] args, String source, int windowId) {
        // Only the JS-SDK source is handled, and any other source gets an empty string. args must
        // hold at least methodArgs, callbackId and nativeToJsMode, in that order.
        boolean fromJsSdk = source.equals("JS-SDK");
        String result = "";
        if (fromJsSdk) {
            String methodArgs = args[0];
            String callbackId = args[1];
            String nativeToJsMode = args[2];
            JsBridgeCore jsBridgeCore = bridge.jsBridge;
            String callerUrl = bridge.callerUrl;
            // A poll returns cached results synchronously. Every other method is sent to the
            // invoke handler and answered with an empty string, with its result arriving later.
            if (method.equals("__polling_result__")) {
                result = jsBridgeCore.resultCache.pollResults();
            } else {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("method", method);
                bundle.putString("method_args", methodArgs);
                bundle.putString("callbackId", callbackId);
                bundle.putString("nativeToJsMode", nativeToJsMode);
                bundle.putString("callerUrl", callerUrl);
                bundle.putInt("windowId", windowId);
                // The bundle travels as obj rather than through setData, so the receiving handler
                // has to read it from obj.
                message.obj = bundle;
                jsBridgeCore.invokeHandler.sendMessage(message);
            }
        }
        return result;
    }

    @Override
    public final void addJavascriptInterface(WebView webView, int windowId) {
        webView.addJavascriptInterface(new JsInterfaceObject(new JsCallbackAdapter(this, windowId)), "UCShellJava");
        RequestHandler jsBridgeRouter = new JsBridgeRouter((byte) 0);
        jsBridgeRouter.setListener(new ShellRequestHandler(this, windowId));
        webView.addJavascriptInterface(jsBridgeRouter, "ucweb");
        // A second call for the same window id replaces the previous client along with its
        // injection state.
        this.pageClients.put(Integer.valueOf(windowId), new BridgeWebViewClient(webView, windowId));
    }

    @Override
    public final void onLoadResource(WebView webView, String url, int windowId) {
        this.pageClients.get(Integer.valueOf(windowId)).onLoadResource(webView, url);
    }

    @Override
    public final void onPageFinished(WebView webView, String url, int windowId) {
        this.pageClients.get(Integer.valueOf(windowId)).onPageFinished(webView, url);
    }

    @Override
    public final void onPageStarted(WebView webView, String url, int windowId) {
        if (url != null) {
            this.callerUrl = url;
        }
        BridgeWebViewClient bridgeWebViewClient = this.pageClients.get(Integer.valueOf(windowId));
        // Clearing all three flags makes the next resources inject the SDK afresh for the new
        // page.
        bridgeWebViewClient.scriptInjected = false;
        bridgeWebViewClient.bridgeInjected = false;
        bridgeWebViewClient.pageFinished = false;
    }

    @Override
    public final void removeJavascriptInterface(WebView webView, int windowId) {
        webView.removeJavascriptInterface("UCShellJava");
        webView.removeJavascriptInterface("ucweb");
        // After removal, the load callbacks for this window id find no client until
        // addJavascriptInterface runs again.
        this.pageClients.remove(Integer.valueOf(windowId));
        WebViewController.release(windowId);
    }

    @Override
    public final void setNightMode(boolean nightMode, boolean animate, WebView webView, int windowId) {
        WebViewController.setNightMode(webView, windowId, nightMode, animate);
    }

    @Override
    public final void setNoImage(boolean noImage, int windowId) {
        if (noImage) {
            NoImageController.enableNoImage(windowId);
        } else {
            NoImageController.disableNoImage(windowId);
        }
    }

    @Override
    public final void setWebPageCallback(WebPageListener webPageListener) {
        // Stored globally in WebPageManager, where WebMessageHandler picks it up on its first
        // message.
        WebPageManager.getInstance().webPageListener = webPageListener;
    }

    @Override
    public final void switchNightMode(boolean nightMode, int windowId) {
        // The switch is skipped if the WebView has already been collected.
        WebView webView = this.pageClients.get(Integer.valueOf(windowId)).viewRef.get();
        if (webView != null) {
            WebViewController.switchNightMode(nightMode, webView);
        }
    }
}
