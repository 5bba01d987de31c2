/*
 * Fires a MediaInfo's tracking url lists through AdApiServiceHelper.report with no callback, so
 * the results are never seen. Show reports are guarded by a flag on the MediaInfo. Click urls get
 * their placeholders filled from a BeiYeReportPositionBean; the other events simply fire their
 * list.
 */
package com.lu.figerflyads.adService;

import android.text.TextUtils;

import com.lu.figerflyads.adnet.AdApiServiceHelper;
import com.lu.figerflyads.bean.BeiYeReportPositionBean;
import com.lu.figerflyads.bean.MediaInfo;

import java.util.List;

/**
 * Reports the events of an own-exchange ad by firing its tracking urls: show (once per ad),
 * click (with the touch point filled into the url macros), deeplink, download and install.
 */
public class AdServieReport {
    public static final int CLICK_REPORT = 1;

    /**
     * Null lists are ignored and empty urls skipped; every other url is sent once, in list order.
     */
    private static void fire(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                AdApiServiceHelper.get().report(url, null);
            }
        }
    }

    public static void showReportBeiYe(MediaInfo mediaInfo) {
        showReportBeiYe(mediaInfo, 0);
    }

    /** @param showTime when the ad was shown; not part of the urls */
    public static void showReportBeiYe(MediaInfo mediaInfo, long showTime) {
        // The flag is set before sending, so a second call on the same object sends nothing, even
        // if the first requests fail. A different MediaInfo object for the same ad would report
        // again.
        if (mediaInfo != null && !mediaInfo.isShowReported()) {
            mediaInfo.setShowReported(true);
            fire(mediaInfo.getImptk());
        }
    }

    public static void clickReportBeiYe(MediaInfo mediaInfo, BeiYeReportPositionBean position) {
        clickReportBeiYe(mediaInfo, position, CLICK_REPORT);
    }

    public static void clickReportBeiYe(MediaInfo mediaInfo, BeiYeReportPositionBean position, int type) {
        if (mediaInfo == null || mediaInfo.getClicktk() == null) {
            return;
        }
        for (String url : mediaInfo.getClicktk()) {
            if (!TextUtils.isEmpty(url) && position != null) {
                // Each placeholder is replaced with the recorded number; "x=__DOWN_X__" with
                // down_x 120 becomes "x=120". Without a position, the url is sent with its
                // placeholders unchanged.
                url = url.replace("__DOWN_X__", "" + position.getDown_x())
                        .replace("__DOWN_Y__", "" + position.getDown_y())
                        .replace("__UP_X__", "" + position.getUp_x())
                        .replace("__UP_Y__", "" + position.getUp_y())
                        .replace("__WIDTH__", "" + position.getWidth())
                        .replace("__HEIGHT__", "" + position.getHeight());
            }
            if (!TextUtils.isEmpty(url)) {
                AdApiServiceHelper.get().report(url, null);
            }
        }
    }

    /**
     * The deeplink, download, downloaded, install and installed reports differ only in which list
     * they fire.
     */
    public static void deeplinkReportBeiYe(MediaInfo mediaInfo) {
        if (mediaInfo != null) {
            fire(mediaInfo.getDeeplinktk());
        }
    }

    public static void startDownLoadReportBeiYe(MediaInfo mediaInfo) {
        if (mediaInfo != null) {
            fire(mediaInfo.getDownloadtk());
        }
    }

    public static void downLoadComplateReportBeiYe(MediaInfo mediaInfo) {
        if (mediaInfo != null) {
            fire(mediaInfo.getDownloadedtk());
        }
    }

    public static void startInstallReportBeiYe(MediaInfo mediaInfo) {
        if (mediaInfo != null) {
            fire(mediaInfo.getInstalltk());
        }
    }

    public static void inStallReportBeiYe(MediaInfo mediaInfo) {
        if (mediaInfo != null) {
            fire(mediaInfo.getInstalledtk());
        }
    }
}
