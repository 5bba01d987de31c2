/*
 * Wraps the ad module's loader for three cases. The first is a native ad with views and listener
 * from the caller. The second is a detail-page banner loaded through LoadBanderAd. The third is
 * the open-screen ad, which builds its own parameter and turns the load result into splash events.
 * Each path returns the loader it started, or null when it started nothing, so callers can keep
 * it.
 */
package com.lu.news.ads.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lu.figerflyads.admanager.AdLoader;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;
import com.lu.recommendapp.utils.LoadBanderAd;

/** Starts the ad loads of the news pages through the ad module's AdLoader. */
public class LoadAdUtils {

    /** A native ad into nativeAdsInfo (and rootView when given); the listener hears the result. */
    public static AdLoader load(Activity activity, ViewGroup rootView, AdParameter adParameter, NativeAdsInfo nativeAdsInfo,
                                OnLoadAdListener listener, String pageName) {
        // The listener is set before loader() is called, so a result reported during that call
        // still reaches it.
        AdLoader adLoader = new AdLoader(activity, rootView, adParameter, nativeAdsInfo, nativeAdsInfo, pageName);
        adLoader.setOnLoadAdListener(listener);
        adLoader.loader();
        return adLoader;
    }

    /** The bottom banner of a detail page; a hidden banner loads nothing and returns null. */
    public static AdLoader load(boolean isHide, Activity activity, String appName, LinearLayout adLayout, String pageName) {
        // A null layout counts as a hidden banner: nothing is loaded and null is returned.
        if (isHide || adLayout == null) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
            return null;
        }
        return LoadBanderAd.loadAd(activity, appName, adLayout, pageName);
    }

    /** How long a loaded open-screen ad stays before the page goes on. */
    public static final long SPLASH_SHOW_MS = 4000;

    /** The open-screen ad of the news shortcut; a failed load counts as skipped, a shown one times out. */
    public static AdLoader loadOpenScreenAd(Activity activity, NativeAdsInfo nativeAdsInfo, final SpLashAdInteractionListener listener) {
        AdParameter adParameter = new AdParameter();
        // Only the show type and location name are set; every other field keeps its AdParameter
        // default.
        adParameter.showType = AdParameter.Ad_Show_Type.OPEN_SCREEN_AD;
        adParameter.locationName = "新闻开屏广告";
        return load(activity, null, adParameter, nativeAdsInfo, new OnLoadAdListener<MediaInfo>() {
            @Override
            public void loadFailed() {
                if (listener != null) {
                    // A failed load goes straight to onAdSkip, so the page moves on without
                    // waiting.
                    listener.onAdSkip();
                }
            }

            @Override
            public void loadSuccess(MediaInfo data) {
                if (listener != null) {
                    listener.onAdShow(null, "news");
                    // Example: the ad reports success at time t. onAdShow runs at once with a null
                    // view, and onAdTimeOver runs on the main thread at t + 4000 ms. A null
                    // listener gets neither call.
                    new Handler(Looper.getMainLooper()).postDelayed(listener::onAdTimeOver, SPLASH_SHOW_MS);
                }
            }
        }, "新闻开屏广告");
    }
}
