/*
 * Groups air-quality data into a city record plus daily and hourly lists. The element types of
 * both lists are borrowed from CaiYunWeatherBean's nested result classes rather than defined here.
 */
package com.lu.ashionweather.bean.heweather.oldheweather;

import com.lu.ashionweather.bean.CaiYunWeatherBean;

import java.util.List;

/**
 * AQI 数据
 *
 */
public class OldAqiInfo {
    private OldHeAqiCity city;
    /**
     * The daily list holds AqiBeanX and the hourly list holds AqiBean. These are distinct nested
     * types, so entries cannot be moved between the two lists without converting them.
     */
    private List<CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX> daily_forecast;
    private List<CaiYunWeatherBean.ResultBean.HourlyBean.AqiBean> hourly_forecast;

    public OldHeAqiCity getCity() {
        return city;
    }

    public void setCity(OldHeAqiCity city) {
        this.city = city;
    }

    public List<CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX> getDaily_forecast() {
        return daily_forecast;
    }

    public void setDaily_forecast(List<CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX> daily_forecast) {
        this.daily_forecast = daily_forecast;
    }

    public List<CaiYunWeatherBean.ResultBean.HourlyBean.AqiBean> getHourly_forecast() {
        return hourly_forecast;
    }

    public void setHourly_forecast(List<CaiYunWeatherBean.ResultBean.HourlyBean.AqiBean> hourly_forecast) {
        this.hourly_forecast = hourly_forecast;
    }

}
