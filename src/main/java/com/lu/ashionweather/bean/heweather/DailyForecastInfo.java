/*
 * Carries one day's forecast as strings from the weather source, plus integer temperatures, a
 * daily average AQI and an optional fishing index, as a Serializable value. Every string getter
 * replaces null with an empty string, "0" or a fixed fallback code. The wind-force, humidity and
 * pressure getters also turn out-of-range numbers into "-", so views show a dash rather than a bad
 * value. setNowInfo lets the same object stand for today's live conditions by copying a NowInfo
 * over the daytime fields.
 */
package com.lu.ashionweather.bean.heweather;

import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.fishing.FishingIndex;

import java.io.Serializable;

/**
 * 每日/逐时 天气信息
 */

public class DailyForecastInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String date;
    private String sr;                      //日出时间
    private String ss;                      //日落时间
    private String max;                  //最大温度
    private String min;                  //最小温度
    private String spd;                     //风速
    private String sc;                      //风力
    private String deg;                     //风向
    private String dir;                     //风向描述
    private String code_d;                  // 白天天气状况代码
    private String txt_d;                   // 白天天气状况描述
    private String code_n;                  // 晚间天气状况代码
    private String txt_n;                   // 晚间天气状况描述
    private String pcpn;                    //降雨量
    private String pop;                     //降雨概率
    private String hum;                 // 相对湿度
    private String pres;                // 气压
    private String vis;                     //实况能见度
    /**
     * Integer versions of max and min, stored apart from the strings; nothing here derives one
     * from the other.
     */
    private int max_int;                    //最大温度
    private int min_int;                    //最小温度
    /**
     * Starts at -1 and stays there unless a constructor or setAvgAQI supplies a value; getAvgAQI
     * caps it at 500 but passes negatives through.
     */
    private double avgAQI = -1;
    private FishingIndex fishingIndex;

    /**
     * copy constructor
     *
     * @param info the instance
     */
    public DailyForecastInfo(DailyForecastInfo info) {
        // Field-for-field copy; info must not be null, since its fields are read directly.
        this.date = info.date;
        this.sr = info.sr;
        this.ss = info.ss;
        this.max = info.max;
        this.min = info.min;
        this.spd = info.spd;
        this.sc = info.sc;
        this.deg = info.deg;
        this.dir = info.dir;
        this.code_d = info.code_d;
        this.txt_d = info.txt_d;
        this.code_n = info.code_n;
        this.txt_n = info.txt_n;
        this.pcpn = info.pcpn;
        this.pop = info.pop;
        this.hum = info.hum;
        this.pres = info.pres;
        this.vis = info.vis;
        this.max_int = info.max_int;
        this.min_int = info.min_int;
        this.avgAQI = info.avgAQI;
        // The FishingIndex object is shared, not cloned, so changes made through one copy's index
        // show in the other.
        this.fishingIndex = info.getFishingIndex();
    }

    public DailyForecastInfo() {
    }

    /**
     * Sets every field except fishingIndex, which stays null until setFishingIndex is called.
     */
    public DailyForecastInfo(String date, String sr, String ss, String max, String min, String spd, String sc, String deg, String dir, String code_d, String txt_d, String code_n, String txt_n, String pcpn, String pop, String hum, String pres, String vis, int max_int, int min_int, double avgAQI) {
        this.date = date;
        this.sr = sr;
        this.ss = ss;
        this.max = max;
        this.min = min;
        this.spd = spd;
        this.sc = sc;
        this.deg = deg;
        this.dir = dir;
        this.code_d = code_d;
        this.txt_d = txt_d;
        this.code_n = code_n;
        this.txt_n = txt_n;
        this.pcpn = pcpn;
        this.pop = pop;
        this.hum = hum;
        this.pres = pres;
        this.vis = vis;
        this.max_int = max_int;
        this.min_int = min_int;
        this.avgAQI = avgAQI;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Overwrites the daytime fields with live conditions. The current temperature goes into max,
     * and wind, humidity, pressure and the weather code and text replace their day values. min,
     * date, sunrise and sunset, the night fields, precipitation, pop, visibility and the int
     * temperatures keep their values. Values pass through NowInfo's getters, so they arrive
     * already normalized; for example, pressure "1013.6" is stored as "1013" and an out-of-range
     * wind speed as "-".
     */
    public void setNowInfo(NowInfo info) {
        if (info == null) return;
        setMax(info.getTmp());
        setSpd(info.getSpd());
        setSc(info.getSc());
        setDeg(info.getDeg());
        setDir(info.getDir());
        setHum(info.getHum());
        setPres(info.getPres());
        setCode_d(info.getCode());
        setTxt_d(info.getTxt());
    }

    public String getDate() {
        if (date == null) return "";
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSr() {
        if (sr == null) return "";
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getSs() {
        if (ss == null) return "";
        return ss;
    }

    public void setSs(String ss) {
        this.ss = ss;
    }

    public String getMax() {
        if (max == null) return "";
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        if (min == null) return "";
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getSpd() {
        if (spd == null) return "";
        return spd;
    }

    public void setSpd(String spd) {
        this.spd = spd;
    }

    /**
     * Wind force may be a range such as "3-4". Each piece that Utils.isNumeric accepts is parsed
     * and must lie within 0..30, otherwise the whole value becomes "-". Pieces it rejects or that
     * fail to parse are ignored, and otherwise the stored string is returned unchanged.
     */
    public String getSc() {
        if (sc == null) return "";
        String[] ss = sc.split("-");
        for (int i = 0; i < ss.length; i++) {
            String scc = ss[i];
            if (Utils.isNumeric(scc)) {
                try {
                    float scValue = Float.parseFloat(scc);
                    if (scValue < 0 || scValue > 30) {
                        return "-";
                    }
                } catch (Exception e) {
                }
            }
        }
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

    /**
     * Null yields the fallback "999" instead of an empty string; getCode_n uses its own fallback
     * "1999".
     */
    public String getCode_d() {
        if (code_d == null) return "999";
        return code_d;
    }

    public void setCode_d(String code_d) {
        this.code_d = code_d;
    }

    public String getTxt_d() {
        if (txt_d == null) return "";
        return txt_d;
    }

    public void setTxt_d(String txt_d) {
        this.txt_d = txt_d;
    }

    public String getCode_n() {
        if (code_n == null) return "1999";
        return code_n;
    }

    public void setCode_n(String code_n) {
        this.code_n = code_n;
    }

    public String getTxt_n() {
        if (txt_n == null) return "";
        return txt_n;
    }

    public void setTxt_n(String txt_n) {
        this.txt_n = txt_n;
    }

    public String getPcpn() {
        if (pcpn == null) return "";
        return pcpn;
    }

    public void setPcpn(String pcpn) {
        this.pcpn = pcpn;
    }

    public String getPop() {
        if (pop == null) return "";
        return pop;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    /**
     * Parsing happens before the null check: Float.parseFloat(null) throws and the exception is
     * swallowed, so null falls through to "0". A parsed value outside 0..100 gives "-", and
     * unparsable text is returned unchanged; for example, "120" gives "-" and "n/a" gives "n/a".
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
     * Same pattern as getHum with a 100..1500 range: "80" gives "-", "1013" passes, and null gives
     * an empty string.
     */
    public String getPres() {
        try {
            float presValue = Float.parseFloat(pres);
            if (presValue < 100 || presValue > 1500) {
                return "-";
            }
        } catch (Exception e) {

        }
        if (pres == null) return "";
        return pres;
    }

    public void setPres(String pres) {
        this.pres = pres;
    }

    public String getVis() {
        if (vis == null) return "";
        return vis;
    }

    public void setVis(String vis) {
        this.vis = vis;
    }

    public int getMax_int() {
        return max_int;
    }

    public void setMax_int(int max_int) {
        this.max_int = max_int;
    }

    public int getMin_int() {
        return min_int;
    }

    public void setMin_int(int min_int) {
        this.min_int = min_int;
    }

    /**
     * Caps at 500, matching AqiInfo.getAqi; values at or below 500, including the initial -1, pass
     * through.
     */
    public double getAvgAQI() {
        return avgAQI > 500 ? 500 : avgAQI;
    }

    public void setAvgAQI(double avgAQI) {
        this.avgAQI = avgAQI;
    }

    public FishingIndex getFishingIndex() {
        return fishingIndex;
    }

    public void setFishingIndex(FishingIndex fishingIndex) {
        this.fishingIndex = fishingIndex;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
