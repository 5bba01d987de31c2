/*
 * Each check compares AppConstant.StaticVairable.applicationType with one constant by identity.
 * Exactly one check is true when the type is set, and all four are false while it is null.
 */
package com.lu.autoupdate.utils;

import com.lu.AppConstant;
import com.lu.autoupdate.ApplicationType;

/** Which of the maker's apps is running, from AppConstant.StaticVairable.applicationType. */
public class ApplicationUtils {

    public static boolean isWeather() {
        return AppConstant.StaticVairable.applicationType == ApplicationType.WEATHER;
    }

    public static boolean isWeatherBanner() {
        return AppConstant.StaticVairable.applicationType == ApplicationType.WEATHER_BANNER;
    }

    public static boolean isCalendar() {
        return AppConstant.StaticVairable.applicationType == ApplicationType.CALENDAR;
    }

    public static boolean isFlashLight() {
        return AppConstant.StaticVairable.applicationType == ApplicationType.FLASH_LIGHT;
    }
}
