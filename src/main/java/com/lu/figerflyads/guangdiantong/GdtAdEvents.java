/*
 * Each method sends one named event through AdEvents.onEvent, with keys and values given in
 * alternation after the name. Native events and table-screen clicks derive the location from
 * AdParameter, while table-screen show and error take a location name from the caller. The
 * MediaInfo parameters are never sent.
 */
package com.lu.figerflyads.guangdiantong;

import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;

import static com.lu.figerflyads.utils.AdEvents.location;
import static com.lu.figerflyads.utils.AdEvents.onEvent;

/**
 * Analytics events of the GDT ads: show, click and error, per slot.
 */
class GdtAdEvents {

    static void nativeAdShow(MediaInfo mediaInfo, AdParameter adParameter, String title) {
        onEvent("GDT_NativeAD_Show", "location", location(adParameter), "title", title);
    }

    static void nativeAdClick(MediaInfo mediaInfo, AdParameter adParameter, String title) {
        onEvent("GDT_NativeAD_Click", "location", location(adParameter), "title", title);
    }

    static void nativeAdError(String error, AdParameter adParameter) {
        onEvent("GDT_NativeAD_Error", "location", location(adParameter), "error", error);
    }

    static void tableScreenAdShow(String style, MediaInfo mediaInfo, String locationName, String adId) {
        // Only the table-screen events send the ad id; the native events send the title instead.
        onEvent("GDT_TableScreenAD_Show", "style", style, "location", locationName, "id", adId);
    }

    static void tableScreenAdClick(String style, MediaInfo mediaInfo, AdParameter adParameter, String adId) {
        onEvent("GDT_TableScreenAD_Click", "style", style, "location", location(adParameter), "id", adId);
    }

    static void tableScreenAdError(String error, String style, String adId, String locationName) {
        onEvent("GDT_TableScreenAD_Error", "style", style, "location", locationName, "id", adId, "error", error);
    }
}
