/* Stand-in for the UC news (infoflow) SDK, which no registry serves: only the members this app calls. */
package com.uc.application.infoflow.model.network.api;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.uc.shell.bridge.web.WebPageBridge;

/** Forwards page events of an InfoFlowWebView to the shell bridge. */
public class InfoFlowWebViewClient extends WebViewClient {

    private static int windowIdOf(WebView view) {
        return view instanceof InfoFlowWebView ? ((InfoFlowWebView) view).getBridgeWindowId() : -1;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (windowIdOf(view) != -1) {
            WebPageBridge.getInstance().onPageStarted(view, url, windowIdOf(view));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (windowIdOf(view) != -1) {
            WebPageBridge.getInstance().onPageFinished(view, url, windowIdOf(view));
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (windowIdOf(view) != -1) {
            WebPageBridge.getInstance().onLoadResource(view, url, windowIdOf(view));
        }
    }
}
