/*
 * Wraps the response's data list of SuggestionAdsInfo items, which is null when that key is
 * missing.
 */
package com.lu.ashionweather.bean;

import java.util.List;

/**
 * The server's life-suggestion cards (weather/lifeSugges).
 */
public class LifeSuggestionsBean {
    private List<SuggestionAdsInfo> data;

    public List<SuggestionAdsInfo> getData() {
        return data;
    }
}
