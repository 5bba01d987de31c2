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
    public final void setListener(RequestListener2 requestListener2) {
        this.handler = requestListener2;
    }

    @Override
    public final String invoke(String method, String[] args) {
        RequestListener2 requestListener2 = this.handler;
        if (requestListener2 == null) {
            return null;
        }
        return requestListener2.onRequest(method, args);
    }

    @Override
    public final String invokeForToken(String method, String[] args) {
        return null;
    }
}
