/*
 * Callback that delivers a page of last played tracks with its order, or a failure.
 */
package com.lu.ashionweather.xima.listener;

import com.lu.ashionweather.xima.net.bean.LastPlayTracks;

public interface ILastTracks {
    void getLastPlayTracks(LastPlayTracks lastPlayTracks, boolean isAsc);

    void onFailed();
}
