/*
 * Receives a request name with its string arguments and returns a string answer.
 */
package com.uc.shell.bridge.web;

public interface RequestListener2 {
    String onRequest(String request, String[] args);
}
