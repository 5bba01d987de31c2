/*
 * Loads and shows a full-screen video ad through UnifiedInterstitialAD. It either reuses a
 * still-valid ad cached in adParameter.reforceAdBean or requests a new one. loadAd checks the
 * activity and position id, tries the cache, then builds a fresh ad whose listener decides on
 * render success whether to hand it to a bidding caller, park it in the cache or show it at once.
 * Showing attaches a media listener that closes the ad when its video ends. Exposure, click, close
 * and failure each send an analytics event tagged with position name and ad id, and failures also
 * call loadFailed on onLoadAdListener.
 */
package com.lu.figerflyads.guangdiantong;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.adService.AdServieReport;
import com.lu.figerflyads.base.BaseAd;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.BeiYeReportPositionBean;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.RewardAdListener;
import com.lu.figerflyads.utils.AdActivityMonitor;
import com.lu.figerflyads.utils.Utils;
import com.lu.figerflyads.view.RewardVideoLoadingDialog;
import com.lu.utils.LogUtil;
import com.lu.utils.Maps;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.SoftReference;
import java.util.Map;

public class GDTFullScreenVideoAd extends BaseAd<UnifiedInterstitialAD> {
    /**
     * Ad currently loading or showing; setRewardAdInteractionListenerAndShow overwrites it with a
     * cached ad so the media listener closes the one on screen.
     */
    private UnifiedInterstitialAD fullAD;

    /**
     * True while no finish observer is pending; set false on registration and back to true when
     * the bus message arrives, so each exposure adds at most one observer.
     */
    private boolean register = true;
    private RewardAdListener rewardAdListener;

