/*
 * Binds a bridge and a window so that calls on the UCShellJava interface reach
 * WebPageBridge.invokeJsSdk, where the source string decides whether they are handled.
 */
package com.uc.shell.bridge.web;

import com.uc.shell.bridge.NativeInvoker;

final class JsCallbackAdapter implements NativeInvoker {
    final WebPageBridge bridge;
    final int windowId;

    JsCallbackAdapter(WebPageBridge webPageBridge, int windowId) {
        this.bridge = webPageBridge;
        this.windowId = windowId;
    }

    @Override
    public final String invokeNative(String method, String[] args, String source) {
        return WebPageBridge.invokeJsSdk(this.bridge, method, args, source, this.windowId);
    }
}
