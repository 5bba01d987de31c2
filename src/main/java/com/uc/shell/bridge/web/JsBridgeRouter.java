/*
 * Exposed to the page as ucweb; hands each request to the RequestListener2 set on it.
 */
package com.uc.shell.bridge.web;

public final class JsBridgeRouter extends BaseRequestHandler {
    private RequestListener2 handler;

    private JsBridgeRouter() {
        this.handler = null;
    }

    JsBridgeRouter(byte unused) {
        this();
    }

    @Override
    public final void setListener(RequestListener2 listener) {
        this.handler = listener;
    }

    @Override
    public final String invoke(String method, String[] args) {
        // Without a listener, every request yields null.
        RequestListener2 listener = this.handler;
        if (listener == null) {
            return null;
        }
        return listener.onRequest(method, args);
    }

    @Override
    public final String invokeForToken(String method, String[] args) {
        // Token requests always answer null here.
        return null;
    }
}
