/*
 * The kinds of app that ApplicationUtils tests the configured type against.
 */
package com.lu.autoupdate;

/** Which of the maker's apps this build is; this build is the weather app. */
public enum ApplicationType {
    WEATHER, CALENDAR, FLASH_LIGHT, WEATHER_BANNER
}
