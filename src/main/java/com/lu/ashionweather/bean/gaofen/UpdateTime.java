/*
 * Holds seven strings, each named after a part of GaoFenWeather, with a getter and setter for
 * each. The fields are also public, so reading or writing them directly has the same effect as
 * using the accessors. Nothing here parses the strings, so comparing two times needs a parse
 * first.
 */
package com.lu.ashionweather.bean.gaofen;

public class UpdateTime {
    public String rt_weather;   //实况天气更新时间
    public String rt_air;       //实况空气更新时间
    public String wea_hourly;   //逐小时天气更新时间
    public String air_hourly;   //逐小时空气指标更新时间
    public String wea_daily;    //逐日天气指标更新时间
    public String air_daily;    //逐日空气指标更新时间
    public String index;        //逐日指数指标更新时间

    public String getRt_weather() {
        return rt_weather;
    }

    public void setRt_weather(String rt_weather) {
        this.rt_weather = rt_weather;
    }

    public String getRt_air() {
        return rt_air;
    }

    public void setRt_air(String rt_air) {
        this.rt_air = rt_air;
    }

    public String getWea_hourly() {
        return wea_hourly;
    }

    public void setWea_hourly(String wea_hourly) {
        this.wea_hourly = wea_hourly;
    }

    public String getAir_hourly() {
        return air_hourly;
    }

    public void setAir_hourly(String air_hourly) {
        this.air_hourly = air_hourly;
    }

    public String getWea_daily() {
        return wea_daily;
    }

    public void setWea_daily(String wea_daily) {
        this.wea_daily = wea_daily;
    }

    public String getAir_daily() {
        return air_daily;
    }

    public void setAir_daily(String air_daily) {
        this.air_daily = air_daily;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
