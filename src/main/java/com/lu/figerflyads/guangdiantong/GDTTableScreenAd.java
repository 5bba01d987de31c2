/*
 * Loads a template interstitial ad through the UnifiedInterstitialAD SDK for the activity held in
 * the soft reference, and shows it. loadAd first tries to reuse an ad parked in
 * adParameter.reforceAdBean. Failing that, it builds a new ad, sets video options and requests it,
 * while the SDK callbacks send exposure, click and error events. Once rendering succeeds, the ad
 * goes to the load listener in every case. It is then either shown at once, or parked in
 * reforceAdBean for a later page; in bidding mode it is only handed over. The iad field is shared
 * by all these steps and is released in destroy.
 */
package com.lu.figerflyads.guangdiantong;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.admanager.AdTableScreenManager;
import com.lu.figerflyads.base.BaseAd;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.Utils;
import com.lu.utils.LogUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.lang.ref.SoftReference;

public class GDTTableScreenAd extends BaseAd<UnifiedInterstitialAD> {
    /**
     * The ad in use, whether freshly created in loadAd or taken over from the cache. destroy sets
     * it to null, which is why showAD and onShow check it before use.
     */
    private UnifiedInterstitialAD iad;

    public GDTTableScreenAd(SoftReference<Activity> softReferenceAc, MediaInfo mediaInfo,
                            AdParameter adParameter, NativeAdsInfo nativeAdsInfo,
                            OnLoadAdListener<UnifiedInterstitialAD> onLoadAdListener) {
        super(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
    }

    @Override
    public void loadAd() {
        // The ad is constructed against softReferenceAc.get(), so nothing is attempted once the
        // activity has been collected.
        if (!Utils.isSoftReferenceAcExist(softReferenceAc))
            return;
        try {
            // A true result means a valid cached ad exists, whether or not it was shown here, so
            // no new request is made.
            if (isLoadAdFromCacheSuccess())
                return;
            // The callbacks below close over the iad field, which is assigned here before loadAD
            // runs, so they act on this instance.
            iad = new UnifiedInterstitialAD(softReferenceAc.get(), adParameter.GdtTemplatePosId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {

                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onNoAD(AdError adError) {
                    // The log line is written only in debug builds with a non-null error, but the
                    // error event below also covers a null error.
                    if (BaseApplication.isDebug() && adError != null) {
                        LogUtil.i("广点通插屏广告 加载失败 错误码：" + adError.getErrorCode() + "  错误原因：" + adError.getErrorMsg());
                    }

                    // Code and message are joined with no separator, for example code 12 and
                    // message "x" give "12x".
                    errorReport(adError == null ? "错误对象为null" : adError.getErrorCode() + adError.getErrorMsg());

                    // The load listener hears of the failure only when adParameter is set.
                    if (adParameter != null) {
                        if (onLoadAdListener != null) {
                            onLoadAdListener.loadFailed();
                        }
                    }
                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADExposure() {
                    // Exposure, not opening, is what counts as a show for the event report.
                    showReport();
                }

                @Override
                public void onADClicked() {
                    // The base-class click hook runs before the click event is sent.
                    setDialogAdClick();
                    clickReport();
                }

                /**
                 * 当点击应用下载或者广告调用系统程序打开时调用
                 */
                @Override
                public void onADLeftApplication() {

                }

                /**
                 * 当插屏广告关闭时调用
                 */
                @Override
                public void onADClosed() {
                    // Closing only sends an analytics event; the ad object itself is released in
                    // destroy.
                    UmengUtils.onEvent(BaseApplication.getContext(), "ScreenAD_Tencent_Close");
                }

                @Override
                public void onRenderSuccess() {
                    // Success goes to the load listener first. In bidding mode it stops there and
                    // leaves showing to the caller; otherwise the current page decides between
                    // showing now and caching.
                    if (adParameter != null) {

                        if (onLoadAdListener != null) {
                            onLoadAdListener.loadSuccess(iad);
                        }

                        if (adParameter.isBiding) {
                            return;
                        }
                        // The page is identified by the activity's local class name. A page that
                        // does not show immediately gets the rendered ad and its media info stored
                        // in reforceAdBean, for isLoadAdFromCacheSuccess to pick up on a later
                        // loadAd.
                        if (softReferenceAc.get() != null && AdTableScreenManager.isImmediatelyShowAd(adParameter, softReferenceAc.get().getLocalClassName())) {
                            bindAdListenerAndShow();
                        } else {
                            if (adParameter.reforceAdBean != null) {
                                adParameter.reforceAdBean.objectAd = iad;
                                adParameter.reforceAdBean.mediaInfo = mediaInfo;
                            }
                        }
                    }
                }

                @Override
                public void onRenderFail() {
                    // A render failure is reported and passed to the listener the same way as no
                    // fill.
                    errorReport("广点通插屏广告渲染失败");

                    if (adParameter != null) {
                        if (onLoadAdListener != null) {
                            onLoadAdListener.loadFailed();
                        }
                    }
                }
            });
            // Options are applied before loadAD so that they take effect for this request.
            setVideoOption();
            iad.loadAD();

        } catch (Exception e) {
            // Any exception while creating or requesting the ad becomes a load failure plus an
            // error event carrying the exception message.
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }

            errorReport("加载异常" + e.getMessage());

            e.printStackTrace();
        }
    }

    private void bindAdListenerAndShow() {
        if (!Utils.isSoftReferenceAcExist(softReferenceAc))
            return;
        // Only ads of the native-video pattern get a media listener; every callback in it is
        // empty.
        if (iad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            /**
             * 设置video广告的交互回调
             */
            setVideoMediaListener();
        }

        //显示插屏广告
        showAD();
    }

    private void setVideoMediaListener() {
        iad.setMediaListener(new UnifiedInterstitialMediaListener() {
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
        });
    }


    /**
     * Takes over the ad parked in reforceAdBean. If the cache holds a valid ad and this page shows
     * immediately, it adopts that ad and its media info, reports success, shows it, and clears
     * objectAd so it is not shown twice. If the ad is valid but the page is not an immediate one,
     * it still returns true and the ad stays parked. Any exception yields false, so loadAd
     * requests a fresh ad.
     */
    @Override
    protected boolean isLoadAdFromCacheSuccess() {
        try {
            if (isCanLoadFromCache()) {
                if (softReferenceAc.get() != null && AdTableScreenManager.isImmediatelyShowAd(adParameter, softReferenceAc.get().getLocalClassName())) {
                    mediaInfo = adParameter.reforceAdBean.mediaInfo;
                    iad = (UnifiedInterstitialAD) adParameter.reforceAdBean.objectAd;

                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadSuccess(iad);
                    }

                    bindAdListenerAndShow();

                    adParameter.reforceAdBean.objectAd = null;
                }
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    private boolean isCanLoadFromCache() {
        // Each check guards the next one: null checks come before the cast, and the SDK's isValid
        // comes last, so an ad the SDK no longer reports as valid is not reused.
        return adParameter != null
                && adParameter.reforceAdBean != null
                && adParameter.reforceAdBean.objectAd != null
                && adParameter.reforceAdBean.objectAd instanceof UnifiedInterstitialAD
                && ((UnifiedInterstitialAD) adParameter.reforceAdBean.objectAd).isValid();
    }

    /**
     * 设置视频广告的相关属性
     */
    private void setVideoOption() {
        // Sets muted autoplay under every network condition and a muted detail page, and bounds
        // video length with the SDK values 5 and 20.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                .setDetailPageMuted(true)
                .build();
        iad.setVideoOption(option);
        iad.setMinVideoDuration(5);
        iad.setMaxVideoDuration(20);
    }

    /**
     * The show listener is notified only after show() returns. If show() throws, only an error
     * event is sent.
     */
    private void showAD() {
        try {
            if (iad != null) {
                iad.show();
                if (onShowAdListener != null) {
                    onShowAdListener.showAd(adParameter);
                }
                if (BaseApplication.isDebug()) {
                    LogUtil.i("广点通插屏广告 显示" + adParameter.pageName);
                }
            }
        } catch (Exception e) {
            errorReport("显示异常 " + e.getMessage());
        }
    }

    @Override
    public void destroy() {
        // The ad is closed before it is destroyed, and the field is cleared so that later onShow
        // or showAD calls skip it.
        super.destroy();
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
    }

    /**
     * Runs on the lifecycle's resume event and closes the interstitial when the base class reports
     * that the dialog ad may be closed.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onShow() {
        if (isCanCloseDialogAd() && iad != null)
            iad.close();
    }

    private void showReport() {
        if (adParameter != null) {
            // The show event carries the location name and the template position id.
            GdtAdEvents.tableScreenAdShow("插屏模板", mediaInfo, adParameter.locationName, adParameter.GdtTemplatePosId);
        }
    }

    private void clickReport() {
        // Unlike the show and error events, the click event receives the whole parameter object.
        GdtAdEvents.tableScreenAdClick("插屏模板", mediaInfo, adParameter, "");
    }

    private void errorReport(String errorMsg) {
        // The event needs the position id and location name, so it is dropped when adParameter is
        // null.
        if (adParameter != null) {
            GdtAdEvents.tableScreenAdError(errorMsg, "插屏模板", adParameter.GdtTemplatePosId, adParameter.locationName);
        }
    }
}
