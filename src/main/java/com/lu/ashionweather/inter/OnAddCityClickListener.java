/*
 * One callback serves both kinds of entry, told apart by the isLocation flag.
 */
package com.lu.ashionweather.inter;

import com.lu.news.city.CityInfo;

/**
 * A tap in the add-city grid: the locate entry (isLocation, no city) or a city.
 */
public interface OnAddCityClickListener {
    void onCityOrScenicClick(boolean isLocation, CityInfo cityInfo);
}
