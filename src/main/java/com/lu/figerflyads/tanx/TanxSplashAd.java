/*
 * Loads one Tanx splash ad, or reuses a cached ad object from adParameter, and puts its view into
 * the container from nativeAdsInfo. loadAd tries the cache first. Otherwise it asks the SDK for
 * one ad, and the load, timeout and error callbacks share one isCallBack flag, so at most one of
 * them notifies onLoadAdListener. In bidding mode the loaded ad goes back through loadSuccess and
 * is not shown. After the view is attached, a delayed message on the class handler hides the
 * container unless the SDK's onAdShow or onShowError cancels it first. Show, click, shake and
 * failure events are logged through UmengUtils and AdServieReport.
 */
package com.lu.figerflyads.tanx;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdLoadType;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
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
import com.lu.utils.MyExceptionHandler;

import java.lang.ref.SoftReference;
import java.util.List;

class TanxSplashAd extends BaseAd<ITanxSplashExpressAd> {
    private ITanxAdLoader iTanxAdLoader;
    /**
     * Passed as the last argument of loadSplashAd, the timeout after which the SDK calls
     * onTimeOut.
     */
    private final int AD_TIME_OUT = 5000;
    /**
     * Message code for the render watchdog: sent in setAdValueToView, removed in onAdShow and
     * onShowError, and handled by handler.
     */
    private final int DELATE_SKIP = 1;
    /**
     * Watchdog delay in milliseconds, as sendEmptyMessageDelayed takes it.
     */
    private final int DELATE_TIMER = 2000;

