package com.amap.api.maps2d.model;

/** Stand-in for AMap 2D map SDK's GroundOverlay: an overlay added to the plain map. */
public class GroundOverlay {
    private final LatLngBounds bounds;
    private final float transparency;
    private BitmapDescriptor image;

    public GroundOverlay(GroundOverlayOptions options) {
        bounds = options.bounds;
        transparency = options.transparency;
        image = options.image;
    }

    public void setImage(BitmapDescriptor image) {
        this.image = image;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public float getTransparency() {
        return transparency;
    }
}
