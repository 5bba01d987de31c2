/*
 * Static helpers with no state of their own. The bottom space is 0 for a full ad and the fixed dp
 * height otherwise. changeSplashAdStatus writes the full-screen flag onto the parameters and the
 * views shown. The style getters map an index to a color or a drawable, and the analytics methods
 * send fixed Umeng event ids with a source and a label.
 */
package com.lu.figerflyads.splashad;

import android.content.Context;
import android.view.View;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.figerflyads.R;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.utils.DeviceUtil;

/**
 * Splash ad helpers: the bottom area the app keeps under a splash that is not full screen, the
 * styles of native ads shown as a splash, and the splash analytics.
 */
public class SplashAdUtils {
    /** Height in dp of the app's logo area under a splash that is not full screen. */
    private static final int BOTTOM_AREA_DP = 100;
    /**
     * Picked by index in getNativeSplashAdColor, cycling when the index passes the end.
     */
    private static final String[] NATIVE_SPLASH_COLORS = {"#0099FF", "#FF6A6A", "#33B86C", "#9B6BFF", "#FFA726"};

    /**
     * Same as getSplashAdMarginBottomSpace(false), so it always gives the height used when the
     * splash is not full screen.
     */
    public static int getSplashAdMarginBottomSpace() {
        return getSplashAdMarginBottomSpace(false);
    }

    public static int getSplashAdMarginBottomSpace(boolean isFullAd) {
        return isFullAd ? 0 : DeviceUtil.dip2px(BOTTOM_AREA_DP);
    }

    /** A full-screen splash hides the app's bottom area; any other shows it. */
    public static void changeSplashAdStatus(boolean isFullScreen, NativeAdsInfo nativeAdsInfo, AdParameter adParameter) {
        // Each of the three targets is skipped when null, so a caller may pass only the parameter
        // or only the views.
        if (adParameter != null) {
            adParameter.isFullAd = isFullScreen;
        }
        if (nativeAdsInfo != null) {
            if (nativeAdsInfo.getSplashAdBottomArea() != null) {
                nativeAdsInfo.getSplashAdBottomArea().setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
            }
            if (nativeAdsInfo.getAdSplashCoverView() != null) {
                // The tips view is given the full-screen state and sets its own bottom margin from
                // it.
                nativeAdsInfo.getAdSplashCoverView().setTipsViewMarginBottom(isFullScreen);
            }
        }
    }

    public static String getNativeSplashAdColor(int index) {
        // Wraps around the five colors: index 7 gives 7 % 5 = 2, "#33B86C"; index -3 gives abs 3,
        // "#9B6BFF".
        return NATIVE_SPLASH_COLORS[Math.abs(index) % NATIVE_SPLASH_COLORS.length];
    }

    /**
     * The index is not read; every index gets the same drawable.
     */
    public static int getNativeSplashAdBgId(int index) {
        return R.drawable.ad_native_splash_bg;
    }

    public static int getNativeSplashAdStartId(int index) {
        return R.drawable.ad_native_splash_stars;
    }

    public static void addFlashAdShowUmengCount(Context context, String adName, String source, String adId) {
        // The label joins name and id with an underscore: adName "a" with adId "7" gives "a_7".
        UmengUtils.onEvent(context, "OpenScreenAD_Show", source, adName + "_" + adId);
    }

    public static void addFlashAdClickUmengCount(Context context, String adName, String source, String adId) {
        UmengUtils.onEvent(context, "OpenScreenAD_Click", source, adName + "_" + adId);
    }

    public static void addFlashAdLoadErrorUmengCount(Context context, String error, String source) {
        // Here the error text itself is the label, under the load-error event.
        UmengUtils.onEvent(context, "OpenScreenAD_LoadError", source, error);
    }

    public static void addTouTiaoFlashAdLoadErrorUmengCount(Context context, String error) {
        // Fixes the source label, so all Toutiao load errors go under one source.
        addFlashAdLoadErrorUmengCount(context, error, "头条广告");
    }
}
