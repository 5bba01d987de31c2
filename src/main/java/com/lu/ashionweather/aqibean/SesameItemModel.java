/*
 * Plain holder with no checks: nothing makes min ≤ max or keeps the sections of one gauge from
 * overlapping. Unset ints read as 0 and area as null.
 */
package com.lu.ashionweather.aqibean;

/** One section of the AQI gauge: its title and the value range it covers. */
public class SesameItemModel {
    private String area;
    private int min;
    private int max;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
