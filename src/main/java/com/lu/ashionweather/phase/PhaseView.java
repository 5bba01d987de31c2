/*
 * The only way the presenter hands the day-by-day phases to a screen.
 */
package com.lu.ashionweather.phase;

import com.lu.ashionweather.phase.bean.PhaseForGsonBean;

import java.util.ArrayList;

/** Receives the moon phases, one a day, that PhasePresenter loads. */
public interface PhaseView {
    void setPhaseInfo(ArrayList<PhaseForGsonBean.Phase> phases);
}
