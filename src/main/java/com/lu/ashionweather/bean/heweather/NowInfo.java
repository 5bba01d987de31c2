/*
 * Holds live weather conditions as raw strings and exposes them through getters that clean values
 * for display. Most getters parse the number first and return "-" when it lies outside a fixed
 * range, then substitute a fallback for null. Parsing comes first because Float.parseFloat(null)
 * throws and the catch swallows it. Pressure and visibility are reformatted rather than passed
 * through. DailyForecastInfo and HourlyForecastInfo copy from these getters, so their values
 * arrive already cleaned.
 */
package com.lu.ashionweather.bean.heweather;

import java.io.Serializable;

/**
 * 当前天气原始数据 和风 API
 */
public class NowInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tmp;                     // 当前温度
    private String fl;                      // 体感温度
    private String spd;                     // 风速
    private String sc;                      // 风力
    private String deg;                     // 风向角度
    private String dir;                     // 风向
    private String code;                    // 天气状况代码
    private String txt;                     // 天气状况描述
    private String pcpn;                    // 降水量
    private String hum;                     // 相对湿度
    private String pres;                    // 气压
    private String vis;                     // 实况能见度

    public NowInfo() {
    }

    public NowInfo(String tmp, String fl, String spd, String sc, String deg, String dir, String code, String txt, String pcpn, String hum, String pres, String vis) {
        this.tmp = tmp;
        this.fl = fl;
        this.spd = spd;
        this.sc = sc;
        this.deg = deg;
        this.dir = dir;
        this.code = code;
        this.txt = txt;
        this.pcpn = pcpn;
        this.hum = hum;
        this.pres = pres;
        this.vis = vis;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Null gives "0", and no range check is applied to the temperature.
     */
    public String getTmp() {
        if (tmp == null) return "0";
        return tmp;
    }

    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    /**
     * Feels-like temperature must lie within -100..100, so "-120" gives "-"; unparsable text
     * passes through unchanged and null becomes an empty string.
     */
    public String getFl() {
        try {
            float flValue = Float.parseFloat(fl);
            if (flValue < -100 || flValue > 100) {
                return "-";
            }
        } catch (Exception e) {
        }
        if (fl == null) return "";
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    /**
     * Accepts 0..1000; null becomes an empty string.
     */
    public String getSpd() {
        try {
            float spdValue = Float.parseFloat(spd);
            if (spdValue < 0 || spdValue > 1000) {
                return "-";
            }
        } catch (Exception e) {

        }
        if (spd == null) return "";
        return spd;
    }

    public void setSpd(String spd) {
        this.spd = spd;
    }

    public String getSc() {
        try {
            float scValue = Float.parseFloat(sc);
            if (scValue < 0 || scValue > 30) {
                return "-";
            }
        } catch (Exception e) {

        }
        if (sc == null) return "";
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getDeg() {
        if (deg == null) return "";
        return deg;
    }

    public void setDeg(String deg) {
        this.deg = deg;
    }

    public String getDir() {
        if (dir == null) return "";
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getCode() {
        if (code == null) return "";
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTxt() {
        if (txt == null) return "";
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getPcpn() {
        if (pcpn == null) return "";
        return pcpn;
    }

    public void setPcpn(String pcpn) {
        this.pcpn = pcpn;
    }

    /**
     * Null becomes "0" here, not an empty string as for most other fields.
     */
    public String getHum() {
        try {
            float humValue = Float.parseFloat(hum);
            if (humValue < 0 || humValue > 100) {
                return "-";
            }
        } catch (Exception e) {

        }
        if (hum == null) return "0";
        return hum;
    }

    public void setHum(String hum) {
        this.hum = hum;
    }

    /**
     * Returns the pressure truncated to an integer string when it parses within 100..1500, so
     * "1013.7" gives "1013"; out-of-range values give "-". Null or unparsable text leaves presInt
     * at 0 and gives an empty string.
     */
    public String getPres() {
        int presInt = 0;
        try {
            float presValue = Float.parseFloat(pres);
            if (presValue < 100 || presValue > 1500) {
                return "-";
            }
            presInt = ( int ) presValue;
        } catch (Exception e) {

        }
        if (presInt != 0) {
            return presInt + "";
        }
        return "";
    }

    public void setPres(String pres) {
        this.pres = pres;
    }

    /**
     * Formats to two decimals using the default locale, so "10" gives "10.00". Null or unparsable
     * text leaves visValue at 0 and gives "0.00", while values outside 0..100 give "-".
     */
    public String getVis() {
        float visValue = 0;
        try {
            visValue = Float.parseFloat(vis);
            if (visValue < 0 || visValue > 100) {
                return "-";
            }
        } catch (Exception e) {

        }
        return String.format("%.2f", visValue);
    }

    public void setVis(String vis) {
        this.vis = vis;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
