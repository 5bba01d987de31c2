/*
 * Holds one set of weather data as plain nested objects: location basics, update time, current
 * conditions, lists of daily, hourly and lifestyle entries, and a status string. Every field
 * starts null and changes only through its setter. Nothing is checked or derived here, so callers
 * must handle null lists and null parts themselves.
 */
package com.lu.ashionweather.bean.heweather.nowheweather;

import java.util.List;

/**
 * 新版和风天气 的 数据存储池
 *
 */
public class NewHeWeatherInfo {

    private NewBasicInfo basic;
    private NewUpdateTimeInfo update;
    private NewNowInfo now;
    /**
     * Setters store the list reference itself and getters hand back that same list, so a caller
     * that edits a returned list changes this object's data.
     */
    private List<NewDailyForecastInfo> daily_forecast;
    private List<NewHourlyForecastInfo> hourly;
    private List<NewLifestyleInfo> lifestyle;
    private String status;

    public NewBasicInfo getBasic() {
        return basic;
    }

    public void setBasic(NewBasicInfo basic) {
        this.basic = basic;
    }

    public NewUpdateTimeInfo getUpdate() {
        return update;
    }

    public void setUpdate(NewUpdateTimeInfo update) {
        this.update = update;
    }

    public NewNowInfo getNow() {
        return now;
    }

    public void setNow(NewNowInfo now) {
        this.now = now;
    }

    public List<NewDailyForecastInfo> getDaily_forecast() {
        return daily_forecast;
    }

    public void setDaily_forecast(List<NewDailyForecastInfo> daily_forecast) {
        this.daily_forecast = daily_forecast;
    }

    public List<NewHourlyForecastInfo> getHourly() {
        return hourly;
    }

    public void setHourly(List<NewHourlyForecastInfo> hourly) {
        this.hourly = hourly;
    }

    public List<NewLifestyleInfo> getLifestyle() {
        return lifestyle;
    }

    public void setLifestyle(List<NewLifestyleInfo> lifestyle) {
        this.lifestyle = lifestyle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
