/*
 * Holds one hour of the older forecast format: a date string, a nested Cond with one code and
 * text, tmp and other readings as strings, and a nested Wind. Cond and Wind are declared inside
 * this class, so they are distinct types from the like-named classes of the daily and now entries,
 * even where their fields match.
 */
package com.lu.ashionweather.bean.heweather.oldheweather;

import java.io.Serializable;

/**
 * weather/weather 的 "hourly_forecast" 一项：一小时的预报
 */
public class OldHeHourlyForecasInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The hour is kept in date, while the newer hourly entry calls the same value time, so code
     * mapping one to the other must pair these two fields.
     */
    private String date;
    /**
     * cond and wind stay null until set, so a reader must check them before calling getCode or
     * getDir.
     */
    private Cond cond;
    private String tmp;
    private String hum;
    private String pop;
    private String pres;
    private Wind wind;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Cond getCond() {
        return cond;
    }

    public void setCond(Cond cond) {
        this.cond = cond;
    }

    public String getTmp() {
        return tmp;
    }

    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    public String getHum() {
        return hum;
    }

    public void setHum(String hum) {
        this.hum = hum;
    }

    public String getPop() {
        return pop;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public String getPres() {
        return pres;
    }

    public void setPres(String pres) {
        this.pres = pres;
    }

    public Wind getWind() {
        return wind;
    }

    public void setWind(Wind wind) {
        this.wind = wind;
    }

    /**
     * Holds one code and one text per hour, where the daily Cond has both a _d and an _n pair.
     */
    public static class Cond implements Serializable {
        private static final long serialVersionUID = 1L;

        private String code;
        private String txt;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }

    public static class Wind implements Serializable {
        private static final long serialVersionUID = 1L;

        private String deg;
        private String dir;
        private String sc;
        private String spd;

        public String getDeg() {
            return deg;
        }

        public void setDeg(String deg) {
            this.deg = deg;
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public String getSc() {
            return sc;
        }

        public void setSc(String sc) {
            this.sc = sc;
        }

        public String getSpd() {
            return spd;
        }

        public void setSpd(String spd) {
            this.spd = spd;
        }
    }
}
