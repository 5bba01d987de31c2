/*
 * Each constant carries a SimpleDateFormat pattern read through getValue. DateUtil.DateToString
 * formats the English weekday pattern with Locale.ENGLISH and the rest with the default locale.
 */
package com.valletix.calendar.utils;

/**
 * Date patterns for DateUtil.
 */
public enum DateStyle {
    YYYY_MM_DD("yyyy-MM-dd"),
    YYYY_MM_DD_DOT("yyyy.MM.dd"),
    YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
    EEEE_MMM_DD_YYYY_EN("EEEE, MMM dd, yyyy");

    private final String value;

    DateStyle(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
