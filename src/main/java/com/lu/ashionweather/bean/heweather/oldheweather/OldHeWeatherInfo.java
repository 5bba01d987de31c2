/*
 * Collects everything for one weather result in a single mutable holder: status, location basics,
 * current conditions, life suggestions, daily and hourly forecasts, a minute-level forecast, air
 * quality, alarms, a request time, a source label and a FortyWeatherMessage. The class only stores
 * what its setters are given and fills, merges and checks nothing. Parts typed with
 * CaiYunWeatherBean classes, the minute forecast and the AQI lists, therefore sit beside the rest.
 * Any object field that is never set stays null, and the request time stays 0.
 */
package com.lu.ashionweather.bean.heweather.oldheweather;

import com.lu.ashionweather.bean.CaiYunWeatherBean;
import com.lu.ashionweather.bean.heweather.AlarmsInfo;
import com.lu.ashionweather.bean.heweather.FortyWeatherMessage;

import java.util.List;

/**
 * 旧版和风天气 的 数据存储池
 *
 */
public class OldHeWeatherInfo {

    private String status;
    private OldHeBasicInfo basic;//项目中的 "basic"
    private OldHeNowInfo now;//项目中 "now"
    private OldSuggestionInfo suggestion;//项目中的 生活建议"suggestion"
    private List<OldHeDailyForecastInfo> daily_forecast;//项目中的每日天气预报 "daily_forecast"
    private List<OldHeHourlyForecasInfo> hourly_forecast;//项目中的小时天气预报"hourly_forecast"
    /**
     * Stored as one CaiYunWeatherBean MinutelyBean object rather than as a list like the daily and
     * hourly forecasts.
     */
    private CaiYunWeatherBean.ResultBean.MinutelyBean minutely_forecast;//项目中的 分钟级天气预报
    private OldAqiInfo aqi;
    /**
     * Null until set. A null list and an empty list are both possible, and nothing here tells them
     * apart.
     */
    private List<AlarmsInfo> alarms;
    /**
     * This is a primitive long, so it reads 0 until setRequestRtWeatherTime is called. Code that
     * compares times cannot tell a 0 here from an unset value.
     */
    private long requestRtWeatherTime;//请求时间
    private String dataFrom;//由哪个天气App提供的
    private FortyWeatherMessage fortyWeatherMessage;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public OldHeBasicInfo getBasic() {
        return basic;
    }

    public void setBasic(OldHeBasicInfo basic) {
        this.basic = basic;
    }

    public OldHeNowInfo getNow() {
        return now;
    }

    public void setNow(OldHeNowInfo now) {
        this.now = now;
    }

    public OldSuggestionInfo getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(OldSuggestionInfo suggestion) {
        this.suggestion = suggestion;
    }

    public List<OldHeDailyForecastInfo> getDaily_forecast() {
        return daily_forecast;
    }

    public void setDaily_forecast(List<OldHeDailyForecastInfo> daily_forecast) {
        this.daily_forecast = daily_forecast;
    }

    public List<OldHeHourlyForecasInfo> getHourly_forecast() {
        return hourly_forecast;
    }

    public void setHourly_forecast(List<OldHeHourlyForecasInfo> hourly_forecast) {
        this.hourly_forecast = hourly_forecast;
    }

    public CaiYunWeatherBean.ResultBean.MinutelyBean getMinutely_forecast() {
        return minutely_forecast;
    }

    public void setMinutely_forecast(CaiYunWeatherBean.ResultBean.MinutelyBean minutely_forecast) {
        this.minutely_forecast = minutely_forecast;
    }

    public OldAqiInfo getAqi() {
        return aqi;
    }

    public void setAqi(OldAqiInfo aqi) {
        this.aqi = aqi;
    }

    public List<AlarmsInfo> getAlarms() {
        return alarms;
    }

    public void setAlarms(List<AlarmsInfo> alarms) {
        this.alarms = alarms;
    }

    public long getRequestRtWeatherTime() {
        return requestRtWeatherTime;
    }

    public void setRequestRtWeatherTime(long requestRtWeatherTime) {
        this.requestRtWeatherTime = requestRtWeatherTime;
    }

    public String getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(String dataFrom) {
        this.dataFrom = dataFrom;
    }

    public FortyWeatherMessage getFortyWeatherMessage() {
        return fortyWeatherMessage;
    }

    public void setFortyWeatherMessage(FortyWeatherMessage fortyWeatherMessage) {
        this.fortyWeatherMessage = fortyWeatherMessage;
    }
}
