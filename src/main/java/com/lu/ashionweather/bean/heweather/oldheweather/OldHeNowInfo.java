/*
 * Holds the current conditions of the older format, with condition and wind grouped into nested
 * Cond and Wind objects and the other readings as flat strings. After flattening, its fields match
 * NewNowInfo one for one: cond.code becomes cond_code, wind.spd becomes wind_spd, and so on. Like
 * the other response classes, it stores text only, parses nothing and fills no defaults.
 */
package com.lu.ashionweather.bean.heweather.oldheweather;

import java.io.Serializable;

/**
 * weather/weather 的 "now"：实况天气
 */
public class OldHeNowInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * cond and wind are null until set, so getCond().getTxt() throws on an object that never
     * received a Cond.
     */
    private Cond cond;
    private String fl;
    private String hum;
    private String pcpn;
    private String pres;
    private String tmp;
    private String vis;
    private Wind wind;

    public Cond getCond() {
        return cond;
    }

    public void setCond(Cond cond) {
        this.cond = cond;
    }

    public String getFl() {
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public String getHum() {
        return hum;
    }

    public void setHum(String hum) {
        this.hum = hum;
    }

    public String getPcpn() {
        return pcpn;
    }

    public void setPcpn(String pcpn) {
        this.pcpn = pcpn;
    }

    public String getPres() {
        return pres;
    }

    public void setPres(String pres) {
        this.pres = pres;
    }

    public String getTmp() {
        return tmp;
    }

    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    public String getVis() {
        return vis;
    }

    public void setVis(String vis) {
        this.vis = vis;
    }

    public Wind getWind() {
        return wind;
    }

    public void setWind(Wind wind) {
        this.wind = wind;
    }

    /**
     * This Cond has the same fields as the hourly entry's Cond but is a separate nested type, so
     * an instance of one cannot be passed where the other is expected.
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

    /**
     * Keeps four text values; turning spd into a number is left to callers and fails on null.
     */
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
