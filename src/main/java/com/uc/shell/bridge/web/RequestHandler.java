/*
 * Page scripts call startRequest with a method name and an optional string array, as
 * ScriptSnippets' image script does.
 */
package com.uc.shell.bridge.web;

/** The "ucweb" object of a bridged page. */
public interface RequestHandler {
    void setListener(RequestListener2 listener);

    String startRequest(String method);

    String startRequest(String method, String[] args);
}
