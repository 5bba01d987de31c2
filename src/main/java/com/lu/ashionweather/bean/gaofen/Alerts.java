/*
 * Serializable holder of one alert's title, type, level, content and publish time, all kept as
 * strings exactly as received, so comparing levels or ordering by time needs parsing by the
 * caller.
 */
package com.lu.ashionweather.bean.gaofen;

import java.io.Serializable;

/**
 * 高分预警指标一项
 */
public class Alerts implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String type;
    private String level;
    private String content;
    /**
     * The underscored name matches the response key; renaming it breaks a parser that maps keys by
     * field name unless an annotation keeps the key.
     */
    private String pub_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }
}
