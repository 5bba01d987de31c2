/*
 * Holds one hour of weather values: text and code strings, eight numbers (clouds, prec, temp_fc,
 * feels_like, rh, pressure, wind_angle, wind_speed), two wind strings and a data_time string. Each
 * field has a getter and setter with no range checks or conversions, so units and ranges are
 * whatever the caller supplies. Every number reads back as a double.
 */
package com.lu.ashionweather.bean.gaofen;

public class HourlyWea {

    private String text;
    /**
     * code is a String, so comparisons need equals rather than ==.
     */
    private String code;
    private double clouds;
    private double prec;
    private double temp_fc;
    /**
     * feels_like is stored apart from temp_fc; nothing here derives one from the other.
     */
    private double feels_like;
    private double rh;
    private double pressure;
    /**
     * wind_angle and wind_dir are stored separately, and nothing here keeps one in step with the
     * other.
     */
    private double wind_angle;
    private String wind_dir;
    /**
     * wind_class is a string kept apart from the numeric wind_speed; setting one never updates the
     * other.
     */
    private String wind_class;
    private double wind_speed;
    private String data_time;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getTemp_fc() {
        return temp_fc;
    }

    public void setTemp_fc(int temp_fc) {
        this.temp_fc = temp_fc;
    }

    public String getWind_class() {
        return wind_class;
    }

    public void setWind_class(String wind_class) {
        this.wind_class = wind_class;
    }

    public double getWind_speed() {
        return wind_speed;
    }

    public void setWind_speed(double wind_speed) {
        this.wind_speed = wind_speed;
    }

    public String getWind_dir() {
        return wind_dir;
    }

    public void setWind_dir(String wind_dir) {
        this.wind_dir = wind_dir;
    }

    public double getWind_angle() {
        return wind_angle;
    }

    public void setWind_angle(int wind_angle) {
        this.wind_angle = wind_angle;
    }


    public double getRh() {
        return rh;
    }

    public void setRh(int rh) {
        this.rh = rh;
    }

    public double getPrec() {
        return prec;
    }

    public void setPrec(double prec) {
        this.prec = prec;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public double getClouds() {
        return clouds;
    }

    public void setClouds(int clouds) {
        this.clouds = clouds;
    }
    public double getFeels_like() {
        return feels_like;
    }

    public void setFeels_like(int feels_like) {
        this.feels_like = feels_like;
    }

    public String getData_time() {
        return data_time;
    }

    public void setData_time(String data_time) {
        this.data_time = data_time;
    }
}
