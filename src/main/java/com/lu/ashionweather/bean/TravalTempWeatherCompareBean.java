/*
 * Public-field row for one day of the trip comparison, filled by one constructor call; the fields
 * stay writable afterward.
 */
package com.lu.ashionweather.bean;

/**
 * One day of the trip comparison: the date, and for departure and arrival the temperature text
 * and the weather icon.
 */
public class TravalTempWeatherCompareBean {
    public String date;
    public String departTemp;
    /**
     * Icon resource ids are stored as given, and this class never checks that they name a real
     * resource.
     */
    public int departWeatherResource;
    public String arrivedTemp;
    public int arrivedWeatherResource;

    public TravalTempWeatherCompareBean(String date, String departTemp, int departWeatherResource, String arrivedTemp, int arrivedWeatherResource) {
        this.date = date;
        this.departTemp = departTemp;
        this.departWeatherResource = departWeatherResource;
        this.arrivedTemp = arrivedTemp;
        this.arrivedWeatherResource = arrivedWeatherResource;
    }
}
