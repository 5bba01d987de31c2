/*
 * Holds an update time as two unparsed strings, loc and utc; any comparison or formatting is left
 * to callers.
 */
package com.lu.ashionweather.bean.heweather.nowheweather;

import java.io.Serializable;

/**
 * 新版和风天气 "update"
 */
public class NewUpdateTimeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String loc;
    private String utc;

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getUtc() {
        return utc;
    }

    public void setUtc(String utc) {
        this.utc = utc;
    }
}
