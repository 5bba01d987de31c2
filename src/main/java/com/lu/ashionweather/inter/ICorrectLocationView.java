/*
 * Decouples the correct-location page from its data source. Raw place pages, the list chosen for
 * display and the single corrected place each arrive through a separate call.
 */
package com.lu.ashionweather.inter;

import com.lu.ashionweather.city.CorrectLocationBean;

import java.util.List;

/**
 * The correct-location page: receives a page of places, the list to show, and the corrected place.
 */
public interface ICorrectLocationView {
    void getPOIData(List<CorrectLocationBean> correctLocationBeans);

    void dealDataToDisplay(List<CorrectLocationBean> correctLocationBeans);

    void toCorrectLocation(CorrectLocationBean correctLocationBean);
}
