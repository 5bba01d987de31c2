/*
 * Plain constants with no fields; declaration order gives ordinals 0, 1 and 2.
 */
package com.valletix.calendar.enums;

/**
 * The three pages of the calendar tab.
 */
public enum CalendarModeType {
    CALENDAR, TRADITION, ALMANAC
}
