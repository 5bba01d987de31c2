/*
 * An immutable pair of a display name and the CityInfo it maps to. The constructor sets both once
 * and the getters only read them, so either may be whatever the caller passed, null included.
 */
package com.lu.ashionweather.city;

import com.lu.news.city.CityInfo;

/**
 * A place offered to correct the location: its name and the city it stands for.
 */
public class CorrectLocationBean {
    private final String locationName;
    private final CityInfo cityInfo;

    public CorrectLocationBean(String locationName, CityInfo cityInfo) {
        this.locationName = locationName;
        this.cityInfo = cityInfo;
    }

    public String getLocationName() {
        return locationName;
    }

    public CityInfo getCityInfo() {
        return cityInfo;
    }
}
