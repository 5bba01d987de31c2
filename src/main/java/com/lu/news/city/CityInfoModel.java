/*
 * Shares the current city through a ViewModel, so the value outlives configuration changes, and an
 * observer gets the latest city as soon as it subscribes.
 */
package com.lu.news.city;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The current city of a page, observed by its news lists. */
public class CityInfoModel extends ViewModel {
    private final MutableLiveData<CityInfoBasic> cityInfoMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<CityInfoBasic> getCityInfoMutableLiveData() {
        return cityInfoMutableLiveData;
    }
}
