/*
 * Holds the area found for a coordinate search as one LocationCity, reached through getLocation,
 * which is null if the response had no location key.
 */
package com.lu.ashionweather.bean.gaofen;

import java.io.Serializable;

/**
 * City search by coordinates (param GAOFEN_CITY_URL): the area holding the point.
 */
public class SearchCityLonlatEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private LocationCity location;

    public LocationCity getLocation() {
        return location;
    }

    /**
     * Its fields have getters only, so they are filled by writing fields directly, as reflective
     * JSON parsers do.
     */
    public static class LocationCity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String areacode;
        private String name;
        private String country;
        /**
         * lat and lon are primitives and default to 0.0 when missing, which can't be told from a
         * real zero.
         */
        private double lat;
        private double lon;
        /** Administrative path, e.g. "中国,北京市,北京". */
        private String path;

        public String getAreacode() {
            return areacode;
        }

        public String getName() {
            return name;
        }

        public String getCountry() {
            return country;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public String getPath() {
            return path;
        }
    }
}
