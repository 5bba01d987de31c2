/*
 * Serializable coordinate pair stored as doubles; unset values read as 0.0, which is also a valid
 * coordinate, so a missing value can't be told from zero.
 */
package com.lu.ashionweather.bean.gaofen;

import java.io.Serializable;

/**
 * 经纬度
 */
public class Lonlat implements Serializable {
    private static final long serialVersionUID = 1L;

    private double lon;
    private double lat;

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
