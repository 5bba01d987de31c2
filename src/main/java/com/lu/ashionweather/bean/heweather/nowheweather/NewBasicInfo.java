/*
 * Holds the location block of the newer response as strings: an id, the location, parent_city and
 * admin_area names, cnty, and lat and lon. Every field is null until a setter or a deserializer
 * fills it.
 */
package com.lu.ashionweather.bean.heweather.nowheweather;

import java.io.Serializable;

/**
 * 新版和风天气 "basic"
 */
public class NewBasicInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cid;
    private String location;
    private String parent_city;
    private String admin_area;
    private String cnty;
    private String lat;
    /**
     * Coordinates stay text, so lat and lon must be parsed before any numeric use, and a value
     * that is not a number only fails where a caller parses it.
     */
    private String lon;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getParent_city() {
        return parent_city;
    }

    public void setParent_city(String parent_city) {
        this.parent_city = parent_city;
    }

    public String getAdmin_area() {
        return admin_area;
    }

    public void setAdmin_area(String admin_area) {
        this.admin_area = admin_area;
    }

    public String getCnty() {
        return cnty;
    }

    public void setCnty(String cnty) {
        this.cnty = cnty;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
