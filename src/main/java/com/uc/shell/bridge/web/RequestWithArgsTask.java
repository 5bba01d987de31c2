/*
 * Carries a request and its argument array to BaseRequestHandler.invoke on whatever thread runs
 * it; the array reference itself is kept.
 */
package com.uc.shell.bridge.web;

final class RequestWithArgsTask implements Runnable {
    private final BaseRequestHandler handler;
    private final String method;
    private final String[] args;

    RequestWithArgsTask(BaseRequestHandler handler, String method, String[] args) {
        this.handler = handler;
        this.method = method;
        this.args = args;
    }

    @Override
    public void run() {
        handler.invoke(method, args);
    }
}
