/*
 * Loads and shows a rewarded video through the ad SDK's RewardVideoAD. It either reuses an
 * unshown, still valid ad held in adParameter.reforceAdBean or requests a new one. loadAd checks
 * the position id, tries the cache, then creates the SDK ad with the listener from
 * getRewardVideoADListener and starts loading. The listener's onADLoad then hands the ad to a
 * bidding caller, stores it in the cache, or shows it at once. The rewardVideoAD and isRewarded
 * fields are shared between the load path and those callbacks: isRewarded, set in onReward, is
 * what onADClose reads before reporting completion. Exposure, click, close and failure each send
 * analytics events, and show and click also go to AdServieReport.
 */
package com.lu.figerflyads.guangdiantong;

import android.text.TextUtils;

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
import com.lu.figerflyads.view.RewardVideoLoadingDialog;
import com.lu.utils.LogUtil;
import com.lu.utils.Maps;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.SoftReference;
import java.util.Map;

public class GDTRewardVideoAd extends BaseAd<RewardVideoAD> {

    /**
     * Told of completion from onADClose, and only after the reward was granted; may be null.
     */
    private RewardAdListener rewardAdListener;
    /**
     * The ad in use, set either from the cache or by a fresh request; onADLoad reads it, so it
     * must be assigned before loadAD starts the request.
     */
    private RewardVideoAD rewardVideoAD;
    /**
     * Set by onReward and read by onADClose to decide whether completion is reported to
     * rewardAdListener.
     */
    private boolean isRewarded;

    public GDTRewardVideoAd(SoftReference activitySoftReference,
                            MediaInfo mediaInfo,
                            AdParameter adParameter,
                            NativeAdsInfo nativeAdsInfo,
                            OnLoadAdListener<RewardVideoAD> onLoadAdListener,
                            RewardAdListener rewardAdListener) {
        super(activitySoftReference, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
        this.rewardAdListener = rewardAdListener;
    }

    @Override
    public void loadAd() {
        try {
            // Without a position id no request can be made, so the caller gets a failure at once
            // and no SDK ad is created.
            if (adParameter == null || TextUtils.isEmpty(adParameter.GDTposId)) {
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadFailed();
                }
                return;
            }
            // When a cached ad is shown here the load ends: no new request is made and no request
            // time is recorded.
            if (isLoadAdFromCacheSuccess()) {
                return;
            }
            // Start of the request, later passed with the show time to getTimeDesc to fill the
            // Timer value of the show event.
            startRequestTime = System.currentTimeMillis();
            // The assignment completes before loadAD is called, so onADLoad finds rewardVideoAD
            // already set.
            rewardVideoAD = new RewardVideoAD(softReferenceAc.get(), adParameter.GDTposId,
                    getRewardVideoADListener());
            rewardVideoAD.loadAD();
        } catch (Exception e) {
            // Any exception during setup is logged as a load error and then reported to the caller
            // as a failure.
            addErrorCount("loadAd 异常了" + e.getMessage());
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
        }
    }


    @Override
    protected boolean isLoadAdFromCacheSuccess() {
        try {
            if (isCanLoadFromCache()) {
                // The cached ad's mediaInfo replaces this object's own, so the show and click
                // reports that follow refer to the cached ad.
                mediaInfo = adParameter.reforceAdBean.mediaInfo;
                rewardVideoAD = (RewardVideoAD) adParameter.reforceAdBean.objectAd;
                showAd(rewardVideoAD);
                // Emptying the cache slot after showing keeps the same ad object from being taken
                // from the cache again.
                adParameter.reforceAdBean.objectAd = null;
                return true;
            }
        } catch (Exception e) {
        }
        // An exception while reading the cache is swallowed and counts as a miss, so loadAd goes
        // on to a fresh request.
        return false;
    }

