/*
 * Serializable holder of an area code with its name, country, province and city, all strings with
 * setters; nothing links areacode to the names, so they agree only if whoever fills them keeps
 * them so.
 */
package com.lu.ashionweather.bean.gaofen;

import java.io.Serializable;

/**
 * 高分天气所在地：区域码、名称、国家、省、市
 */
public class Location implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A string, so any leading zeros in the code survive.
     */
    private String areacode;
    private String name;
    private String country;
    private String province;
    private String city;

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
