/*
 * Holds a status int and one ResultBean. The ResultBean carries a host string, a last_update
 * string and two image series, RtImgSeriesBean and FcImgSeriesBean. Each series holds two string
 * lists, times and imgs, and nothing here checks that they have equal length. Code that pairs them
 * by index must therefore check both sizes. The host, last_update and series-list getters return
 * empty values in place of null, but getResult and the two series getters can return null.
 */
package com.lu.ashionweather.bean.gaofen;

import java.util.ArrayList;
import java.util.List;

public class RadarBean {

    /**
     * status is stored as given; nothing here reads it or ties it to result.
     */
    private int status;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String host;
        private RtImgSeriesBean rtImgSeries;
        private FcImgSeriesBean fcImgSeries;
        private String last_update;

        public String getHost() {
            // A null host reads as an empty string, so callers can concatenate without a null
            // check; the field itself stays null.
            return host == null? "" : host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public RtImgSeriesBean getRtImgSeries() {
            return rtImgSeries;
        }

        public void setRtImgSeries(RtImgSeriesBean rtImgSeries) {
            this.rtImgSeries = rtImgSeries;
        }

        public FcImgSeriesBean getFcImgSeries() {
            return fcImgSeries;
        }

        public void setFcImgSeries(FcImgSeriesBean fcImgSeries) {
            this.fcImgSeries = fcImgSeries;
        }

        public String getLast_update() {
            return last_update == null? "" : last_update;
        }

        public void setLast_update(String last_update) {
            this.last_update = last_update;
        }

        /**
         * RtImgSeriesBean and FcImgSeriesBean have identical members but are distinct types, so
         * one cannot be passed where the other is expected.
         */
        public static class RtImgSeriesBean {
            private List<String> times;
            private List<String> imgs;

            public List<String> getTimes() {
                // The fallback list is new on each call and is not stored, so anything added to it
                // while times is null is lost; the same holds for imgs and for both lists in
                // FcImgSeriesBean.
                return times == null? new ArrayList<>() : times;
            }

            public void setTimes(List<String> times) {
                this.times = times;
            }

            public List<String> getImgs() {
                return imgs == null? new ArrayList<>() : imgs;
            }

            public void setImgs(List<String> imgs) {
                this.imgs = imgs;
            }
        }

        public static class FcImgSeriesBean {
            private List<String> times;
            private List<String> imgs;

            public List<String> getTimes() {
                return times == null? new ArrayList<>() : times;
            }

            public void setTimes(List<String> times) {
                this.times = times;
            }

            public List<String> getImgs() {
                return imgs == null? new ArrayList<>() : imgs;
            }

            public void setImgs(List<String> imgs) {
                this.imgs = imgs;
            }
        }
    }
}
