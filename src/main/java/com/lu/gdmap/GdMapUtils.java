/*
 * Static helpers: getLocationCode asks the system LocationManager, through the app context,
 * whether GPS or network positioning is enabled. getLocationStr formats an AMap result as labelled
 * lines for display or logs.
 */
package com.lu.gdmap;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.lu.base.BaseApplication;

/**
 * Helpers for located points: whether the phone's location service is on, and a readable dump of
 * a location (for debugging).
 */
public class GdMapUtils {

    /** 0 when a location provider (GPS or network) is on, 1 when the location service is off. */
    public static int getLocationCode() {
        LocationManager manager = (LocationManager) BaseApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        // A missing manager is treated the same as the service being off.
        if (manager == null) return 1;
        boolean on = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return on ? 0 : 1;
    }

    public static String getLocationStr(AMapLocation location) {
        // Null yields an empty string rather than labels with null values.
        if (location == null) return "";
        return "纬度: " + location.getLatitude() + "\n经度: " + location.getLongitude()
                + "\n省: " + location.getProvince() + "\n市: " + location.getCity() + "\n区: " + location.getDistrict()
                + "\n错误码: " + location.getErrorCode();
    }
}
