/*
 * Mutable pair of a long time value and an int request count, both required by the constructor.
 * The class does no validation, so zero or negative values are stored as given.
 */
package com.lu.ashionweather.bean;

/**
 * 描述：请求分钟级降雨数据
 */

public class MinuteRainRequestBean {

    private long currentTime;
    private int requestTimes;

    public MinuteRainRequestBean(long currentTime, int requestTimes) {
        this.currentTime = currentTime;
        this.requestTimes = requestTimes;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public int getRequestTimes() {
        return requestTimes;
    }

    public void setRequestTimes(int requestTimes) {
        this.requestTimes = requestTimes;
    }
}
