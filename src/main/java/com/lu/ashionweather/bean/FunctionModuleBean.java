/*
 * Wraps the data list of app entries from a response; the list is null when that key is absent.
 */
package com.lu.ashionweather.bean;

import com.lu.figerflyads.bean.apprecommend.AppEntity;

import java.util.List;

/**
 * The function modules (app entries) shown on the almanac and sign pages.
 */
public class FunctionModuleBean {
    private List<AppEntity> data;

    public List<AppEntity> getData() {
        return data;
    }
}
