/*
 * Single-method callback for a lookup from coordinates, so a receiver must handle null.
 */
package com.lu.ashionweather.inter;

import com.amap.api.location.AMapLocation;

/**
 * Receives a location whose place names were found from its coordinates, or null.
 */
public interface ILatLonSearchView {
    void searchLocation(AMapLocation aMapLocation);
}
