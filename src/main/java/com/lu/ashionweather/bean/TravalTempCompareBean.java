package com.lu.ashionweather.bean;

/**
 * One row of the trip comparison: what is compared, the departure and the arrival values.
 */
public class TravalTempCompareBean {
    public String title;
    public String departValue;
    public String arrivedValue;
    public int type;

    public TravalTempCompareBean(String title, String departValue, String arrivedValue, int type) {
        this.title = title;
        this.departValue = departValue;
        this.arrivedValue = arrivedValue;
        this.type = type;
    }
}
