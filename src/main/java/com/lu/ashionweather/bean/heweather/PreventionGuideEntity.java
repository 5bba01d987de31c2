/*
 * Pairs an int type with its text; both are plain settable fields, and an unset type reads as 0,
 * which lies outside the range the class comment gives.
 */
package com.lu.ashionweather.bean.heweather;

import java.io.Serializable;

/**
 * 预警的防御指南：类型（111..136）和文字
 */
public class PreventionGuideEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String txt;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

}
