/*
 * Serializable holder of one day's forecast: separate day and night codes and texts, high and low
 * temperatures, wind direction and class, and rh, prec and pop. Every value is a string, so any
 * numeric use needs a null check and parsing first.
 */
package com.lu.ashionweather.bean.gaofen;

import java.io.Serializable;

/**
 * 高分逐日天气一项
 */
public class DailyWea implements Serializable {
    private static final long serialVersionUID = 1L;

    private String date;
    /**
     * code_day and text_day are stored independently, as are the night pair, so nothing keeps a
     * code and its text consistent.
     */
    private String code_day;
    private String text_day;
    private String code_night;
    private String text_night;
    /**
     * For example, temp_high "30" and temp_low "21" must be parsed to give a 9-degree range;
     * Integer.parseInt throws NumberFormatException on a null, empty or decimal string.
     */
    private String temp_high;
    private String temp_low;
    /**
     * The underscored names follow the response keys; renaming them breaks a parser that maps by
     * field name.
     */
    private String wind_dir;
    private String wind_class;
    /**
     * rh, prec and pop are raw text; nothing here parses or checks them.
     */
    private String rh;
    private String prec;
    private String pop;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCode_day() {
        return code_day;
    }

    public void setCode_day(String code_day) {
        this.code_day = code_day;
    }

    public String getText_day() {
        return text_day;
    }

    public void setText_day(String text_day) {
        this.text_day = text_day;
    }

    public String getCode_night() {
        return code_night;
    }

    public void setCode_night(String code_night) {
        this.code_night = code_night;
    }

    public String getText_night() {
        return text_night;
    }

    public void setText_night(String text_night) {
        this.text_night = text_night;
    }

    public String getTemp_high() {
        return temp_high;
    }

    public void setTemp_high(String temp_high) {
        this.temp_high = temp_high;
    }

    public String getTemp_low() {
        return temp_low;
    }

    public void setTemp_low(String temp_low) {
        this.temp_low = temp_low;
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

    public String getRh() {
        return rh;
    }

    public void setRh(String rh) {
        this.rh = rh;
    }

    public String getPrec() {
        return prec;
    }

    public void setPrec(String prec) {
        this.prec = prec;
    }

    public String getPop() {
        return pop;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }
}
