/* Stand-in for the UC news (infoflow) SDK, which no registry serves: only the members this app calls. */
package com.uc.application.infoflow.model.network.api;

import android.content.Context;
import android.webkit.WebView;

import com.uc.shell.bridge.web.WebPageBridge;

/** A web view whose page talks to the app through the shell bridge, one window id per view. */
public class InfoFlowWebView extends WebView {
    private static int nextWindowId = 1;
    private final int windowId;

    public InfoFlowWebView(Context context) {
        super(context);
        windowId = nextWindowId++;
        getSettings().setJavaScriptEnabled(true);
        WebPageBridge.getInstance().addJavascriptInterface(this, windowId);
    }

    public int getBridgeWindowId() {
        return windowId;
    }

    /** Loads a page; with noCache the page is fetched anew instead of from the web cache. */
    public void loadUrl(String url, boolean noCache) {
        getSettings().setCacheMode(noCache ? android.webkit.WebSettings.LOAD_NO_CACHE : android.webkit.WebSettings.LOAD_DEFAULT);
        loadUrl(url);
    }

    public void setNightMode(boolean nightMode, boolean animate) {
        WebPageBridge.getInstance().setNightMode(nightMode, animate, this, windowId);
    }

    public void switchNightMode(boolean nightMode) {
        WebPageBridge.getInstance().switchNightMode(nightMode, windowId);
    }

    public void setNoImage(boolean noImage) {
        getSettings().setLoadsImagesAutomatically(!noImage);
        WebPageBridge.getInstance().setNoImage(noImage, windowId);
    }

    @Override
    public void destroy() {
        WebPageBridge.getInstance().removeJavascriptInterface(this, windowId);
        super.destroy();
    }
}
