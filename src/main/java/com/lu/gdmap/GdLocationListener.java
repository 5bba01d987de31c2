/*
 * Callback contract for one AMap location request: a result with the success code goes to
 * locationSuccess, any other result to locationFail with its code.
 */
package com.lu.gdmap;

import com.amap.api.location.AMapLocation;

/**
 * Callbacks of GdMapLoactionUtils.
 */
public interface GdLocationListener {

    interface GdMapLocationReqListener {
        void locationSuccess(AMapLocation aMapLocation);

        /**
         * @param errorCode         AMap's error code (12: no permission)
         * @param lastKnownLocation the failed result, with its error information
         */
        void locationFail(int errorCode, AMapLocation lastKnownLocation);
    }
}
