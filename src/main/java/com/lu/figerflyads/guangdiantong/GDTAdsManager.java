/*
 * Static helpers that each build one GDT ad object, attach listeners and call loadAd at once;
 * nothing is kept between calls. The two splash helpers also set a SpLashAdInteractionListener
 * before loading, so it is attached from the start of the request. The interstitial, reward-video
 * and full-screen helpers pass null for MediaInfo and NativeAdsInfo and set no show listener, so
 * their callers learn of results only through the OnLoadAdListener.
 */
package com.lu.figerflyads.guangdiantong;

import android.app.Activity;

import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.lang.ref.SoftReference;

/**
 * Entry to the GDT ads of this package from outside it, and loads of one GDT id outside bidding
 * (the ad test screens).
 */
public class GDTAdsManager {

    /** Loads (or, with a cached winner, shows) a GDT native ad as the splash. */
    public static void loadSplashAd(SoftReference<Activity> softReferenceAc, MediaInfo mediaInfo, AdParameter adParameter,
                                    NativeAdsInfo nativeAdsInfo, OnLoadAdListener<NativeUnifiedADData> listener,
                                    SpLashAdInteractionListener spLashAdInteractionListener) {
        // Passes the caller's MediaInfo on, whereas loadGdtSplashAd gives its ad null.
        GDTNativeSplashAd ad = new GDTNativeSplashAd(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, listener);
        ad.setSpLashAdInteractionListener(spLashAdInteractionListener);
        ad.loadAd();
    }

    /**
     * Reminds the user of apps that GDT ads downloaded but that were not installed or opened. Apps
     * are only downloaded by the GDT SDK, which hands the app no list of them, so there is never
     * anything to remind of.
     */
    public static void showOpenOrInstallAppDialog() {
    }

    /** Loads and shows a GDT splash ad outside bidding. */
    public static void loadGdtSplashAd(SoftReference<Activity> softReferenceAc, AdParameter adParameter, NativeAdsInfo nativeAdsInfo,
                                       OnLoadAdListener<SplashAD> listener, SpLashAdInteractionListener spLashAdInteractionListener) {
        GDTSplashAd ad = new GDTSplashAd(softReferenceAc, null, adParameter, nativeAdsInfo, listener);
        ad.setSpLashAdInteractionListener(spLashAdInteractionListener);
        ad.loadAd();
    }

    /**
     * Loads one GDT interstitial id through GDTTableScreenAd, the same class BiddingGdtTab uses,
     * but with null MediaInfo and NativeAdsInfo.
     */
    public static void loadTableScreenAd(SoftReference<Activity> softReferenceAc, AdParameter adParameter,
                                         OnLoadAdListener<UnifiedInterstitialAD> listener) {
        new GDTTableScreenAd(softReferenceAc, null, adParameter, null, listener).loadAd();
    }

    /**
     * Loads one GDT reward-video id and passes null in the trailing constructor slot as well.
     */
    public static void loadRewardVideoAd(SoftReference<Activity> softReferenceAc, AdParameter adParameter,
                                         OnLoadAdListener<RewardVideoAD> listener) {
        new GDTRewardVideoAd(softReferenceAc, null, adParameter, null, listener, null).loadAd();
    }

    /**
     * Full-screen video also comes back as a UnifiedInterstitialAD, the same type
     * loadTableScreenAd returns, but it is built by GDTFullScreenVideoAd.
     */
    public static void loadFullScreenVideoAd(SoftReference<Activity> softReferenceAc, AdParameter adParameter,
                                             OnLoadAdListener<UnifiedInterstitialAD> listener) {
        new GDTFullScreenVideoAd(softReferenceAc, null, adParameter, null, listener, null).loadAd();
    }
}
