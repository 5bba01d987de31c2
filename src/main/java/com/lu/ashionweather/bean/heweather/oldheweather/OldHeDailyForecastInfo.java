/*
 * Holds one day of the older forecast format, grouping related values into nested classes. Astro
 * holds sr and ss, Cond holds a _d and an _n pair of code and text, Tmp holds max and min, and
 * Wind holds four wind strings. The remaining readings are flat strings. The day also carries a
 * FishingIndex, which this class exposes through a getter only. Every nested class is
 * Serializable, so a whole day serializes as one object graph.
 */
package com.lu.ashionweather.bean.heweather.oldheweather;

import com.lu.ashionweather.view.fishing.FishingIndex;

import java.io.Serializable;

/**
 * weather/weather 的 "daily_forecast" 一项：一天的预报
 */
public class OldHeDailyForecastInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String date;
    /**
     * Each nested group is null until set, so getTmp().getMax() on an entry without a Tmp throws;
     * check the group first.
     */
    private Astro astro;
    private Cond cond;
    private Tmp tmp;
    private String hum;
    private String pcpn;
    private String pop;
    private String pres;
    private String vis;
    private Wind wind;
    /**
     * The type comes from the view package, so this data class depends on it. When the field is
     * non-null it is serialized along with the day, so its class must be serializable too, or
     * writing the day throws NotSerializableException.
     */
    private FishingIndex fishingIndex;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Astro getAstro() {
        return astro;
    }

    public void setAstro(Astro astro) {
        this.astro = astro;
    }

    public Cond getCond() {
        return cond;
    }

    public void setCond(Cond cond) {
        this.cond = cond;
    }

    public Tmp getTmp() {
        return tmp;
    }

    public void setTmp(Tmp tmp) {
        this.tmp = tmp;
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

    public Wind getWind() {
        return wind;
    }

    public void setWind(Wind wind) {
        this.wind = wind;
    }

    /**
     * No setter exists in this class, so the private field gets a value only through
     * deserialization or reflection; otherwise it reads null.
     */
    public FishingIndex getFishingIndex() {
        return fishingIndex;
    }

    /**
     * Astro keeps sr and ss exactly as given; the newer daily entry has the same two fields flat.
     */
    public static class Astro implements Serializable {
        private static final long serialVersionUID = 1L;

        private String sr;
        private String ss;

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
    }

    /**
     * Holds a _d pair and an _n pair, each a code and a text, set independently of one another.
     */
    public static class Cond implements Serializable {
        private static final long serialVersionUID = 1L;

        private String code_d;
        private String txt_d;
        private String code_n;
        private String txt_n;

        public String getCode_d() {
            return code_d;
        }

        public void setCode_d(String code_d) {
            this.code_d = code_d;
        }

        public String getTxt_d() {
            return txt_d;
        }

        public void setTxt_d(String txt_d) {
            this.txt_d = txt_d;
        }

        public String getCode_n() {
            return code_n;
        }

        public void setCode_n(String code_n) {
            this.code_n = code_n;
        }

        public String getTxt_n() {
            return txt_n;
        }

        public void setTxt_n(String txt_n) {
            this.txt_n = txt_n;
        }
    }

    /**
     * Holds the range as two strings; nothing guarantees that min is at most max, and comparing
     * them as text puts "9" after "10".
     */
    public static class Tmp implements Serializable {
        private static final long serialVersionUID = 1L;

        private String max;
        private String min;

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }
    }

    /**
     * This Wind is declared inside the daily class, so it is a different type from the like-named
     * classes of the hourly and now entries, and values cannot be assigned across them.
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
