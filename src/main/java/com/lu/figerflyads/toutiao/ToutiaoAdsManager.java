/*
 * Wraps the ad SDK so that a caller builds one manager per activity, calls load methods, and calls
 * destroy when done. The constructor decides once, through ToutiaoAdUtils.isCanLoadCsjAd, whether
 * ads may load, and init then creates the shared TTAdNative from the SDK's ad manager. Each load
 * method checks that flag, the activity reference and the TTAdNative, then builds a per-type
 * wrapper. Every wrapper receives the same activity reference, ad parameters and native ad info,
 * has the caller's listeners attached, and then has loadAd called. Failures reach the caller
 * through the load listener's loadFailed.
 */
package com.lu.figerflyads.toutiao;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.OnResponseClick;
import com.lu.figerflyads.listener.OnShowAdListener;
import com.lu.figerflyads.listener.RewardAdListener;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;
import com.lu.figerflyads.utils.AdSdkInit;
import com.lu.figerflyads.utils.Utils;

import java.lang.ref.SoftReference;

/**
 * 头条广告管理类：
 *      本类主要二次封装头条广告，各个子类主要封装请求广告参数以及广告的回调
 *      外部请先 new ToutiaoAdsManager 对象，然后调用对应的方法，最后调用 destroy 方法
 */
public class ToutiaoAdsManager {
    /**
     * Computed once in the constructor, so a delay window that ends later has no effect on this
     * instance.
     */
    private boolean isCanLoadCsjAd = true;

    /**
     * The same reference object is handed to every wrapper created here; destroy clears it.
     */
    private SoftReference<Activity> softReferenceAc;
    //App端的广告参数
    private NativeAdsInfo nativeAdsInfo;
    //头条的广告参数
    private AdParameter adParameter;
    //头条广告入口
    private TTAdNative mTTAdNative;

    /**
     * Each new load of the matching type replaces the previous reference in these fields, so
     * destroy reaches only the latest feed and splash wrappers.
     */
    private ToutiaoFeedAd toutiaoFeedAd;
    private ToutiaoSplashAd toutiaoSplashAd;
    private ToutiaoFeedSplashAd toutiaoFeedSplashAd;

    public ToutiaoAdsManager(SoftReference<Activity> softReferenceAc,
                             AdParameter adParameter, NativeAdsInfo nativeAdsInfo){
        this.softReferenceAc = softReferenceAc;
        this.nativeAdsInfo = nativeAdsInfo;
        this.adParameter = adParameter;

        // Must run before init, which returns early when loading is not allowed and so leaves
        // mTTAdNative null.
        isCanLoadCsjAd = ToutiaoAdUtils.isCanLoadCsjAd();
        init();
    }


