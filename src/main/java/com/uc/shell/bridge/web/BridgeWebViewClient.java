/*
 * Injects the JavaScript SDK and helper snippets into one window's WebView as its resources load.
 * WebPageBridge owns one instance per window and forwards onLoadResource and onPageFinished to it.
 * It clears the three flags in onPageStarted so that each new page is injected again. Injection
 * happens in stages: once on the first resource, then again with the native bridge on the first
 * script or stylesheet or on history growth, and image handling after the page finishes.
 */
package com.uc.shell.bridge.web;

import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.uc.shell.bridge.sdk.WebViewController;

import java.lang.ref.WeakReference;

public final class BridgeWebViewClient extends WebViewClient {
    /**
     * Defines window.ucapi.invoke, which sends method, JSON args, a callback id and a mode either
     * through ucweb.startRequest under shell.jsdk.bridge or through UCShellJava.sdkInvoke; results
     * come back through UCShellJava.sdkCallback. Inside frames it switches to polling, requesting
     * __polling_result__ every 50 ms and stopping 60 seconds after the last invoke. It also
     * exposes ucapi.on for events fired by UCShellJava.sdkEventFire.
     */
    private static final String WEB_SDK_SCRIPT = "(function(f){function h(b){b='BridgeLog:'+b;typeof console!='undefined'&&console.log(b);ucapi&&ucapi.debug&&alert(b)}function n(b,a,d){a={errCode:a,ext:d};b.fail&&b.fail.call(this,a)}function i(){return s===e.POLLING?!0:!1}function t(b,a,d,c){if(c)try{c=JSON.parse(decodeURIComponent(c))}catch(f){c=''}var b=i()?l:u,e=b[a];e!==void 0?(d===o.OK?e.success&&e.success.call(this,c):n(e,d,c),delete b[a]):h('no callback:'+a)}function v(){var b=(new Date).valueOf();if(m!==0&&b-m>z)l={},m=0,h('polling stop');else{var a;a:{b=l;for(a in b)if(b.hasOwnProperty(a)){a=!1;break a}a=!0}if(!a){a='';a=k?ucweb.startRequest(p,[w,'','',e.POLLING]):f[j][q](w,'','',e.POLLING);h('pollOnce:'+a);a:if(a!=='empty'){try{a=JSON.parse(a)}catch(d){break a}if(r.call(a)==='[object Array]')for(var c in a)if(a.hasOwnProperty(c)){var g=a[c];if(!(g.callbackId===void 0||g.status===void 0||g.result===void 0)){var b=g.callbackId,i=g.status,g=decodeURIComponent(g.result);t(e.POLLING,b,i,g)}}}setTimeout(v,A)}}}var j='UCShellJava',q='sdkInvoke',p='shell.jsdk.bridge',l={},u={},B=Math.floor(Math.random()*1E4),o={OK:0,ACCESS_DENY:1,INVALID_METHOD:2,INVALID_PARAM:3,UNKNOWN_ERROR:4},e={LOAD_URL:0,POLLING:1},k=!0;if(!window.ucweb||!window.ucweb.startRequest)k=!1;var s=e.LOAD_URL;self!=top||window.name=='uc_smartreader_iframe'?s=e.POLLING:k=!1;var w='__polling_result__',A=50,m=0,z=6E4;f.ucapi=f.ucapi||{};var r=Object.prototype.toString;if(!f[j]||r.call(f[j][q])!=='[object Function]')h('UCShellJava.sdkInvoke not exsit');else if(!k&&i())n(args,o.UNKNOWN_ERROR,'Not support iframe');else{f.ucapi.invoke=function(b,a){if(b){var d=b+B++,c={};if(a&&a.success)c.success=a.success,delete a.success;if(a&&a.fail)c.fail=a.fail,delete a.fail;(i()?l:u)[d]=c;c=a=a&&r.call(a)!=='[object String]'?JSON.stringify(a):'';h('invokeNative: '+b+':'+d+':'+c);if(k)i()?(ucweb.startRequest(p,[b,c,d,e.POLLING]),m=(new Date).valueOf(),v()):ucweb.startRequest(p,[b,c,d,e.LOAD_URL]);else f[j][q](b,c,d,e.LOAD_URL)}else n(a,o.INVALID_PARAM,'method is null')};f[j].sdkCallback=function(b,a,d){h('nativeCallback:'+b+':'+a+':'+d);t(e.LOAD_URL,b,a,d)};var x=function(){this.listener={}};x.prototype={constructor:this,addEvent:function(b,a){typeof b==='string'&&typeof a==='function'&&(typeof this.listener[b]==='undefined'?this.listener[b]=[a]:typeof this.listener[b][a]!=='undefined'&&this.listener[b].push(a));return this},fireEvent:function(b,a){if(b&&this.listener[b]){var d=this.listener[b],c;for(c in d)d.hasOwnProperty(c)&&d[c].call(this,a)}return this},removeEvent:function(b){b&&this.listener[b]&&delete this.listener[b];return this}};var y=new x;f.ucapi.on=function(b,a){y.addEvent(b,a)};f[j].sdkEventFire=function(b,a){h('nativeEventFire:'+b+':'+a);if(a)try{a=JSON.parse(a)}catch(d){}y.fireEvent(b,a)}}})(window);";

