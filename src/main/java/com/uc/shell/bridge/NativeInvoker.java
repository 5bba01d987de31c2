/*
 * Runs a named method for a caller tagged by source, returning text.
 */
package com.uc.shell.bridge;

public interface NativeInvoker {
    String invokeNative(String method, String[] args, String source);
}
