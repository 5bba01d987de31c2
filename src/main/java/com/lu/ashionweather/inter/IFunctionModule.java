/*
 * Single-method callback shared by the almanac and sign pages for their app entries.
 */
package com.lu.ashionweather.inter;

import com.lu.figerflyads.bean.apprecommend.AppEntity;

import java.util.List;

/**
 * Receives the function modules (app entries) of the almanac and sign pages.
 */
public interface IFunctionModule {
    void onResult(List<AppEntity> appEntityList);
}
