/*
 * Two values that tell whether an alarm time is before or after noon.
 */
package com.lu.ashionweather.enums;

/**
 * Morning or afternoon of an alarm time.
 */
public enum DayPeriod {
    Am, Pm
}
