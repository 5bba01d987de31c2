/*
 * Requests a splash ad through the HMS ads SplashAd for the activity in the soft reference. Unless
 * the request is part of bidding, it puts the ad's view full screen into the container from
 * nativeAdsInfo and shows it. Load callbacks choose between handing the ad to the load listener
 * and displaying it. Splash and display callbacks forward show, click, skip and time-over to the
 * splash interaction listener and send report events. The isError and isClick flags tie these
 * callbacks together: an error mutes the later dismiss callback, and a recorded click makes
 * onResume end the splash.
 */
package com.lu.figerflyads.huawei;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AudioFocusType;
import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.splash.SplashAd;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.hms.ads.splash.listener.SplashListener;
import com.huawei.hms.ads.splash.listener.SplashLoadListener;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.adService.AdServieReport;
import com.lu.figerflyads.base.BaseAd;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.BeiYeReportPositionBean;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.Utils;
import com.lu.utils.LogUtil;

import java.lang.ref.SoftReference;

public class HuaweiSplashAd extends BaseAd<SplashAd> {
    /**
     * Set by a click on the displayed ad; onResume then finishes the splash.
     */
    private boolean isClick;
    /**
     * Set by a request or show error, so that a following dismiss does not also fire time-over.
     */
    private boolean isError;
    /**
     * 华为开屏广告
     */
    private SplashAd splashAd;

