/*
 * Holds one hour of the newer forecast list: a time string, a single condition code and text, a
 * temperature, several readings and four flat wind values. Unlike the daily entry it has no _d/_n
 * split and no range, just one tmp value. All values are strings, and nothing is checked on set.
 */
package com.lu.ashionweather.bean.heweather.nowheweather;

import java.io.Serializable;

/**
 * 新版和风天气 "hourly" 一项
 */
public class NewHourlyForecastInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Nothing here sorts or compares entries, so a list of these keeps whatever order its source
     * gave.
     */
    private String time;
    private String cond_code;
    private String cond_txt;
    private String tmp;
    private String hum;
    private String pop;
    private String pres;
    /**
     * Wind sits inline here, whereas the older hourly entry nests the same four values in its own
     * Wind class.
     */
    private String wind_deg;
    private String wind_dir;
    private String wind_sc;
    private String wind_spd;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCond_code() {
        return cond_code;
    }

    public void setCond_code(String cond_code) {
        this.cond_code = cond_code;
    }

    public String getCond_txt() {
        return cond_txt;
    }

    public void setCond_txt(String cond_txt) {
        this.cond_txt = cond_txt;
    }

    public String getTmp() {
        return tmp;
    }

    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    public String getHum() {
        return hum;
    }

    public void setHum(String hum) {
        this.hum = hum;
    }

    public String getPop() {
        return pop;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public String getPres() {
        return pres;
    }

    public void setPres(String pres) {
        this.pres = pres;
    }

    public String getWind_deg() {
        return wind_deg;
    }

    public void setWind_deg(String wind_deg) {
        this.wind_deg = wind_deg;
    }

    public String getWind_dir() {
        return wind_dir;
    }

    public void setWind_dir(String wind_dir) {
        this.wind_dir = wind_dir;
    }

    public String getWind_sc() {
        return wind_sc;
    }

    public void setWind_sc(String wind_sc) {
        this.wind_sc = wind_sc;
    }

    public String getWind_spd() {
        return wind_spd;
    }

    public void setWind_spd(String wind_spd) {
        this.wind_spd = wind_spd;
    }
}
