/*
 * Holds one city-search answer: a status string and a list of places, each with an id, location
 * names, lat and lon, and a type string. All values are strings, and isCity decides from the type
 * string whether a place counts. Both classes are Serializable with a fixed version id.
 */
package com.lu.ashionweather.bean.heweather;

import java.io.Serializable;
import java.util.List;

/**
 * One answer of the city search (search.heweather.com/find): the cities found.
 */
public class HeWeather6Entity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String status;
    /**
     * The list is handed out and taken in by reference, so changes made through getBasic or
     * setBasic act on this object directly; it stays null until something sets it.
     */
    private List<BasicEntity> basic;

    public String getStatus() {
        return status;
    }

    public List<BasicEntity> getBasic() {
        return basic;
    }

    public void setBasic(List<BasicEntity> basic) {
        this.basic = basic;
    }

    public static class BasicEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String cid;
        private String location;
        private String parent_city;
        private String admin_area;
        private String cnty;
        private String lat;
        private String lon;
        /** "city" for a city, "scenic" for a scenic spot. */
        private String type;

        public boolean isCity() {
            // A missing type counts as a city, so only an explicit value other than "city" leaves
            // an entry out.
            return type == null || "city".equals(type);
        }

        public String getCid() {
            return cid;
        }

        public String getLocation() {
            return location;
        }

        public String getParent_city() {
            return parent_city;
        }

        public String getAdmin_area() {
            return admin_area;
        }

        public String getCnty() {
            return cnty;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }
    }
}
