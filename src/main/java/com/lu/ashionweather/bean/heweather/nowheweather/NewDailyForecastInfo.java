/*
 * Holds one day of the newer forecast list as flat string fields: the date, sr and ss, a _d and an
 * _n pair of condition code and text, the temperature range, several readings and four wind
 * values. It is the flat counterpart of the older daily entry, where the same values sit in nested
 * Astro, Cond, Tmp and Wind objects. Nothing here is parsed or checked, and each getter returns
 * exactly what was set, null included.
 */
package com.lu.ashionweather.bean.heweather.nowheweather;

import java.io.Serializable;

/**
 * 新版和风天气 "daily_forecast" 一项
 */
public class NewDailyForecastInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String date;
    /**
     * sr and ss are kept exactly as received, and they pair the same way as the two fields of the
     * older entry's Astro class.
     */
    private String sr;
    private String ss;
    /**
     * The _d and _n halves each have a code and a text, and the four are set separately, so
     * nothing keeps a code consistent with its text.
     */
    private String cond_code_d;
    private String cond_txt_d;
    private String cond_code_n;
    private String cond_txt_n;
    /**
     * Max and min are strings, so comparing them needs numeric parsing first; compared as text,
     * "9" comes after "10".
     */
    private String tmp_max;
    private String tmp_min;
    private String hum;
    private String pcpn;
    private String pop;
    private String pres;
    private String vis;
    /**
     * The four wind fields are separate strings, so a caller showing the wind must null-check each
     * one.
     */
    private String wind_deg;
    private String wind_dir;
    private String wind_sc;
    private String wind_spd;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getSs() {
        return ss;
    }

    public void setSs(String ss) {
        this.ss = ss;
    }

    public String getCond_code_d() {
        return cond_code_d;
    }

    public void setCond_code_d(String cond_code_d) {
        this.cond_code_d = cond_code_d;
    }

    public String getCond_txt_d() {
        return cond_txt_d;
    }

    public void setCond_txt_d(String cond_txt_d) {
        this.cond_txt_d = cond_txt_d;
    }

    public String getCond_code_n() {
        return cond_code_n;
    }

    public void setCond_code_n(String cond_code_n) {
        this.cond_code_n = cond_code_n;
    }

    public String getCond_txt_n() {
        return cond_txt_n;
    }

    public void setCond_txt_n(String cond_txt_n) {
        this.cond_txt_n = cond_txt_n;
    }

    public String getTmp_max() {
        return tmp_max;
    }

    public void setTmp_max(String tmp_max) {
        this.tmp_max = tmp_max;
    }

    public String getTmp_min() {
        return tmp_min;
    }

    public void setTmp_min(String tmp_min) {
        this.tmp_min = tmp_min;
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

    public String getVis() {
        return vis;
    }

    public void setVis(String vis) {
        this.vis = vis;
    }

    public String getWind_deg() {
        return wind_deg;
    }

    public void setWind_deg(String wind_deg) {
        this.wind_deg = wind_deg;
    }

    public String getWind_dir() {
        return wind_dir;
    }

    public void setWind_dir(String wind_dir) {
        this.wind_dir = wind_dir;
    }

    public String getWind_sc() {
        return wind_sc;
    }

    public void setWind_sc(String wind_sc) {
        this.wind_sc = wind_sc;
    }

    public String getWind_spd() {
        return wind_spd;
    }

    public void setWind_spd(String wind_spd) {
        this.wind_spd = wind_spd;
    }
}