    private void init(){
        if(!isCanLoadCsjAd) return;

        // Requires API level 24 or later and a live activity; otherwise mTTAdNative stays null and
        // the load methods fail or skip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                Utils.isSoftReferenceAcExist(softReferenceAc)) {
            // Ensures the SDK is initialised before asking it for the ad manager.
            AdSdkInit.getInstance().checkToutiaoInit();
            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            if(ttAdManager == null) {
                return;
            }
            // The native entry is bound to the activity held at this moment and is reused by every
            // later load.
            mTTAdNative = ttAdManager.createAdNative(softReferenceAc.get());
        }
    }

    /**
     * 加载feed信息流广告
     * @param mediaInfo
     * @param onLoadAdListener
     * @param feedRootView
     * @param onResponseClick
     * @param osoa
     */
    public void loadFeedAd(MediaInfo mediaInfo, OnLoadAdListener<TTFeedAd> onLoadAdListener,
                           ViewGroup feedRootView, OnResponseClick onResponseClick,
                           OnShowAdListener<AdParameter> osoa){
        // When the activity is gone, the method returns without calling any listener.
        if(!Utils.isSoftReferenceAcExist(softReferenceAc)){
            return;
        }

        // Disallowed loading and a missing TTAdNative both end in loadFailed, so the caller can
        // move on.
        if(!isCanLoadCsjAd || mTTAdNative == null){
            if(onLoadAdListener != null){
                onLoadAdListener.loadFailed();
            }
            return;
        }

        toutiaoFeedAd = new ToutiaoFeedAd(mTTAdNative, softReferenceAc, nativeAdsInfo,
                adParameter, onLoadAdListener, mediaInfo, feedRootView);
        toutiaoFeedAd.setOnResponseClick(onResponseClick);
        toutiaoFeedAd.setOnShowAdListener(osoa);
        toutiaoFeedAd.loadAd();
    }

    /**
     * 加载【穿山甲-插页-模板插屏】
     * @param mediaInfo
     * @param onLoadAdListener
     * @param feedRootView
     * @param onResponseClick
     * @param osoa
     */
    public void loadNativeInteractionAd(MediaInfo mediaInfo, OnLoadAdListener<TTNativeAd> onLoadAdListener,
                           ViewGroup feedRootView, OnResponseClick onResponseClick,
                           OnShowAdListener<AdParameter> osoa){
        if(!Utils.isSoftReferenceAcExist(softReferenceAc)){
            return;
        }

        if(!isCanLoadCsjAd || mTTAdNative == null){
            if(onLoadAdListener != null){
                onLoadAdListener.loadFailed();
            }
            return;
        }

        // Held only as a local; no field refers to this wrapper after the call.
        ToutiaoNativeInteractionAd toutiaoFeedAd = new ToutiaoNativeInteractionAd(mTTAdNative,
                softReferenceAc, nativeAdsInfo,
                adParameter, onLoadAdListener, mediaInfo, feedRootView);
        toutiaoFeedAd.setOnResponseClick(onResponseClick);
        toutiaoFeedAd.setOnShowAdListener(osoa);
        toutiaoFeedAd.loadAd();
    }

    /**
     * 加载【穿山甲-开屏】
     * @param mediaInfo
     * @param onLoadAdListener
     * @param spLashAdInteractionListener
     */
    public void loadSplashAd(MediaInfo mediaInfo, OnLoadAdListener<CSJSplashAd> onLoadAdListener,
                            SpLashAdInteractionListener spLashAdInteractionListener){
        // Unlike the feed methods, loadFailed fires only when mTTAdNative is null, so a dead
        // activity with a live native ends silently. Disallowed loading still fails here, because
        // init then left mTTAdNative null.
        if(isCanLoadCsjAd &&
                Utils.isSoftReferenceAcExist(softReferenceAc) &&
                mTTAdNative != null){
            toutiaoSplashAd = new ToutiaoSplashAd(mTTAdNative, softReferenceAc,
                    nativeAdsInfo, adParameter, mediaInfo, onLoadAdListener);
            toutiaoSplashAd.setSpLashAdInteractionListener(spLashAdInteractionListener);
            toutiaoSplashAd.loadAd();
        }else if(mTTAdNative == null && onLoadAdListener != null){
            onLoadAdListener.loadFailed();
        }
    }

    /**
     * 加载【穿山甲-开屏feed】
     * @param mediaInfo
     * @param onLoadAdListener
     * @param spLashAdInteractionListener
     */
    public void loadFeedSplashAd(MediaInfo mediaInfo, OnLoadAdListener<TTFeedAd> onLoadAdListener,
                            SpLashAdInteractionListener spLashAdInteractionListener){
        if(isCanLoadCsjAd &&
                Utils.isSoftReferenceAcExist(softReferenceAc) &&
                mTTAdNative != null){
            toutiaoFeedSplashAd = new ToutiaoFeedSplashAd(mTTAdNative, softReferenceAc,
                    nativeAdsInfo, adParameter, mediaInfo, onLoadAdListener);
            toutiaoFeedSplashAd.setSpLashAdInteractionListener(spLashAdInteractionListener);
            toutiaoFeedSplashAd.loadAd();
        }else if(mTTAdNative == null && onLoadAdListener != null){
            onLoadAdListener.loadFailed();
        }
    }

    /**
     * 加载激励视频广告
     * @param onLoadAdListener
     * @param rewardAdListener
     * @param onShowAdListener
     */
    public void loadRewardVideoAd(MediaInfo mediaInfo,
                                  boolean isOnStartAd, OnLoadAdListener<TTRewardVideoAd> onLoadAdListener,
                                  RewardAdListener rewardAdListener,
                                  OnShowAdListener<AdParameter> onShowAdListener){
        // Follows the same rule as the splash methods: loadFailed fires only when mTTAdNative is
        // null. The wrapper is not stored in a field.
        if(isCanLoadCsjAd &&
                Utils.isSoftReferenceAcExist(softReferenceAc)
                && mTTAdNative != null){
            ToutiaoRewardVideoAd toutiaoRewardVideoAd = new ToutiaoRewardVideoAd(softReferenceAc, mediaInfo,
                    adParameter, nativeAdsInfo, onLoadAdListener, mTTAdNative, rewardAdListener, isOnStartAd);
            toutiaoRewardVideoAd.setOnShowAdListener(onShowAdListener);
            toutiaoRewardVideoAd.loadAd();
        }else if(mTTAdNative == null && onLoadAdListener != null){
            onLoadAdListener.loadFailed();
        }
    }

    /**
     * 加载全屏激励视频广告
     * @param onLoadAdListener
     * @param rewardAdListener
     */
    public void loadFullScreenVideoAd(MediaInfo mediaInfo,
                                      boolean isOnStartAd,
                                      OnLoadAdListener<TTFullScreenVideoAd> onLoadAdListener,
                                      RewardAdListener rewardAdListener,
                                      OnShowAdListener<AdParameter> onShowAdListener){
        if(isCanLoadCsjAd &&
                Utils.isSoftReferenceAcExist(softReferenceAc)
                && mTTAdNative != null){
            // This overload passes the reward listener and the isOnStartAd flag to the wrapper.
            ToutiaoFullScreenVideoAd toutiaoFullScreenVideoAd =
                    new ToutiaoFullScreenVideoAd(softReferenceAc, mediaInfo, adParameter,
                            nativeAdsInfo, onLoadAdListener, mTTAdNative, rewardAdListener, isOnStartAd);
            toutiaoFullScreenVideoAd.setOnShowAdListener(onShowAdListener);
            toutiaoFullScreenVideoAd.loadAd();
        }else if(mTTAdNative == null && onLoadAdListener != null){
            onLoadAdListener.loadFailed();
        }
    }

    /**
     * 加载开屏全屏视频广告
     * @param isSplashAd
     * @param onLoadAdListener
     * @param spLashAdInteractionListener
     */
    public void loadFullScreenVideoAd(MediaInfo mediaInfo, boolean isSplashAd,
                                      OnLoadAdListener<TTFullScreenVideoAd> onLoadAdListener,
                                      SpLashAdInteractionListener spLashAdInteractionListener){
        if(isCanLoadCsjAd &&
                Utils.isSoftReferenceAcExist(softReferenceAc)
                && mTTAdNative != null){
            // Splash variant: the reward listener is passed as null, and isSplashAd takes the
            // place of isOnStartAd in the other overload. The splash interaction listener is
            // attached in place of a show listener.
            ToutiaoFullScreenVideoAd toutiaoFullScreenVideoAd =
                    new ToutiaoFullScreenVideoAd(softReferenceAc, mediaInfo, adParameter,
                            nativeAdsInfo, onLoadAdListener, mTTAdNative, null, isSplashAd);
            toutiaoFullScreenVideoAd.setSpLashAdInteractionListener(spLashAdInteractionListener);
            toutiaoFullScreenVideoAd.loadAd();
        }else if(mTTAdNative == null && onLoadAdListener != null){
            onLoadAdListener.loadFailed();
        }
    }

    //内存释放调用此方法
    public void destroy() {
        // Clearing the shared reference affects every wrapper built by this manager, since they
        // all hold this same SoftReference object.
        softReferenceAc.clear();
        nativeAdsInfo = null;
        adParameter = null;
        // Afterwards, splash, reward and full-screen loads given a listener report loadFailed,
        // because mTTAdNative is null.
        mTTAdNative = null;

        // Only the latest stored feed and splash wrappers are destroyed here.
        if(toutiaoFeedAd != null){
            toutiaoFeedAd.destroy();
        }
        if(toutiaoSplashAd != null){
            toutiaoSplashAd.destroy();
        }
    }
}
