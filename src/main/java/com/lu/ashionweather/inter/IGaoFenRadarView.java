/*
 * Lets the minute-rain presenter hand the page radar frames, either as decoded bitmaps or as
 * files, along with radar and nowcast data or a failure. The page can also count its quota use.
 */
package com.lu.ashionweather.inter;

import android.graphics.Bitmap;

import com.lu.ashionweather.bean.gaofen.NowCastingBean;
import com.lu.ashionweather.bean.gaofen.RadarBean;

import java.io.File;
import java.util.List;

/** The minute-rain page as MinuteRainPresenter sees it. */
public interface IGaoFenRadarView {
    void onFailed();

    void getBitmapList(List<Bitmap> list);

    void getBitmapFileList(List<File> list);

    void getRadarBean(RadarBean radarBean);

    void getNowCasting(NowCastingBean nowCastingBean);

    /** Counts one more nowcast request against the daily quota. */
    void addRequestTimes();
}
