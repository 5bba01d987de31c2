/*
 * Fetches a splash ad through the ad SDK's SplashAD and, unless it is part of a bid, shows it
 * inside the container layout from nativeAdsInfo. loadAd either fetches with the listener from
 * getSplashADListener or only preloads, in which case this class attaches no listener. The
 * listener keeps its own state across callbacks: the last tick value, whether loading succeeded
 * and whether the ad was clicked. Together these decide whether a dismissal or an error reaches
 * spLashAdInteractionListener as a skip or as time running out. Exposure, click and failure are
 * reported through SplashAdUtils, Utils and AdServieReport.
 */
package com.lu.figerflyads.guangdiantong;

import android.app.Activity;
import android.view.View;

import com.lu.base.BaseApplication;
import com.lu.figerflyads.adService.AdServieReport;
import com.lu.figerflyads.base.BaseAd;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.BeiYeReportPositionBean;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.splashad.SplashAdUtils;
import com.lu.figerflyads.utils.Utils;
import com.lu.utils.LogUtil;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.SoftReference;

public class GDTSplashAd extends BaseAd<SplashAD> {

    /**
     * Set in loadAd and read by the listener to hand the ad over, show it or send a loss
     * notification; cleared in destroy.
     */
    private SplashAD splashAD;

    public GDTSplashAd(SoftReference<Activity> activitySoftReference,
                       MediaInfo mediaInfo,
                       AdParameter adParameter,
                       NativeAdsInfo nativeAdsInfo,
                       OnLoadAdListener<SplashAD> onLoadAdListener) {
        super(activitySoftReference, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
    }

    @Override
    public void loadAd() {
        try {
            // A missing adParameter returns quietly, without the loadFailed that a setup exception
            // gives.
            if (adParameter == null) {
                return;
            }
            // The preload branch passes no listener, so nothing in this class hears of its result.
            if (!adParameter.preloadSplashAd) {
                splashAD = new SplashAD(softReferenceAc.get(), adParameter.GDTposId, getSplashADListener(),5000);
                splashAD.fetchAdOnly();
            } else {
                splashAD = new SplashAD(softReferenceAc.get(), adParameter.GDTposId, null);
                splashAD.preLoad();
            }
        } catch (Exception e) {
            // A failure while creating or starting the SDK ad is reported to the caller as
            // loadFailed.
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
        }
    }

    private SplashADListener getSplashADListener() {
        return new SplashADListener() {
            // Last value received from onADTick; it stays 0 until the first tick arrives.
            private long timer = 0;
            private boolean isSkip = false;
            private boolean isLoadSuccess;
            private boolean isClick;

            @Override
            public void onADDismissed() {
                // removeSplahsAdView runs before the listener is told, on every dismissal.
                removeSplahsAdView();
                if (spLashAdInteractionListener != null) {
                    // A last tick below 900 counts as time running out, even after a click. For
                    // example, 400 reports time-over, while 3000 reports a skip unless the ad was
                    // clicked, in which case it reports time-over.
                    if (timer < 900) {
                        spLashAdInteractionListener.onAdTimeOver();
                        return;
                    }
                    if (!isClick) {
                        isSkip = true;
                        spLashAdInteractionListener.onAdSkip();
                    } else {
                        spLashAdInteractionListener.onAdTimeOver();
                    }

                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (adParameter != null) {
                    // An error after a successful load is treated as a skip, ending the splash
                    // without loadFailed or an error report.
                    if (isLoadSuccess && spLashAdInteractionListener != null) {
                        spLashAdInteractionListener.onAdSkip();
                        return;
                    }
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadFailed();
                    }
                    // In bidding mode a loss notification is sent for this ad before the error is
                    // reported.
                    if (adParameter.isBiding && splashAD != null) {
                        splashAD.sendLossNotification(0, 3, "");
                    }
                    errorReport(adError);
                }
            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {
                // Recorded so that a later dismissal is reported as time-over rather than a skip.
                isClick = true;
                if (spLashAdInteractionListener != null) {
                    spLashAdInteractionListener.onAdClicked(null,null,null);
                }
                clickReport(mediaInfo);
            }

            @Override
            public void onADTick(long timer) {
                this.timer = timer;
            }

            @Override
            public void onADExposure() {
                showReport(mediaInfo);
            }

            @Override
            public void onADLoaded(long l) {
                LogUtil.i("广点通开屏广告 加载成功 回调 广告可见方法");
                isLoadSuccess = true;
                // In bidding mode the loaded ad is handed to the caller unshown.
                if (adParameter != null && adParameter.isBiding) {
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadSuccess(splashAD);
                    }
                } else {
                    if (splashAD != null && nativeAdsInfo != null) {
                        // The container is cleared and made visible before showing, so this ad is
                        // its only content; onAdShow below is called whether or not the ad was
                        // valid.
                        if (splashAD.isValid()) {
                            nativeAdsInfo.getContainerFrameLayout().removeAllViews();
                            nativeAdsInfo.getContainerFrameLayout().setVisibility(View.VISIBLE);
                            splashAD.showAd(nativeAdsInfo.getContainerFrameLayout());
                        }
                    }
                    if (spLashAdInteractionListener != null) {
                        spLashAdInteractionListener.onAdShow(null,"广点通");
                    }
                }
            }
        };
    }

    private void showReport(MediaInfo mediaInfo) {
        // Reports are skipped once the activity is gone or adParameter is missing.
        if (!Utils.isSoftReferenceAcExist(softReferenceAc)
                || adParameter == null) {
            return;
        }
        SplashAdUtils.addFlashAdShowUmengCount(BaseApplication.getContext(),
                "广点通广告",
                "广点通广告",
                adParameter.GDTposId);
        Utils.addSplashAdUmCountPopularShow(BaseApplication.getContext());
        AdServieReport.showReportBeiYe(mediaInfo);
    }

    private void clickReport(MediaInfo mediaInfo) {
        if (!Utils.isSoftReferenceAcExist(softReferenceAc)
                || adParameter == null) {
            return;
        }
        // 点击统计
        SplashAdUtils.addFlashAdClickUmengCount(BaseApplication.getContext(),
                "广点通广告",
                "广点通广告",
                adParameter.GDTposId);
        Utils.addSplashAdUmCountPopularClick(BaseApplication.getContext());
        if (mediaInfo != null) {
            AdServieReport.clickReportBeiYe(mediaInfo, BeiYeReportPositionBean.createBean(adParameter));
        }
    }

    private void errorReport(AdError adError) {
        if (!Utils.isSoftReferenceAcExist(softReferenceAc)) {
            return;
        }
        // A missing error object falls back to a fixed message, and the position id is appended in
        // either case.
        String error = adError != null ? adError.getErrorMsg() : "错误原因不明确";
        error += adParameter.GDTposId;
        if (BaseApplication.isDebug() && adParameter != null) {
            LogUtil.i("广点通开屏广告 失败 " + adParameter.GDTposId + error);
        }
        SplashAdUtils.addFlashAdLoadErrorUmengCount(BaseApplication.getContext(),
                error,
                "广点通广告");
    }


    @Override
    public void destroy() {
        super.destroy();
        // The SDK ad reference is dropped after the base cleanup, so this object no longer holds
        // it.
        splashAD = null;
    }
}
