/*
 * Passes Tanx splash loads from other packages to TanxSplashAd and exposes the prefix that callers
 * put in front of configured slot ids.
 */
package com.lu.figerflyads.tanx;

import android.app.Activity;

import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;

import java.lang.ref.SoftReference;

/**
 * Tanx slot ids are configured without the media prefix that Tanx expects; loads Tanx splash
 * ads for callers outside this package.
 */
public class TanxUtils {
    /**
     * Read through getBaseTanxId; loadSplashAd does not add it to any id.
     */
    private static final String BASE_TANX_ID = "mm_";

    public static String getBaseTanxId() {
        return BASE_TANX_ID;
    }

    public static void loadSplashAd(SoftReference<Activity> softReferenceAc, MediaInfo mediaInfo, AdParameter adParameter,
                                    NativeAdsInfo nativeAdsInfo, OnLoadAdListener<ITanxSplashExpressAd> listener,
                                    SpLashAdInteractionListener spLashAdInteractionListener) {
        // The interaction listener is attached before loadAd so callbacks fired during the load
        // reach it; the ad object is not kept here.
        TanxSplashAd ad = new TanxSplashAd(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, listener);
        ad.setSpLashAdInteractionListener(spLashAdInteractionListener);
        ad.loadAd();
    }
}
