/*
 * Loads one splash ad through the ad SDK, either from a cached ad object or by a network request,
 * puts its view into the container from nativeAdsInfo and forwards show, click, skip and timeout
 * events to the splash interaction listener. loadAd first tries the cache, then builds an AdSlot
 * and registers a load/render listener; a rendered ad either goes back to onLoadAdListener in
 * bidding mode or goes straight to setAdValueToView. setAdValueToView attaches the view,
 * optionally starts the custom countdown and arms a handler fallback. The SDK close callback, the
 * custom skip button and the countdown end all share the isClickSkip flag to choose between
 * onAdSkip and onAdTimeOver.
 */
package com.lu.figerflyads.toutiao;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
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
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.utils.SharedPreferenceUtils_Pref;
import com.lu.view.CountDownProgressView;

import java.lang.ref.SoftReference;

public class ToutiaoSplashAd extends BaseAd<CSJSplashAd> {
    /**
     * Request entry point into the SDK; loadAd calls through it, so loading must happen before
     * destroy clears it.
     */
    private TTAdNative mTTAdNative;
    /**
     * 开屏超时时间5000 毫秒
     */
    private final int AD_TIME_OUT = 5 * 1000;
    private final String TAG = "ToutiaoLoadSplashAd";
    /**
     * Message code for the fallback timer; the handler reacts to no other code.
     */
    private final int DELATE_SKIP = 1;
    /**
     * Milliseconds after the view is attached before the fallback fires, unless onSplashAdShow
     * removes the message first.
     */
    private final int DELATE_TIMER = 1800;
    /**
     * Set once the user skips, by the custom button or a close with type 1, so the countdown's
     * onFinished does not also report a timeout.
     */
    private boolean isClickSkip;
    /**
     * Read from preferences in setAdValueToView before showAutoSkipView, which returns early when
     * it is false.
     */
    private boolean isShowAutoSkipView;

