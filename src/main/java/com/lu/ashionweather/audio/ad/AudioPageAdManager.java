/*
 * Inserts an ad row into the album list of a channel page; the recently updated list is left
 * without ads.
 */
package com.lu.ashionweather.audio.ad;

import com.lu.ashionweather.audio.amListen.bean.RecordBean;
import com.lu.ashionweather.xima.adapter.XiMaChannelAlbumAdapter;

import java.util.List;

/**
 * Places ad rows in the audio lists.
 */
public class AudioPageAdManager {

    /**
     * Adds an ad row at the given list position of a channel page, when the list is that long.
     */
    public static void xiMaChannelListInsertAd(int position, XiMaChannelAlbumAdapter adapter, int retry) {
        // position may equal the data size, which appends the ad after the last row: with 5 rows,
        // position 5 appends and 6 is ignored, as is any negative position or a null adapter.
        if (adapter != null && position >= 0 && position <= adapter.getDataSize()) {
            adapter.insertAd(position, new AlbumAd());
        }
    }

    /**
     * The "recently updated" list holds only RecordBean rows and has no ad row type, so it gets
     * no ad.
     */
    public static void xiMaCollectUpdateListInsertAd(int position, List<RecordBean> list, int retry) {
    }
}
