/*
 * Holds the single WebPageBridge, created when this class first loads.
 */
package com.uc.shell.bridge.web;

final class InstanceHolder {
    static final WebPageBridge instance = new WebPageBridge((byte) 0);
}
