/*
 * Each method sends one named event through AdEvents.onEvent, with keys and values alternating
 * after the name. The download flag is sent as the text "true" or "false", made by joining it to
 * an empty string. Location comes from AdParameter except for table-screen show and error, which
 * take it as a ready name. MediaInfo is never sent.
 */
package com.lu.figerflyads.huawei;

import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;

import static com.lu.figerflyads.utils.AdEvents.location;
import static com.lu.figerflyads.utils.AdEvents.onEvent;

/**
 * Analytics events of the Huawei ads: show, click and error, per slot.
 */
class HuaweiAdEvents {

    static void nativeAdShow(MediaInfo mediaInfo, AdParameter adParameter, String title, boolean isDownLoadAd) {
        onEvent("Huawei_NativeAD_Show", "location", location(adParameter), "title", title, "download", "" + isDownLoadAd);
    }

    static void nativeAdClick(MediaInfo mediaInfo, AdParameter adParameter, String title, boolean isDownLoadAd) {
        onEvent("Huawei_NativeAD_Click", "location", location(adParameter), "title", title, "download", "" + isDownLoadAd);
    }

    static void nativeAdError(String error, AdParameter adParameter) {
        onEvent("Huawei_NativeAD_Error", "location", location(adParameter), "error", error);
    }

    static void tableScreenAdShow(String style, MediaInfo mediaInfo, String locationName, boolean isDownLoadAd) {
        // Table-screen show sends no ad id, while click and error do, so shows cannot be split by
        // id.
        onEvent("Huawei_TableScreenAD_Show", "style", style, "location", locationName, "download", "" + isDownLoadAd);
    }

    static void tableScreenAdClick(String style, MediaInfo mediaInfo, AdParameter adParameter, String adId, boolean isDownLoadAd) {
        onEvent("Huawei_TableScreenAD_Click", "style", style, "location", location(adParameter), "id", adId, "download", "" + isDownLoadAd);
    }

    static void tableScreenAdError(String error, String style, String adId, String locationName) {
        onEvent("Huawei_TableScreenAD_Error", "style", style, "location", locationName, "id", adId, "error", error);
    }
}
