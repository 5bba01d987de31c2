/*
 * Has no setters, so its two fields are filled reflectively, as Gson does, or stay 0 and null.
 */
package com.lu.push;

/**
 * Answer of weather/pushAuth: the push service credentials for tag calls.
 */
public class AuthResult {
    private int resultStatus;
    private String resultMsg;

    public int getResultStatus() {
        return resultStatus;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
