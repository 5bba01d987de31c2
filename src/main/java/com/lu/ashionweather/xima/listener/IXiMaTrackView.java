/*
 * Callbacks for a page of a track list, a failure, an end of pages and network errors.
 */
package com.lu.ashionweather.xima.listener;

import com.lu.ashionweather.xima.net.bean.ListTrack;

public interface IXiMaTrackView {
    void getListTrack(ListTrack listTrack);

    void onFailed();

    void onLoadOver();

    void onNetError();
}
