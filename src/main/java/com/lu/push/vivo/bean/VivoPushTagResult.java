/*
 * Holds the code and msg of the answer; with no setters, both are filled reflectively.
 */
package com.lu.push.vivo.bean;

/**
 * Answer of the vivo push tag calls.
 */
public class VivoPushTagResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
