/*
 * Title and value text pair for a multi-day weather row, with an optional AQI number.
 */
package com.lu.ashionweather.bean;

public class MultdayWeatherBean {

    public String title;
    public String value;


    /**
     * -1 means no AQI was supplied; the two-argument constructor leaves it at that value.
     */
    public int aqiValue = -1;
    public MultdayWeatherBean(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public MultdayWeatherBean(String title, String value, int aqiValue) {
        this.title = title;
        this.value = value;
        this.aqiValue = aqiValue;
    }
}
