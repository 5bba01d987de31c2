/*
 * Loads one full-screen video ad through TTAdNative and either shows it at once or parks it in
 * adParameter.reforceAdBean for later. loadAd first tries to reuse a cached ad; otherwise it
 * builds an AdSlot and requests one, and the load callback reports success before deciding between
 * caching and showing. Showing always goes through setFullScreenVideoAdInteractionListener, whose
 * callbacks drive the show, click, skip and completion reports. isMuBan picks the code id
 * everywhere, startRequestTime links a request to its later show timing, and the register flag
 * limits how often the auto-finish observer is attached.
 */
package com.lu.figerflyads.toutiao;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.adService.AdServieReport;
import com.lu.figerflyads.admanager.AdTableScreenManager;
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

import java.lang.ref.SoftReference;
import java.util.Map;

public class ToutiaoFullScreenVideoAd extends BaseAd<TTFullScreenVideoAd> {
    private TTAdNative mTTAdNative;
    private RewardAdListener rewardAdListener;
    /**
     * True while no auto-finish observer is pending. The first onAdShow sets it to false, and it
     * becomes true again only when the AUTO_FINISH_ADACTIVITY event arrives, so repeated shows
     * before that add no extra observers.
     */
    private boolean register = true;
    /**
     * Selects which code id field getCodeId and addErrorCount read, and whether the slot gets a
     * 500x500 express view size.
     */
    private boolean isMuBan;

    public ToutiaoFullScreenVideoAd(SoftReference<Activity> softReferenceAc, MediaInfo mediaInfo,
                                    AdParameter adParameter, NativeAdsInfo nativeAdsInfo,
                                    OnLoadAdListener<TTFullScreenVideoAd> onLoadAdListener,
                                    TTAdNative mTTAdNative ,
                                    RewardAdListener rewardAdListener, boolean isMuBan) {
        super(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
        this.mTTAdNative = mTTAdNative;
        this.rewardAdListener = rewardAdListener;
        this.isMuBan = isMuBan;
    }

    @Override
    public void loadAd() {
        try {
            // Without parameters or a live activity nothing is requested and no listener is
            // notified.
            if (adParameter == null || !Utils.isSoftReferenceAcExist(softReferenceAc)) {
                return;
            }
            // A true result ends the call even when the cached ad was not shown, so no network
            // request happens while a usable cached ad exists.
            if (isLoadAdFromCacheSuccess()) {//先从缓存中读取，首先读取缓存中的全屏视频广告
                return;
            }
            String codeId = getCodeId();
            // An empty id fails at once without contacting the ad network, so the caller is not
            // left waiting for a callback.
            if (TextUtils.isEmpty(codeId)){
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadFailed();
                }
                return;
            }
            // Stamped only on a real request; the Timer value sent from addUmCount is measured
            // from here, so a cache hit keeps whatever earlier value the field held.
            startRequestTime = System.currentTimeMillis();
            //step4:创建广告请求参数AdSlot
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .setOrientation(1);
            // The express size is only added when isMuBan is set; other slots carry just the code
            // id, deep link support, load type and orientation.
            if (isMuBan){
                builder.setExpressViewAcceptedSize(500,500);
            }
            AdSlot adSlot = builder
                    .build();

            //step5:请求广告，调用广告API请求广告
            mTTAdNative.loadFullScreenVideoAd(adSlot,
                    new TTAdNative.FullScreenVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            // While the loading dialog says to stop, errors are dropped entirely:
                            // no failure count and no loadFailed callback.
                            if (RewardVideoLoadingDialog.isStopLoadingAd()) {
                                return;
                            }
                            if (adParameter != null) {
                                addErrorCount("error："+message+"  "+code);
                                if (onLoadAdListener != null) {
                                    onLoadAdListener.loadFailed();
                                }
                            }
                        }

                        @Override
                        public void onFullScreenVideoCached() {

                        }

                        @Override
                        public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                        }

                        /**
                         * 视频广告加载完成，返回全屏视频广告素材
                         */
                        @Override
                        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                            // If the activity was collected during the request, the ad is
                            // discarded without any callback to the listener.
                            if (adParameter == null || softReferenceAc.get() == null) {
                                return;
                            }
                            // Success is reported before the show/cache decision, so bidding loads
                            // also reach the listener.
                            if (onLoadAdListener != null) {
                                onLoadAdListener.loadSuccess(ttFullScreenVideoAd);
                            }
                            //竞价时只加载，不展示
                            if (adParameter.isBiding) {
                                return;
                            } else {
                                if (RewardVideoLoadingDialog.isStopLoadingAd()) {
                                    return;
                                }
                                // Trace: for a table splash where isImmediatelyShowAd is true, the
                                // ad is shown. In every other case it is cached when isAddCache is
                                // set and reforceAdBean exists, and otherwise shown. For example,
                                // a non-table ad with isAddCache true and a reforceAdBean is
                                // stored, not shown.
                                if (adParameter.showType == AdParameter.Ad_Show_Type.TABLE_SPLASH_AD) {
                                    if (AdTableScreenManager.isImmediatelyShowAd(adParameter, softReferenceAc.get().getLocalClassName())) {
                                        setFullScreenVideoAdInteractionListener(ttFullScreenVideoAd);
                                    } else {
                                        if (adParameter.isAddCache && adParameter.reforceAdBean != null) {
                                            saveAdDataToCache(ttFullScreenVideoAd);
                                        } else {
                                            setFullScreenVideoAdInteractionListener(ttFullScreenVideoAd);
                                        }
                                    }
                                } else {
                                    if (adParameter.isAddCache && adParameter.reforceAdBean != null) {
                                        saveAdDataToCache(ttFullScreenVideoAd);
                                    } else {
                                        setFullScreenVideoAdInteractionListener(ttFullScreenVideoAd);
                                    }
                                }

                                // Fires after both branches, including when the ad was only put in
                                // the cache.
                                if (spLashAdInteractionListener != null) {
                                    spLashAdInteractionListener.onAdShow(null, "头条全屏视频广告");
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
            addErrorCount("请求失败："+e.getMessage());
        }
    }

    /**
     * Besides choosing the id by isMuBan, logs it in debug builds; addUmCount calls this on every
     * event, so the log line repeats with each report.
     */
    private String getCodeId(){
        String codeId;
        if (isMuBan){
            codeId = adParameter.touTiaoFullMdId;
        }else {
            codeId = adParameter.touTiaofullScreenVideoCodeId;
        }
        if (BaseApplication.isDebug()) {
            if (isMuBan) {
                LogUtil.i("加载头条模板全屏视频广告 广告id："+codeId);
            } else {
                LogUtil.i("加载头条全屏视频广告 广告id："+codeId);
            }
        }
        return codeId;
    }

    @Override
    protected boolean isLoadAdFromCacheSuccess() {
        try {
            // Trace: a cached TTFullScreenVideoAd that may show now is reported, shown and then
            // removed from the cache. If it may not show yet, it stays cached and true is still
            // returned.
            if (isCanLoadFromCache()) {
                if (isImmediatelyShow()) {
                    // The cached ad's media info replaces this instance's, so later show and click
                    // reports describe the ad that is actually shown.
                    mediaInfo = adParameter.reforceAdBean.mediaInfo;
                    TTFullScreenVideoAd ttFullScreenVideoAd = (TTFullScreenVideoAd) adParameter.reforceAdBean.objectAd;
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadSuccess(ttFullScreenVideoAd);
                    }
                    if (spLashAdInteractionListener != null) {
                        spLashAdInteractionListener.onAdShow(null, "头条全屏视频广告");
                    }
                    setFullScreenVideoAdInteractionListener(ttFullScreenVideoAd);
                    // Clearing the slot means the next loadAd cannot show the same ad instance
                    // again.
                    adParameter.reforceAdBean.objectAd = null;
                }
                return true;
            }
        } catch (Exception e) {
        }
        // Any exception in the cache path, such as a collected activity inside isImmediatelyShow,
        // lands here and lets loadAd fall back to a fresh request.
        return false;
    }

