/*
 * Runs a splash-ad auction across several ad networks and then shows the winning ad. It overrides
 * the NewBaseBiddingAd hooks: loadAd arms a timer from the deadline in adParameter.bidingTime,
 * getAdIds fills the slot list from JSON, loadAd(AdIdEntity) starts one network load whose result
 * returns through an OnBiddingLoadAdListenerImpl bound to this object, and setAdEcpm turns each
 * returned ad into a discounted price. showAd receives the chosen AdEntity and either displays the
 * SDK object directly or places it in the shared adParameter with saveAdToCache and builds a
 * display loader. report sends win or loss notices in each network's own format. Shake-style Beiye
 * and OPPO creatives can be held by a main-thread Handler until ShakeableUtil reports shake
 * support or the deadline passes.
 */
package com.lu.figerflyads.bidding.splashAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.huawei.hms.ads.BiddingInfo;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.bean.OppoUnionApiAdInfo;
import com.lu.figerflyads.bean.ReforceAdBean;
import com.lu.figerflyads.bidding.AdEntity;
import com.lu.figerflyads.bidding.AdIdEntity;
import com.lu.figerflyads.bidding.BiddingLog;
import com.lu.figerflyads.bidding.BiddingUtils;
import com.lu.figerflyads.bidding.base.NewBaseBiddingAd;
import com.lu.figerflyads.bidding.listener.OnBiddingLoadAdListenerImpl;
import com.lu.figerflyads.bidding.listener.OnBiddingSplashAdShowListenerImpl;
import com.lu.figerflyads.huawei.HuaweiAdUtils;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.OnSupportShakeListener;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;
import com.lu.figerflyads.oppo.OppoAdUtils;
import com.lu.figerflyads.toutiao.ToutiaoAdUtils;
import com.lu.figerflyads.utils.ShakeableUtil;
import com.lu.figerflyads.utils.Utils;
import com.lu.utils.LogUtil;
import com.lu.utils.Maps;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.splash.SplashAD;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 类注释：开屏广告
 */
public class BiddingNewSplashAd extends NewBaseBiddingAd<MediaInfo> {

