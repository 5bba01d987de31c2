/*
 * Holds one day of air readings: an aqi value with its level string, six pollutant amounts and a
 * date string. Each field has a getter and setter with no checks. Every number reads back as a
 * double. A number never set reads as 0.0 and a string never set reads as null.
 */
package com.lu.ashionweather.bean.gaofen;

public class DailyAir {
    private double aqi;
    private String aqi_level;
    private double pm25;
    private double pm10;
    private double no2;
    private double so2;
    private double co;
    private double o3;
    /**
     * date is kept as a plain string; nothing here parses it or checks its format.
     */
    private String date;


    public double getAqi() {
        return aqi;
    }

    public void setAqi(double aqi) {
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

    public void setCo(double co) {
        this.co = co;
    }

    public double getO3() {
        return o3;
    }

    public void setO3(int o3) {
        this.o3 = o3;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
