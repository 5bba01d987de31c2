/*
 * Single-method callback, so the add-city page gets its whole grid in one list.
 */
package com.lu.ashionweather.inter;

import com.lu.news.city.CityInfo;

import java.util.List;

/**
 * The add-city page: receives the grid of the locate entry and the hot cities.
 */
public interface IAddCityView {
    void getCityInfoList(List<CityInfo> cityInfoList);
}