    public TanxSplashAd(SoftReference<Activity> softReferenceAc, MediaInfo mediaInfo, AdParameter adParameter, NativeAdsInfo nativeAdsInfo, OnLoadAdListener<ITanxSplashExpressAd> onLoadAdListener) {
        super(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
    }

    @Override
    public void loadAd() {
        // Returns without any listener callback, so the caller gets neither success nor failure in
        // this case.
        if(!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
            return;
        }
        try {
            // On a cache hit the cached ad is rendered at once and no SDK request is made.
            if (isLoadAdFromCacheSuccess()) {
                LogUtil.i("Tanx开屏广告。使用缓存。。");
                return;
            }
            LogUtil.i("开始请求Tanx开屏广告。。。");
            // The slot requests a single ad for tanxSplashId, and onLoaded only ever uses the
            // first entry.
            TanxAdSlot adSlot = new TanxAdSlot.Builder()
                    .adCount(1)
                    .pid(adParameter.tanxSplashId)
                    .setLoadType(TanxAdLoadType.LOAD)
                    .build();
            iTanxAdLoader = TanxSdk.getSDKManager().createAdLoader(softReferenceAc.get());
            iTanxAdLoader.loadSplashAd(adSlot, new ITanxAdLoader.OnAdLoadListener<ITanxSplashExpressAd>() {
                // One flag per request, shared by all three callbacks, so the first outcome wins
                // and later ones reach the listener no more.
                private boolean isCallBack;

                @Override
                public void onLoaded(List<ITanxSplashExpressAd> splashExpressAdList) {
                    // This check comes before isCallBack is set, so returning here leaves a later
                    // timeout or error free to report failure.
                    if(!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
                        return;
                    }
                    if(isCallBack) {
                        return;
                    }
                    isCallBack = true;
                    // A null or empty list counts as a failed load.
                    if (splashExpressAdList == null || splashExpressAdList.size() < 1) {
                        //加载失败
                        if (onLoadAdListener != null) {
                            onLoadAdListener.loadFailed();
                        }
                        return;
                    }
                    //加载成功
                    UmengUtils.onEvent(BaseApplication.getContext(), "Tanx_OpenScreenAD_Success");
                    ITanxSplashExpressAd splashExpressAd = splashExpressAdList.get(0);
                    // When bidding, the ad is handed back unrendered, and the caller decides
                    // whether to show it.
                    if (adParameter.isBiding) {
                        if (onLoadAdListener != null) {
                            onLoadAdListener.loadSuccess(splashExpressAd);
                        }
                        return;
                    }
                    setAdValueToView(splashExpressAd);
                }

                @Override
                public void onTimeOut() {
                    if (adParameter == null) {
                        return;
                    }
                    // The flag is set before the Runnable is posted, so a late onLoaded or onError
                    // is ignored even if loadFailed has not run yet. loadFailed is then delivered
                    // on the main thread.
                    if (onLoadAdListener != null && !isCallBack) {
                        isCallBack = true;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (adParameter == null || onLoadAdListener == null) {
                                    return;
                                }
                                onLoadAdListener.loadFailed();
                            }
                        });
                    }
                    // The failure is logged even when another callback already notified the
                    // listener.
                    errorReport(null, "加载超时");
                }

                @Override
                public void onError(final TanxError tanxError) {
                    if (adParameter == null) {
                        return;
                    }
                    if (onLoadAdListener != null && !isCallBack) {
                        isCallBack = true;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (adParameter == null || onLoadAdListener == null) {
                                    return;
                                }
                                onLoadAdListener.loadFailed();

                            }
                        });
                    }
                    errorReport(tanxError, "加载失败");
                }
            }, AD_TIME_OUT);
        } catch (Exception e) {
            // Any exception while building the slot or starting the request becomes a plain
            // loadFailed.
            if (BaseApplication.isDebug()) {
                LogUtil.i("异常了 " + MyExceptionHandler.getThrowableDetail(e));
            }
            if (adParameter == null || onLoadAdListener == null) {
                return;
            }
            onLoadAdListener.loadFailed();
        }
    }

    @Override
    protected boolean isLoadAdFromCacheSuccess() {
        if(isCanLoadFromCache()) {
            // The instanceof check in isCanLoadFromCache makes this cast succeed.
            ITanxSplashExpressAd splashExpressAd = (ITanxSplashExpressAd) adParameter.reforceAdBean.objectAd;
            setAdValueToView(splashExpressAd);
            return true;
        }
        return false;
    }

    private boolean isCanLoadFromCache() {
        return adParameter != null
                && adParameter.reforceAdBean != null
                && adParameter.reforceAdBean.objectAd != null
                && adParameter.reforceAdBean.objectAd instanceof ITanxSplashExpressAd;
    }

    /**
     * 设置广告数据到view上
     * @param splashExpressAd 广告对象
     */
    private void setAdValueToView(ITanxSplashExpressAd splashExpressAd) {
        View adView = splashExpressAd.getAdView();
        // With no ad view or no container there is nothing to show, so the load is reported as
        // failed.
        if(adView == null || nativeAdsInfo == null || nativeAdsInfo.getContainerFrameLayout() == null) {
            if(onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
            return;
        }
        nativeAdsInfo.getContainerFrameLayout().setVisibility(View.VISIBLE);
        // Old children are removed so the container holds only this ad's view.
        nativeAdsInfo.getContainerFrameLayout().removeAllViews();
        nativeAdsInfo.getContainerFrameLayout().addView(adView);
        if (spLashAdInteractionListener != null) {
            // Interaction listeners hear onAdShow as soon as the view is attached, before the
            // SDK's own onAdShow callback.
            spLashAdInteractionListener.onAdShow(null, "Tanx");
        }
        LogUtil.i("Tanx开屏广告 开始渲染 执行2秒倒计时");
        // Starts the watchdog. If the SDK has not called onAdShow or onShowError within 2000 ms,
        // handler hides the container and ends the splash.
        handler.sendEmptyMessageDelayed(DELATE_SKIP, DELATE_TIMER);
        splashExpressAd.setOnSplashAdListener(new ITanxSplashExpressAd.OnSplashAdListener() {
            @Override
            public void onAdRender(ITanxSplashExpressAd ad) {
                LogUtil.i("Tanx开屏广告 开始渲染 没有调用");
            }

            @Override
            public void onAdClicked() {
                LogUtil.i("Tanx开屏广告 点击");
                if (spLashAdInteractionListener != null) {
                    spLashAdInteractionListener.onAdClicked(adView, null, null);
                }
                clickReport(false);
            }

            @Override
            public void onAdShake() {
                LogUtil.i("Tanx开屏广告 触发摇一摇");
                if (spLashAdInteractionListener != null) {
                    // A shake is reported to the interaction listener just like a click; only
                    // clickReport(true) picks a separate analytics event.
                    spLashAdInteractionListener.onAdClicked(adView, null, null);
                }
                clickReport(true);
            }

            @Override
            public void onAdShow() {
                LogUtil.i("Tanx开屏广告 显示");
                // The ad rendered in time, so the pending watchdog message is dropped.
                handler.removeMessages(DELATE_SKIP);
                showReport();
            }

            @Override
            public void onAdClosed() {
                LogUtil.i("Tanx开屏广告 点击关闭");
                removeSplahsAdView();
                if (spLashAdInteractionListener != null) {
                    spLashAdInteractionListener.onAdSkip();
                }
                UmengUtils.onEvent(BaseApplication.getContext(), "Tanx_OpenScreenAD_Close");
            }

            @Override
            public void onAdFinish() {
                LogUtil.i("Tanx开屏广告 倒计时结束关闭");
                removeSplahsAdView();
                if (spLashAdInteractionListener != null) {
                    spLashAdInteractionListener.onAdTimeOver();
                }
            }

            @Override
            public void onShowError(TanxError tanxError) {
                // A show error cancels the watchdog and is passed on as a skip, so the caller
                // moves on at once.
                handler.removeMessages(DELATE_SKIP);
                if (spLashAdInteractionListener != null) {
                    spLashAdInteractionListener.onAdSkip();
                }
                errorReport(tanxError, "显示失败");
            }

            @Override
            public void onExposureCommitSuccess(ITanxAd iTanxAd) {

            }

            @Override
            public void onClickCommitSuccess(ITanxAd iTanxAd) {

            }
        });

    }


    private void showReport() {
        if(!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
            return;
        }
        //广告展示上报
        UmengUtils.onEvent(BaseApplication.getContext(), "Tanx_OpenScreenAD_Show", "adId", adParameter.tanxSplashId);
        // The show is logged to analytics and reported through AdServieReport with mediaInfo.
        AdServieReport.showReportBeiYe(mediaInfo);
    }

    /**
     * 点击上报
     */
    private void clickReport(boolean isShake) {
        if(!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
            return;
        }
        //广告点击上报
        UmengUtils.onEvent(BaseApplication.getContext(), isShake ? "Tanx_OpenScreenAD_Shake" : "Tanx_OpenScreenAD_Click", "adId", adParameter.tanxSplashId);
        // The analytics click event is still logged when mediaInfo is null; only the
        // AdServieReport call is skipped.
        if(mediaInfo == null) {
            return;
        }
        AdServieReport.clickReportBeiYe(mediaInfo, BeiYeReportPositionBean.createBean(adParameter));
    }

    /**
     * 请求失败上报
     */
    private void errorReport(TanxError tanxError, String type) {
        if(adParameter == null) {
            return;
        }
        if (tanxError != null) {
            // Tabs and newlines are stripped so the message fits in one analytics field.
            String msg = tanxError.getMessage();
            if(msg != null) {
                msg = msg.replace("\t", "").replace("\n", "");
            }
            type = type + ":" + msg;
        }
        // The slot id is appended with no separator. For type "load failed", error message
        // "net\terr" and id "p1", the result is "load failed:neterrp1".
        type = type + adParameter.tanxSplashId;
        // Strings of 256 characters or more are cut to their first 255 characters. A 300-character
        // string, for example, becomes 255 characters long.
        if (type != null && type.length() >= 256) {
            type = type.substring(0, 255);
        }
        if (BaseApplication.isDebug()) {
            LogUtil.i("Tanx开屏广告请求失败 " + type);
        }
        UmengUtils.onEvent(BaseApplication.getContext(), "Tanx_OpenScreenAD_LoadFailed", "Fail", type);
    }

    // 渲染超时后隐藏广告容器并通知进入主界面
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Clearing spLashAdInteractionListener means that any later SDK callback, such as
            // onAdFinish, onAdClosed or a click, notifies nobody after the timeout has already
            // ended the splash.
            if(msg.what == DELATE_SKIP) {
                if(spLashAdInteractionListener != null && nativeAdsInfo != null && nativeAdsInfo.getContainerFrameLayout() != null) {
                    LogUtil.i("Tanx开屏广告渲染时间超过2秒 超时进入主界面");
                    nativeAdsInfo.getContainerFrameLayout().setVisibility(View.GONE);
                    spLashAdInteractionListener.onAdTimeOver();
                    spLashAdInteractionListener = null;
                }
            }
        }
    };
}
