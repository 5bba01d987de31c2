/*
 * Shows a configured feed page in a WebView that is added to the given root view and sized to one
 * screen of the fragment's page. The tag picks the config key. loadWebView creates the WebView
 * once and loads the URL into it. setWebViewHeight re-applies the page height after the fragment
 * has been laid out, and reload refreshes the page or does the first load. onDestroy removes and
 * destroys the view, so a later loadWebView builds a fresh one.
 */
package com.lu.ashionweather.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.lu.ashionweather.MyApplication;

/**
 * The news ("news_tag") or video ("video_tag") feed at the bottom of a weather page, as a web page
 * (config NEWS_URL_V2 / MINIVIDEO_LIST_URL) filling one screen of the page.
 */
public class WeatherFragmentWebViewUtils {
    private final Fragment fragment;
    private final ViewGroup rootView;
    private final String tag;
    /**
     * Null until the first load with a usable URL, and null again after onDestroy; every public
     * method checks it before use.
     */
    private WebView webView;

    public WeatherFragmentWebViewUtils(Fragment fragment, View rootView, String tag) {
        this.fragment = fragment;
        this.rootView = (ViewGroup) rootView;
        this.tag = tag;
    }

    private String getUrl() {
        // Any tag other than "video_tag", null included, reads the news key.
        String key = "video_tag".equals(tag) ? "MINIVIDEO_LIST_URL" : "NEWS_URL_V2";
        String url = ParamUtils.getParamLocal(MyApplication.getContextObject(), key, "");
        // A value that does not start with "http", the empty default included, gives null, so
        // loadWebView adds no view at all.
        return url != null && url.startsWith("http") ? url : null;
    }

    public void loadWebView() {
        if (rootView == null) return;
        String url = getUrl();
        if (TextUtils.isEmpty(url)) return;
        if (webView == null) {
            webView = new WebView(rootView.getContext());
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            // The height is taken only once, at creation; setWebViewHeight has to be called later
            // to follow a page whose height was not known yet.
            rootView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPageHeight()));
        }
        webView.loadUrl(url);
    }

    private int getPageHeight() {
        View page = fragment.getView();
        // A page not yet laid out reports height 0, so the WebView then falls back to
        // MATCH_PARENT.
        return page != null && page.getHeight() > 0 ? page.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void setWebViewHeight() {
        if (webView == null) return;
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.height = getPageHeight();
        webView.setLayoutParams(params);
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        } else {
            loadWebView();
        }
    }

    public void onDestroy() {
        if (webView != null) {
            rootView.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
