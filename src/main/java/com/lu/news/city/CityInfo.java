/*
 * Holds one city or place record: Chinese and English names, province, country code, coordinates,
 * leader text, flags for location and scenic entries, and fields for a place built from a POI
 * search. All state is set through plain setters. getId and getCity turn null into "", so callers
 * get a string either way. isPoiSearch and poiSearchGetDatabaseId work on the id string alone,
 * using the POI_SEARCH prefix and the last underscore-separated part.
 */
package com.lu.news.city;

/**
 * 自定义 城市对象
 */
public class CityInfo {
    /**
     * 定位失败
     */
    private boolean isLocationFailedSelected;
    /**
     * 定位
     */
    private boolean isLocation;

    private String id;
    private String nameChinese;
    private String nameEnglish;
    private String province;

    private String province_en;
    private String provincialCapital;// 省会
    private String country;

    /**
     * Both coordinates start at -1 rather than 0 and keep that value until setLon or setLat is
     * called.
     */
    private double lon = -1;//经度
    private double lat = -1;//纬度

    private String leaderZh;// 领导简介
    private String leaderEn;// 领导简介
    private int type;

    /**
     * Kept apart from nameChinese and nameEnglish; getCity is the only name getter that maps null
     * to "".
     */
    private String city;

    /**
     * 景点
     */
    private boolean isScenic;

    // 将poi转为城市对象的定义
    private String poiSearchNameList;
    private String poiSearchPoiTitle;

    private String source;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public void setLocation(boolean location) {
        isLocation = location;
    }

    public boolean isLocationFailedSelected() {
        return isLocationFailedSelected;
    }

    public void setLocationFailedSelected(boolean locationFailedSelected) {
        isLocationFailedSelected = locationFailedSelected;
    }

    /**
     * Country codes are String constants, so a country value must be compared with equals, not
     * with ==.
     */
    public static final String COUNTRY_CHINESE = "0";// 国家（包含其他地区）
    public static final String COUNTRY_TAIWAN = "1"; // 台湾
    public static final String COUNTRY_FOREIGN = "2"; // 国外

    /**
     * An id that starts with this prefix marks a record built from a POI search. isPoiSearch and
     * poiSearchGetDatabaseId rely on it.
     */
    public static final String POI_SEARCH = "POI_SEARCH";

    /**
     * ID
     */
    public String getId() {
        // Returning "" instead of null lets isPoiSearch call startsWith on any record, including
        // one whose id was never set.
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 中文名
     */
    public String getNameChinese() {
        return nameChinese;
    }

    public void setNameChinese(String nameChinese) {
        this.nameChinese = nameChinese;
    }

    /**
     * 英文名
     */
    public String getNameEnglish() {
        return nameEnglish;
    }

    public void setNameEnglish(String nameEnglish) {
        this.nameEnglish = nameEnglish;
    }

    /**
     * 省
     */
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * 省会
     */
    public String getProvincialCapital() {
        return provincialCapital;
    }

    public void setProvincialCapital(String provincialCapital) {
        this.provincialCapital = provincialCapital;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince_en() {
        return province_en;
    }

    public void setProvince_en(String province_en) {
        this.province_en = province_en;
    }

    /**
     * 经度
     */
    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * 纬度
     */
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * 领导简介
     */
    public String getLeaderZh() {
        return leaderZh;
    }

    public void setLeaderZh(String leaderZh) {
        this.leaderZh = leaderZh;
    }

    /**
     * 领导简介
     */
    public String getLeaderEn() {
        return leaderEn;
    }

    public void setLeaderEn(String leaderEn) {
        this.leaderEn = leaderEn;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 景点
     */
    public boolean isScenic() {
        return isScenic;
    }

    public void setScenic(boolean scenic) {
        isScenic = scenic;
    }

    @Override
    public String toString() {
        // Covers only the location flag, id, names, province fields, country, coordinates and
        // leader text. The failed-location flag, type, city, scenic flag, POI fields and source
        // are left out.
        return "CityInfo{" +
                "isLocation=" + isLocation +
                ", id='" + id + '\'' +
                ", nameChinese='" + nameChinese + '\'' +
                ", nameEnglish='" + nameEnglish + '\'' +
                ", province='" + province + '\'' +
                ", province_en='" + province_en + '\'' +
                ", provincialCapital='" + provincialCapital + '\'' +
                ", country='" + country + '\'' +
                ", lon=" + lon +
                ", lat=" + lat +
                ", leaderZh='" + leaderZh + '\'' +
                ", leaderEn='" + leaderEn + '\'' +
                '}';
    }

    public boolean isPoiSearch() {
        // The test is a plain prefix match. "POI_SEARCH_42" gives true, while an unset id gives ""
        // and so false.
        return getId().startsWith(POI_SEARCH);
    }

    /**
     * 获取数据库的id
     */
    public String poiSearchGetDatabaseId() {
        // A record that is not from a POI search always yields "".
        if (isPoiSearch()) {
            // The split is on every underscore, including the one inside the prefix.
            // "POI_SEARCH_42" splits into POI, SEARCH and 42, so 42 is returned.
            String[] idSplits = getId().split("_");
            if (idSplits.length > 0) {
                return idSplits[idSplits.length - 1];
            }
        }
        return "";
    }

    public String getPoiSearchPoiTitle() {
        return poiSearchPoiTitle;
    }

    public void setPoiSearchPoiTitle(String poiSearchPoiTitle) {
        this.poiSearchPoiTitle = poiSearchPoiTitle;
    }

    public String getPoiSearchNameList() {
        return poiSearchNameList;
    }

    public void setPoiSearchNameList(String poiSearchNameList) {
        this.poiSearchNameList = poiSearchNameList;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Declared after the methods, but it is an ordinary instance field. It is only read and
     * written by getPoiId and setPoiId.
     */
    private String poiId;
}
