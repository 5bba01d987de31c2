package com.amap.api.maps2d.model;

/** Stand-in for AMap 2D map SDK's GroundOverlayOptions: an image stretched over a bounds box. */
public class GroundOverlayOptions {
    float anchorU, anchorV;
    float transparency;
    LatLngBounds bounds;
    BitmapDescriptor image;

    public GroundOverlayOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }
}
