package com.uc.shell.bridge.web;

import com.uc.application.infoflow.model.util.ThreadManager;

public abstract class BaseRequestHandler implements RequestHandler {
    public abstract String invoke(String method, String[] args);

    public abstract String invokeForToken(String method, String[] args);

    @Override
    public String startRequest(String method) {
        if ("shell.comments.getToken".equalsIgnoreCase(method)) {
            return invokeForToken(method, new String[0]);
        }
        ThreadManager.post(2, new RequestTask(this, method));
        return null;
    }

    @Override
    public String startRequest(String method, String[] args) {
        if ("shell.comments.getToken".equalsIgnoreCase(method)) {
            return invokeForToken(method, args);
        }
        ThreadManager.post(2, new RequestWithArgsTask(this, method, args));
        return null;
    }
}