    //摇一摇监听回调 等待 标识
    private final int WAIT_SHOW_TAG = 2;
    /**
     * Filled in loadHuawei and read in showHuawei; it holds each Huawei loader by its ad id.
     */
    private final Map<String, BiddingHuaweiSplashAd> huaweiSplashAdLoaders = new HashMap<>();
    //摇一摇监听 等待超时后 显示广告
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread after the delay set in waitShakeCallbackShow. The shake listener
        // is detached before the ad is shown, so the timeout path and the listener path do not
        // both stay armed. If adShowEntity or adParameter is null, the message is dropped and
        // nothing is shown.
        @Override
        public void handleMessage(Message msg) {
            // WAIT_SHOW_TAG is the only message this handler acts on. Messages with any other what
            // value are ignored.
            if (msg.what == WAIT_SHOW_TAG) {
                if (adShowEntity != null && adParameter != null) {
                    LogUtil.i("开屏广告 摇一摇素材 等待摇一摇监听回调超时 开始显示广告");
                    ShakeableUtil.getInstance().removeOnSupportShakeListener(shakeListener);
                    showBeiYeOrOppo(adShowEntity);
                }
            }
        }
    };

    /**
     * Set by waitShakeCallbackShow. It is kept as a field so that the listener itself and the
     * timeout handler can both remove the same registered instance from ShakeableUtil.
     */
    private OnSupportShakeListener shakeListener;
    /**
     * Holds the winning Beiye or OPPO entity while it waits for the shake callback, and both
     * waiting paths read it. A later call to waitShakeCallbackShow overwrites it.
     */
    private AdEntity adShowEntity;

    /**
     * The interaction listener is stored for the whole auction. It is handed to every network
     * loader at load and show time, and showGdt and showBaidu call it directly.
     */
    public BiddingNewSplashAd(SoftReference<Activity> softReferenceAc,
                              MediaInfo mediaInfo, AdParameter adParameter,
                              NativeAdsInfo nativeAdsInfo, OnLoadAdListener<MediaInfo> onLoadAdListener,
                              SpLashAdInteractionListener spLashAdInteractionListener) {
        super(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
        this.spLashAdInteractionListener = spLashAdInteractionListener;
    }

    /**
     * 外部调用的
     */
    @Override
    public void loadAd() {
        // Once isBiddingEnd is true, a repeat call does nothing. This happens when a winner
        // already exists, the Activity reference is gone, or the parameters or container are
        // missing.
        if (isBiddingEnd()) {
            return;
        }
        // bidingTime is an absolute wall-clock deadline in milliseconds, so the timer gets the
        // time still left. For example, bidingTime = now + 3000 gives 3000. A deadline that has
        // already passed gives zero or a negative value.
        setTimerOut(adParameter.bidingTime - System.currentTimeMillis());
        super.loadAd();
    }

    @Override
    protected void getAdIds(String json) {
        // Parses the slot configuration into biddingId, then copies its lowest accepted ecpm and
        // its splash slot list into the base-class fields.
        biddingId.analyzeSplashAdId(json);
        lowestEcpm = biddingId.getLowestEcpm();
        idList = biddingId.getSplashAdIdList();
    }

    /**
     * Picks a loader by slot type. Each test asks whether the literal starts with adType, so a
     * branch matches when adType equals the literal or is a leading part of it. The first matching
     * branch wins, which makes the order of the branches matter for short adType values.
     */
    @Override
    protected void loadAd(AdIdEntity idEntity) {
        if ("csjn_".startsWith(idEntity.adType)) {
            loadToutiao(idEntity);
        } else if ("csjfeedn_".startsWith(idEntity.adType)) {
            loadToutiaoFeed(idEntity);
        } else if ("gdtn_".startsWith(idEntity.adType)) {
            loadGdt(idEntity);
        } else if ("gdtfeedn_".startsWith(idEntity.adType)) {
            loadGdtFeed(idEntity);
        } else if ("baidun_".startsWith(idEntity.adType)) {
            loadBaidu(idEntity);
        } else if ("baidufeedn_".startsWith(idEntity.adType)) {
            loadBaiduNative(idEntity);
        } else if ("beiye_".startsWith(idEntity.adType)) {
            loadBeiye(idEntity);
        } else if ("gdtFullVideon_".startsWith(idEntity.adType)) {
            loadGDTFullScreenVideo(idEntity);
        } else if ("csjFullVideoMbn_".startsWith(idEntity.adType)) {
            loadTouTiaoMbFullVideo(idEntity);
        } else if ("tanx_".startsWith(idEntity.adType)) {
            loadTanx(idEntity);
        } else if ("huawei_".startsWith(idEntity.adType)) {
            loadHuawei(idEntity);
        } else if ("csjShake_".startsWith(idEntity.adType)) {//头条 摇一摇
            // Shake slots reuse the plain feed loaders, "csjShake_" here and "gdtShake_" below.
            // The shake UI is chosen only at display time, when showAd passes true to
            // showToutiaoFeed or showGdtFeed.
            loadToutiaoFeed(idEntity);
        } else if ("gdtShake_".startsWith(idEntity.adType)) {//广点通 摇一摇
            loadGdtFeed(idEntity);
        } else if ("oppo_".startsWith(idEntity.adType)) { //OPPO
            loadOppo(idEntity);
        }
    }

    /**
     * 头条 开屏。
     */
    private void loadToutiao(AdIdEntity idEntity) {
        // Like every load method, this takes a fresh AdParameter from getAdParameter. That keeps
        // the network id written here out of other slots' loads and out of the shared adParameter
        // used at show time. The listener is bound to this object, so the loaded ad comes back
        // into the auction.
        BiddingLog.printLoadAdLog(idEntity, "头条开屏");
        AdParameter adParameter = getAdParameter();
        adParameter.touTiaoCodeId = idEntity.adId;
        BiddingToutiaoSplashAd toutiaoSplashAd = new BiddingToutiaoSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingLoadAdListenerImpl<CSJSplashAd> listener = new OnBiddingLoadAdListenerImpl<>(this, "头条开屏");
        toutiaoSplashAd.loadAd(mediaInfo, listener, spLashAdInteractionListener);
    }

    /**
     * Serves both "csjfeedn_" and "csjShake_" slots. The feed id goes into touTiaoFeedSplashId of
     * the private parameter copy.
     */
    private void loadToutiaoFeed(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "头条开屏(信息流)");
        AdParameter adParameter = getAdParameter();
        adParameter.touTiaoFeedSplashId = idEntity.adId;
        BiddingToutiaoFeedSplashAd toutiaoSplashAd = new BiddingToutiaoFeedSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingLoadAdListenerImpl<TTFeedAd> listener = new OnBiddingLoadAdListenerImpl<>(this, "头条信息流开屏");
        toutiaoSplashAd.loadAd(mediaInfo, listener, spLashAdInteractionListener);
    }

    /**
     * 广点通 开屏
     */
    private void loadGdt(AdIdEntity idEntity) {
        // Writes the slot id into GDTposId of a fresh parameter copy. The loaded SplashAD returns
        // through the auction listener.
        BiddingLog.printLoadAdLog(idEntity, "广点通开屏");
        AdParameter adParameter = getAdParameter();
        adParameter.GDTposId = idEntity.adId;
        BiddingGdtSplashAd splashAd = new BiddingGdtSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingLoadAdListenerImpl<SplashAD> listener = new OnBiddingLoadAdListenerImpl<>(this, "广点通开屏");
        splashAd.loadAd(mediaInfo, listener, spLashAdInteractionListener);
    }

    /**
     * Serves both "gdtfeedn_" and "gdtShake_" slots. The id goes into GDTNativeSplashId.
     */
    private void loadGdtFeed(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "广点通开屏(信息流)");
        AdParameter adParameter = getAdParameter();
        adParameter.GDTNativeSplashId = idEntity.adId;
        BiddingGdtNativeSplashAd splashAd = new BiddingGdtNativeSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingLoadAdListenerImpl<NativeUnifiedADData> listener = new OnBiddingLoadAdListenerImpl<>(this, "广点通信息流开屏");
        splashAd.loadAd(mediaInfo, listener, spLashAdInteractionListener);
    }

    /**
     * 百度开屏
     */
    private void loadBaidu(AdIdEntity idEntity) {
        // Writes the slot id into adBaiDuSplashId of a fresh copy. The returned Baidu SplashAd is
        // later priced from its ECPM level.
        BiddingLog.printLoadAdLog(idEntity, "百度开屏");
        AdParameter adParameter = getAdParameter();
        adParameter.adBaiDuSplashId = idEntity.adId;
        BiddingBaiduSplashAd baiduSplashAd = new BiddingBaiduSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingLoadAdListenerImpl<SplashAd> listener = new OnBiddingLoadAdListenerImpl<>(this, "百度开屏");
        baiduSplashAd.loadAd(mediaInfo, listener, spLashAdInteractionListener);
    }

    private void loadBaiduNative(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "百度开屏(信息流)");
        // Despite its name, this is the same fresh copy that getAdParameter gives every other
        // loader.
        AdParameter reforceAdParameter = getAdParameter();
        reforceAdParameter.adBaiduNativePosId = idEntity.adId;
        BiddingBaiduNativeSplashAd baiduSplashAd = new BiddingBaiduNativeSplashAd(softReferenceAc, reforceAdParameter, nativeAdsInfo);
        OnBiddingLoadAdListenerImpl<NativeResponse> listener = new OnBiddingLoadAdListenerImpl<>(this, "百度信息流开屏");
        baiduSplashAd.loadAd(mediaInfo, listener, spLashAdInteractionListener);
    }

    /**
     * 倍业 开屏
     */
    private void loadBeiye(AdIdEntity idEntity) {
        // Unlike the other loaders, loadAd here receives only the auction listener. The result
        // type is MediaInfo, whose getPrice feeds setAdEcpm.
        BiddingLog.printLoadAdLog(idEntity, "倍业开屏");
        AdParameter adParameter = getAdParameter();
        adParameter.positionId = idEntity.adId;
        BiddingBeiyeSplashAd beiyeSplashAd = new BiddingBeiyeSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingLoadAdListenerImpl<MediaInfo> listener = new OnBiddingLoadAdListenerImpl<>(this, "倍业开屏");
        beiyeSplashAd.loadAd(listener);
    }


    /**
     * 广点通 全屏视频开屏
     */
    private void loadGDTFullScreenVideo(AdIdEntity idEntity) {
        // Full-screen video GDT slot. The id goes into GDTFullScreenposId, and the result is a
        // UnifiedInterstitialAD.
        BiddingLog.printLoadAdLog(idEntity, "广点通开屏(全屏视频)");
        AdParameter adParameter = getAdParameter();
        adParameter.GDTFullScreenposId = idEntity.adId;
        BiddingGdtFullScreenVideoSplashAd splashAd = new BiddingGdtFullScreenVideoSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingLoadAdListenerImpl<UnifiedInterstitialAD> listener = new OnBiddingLoadAdListenerImpl<>(this, "广点通开屏(全屏视频)");
        splashAd.loadAd(mediaInfo, listener, spLashAdInteractionListener);

    }

    /**
     * 头条 模板渲染全屏视频开屏
     */
    private void loadTouTiaoMbFullVideo(AdIdEntity idEntity) {
        // Template full-screen video Toutiao slot. The id goes into touTiaoFullMdId, and the
        // result is a TTFullScreenVideoAd.
        BiddingLog.printLoadAdLog(idEntity, "头条开屏(模板全屏视频)");
        AdParameter adParameter = getAdParameter();
        adParameter.touTiaoFullMdId = idEntity.adId;
        BiddingToutiaoMbFullScreenVideoSplashAd toutiaoFullVideoSplashAd = new BiddingToutiaoMbFullScreenVideoSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingLoadAdListenerImpl<TTFullScreenVideoAd> listener = new OnBiddingLoadAdListenerImpl<>(this, "头条开屏(模板全屏视频)");
        toutiaoFullVideoSplashAd.loadAd(mediaInfo, listener, spLashAdInteractionListener);
    }

    /**
     * Tanx开屏
     */
    private void loadTanx(AdIdEntity idEntity) {
        // The id goes into tanxSplashId. The returned ITanxSplashExpressAd carries its price in
        // its bidding info.
        BiddingLog.printLoadAdLog(idEntity, "Tanx开屏");
        AdParameter adParameter = getAdParameter();
        adParameter.tanxSplashId = idEntity.adId;
        BiddingTanxSplashAd splashAd = new BiddingTanxSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingLoadAdListenerImpl<ITanxSplashExpressAd> listener = new OnBiddingLoadAdListenerImpl<>(this, "Tanx开屏");
        splashAd.loadAd(mediaInfo, listener, spLashAdInteractionListener);
    }


    /**
     * The loader object is kept because showHuawei must display the ad through the same loader
     * that fetched it.
     */
    private void loadHuawei(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "华为开屏");
        AdParameter adParameter = getAdParameter();
        adParameter.huaweiPosId = idEntity.adId;
        BiddingHuaweiSplashAd huaweiSplashAdLoader = new BiddingHuaweiSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
        // The map is keyed by ad id, so a second Huawei slot with the same id replaces the earlier
        // loader.
        huaweiSplashAdLoaders.put(idEntity.adId, huaweiSplashAdLoader);
        OnBiddingLoadAdListenerImpl<com.huawei.hms.ads.splash.SplashAd> listener = new OnBiddingLoadAdListenerImpl<>(this, "华为开屏");
        huaweiSplashAdLoader.loadAd(mediaInfo, listener, spLashAdInteractionListener);
    }

    /**
     * The id goes into oppoPosId. The result is an OppoUnionApiAdInfo priced with a float.
     */
    private void loadOppo(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "OPPO开屏广告");
        AdParameter adParameter = getAdParameter();
        adParameter.oppoPosId = idEntity.adId;
        BiddingOppoSplashAd splashAd = new BiddingOppoSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingLoadAdListenerImpl<OppoUnionApiAdInfo> listener = new OnBiddingLoadAdListenerImpl<>(this, "OPPO开屏广告");
        splashAd.loadAd(mediaInfo, listener, spLashAdInteractionListener);
    }

    /**
     * 竞价加载用的广告参数
     */
    private AdParameter getAdParameter() {
        // Builds a new object for each load and copies only showType, locationType and isFullAd
        // from the shared parameters. isBiding is set true here; this class never sets it on the
        // shared adParameter, which the show methods pass to their loaders.
        AdParameter adParameter = new AdParameter();
        adParameter.showType = this.adParameter.showType;
        adParameter.locationType = this.adParameter.locationType;
        adParameter.isFullAd = this.adParameter.isFullAd;
        adParameter.isBiding = true;
        return adParameter;
    }

    @Override
    protected void setAdEcpm(AdIdEntity idEntity, Object csjSplashAd) {
        // Prices only bidding slots with a non-null ad. Other slots keep whatever ecpm they
        // already carry.
        if (csjSplashAd != null && idEntity.isBiddingId) {
            if (csjSplashAd instanceof TTFeedAd) {
                Map<String, Object> map = ((TTFeedAd) csjSplashAd).getMediaExtraInfo();
                int ecpm = ToutiaoAdUtils.getPrices(map);

                // The raw price is scaled by the slot's discount percentage with integer division,
                // which truncates. For example, ecpm 999 with discount 85 gives 84915 / 100 = 849.
                idEntity.ecpm = ecpm * idEntity.discount / 100;
                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "头条信息流自渲染开屏");
            } else if (csjSplashAd instanceof CSJSplashAd) {
                Map<String, Object> map = ((CSJSplashAd) csjSplashAd).getMediaExtraInfo();
                int ecpm = ToutiaoAdUtils.getPrices(map);

                idEntity.ecpm = ecpm * idEntity.discount / 100;
                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "头条开屏");
            } else if (csjSplashAd instanceof NativeUnifiedADData) {
                int ecpm = ((NativeUnifiedADData) csjSplashAd).getECPM();

                idEntity.ecpm = ecpm * idEntity.discount / 100;
                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "广点通信息流自渲染开屏");
            } else if (csjSplashAd instanceof SplashAD) {
                int ecpm = ((SplashAD) csjSplashAd).getECPM();

                idEntity.ecpm = ecpm * idEntity.discount / 100;
                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "广点通开屏");
            } else if (csjSplashAd instanceof SplashAd) {
                // Baidu supplies an ECPM level string rather than a number, so
                // BiddingUtils.getEcpm converts it before the discount is applied.
                int ecpm = BiddingUtils.getEcpm(((SplashAd) csjSplashAd).getECPMLevel());

                idEntity.ecpm = ecpm * idEntity.discount / 100;
                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "百度开屏");
            } else if (csjSplashAd instanceof NativeResponse) {
                int ecpm = BiddingUtils.getEcpm(((NativeResponse) csjSplashAd).getECPMLevel());

                idEntity.ecpm = ecpm * idEntity.discount / 100;
                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "百度信息流自渲染开屏");
            } else if (csjSplashAd instanceof MediaInfo) {
                // The Beiye price is cast to int before discounting, so any fraction is dropped
                // first.
                int ecpm = (int) ((MediaInfo) csjSplashAd).getPrice();

                idEntity.ecpm = ecpm * idEntity.discount / 100;
                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "倍业自渲染开屏");
            } else if (csjSplashAd instanceof TTFullScreenVideoAd) {
                Map<String, Object> map = ((TTFullScreenVideoAd) csjSplashAd).getMediaExtraInfo();
                int ecpm = ToutiaoAdUtils.getPrices(map);

                idEntity.ecpm = ecpm * idEntity.discount / 100;
                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "头条模板全屏视频开屏");
            } else if (csjSplashAd instanceof UnifiedInterstitialAD) {
                int ecpm = ((UnifiedInterstitialAD) csjSplashAd).getECPM();

                idEntity.ecpm = ecpm * idEntity.discount / 100;
                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "广点通全屏视频开屏");
            } else if (csjSplashAd instanceof ITanxSplashExpressAd) {
                // The Tanx price is a long. The product is computed in long and only then narrowed
                // to int.
                long ecpm = ((ITanxSplashExpressAd) csjSplashAd).getBiddingInfo().getAdPrice();

                idEntity.ecpm = (int) (ecpm * idEntity.discount / 100);
                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "Tanx开屏");
            } else if (csjSplashAd instanceof com.huawei.hms.ads.splash.SplashAd) {
                int ecpm = HuaweiAdUtils.getEcpm((com.huawei.hms.ads.splash.SplashAd) csjSplashAd);

                idEntity.ecpm = ecpm * idEntity.discount / 100;
                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "华为开屏");
            } else if (csjSplashAd instanceof OppoUnionApiAdInfo) {
                // The OPPO price is a float, so the discount is applied in float arithmetic and
                // then truncated. For example, 12.5 × 80 / 100 = 10.0 gives 10.
                float ecpm = ((OppoUnionApiAdInfo) csjSplashAd).getPrice();

                idEntity.ecpm = (int) (ecpm * idEntity.discount / 100);
                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "OPPO开屏");
            }

            // This runs for every non-null bidding ad, including one that matched no branch above;
            // that ad's ecpm stays unchanged.
            BiddingUtils.umOnEventEcpm(idEntity);
        }
    }


    @Override
    protected void showAd(AdEntity adEntity) {
        // Uses the same reversed prefix test and the same branch order as loadAd(AdIdEntity), so a
        // slot is shown by the path matching the loader that fetched it.
        if ("csjn_".startsWith(adEntity.idEntity.adType)) {
            showToutiao(adEntity);
        } else if ("csjfeedn_".startsWith(adEntity.idEntity.adType)) {
            showToutiaoFeed(adEntity, false);
        } else if ("gdtn_".startsWith(adEntity.idEntity.adType)) {
            showGdt(adEntity);
        } else if ("gdtfeedn_".startsWith(adEntity.idEntity.adType)) {
            showGdtFeed(adEntity, false);
        } else if ("baidun_".startsWith(adEntity.idEntity.adType)) {
            showBaidu(adEntity);
        } else if ("baidufeedn_".startsWith(adEntity.idEntity.adType)) {
            showBaiduNative(adEntity);
        } else if ("beiye_".startsWith(adEntity.idEntity.adType)) {
            // 摇一摇 素材 等待摇一摇监听回调时间
            if ("2".equals(adEntity.idEntity.showAdSplashType) && ShakeableUtil.getInstance().isWait()) {
                waitShakeCallbackShow(adEntity);
            } else {
                showBeiye(adEntity);
            }
        } else if ("gdtFullVideon_".startsWith(adEntity.idEntity.adType)) {
            showGDTFullScreenVideo(adEntity);
        } else if ("csjFullVideoMbn_".startsWith(adEntity.idEntity.adType)) {
            showTouTiaoMbFullVideo(adEntity);
        } else if ("tanx_".startsWith(adEntity.idEntity.adType)) {
            showTanx(adEntity);
        } else if ("huawei_".startsWith(adEntity.idEntity.adType)) {
            showHuawei(adEntity);
        } else if ("csjShake_".startsWith(adEntity.idEntity.adType)) {//头条 摇一摇
            // The shake variants share the feed display paths, with isShowShake passed as true.
            showToutiaoFeed(adEntity, true);
        } else if ("gdtShake_".startsWith(adEntity.idEntity.adType)) {//广点通 摇一摇
            showGdtFeed(adEntity, true);
        } else if ("oppo_".startsWith(adEntity.idEntity.adType)) { //OPPO
            // 摇一摇 素材 等待摇一摇监听回调时间
            if ("2".equals(adEntity.idEntity.showAdSplashType) && ShakeableUtil.getInstance().isWait()) {
                waitShakeCallbackShow(adEntity);
            } else {
                showOppo(adEntity);
            }
        }
    }

    /**
     * 头条
     */
    private void showToutiao(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "头条开屏");
        // The winning price is set on the CSJ object only for bidding slots. Fixed-price slots
        // skip it.
        if (adEntity.idEntity.isBiddingId) {
            BiddingUtils.toutiaoSetPrice((CSJSplashAd) adEntity.ad);
        }
        // The ad must be cached and the id written before the loader is built below, because that
        // loader receives the winning ad through adParameter.
        saveAdToCache(adEntity.ad);
        adParameter.touTiaoCodeId = adEntity.idEntity.adId;
        BiddingToutiaoSplashAd toutiaoSplashAd = new BiddingToutiaoSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
        // Display events go to the app's interaction listener through the show listener, not back
        // into the auction.
        OnBiddingSplashAdShowListenerImpl<CSJSplashAd> listener = new OnBiddingSplashAdShowListenerImpl<>(spLashAdInteractionListener, "头条开屏");
        toutiaoSplashAd.loadAd(mediaInfo, listener, spLashAdInteractionListener);
        BiddingUtils.biddingSplashAdWin("穿山甲：" + adEntity.idEntity.adId);
    }

    private void showToutiaoFeed(AdEntity adEntity, boolean isShowShake) {
        BiddingLog.printWinLog(adEntity, "头条开屏(信息流)");
        if (adEntity.idEntity.isBiddingId) {
            BiddingUtils.toutiaoSetPrice((TTFeedAd) adEntity.ad);
        }
        saveAdToCache(adEntity.ad);
        // These fields are written to the shared adParameter, so their values stay in place for
        // any later show call on this object. Click tips are turned on only when showAdSplashType
        // is "1".
        adParameter.isShowShake = isShowShake;
        adParameter.touTiaoFeedSplashId = adEntity.idEntity.adId;
        adParameter.isShowClickTips = "1".equals(adEntity.idEntity.showAdSplashType);
        BiddingToutiaoFeedSplashAd toutiaoSplashAd = new BiddingToutiaoFeedSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingSplashAdShowListenerImpl<TTFeedAd> listener = new OnBiddingSplashAdShowListenerImpl<>(spLashAdInteractionListener, "头条信息流开屏");
        toutiaoSplashAd.loadAd(mediaInfo, listener, spLashAdInteractionListener);
        BiddingUtils.biddingSplashAdWin("穿山甲信息流开屏：" + adEntity.idEntity.adId);
    }

    /**
     * No price is set here for GDT. Its win price is sent later in report, from the SDK object's
     * own ECPM.
     */
    private void showGdtFeed(AdEntity adEntity, boolean isShowShake) {
        BiddingLog.printWinLog(adEntity, "广点通开屏(信息流)");
        saveAdToCache(adEntity.ad);
        adParameter.isShowShake = isShowShake;
        adParameter.GDTNativeSplashId = adEntity.idEntity.adId;
        adParameter.isShowClickTips = "1".equals(adEntity.idEntity.showAdSplashType);
        BiddingGdtNativeSplashAd splashAd = new BiddingGdtNativeSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingSplashAdShowListenerImpl<NativeUnifiedADData> listener = new OnBiddingSplashAdShowListenerImpl<>(spLashAdInteractionListener, "广点通信息流开屏");
        splashAd.loadAd(mediaInfo, listener, spLashAdInteractionListener);
        BiddingUtils.biddingSplashAdWin("广点通信息流开屏：" + adEntity.idEntity.adId);
    }


    /**
     * The SplashAD loaded during the auction is shown directly, with no new loader. onAdShow is
     * raised before showAd, with null as its first argument. The container is cleared and made
     * visible first so the ad is drawn into an empty, visible frame.
     */
    private void showGdt(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "广点通开屏");
        SplashAD splashAd = (SplashAD) adEntity.ad;
        if (spLashAdInteractionListener != null) {
            spLashAdInteractionListener.onAdShow(null, "广点通");
        }

        nativeAdsInfo.getContainerFrameLayout().removeAllViews();
        nativeAdsInfo.getContainerFrameLayout().setVisibility(View.VISIBLE);
        splashAd.showAd(nativeAdsInfo.getContainerFrameLayout());
        BiddingUtils.biddingSplashAdWin("广点通：" + adEntity.idEntity.adId);
    }

    /**
     * 百度
     */
    private void showBaidu(AdEntity adEntity) {
        // Follows the same direct path as showGdt. It also makes the countdown progress view
        // visible before show is called on the container.
        BiddingLog.printWinLog(adEntity, "百度开屏");
        SplashAd splashAd = (SplashAd) adEntity.ad;
        if (spLashAdInteractionListener != null) {
            spLashAdInteractionListener.onAdShow(null, "百度");
        }
        nativeAdsInfo.getContainerFrameLayout().removeAllViews();
        nativeAdsInfo.getContainerFrameLayout().setVisibility(View.VISIBLE);
        nativeAdsInfo.getCountDownProgressView().setVisibility(View.VISIBLE);
        splashAd.show(nativeAdsInfo.getContainerFrameLayout());
        BiddingUtils.biddingSplashAdWin("百度：" + adEntity.idEntity.adId);
    }

    /**
     * Caches the winning NativeResponse and sets click tips from showAdSplashType, then rebuilds
     * the display through a Baidu native loader.
     */
    private void showBaiduNative(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "百度开屏(信息流)");
        saveAdToCache(adEntity.ad);
        adParameter.adBaiduNativePosId = adEntity.idEntity.adId;
        adParameter.isShowClickTips = "1".equals(adEntity.idEntity.showAdSplashType);
        BiddingBaiduNativeSplashAd nativeSplashAd = new BiddingBaiduNativeSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingSplashAdShowListenerImpl<NativeResponse> listener = new OnBiddingSplashAdShowListenerImpl<>(spLashAdInteractionListener, "百度信息流开屏");
        nativeSplashAd.loadAd(mediaInfo, listener, spLashAdInteractionListener);
        BiddingUtils.biddingSplashAdWin("百度信息流：" + adEntity.idEntity.adId);
    }

    /**
     * 倍业
     */
    private void showBeiye(AdEntity adEntity) {
        // Does nothing when adParameter is null. The display timer and shakeFailFull come from the
        // slot config. Type "1" turns on click tips, and type "2" turns on shake with an angle
        // from getShakeAngel; any other value leaves both flags as they were.
        BiddingLog.printWinLog(adEntity, "倍业开屏");
        if (adParameter != null) {
            adParameter.positionId = adEntity.idEntity.adId;
            adParameter.splashAdDisplayTimer = adEntity.idEntity.splashAdDisplayTimer;
            adParameter.shakeFailFull = adEntity.idEntity.shakeFailFull;
            if ("1".equals(adEntity.idEntity.showAdSplashType)) {
                adParameter.isShowClickTips = true;
            } else if ("2".equals(adEntity.idEntity.showAdSplashType)) {
                adParameter.isShowShake = true;
                adParameter.shakeAngle = BiddingUtils.getShakeAngel(adEntity.idEntity.shakeAngel);
            }

            BiddingBeiyeSplashAd beiyeSplashAd = new BiddingBeiyeSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
            // Unlike the cached paths, the Beiye ad is passed straight to showAd together with the
            // slot's MediaInfo.
            beiyeSplashAd.showAd((MediaInfo) adEntity.ad, mediaInfo, spLashAdInteractionListener);
            BiddingUtils.biddingSplashAdWin("倍业开屏：" + adEntity.idEntity.adId);
        }
    }

    /**
     * Waits for the shake-support callback until the auction deadline, but never past it.
     */
    private void waitShakeCallbackShow(AdEntity adEntity) {
        // Subtracting 10 ms means a deadline up to 10 ms in the past still waits, and the delay
        // becomes the time left plus 10. For bidingTime = now + 500, waitTime = now − 10 and the
        // delay is 510 ms. For bidingTime = now − 20, the test fails and the ad shows immediately.
        long waitTime = System.currentTimeMillis() - 10;
        if (adParameter.bidingTime > waitTime) {
            if (BaseApplication.isDebug()) {
                LogUtil.i("开屏广告 摇一摇素材 等待摇一摇监听回调，等待时间" + (adParameter.bidingTime - waitTime) + "毫秒");
            }
            // Stored in a field because the listener and the handler read it after this method
            // returns.
            adShowEntity = adEntity;
            shakeListener = new OnSupportShakeListener() {
                @Override
                public void onSupport(boolean isSupport) {
                    LogUtil.i("开屏广告 摇一摇素材 摇一摇监听回调成功 开始展示");
                    // The listener path cancels the pending timeout and detaches itself before
                    // showing. The isSupport value is not examined, so a callback with false also
                    // shows the ad.
                    handler.removeMessages(WAIT_SHOW_TAG);
                    ShakeableUtil.getInstance().removeOnSupportShakeListener(shakeListener);
                    showBeiYeOrOppo(adShowEntity);
                }
            };
            // The listener is registered before the timeout is scheduled, and both lead to
            // showBeiYeOrOppo.
            ShakeableUtil.getInstance().setOnSupportShakeListener(shakeListener);
            handler.sendEmptyMessageDelayed(WAIT_SHOW_TAG, adParameter.bidingTime - waitTime);
        } else {
            showBeiYeOrOppo(adEntity);
        }
    }



    /**
     * 摇一摇 等待摇一摇监听回调之后  展开广告
     */
    private void showBeiYeOrOppo(AdEntity adEntity) {
        // Routes a held shake winner to its network by adType. A type that is neither Beiye nor
        // OPPO is dropped here.
        if ("beiye_".startsWith(adEntity.idEntity.adType)) {
            showBeiye(adEntity);
        } else if ("oppo_".startsWith(adEntity.idEntity.adType)) {
            showOppo(adEntity);
        }
    }

    /**
     * 广点通 全屏视频开屏
     */
    private void showGDTFullScreenVideo(AdEntity adEntity) {
        // No load listener is passed (null). The win is logged through biddingIncentiveVideoAdWin
        // rather than the splash win call.
        BiddingLog.printWinLog(adEntity, "广点通开屏(全屏视频)");
        adParameter.GDTFullScreenposId = adEntity.idEntity.adId;
        saveAdToCache(adEntity.ad);
        BiddingGdtFullScreenVideoSplashAd splashAd = new BiddingGdtFullScreenVideoSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
        splashAd.loadAd(mediaInfo, null, spLashAdInteractionListener);
        BiddingUtils.biddingIncentiveVideoAdWin("广点通开屏(全屏视频) " + adEntity.idEntity.adId);
    }

    /**
     * 头条 模板渲染全屏视频开屏
     */
    private void showTouTiaoMbFullVideo(AdEntity adEntity) {
        // For bidding slots, the price is set on the TTFullScreenVideoAd before the ad is cached
        // and the loader is built with a null load listener.
        BiddingLog.printWinLog(adEntity, "头条开屏(模板全屏视频)");
        adParameter.touTiaoFullMdId = adEntity.idEntity.adId;
        if (adEntity.idEntity.isBiddingId) {
            BiddingUtils.toutiaoSetPrice((TTFullScreenVideoAd) adEntity.ad);
        }
        saveAdToCache(adEntity.ad);
        BiddingToutiaoMbFullScreenVideoSplashAd toutiaoFullVideoSplashAd = new BiddingToutiaoMbFullScreenVideoSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
        toutiaoFullVideoSplashAd.loadAd(mediaInfo, null, spLashAdInteractionListener);
        BiddingUtils.biddingIncentiveVideoAdWin("头条开屏(模板全屏视频) " + adEntity.idEntity.adId);
    }


    /**
     * Tanx开屏
     */
    private void showTanx(AdEntity adEntity) {
        // The id and the cached ad go into the shared adParameter before the loader is built. The
        // listener is the auction-bound load listener, the same kind loadTanx uses.
        BiddingLog.printWinLog(adEntity, "Tanx开屏");
        adParameter.tanxSplashId = adEntity.idEntity.adId;
        saveAdToCache(adEntity.ad);
        BiddingTanxSplashAd splashAd = new BiddingTanxSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingLoadAdListenerImpl<ITanxSplashExpressAd> listener = new OnBiddingLoadAdListenerImpl<>(this, "Tanx开屏");
        splashAd.loadAd(mediaInfo, listener, spLashAdInteractionListener);
        BiddingUtils.biddingSplashAdWin("Tanx开屏：" + adEntity.idEntity.adId);
    }

    /**
     * Requires that loadHuawei ran for the same ad id. For any other id, get returns null.
     */
    private void showHuawei(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "华为开屏");
        // Shown through the loader kept by loadHuawei, since the Huawei ad is displayed by the
        // object that loaded it. Loaders are kept per ad id so the winning one is shown.
        huaweiSplashAdLoaders.get(adEntity.idEntity.adId).showSplashAdView();
        BiddingUtils.biddingSplashAdWin("华为开屏：" + adEntity.idEntity.adId);
    }

    /**
     * Mirrors showBeiye's use of showAdSplashType and its timer and shake settings. Unlike
     * showBeiye, it caches the ad in adParameter and displays it through a new BiddingOppoSplashAd
     * loader. Nothing happens when adParameter is null.
     */
    private void showOppo(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "OPPO开屏");
        if (adParameter != null) {
            adParameter.oppoPosId = adEntity.idEntity.adId;
            adParameter.splashAdDisplayTimer = adEntity.idEntity.splashAdDisplayTimer;
            adParameter.shakeFailFull = adEntity.idEntity.shakeFailFull;
            if ("1".equals(adEntity.idEntity.showAdSplashType)) {
                adParameter.isShowClickTips = true;
            } else if ("2".equals(adEntity.idEntity.showAdSplashType)) {
                adParameter.isShowShake = true;
                adParameter.shakeAngle = BiddingUtils.getShakeAngel(adEntity.idEntity.shakeAngel);
            }
            saveAdToCache(adEntity.ad);
            BiddingOppoSplashAd oppoSplashAd = new BiddingOppoSplashAd(softReferenceAc, adParameter, nativeAdsInfo);
            OnBiddingLoadAdListenerImpl<OppoUnionApiAdInfo> listener = new OnBiddingLoadAdListenerImpl<>(this, "OPPO开屏");
            oppoSplashAd.loadAd(mediaInfo, listener, spLashAdInteractionListener);
            BiddingUtils.biddingSplashAdWin("OPPO开屏：" + adEntity.idEntity.adId);
        }
    }


    @Override
    protected void report(AdEntity adEntity, boolean isWin, int errorCode, boolean isSendErrorReason) {
        // Nothing is reported when the entity or its ad is null. Otherwise the first matching SDK
        // type decides the report format.
        if (adEntity != null && adEntity.ad != null) {
            // Baidu wins send getSecondWinEcpm of the slot's discounted ecpm. Losses are sent only
            // when errorIsReport is set; otherwise they are just logged.
            if (adEntity.ad instanceof SplashAd) {
                SplashAd splashAd = (SplashAd) adEntity.ad;
                if (isWin) {
                    BiddingUtils.baiduSendWin(splashAd, BiddingUtils.getSecondWinEcpm(adEntity.idEntity.ecpm));
                } else if (adEntity.idEntity.errorIsReport) {
                    BiddingUtils.baiduSendLoss(splashAd, isSendErrorReason);
                } else {
                    LogUtil.i("bidding模式 百度竞价广告位 竞价失败   不上报 ");
                }
            } else if (adEntity.ad instanceof NativeResponse) {
                if (isWin) {
                    BiddingUtils.baiduSendWin((NativeResponse) adEntity.ad, BiddingUtils.getSecondWinEcpm(adEntity.idEntity.ecpm));
                } else if (adEntity.idEntity.errorIsReport) {
                    BiddingUtils.baiduSendLoss((NativeResponse) adEntity.ad, isSendErrorReason);
                } else {
                    LogUtil.i("bidding模式 百度竞价广告位 竞价失败   不上报 ");
                }
            } else if (adEntity.ad instanceof LiteAbstractAD) {
                LiteAbstractAD splashAd = ((LiteAbstractAD) adEntity.ad);
                if (isWin) {
                    BiddingUtils.gdtSendWin(splashAd, splashAd.getECPM());
                } else if (adEntity.idEntity.errorIsReport) {
                    BiddingUtils.gdtSendLoss(splashAd, errorCode, isSendErrorReason);
                } else {
                    LogUtil.i("bidding模式 广点通竞价广告位 竞价失败   不上报 ");
                }
            } else if (adEntity.ad instanceof NativeUnifiedADData) {
                NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) adEntity.ad;
                if (isWin) {
                    BiddingUtils.gdtSendWin(nativeUnifiedADData, nativeUnifiedADData.getECPM());
                } else if (adEntity.idEntity.errorIsReport) {
                    BiddingUtils.gdtSendLoss(nativeUnifiedADData, errorCode, isSendErrorReason);
                } else {
                    LogUtil.i("bidding模式 广点通竞价广告位 竞价失败   不上报 ");
                }
            } else if (adEntity.ad instanceof TTClientBidding) {
                TTClientBidding bidding = (TTClientBidding) adEntity.ad;
                if (isWin) {
                    BiddingUtils.toutiaoSendWin(bidding, BiddingUtils.getSecondWinEcpm(adEntity.idEntity.ecpm));
                } else if (adEntity.idEntity.errorIsReport) {
                    BiddingUtils.toutiaoSendLoss(bidding, errorCode);
                } else {
                    LogUtil.i("bidding模式 头条竞价广告位 竞价失败   不上报 ");
                }
            } else if (adEntity.ad instanceof ITanxSplashExpressAd) {
                // A Tanx win and a reportable loss both write the bid result into the ad's bidding
                // info and then call tanxReport. An unreportable loss only logs.
                if (!isWin && !adEntity.idEntity.errorIsReport) {
                    LogUtil.i("bidding模式 Tanx竞价广告位 竞价失败 不上报");
                } else {
                    if (!isWin && adEntity.idEntity.errorIsReport) {
                        LogUtil.i("bidding模式 Tanx竞价广告位 竞价失败上报 ");
                    }
                    ITanxSplashExpressAd splashExpressAd = (ITanxSplashExpressAd) adEntity.ad;
                    splashExpressAd.getBiddingInfo().setBidResult(isWin);
                    BiddingUtils.tanxReport(splashExpressAd);
                }
            } else if (adEntity.ad instanceof com.huawei.hms.ads.splash.SplashAd) {
                // Huawei reports by URL: nurl for a win, lurl for a reportable loss. Without
                // bidding info, nothing can be reported and only a log line is written.
                BiddingInfo huaweiBidding = ((com.huawei.hms.ads.splash.SplashAd) adEntity.ad).getBiddingInfo();
                if (huaweiBidding != null) {
                    if (isWin) {
                        BiddingUtils.huaweiReport(huaweiBidding.getNurl(), isWin);
                    } else if (adEntity.idEntity.errorIsReport) {
                        BiddingUtils.huaweiReport(huaweiBidding.getLurl(), isWin);
                    } else {
                        LogUtil.i("bidding模式 华为竞价广告位 竞价失败   不上报 ");
                    }
                } else {
                    LogUtil.i("bidding模式 华为竞价广告位 缺少bidding信息无法上报");
                }
            } else if (adEntity.ad instanceof OppoUnionApiAdInfo) {
                OppoUnionApiAdInfo oppoUnionApiAdInfo = (OppoUnionApiAdInfo) adEntity.ad;
                // OPPO reports losses regardless of errorIsReport. The tracking list, the
                // isSendErrorReason flag and the price go to OppoAdUtils.
                if (isWin) {
                    OppoAdUtils.biddingWinReport(oppoUnionApiAdInfo.getTrackingList(),oppoUnionApiAdInfo.getPrice());
                } else {
                    OppoAdUtils.biddinLossReport(oppoUnionApiAdInfo.getTrackingList(), isSendErrorReason,oppoUnionApiAdInfo.getPrice());
                }
            }
        }
    }

    @Override
    protected void winAdLowestConfigEcpm(AdEntity adEntity) {

        // Sends the Umeng event "Bidding_Successful_BelowPrice_OpenScreen". Any exception is
        // swallowed, so an analytics failure does not reach the caller.
        try {
            Map<String, String> map = Maps.newHashMapWithExpectedSize(2);
            map.put("Price", "" + adEntity.idEntity.ecpm);
            map.put("ADType", getADTypeName(adEntity));
            UmengUtils.onEvent(BaseApplication.getContext(), "Bidding_Successful_BelowPrice_OpenScreen");
        } catch (Exception e) {

        }
    }

    /**
     * Uses the same reversed prefix test as the dispatchers. The "csjShake_" and "gdtShake_" types
     * match none of these literals and fall through to "未知".
     */
    private String getADTypeName(AdEntity adEntity) {
        if ("csjn_".startsWith(adEntity.idEntity.adType)) {
            return "头条开屏广告";
        } else if ("csjfeedn_".startsWith(adEntity.idEntity.adType)) {
            return "头条开屏广告(信息流自渲染)";
        } else if ("gdtn_".startsWith(adEntity.idEntity.adType)) {
            return "广点通开屏广告";
        } else if ("gdtfeedn_".startsWith(adEntity.idEntity.adType)) {
            return "广点通开屏广告(信息流自渲染)";
        } else if ("baidun_".startsWith(adEntity.idEntity.adType)) {
            return "百度开屏广告";
        } else if ("baidufeedn_".startsWith(adEntity.idEntity.adType)) {
            return "百度开屏广告(信息流自渲染)";
        } else if ("beiye_".startsWith(adEntity.idEntity.adType)) {
            return "倍业开屏广告";
        } else if ("gdtFullVideon_".startsWith(adEntity.idEntity.adType)) {
            return "广点通开屏广告(全屏视频)";
        } else if ("csjFullVideoMbn_".startsWith(adEntity.idEntity.adType)) {
            return "头条开屏广告(全屏视频)";
        } else if ("tanx_".startsWith(adEntity.idEntity.adType)) {
            return "Tanx开屏广告";
        } else if ("huawei_".startsWith(adEntity.idEntity.adType)) {
            return "华为开屏广告";
        } else if ("oppo_".startsWith(adEntity.idEntity.adType)) {
            return "OPPO开屏广告";
        } else {
            return "未知";
        }
    }

    /**
     * 缓存广告 缓存视频类广告 好多参数 需要能够传过去使用
     * 包括了所有联盟
     */
    private void saveAdToCache(Object ad) {
        // The bean is created once, on first use. After that, each call overwrites both fields, so
        // it holds only the most recently saved ad and its MediaInfo.
        if (adParameter.reforceAdBean == null) {
            adParameter.reforceAdBean = new ReforceAdBean();
        }
        adParameter.reforceAdBean.mediaInfo = mediaInfo;
        adParameter.reforceAdBean.objectAd = ad;
    }


    @Override
    protected boolean isBiddingEnd() {
        // Because || short-circuits, nativeAdsInfo is tested for null before its container is
        // read. Any one of these conditions ends the auction.
        return isWin || !Utils.isSoftReferenceAcExist(softReferenceAc)
                || adParameter == null
                || nativeAdsInfo == null || nativeAdsInfo.getContainerFrameLayout() == null;
    }
}
