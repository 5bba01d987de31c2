/*
 * Decides per request whether the web view loads a page itself or gets bytes from ReadModeUtils
 * for the current read mode. Only top-level GET pages with an http(s) URL outside DAY mode are
 * fetched here; every check that fails returns null, which hands the request back to the web view.
 */
package com.lu.webview;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeUtils;

import java.io.ByteArrayInputStream;

/**
 * Shared request handling of the app's web pages: in night and eye-care mode a page is fetched
 * here and handed to the web view in the mode's colours.
 */
public class FFWebViewClientProxy {
    /** An empty answer, for requests that are blocked (ads). */
    public static final WebResourceResponse EMPTY_TBS_RESPONSE =
            new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));

    private final Context context;

    public FFWebViewClientProxy(Context context) {
        this.context = context;
    }

    /**
     * The recoloured page for a main-frame GET request outside day mode; null to let the web view
     * load it itself.
     */
    public WebResourceResponse shouldInterceptRequestTBS(WebView view, WebResourceRequest request) {
        if (request == null || !request.isForMainFrame() || !"GET".equalsIgnoreCase(request.getMethod())) return null;
        if (ReadModeManager.readModeType == ReadModeManager.ReadModeType.DAY) return null;
        String url = request.getUrl().toString();
        // The startsWith("http") test lets both http and https through; other schemes load
        // normally.
        if (!url.startsWith("http")) return null;
        byte[] bytes = ReadModeUtils.getReadModeBytes(context, url, "UTF-8");
        // When no bytes come back, the web view loads the page the usual way.
        if (bytes == null) return null;
        return new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(bytes));
    }
}
