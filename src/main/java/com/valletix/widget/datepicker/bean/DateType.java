/*
 * Names the parts a date picker's wheels show, one constant per combination; each holds a short
 * format string that getFormat returns unchanged.
 */
package com.valletix.widget.datepicker.bean;

/**
 * Which wheels a date picker shows. The format names the parts: Y year, M month, D day, H hour,
 * M minute, 12 a 12-hour clock, lunar the lunar calendar.
 */
public enum DateType {
    /**
     * TYPE_ALL carries the same format string as TYPE_YMDHM, so getFormat alone cannot tell the
     * two apart.
     */
    TYPE_ALL("YMDHM"),
    TYPE_YMDHM("YMDHM"),
    TYPE_YMD12HM("YMD12HM"),
    TYPE_YMD12HM_LUNAR("YMD12HM lunar"),
    TYPE_YMDH("YMDH"),
    TYPE_YMD("YMD"),
    TYPE_YMD_LUNAR("YMD lunar"),
    TYPE_YM("YM"),
    TYPE_MD("MD"),
    TYPE_MDHM("MDHM"),
    TYPE_MD12HM("MD12HM"),
    TYPE_MDHM_LUNAR("MDHM lunar"),
    TYPE_MD12HM_LUNAR("MD12HM lunar"),
    TYPE_HM("HM");

    private final String format;

    DateType(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }
}
