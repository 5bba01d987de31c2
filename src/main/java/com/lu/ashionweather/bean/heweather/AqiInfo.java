/*
 * Holds air-quality readings as strings, plus hourly and daily AQI lists built from
 * CaiYunWeatherBean nested types. It is Serializable with a fixed serialVersionUID. Getters never
 * return null: missing strings become an empty string ("0" for the AQI), and missing lists become
 * fresh empty lists, so display code can read them without null checks.
 */
package com.lu.ashionweather.bean.heweather;

import com.lu.ashionweather.bean.CaiYunWeatherBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AqiInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String aqi;
    private String pm25;
    private String pm10;
    private String so2;
    private String no2;
    private String co;
    private String o3;
    private String qlty;

    /**
     * Hourly and daily AQI series; either may stay null until set, and the getters hide that.
     */
    private List<CaiYunWeatherBean.ResultBean.HourlyBean.AqiBean> aqiHourList;
    private List<CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX> aqiDailList;

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Clamps the AQI for display. Null gives "0", and a parsable value above 500 gives "500" (for
     * example "623" becomes "500"). A non-integer such as "45.5" fails parseInt, has its stack
     * trace printed, and comes back unchanged.
     */
    public String getAqi() {
        if (aqi == null) return "" + 0;
        try {
            if (Integer.parseInt(aqi) > 500) return "" + 500;
        } catch ( NumberFormatException e ) {
            e.printStackTrace();
        }
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getPm25() {
        if (pm25 == null) return "";
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getPm10() {
        if (pm10 == null) return "";
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public String getSo2() {
        if (so2 == null) return "";
        return so2;
    }

    public void setSo2(String so2) {
        this.so2 = so2;
    }

    public String getNo2() {
        if (no2 == null) return "";
        return no2;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }

    public String getCo() {
        if (co == null) return "";
        return co;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public String getO3() {
        if (o3 == null) return "";
        return o3;
    }

    public void setO3(String o3) {
        this.o3 = o3;
    }

    public String getQlty() {
        if (qlty == null) return "";
        return qlty;
    }

    public void setQlty(String qlty) {
        this.qlty = qlty;
    }

    /**
     * When unset, this returns a new empty list on each call, so items added to that list are not
     * kept; use setAqiHourList to store a list.
     */
    public List<CaiYunWeatherBean.ResultBean.HourlyBean.AqiBean> getAqiHourList() {
        if (aqiHourList == null) {
            return new ArrayList<CaiYunWeatherBean.ResultBean.HourlyBean.AqiBean>();
        }
        return aqiHourList;
    }

    public void setAqiHourList(List<CaiYunWeatherBean.ResultBean.HourlyBean.AqiBean> aqiHourList) {
        this.aqiHourList = aqiHourList;
    }

    public List<CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX> getAqiDailList() {
        // Same as the hourly list: without a stored list each call gets its own empty list.
        if (aqiDailList == null) {
            return new ArrayList<CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX>();
        }
        return aqiDailList;
    }

    public void setAqiDailList(List<CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX> aqiDailList) {
        this.aqiDailList = aqiDailList;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
