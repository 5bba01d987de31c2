/*
 * Shared state holder: one side calls the setters and observers of the two LiveData fields react.
 * setValue must run on the main thread, and a new observer first receives the last value set.
 */
package com.lu.ashionweather.audio;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Tells the audio home's tabs when the home is hidden or shown, and when a record should be
 * taken of what is on screen.
 */
public class AudioFragmentHideViewModel extends ViewModel {
    public final MutableLiveData<Boolean> fragmentHideLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> fragmentExistDataLiveData = new MutableLiveData<>();

    public void setIsHide(boolean hide) {
        fragmentHideLiveData.setValue(hide);
    }

    public void setIsRecordExistData(boolean record) {
        fragmentExistDataLiveData.setValue(record);
    }
}
