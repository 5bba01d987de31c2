/*
 * Stores a suggestion's brf and txt as set; a reader showing both should null-check each, since
 * either can be missing on its own.
 */
package com.lu.ashionweather.bean.heweather.oldheweather;

import java.io.Serializable;

/**
 * 生活指数（运动）：简介 brf 和详情 txt
 */
public class OldSuggestionSportInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String brf;
    private String txt;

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
