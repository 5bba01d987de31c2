/*
 * Base for JavaScript-facing request objects: the comment-token method is answered synchronously,
 * and every other method is deferred to the UI thread.
 */
package com.uc.shell.bridge.web;

import com.uc.application.infoflow.model.util.ThreadManager;

public abstract class BaseRequestHandler implements RequestHandler {
    public abstract String invoke(String method, String[] args);

    public abstract String invokeForToken(String method, String[] args);

    @Override
    public String startRequest(String method) {
        // Matches case-insensitively. The token goes straight back to the caller on the calling
        // thread, with an empty argument array when none were given.
        if ("shell.comments.getToken".equalsIgnoreCase(method)) {
            return invokeForToken(method, new String[0]);
        }
        // Other requests are queued as a RequestTask and the caller gets null at once, so any
        // result must travel back by another route.
        ThreadManager.post(ThreadManager.THREAD_UI, new RequestTask(this, method));
        return null;
    }

    @Override
    public String startRequest(String method, String[] args) {
        if ("shell.comments.getToken".equalsIgnoreCase(method)) {
            return invokeForToken(method, args);
        }
        ThreadManager.post(ThreadManager.THREAD_UI, new RequestWithArgsTask(this, method, args));
        return null;
    }
}
