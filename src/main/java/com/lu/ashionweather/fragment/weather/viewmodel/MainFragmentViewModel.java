/*
 * Keeps one LiveData title offset, starting at 0, that pages set and the tab observes.
 */
package com.lu.ashionweather.fragment.weather.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the weather tab and its pages: how far (px) the title is pushed up while a page's news
 * feed scrolls up.
 */
public class MainFragmentViewModel extends ViewModel {
    public final MutableLiveData<Integer> titleOffsetY = new MutableLiveData<>(0);

    public void setTitleOffsetY(int offsetY) {
        Integer old = titleOffsetY.getValue();
        // The Integer is unboxed here, so values are compared. Setting only on a change keeps
        // observers from rerunning for the same offset.
        if (old == null || old != offsetY) {
            titleOffsetY.setValue(offsetY);
        }
    }
}
