/*
 * Declares a single callback through which the implementing view receives the whole list of
 * upcoming FestivalDataBean entries in one call.
 */
package com.lu.ashionweather.almanac.festival.view;

import com.valletix.calendar.bean.FestivalDataBean;

import java.util.ArrayList;

/**
 * Receives the coming festivals and solar terms from FestivalNextListPresenter.
 */
public interface IFestivalNextList {
    void getFestivalNextList(ArrayList<FestivalDataBean> festivalDataBeanArrayList);
}
