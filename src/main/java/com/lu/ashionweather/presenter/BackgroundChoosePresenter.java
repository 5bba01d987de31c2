/*
 * Fetches the background scenes and keeps a saved copy in shared preferences, in which the chosen
 * scene is the one with state 1. Before each fetch the saved list is read, so the user's choice
 * carries over to the new list. When the fetch fails, the saved list is shown instead.
 * selectThisBgEntity changes the choice in that same saved list.
 */
package com.lu.ashionweather.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.background.BackgroundEntity;
import com.lu.ashionweather.background.BackgroundListAdapter;
import com.lu.ashionweather.inter.IBackgroundChoose;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApiServiceHelper;
import com.lu.base.BasePresenter;

import java.util.List;

/**
 * Loads the background scenes (weather/weatherScenes, bgPreviewNew) and keeps the saved list
 * (spWeatherBackground) with the user's choice: the entry with state 1.
 */
public class BackgroundChoosePresenter extends BasePresenter<IBackgroundChoose> {

    public BackgroundChoosePresenter(Context context, IBackgroundChoose view) {
        super(view, context instanceof LifecycleOwner ? (LifecycleOwner) context : null);
    }

    public void getWeatherScenes() {
        // Read before the request, because success overwrites the saved list and the old choice
        // must be taken from it first.
        final List<BackgroundEntity> saved = getSavedList();
        // The spinner appears only when there is nothing saved to show.
        if (mView != null && (saved == null || saved.isEmpty())) {
            mView.showLoading();
        }
        callList.add(FingerFlyApiServiceHelper.get().weatherScenes(new BaseApiServiceHelper.NetCallback<List<BackgroundEntity>>() {
            @Override
            public void success(List<BackgroundEntity> list) {
                if (list == null || list.isEmpty()) {
                    // An empty answer is treated as a failure, so the saved list is not
                    // overwritten with nothing.
                    fail("empty");
                    return;
                }
                int selected = selectedId(saved);
                for (BackgroundEntity entity : list) {
                    // For example, saved choice 7 and scenes 5, 7 and 9 mark only 7. If 7 is gone,
                    // or nothing was chosen (-1), no scene is marked.
                    entity.setState(entity.getScenesId() == selected ? 1 : 0);
                }
                SharedPreferenceUtils.saveDataList(MyApplication.getContext(), BackgroundListAdapter.spWeatherBackground, list);
                if (mView != null) {
                    mView.cancelLoading();
                    mView.getBackgroundEntityList(list);
                }
            }

            @Override
            public void fail(String error) {
                if (mView == null) {
                    return;
                }
                mView.cancelLoading();
                if (saved != null && !saved.isEmpty()) {
                    mView.getBackgroundEntityList(saved);
                }
                // onFailed follows even when the saved list was shown, so the view can still
                // report the error.
                mView.onFailed();
            }
        }));
    }

    /** Marks the scene with this id as the chosen one in the saved list. */
    public static void selectThisBgEntity(int scenesId) {
        List<BackgroundEntity> list = getSavedList();
        if (list == null) {
            return;
        }
        for (BackgroundEntity entity : list) {
            // An id not in the list clears every choice.
            entity.setState(entity.getScenesId() == scenesId ? 1 : 0);
        }
        SharedPreferenceUtils.saveDataList(MyApplication.getContext(), BackgroundListAdapter.spWeatherBackground, list);
    }

    @SuppressWarnings("unchecked")
    public static List<BackgroundEntity> getSavedList() {
        return (List<BackgroundEntity>) SharedPreferenceUtils.getDataList(MyApplication.getContext(),
                BackgroundListAdapter.spWeatherBackground, BackgroundEntity.class);
    }

    private static int selectedId(List<BackgroundEntity> list) {
        if (list != null) {
            for (BackgroundEntity entity : list) {
                if (entity.getState() == 1) {
                    return entity.getScenesId();
                }
            }
        }
        // -1 means no choice; the first entry with state 1 wins.
        return -1;
    }
}
