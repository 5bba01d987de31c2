/*
 * Combines a parsed air-quality response, status and result, with three fields the caller fills
 * afterward, lon, lat and locationCity, so one object can carry both to the map. The response side
 * has only getters. Station data sits at the end of the chain result, realtimeAqi, stations, and
 * any link in it may be null.
 */
package com.lu.ashionweather.bean.gaofen;

import java.util.List;

/**
 * Air-quality answer for one location: the realtime AQI with its monitoring stations. lon, lat and
 * locationCity are not part of the answer; the air-quality page sets them for the map.
 */
public class GaoFenLocationBean {

    /**
     * A primitive, so a missing status reads as 0.
     */
    private int status;
    private ResultBean result;
    /**
     * Coordinates are strings, so map code has to parse them before use.
     */
    private String lon;
    private String lat;
    private boolean locationCity;

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public boolean isLocationCity() {
        return locationCity;
    }

    public void setLocationCity(boolean locationCity) {
        this.locationCity = locationCity;
    }

    public static class ResultBean {
        private RealtimeAqiBean realtimeAqi;

        public RealtimeAqiBean getRealtimeAqi() {
            return realtimeAqi;
        }

        public static class RealtimeAqiBean {
            private String data_time;
            /**
             * Station list of the realtime reading; it may be null or empty.
             */
            private List<RtAirStations> stations;

            public String getData_time() {
                return data_time;
            }

            public List<RtAirStations> getStations() {
                return stations;
            }
        }
    }
}
