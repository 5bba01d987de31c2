/*
 * Loads and plays a Toutiao (Pangle SDK) rewarded video ad, and reports its load, show, click,
 * completion and failure events to Umeng and the BeiYe report service. loadAd first tries to play
 * an ad already held in adParameter.reforceAdBean. Otherwise it requests one through the supplied
 * TTAdNative, using the template or standard code id. The load callback does one of three things:
 * it hands the ad back for bidding, stores it in the cache, or passes it to
 * setRewardAdInteractionListener, which attaches playback callbacks and shows it. The reward flag
 * is written by onRewardArrived and read by onAdClose. destroy clears the loader, so a loadAd
 * after destroy fails inside the try and reports a load failure.
 */
package com.lu.figerflyads.toutiao;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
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
import com.lu.figerflyads.utils.Utils;
import com.lu.figerflyads.view.RewardVideoLoadingDialog;
import com.lu.utils.LogUtil;

import java.lang.ref.SoftReference;
import java.util.Map;

public class ToutiaoRewardVideoAd extends BaseAd<TTRewardVideoAd> {

    /**
     * Loader injected by the caller and set to null in destroy, so every request must be issued
     * before destroy.
     */
    private TTAdNative mTTAdNative;
    private RewardAdListener rewardAdListener;
    private boolean isMuban;//是否是模板激励视频
    /**
     * Holds the verification flag from onRewardArrived; onAdClose reports completion to the caller
     * only when it is true.
     */
    private boolean isRewarded;

    public ToutiaoRewardVideoAd(SoftReference<Activity> softReferenceAc, MediaInfo mediaInfo,
                                AdParameter adParameter, NativeAdsInfo reforceBean,
                                OnLoadAdListener<TTRewardVideoAd> onLoadAdListener,
                                TTAdNative mTTAdNative, RewardAdListener rewardAdListener, boolean isMuban) {
        super(softReferenceAc, mediaInfo, adParameter, reforceBean, onLoadAdListener);
        this.mTTAdNative = mTTAdNative;
        this.rewardAdListener = rewardAdListener;
        this.isMuban = isMuban;
    }


    @Override
    public void loadAd() {
        try {
            // With no parameters or no live Activity there is nothing to load or show, and no
            // listener is notified on this path.
            if (adParameter == null || !Utils.isSoftReferenceAcExist(softReferenceAc)) {
                return;
            }
            // A usable cached ad is played at once and the network request is skipped entirely.
            if (isLoadAdFromCacheSuccess()) {
                return;
            }
            String codeId = getCodeId();
            //判断广告适配id是否存在
            boolean isAdIdEmpty = TextUtils.isEmpty(codeId);
            // TextUtils.isEmpty is also true for null, so a missing id reports failure before any
            // request is made.
            if (isAdIdEmpty) {
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadFailed();
                }
                return;
            }
            // The show event later reports the time elapsed from this moment to display.
            startRequestTime = System.currentTimeMillis();
            //竖屏
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .setOrientation(1);
            if (isMuban) {
                //模板广告
                builder.setExpressViewAcceptedSize(500, 500);
            }
            AdSlot adSlot = builder.build();
            // The callbacks arrive asynchronously, so the surrounding try only covers exceptions
            // thrown while building and issuing the request.
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String s) {
                    //广告加载失败
                    if (RewardVideoLoadingDialog.isStopLoadingAd()) {
                        //停止加载广告
                        return;
                    }
                    if (adParameter != null) {
                        // Code 5 with message "msg" produces "5....msg", and addErrorCount then
                        // appends the code id.
                        addErrorCount(code + "...." + s);
                        if (onLoadAdListener != null) {
                            onLoadAdListener.loadFailed();
                        }
                    }
                }


