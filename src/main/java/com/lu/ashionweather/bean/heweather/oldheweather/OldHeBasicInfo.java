/*
 * Holds the location block of the older response as flat strings, plus a nested Update object for
 * its two time strings. Reading a time takes one extra hop, getUpdate().getLoc(), which throws a
 * NullPointerException when no Update was set.
 */
package com.lu.ashionweather.bean.heweather.oldheweather;

import java.io.Serializable;

/**
 * weather/weather 的 "basic"：城市 id、名称、省、国家、经纬度和更新时间
 */
public class OldHeBasicInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String city;
    private String prov;
    private String cnty;
    private String lat;
    private String lon;
    /**
     * Update is itself Serializable, so a serialized OldHeBasicInfo carries it along; a nested
     * type that was not serializable would make writing this object throw.
     */
    private Update update;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getCnty() {
        return cnty;
    }

    public void setCnty(String cnty) {
        this.cnty = cnty;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public Update getUpdate() {
        return update;
    }

    public void setUpdate(Update update) {
        this.update = update;
    }

    /**
     * Has the same two fields as NewUpdateTimeInfo, but here they are nested under basic instead
     * of standing alone.
     */
    public static class Update implements Serializable {
        private static final long serialVersionUID = 1L;

        private String loc;
        private String utc;

        public String getLoc() {
            return loc;
        }

        public void setLoc(String loc) {
            this.loc = loc;
        }

        public String getUtc() {
            return utc;
        }

        public void setUtc(String utc) {
            this.utc = utc;
        }
    }
}
