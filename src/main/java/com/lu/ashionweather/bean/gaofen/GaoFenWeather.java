/*
 * Gathers one weather result in a single object. The single parts are Location, Lonlat, RtWeather,
 * RtAir, Nowcast, DailyTraffic and UpdateTime. The list parts hold alerts, hourly weather, hourly
 * air, daily weather, daily air, daily sun and daily index entries. Each field has a plain getter
 * and setter with no copying and no null default, so a list that was never set reads as null. The
 * UpdateTime part has one string for seven of these parts, named after the fields here; alert,
 * nowcast, sunrise, traffic and lonlat have none.
 */
package com.lu.ashionweather.bean.gaofen;

import java.util.List;

public class GaoFenWeather {

    private Location location;
    private Lonlat lonlat;
    private RtWeather rt_weather;
    private RtAir rt_air;
    private Nowcast nowcast;
    private List<Alerts> alert;  //预警指标
    private List<HourlyWea> wea_hourly; //逐小时天气指标
    private List<HourlyAir> air_hourly; //逐小时空气指标
    private List<DailyWea> wea_daily;   //逐日天气指标
    private List<DailyAir> air_daily;   //逐日空气指标
    private List<DailySun> sunrise;     //逐日日出日落指标
    /**
     * traffic holds a single DailyTraffic, while the other daily parts are lists.
     */
    private DailyTraffic traffic;       //获取限行指标
    private List<DailyIndex> index;     //逐日指数指标
    private UpdateTime update_time;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Lonlat getLonlat() {
        return lonlat;
    }

    public void setLonlat(Lonlat lonlat) {
        this.lonlat = lonlat;
    }

    public RtWeather getRt_weather() {
        return rt_weather;
    }

    public void setRt_weather(RtWeather rt_weather) {
        this.rt_weather = rt_weather;
    }

    public RtAir getRt_air() {
        return rt_air;
    }

    public void setRt_air(RtAir rt_air) {
        this.rt_air = rt_air;
    }

    public Nowcast getNowcast() {
        return nowcast;
    }

    public void setNowcast(Nowcast nowcast) {
        this.nowcast = nowcast;
    }

    /**
     * Returns the stored list itself, or null if none was set, so code that loops over it needs a
     * null check; the same holds for every list getter below.
     */
    public List<Alerts> getAlert() {
        return alert;
    }

    public void setAlert(List<Alerts> alert) {
        this.alert = alert;
    }

    public List<HourlyWea> getWea_hourly() {
        return wea_hourly;
    }

    public void setWea_hourly(List<HourlyWea> wea_hourly) {
        this.wea_hourly = wea_hourly;
    }

    public List<HourlyAir> getAir_hourly() {
        return air_hourly;
    }

    public void setAir_hourly(List<HourlyAir> air_hourly) {
        this.air_hourly = air_hourly;
    }

    public List<DailyWea> getWea_daily() {
        return wea_daily;
    }

    public void setWea_daily(List<DailyWea> wea_daily) {
        this.wea_daily = wea_daily;
    }

    public List<DailyAir> getAir_daily() {
        return air_daily;
    }

    public void setAir_daily(List<DailyAir> air_daily) {
        this.air_daily = air_daily;
    }

    public List<DailySun> getSunrise() {
        return sunrise;
    }

    public void setSunrise(List<DailySun> sunrise) {
        this.sunrise = sunrise;
    }

    public DailyTraffic getTraffic() {
        return traffic;
    }

    public void setTraffic(DailyTraffic traffic) {
        this.traffic = traffic;
    }

    public List<DailyIndex> getIndex() {
        return index;
    }

    public void setIndex(List<DailyIndex> index) {
        this.index = index;
    }

    public UpdateTime getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(UpdateTime update_time) {
        this.update_time = update_time;
    }
}
