/*
 * Models driving-restriction data: a summary with description, time, message and link, one entry
 * for tomorrow, and a list for the week. WeekTra entries carry a weekday, a restriction code
 * string and a day label, plus nearby-city fields with a restriction state and high and low
 * temperatures. All three types are Serializable, so the outer object serializes only if the list
 * placed in week is itself serializable.
 */
package com.lu.ashionweather.bean;

import java.io.Serializable;
import java.util.List;

public class TrafficInfo implements Serializable {

    private String desc;
    private String time;
    private String msg;
    private String url;
    /**
     * Null until setTomorrow is called; the getter does not create an empty entry.
     */
    private TomorrowTra tomorrow;

    /**
     * 一周预报
     */
    private List<WeekTra> week;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public TomorrowTra getTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(TomorrowTra tomorrow) {
        this.tomorrow = tomorrow;
    }

    public List<WeekTra> getWeek() {
        return week;
    }

    public void setWeek(List<WeekTra> week) {
        this.week = week;
    }

    @Override
    public String toString() {
        // Only non-null msg, desc and url are printed; time, tomorrow and week never appear. With
        // msg "x" and the other two null the result is "TrafficInfo [msg=x, ]", trailing separator
        // included.
        return "TrafficInfo [" + (msg != null ? "msg=" + msg + ", " : "") + (desc != null ? "desc=" + desc + ", " : "") + (url != null ? "url=" + url : "") + "]";
    }

    public static class TomorrowTra implements Serializable {

        private String time;
        private String msg;
        private String url;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // Same pattern: msg, url and time each appear only when non-null, in that order; with
            // all three null the text is "TomorrowTra []".
            return "TomorrowTra [" + (msg != null ? "msg=" + msg + ", " : "") + (url != null ? "url=" + url + ", " : "") + (time != null ? "time=" + time : "") + "]";
        }

    }

    public static class WeekTra implements Serializable {

        public WeekTra() {
        }

        /**
         * Fills only the weekday, code and day fields; the nearby-city fields and desc stay null,
         * and their getters turn that into empty strings.
         */
        public WeekTra(String weekDay, String trafficCodes, String day) {
            this.weekDay = weekDay;
            this.trafficCodes = trafficCodes;
            this.day = day;
        }

        private String weekDay;

        public String getWeekDay() {
            return weekDay;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }

        public String getTrafficCodes() {
            return trafficCodes;
        }

        public void setTrafficCodes(String trafficCodes) {
            this.trafficCodes = trafficCodes;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        /**
         * 管制Code 0表示不限制， 1表示限制行驶
         */
        private String trafficCodes;
        /**
         * xx月xx日
         */
        private String day;

        private String cityName;//周边城市 ex.洛阳
        private String code_d;//周边城市 限行状态： ex：0
        private String max;//周边城市 ex.最高气温20
        private String min;//周边城市 ex.最低气温10

        private String desc;//限行信息

        /**
         * Unlike getWeekDay, getTrafficCodes and getDay, which return null when unset, the getters
         * from here on return an empty string in place of null.
         */
        public String getCode_d() {
            return code_d == null ? "" : code_d;
        }

        public void setCode_d(String code_d) {
            this.code_d = code_d;
        }

        public String getMax() {
            return max == null ? "" : max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getMin() {
            return min == null ? "" : min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getCityName() {
            return cityName == null ? "" : cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getDesc() {
            return desc == null ? "" : desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

}
