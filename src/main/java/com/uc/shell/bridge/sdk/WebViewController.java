/*
 * Stores a night-mode flag per window id in a static SparseBooleanArray and reapplies it, together
 * with NoImageController's setting, each time injectBridge runs on a page. Night mode is a CSS
 * filter on the root element, and turning it off sets that filter to an empty string.
 */
package com.uc.shell.bridge.sdk;

import android.util.SparseBooleanArray;
import android.webkit.WebView;

import com.uc.shell.bridge.page.NoImageController;

/** Applies night mode and the no-image setting to a bridged page through small scripts. */
public class WebViewController {
    private static final SparseBooleanArray NIGHT_MODE = new SparseBooleanArray();

    private static String nightScript(boolean nightMode) {
        return "javascript:(function(){document.documentElement.style.filter='"
                + (nightMode ? "invert(90%) hue-rotate(180deg)" : "") + "';})();";
    }

    public static void injectBridge(WebView webView, int windowId) {
        // Ids that were never set read false, so those windows stay in day mode.
        if (NIGHT_MODE.get(windowId)) {
            webView.loadUrl(nightScript(true));
        }
        if (NoImageController.isNoImage(windowId)) {
            // Images are hidden with visibility, so they keep their layout space.
            webView.loadUrl("javascript:(function(){var s=document.images;for(var i=0;i<s.length;i++){s[i].style.visibility='hidden';}})();");
        }
    }

    public static void release(int windowId) {
        NIGHT_MODE.delete(windowId);
        NoImageController.disableNoImage(windowId);
    }

    public static void setNightMode(WebView webView, int windowId, boolean nightMode, boolean animate) {
        NIGHT_MODE.put(windowId, nightMode);
        webView.loadUrl(nightScript(nightMode));
        new NightModeNotifier(windowId).nigthProcessFinished("");
    }

    /**
     * Changes only the page: the stored flag stays as it was, so the next injectBridge reapplies
     * the stored value.
     */
    public static void switchNightMode(boolean nightMode, WebView webView) {
        webView.loadUrl(nightScript(nightMode));
    }
}
