/*
 * Pairs a title with a list of WeatherRelateOrderEntity entries, set by the constructor or by the
 * setters. The getters never return null: a null title reads as an empty string and a null list as
 * an empty list.
 */
package com.lu.ashionweather.bean;

import java.util.ArrayList;
import java.util.List;

public class WeatherRelateBean {

    private String title;  // 指数类型
    private List<WeatherRelateOrderEntity> orderEntityList; //指数详情系列

    public WeatherRelateBean(String title, List<WeatherRelateOrderEntity> orderEntityList) {
        this.title = title;
        this.orderEntityList = orderEntityList;
    }

    public String getTitle() {
        return title == null? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<WeatherRelateOrderEntity> getOrderEntityList() {
        // The empty list is new on each call and is not stored, so anything added to it while the
        // field is null is lost.
        return orderEntityList == null? new ArrayList<>() : orderEntityList;
    }

    public void setOrderEntityList(List<WeatherRelateOrderEntity> orderEntityList) {
        this.orderEntityList = orderEntityList;
    }


}
