/*
 * Runs one ad load for a test. load picks the SDK call from adParameter.defaultAd and hands it the
 * activity (held by a SoftReference), the parameters and the view info, and each call gets a fresh
 * relay listener. The relay funnels every source's typed result into the single
 * OnLoadAdListener<MediaInfo> given to setLoadAdListener. That listener should be set before load,
 * because a missing parameter fails synchronously inside load. Kinds without a case in the switch
 * start nothing and never call back.
 */
package com.lu.figerflyads.splashad;

import android.app.Activity;

import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.guangdiantong.GDTAdsManager;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;
import com.lu.figerflyads.toutiao.ToutiaoAdsManager;
import com.lu.utils.LogUtil;

import java.lang.ref.SoftReference;

/**
 * Loads and shows one ad of a fixed source and kind (AdParameter.defaultAd) with the slot id set
 * in the AdParameter, outside any bidding round: the ad test screens use it to try one id.
 */
public class LoadSplashAd {
    /**
     * Soft, so this loader does not by itself keep the activity alive; the same reference object
     * goes to every manager.
     */
    private final SoftReference<Activity> softReferenceAc;
    private final NativeAdsInfo nativeAdsInfo;
    private final AdParameter adParameter;
    private final SpLashAdInteractionListener spLashAdInteractionListener;
    /**
     * Not final: it is set after construction and may stay null, in which case results are
     * dropped.
     */
    private OnLoadAdListener<MediaInfo> loadAdListener;

    public LoadSplashAd(Activity activity, NativeAdsInfo nativeAdsInfo, AdParameter adParameter,
                        SpLashAdInteractionListener spLashAdInteractionListener) {
        this.softReferenceAc = new SoftReference<>(activity);
        this.nativeAdsInfo = nativeAdsInfo;
        this.adParameter = adParameter;
        this.spLashAdInteractionListener = spLashAdInteractionListener;
    }

    public void setLoadAdListener(OnLoadAdListener<MediaInfo> loadAdListener) {
        this.loadAdListener = loadAdListener;
    }

    /** Any ad source's result, told as a MediaInfo result (no MediaInfo: the ad is an SDK ad). */
    private <T> OnLoadAdListener<T> relay() {
        // A new listener per call; it reads loadAdListener when a result arrives, not when it is
        // created.
        return new OnLoadAdListener<T>() {
            @Override
            public void loadSuccess(T ad) {
                if (loadAdListener != null) {
                    // The typed ad is dropped here, so the caller learns only that the load
                    // succeeded.
                    loadAdListener.loadSuccess(null);
                }
            }

            @Override
            public void loadFailed() {
                if (loadAdListener != null) {
                    loadAdListener.loadFailed();
                }
            }
        };
    }

    public void load(String pageName) {
        // Fails before any manager is made when nothing names the ad kind; this callback runs
        // synchronously inside load.
        if (adParameter == null || adParameter.defaultAd == null) {
            relay().loadFailed();
            return;
        }
        // Written into the shared AdParameter before it is handed to any manager.
        adParameter.pageName = pageName;
        LogUtil.i("测试广告 加载 " + adParameter.defaultAd);
        // Made up front for the Toutiao cases; the GDT cases call static methods and leave it
        // unused.
        ToutiaoAdsManager toutiao = new ToutiaoAdsManager(softReferenceAc, adParameter, nativeAdsInfo);
        switch (adParameter.defaultAd) {
            case OPEN_SCREEN_AD_TOUTIAO:
                toutiao.loadSplashAd(null, relay(), spLashAdInteractionListener);
                break;
            case OPEN_SCREEN_AD_GDT:
                GDTAdsManager.loadGdtSplashAd(softReferenceAc, adParameter, nativeAdsInfo, relay(), spLashAdInteractionListener);
                break;
            case TABLE_SPLASH_AD_GDT:
                GDTAdsManager.loadTableScreenAd(softReferenceAc, adParameter, relay());
                break;
            case TABLE_SPLASH_AD_TOUTIAO_NEW:
                // This kind goes through the full-screen video load, not the interaction-ad load
                // used by the next case.
                toutiao.loadFullScreenVideoAd(null, false, relay(), null, null);
                break;
            case CUSTOM_TABLE_SPLASH_AD_TOUTIAO:
                // Only the relay listener is supplied; the other arguments stay null on this path.
                toutiao.loadNativeInteractionAd(null, relay(), null, null, null);
                break;
            case LOAD_TOUTIAO_REWARDVIDEO_AD:
                // The boolean is the only difference between the two reward video cases.
                toutiao.loadRewardVideoAd(null, false, relay(), null, null);
                break;
            case LOAD_TOUTIAO_MUBAN_REWARDVIDEO_AD:
                toutiao.loadRewardVideoAd(null, true, relay(), null, null);
                break;
            case LOAD_TOUTIAO_FULLVIDEO_AD:
            // Both full-video kinds share one call with the same arguments.
            case LOAD_TOUTIAO_MUBAN_FULLVIDEO_AD:
                toutiao.loadFullScreenVideoAd(null, false, relay(), null, null);
                break;
            case LOAD_GDT_REWARDVIDEO_AD:
                GDTAdsManager.loadRewardVideoAd(softReferenceAc, adParameter, relay());
                break;
            case LOAD_GDT_FULLVIDEO_AD:
                GDTAdsManager.loadFullScreenVideoAd(softReferenceAc, adParameter, relay());
                break;
        }
    }
}
