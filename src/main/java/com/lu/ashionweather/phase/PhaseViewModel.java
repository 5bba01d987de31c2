/*
 * Holds the most recent phase list in LiveData, so observers get the current value when they
 * subscribe and each new value after that.
 */
package com.lu.ashionweather.phase;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lu.ashionweather.phase.bean.PhaseForGsonBean;

import java.util.ArrayList;

/** Shares the loaded moon phases between the multi-day activity and its day fragments. */
public class PhaseViewModel extends ViewModel {
    private final MutableLiveData<ArrayList<PhaseForGsonBean.Phase>> phaseArrayList = new MutableLiveData<>();

    public MutableLiveData<ArrayList<PhaseForGsonBean.Phase>> getPhaseArrayList() {
        return phaseArrayList;
    }

    public void setPhaseMutableLiveData(ArrayList<PhaseForGsonBean.Phase> phases) {
        // setValue must run on the main thread. The reference is stored as passed, so observers
        // share the caller's list.
        phaseArrayList.setValue(phases);
    }
}
