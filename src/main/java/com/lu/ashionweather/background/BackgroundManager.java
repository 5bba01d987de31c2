/*
 * Looks up a saved background by display name and, on a match, selects its scene id through
 * BackgroundChoosePresenter and posts that id on the BACKGROUND_CHOOSE_TO_UPDATE channel of
 * LiveEventBus so observers of that channel learn of the change.
 */
package com.lu.ashionweather.background;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.presenter.BackgroundChoosePresenter;

import java.util.List;

/** Switches the weather background to a scene chosen by name. */
public class BackgroundManager {

    public static void toChangeBackground(String name) {
        List<BackgroundEntity> list = BackgroundChoosePresenter.getSavedList();
        // A null list or a null name leaves nothing to match, so the call returns without changing
        // anything.
        if (list == null || name == null) {
            return;
        }
        for (BackgroundEntity entity : list) {
            if (name.equals(entity.getName())) {
                BackgroundChoosePresenter.selectThisBgEntity(entity.getScenesId());
                LiveEventBus.get(AppConstant.Constant.BACKGROUND_CHOOSE_TO_UPDATE).post(entity.getScenesId());
                // Stops at the first entity whose name matches, so later entries with the same
                // name are ignored; no match leaves the selection unchanged.
                return;
            }
        }
    }
}
