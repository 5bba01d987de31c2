/*
 * Stands in for AMap's search SDK place (com.amap.api.services.core.PoiItemV2): id, title,
 * coordinates and its district, city and province.
 */
package com.amap.api.services.core;

public class PoiItemV2 {
    private final String poiId;
    private final String title;
    private final LatLonPoint latLonPoint;
    private final String adName;
    private final String cityName;
    private final String provinceName;

    public PoiItemV2(String poiId, String title, LatLonPoint latLonPoint, String adName, String cityName, String provinceName) {
        this.poiId = poiId;
        this.title = title;
        this.latLonPoint = latLonPoint;
        this.adName = adName;
        this.cityName = cityName;
        this.provinceName = provinceName;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getTitle() {
        return title;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getAdName() {
        return adName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
