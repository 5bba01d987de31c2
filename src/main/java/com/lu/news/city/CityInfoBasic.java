/*
 * An immutable value: the name and coordinates are set once in the constructor and only read
 * afterwards.
 */
package com.lu.news.city;

/** A city and its coordinates, shared by the weather page with its news lists. */
public class CityInfoBasic {
    private final String cityName;
    private final float lon;
    private final float lat;

    /**
     * Longitude comes before latitude in the argument order.
     */
    public CityInfoBasic(String cityName, float lon, float lat) {
        this.cityName = cityName;
        this.lon = lon;
        this.lat = lat;
    }

    public String getCityName() {
        return cityName;
    }

    public float getLon() {
        return lon;
    }

    public float getLat() {
        return lat;
    }
}
