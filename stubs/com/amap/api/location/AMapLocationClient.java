package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient), which no
 * registry serves. startLocation() reports, on the main thread, Android's newest last known
 * location (from LocationManager) with its address when Android's Geocoder knows it; with no
 * location permission it reports error 12, with no known location (in low power, none whose city
 * is known) error 13.
 */
public class AMapLocationClient {
    private static final String VERSION = "stand-in 1.0";
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation lastLocation;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Both privacy calls do nothing, so this client locates whether or not consent was given;
     * AMap's SDK requires privacy show and agree before its location client can be used.
     */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    /**
     * Always this fixed string, where AMap's client returns the version of its SDK.
     */
    public static String getVersion() {
        return VERSION;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        // One report per startLocation: with onceLocation false, started stays true but nothing
        // posts again, whereas AMap's client keeps reporting at its interval until stopLocation.
        handler.post(() -> {
            if (!started) return;
            AMapLocation location = locate();
            lastLocation = location;
            if (option.isOnceLocation()) started = false;
            if (listener != null) listener.onLocationChanged(location);
        });
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    public boolean isStarted() {
        return started;
    }

    public AMapLocation getLastKnownLocation() {
        return lastLocation;
    }

    private AMapLocation locate() {
        boolean fine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            return error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            for (String provider : manager.getAllProviders()) {
                try {
                    Location candidate = manager.getLastKnownLocation(provider);
                    if (candidate != null && (best == null || candidate.getTime() > best.getTime())) best = candidate;
                } catch (SecurityException ignored) {
                }
            }
        }
        if (best == null) {
            return error(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "定位失败，没有可用的位置");
        }
        AMapLocation location = new AMapLocation(best);
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        fillAddress(location);
        // Low power locates through AMap's network service, whose fix comes with its address (only a GPS fix may come without one).
        if (!option.isHighAccuracy() && location.getCity().isEmpty()) {
            return error(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "定位失败，没有可用的位置");
        }
        return location;
    }

    private void fillAddress(AMapLocation location) {
        try {
            if (!Geocoder.isPresent()) return;
            List<Address> list = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list == null || list.isEmpty()) return;
            Address address = list.get(0);
            location.setCountry(nonNull(address.getCountryName()));
            location.setProvince(nonNull(address.getAdminArea()));
            location.setCity(nonNull(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea()));
            location.setDistrict(nonNull(address.getSubLocality()));
            location.setAddress(nonNull(address.getAddressLine(0)));
        } catch (Exception ignored) {
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static AMapLocation error(int code, String info) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }
}