    public GDTFullScreenVideoAd(SoftReference<Activity> softReferenceAc, MediaInfo mediaInfo, AdParameter adParameter, NativeAdsInfo nativeAdsInfo, OnLoadAdListener<UnifiedInterstitialAD> onLoadAdListener, RewardAdListener rewardAdListener) {
        super(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
        this.rewardAdListener = rewardAdListener;
    }

    @Override
    public void loadAd() {
        try {
            // Without a live activity or a position id there is nothing to load, so failure is
            // reported immediately.
            if (!Utils.isSoftReferenceAcExist(softReferenceAc)
                    || TextUtils.isEmpty(adParameter.GDTFullScreenposId)) {
                if (onLoadAdListener != null) onLoadAdListener.loadFailed();
                return;
            }
            // A cached ad is shown at once and no request is made, so startRequestTime keeps its
            // previous value on this path.
            if (isLoadAdFromCacheSuccess()) return;
            startRequestTime = System.currentTimeMillis();
            fullAD = new UnifiedInterstitialAD(this.softReferenceAc.get(), adParameter.GDTFullScreenposId, getUnifiedInterstitialADListener());
            // Muted autoplay is enabled only when the ad sits in the open-screen position; every
            // other showType plays with sound.
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(AdParameter.Ad_Show_Type.OPEN_SCREEN_AD == adParameter.showType)//开屏位置静音自动播放
                    .build();
            fullAD.setVideoOption(videoOption);
            // The result arrives asynchronously: onNoAD on failure, then onRenderSuccess or
            // onRenderFail after the template renders.
            fullAD.loadFullScreenAD();
        } catch (Exception e) {
            if (onLoadAdListener != null) onLoadAdListener.loadFailed();
            addErrorCount("加载异常"+e.getMessage());
        }
    }

    @Override
    protected boolean isLoadAdFromCacheSuccess() {
        try {
            if (isCanLoadFromCache()) {
                LogUtil.i("广点通全屏视频广告 使用缓存");
                // The cached ad's mediaInfo replaces this object's so later show and click reports
                // describe the ad actually displayed.
                mediaInfo = adParameter.reforceAdBean.mediaInfo;
                if (spLashAdInteractionListener != null) spLashAdInteractionListener.onAdShow(null,"广点通激励视频");
                // The cast holds because isCanLoadFromCache checked instanceof; any exception
                // falls through to false and loadAd then requests a new ad.
                setRewardAdInteractionListenerAndShow((UnifiedInterstitialAD) adParameter.reforceAdBean.objectAd);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Needs a non-null ad and a live activity, otherwise reports failure instead of showing.
     */
    private void setRewardAdInteractionListenerAndShow(UnifiedInterstitialAD rewardVideoAD) {
        if (rewardVideoAD == null || !Utils.isSoftReferenceAcExist(softReferenceAc)) {
            if (onLoadAdListener != null) onLoadAdListener.loadFailed();
            return;
        }
        try {
            // Kept in fullAD so onVideoComplete can close this exact ad.
            fullAD = rewardVideoAD;
            rewardVideoAD.setMediaListener(getUnifiedInterstitialMediaListener());
            rewardVideoAD.showFullScreenAD(softReferenceAc.get());
            if (onShowAdListener != null) onShowAdListener.showAd(adParameter);
        } catch (Exception e) {
            if (onLoadAdListener != null) onLoadAdListener.loadFailed();
        }
    }


    /**
     * True only when a cached object exists, is a UnifiedInterstitialAD, and the SDK still reports
     * it as valid.
     */
    private boolean isCanLoadFromCache() {
        return adParameter != null && adParameter.reforceAdBean != null &&
                adParameter.reforceAdBean.objectAd != null && adParameter.reforceAdBean.objectAd instanceof UnifiedInterstitialAD &&
                ((UnifiedInterstitialAD) adParameter.reforceAdBean.objectAd).isValid();
    }

    private UnifiedInterstitialADListener getUnifiedInterstitialADListener() {
        return new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {//广告加载成功
            }

            @Override
            public void onVideoCached() {
                //广告视频素材下载完成
            }

            @Override
            public void onNoAD(AdError adError) {
                // Once the loading dialog has stopped loading, a failure is dropped with no
                // loadFailed call and no error event.
                if (RewardVideoLoadingDialog.isStopLoadingAd()) {
                    return;
                }
                if (adParameter != null) {
                    if (BaseApplication.isDebug())
                        LogUtil.i("广点通全屏视频广告 加载失败" + adError.getErrorCode() + adError.getErrorMsg());
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadFailed();
                    }
                    addErrorCount(adError.getErrorCode() + "..." + adError.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {//成功显示广告
                // Exposure is where the finish observer is registered and the show analytics fire,
                // not onADReceive or render.
                registerAdActivityFinishObserver();
                adUmShow();
            }

            @Override
            public void onADClicked() {
                LogUtil.i("广点通全屏视频广告点击了");
                if (spLashAdInteractionListener != null) spLashAdInteractionListener.onAdClicked(null , null ,null );
                // 广点通
                AdActivityMonitor.getInstance().setGdtFullScreenAdClick();
                clickReport();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                if (spLashAdInteractionListener != null) spLashAdInteractionListener.onAdTimeOver();
                if (rewardAdListener != null) rewardAdListener.onVideoComplete();
                // Clearing the cached object on close prevents the same ad from being shown again
                // from cache.
                if (adParameter != null && adParameter.reforceAdBean != null) {
                    adParameter.reforceAdBean.objectAd = null;
                }
                adUmComplte();
            }

            @Override
            public void onRenderSuccess() {//模板广告加载完成
                if (fullAD != null && adParameter != null) {
                    // In bidding mode the rendered ad goes straight to the listener, skipping the
                    // stop check, caching and showing.
                    if (adParameter.isBiding) {
                        if (onLoadAdListener != null) onLoadAdListener.loadSuccess(fullAD);
                        return;
                    }

                    if (RewardVideoLoadingDialog.isStopLoadingAd()) {
                        return;
                    }
                    // With caching on, the ad is stored with its mediaInfo for a later loadAd
                    // instead of being shown; either branch still fires onAdShow below.
                    if (adParameter.isAddCache && adParameter.reforceAdBean != null) {
                        adParameter.reforceAdBean.objectAd = fullAD;
                        adParameter.reforceAdBean.mediaInfo = mediaInfo;
                    } else if (Utils.isSoftReferenceAcExist(softReferenceAc)) {
                        setRewardAdInteractionListenerAndShow(fullAD);
                    }
                    if (spLashAdInteractionListener != null)
                        spLashAdInteractionListener.onAdShow(null,"广点通激励视频");
                }
            }

            @Override
            public void onRenderFail() {//模板广告渲染失败
                // Render failure is handled like a load failure: loadFailed plus an error event
                // with a fixed error type.
                if (adParameter != null) {
                    if (BaseApplication.isDebug())
                        LogUtil.i("广点通全屏视频广告 渲染失败");
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadFailed();
                    }
                    addErrorCount("广点通全屏广告渲染失败");

                }
            }
        };
    }

    private UnifiedInterstitialMediaListener getUnifiedInterstitialMediaListener() {
        return new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady(long l) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {
                // When playback ends the ad is closed from code and the splash listener told time
                // is over.
                if (fullAD != null) {
                    LogUtil.i("广点通全屏视频广告 视频播放结束");
                    fullAD.close();
                    if (spLashAdInteractionListener != null) spLashAdInteractionListener.onAdTimeOver();
                }
                // Also clears the cache so a finished ad is not reused.
                if (adParameter != null && adParameter.reforceAdBean != null) {
                    adParameter.reforceAdBean.objectAd = null;
                }
            }

            @Override
            public void onVideoError(AdError adError) {

            }

            @Override
            public void onVideoPageOpen() {

            }

            @Override
            public void onVideoPageClose() {

            }
        };
    }

    private void adUmComplte() {
        if (adParameter != null) {
            // Event name is built as Tencent_FullScreenVideo_Complete with position and ad id as
            // parameters.
            Map<String, String> maps = Maps.newHashMapWithExpectedSize(2);
            maps.put("Position", adParameter.locationName);
            maps.put("adId", adParameter.GDTFullScreenposId);
            UmengUtils.onEvent(BaseApplication.getContext(), "Tencent_" + "FullScreenVideo" + "_" + "Complete", maps);
        }
    }

    private void clickReport() {
        // The external click report needs mediaInfo; the analytics event needs only adParameter,
        // so each has its own null check.
        if (mediaInfo != null) AdServieReport.clickReportBeiYe(mediaInfo, BeiYeReportPositionBean.createBean(this.adParameter));
        if (adParameter != null) {
            Map<String, String> maps = Maps.newHashMapWithExpectedSize(2);
            maps.put("Position", adParameter.locationName);
            maps.put("adId", adParameter.GDTFullScreenposId);
            UmengUtils.onEvent(BaseApplication.getContext(), "Tencent_" + "FullScreenVideo" + "_" + "Click", maps);
        }
    }


    private void adUmShow() {
        if (adParameter != null) {
            showReport();
            // Base parameters come from getBaseUmMaps; Timer is the time since startRequestTime
            // formatted by getTimeDesc.
            Map<String, String> maps = getBaseUmMaps(BaseApplication.getContext(), null);
            maps.put("Position", adParameter.locationName);
            maps.put("Timer", getTimeDesc(System.currentTimeMillis(), startRequestTime));
            maps.put("adId", adParameter.GDTFullScreenposId);
            UmengUtils.onEvent(BaseApplication.getContext(), "Tencent_" + "FullScreenVideo" + "_" + "Show", maps);
        }
    }


    private void showReport() {
        AdServieReport.showReportBeiYe(mediaInfo);
    }

    private void addErrorCount(String errorType) {
        try {
            if (adParameter != null) {
                // Position id is appended to the error type, so error code 5004 with message "no
                // fill" becomes "5004...no fill" followed by the id.
                errorType = errorType + adParameter.GDTFullScreenposId;
                Map<String, String> maps = Maps.newHashMapWithExpectedSize(2);
                maps.put("Position", adParameter.locationName);
                maps.put("ErrorType", errorType);
                UmengUtils.onEvent(BaseApplication.getContext(), "Tencent_" + "FullScreenVideo" + "_" + "LoadFailed", maps);
            }
        } catch (Exception e) {
        }
    }


    private void registerAdActivityFinishObserver() {
        try {
            // Registration needs the activity to be a LifecycleOwner so the observer is bound to
            // its lifecycle; register stops duplicate observers.
            if (softReferenceAc != null && softReferenceAc.get() != null && softReferenceAc.get() instanceof LifecycleOwner && register) {
                register = false;
                LifecycleOwner fragmentActivity = (LifecycleOwner) softReferenceAc.get();
                LiveEventBus.get("AUTO_FINISH_ADACTIVITY", String.class).observe(fragmentActivity, new Observer<String>() {
                    @Override
                    public void onChanged(String o) {
                        // An AUTO_FINISH_ADACTIVITY message counts as completion: the flag is
                        // reset for the next exposure and both listeners are notified.
                        register = true;
                        if (rewardAdListener != null) rewardAdListener.onVideoComplete();
                        if (spLashAdInteractionListener != null) spLashAdInteractionListener.onAdTimeOver();
                    }
                });
            }
        } catch (Exception e) {
        }
    }
}
