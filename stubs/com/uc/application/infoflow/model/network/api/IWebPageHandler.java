/* Stand-in for the UC news (infoflow) SDK, which no registry serves: only the members this app calls. */
package com.uc.application.infoflow.model.network.api;

import android.webkit.WebView;

/** What the SDK asks of the page bridge for each web view window. */
public interface IWebPageHandler {
    void addJavascriptInterface(WebView webView, int windowId);

    void removeJavascriptInterface(WebView webView, int windowId);

    void onPageStarted(WebView webView, String url, int windowId);

    void onPageFinished(WebView webView, String url, int windowId);

    void onLoadResource(WebView webView, String url, int windowId);

    void setNightMode(boolean nightMode, boolean animate, WebView webView, int windowId);

    void switchNightMode(boolean nightMode, int windowId);

    void setNoImage(boolean noImage, int windowId);

    void setWebPageCallback(WebPageListener webPageListener);
}
