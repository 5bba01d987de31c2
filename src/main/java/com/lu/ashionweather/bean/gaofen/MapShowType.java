/*
 * Each constant carries its label string; name() and getType() differ for PM2DOT5, whose label is
 * PM2.5.
 */
package com.lu.ashionweather.bean.gaofen;

/**
 * What the station map shows: the AQI or one pollutant. The type is also the label in the picker.
 */
public enum MapShowType {
    AQI("AQI"),
    PM2DOT5("PM2.5"),
    PM10("PM10"),
    SO2("SO2"),
    NO2("NO2"),
    O3("O3"),
    CO("CO");

    private final String type;

    MapShowType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
