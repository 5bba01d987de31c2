/*
 * Serializable holder of a city's id, name, province, country, coordinates and loc text, all
 * strings with setters and all null until set.
 */
package com.lu.ashionweather.bean.heweather;

import java.io.Serializable;

/**
 * 城市基础信息：id、名称、省、国家、经纬度、更新时间
 */
public class BasicInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id is a free string; nothing here ties it to city or checks it for uniqueness.
     */
    private String id;
    private String city;
    private String prov;
    private String cnty;
    /**
     * lat and lon are strings, so map or distance code must parse them; Double.parseDouble throws
     * on a null or non-numeric value.
     */
    private String lat;
    private String lon;
    /**
     * loc is raw text and is not parsed into a time here.
     */
    private String loc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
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

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

}
