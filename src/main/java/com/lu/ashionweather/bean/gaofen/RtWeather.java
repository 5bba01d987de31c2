/*
 * Serializable holder of one realtime observation in which every value is a string: code and text,
 * temp and feels_like, rh, wind direction, class and speed, prec, pressure, vis and uptime.
 * Keeping numbers as text preserves whatever formatting arrives, but it leaves parsing and null
 * checks to callers.
 */
package com.lu.ashionweather.bean.gaofen;

import java.io.Serializable;

/**
 * 高分实况天气
 */
public class RtWeather implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * code and text are stored separately, so nothing keeps them consistent.
     */
    private String code;
    private String text;
    /**
     * For example, temp "25" and feels_like "28" need Double.parseDouble to give a 3-degree
     * difference; parseDouble throws NullPointerException on null and NumberFormatException on
     * text that isn't a number.
     */
    private String temp;
    private String feels_like;
    private String rh;
    private String wind_dir;
    private String wind_class;
    /**
     * wind_speed and wind_class are independent strings, so a caller that shows one must not
     * assume the other is present.
     */
    private String wind_speed;
    private String prec;
    private String pressure;
    private String vis;
    /**
     * uptime is raw text; its format is not checked here.
     */
    private String uptime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getFeels_like() {
        return feels_like;
    }

    public void setFeels_like(String feels_like) {
        this.feels_like = feels_like;
    }

    public String getRh() {
        return rh;
    }

    public void setRh(String rh) {
        this.rh = rh;
    }

    public String getWind_dir() {
        return wind_dir;
    }

    public void setWind_dir(String wind_dir) {
        this.wind_dir = wind_dir;
    }

    public String getWind_class() {
        return wind_class;
    }

    public void setWind_class(String wind_class) {
        this.wind_class = wind_class;
    }

    public String getWind_speed() {
        return wind_speed;
    }

    public void setWind_speed(String wind_speed) {
        this.wind_speed = wind_speed;
    }

    public String getPrec() {
        return prec;
    }

    public void setPrec(String prec) {
        this.prec = prec;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getVis() {
        return vis;
    }

    public void setVis(String vis) {
        this.vis = vis;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }
}
