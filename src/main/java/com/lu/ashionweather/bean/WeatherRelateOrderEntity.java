/*
 * Ranking row that enters the practical RecyclerView list through ItemType, always reporting type
 * 0, so every entity uses the same row kind. Values stay as text, so ordering by AQI or
 * temperature needs parsing by the caller. position and select are the only mutable fields, which
 * lets a caller renumber rows or move the user-city mark without rebuilding entities.
 */
package com.lu.ashionweather.bean;

import com.lu.view.practicalRecyclerview.ItemType;

/**
 * One city of a temperature or air ranking: name, province, AQI, highest temperature, its place
 * in the list and whether it is the user's city.
 */
public class WeatherRelateOrderEntity implements ItemType {
    private String cityName;
    private String province;
    /**
     * These are strings, and text comparison puts "100" before "20", so parse them to numbers
     * before sorting.
     */
    private String aqi;
    private String maxtTemp;
    private int position;
    private boolean select;

    /** A row of WeatherRelateOrderAdapter. */
    @Override
    public int itemType() {
        // A constant, so the adapter never needs to branch per item for this class.
        return 0;
    }

    public WeatherRelateOrderEntity(String cityName, String province, String aqi, String maxtTemp, int position, boolean select) {
        this.cityName = cityName;
        this.province = province;
        this.aqi = aqi;
        this.maxtTemp = maxtTemp;
        this.position = position;
        this.select = select;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvince() {
        return province;
    }

    public String getAqi() {
        return aqi;
    }

    public String getMaxtTemp() {
        return maxtTemp;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
