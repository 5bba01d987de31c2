/*
 * Packs the script's strings into one array, in the order args, callbackId, mode, tags them
 * "JS-SDK", and returns the invoker's answer.
 */
package com.uc.shell.bridge;

import android.webkit.JavascriptInterface;

/** The "UCShellJava" object the page script calls: sdkInvoke(method, args, callbackId, mode). */
public class JsInterfaceObject {
    private final NativeInvoker invoker;

    public JsInterfaceObject(NativeInvoker invoker) {
        this.invoker = invoker;
    }

    @JavascriptInterface
    public String sdkInvoke(String method, String args, String callbackId, String mode) {
        return invoker.invokeNative(method, new String[]{args, callbackId, mode}, "JS-SDK");
    }
}