                // Both caching callbacks are ignored; on the normal path, playback starts from
                // onRewardVideoAdLoad.
                @Override
                public void onRewardVideoCached() {

                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    //广告加载成功
                    if (adParameter != null) {
                        // The bidding branch runs before the stop check, so bidding loads are
                        // delivered even after loading was stopped.
                        if (adParameter.isBiding) {
                            //表示该广告是为了第三端进行的加载，获取加载成功的广告对象即可,无需处理其他的回调和广告
                            if (onLoadAdListener != null) {
                                onLoadAdListener.loadSuccess(ad);
                            }
                            return;
                        }
                        if (RewardVideoLoadingDialog.isStopLoadingAd()) {
                            //停止加载广告
                            return;
                        }
                        //广告加载成功
                        if (adParameter.isAddCache && adParameter.reforceAdBean != null) {
                            //是否是加入缓存的广告
                            saveAdDataToCache(ad);
                        } else {
                            // On the play path loadSuccess is never called; only the show listener
                            // and the ad events follow.
                            setRewardAdInteractionListener(ad);//设置播放广告
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
            addErrorCount("加载异常" + e.getMessage());
        }
    }


    /**
     * The template flag picks touTiaoRewardMdId over touTiaoCodeId. addUmCount also calls this
     * method, so debug builds log the id again on each event.
     */
    private String getCodeId() {
        String codeId;
        if (isMuban) {
            codeId = adParameter.touTiaoRewardMdId;
        } else {
            codeId = adParameter.touTiaoCodeId;
        }
        if (BaseApplication.isDebug()) {
            if (isMuban) {
                LogUtil.i("加载头条模板激励视频广告 广告id：" + codeId);
            } else {
                LogUtil.i("加载头条激励视频广告 广告id：" + codeId);
            }
        }
        return codeId;
    }

    @Override
    protected boolean isLoadAdFromCacheSuccess() {
        try {
            boolean isCanLoad = isCanLoadFromCache();
            if (isCanLoad) {
                mediaInfo = adParameter.reforceAdBean.mediaInfo;
                TTRewardVideoAd ttRewardVideoAd = (TTRewardVideoAd) adParameter.reforceAdBean.objectAd;
                //直接播放
                setRewardAdInteractionListener(ttRewardVideoAd);
                adParameter.reforceAdBean.objectAd = null;
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only a TTRewardVideoAd qualifies, so a cached object of another type is left in place and a
     * fresh load is made.
     */
    private boolean isCanLoadFromCache() {
        return adParameter != null
                && adParameter.reforceAdBean != null
                && adParameter.reforceAdBean.objectAd != null
                && adParameter.reforceAdBean.objectAd instanceof TTRewardVideoAd;
    }


    //设置广告播放回调并播放
    private void setRewardAdInteractionListener(TTRewardVideoAd ad) {
        // A null ad, or an Activity that has been collected, is reported as a load failure because
        // nothing can be shown.
        if (ad == null || !Utils.isSoftReferenceAcExist(softReferenceAc)) {
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
            return;
        }
        try {
            // The listener is attached before showRewardVideoAd so that the first show and click
            // events are not missed.
            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdShow() {
                    //播放
                    adUmShow();
                }

                @Override
                public void onAdVideoBarClick() {
                    //点击
                    LogUtil.i("头条激励视频广告点击了");
                    clickReport();
                }

                @Override
                public void onAdClose() {
                    //关闭
                    if (rewardAdListener != null && isRewarded) {
                        // The caller is told of completion only when onRewardArrived has granted
                        // the reward.
                        rewardAdListener.onVideoComplete();
                    }
                }

                @Override
                public void onVideoComplete() {
                    //播放完成,做一个播放完成的统计
                    addUmCount("IncentiveVideo_Complete", false);
                }

                @Override
                public void onVideoError() {
                    //播放失败
                }

                @Override
                public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

                }

                @Override
                public void onRewardArrived(boolean b, int i, Bundle bundle) {
                    // Overwritten on each arrival with the SDK's verification result, which
                    // onAdClose then checks.
                    isRewarded = b;
                }

                @Override
                public void onSkippedVideo() {

                }

            });
            ad.showRewardVideoAd(softReferenceAc.get());
            //广告显示成功
            if (onShowAdListener != null) {
                onShowAdListener.showAd(adParameter);
            }
        } catch (Exception e) {
            // Failures while showing are reported through the load listener, just like load
            // failures.
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
            addErrorCount("异常。。" + e.getMessage());
        }
    }


    private void adUmShow() {
        showReport();
        //广告播放成功
        addUmCount("IncentiveVideo_Show", true);
    }

    private void showReport() {
        // Unlike clickReport, this call is not guarded, so it also runs when mediaInfo is null.
        AdServieReport.showReportBeiYe(mediaInfo);
    }

    private void clickReport() {
        // Without mediaInfo, both the BeiYe click report and the Umeng click event are skipped.
        if (mediaInfo != null) {
            AdServieReport.clickReportBeiYe(mediaInfo, BeiYeReportPositionBean.createBean(adParameter));
            addUmCount("IncentiveVideo_Click", false);
        }
    }

    //上报友盟统计事件
    private void addUmCount(String eventName, boolean isShow) {
        // Exceptions are swallowed so that statistics never interrupt the ad flow.
        try {
            if (adParameter != null) {
                Map<String, String> map = getBaseUmMaps(BaseApplication.getContext(), null);
                map.put("Position", adParameter.locationName);
                map.put("adId", getCodeId());
                // Only show events carry the request-to-show time, built by getTimeDesc from now
                // and startRequestTime.
                if (isShow) {
                    map.put("Timer", getTimeDesc(System.currentTimeMillis(), startRequestTime));
                }
                UmengUtils.onEvent(BaseApplication.getContext(), eventName, map);
            }
        } catch (Exception e) {

        }
    }

    private void addErrorCount(String errorDesc) {
        // Errors while reporting are swallowed, just as in addUmCount.
        try {
            if (adParameter != null) {
                String codeId;
                String type;
                // The "模板" label marks template ads in the debug log only; the Umeng ErrorType
                // carries the description plus the code id.
                if (isMuban) {
                    codeId = adParameter.touTiaoRewardMdId;
                    type = "模板";
                } else {
                    codeId = adParameter.touTiaoCodeId;
                    type = "";
                }
                if (BaseApplication.isDebug()) {
                    LogUtil.i("头条激励视频" + type + "广告 加载失败" + codeId + errorDesc);
                }
                errorDesc += codeId;
                Map<String, String> map = getBaseUmMaps(BaseApplication.getContext(), null);
                map.put("Position", adParameter.locationName);
                map.put("ErrorType", errorDesc);
                UmengUtils.onEvent(BaseApplication.getContext(), "IncentiveVideo_LoadFailed", map);
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void destroy() {
        // The base class is cleaned up first, then the loader is dropped, so later loadAd calls
        // end in the catch block.
        super.destroy();
        //销毁广告
        mTTAdNative = null;
    }
}
