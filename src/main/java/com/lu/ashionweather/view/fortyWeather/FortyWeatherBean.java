/*
 * Serializable value object holding one day of forty-day weather data. It carries the weather
 * text, code and icon; a round marker with its color and text; separate day and night texts and
 * codes; high and low temperatures; a date string; selection and validity flags; and an average
 * AQI. It has no logic beyond plain getters, setters and toString, so any rule about which fields
 * belong together lives in the code that fills it.
 */
package com.lu.ashionweather.view.fortyWeather;

import java.io.Serializable;

/**
 * 40日天气数据
 */
public final class FortyWeatherBean implements Serializable {

    /**
     * Fixed serial version, so instances serialized earlier still deserialize as long as this
     * value and the fields stay compatible; changing it makes those streams fail to load.
     */
    private static final long serialVersionUID = 141315161718191143L;

    /** 天气描述，如晴、多云等 */
    private String weatherText;
    private String weatherCode;
    /** 对应的图片资源 */
    private int WeatherRes;
    private int WeatherType;

    /** 天气圆圈标记 */
    private boolean isWeatherRound;
    /**
     * Color resource and text that go with the round marker flag above.
     */
    private int weatherRoundColorRes;
    private String weatherRoundText;

    /** 白天天气 */
    private String dayText;
    private String dayCode;
    /** 夜晚间天气 */
    private String nightText;
    private String nightCode;

    /** 最高气温 */
    private int high;
    /** 最低气温 */
    private int low;

    private String date;

    private boolean isSelectDay;

    /**
     * Starts at -1 rather than 0, so a bean whose AQI was never set differs from one explicitly
     * set to 0.
     */
    private double avgAQI = -1;

    private boolean isNullDay;//是否无效天

    private boolean isDisplayWeather;//是否有有效的天气数据

    public String getWeatherText() {
        return weatherText;
    }

    public void setWeatherText(String weatherText) {
        this.weatherText = weatherText;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public int getWeatherRes() {
        return WeatherRes;
    }

    /**
     * The parameter differs from the capitalised field only in case, so the plain assignment
     * writes the field.
     */
    public void setWeatherRes(int weatherRes) {
        WeatherRes = weatherRes;
    }

    public int getWeatherType() {
        return WeatherType;
    }

    public void setWeatherType(int weatherType) {
        WeatherType = weatherType;
    }

    public boolean isWeatherRound() {
        return isWeatherRound;
    }

    /**
     * Boolean flags are exposed as isX and setX pairs; for example, isWeatherRound and
     * setWeatherRound are both backed by the field isWeatherRound.
     */
    public void setWeatherRound(boolean weatherRound) {
        isWeatherRound = weatherRound;
    }

    public int getWeatherRoundColorRes() {
        return weatherRoundColorRes;
    }

    public void setWeatherRoundColorRes(int weatherRoundColorRes) {
        this.weatherRoundColorRes = weatherRoundColorRes;
    }

    public String getWeatherRoundText() {
        return weatherRoundText;
    }

    public void setWeatherRoundText(String weatherRoundText) {
        this.weatherRoundText = weatherRoundText;
    }

    public String getDayText() {
        return dayText;
    }

    public void setDayText(String dayText) {
        this.dayText = dayText;
    }

    public String getDayCode() {
        return dayCode;
    }

    public void setDayCode(String dayCode) {
        this.dayCode = dayCode;
    }

    public String getNightText() {
        return nightText;
    }

    public void setNightText(String nightText) {
        this.nightText = nightText;
    }

    public String getNightCode() {
        return nightCode;
    }

    public void setNightCode(String nightCode) {
        this.nightCode = nightCode;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public int getLow() {
        return low;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelectDay() {
        return isSelectDay;
    }

    public void setSelectDay(boolean selectDay) {
        isSelectDay = selectDay;
    }

    public double getAvgAQI() {
        return avgAQI;
    }

    public void setAvgAQI(double avgAQI) {
        this.avgAQI = avgAQI;
    }

    public boolean isNullDay() {
        return isNullDay;
    }

    public void setNullDay(boolean nullDay) {
        isNullDay = nullDay;
    }

    public boolean isDisplayWeather() {
        return isDisplayWeather;
    }

    public void setDisplayWeather(boolean displayWeather) {
        isDisplayWeather = displayWeather;
    }

    @Override
    public String toString() {
        // Lists every field with its value in declaration order; string fields are wrapped in
        // single quotes.
        return "FortyWeatherBean{" + "weatherText='" + weatherText + '\'' + ", weatherCode='" + weatherCode + '\'' +
                ", WeatherRes=" + WeatherRes + ", WeatherType=" + WeatherType + ", isWeatherRound=" + isWeatherRound +
                ", weatherRoundColorRes=" + weatherRoundColorRes + ", weatherRoundText='" + weatherRoundText + '\'' +
                ", dayText='" + dayText + '\'' + ", dayCode='" + dayCode + '\'' + ", nightText='" + nightText + '\'' +
                ", nightCode='" + nightCode + '\'' + ", high=" + high + ", low=" + low + ", date='" + date + '\'' +
                ", isSelectDay=" + isSelectDay + ", avgAQI=" + avgAQI + ", isNullDay=" + isNullDay + ", " +
                "isDisplayWeather=" + isDisplayWeather + '}';
    }

}