    private boolean isCanLoadFromCache() {
        if (adParameter != null && adParameter.reforceAdBean != null
                && adParameter.reforceAdBean.objectAd != null) {
            if (adParameter.reforceAdBean.objectAd instanceof RewardVideoAD) {
                RewardVideoAD rewardVideoAD = (RewardVideoAD) adParameter.reforceAdBean.objectAd;
                // Only an ad of the right type that is not yet shown and still valid counts; for
                // example, a valid ad that has already been shown gives false.
                if (!rewardVideoAD.hasShown() && rewardVideoAD.isValid()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Show errors are swallowed; onShowAdListener hears of the show only if showAD returned
     * without throwing.
     */
    private void showAd(RewardVideoAD rewardVideoAD) {
        try {
            rewardVideoAD.showAD();
            if (onShowAdListener !=null) {
                onShowAdListener.showAd(adParameter);
            }
        }catch (Exception e) {
        }
    }

    private RewardVideoADListener getRewardVideoADListener() {
        return new RewardVideoADListener() {
            /**
             * 激励视频广告曝光
             */
            @Override
            public void onADExpose() {
                adUmShow();
            }

            /**
             * 激励视频广告被点击后回调
             */
            @Override
            public void onADClick() {
                LogUtil.i("广点通激励视频广告点击了");
                clickReport();
            }

            /**
             * 激励视频奖励回调
             */
            @Override
            public void onReward(Map<String, Object> map) {
                // This only records the grant; the caller learns of it when the ad is closed.
                isRewarded = true;
            }

            /**
             * 用户关闭激励视频广告时回调
             */
            @Override
            public void onADClose() {
                // This fires on every close. The caller is told of completion only when onReward
                // has granted the reward.
                if (rewardAdListener != null && isRewarded) {
                    rewardAdListener.onVideoComplete();
                }
                // The cache slot is emptied on every close, whether or not the ad came from the
                // cache.
                if (adParameter!=null && adParameter.reforceAdBean!=null) {
                    adParameter.reforceAdBean.objectAd = null;
                }
                adUmComplte();
            }

            /**
             * 激励视频广告加载完成
             */
            @Override
            public void onADLoad() {
                if (rewardVideoAD == null || adParameter == null) {
                    return;
                }
                // In bidding mode the ad is handed back unshown for the caller to decide;
                // otherwise it is cached or shown here.
                if (adParameter.isBiding) {
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadSuccess(rewardVideoAD);
                    }
                } else {
                    // If the loading dialog has stopped the load, the finished ad is dropped: it
                    // is neither cached nor shown.
                    if (RewardVideoLoadingDialog.isStopLoadingAd()) {
                        return;
                    }
                    // Caching needs both the isAddCache flag and a reforceAdBean to hold the ad;
                    // without either the ad is shown at once.
                    if (adParameter.isAddCache && adParameter.reforceAdBean != null) {
                        saveAdDataToCache(rewardVideoAD);
                    } else {
                        showAd(rewardVideoAD);
                    }
                }
            }

            /**
             * 激励视频播放页面展示
             */
            @Override
            public void onADShow() {

            }

            /**
             * 激励视频素材缓存成功
             */
            @Override
            public void onVideoCached() {

            }

            /**
             * 视频播放完成回调
             */
            @Override
            public void onVideoComplete() {

            }

            /**
             * 请求广告或渲染广告失败回调
             */
            @Override
            public void onError(AdError adError) {
                // A stopped load ignores errors as well, so the caller receives no loadFailed in
                // that case.
                if(RewardVideoLoadingDialog.isStopLoadingAd()){
                    return;
                }
                // With no adParameter nothing is reported, not even loadFailed.
                if (adParameter != null) {
                    if (adError != null) {
                        addErrorCount(adError.getErrorCode() + ".." + adError.getErrorMsg());
                    }
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadFailed();
                    }
                }
            }
        };
    }

    private void adUmShow() {
        showReport();
    }

    private void adUmComplte() {
        if (adParameter != null) {
            Map<String, String> map = Maps.newHashMapWithExpectedSize(2);
            map.put("Position", adParameter.locationName);
            map.put("adId", adParameter.GDTposId);
            // The completion event is sent on each close, whether or not the reward was granted.
            UmengUtils.onEvent(BaseApplication.getContext(), "Tencent_IncentiveVideo_Complete", map);
        }
    }

    private void showReport() {
        try {
            if (adParameter != null) {
                // The show goes to AdServieReport first, then an analytics event with the
                // position, the time since startRequestTime and the position id.
                AdServieReport.showReportBeiYe(mediaInfo);
                Map<String, String> map = getBaseUmMaps(BaseApplication.getContext(), null);
                map.put("Position", adParameter.locationName);
                map.put("Timer", getTimeDesc(System.currentTimeMillis(), startRequestTime));
                map.put("adId", adParameter.GDTposId);
                UmengUtils.onEvent(BaseApplication.getContext(), "Tencent_IncentiveVideo_Show", map);
            }
        } catch (Exception e) {
        }
    }

    private void addErrorCount(String error) {
        try {
            // The position id is appended to the message; for example, error code 10 with message
            // "timeout" becomes "10..timeout" followed by the id.
            error += adParameter.GDTposId;
            if (BaseApplication.isDebug()) {
                LogUtil.i("广点通激励视频广告 加载失败" + error);
            }
            Map<String, String> map = Maps.newHashMapWithExpectedSize(2);
            if (adParameter != null) {
                map.put("Position", adParameter.locationName);
            }
            map.put("ErrorType", error);
            // Exceptions here are swallowed, so a failure in reporting does not stop the caller
            // from receiving loadFailed afterwards.
            UmengUtils.onEvent(BaseApplication.getContext(), "Tencent_IncentiveVideo_LoadFailed", map);
        } catch (Exception e) {
        }
    }

    /**
     * 广告投放点击上报
     */
    private void clickReport() {
        // The two checks are independent: the AdServieReport click needs mediaInfo, and the
        // analytics event needs adParameter.
        if (mediaInfo != null) {
            AdServieReport.clickReportBeiYe(mediaInfo, BeiYeReportPositionBean.createBean(adParameter));
        }
        if (adParameter != null) {
            Map<String, String> map = Maps.newHashMapWithExpectedSize(2);
            map.put("Position", adParameter.locationName);
            map.put("adId", adParameter.GDTposId);
            UmengUtils.onEvent(BaseApplication.getContext(), "Tencent_IncentiveVideo_Click", map);
        }
    }
}
