/*
 * Serializable holder of a single description string, which is null until set or parsed.
 */
package com.lu.ashionweather.bean.gaofen;

import java.io.Serializable;

/**
 * 高分短临降水描述
 */
public class Nowcast implements Serializable {
    private static final long serialVersionUID = 1L;

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
