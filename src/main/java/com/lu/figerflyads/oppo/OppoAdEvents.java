/*
 * Nine methods each send one named event through AdEvents.onEvent, in show, click and error
 * triples for native, splash and table-screen slots, and the splash events are named OpenScreen.
 * Every event carries only the location derived from AdParameter, and the error events add the
 * error text. The MediaInfo parameters are never sent, and unlike the GDT and Huawei events no
 * title, id or download flag is recorded.
 */
package com.lu.figerflyads.oppo;

import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;

import static com.lu.figerflyads.utils.AdEvents.location;
import static com.lu.figerflyads.utils.AdEvents.onEvent;

/**
 * Analytics events of the OPPO ads: show, click and error, per slot.
 */
class OppoAdEvents {

    static void nativeAdShow(MediaInfo mediaInfo, AdParameter adParameter) {
        onEvent("OPPO_NativeAD_Show", "location", location(adParameter));
    }

    static void nativeAdClick(MediaInfo mediaInfo, AdParameter adParameter) {
        onEvent("OPPO_NativeAD_Click", "location", location(adParameter));
    }

    static void nativeAdError(String error, AdParameter adParameter) {
        // Key and value alternate after the event name, so the error text must follow its "error"
        // key.
        onEvent("OPPO_NativeAD_Error", "location", location(adParameter), "error", error);
    }

    static void splashAdShow(MediaInfo mediaInfo, AdParameter adParameter) {
        onEvent("OPPO_OpenScreenAD_Show", "location", location(adParameter));
    }

    static void splashAdClick(MediaInfo mediaInfo, AdParameter adParameter) {
        onEvent("OPPO_OpenScreenAD_Click", "location", location(adParameter));
    }

    static void splashAdError(String error, AdParameter adParameter) {
        onEvent("OPPO_OpenScreenAD_Error", "location", location(adParameter), "error", error);
    }

    static void tableScreenAdShow(MediaInfo mediaInfo, AdParameter adParameter) {
        onEvent("OPPO_TableScreenAD_Show", "location", location(adParameter));
    }

    static void tableScreenAdClick(MediaInfo mediaInfo, AdParameter adParameter) {
        onEvent("OPPO_TableScreenAD_Click", "location", location(adParameter));
    }

    static void tableScreenAdError(String error, AdParameter adParameter) {
        onEvent("OPPO_TableScreenAD_Error", "location", location(adParameter), "error", error);
    }
}
