/*
 * Holds one hourly forecast entry as strings plus an average AQI, Serializable with a fixed
 * serialVersionUID. Unlike the daily and live classes, most getters return fields unchanged,
 * including null. Only wind force, humidity and pressure are range-checked and replaced by "-"
 * when out of range, and the AQI is capped at 500. setInfo fills the entry from live NowInfo data
 * and leaves date and pop as they were.
 */
package com.lu.ashionweather.bean.heweather;

import java.io.Serializable;

/**
 * 逐时天气信息
 */

public class HourlyForecastInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String date;
    private String tmp;
    private String spd;
    private String sc;
    private String deg;
    private String dir;
    private String pop;
    private String hum;
    private String pres;
    private String code;                  // 天气状况代码
    private String txt;                   // 天气状况描述
    /**
     * Starts at -1 until the full constructor or setAvgAQI sets it.
     */
    private double avgAQI = -1;

    public HourlyForecastInfo() {
    }

    /**
     * The parameter order puts avgAQI before code and txt, unlike the field order, so callers must
     * pass arguments in this order.
     */
    public HourlyForecastInfo(String date, String tmp, String spd, String sc, String deg, String dir, String pop, String hum, String pres, double avgAQI, String code, String txt) {
        this.date = date;
        this.tmp = tmp;
        this.spd = spd;
        this.sc = sc;
        this.deg = deg;
        this.dir = dir;
        this.pop = pop;
        this.hum = hum;
        this.pres = pres;
        this.avgAQI = avgAQI;
        this.code = code;
        this.txt = txt;
    }

    /**
     * Copies the current reading through NowInfo's getters, so null fields arrive as "0" or "",
     * and out-of-range wind speed, force or humidity arrive as "-". Pressure arrives truncated to
     * an integer string; for example, "1008.9" becomes "1008".
     */
    public void setInfo(NowInfo info) {
        if (info == null) return;
        setTmp(info.getTmp());
        setSpd(info.getSpd());
        setSc(info.getSc());
        setDeg(info.getDeg());
        setDir(info.getDir());
        setHum(info.getHum());
        setPres(info.getPres());
        setCode(info.getCode());
        setTxt(info.getTxt());
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTmp() {
        return tmp;
    }

    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    public String getSpd() {
        return spd;
    }

    public void setSpd(String spd) {
        this.spd = spd;
    }

    /**
     * Ranges such as "4-5" are split, and each part must parse into 0..30, otherwise the result is
     * "-"; a single value is checked the same way. Parts that fail to parse are skipped. A null sc
     * reaches parseFloat, whose exception is caught, so null is returned.
     */
    public String getSc() {
        if (sc != null && sc.contains("-")) {
            String[] sct = sc.split("-");
            for (String item : sct) {
                try {
                    float scValue = Float.parseFloat(item);
                    if (scValue < 0 || scValue > 30) {
                        return "-";
                    }
                } catch (Exception e) {
                }
            }
        } else {
            try {
                float scValue = Float.parseFloat(sc);
                if (scValue < 0 || scValue > 30) {
                    return "-";
                }
            } catch (Exception e) {
            }
        }
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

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

    public String getPop() {
        return pop;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    /**
     * A value outside 0..100 gives "-"; unparsable text or null is returned as stored.
     */
    public String getHum() {
        try {
            float humValue = Float.parseFloat(hum);
            if (humValue < 0 || humValue > 100) {
                return "-";
            }
        } catch (Exception e) {

        }
        return hum;
    }

    public void setHum(String hum) {
        this.hum = hum;
    }

    public String getPres() {
        try {
            float presValue = Float.parseFloat(pres);
            if (presValue < 100 || presValue > 1500) {
                return "-";
            }
        } catch (Exception e) {

        }
        return pres;
    }

    public void setPres(String pres) {
        this.pres = pres;
    }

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

    public double getAvgAQI() {
        return avgAQI > 500 ? 500 : avgAQI;
    }

    public void setAvgAQI(double avgAQI) {
        this.avgAQI = avgAQI;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
