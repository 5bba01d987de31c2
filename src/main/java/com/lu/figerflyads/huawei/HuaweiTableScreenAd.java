/*
 * Loads a Huawei HMS interstitial ad for one placement. It either shows the ad at once or, in
 * bidding mode, hands it to the load listener so the caller can decide. loadAd first tries a
 * cached InterstitialAd held in adParameter.reforceAdBean, and it builds a bidding AdParam and
 * starts a fresh request only when no cached ad is usable. After that, the SDK listener drives
 * everything. Load success, failure, open and click each map to a listener callback and/or one of
 * the private report helpers, which forward to HuaweiAdEvents.
 */
package com.lu.figerflyads.huawei;

import android.app.Activity;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.InterstitialAd;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.admanager.AdTableScreenManager;
import com.lu.figerflyads.base.BaseAd;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.Utils;
import com.lu.utils.LogUtil;

import java.lang.ref.SoftReference;

/**
 * @ClassName: HuaweiTableScreenAd
 */
public class HuaweiTableScreenAd extends BaseAd<InterstitialAd> {

    /**
     * Holds either the ad created by loadAd or the one taken from the cache. The SDK callbacks
     * read this field, so it must be assigned before loadAd is called on it.
     */
    private InterstitialAd interstitialAd;

    public HuaweiTableScreenAd(SoftReference<Activity> softReferenceAc, MediaInfo mediaInfo, AdParameter adParameter, NativeAdsInfo adListBean,
                               OnLoadAdListener<InterstitialAd> onLoadAdListener) {
        super(softReferenceAc, mediaInfo, adParameter, adListBean, onLoadAdListener);

    }

    @Override
    public void loadAd() {

        // Nothing is requested without a live Activity and parameters. In that case no callback
        // fires, so the listener hears neither success nor failure.
        if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
            return;
        }
        if (BaseApplication.isDebug()) {
            LogUtil.i("华为插屏广告，广告位ID是" + adParameter.huaweiPosId);
        }
        // A cached ad stops the network request even when it is not shown here; see
        // isLoadAdFromCacheSuccess.
        if (isLoadAdFromCacheSuccess()) {
            return;
        }
        //竞价参数
        AdParam.Builder builder = new AdParam.Builder();
        BiddingParam biddingParam = new BiddingParam();
        // The bidding entry is keyed by the same placement ID that is later passed to setAdId.
        builder.addBiddingParamMap(adParameter.huaweiPosId, biddingParam);

        //RTB设置是否开启精准定位
        builder.setRequestLocation(false);
        //RTB设置超时时间
        builder.setTMax(500);
        interstitialAd = new InterstitialAd(softReferenceAc.get());
        interstitialAd.setAdId(adParameter.huaweiPosId);
        // Every outcome arrives through these callbacks, which run after loadAd has returned.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                LogUtil.i("华为插屏广告 onAdLoaded");
                // The Activity may have been collected while the request was in flight; if so, the
                // loaded ad is dropped silently.
                if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
                    return;
                }
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    // In bidding mode the ad is only returned to the caller, which decides whether
                    // to show it. Otherwise it is shown at once and loadSuccess is never called.
                    if (adParameter.isBiding) {
                        if (onLoadAdListener != null) {
                            onLoadAdListener.loadSuccess(interstitialAd);
                        }
                    } else {
                        interstitialAd.show(softReferenceAc.get());
                    }
                } else {
                    // Reached when the SDK reports a load but the ad is not ready. The failure is
                    // reported only when a listener exists.
                    if (onLoadAdListener != null) {
                        LogUtil.i("华为插屏广告 加载成功后判断失败");
                        errorReport("加载成功后判断失败");
                        onLoadAdListener.loadFailed();
                    }
                }
            }

            @Override
            public void onAdFailed(int i) {
                super.onAdFailed(i);
                LogUtil.i("华为插屏广告 onAdFailed " + i);
                // The listener is told first, then the error code goes into the event message; for
                // example, code 3 yields 失败回调错误码：3.
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadFailed();
                }
                errorReport("失败回调错误码：" + i);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                LogUtil.i("华为插屏广告 onAdClosed");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                LogUtil.i("华为插屏广告 onAdClicked");
                clickReport();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                LogUtil.i("华为插屏广告 onAdOpened");
                // Opening, not loading, counts as a show: both the show listener and the show
                // event fire here.
                if (onShowAdListener != null) {
                    onShowAdListener.showAd(adParameter);
                }
                showReport();
            }

            @Override
            public void onAdLeave() {
                super.onAdLeave();
                LogUtil.i("华为插屏广告 onAdLeave");
            }
        });
        interstitialAd.loadAd(builder.build());
    }

    @Override
    protected boolean isLoadAdFromCacheSuccess() {
        // Any exception is swallowed and treated as no cache hit, so loadAd falls through to a
        // normal request.
        try {
            if (isCanLoadFromCache()) {
                // The cached ad is shown only when AdTableScreenManager allows immediate display
                // for this Activity's class name. Its media info replaces this instance's, so
                // later click and show reports describe the cached ad.
                if (softReferenceAc.get() != null && AdTableScreenManager.isImmediatelyShowAd(adParameter, softReferenceAc.get().getLocalClassName())) {
                    mediaInfo = adParameter.reforceAdBean.mediaInfo;
                    interstitialAd = (InterstitialAd) adParameter.reforceAdBean.objectAd;
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadSuccess(interstitialAd);
                    }
                    interstitialAd.show(softReferenceAc.get());
                    // Clearing the cache slot means a parallel request that checks
                    // isCanLoadFromCache afterwards finds nothing and loads its own ad.
                    adParameter.reforceAdBean.objectAd = null;
                }
                // Returns true whenever a cached interstitial exists, even if it was not shown
                // because immediate display was refused; in that case the slot stays filled.
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 判断是否可以从缓存中获取到广告，因为有时候广告的请求是并行的，可能其他的广告先从缓存中获取到广告了
     *
     * @return true 可以从缓存加载到广告
     */
    private boolean isCanLoadFromCache() {
        // The null checks and the type check guard the cast in isLoadAdFromCacheSuccess; a cached
        // ad of another type counts as no cache.
        return adParameter != null && adParameter.reforceAdBean != null && adParameter.reforceAdBean.objectAd != null
                && adParameter.reforceAdBean.objectAd instanceof InterstitialAd;
    }

    /**
     * Writes a debug-only log, then an error event tagged with the placement ID and location name.
     * The event is skipped when adParameter is null.
     */
    private void errorReport(String errorMessage) {
        if (BaseApplication.isDebug()) {
            LogUtil.i("华为插屏广告 加载失败" + errorMessage);
        }
        if (adParameter != null) {
            HuaweiAdEvents.tableScreenAdError(errorMessage, "插屏自渲染", adParameter.huaweiPosId, adParameter.locationName);
        }
    }

    private void clickReport() {
        if (adParameter != null) {
            // Passes mediaInfo, which may have been replaced by the cached ad's, with false as the
            // final flag.
            HuaweiAdEvents.tableScreenAdClick("插屏自渲染", mediaInfo, adParameter, adParameter.huaweiPosId, false);
        }
    }

    private void showReport() {
        if (adParameter != null) {
            HuaweiAdEvents.tableScreenAdShow("插屏自渲染", mediaInfo, adParameter.locationName, false);
        }
    }

}
