/*
 * Recommend-tab contract built on mixed ItemType rows: a first result, an end-of-data signal, a
 * failure, and a list to redraw.
 */
package com.lu.ashionweather.inter;

import com.lu.view.practicalRecyclerview.ItemType;

import java.util.List;

/**
 * The recommend tab of the audio home: the play list rows followed by recommended albums.
 */
public interface IXiMaRecommendView {
    void onSuccess(List<ItemType> datas);

    void loadOver();

    void onFailed();

    void notifyDataSetChanged(List<ItemType> list);
}
