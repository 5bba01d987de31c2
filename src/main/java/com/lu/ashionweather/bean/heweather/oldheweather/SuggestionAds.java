/*
 * Wraps one list of SuggestionAdsInfo. The constructor and the setter store the reference as
 * given, and the no-argument constructor leaves it null.
 */
package com.lu.ashionweather.bean.heweather.oldheweather;

import com.lu.ashionweather.bean.SuggestionAdsInfo;

import java.util.List;

public class SuggestionAds {
    private List<SuggestionAdsInfo> list;

    public SuggestionAds(List<SuggestionAdsInfo> list) {
        this.list = list;
    }

    public SuggestionAds() {
    }

    public List<SuggestionAdsInfo> getList() {
        return list;
    }

    public void setList(List<SuggestionAdsInfo> list) {
        this.list = list;
    }
}
