/*
 * Outcome of a bridge call; HandleResult.isSuccess tests for SUCCESS.
 */
package com.uc.shell.bridge;

public enum ResultCode {
    SUCCESS, FAILURE
}