    public HuaweiSplashAd(SoftReference<Activity> softReferenceAc, MediaInfo mediaInfo, AdParameter adParameter,
                          NativeAdsInfo nativeAdsInfo, OnLoadAdListener<SplashAd> onLoadAdListener) {
        super(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
    }

    public void loadAd() {
        Log.i("华为广告", "开始请求华为开屏广告。。。");
        // Both a live activity and parameters are required, because the position id and the screen
        // orientation are read from them below.
        if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
            return;
        }
        AdParam.Builder builder = new AdParam.Builder();
        String key = adParameter.huaweiPosId;
        // The position id keys the bidding parameter map, with a default BiddingParam.
        builder.addBiddingParamMap(key, new BiddingParam());
        //不请求位置信息
        builder.setRequestLocation(false);
        builder.setTMax(500);

        splashAd = new SplashAd(softReferenceAc.get());
        //广告参数。第一个是广告位id，第二个是屏幕方向，第三个是广告请求参数
        splashAd.setAdParam(key, getScreenOrientation(), builder.build());
        splashAd.setAudioFocusType(AudioFocusType.NOT_GAIN_AUDIO_FOCUS_WHEN_MUTE);
        splashAd.setSplashListener(new SplashListener() {
            /**
             * 华为开屏广告展示成功
             */
            @Override
            public void onAdShowStart() {
                LogUtil.i("华为开屏广告 展示成功");
            }

            /**
             * 华为开屏广告展示失败
             */
            @Override
            public void onAdError(int i) {
                // A show error marks isError, fails the load listener, and sends skip to the
                // splash listener so the page can move on.
                if (BaseApplication.isDebug())
                    Log.i("华为广告", "华为开屏广告 展示失败 错误码：" + i);
                isError = true;
                if (adParameter != null) {
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadFailed();
                    }
                    if (spLashAdInteractionListener != null) {
                        spLashAdInteractionListener.onAdSkip();
                    }
                }
            }

            /**
             * 华为开屏广告关闭
             */
            @Override
            public void onAdDismissed() {
                // After an error, dismissal is ignored so that the skip already sent is not
                // followed by time-over.
                if (!isError) {
                    LogUtil.i("华为开屏广告 关闭回调");
                    if (spLashAdInteractionListener != null) {
                        spLashAdInteractionListener.onAdTimeOver();
                    }
                }
            }
        });
        splashAd.loadAd(new SplashLoadListener() {
            /**
             * 华为开屏广告请求成功
             */
            @Override
            public void onAdLoaded() {
                LogUtil.i("华为开屏广告 请求成功");
                // In bidding mode, only the load listener receives the ad and nothing is
                // displayed; otherwise it is displayed straight away.
                if (adParameter.isBiding) {
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadSuccess(splashAd);
                    }
                } else {
                    showSplashAdView();
                }
            }

            /**
             * 华为开屏广告请求失败
             */
            @Override
            public void onAdFailed(int i) {
                if (BaseApplication.isDebug())
                    Log.i("华为广告", "华为开屏广告 请求失败 错误码：" + i);
                // A request failure sends an error event and fails the load listener, but unlike
                // onAdError it sends nothing to the splash listener.
                isError = true;
                errorReport(i);
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadFailed();
                }
            }
        });
    }

    /**
     * Notifies the splash listener before attaching the view. It then clears the container so only
     * the splash view remains, fills it edge to edge, and starts rendering only if the SDK reports
     * the ad as loaded.
     */
    void showSplashAdView() {
        SplashView splashView = splashAd.getSplashView();
        if (spLashAdInteractionListener != null) {
            spLashAdInteractionListener.onAdShow(null, "华为开屏");
        }
        nativeAdsInfo.getContainerFrameLayout().removeAllViews();
        nativeAdsInfo.getContainerFrameLayout().setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        nativeAdsInfo.getContainerFrameLayout().addView(splashView, layoutParams);
        //广告展示回调
        splashView.setAdDisplayListener(new SplashAdDisplayListener() {
            //广告点击的回调
            @Override
            public void onAdClick() {
                LogUtil.i("华为开屏广告 点击回调");
                isClick = true;
                clickReport();
                if (spLashAdInteractionListener != null) {
                    spLashAdInteractionListener.onAdClicked(null, null, null);
                }
            }

            //展示的回调
            @Override
            public void onAdShowed() {
                LogUtil.i("华为开屏广告 展示回调");
                showReport();
            }
        });

        //开始渲染广告
        if (splashAd.isLoaded()) {
            splashAd.showAd(false);
        }
    }

    public void destroy() {
        // The splash view is removed from the container before the base class releases its state.
        nativeAdsInfo.getContainerFrameLayout().removeAllViews();
        super.destroy();
    }

    public void onResume() {
        super.onResume();
        // Resuming after a click ends the splash through onAdTimeOver instead of waiting for
        // dismissal.
        if (isClick && spLashAdInteractionListener != null) {
            spLashAdInteractionListener.onAdTimeOver();
        }
    }

    /**
     * 获取屏幕方向
     *
     * @return 竖屏返回1   横屏返回0
     */
    private int getScreenOrientation() {
        // Any orientation other than landscape, including an undefined or square configuration,
        // falls back to portrait.
        int orientation;
        if (softReferenceAc.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return orientation;
    }

    /**
     * 开屏广告点击事件
     */
    private void clickReport() {
        // The server-side click report needs a live activity and media info, while the analytics
        // event below is sent regardless.
        if (Utils.isSoftReferenceAcExist(softReferenceAc)) {
            if (mediaInfo != null) {
                AdServieReport.clickReportBeiYe(mediaInfo, BeiYeReportPositionBean.createBean(adParameter));
            }
        }
        UmengUtils.onEvent(BaseApplication.getContext(), "Huawei_OpenScreenAD_Click");
    }

    /**
     * 开屏广告item曝光事件
     */
    private void showReport() {
        // Same conditions as the click report: server-side exposure only with a live activity and
        // media info, analytics always.
        if (Utils.isSoftReferenceAcExist(softReferenceAc)) {
            if (mediaInfo != null) {
                AdServieReport.showReportBeiYe(mediaInfo);
            }
        }
        UmengUtils.onEvent(BaseApplication.getContext(), "Huawei_OpenScreenAD_Show");
    }

    private void errorReport(int code) {
        if (BaseApplication.isDebug())
            LogUtil.i("华为开屏广告 加载失败 错误码：" + code);
        Log.i("华为", "华为开屏见家长失败 错误码" + code);
        // The failure code is sent as the ErrorType value, prefixed with fixed text, so code 3
        // becomes that prefix followed by "3".
        UmengUtils.onEvent(BaseApplication.getContext(), "Huawei_OpenScreenAD_LoadFailed", "ErrorType", "错误码" + code);
    }
}
