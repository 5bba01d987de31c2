package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

/** Stand-in for AMap 2D map SDK's CameraUpdate: a change of centre and/or zoom. */
public class CameraUpdate {
    final LatLng target;
    final float zoom;
    final float zoomBy;

    CameraUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    CameraPosition apply(CameraPosition from) {
        LatLng t = target != null ? target : from.target;
        float z = !Float.isNaN(zoom) ? zoom : from.zoom + zoomBy;
        z = Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, z));
        return new CameraPosition(t, z);
    }
}
