/*
 * Holds one lifestyle entry as a type string plus brf and txt. A single class serves every kind by
 * its type value, while the older format uses one class per kind.
 */
package com.lu.ashionweather.bean.heweather.nowheweather;

import java.io.Serializable;

/**
 * 新版和风天气 "lifestyle" 一项：类型、简介、详情
 */
public class NewLifestyleInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String brf;
    private String txt;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBrf() {
        return brf;
    }

    public void setBrf(String brf) {
        this.brf = brf;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
