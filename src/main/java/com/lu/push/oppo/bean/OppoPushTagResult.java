/*
 * Holds the code and msg of the answer; with no setters, both are filled reflectively.
 */
package com.lu.push.oppo.bean;

/**
 * Answer of the OPPO push tag calls.
 */
public class OppoPushTagResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