    boolean scriptInjected;
    boolean bridgeInjected;
    /**
     * Baseline history snapshot; a larger later snapshot signals a new navigation entry and
     * triggers injection.
     */
    private WebBackForwardList backForwardList;
    boolean pageFinished = false;
    private int windowId;
    /**
     * Weak so that this client does not keep the WebView alive; the referent may already be
     * cleared when switchNightMode reads it.
     */
    WeakReference<WebView> viewRef;

    public BridgeWebViewClient(WebView webView, int windowId) {
        this.windowId = windowId;
        this.viewRef = new WeakReference<>(webView);
    }

    @Override
    public final void onLoadResource(WebView webView, String url) {
        WebBackForwardList webBackForwardList = null;
        // Copying the history can throw; the list then stays null and the history-size checks
        // below are skipped.
        try {
            webBackForwardList = webView.copyBackForwardList();
        } catch (Throwable th) {
        }
        // The first snapshot seen becomes the baseline, and onPageStarted does not reset it.
        if (this.backForwardList == null) {
            this.backForwardList = webBackForwardList;
        }
        // On the first resource after a page start, the SDK is injected once regardless of the
        // resource type.
        if (!this.bridgeInjected) {
            this.bridgeInjected = true;
            webView.loadUrl(new StringBuilder("javascript:").append(WEB_SDK_SCRIPT).toString());
        }
        if (!this.scriptInjected) {
            String script = new StringBuilder("javascript:").append(WEB_SDK_SCRIPT).toString();
            // The second stage waits for a script or stylesheet, then injects the SDK again and
            // registers the native bridge for this window.
            if (url.endsWith(".js") || url.endsWith(".css")) {
                this.scriptInjected = true;
                webView.loadUrl(script);
                WebViewController.injectBridge(webView, this.windowId);
            } else if (webBackForwardList != null && this.backForwardList != null && webBackForwardList.getSize() > this.backForwardList.getSize()) {
                this.backForwardList = webBackForwardList;
                this.scriptInjected = true;
                webView.loadUrl(script);
                WebViewController.injectBridge(webView, this.windowId);
            }
        } else if (!(webBackForwardList == null || this.backForwardList == null || webBackForwardList.getSize() == this.backForwardList.getSize())) {
            this.backForwardList = webBackForwardList;
        }
        // After the page has finished, every later jpg or png resource (matched
        // case-insensitively) re-runs the image script so that late images are picked up.
        if (this.pageFinished && url != null && (url.toLowerCase().contains(".jpg") || url.toLowerCase().contains(".png"))) {
            webView.loadUrl("javascript:" + ScriptSnippets.getImageScript());
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // Image, polling and status snippets run together in one javascript: URL before
        // pageFinished enables the per-image re-run.
        webView.loadUrl("javascript:" + ScriptSnippets.getImageScript() + ScriptSnippets.getPollingScript() + ScriptSnippets.getStatusScript());
        this.pageFinished = true;
    }
}
