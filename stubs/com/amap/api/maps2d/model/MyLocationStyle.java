package com.amap.api.maps2d.model;

/** Stand-in for AMap 2D map SDK's MyLocationStyle: how the own-location dot is shown. */
public class MyLocationStyle {
    private int type;
    private BitmapDescriptor icon;
    private long interval;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return icon;
    }
}
