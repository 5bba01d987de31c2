/*
 * The window is looked up in the bridge's pageClients when the task runs, not when it is created,
 * so a window removed in between is skipped.
 */
package com.uc.shell.bridge.web;

import android.webkit.WebView;

/** Runs a script in the page of one window. */
public final class JsInjectTask implements Runnable {
    private final WebPageBridge bridge;
    private final int windowId;
    private final String js;

    public JsInjectTask(WebPageBridge bridge, int windowId, String js) {
        this.bridge = bridge;
        this.windowId = windowId;
        this.js = js;
    }

    @Override
    public void run() {
        BridgeWebViewClient client = bridge.pageClients.get(windowId);
        // A cleared view reference also skips the script.
        WebView webView = client != null ? client.viewRef.get() : null;
        if (webView != null) {
            webView.loadUrl("javascript:" + js);
        }
    }
}
