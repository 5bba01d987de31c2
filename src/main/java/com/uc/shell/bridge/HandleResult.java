/*
 * An immutable pair of a ResultCode and message text; isSuccess is false for FAILURE and for a
 * null code.
 */
package com.uc.shell.bridge;

/** Result of handing one web message to the bridge: a code and a message text. */
public class HandleResult {
    public final ResultCode code;
    public final String message;

    public HandleResult(ResultCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return code == ResultCode.SUCCESS;
    }
}
