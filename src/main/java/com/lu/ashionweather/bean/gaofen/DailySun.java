/*
 * Serializable holder of one date's sunrise and sunset as strings; working out day length or
 * comparing the times means parsing them first, and any field may be null when missing.
 */
package com.lu.ashionweather.bean.gaofen;

import java.io.Serializable;

/**
 * 高分逐日日出日落一项
 */
public class DailySun implements Serializable {
    private static final long serialVersionUID = 1L;

    private String date;
    private String sunrise;
    private String sunset;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }
}
