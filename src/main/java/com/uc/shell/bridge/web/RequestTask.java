/*
 * Runs one request with no arguments later, passing an empty array rather than null to
 * BaseRequestHandler.invoke.
 */
package com.uc.shell.bridge.web;

final class RequestTask implements Runnable {
    private final BaseRequestHandler handler;
    private final String method;

    RequestTask(BaseRequestHandler handler, String method) {
        this.handler = handler;
        this.method = method;
    }

    @Override
    public void run() {
        handler.invoke(method, new String[0]);
    }
}
