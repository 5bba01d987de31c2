/*
 * Holds the code and msg of the answer; with no setters, both are filled reflectively.
 */
package com.lu.push.huawei.bean;

/**
 * Answer of the Huawei push tag calls.
 */
public class HuaWeiPushTagResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
