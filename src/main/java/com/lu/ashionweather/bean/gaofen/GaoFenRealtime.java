/*
 * Groups a Location, RtWeather, RtAir, Nowcast and UpdateTime in one object, each behind a plain
 * getter and setter. It has the same five parts as GaoFenWeather but none of that class's Lonlat,
 * alert, hourly, daily, traffic or index parts. Any part that was never set reads as null.
 */
package com.lu.ashionweather.bean.gaofen;

public class GaoFenRealtime {
    private Location location;
    private RtWeather rt_weather;
    private RtAir rt_air;
    private Nowcast nowcast;
    private UpdateTime update_time;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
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

    public UpdateTime getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(UpdateTime update_time) {
        this.update_time = update_time;
    }
}
