/*
 * Serializable holder of one day's index entry: date, type, name, level, a short brief and a
 * longer desc, all strings that nothing here parses or checks.
 */
package com.lu.ashionweather.bean.gaofen;

import java.io.Serializable;

/**
 * 高分逐日指数一项
 */
public class DailyIndex implements Serializable {
    private static final long serialVersionUID = 1L;

    private String date;
    private String type;
    /**
     * type and name arrive separately, and nothing here checks that they agree.
     */
    private String name;
    /**
     * level is text, not a number, so ordering entries by level needs parsing first.
     */
    private String level;
    private String brief;
    private String desc;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
