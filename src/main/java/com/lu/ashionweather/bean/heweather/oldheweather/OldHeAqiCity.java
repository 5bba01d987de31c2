/*
 * Holds one city's air-quality reading as strings: an index, several pollutant values and a qlty
 * label, with getters and setters. Nothing converts or range-checks them, so a missing value stays
 * null.
 */
package com.lu.ashionweather.bean.heweather.oldheweather;

import java.io.Serializable;

/**
 * weather/weather 的 "aqi.city"：城市空气质量
 */
public class OldHeAqiCity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * aqi is text like the rest, so sorting or thresholding by it needs parsing; as strings, "100"
     * sorts before "50".
     */
    private String aqi;
    private String pm25;
    private String pm10;
    private String so2;
    private String no2;
    private String co;
    private String o3;
    /**
     * qlty is stored apart from aqi, so the two can disagree if only one of them is set.
     */
    private String qlty;

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getPm10() {
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public String getSo2() {
        return so2;
    }

    public void setSo2(String so2) {
        this.so2 = so2;
    }

    public String getNo2() {
        return no2;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }

    public String getCo() {
        return co;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public String getO3() {
        return o3;
    }

    public void setO3(String o3) {
        this.o3 = o3;
    }

    public String getQlty() {
        return qlty;
    }

    public void setQlty(String qlty) {
        this.qlty = qlty;
    }
}
