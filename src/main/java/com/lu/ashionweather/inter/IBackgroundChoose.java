/*
 * Separates the background list screen from its presenter: a result list or a failure, plus a
 * loading indicator to show and cancel.
 */
package com.lu.ashionweather.inter;

import com.lu.ashionweather.background.BackgroundEntity;

import java.util.List;

/** The background list screen as BackgroundChoosePresenter drives it. */
public interface IBackgroundChoose {
    void getBackgroundEntityList(List<BackgroundEntity> list);

    void onFailed();

    void showLoading();

    void cancelLoading();
}
