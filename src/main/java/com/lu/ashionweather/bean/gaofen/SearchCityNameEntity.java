/*
 * Holds the areas matching a name search; the list may be null or empty, and it can hold several
 * areas with the same name, which path or areacode tell apart.
 */
package com.lu.ashionweather.bean.gaofen;

import java.io.Serializable;
import java.util.List;

/**
 * City search by name (param GAOFEN_CITY_URL): the areas found.
 */
public class SearchCityNameEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<CityEntity> areaList;

    public List<CityEntity> getAreaList() {
        return areaList;
    }

    /**
     * Same fields as SearchCityLonlatEntity.LocationCity but kept as a separate type, so a change
     * to one must be made in both.
     */
    public static class CityEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String areacode;
        private String name;
        private String country;
        /**
         * Primitives, so a missing coordinate reads as 0.0.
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
