/*
 * Holds one station's entry: an id and name, lon and lat, a distance, and the same aqi, level,
 * pollutant amounts and pollutant string as RtAir. Each field has a plain getter and setter with
 * no checks, so lon and lat are kept as given with no range limits. Every number reads back as a
 * double, and a field never set reads as 0.0 or null.
 */
package com.lu.ashionweather.bean.gaofen;

public class RtAirStations {

    /**
     * stationID is a String, so ids compare with equals, and nothing here keeps ids unique within
     * a station list.
     */
    private String stationID;
    private double lon;
    private double lat;
    private String name;
    private double aqi;
    private String aqi_level;
    private double pm10;
    private double pm25;
    private double no2;
    private double so2;
    private double co;
    private double o3;
    private String pollutant;
    /**
     * distance is stored, not computed from lon and lat, so changing either coordinate leaves it
     * unchanged.
     */
    private double distance;

    public String getStationID() {
        return stationID;
    }

    public void setStationID(String stationID) {
        this.stationID = stationID;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAqi() {
        return aqi;
    }

    public void setAqi(int aqi) {
        this.aqi = aqi;
    }

    public String getAqi_level() {
        return aqi_level;
    }

    public void setAqi_level(String aqi_level) {
        this.aqi_level = aqi_level;
    }

    public double getPm10() {
        return pm10;
    }

    public void setPm10(int pm10) {
        this.pm10 = pm10;
    }

    public double getPm25() {
        return pm25;
    }

    public void setPm25(int pm25) {
        this.pm25 = pm25;
    }

    public double getNo2() {
        return no2;
    }

    public void setNo2(int no2) {
        this.no2 = no2;
    }

    public double getSo2() {
        return so2;
    }

    public void setSo2(int so2) {
        this.so2 = so2;
    }

    public double getCo() {
        return co;
    }

    public void setCo(int co) {
        this.co = co;
    }

    public double getO3() {
        return o3;
    }

    public void setO3(int o3) {
        this.o3 = o3;
    }

    public String getPollutant() {
        return pollutant;
    }

    public void setPollutant(String pollutant) {
        this.pollutant = pollutant;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
