/*
 * Runs one-shot AMap location requests on a single client built in the constructor. Each
 * startLocation call installs fresh once-only options and a new result listener, then starts the
 * client. The first result stops the client and is sent either to the success callback or to the
 * failure callback. The privacy calls are made before the client is created.
 */
package com.lu.gdmap;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * Finds where the phone is, once, through AMap's location client.
 */
public class GdMapLoactionUtils {
    private final AMapLocationClient client;
    private final boolean isHighAccuracy;

    /**
     * isHighAccuracy is only the default used by the one-argument startLocation.
     */
    public GdMapLoactionUtils(Context context, boolean isHighAccuracy) {
        this.isHighAccuracy = isHighAccuracy;
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
        client = new AMapLocationClient(context);
    }

    public void startLocation(GdLocationListener.GdMapLocationReqListener listener) {
        startLocation(isHighAccuracy, listener);
    }

    /**
     * Locates once; highAccuracy asks for a precise fix.
     */
    public void startLocation(boolean highAccuracy, final GdLocationListener.GdMapLocationReqListener listener) {
        client.setLocationOption(new AMapLocationClientOption().setOnceLocation(true).setHighAccuracy(highAccuracy));
        client.setLocationListener(location -> {
            // The client is stopped before the listener is told, so a once-only request never
            // leaves it running, even when listener is null.
            client.stopLocation();
            if (listener == null) return;
            if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                listener.locationSuccess(location);
            } else {
                // A null result is reported as code -1 with a null location; any other non-success
                // code, e.g. 12, passes through unchanged with its result.
                listener.locationFail(location == null ? -1 : location.getErrorCode(), location);
            }
        });
        client.startLocation();
    }

    public void stopLocation() {
        client.stopLocation();
    }
}
