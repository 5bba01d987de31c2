/*
 * Keeps three per-slot FIFO queues, one per ad type, in a singleton. Callers add a whole result
 * list and later take ads one at a time by the same slot id. Every public method is synchronized
 * on the instance, so adds and takes from different threads never interleave. A taken ad is
 * removed from its queue, and a slot's emptied list stays in the map.
 */
package com.lu.figerflyads.utils;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the extra native ads of a list request, per slot id, so that the next ad of that slot is
 * taken from here instead of a new request. Each get hands out an ad once.
 */
public class AdGlobalCache {
    private static final AdGlobalCache instance = new AdGlobalCache();
    private final Map<String, List<NativeUnifiedADData>> gdtNativeAds = new HashMap<>();
    private final Map<String, List<TTFeedAd>> toutiaoFeedAds = new HashMap<>();
    private final Map<String, List<TTNativeAd>> toutiaoNativeAds = new HashMap<>();

    public static AdGlobalCache getAdGlobalCache() {
        return instance;
    }

    private static <T> void add(Map<String, List<T>> map, String key, List<T> ads) {
        // A null slot id or list is ignored; otherwise the ads go behind those already queued, and
        // the slot's list is created on first use.
        if (key == null || ads == null) {
            return;
        }
        List<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        list.addAll(ads);
    }

    private static <T> T take(Map<String, List<T>> map, String key) {
        List<T> list = map.get(key);
        // Takes from the front, oldest first: after adding [A,B] and then [C], three takes give A,
        // B and C, and a fourth gives null.
        return list == null || list.isEmpty() ? null : list.remove(0);
    }

    public synchronized void addGDTNativeAds(String posId, List<NativeUnifiedADData> ads) {
        add(gdtNativeAds, posId, ads);
    }

    public synchronized NativeUnifiedADData getGDTNativeAd(String posId) {
        return take(gdtNativeAds, posId);
    }

    /** The first cached ad of the slot that is no video. */
    public synchronized NativeUnifiedADData getGDTNativeAdNOVideo(String posId) {
        List<NativeUnifiedADData> list = gdtNativeAds.get(posId);
        if (list != null) {
            for (Iterator<NativeUnifiedADData> it = list.iterator(); it.hasNext(); ) {
                NativeUnifiedADData ad = it.next();
                // Video ads are skipped, not removed, so they remain for a later getGDTNativeAd on
                // the same slot.
                if (ad.getAdPatternType() != AdPatternType.NATIVE_VIDEO) {
                    // Removing through the iterator keeps the loop from failing with a concurrent
                    // modification.
                    it.remove();
                    return ad;
                }
            }
        }
        return null;
    }

    public synchronized void addTouTiaoFeedAds(String codeId, List<TTFeedAd> ads) {
        add(toutiaoFeedAds, codeId, ads);
    }

    public synchronized TTFeedAd getTouTiaoFeedAd(String codeId) {
        return take(toutiaoFeedAds, codeId);
    }

    public synchronized TTFeedAd getTouTiaoFeedAdNOVideo(String codeId) {
        List<TTFeedAd> list = toutiaoFeedAds.get(codeId);
        if (list != null) {
            for (Iterator<TTFeedAd> it = list.iterator(); it.hasNext(); ) {
                TTFeedAd ad = it.next();
                // Same rule as the GDT variant, but it uses the feed ad's image mode to tell video
                // apart.
                if (ad.getImageMode() != TTAdConstant.IMAGE_MODE_VIDEO) {
                    it.remove();
                    return ad;
                }
            }
        }
        return null;
    }

    public synchronized void addTouTiaoNativeAds(String codeId, List<TTNativeAd> ads) {
        add(toutiaoNativeAds, codeId, ads);
    }

    public synchronized TTNativeAd getTouTiaoNativeAd(String codeId) {
        return take(toutiaoNativeAds, codeId);
    }
}
