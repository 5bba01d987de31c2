/*
 * Pairs a city name with the timestamp of its network request in a plain mutable holder.
 */
package com.lu.bean;

public class SaveCityTimerEntity {


    private String cityName;

    /**
     * 请求网络的时间戳
     */
    private long timer;


    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getTimer() {
        return timer;
    }

    public void setTimer(long timer) {
        this.timer = timer;
    }
}
