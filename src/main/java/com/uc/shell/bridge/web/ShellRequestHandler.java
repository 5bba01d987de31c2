/*
 * Routes requests arriving through ucweb for the window fixed at construction: JS-SDK calls go to
 * WebPageBridge.invokeJsSdk and image requests go to ImageEvents.
 */
package com.uc.shell.bridge.web;

import java.util.Arrays;

final class ShellRequestHandler implements RequestListener2 {
    final WebPageBridge bridge;
    final int windowId;

    ShellRequestHandler(WebPageBridge webPageBridge, int windowId) {
        this.bridge = webPageBridge;
        this.windowId = windowId;
    }

    @Override
    public final String onRequest(String request, String[] args) {
        if ("shell.jsdk.bridge".equals(request)) {
            // Expects [method, args, callbackId, mode]. The method is split off and the other
            // three are passed on, so [share, {}, share42, 0] becomes method share with [{},
            // share42, 0].
            if (args.length != 4) {
                return "";
            }
            String method = args[0];
            return WebPageBridge.invokeJsSdk(this.bridge, method, Arrays.copyOfRange(args, 1, args.length), "JS-SDK", this.windowId);
        }
        ImageEvents.getInstance();
        int windowId = this.windowId;
        if ("shell.jsdk.bimg.clicked".equals(request)) {
            ImageEvents.notifyImageClicked(args, windowId);
        } else if ("shell.jsdk.bimg.result".equals(request)) {
            ImageEvents.notifyImageResult(args, windowId);
        } else if ("shell.jsdk.bimg.onmore".equals(request)) {
            ImageEvents.notifyMoreClicked();
        } else if ("shell.jsdk.bimg.onmore.finish".equals(request)) {
            ImageEvents.notifyMoreFinished();
        }
        // Image requests and unknown requests always return null.
        return null;
    }
}
