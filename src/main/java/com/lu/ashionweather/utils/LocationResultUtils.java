/*
 * Gives the haversine distance between two coordinates, two names for an AMapLocation and the jump
 * back to the located city's page. Both naming methods treat a null location, city or district as
 * empty text, so neither returns null. toLocationFragment sets the shared current city index
 * before it posts events or starts the activity.
 */
package com.lu.ashionweather.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.activity.MainActivity;

/**
 * Names and distances of located points, and the way back to the located city's page.
 */
public class LocationResultUtils {
    private static final double EARTH_RADIUS_M = 6371000;

    /** Great-circle distance in metres. */
    public static double getTwoPointDistance(double lat1, double lon1, double lat2, double lon2) {
        // Haversine on a sphere of mean radius 6371 km: one degree of latitude along a meridian
        // comes to about 111 195 m.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Rounding can push sqrt(a) slightly above 1 for nearly opposite points, and asin would
        // then give NaN; min caps it at 1.
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** The name shown in a title: the district, else the city ("" when unknown). */
    public static String getTitleShowCityName(AMapLocation location) {
        if (location == null) return "";
        // isEmpty covers both null and "", so a blank district falls through to the city.
        if (!TextUtils.isEmpty(location.getDistrict())) return location.getDistrict();
        return location.getCity() == null ? "" : location.getCity();
    }

    /** The located city's name as kept for its page: "city district", or the one known. */
    public static String getLocationShowTitle(AMapLocation location) {
        if (location == null) return "";
        String city = location.getCity() == null ? "" : location.getCity();
        String district = location.getDistrict() == null ? "" : location.getDistrict();
        // City "A" with district "B" gives "A B"; a district that is empty or equal to the city
        // gives just the city; an empty city gives the district; both empty gives "".
        if (TextUtils.isEmpty(district) || TextUtils.equals(city, district)) return city;
        if (TextUtils.isEmpty(city)) return district;
        return city + " " + district;
    }

    /** Correcting the location is offered once a located city is in the list. */
    public static boolean isShowCorrectLocation() {
        // True only when the city list holds the literal entry "Location".
        return Utils.getCityList().contains("Location");
    }

    /** Back to the main screen's weather tab, on the located city's page. */
    public static void toLocationFragment(Activity activity) {
        // The index is set first, so anything that reacts to the events below reads the located
        // city's position.
        AppConstant.StaticVariable.currentCityIndex = Utils.getLocationPosition();
        LiveEventBus.get("KEY_MAIN_FRAGMENT_RECREATE").post(1);
        LiveEventBus.get("KEY_TO_MAIN_FRAGMENT").post(1);
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
