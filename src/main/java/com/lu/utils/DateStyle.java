/*
 * Names the SimpleDateFormat patterns that DateUtils formats and parses with; getValue hands out
 * the pattern.
 */
package com.lu.utils;

/**
 * Date and time patterns for com.lu.utils.DateUtils.
 */
public enum DateStyle {
    /**
     * HH is the 24-hour clock, so 3 pm shows as 15.
     */
    YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
    YYYY_MM_DD("yyyy-MM-dd"),
    HH_MM_SS("HH:mm:ss"),
    MM_SS("mm:ss");

    private final String value;

    DateStyle(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