    /**
     * Built without a Looper argument, so it posts to the looper of the thread that constructs
     * this object, which must therefore have one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //广告未在预定时间内展示，按超时处理
            switch (msg.what) {
                case DELATE_SKIP:
                    if (spLashAdInteractionListener != null) {
                        // Reached only when the SDK has not reported the ad as visible within
                        // DELATE_TIMER, so the splash flow ends as if time ran out.
                        spLashAdInteractionListener.onAdTimeOver();
                    }
                    break;
            }
        }
    };

    public ToutiaoSplashAd(TTAdNative mttAdNative, SoftReference<Activity> ac, NativeAdsInfo nativeAdsInfo, AdParameter adParameter, MediaInfo mediaInfo, OnLoadAdListener<CSJSplashAd> onLoadAdListener) {
        super(ac, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
        this.mTTAdNative = mttAdNative;
    }

    @Override
    public void loadAd() {

        LogUtil.i("ToutiaoLoadSplashAd", "开始请求头条开屏广告。。。");
        // Nothing is requested once the Activity has been collected or no parameters are set; no
        // listener is told in that case.
        if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
            return;
        }
        // A cached SDK ad is shown directly and the network request is skipped.
        if (isLoadAdFromCacheSuccess()) {
            return;
        }
        int tipHeight = SplashAdUtils.getSplashAdMarginBottomSpace(adParameter.isFullAd);
        //开屏广告向上偏移多少dp（如果广告下面会有一块热区，这里要减去相应预估数值）
        int screenWidth = DeviceUtil.getScreenWidth(softReferenceAc.get());
        // The ad area is the SDK screen height minus the bottom space; for example a 2000 px
        // screen with 200 px of bottom space asks for 1800 px.
        int screenHeight = DeviceUtil.getToutiaoSplashAdScreenHeight(softReferenceAc.get()) - tipHeight;
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParameter.touTiaoCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setExpressViewAcceptedSize(DeviceUtil.px2dip(BaseApplication.getContext(), screenWidth), DeviceUtil.px2dip(BaseApplication.getContext(), screenHeight))
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        if (BaseApplication.isDebug()) {
            LogUtil.i("头条开屏广告 SDK是否初始化成功：" + TTAdSdk.isSdkReady());
        }

        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Set by either failure callback so a later load success does not show and a later
            // render success is ignored.
            boolean isLoadError = false;

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                LogUtil.i("头条开屏广告加载成功回调");
                // Outside bidding this tells the listener about a show with no view yet, before
                // rendering; an earlier failure suppresses it.
                if (adParameter != null && !adParameter.isBiding && !isLoadError && spLashAdInteractionListener != null) {
                    spLashAdInteractionListener.onAdShow(null, "穿山甲");
                }
                return;

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                if (BaseApplication.isDebug()) {
                    LogUtil.i("头条开屏广告 失败 。。。。SDK是否初始化成功：" + TTAdSdk.isInitSuccess() + "错误信息：" + csjAdError.getMsg() + ".." + csjAdError.getCode());
                }

                // 区别已知的信息,超时错误：23
                if (adParameter != null) {
                    // Code 23 is reported with the timeout message, any other code with the code
                    // and SDK message appended.
                    if (23 == csjAdError.getCode()) {
                        loadErrorReport("开屏广告加载物料或素材超时");
                    } else {
                        loadErrorReport("开屏广告加载物料失败，错误码:" + csjAdError.getCode() + csjAdError.getMsg());
                    }
                    isLoadError = true;
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadFailed();
                    }
                }


            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // The outer class fields are named explicitly here because this runs inside the
                // anonymous listener.
                if (!Utils.isSoftReferenceAcExist(ToutiaoSplashAd.this.softReferenceAc) || ToutiaoSplashAd.this.adParameter == null) {
                    return;
                }
                if (isLoadError) {
                    return;
                }
                if (csjSplashAd == null) {
                    LogUtil.i("头条开屏广告 请求数据为空");
                    loadErrorReport("开屏广告为空");
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadFailed();
                    }
                } else {
                    LogUtil.i("头条开屏广告 请求成功");
                    // In bidding mode the rendered ad is only handed to onLoadAdListener, which
                    // decides whether it is shown; it is not attached here.
                    if (adParameter.isBiding) {
                        if (onLoadAdListener != null) {
                            onLoadAdListener.loadSuccess(csjSplashAd);
                        }
                        return;
                    }
                    setAdValueToView(csjSplashAd);
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                if (BaseApplication.isDebug()) {
                    LogUtil.i("头条开屏广告渲染 失败 。。。。SDK是否初始化成功：" + TTAdSdk.isInitSuccess() + TTAdSdk.isInitSuccess() + "错误信息：" + csjAdError.getMsg() + ".." + csjAdError.getCode());
                }

                if (adParameter != null) {
                    if (23 == csjAdError.getCode()) {
                        loadErrorReport("开屏广告渲染超时");
                    } else {
                        loadErrorReport("开屏广告渲染失败回调:" + csjAdError.getCode() + csjAdError.getMsg());
                    }
                    isLoadError = true;
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadFailed();
                    }
                    // Bidding callers only get loadFailed; outside bidding the splash flow is also
                    // ended through onAdSkip.
                    if (adParameter.isBiding) {
                        return;
                    }
                    if (spLashAdInteractionListener != null) {
                        spLashAdInteractionListener.onAdSkip();
                    }
                }
            }
        }, AD_TIME_OUT);

    }


    /**
     * 从缓存加载开屏广告
     *
     * @return 是否从缓存中加载广告成功;
     */
    @Override
    protected boolean isLoadAdFromCacheSuccess() {
        if (isCanLoadFromCache()) {//缓存里面有此广告;
            // The cached object is attached whether or not bidding is on, because
            // isCanLoadFromCache has already checked its type.
            setAdValueToView((CSJSplashAd) adParameter.reforceAdBean.objectAd);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 缓存中是否有可用的头条开屏广告
     *
     * @return 是否可以从缓存中加载广告;
     */
    private boolean isCanLoadFromCache() {
        // Any missing link in the chain, or a cached object of another ad type, means a fresh
        // request is made.
        if (adParameter == null || adParameter.reforceAdBean == null || adParameter.reforceAdBean.objectAd == null) {
            return false;
        }
        if (adParameter.reforceAdBean.objectAd instanceof CSJSplashAd) {
            return true;
        }

        return false;
    }

    private void setAdValueToView(CSJSplashAd ad) {
        final View view = ad.getSplashView();
        // With no view or no container there is nothing to attach to, so the load counts as
        // failed.
        if (view == null || nativeAdsInfo == null || nativeAdsInfo.getContainerFrameLayout() == null) {
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
            return;
        }

        isShowAutoSkipView = getIsAutoSkipView();

        nativeAdsInfo.getContainerFrameLayout().setVisibility(View.VISIBLE);
        // Clears whatever the container held before, so only this splash view is shown.
        nativeAdsInfo.getContainerFrameLayout().removeAllViews();
        //把SplashView 添加到ViewGroup中,注意开屏广告view：width >=70%屏幕宽；height >=50%屏幕高
        nativeAdsInfo.getContainerFrameLayout().addView(view);
        showAutoSkipView(ad);
        if (adParameter != null && adParameter.isBiding && spLashAdInteractionListener != null) {
            // In bidding mode the show event carries the attached view; outside bidding it was
            // already sent on load success with a null view.
            spLashAdInteractionListener.onAdShow(view, "穿山甲");
        }
        // Armed after attaching so a view that never becomes visible still ends the splash after
        // DELATE_TIMER.
        handler.sendEmptyMessageDelayed(DELATE_SKIP, DELATE_TIMER);
        //设置SplashView的交互创建
        isClickSkip = false;
        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                LogUtil.i("头条开屏广告 广告可见方法");
                // Cancels the fallback so the visible ad is not cut short, then records the
                // impression.
                handler.removeMessages(DELATE_SKIP);
                showReport(mediaInfo);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                clickReport(mediaInfo);
                if (spLashAdInteractionListener != null) {
                    spLashAdInteractionListener.onAdClicked(view, null, null);
                }
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                // The view is removed before the listener is told, whatever the close type.
                removeSplahsAdView();

                // A close type of 1 goes to onAdSkip and marks the skip; any other value goes to
                // onAdTimeOver.
                if (closeType == 1) {
                    if (spLashAdInteractionListener != null) {
                        spLashAdInteractionListener.onAdSkip();
                    }
                    isClickSkip = true;
                } else {
                    if (spLashAdInteractionListener != null) {
                        spLashAdInteractionListener.onAdTimeOver();
                    }
                }
            }
        });

    }

    private void showReport(MediaInfo info) {
        // Both report helpers do nothing once the Activity is gone or parameters are missing.
        if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
            return;
        }
        SplashAdUtils.addFlashAdShowUmengCount(BaseApplication.getContext(), "头条广告", "头条广告", adParameter.touTiaoCodeId);
        Utils.addSplashAdUmCountPopularShow(BaseApplication.getContext());
        AdServieReport.showReportBeiYe(info);
    }

    private void clickReport(MediaInfo info) {
        if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
            return;
        }
        SplashAdUtils.addFlashAdClickUmengCount(BaseApplication.getContext(), "头条广告", "头条广告", adParameter.touTiaoCodeId);
        Utils.addSplashAdUmCountPopularClick(BaseApplication.getContext());
        // The click report to the ad service needs media info; the statistics counts above are
        // sent even without it.
        if (info != null) {
            AdServieReport.clickReportBeiYe(info, BeiYeReportPositionBean.createBean(adParameter));
        }

    }

    /**
     * 第三方广告加载错误原因统计
     *
     * @param errorMessage 第三方给的错误原因
     */
    private void loadErrorReport(String errorMessage) {
        // Callers check adParameter before calling, and the code id below is read from it without
        // another check.
        if (!Utils.isSoftReferenceAcExist(softReferenceAc)) {
            return;
        }
        if (BaseApplication.isDebug()) {
            LogUtil.i("头条开屏广告 失败 " + adParameter.touTiaoCodeId + errorMessage);
        }
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "错误原因不明";
        }
        // The code id is appended so each report names its slot, e.g. "开屏广告为空" followed by the
        // code id.
        errorMessage = errorMessage + adParameter.touTiaoCodeId;

        SplashAdUtils.addTouTiaoFlashAdLoadErrorUmengCount(BaseApplication.getContext(), errorMessage);
        SplashAdUtils.addFlashAdLoadErrorUmengCount(BaseApplication.getContext(), errorMessage, "头条广告");
    }


    /**
     * 显示开屏广告自动倒计时
     */
    private void showAutoSkipView(CSJSplashAd ad) {
        if (!isShowAutoSkipView) {//是否显示自定义的跳过按钮
            return;
        }
        if (nativeAdsInfo == null || nativeAdsInfo.getCountDownProgressView() == null) {
            return;
        }

        // The SDK skip button is hidden so only the custom countdown can skip.
        ad.hideSkipButton();

        ViewGroup parent = (ViewGroup) nativeAdsInfo.getCountDownProgressView().getParent();
        if (parent != null) {
            parent.setVisibility(View.VISIBLE);
        }
        // With click tips on, the countdown runs without showing the number.
        if (adParameter.isShowClickTips) {
            nativeAdsInfo.getCountDownProgressView().setIsShowNumber(false);
        }
        nativeAdsInfo.getCountDownProgressView().setVisibility(View.VISIBLE);
        // The custom countdown runs for 4 seconds, separate from the SDK's own timeout.
        nativeAdsInfo.getCountDownProgressView().setTimeSecond(4);
        nativeAdsInfo.getCountDownProgressView().showSkipView();
        nativeAdsInfo.getCountDownProgressView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click does nothing without a listener, so isClickSkip stays false and the
                // countdown keeps running.
                if (spLashAdInteractionListener != null) {
                    isClickSkip = true;
                    spLashAdInteractionListener.onAdSkip();
                    nativeAdsInfo.getCountDownProgressView().stop();
                }
            }
        });
        nativeAdsInfo.getCountDownProgressView().setProgressListener(new CountDownProgressView.OnProgressListener() {
            @Override
            public void onProgress(int second) {

            }

            @Override
            public void onFinished() {
                // Fires onAdTimeOver at the end only if no skip was recorded, so a skip is not
                // followed by a timeout.
                if (spLashAdInteractionListener != null && !isClickSkip) {
                    spLashAdInteractionListener.onAdTimeOver();
                }
            }
        });
        nativeAdsInfo.getCountDownProgressView().start();
    }

    /**
     * 某些资源释放操作
     */
    @Override
    public void destroy() {
        super.destroy();
        mTTAdNative = null;
    }

    /**
     * 是否显示自定义的跳过倒计时按钮
     *
     * @return 配置为"on"时返回true
     */
    private boolean getIsAutoSkipView() {
        // Only the exact value "on" turns the custom button on; a missing key falls back to the
        // empty string and gives false.
        String isAutoSkipView = SharedPreferenceUtils_Pref.getString(BaseApplication.getContext(), "SPLASHAD_SKIP_CUSTOM", "");

        if ("on".equals(isAutoSkipView)) {
            return true;
        } else {
            return false;
        }

    }


}
