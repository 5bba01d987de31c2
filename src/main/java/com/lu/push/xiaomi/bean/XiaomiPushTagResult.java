/*
 * Holds the code and msg of the answer; with no setters, both are filled reflectively.
 */
package com.lu.push.xiaomi.bean;

/**
 * Answer of the Xiaomi push tag calls.
 */
public class XiaomiPushTagResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