    private boolean isImmediatelyShow() {
        // Only table splash ads are subject to the manager's timing check; every other show type
        // counts as showable now.
        if (adParameter.showType != AdParameter.Ad_Show_Type.TABLE_SPLASH_AD) {
            return true;
        }
        return AdTableScreenManager.isImmediatelyShowAd(adParameter, softReferenceAc.get().getLocalClassName());
    }

    private boolean isCanLoadFromCache() {
        // The type check keeps an ad of another type, cached by a different loader, from being
        // cast and shown here.
        if (adParameter != null && adParameter.reforceAdBean != null && adParameter.reforceAdBean.objectAd != null) {
            return adParameter.reforceAdBean.objectAd instanceof TTFullScreenVideoAd;
        }
        return false;
    }

    private void setFullScreenVideoAdInteractionListener(TTFullScreenVideoAd ttFullScreenVideoAd) {
        try {
            // The check repeats here because the cache path calls this method without loadAd's
            // activity check.
            if (ttFullScreenVideoAd == null || !Utils.isSoftReferenceAcExist(softReferenceAc)) {
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadFailed();
                }
                return;
            }
            // The listener is attached before showFullScreenVideoAd so the first show callback is
            // not missed.
            ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                boolean isClick = false;

                @Override
                public void onAdShow() {
                    // Registering on show ties the auto-finish handling to ads that actually
                    // appeared.
                    registerAdActivityFinishObserver();
                    showReport();
                }

                @Override
                public void onAdVideoBarClick() {
                    LogUtil.i("头条全屏视频广告点击了");
                    isClick = true;
                    if (spLashAdInteractionListener != null) {
                        spLashAdInteractionListener.onAdClicked(null, null, null);
                    }
                    AdActivityMonitor.getInstance().setCsjFullScreenAdClick();
                    clickReport();
                }

                @Override
                public void onAdClose() {
                    // Closing is reported to the reward listener as a finished video whether or
                    // not playback reached the end. The auto-finish observer sends the same two
                    // callbacks.
                    if (rewardAdListener != null) {
                        rewardAdListener.onVideoComplete();
                    }
                    if (spLashAdInteractionListener != null) {
                        spLashAdInteractionListener.onAdTimeOver();
                    }
                }

                @Override
                public void onVideoComplete() {
                    // Natural completion only produces an analytics event; the caller is notified
                    // on close instead.
                    addUmCount("TouTiao_FullScreenVideo_Complete",false);
                }

                @Override
                public void onSkippedVideo() {
                    skipReport();
                }
            });
            // The ad is shown on the activity still held by the soft reference, which was checked
            // at the top of this method.
            ttFullScreenVideoAd.showFullScreenVideoAd(softReferenceAc.get());
            if (onShowAdListener != null) {
                onShowAdListener.showAd(adParameter);
            }
            if (adParameter.showType== AdParameter.Ad_Show_Type.TABLE_SPLASH_AD) {
                if (BaseApplication.isDebug()) {
                    LogUtil.i("头条新模板插屏广告 显示"+adParameter.pageName);
                }
            }
        } catch (Exception e) {
            // Errors from attaching or showing are turned into a failure count and loadFailed, the
            // same outcome as a failed request.
            addErrorCount("异常。。setFullScreenVideoAdInteractionListener "+e.getMessage());
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
        }
    }

    private void showReport() {
        try {
            // A failing service report also skips the analytics event, because both are inside the
            // same try block.
            AdServieReport.showReportBeiYe(mediaInfo);
            addUmCount("TouTiao_FullScreenVideo_Show",true);
        } catch (Exception e) { }

    }

    private void clickReport() {
        // The click goes to the report service only when media info is known; the analytics event
        // below is always sent.
        if (mediaInfo != null) {
            AdServieReport.clickReportBeiYe(mediaInfo, BeiYeReportPositionBean.createBean(adParameter));
        }
        addUmCount("TouTiao_FullScreenVideo_Click",false);
    }

    private void skipReport() {
        addUmCount("TouTiao_FullScreenVideo_ClickExit",false);
    }

    /**
     * Builds the base analytics map and adds position and code id. Only show events add Timer, the
     * time elapsed since startRequestTime, formatted by getTimeDesc.
     */
    private void addUmCount(String action,boolean isShow){
        try {
            if (adParameter != null) {
                Map<String, String> map = getBaseUmMaps(BaseApplication.getContext(),null);
                map.put("Position", adParameter.locationName);
                map.put("adId", getCodeId());
                if (isShow){
                    map.put("Timer", getTimeDesc(System.currentTimeMillis(), startRequestTime));
                }
                UmengUtils.onEvent(BaseApplication.getContext(), action, map);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Picks the code id the same way getCodeId does, but logs its own failure text in debug builds
     * so the message names the ad kind.
     */
    private void addErrorCount(String errorType){
        try {
            if (adParameter != null) {
                String codeId;
                if (isMuBan){
                    codeId = adParameter.touTiaoFullMdId;
                }else {
                    codeId = adParameter.touTiaofullScreenVideoCodeId;
                }
                if (BaseApplication.isDebug()) {
                    if (isMuBan) {
                        if (adParameter.showType == AdParameter.Ad_Show_Type.TABLE_SPLASH_AD) {
                            LogUtil.i("头条新模板插屏广告 加载失败"+codeId+errorType);
                        } else {
                            LogUtil.i("头条全屏视频模板广告 加载失败"+codeId+errorType);
                        }
                    }else {
                        LogUtil.i("头条全屏视频广告 加载失败"+codeId+errorType);
                    }
                }

                // The code id is appended to the error text before sending, so the ErrorType value
                // ends with the id of the slot that failed.
                errorType =errorType+codeId;
                Map<String, String> map = getBaseUmMaps(BaseApplication.getContext(),null);
                map.put("Position", adParameter.locationName);
                map.put("ErrorType", errorType);
                UmengUtils.onEvent(BaseApplication.getContext(), "TouTiao_FullScreenVideo_LoadFailed", map);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // After destroy, a later loadAd would fail on the null TTAdNative; the catch in loadAd
        // reports that as loadFailed.
        mTTAdNative = null;
    }
    private void registerAdActivityFinishObserver() {
        try {
            if (softReferenceAc == null || softReferenceAc.get() == null) {
                return;
            }
            // The observer needs a LifecycleOwner, so activities that are not one get no
            // auto-finish handling.
            if (softReferenceAc.get() instanceof LifecycleOwner) {
                if (!register) {
                    return;
                }
                register = false;
                LifecycleOwner lifecycleOwner = (LifecycleOwner) softReferenceAc.get();
                LiveEventBus.get("AUTO_FINISH_ADACTIVITY", String.class)
                        .observe(lifecycleOwner, new Observer<String>() {
                            @Override
                            public void onChanged(String s) {
                                // When the finish event arrives, the ad is treated as closed, with
                                // the same callbacks as onAdClose, and the flag is reset so the
                                // next show can register again.
                                register = true;
                                if (rewardAdListener != null) {
                                    rewardAdListener.onVideoComplete();
                                }
                                if (spLashAdInteractionListener != null) {
                                    spLashAdInteractionListener.onAdTimeOver();
                                }}});}

        } catch (Exception e) {
        }
    }
}
