/*
 * Runs one interstitial-ad bidding round across several ad networks and then shows the winning ad.
 * The overrides of NewBaseBiddingAd split the work: getAdIds parses the configured id string into
 * candidate ids and a price floor. loadAd(AdIdEntity) sends each candidate to a network-specific
 * loader whose result comes back through an OnBiddingLoadAdListenerImpl bound to this object.
 * setAdEcpm turns each loaded ad's price into a discounted ecpm, showAd presents the chosen ad
 * through the shared adParameter, and report sends win or loss notices to each network. Beiye and
 * OPPO shake creatives may wait briefly on a main-thread Handler for a shake-support callback
 * before they are shown.
 */
package com.lu.figerflyads.bidding.tablescreenAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.nativead.NativeAd;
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
import com.lu.figerflyads.huawei.HuaweiAdUtils;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.OnSupportShakeListener;
import com.lu.figerflyads.oppo.OppoAdUtils;
import com.lu.figerflyads.toutiao.ToutiaoAdUtils;
import com.lu.figerflyads.utils.ShakeableUtil;
import com.lu.figerflyads.utils.Utils;
import com.lu.utils.LogUtil;
import com.lu.utils.Maps;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.ref.SoftReference;
import java.util.Map;

public class BiddingNewTableScreenAd extends NewBaseBiddingAd<MediaInfo> {

    public BiddingNewTableScreenAd(SoftReference<Activity> softReferenceAc, MediaInfo mediaInfo,
                                   AdParameter adParameter, NativeAdsInfo nativeAdsInfo,
                                   OnLoadAdListener<MediaInfo> onLoadAdListener) {
        super(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
    }

    /**
     * 加载广告
     */
    @Override
    public void loadAd() {
        // Stops a new round from starting once a winner exists, the activity is gone or there are
        // no parameters; getAdParameter later reads adParameter, so this check runs before the
        // base load.
        if (isBiddingEnd()) {
            return;
        }

        super.loadAd();
    }

    @Override
    protected void getAdIds(String adId) {
        // Fills the inherited biddingId parser from the raw id string, then copies out the price
        // floor and the ordered list of interstitial candidates for the base class to work
        // through.
        biddingId.analyzeTableScreenAdId(adId);
        lowestEcpm = biddingId.getLowestEcpm();
        idList = biddingId.getTableScreenAdIdList();
    }

    /**
     * 加载广告
     */
    @Override
    protected void loadAd(AdIdEntity idEntity) {
        // Each branch matches when the literal begins with adType, so an adType equal to a literal
        // picks that branch. Branches are tried from top to bottom and the first match wins; an
        // adType that matches none loads nothing.
        if ("csjtabNewMbn_".startsWith(idEntity.adType)) { // 头条 新模板
            loadToutiaoNewMbTableAd(idEntity);

        } else if ("csjtabn_".startsWith(idEntity.adType)) { // 头条 自渲染 插屏
            loadToutiaoTableAd(idEntity);

        } else if ("csjn_".startsWith(idEntity.adType)) { // 头条 插屏（信息流）
            loadToutiaoNativeTableAd(idEntity);

        } else if ("gdttabMbn_".startsWith(idEntity.adType)) { // 广点通 模板
            loadGdtTabAd(idEntity);

        } else if ("gdtn_".startsWith(idEntity.adType)) { // 广点通 插屏
            loadGdtNativeTabAd(idEntity);

        } else if ("baidutabn_".startsWith(idEntity.adType)) { // 百度 新模板
            loadBaiduTabAd(idEntity);

        } else if ("baidun_".startsWith(idEntity.adType)) { // 百度 自渲染
            loadBaiduNativeTabAd(idEntity);

        } else if ("baiduShake_".startsWith(idEntity.adType)) { // 百度 自渲染 摇一摇
            // Shake candidates load exactly like their non-shake counterparts; the shake flag is
            // only set on adParameter when the winner is shown.
            loadBaiduNativeTabAd(idEntity);

        } else if ("csjShake_".startsWith(idEntity.adType)) { // 头条 自渲染 摇一摇
            loadToutiaoNativeTableAd(idEntity);

        } else if ("gdtShake_".startsWith(idEntity.adType)) { // 广点通 自渲染 摇一摇
            loadGdtNativeTabAd(idEntity);

        } else if ("tanx_".startsWith(idEntity.adType)) { // Tanx 自渲染
            loadTanxFeedTabAd(idEntity);

        } else if ("beiye_".startsWith(idEntity.adType)) { // 倍业 自渲染
            // Beiye uses a different loader call that takes only the load listener, with no
            // mediaInfo or show listener.
            loadBeiye(idEntity);

        }else if ("huawei_".startsWith(idEntity.adType)) { // 华为 自渲染
            loadHuaweiNativeTabAd(idEntity);

        }else if ("huaweiTab_".startsWith(idEntity.adType)) { // 华为 模板
            loadHuaweiTabAd(idEntity);

        }else if ("oppo_".startsWith(idEntity.adType)) { // OPPO 自渲染
            loadOppoNativeTabAd(idEntity);

        }
    }

    /**
     * 加载头条 新模版广告
     */
    private void loadToutiaoNewMbTableAd(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "头条新模板插屏");

        // Each candidate gets its own AdParameter copy, so writing its placement id here never
        // changes the shared adParameter that showAd later fills in for the winner.
        AdParameter tempAdParm = getAdParameter();
        tempAdParm.touTiaoFullMdId = idEntity.adId;
        BiddingToutiaoNewMbTab biddingToutiaoNewMbTab =
                new BiddingToutiaoNewMbTab(softReferenceAc, tempAdParm, nativeAdsInfo);

        // The listener holds this object and a display label; loads that succeed or fail come back
        // through it into the base bidding logic.
        OnBiddingLoadAdListenerImpl<TTFullScreenVideoAd> myOnFinishLoadAdListener =
                new OnBiddingLoadAdListenerImpl<TTFullScreenVideoAd>(this, "头条新模板插屏");

        // The bidding load passes onShowAdListener, but display for the winner is done again in
        // showToutiaoNewMbTabAd on the shared parameters.
        biddingToutiaoNewMbTab.loadAd(mediaInfo, myOnFinishLoadAdListener, onShowAdListener);
    }

    /**
     * 加载头条广告
     */
    private void loadToutiaoTableAd(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "头条自渲染 插屏");

        AdParameter tempAdParm = getAdParameter();
        // Only the field this loader reads is set on the copy; the other network id fields stay at
        // their defaults.
        tempAdParm.touTiaoTableCodeId = idEntity.adId;

        BiddingToutiaoTab biddingToutiaoTab =
                new BiddingToutiaoTab(softReferenceAc, tempAdParm, nativeAdsInfo);

        OnBiddingLoadAdListenerImpl<TTNativeAd> myOnFinishLoadAdListener = new OnBiddingLoadAdListenerImpl<TTNativeAd>(this, "头条自渲染插屏");

        biddingToutiaoTab.loadAd(mediaInfo, myOnFinishLoadAdListener, onShowAdListener);
    }

    /**
     * 加载头条信息流广告
     */
    private void loadToutiaoNativeTableAd(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "头条插屏（信息流）");

        AdParameter tempAdParm = getAdParameter();
        tempAdParm.touTiaoCodeId = idEntity.adId;

        BiddingToutiaoNativeTab biddingToutiaoNativeTab =
                new BiddingToutiaoNativeTab(softReferenceAc, tempAdParm, nativeAdsInfo);

        OnBiddingLoadAdListenerImpl<TTFeedAd> myOnFinishLoadAdListener = new OnBiddingLoadAdListenerImpl<TTFeedAd>(this, "头条插屏（信息流广告）");

        biddingToutiaoNativeTab.loadAd(mediaInfo, myOnFinishLoadAdListener, onShowAdListener);
    }

    /**
     * 加载广告
     */
    private void loadGdtTabAd(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "广点通模板插屏");

        AdParameter tempAdParm = getAdParameter();
        // GdtTemplatePosId is the field the template loader uses, as opposed to GDTposId used by
        // the native loader below.
        tempAdParm.GdtTemplatePosId = idEntity.adId;
        BiddingGdtTab biddingGdtTab =
                new BiddingGdtTab(softReferenceAc, tempAdParm, nativeAdsInfo);

        OnBiddingLoadAdListenerImpl<UnifiedInterstitialAD> myOnFinishLoadAdListener = new OnBiddingLoadAdListenerImpl<UnifiedInterstitialAD>(this, "广点通模板插屏");

        biddingGdtTab.loadAd(mediaInfo, myOnFinishLoadAdListener, onShowAdListener);
    }

    /**
     * 加载广点通自渲染广告（信息流）
     */
    private void loadGdtNativeTabAd(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "广点通自渲染(信息流)");

        AdParameter tempAdParm = getAdParameter();
        tempAdParm.GDTposId = idEntity.adId;

        BiddingGdtNativeTab biddingGdtNativeTab =
                new BiddingGdtNativeTab(softReferenceAc, tempAdParm, nativeAdsInfo);

        OnBiddingLoadAdListenerImpl<NativeUnifiedADData> myOnFinishLoadAdListener = new OnBiddingLoadAdListenerImpl<NativeUnifiedADData>(this, "广点通自渲染(信息流)插屏");

        biddingGdtNativeTab.loadAd(mediaInfo, myOnFinishLoadAdListener, onShowAdListener);
    }

    /**
     * 加载百度广告
     */
    private void loadBaiduTabAd(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "百度新模板插屏");

        AdParameter tempAdParm = getAdParameter();
        // The Baidu template and Baidu native loaders read different position fields,
        // adBaiDuTableScreenPosId here and adBaiduNativePosId below.
        tempAdParm.adBaiDuTableScreenPosId = idEntity.adId;
        BiddingBaiduTab biddingBaiduTab =
                new BiddingBaiduTab(softReferenceAc, tempAdParm, nativeAdsInfo);

        OnBiddingLoadAdListenerImpl<ExpressInterstitialAd> myOnFinishLoadAdListener = new OnBiddingLoadAdListenerImpl<ExpressInterstitialAd>(this, "百度新模板插屏");

        biddingBaiduTab.loadAd(mediaInfo, myOnFinishLoadAdListener, onShowAdListener);
    }

    /**
     * 加载百度自渲染广告（信息流）
     */
    private void loadBaiduNativeTabAd(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "百度自渲染(信息流)");

        AdParameter tempAdParm = getAdParameter();

        // Both the plain Baidu native type and the Baidu shake type reach this method, so they
        // share this position field.
        tempAdParm.adBaiduNativePosId = idEntity.adId;

        BiddingBaiduNativeTab biddingBaiduNativeTab = new BiddingBaiduNativeTab(softReferenceAc, tempAdParm, nativeAdsInfo);

        OnBiddingLoadAdListenerImpl<NativeResponse> myOnFinishLoadAdListener = new OnBiddingLoadAdListenerImpl<NativeResponse>(this, "百度插屏(信息流)");

        biddingBaiduNativeTab.loadAd(mediaInfo, myOnFinishLoadAdListener, onShowAdListener);
    }

    /**
     * 加载Tanx自渲染广告（信息流）
     */
    private void loadTanxFeedTabAd(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "Tanx自渲染(信息流)");

        AdParameter tempAdParm = getAdParameter();

        // The Tanx loader reads its placement from tanxFeedId.
        tempAdParm.tanxFeedId = idEntity.adId;

        BiddingTanxNativeTab tanxNativeTab =
                new BiddingTanxNativeTab(softReferenceAc, tempAdParm, nativeAdsInfo);

        OnBiddingLoadAdListenerImpl<ITanxFeedAd> onLoadAdListener = new OnBiddingLoadAdListenerImpl<ITanxFeedAd>(this, "Tanx自渲染(信息流)插屏");

        tanxNativeTab.loadAd(mediaInfo, onLoadAdListener, onShowAdListener);
    }

    /**
     * 加载倍业自渲染广告（信息流）
     */
    private synchronized void loadBeiye(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "倍业自渲染(信息流)插屏");

        AdParameter tempAdParm = getAdParameter();

        // Beiye reads its placement from positionId and gets null in place of nativeAdsInfo; the
        // method is synchronized on this object.
        tempAdParm.positionId = idEntity.adId;

        BiddingBeiyeNativeTab beiyeNativeTab =
                new BiddingBeiyeNativeTab(softReferenceAc, tempAdParm, null);

        OnBiddingLoadAdListenerImpl<MediaInfo> onLoadAdListener = new OnBiddingLoadAdListenerImpl<MediaInfo>(this, "倍业自渲染(信息流)插屏");

        beiyeNativeTab.loadAd(onLoadAdListener);
    }

    /**
     * 加载华为自渲染广告（信息流）
     */
    private void loadHuaweiNativeTabAd(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "华为自渲染(信息流)");

        AdParameter tempAdParm = getAdParameter();

        // The Huawei native and Huawei template loaders both read huaweiPosId, so each needs its
        // own parameter copy during bidding.
        tempAdParm.huaweiPosId = idEntity.adId;

        BiddingHuaweiNativeTab biddingHuaweiNativeTab =
                new BiddingHuaweiNativeTab(softReferenceAc, tempAdParm, nativeAdsInfo);

        OnBiddingLoadAdListenerImpl<NativeAd> myOnFinishLoadAdListener = new OnBiddingLoadAdListenerImpl<NativeAd>(this, "华为自渲染(信息流)插屏");

        biddingHuaweiNativeTab.loadAd(mediaInfo, myOnFinishLoadAdListener, onShowAdListener);
    }

    /**
     * 加载华为插屏广告
     */
    private void loadHuaweiTabAd(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "华为插屏广告");

        AdParameter tempAdParm = getAdParameter();

        tempAdParm.huaweiPosId = idEntity.adId;

        // The Huawei template loader is built without nativeAdsInfo.
        BiddingHuaweiTab biddingHuaweiTab =
                new BiddingHuaweiTab(softReferenceAc, tempAdParm);

        OnBiddingLoadAdListenerImpl<InterstitialAd> myOnFinishLoadAdListener = new OnBiddingLoadAdListenerImpl<InterstitialAd>(this, "华为插屏广告");

        biddingHuaweiTab.loadAd(mediaInfo, myOnFinishLoadAdListener, onShowAdListener);
    }

    /**
     * 加载OPPO自渲染广告（信息流）
     */
    private void loadOppoNativeTabAd(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "OPPO自渲染(信息流)");

        AdParameter tempAdParm = getAdParameter();

        // The OPPO loader reads its placement from oppoPosId.
        tempAdParm.oppoPosId = idEntity.adId;

        BiddingOppoNativeTab biddingOppoNativeTab =
                new BiddingOppoNativeTab(softReferenceAc, tempAdParm, nativeAdsInfo);

        OnBiddingLoadAdListenerImpl<OppoUnionApiAdInfo> myOnFinishLoadAdListener = new OnBiddingLoadAdListenerImpl<OppoUnionApiAdInfo>(this, "OPPO自渲染(信息流)插屏");

        biddingOppoNativeTab.loadAd(mediaInfo, myOnFinishLoadAdListener, onShowAdListener);
    }

    /**
     * 解析Ecpm 并设置到adEntity的ecpm中
     */
    @Override
    protected void setAdEcpm(AdIdEntity idEntity, Object mObject) {
        // A missing ad object leaves the entity's ecpm unchanged.
        if (mObject == null) return;

        // Only bidding ids are priced from the ad itself; for other ids the ecpm is left as it was
        // and no price event is sent.
        if (idEntity.isBiddingId) {
            // The instanceof checks run in order and the first type that matches is used, so a
            // later branch never sees an object already caught by an earlier one.
            if (mObject instanceof TTFullScreenVideoAd) { // 头条新模板插屏
                TTFullScreenVideoAd mTTFullScreenVideoAd = (TTFullScreenVideoAd) mObject;

                int ecpm = ToutiaoAdUtils.getPrices(mTTFullScreenVideoAd.getMediaExtraInfo());
                // The discount is a percentage applied with integer arithmetic, so any remainder
                // is dropped: a discount of 90 on a price of 1055 gives 90*1055/100 = 949.
                idEntity.ecpm = idEntity.discount * ecpm / 100;

                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "头条新模板插屏");

            } else if (mObject instanceof TTNativeExpressAd) { // 头条模板插屏
                TTNativeExpressAd mTTNativeExpressAd = (TTNativeExpressAd) mObject;

                int ecpm = ToutiaoAdUtils.getPrices(mTTNativeExpressAd.getMediaExtraInfo());
                idEntity.ecpm = idEntity.discount * ecpm / 100;

                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "头条模板插屏");

            } else if (mObject instanceof TTNativeAd) { // 头条自渲染插屏、信息流
                TTNativeAd mTTNativeAd = (TTNativeAd) mObject;

                int ecpm = ToutiaoAdUtils.getPrices(mTTNativeAd.getMediaExtraInfo());
                idEntity.ecpm = idEntity.discount * ecpm / 100;

                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "头条自渲染插屏");
            } else if (mObject instanceof TTFeedAd) { // 头条自渲染信息流
                TTFeedAd mTTFeedAd = (TTFeedAd) mObject;

                int ecpm = ToutiaoAdUtils.getPrices(mTTFeedAd.getMediaExtraInfo());
                idEntity.ecpm = idEntity.discount * ecpm / 100;

                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "头条信息流自渲染插屏");

            } else if (mObject instanceof UnifiedInterstitialAD) { // 广点通自定义模板插屏
                UnifiedInterstitialAD mUnifiedInterstitialAD = (UnifiedInterstitialAD) mObject;

                int ecpm = mUnifiedInterstitialAD.getECPM();
                idEntity.ecpm = idEntity.discount * ecpm / 100;

                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "广点通模板插屏");

            } else if (mObject instanceof NativeUnifiedADData) { // 广点通自渲染信息流
                NativeUnifiedADData mNativeUnifiedADData = (NativeUnifiedADData) mObject;

                int ecpm = mNativeUnifiedADData.getECPM();
                idEntity.ecpm = idEntity.discount * ecpm / 100;

                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "广点通信息流自渲染插屏");

            } else if (mObject instanceof ExpressInterstitialAd) { // 百度模板插屏
                ExpressInterstitialAd mExpressInterstitialAd = (ExpressInterstitialAd) mObject;

                // Baidu exposes its price as an ECPM level, which BiddingUtils.getEcpm turns into
                // an int before the same discount is applied.
                int ecpm = BiddingUtils.getEcpm(mExpressInterstitialAd.getECPMLevel());
                idEntity.ecpm = idEntity.discount * ecpm / 100;

                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "百度模板插屏");

            } else if (mObject instanceof NativeResponse) { // 百度自渲染信息流
                NativeResponse mNativeResponse = (NativeResponse) mObject;

                int ecpm = BiddingUtils.getEcpm(mNativeResponse.getECPMLevel());
                idEntity.ecpm = idEntity.discount * ecpm / 100;

                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "百度信息流自渲染插屏");
            } else if (mObject instanceof ITanxFeedAd) { // Tanx自渲染
                ITanxFeedAd mTanxFeedAd = (ITanxFeedAd) mObject;

                // Tanx returns a long bid price; the discount is worked out in long arithmetic and
                // only the final result is narrowed to int.
                long ecpm = mTanxFeedAd.getBidInfo().getBidPrice();
                idEntity.ecpm = (int) (idEntity.discount * ecpm / 100L);

                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "Tanx信息流自渲染插屏");
            } else if (mObject instanceof MediaInfo) { // 倍业
                MediaInfo mediaInfo = (MediaInfo) mObject;

                float ecpm = mediaInfo.getPrice();
                // Float prices are scaled and then cut toward zero by the int cast: a discount of
                // 85 on a price of 12.5 gives 85*12.5/100 = 10.625, stored as 10.
                idEntity.ecpm = ((int) (idEntity.discount * ecpm / 100.0F));

                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "倍业信息流自渲染插屏");
            } else if (mObject instanceof NativeAd) { // 华为
                NativeAd mNativeAd = (NativeAd) mObject;

                // Huawei prices come from HuaweiAdUtils for both the native and interstitial
                // types, then follow the same float rounding as Beiye.
                float ecpm = HuaweiAdUtils.getEcpm(mNativeAd);
                idEntity.ecpm = ((int) (idEntity.discount * ecpm / 100.0F));

                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "华为信息流自渲染插屏");
            } else if (mObject instanceof InterstitialAd) { // 华为
                InterstitialAd mInterstitialAd = (InterstitialAd) mObject;

                float ecpm = HuaweiAdUtils.getEcpm(mInterstitialAd);
                idEntity.ecpm = ((int) (idEntity.discount * ecpm / 100.0F));

                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "华为插屏广告");
            } else if (mObject instanceof OppoUnionApiAdInfo) { // OPPO
                OppoUnionApiAdInfo mOppoAdInfo = (OppoUnionApiAdInfo) mObject;

                // OPPO prices are handled like Beiye's: float price, percentage discount, cut
                // toward zero.
                float ecpm = mOppoAdInfo.getPrice();
                idEntity.ecpm = ((int) (idEntity.discount * ecpm / 100.0F));

                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "OPPO信息流自渲染插屏");
            }

            // This runs for every bidding id with a non-null ad, including an object that matched
            // none of the branches above.
            BiddingUtils.umOnEventEcpm(idEntity);
        }
    }

    /**
     * 展示广告
     */
    @Override
    protected void showAd(AdEntity adEntity) {
        // The same prefix order as in loadAd picks the display path, so the ad type of a candidate
        // must match the one used to load it.
        if ("csjtabNewMbn_".startsWith(adEntity.idEntity.adType)) { // 头条新模板 插屏
            showToutiaoNewMbTabAd(adEntity);

        } else if ("csjtabn_".startsWith(adEntity.idEntity.adType)) { // 头条 自渲染 插屏
            showToutiaoTabAd(adEntity);

        } else if ("csjn_".startsWith(adEntity.idEntity.adType)) { // 头条自渲染(信息流) 插屏
            showToutiaoNativeTabAd(adEntity);

        } else if ("gdttabMbn_".startsWith(adEntity.idEntity.adType)) { // 广点通模板插屏
            showGdtTabAd(adEntity);

        } else if ("gdtn_".startsWith(adEntity.idEntity.adType)) { // 广点通自渲染(信息流) 插屏
            showGdtNativeTabAd(adEntity);

        } else if ("baidutabn_".startsWith(adEntity.idEntity.adType)) { // 百度 模板插屏
            showBaiduTabAd(adEntity);

        } else if ("baidun_".startsWith(adEntity.idEntity.adType)) { // 百度 自渲染信息流插屏
            showBaiduNativeTabAd(adEntity);

        } else if ("baiduShake_".startsWith(adEntity.idEntity.adType)) { // 百度 自渲染信息流插屏 摇一摇
            // The three shake types set isShowShake on the shared adParameter before taking the
            // normal native display path, so the loader built there sees the flag.
            adParameter.isShowShake = true;
            showBaiduNativeTabAd(adEntity);

        } else if ("csjShake_".startsWith(adEntity.idEntity.adType)) { // 头条 自渲染信息流插屏 摇一摇
            adParameter.isShowShake = true;
            showToutiaoNativeTabAd(adEntity);

        } else if ("gdtShake_".startsWith(adEntity.idEntity.adType)) { // 广点通 自渲染信息流插屏 摇一摇
            adParameter.isShowShake = true;
            showGdtNativeTabAd(adEntity);

        } else if ("tanx_".startsWith(adEntity.idEntity.adType)) { // Tanx自渲染
            showTanxNativeTabAd(adEntity);

        } else if ("beiye_".startsWith(adEntity.idEntity.adType)) { // 倍业自渲染
            // A Beiye or OPPO creative with splash type "2" waits for the shake-support callback
            // while ShakeableUtil reports it is waiting; otherwise it is shown at once.
            if("2".equals(adEntity.idEntity.showAdSplashType)
                    && ShakeableUtil.getInstance().isWait()){
                waitShakeCallbackShow(adEntity);
            }else {
                showBeiye(adEntity);
            }
        }else if ("huawei_".startsWith(adEntity.idEntity.adType)) { // 华为自渲染
            showHuaweiNativeTabAd(adEntity);

        }else if ("huaweiTab_".startsWith(adEntity.idEntity.adType)) { // 华为插屏广告
            showHuaweiTabAd(adEntity);
        }else if ("oppo_".startsWith(adEntity.idEntity.adType)) { // OPPO自渲染(信息流)
            if("2".equals(adEntity.idEntity.showAdSplashType)
                    && ShakeableUtil.getInstance().isWait()){
                waitShakeCallbackShow(adEntity);
            }else {
                showOppoNativeTabAd(adEntity);
            }
        }
    }

    /**
     * 显示头条新模板广告
     */
    private void showToutiaoNewMbTabAd(AdEntity adEntity) {
        // Each show method follows the same order: log the win, write the winning id into the
        // shared adParameter, cache the ad, tell the caller, then build a loader on the shared
        // parameters.
        BiddingLog.printWinLog(adEntity, "头条新模板插屏");

        // Unlike the bidding loads, this writes into the shared adParameter, and that object is
        // what the display loader below receives.
        adParameter.touTiaoFullMdId = adEntity.idEntity.adId;

        // 保存广告对象在adParameter
        saveAdToCache(adEntity.ad);

        // Success is reported with null because the ad itself now travels inside
        // adParameter.reforceAdBean, not as the callback argument.
        if (onLoadAdListener != null) {
            onLoadAdListener.loadSuccess(null);
        }

        // 竞价设置价格
        if (adEntity.idEntity.isBiddingId) {
            // Toutiao bidding ads are sent their price only once they have won; non-bidding ids
            // skip this.
            BiddingUtils.toutiaoSetPrice((TTFullScreenVideoAd) adEntity.ad);
        }

        // A new loader is built on the shared adParameter, which now carries the cached ad, and
        // its load listener is null, so no second bidding result is fed back.
        BiddingToutiaoNewMbTab biddingToutiaoNewMbTab =
                new BiddingToutiaoNewMbTab(softReferenceAc, adParameter, nativeAdsInfo);

        biddingToutiaoNewMbTab.loadAd(mediaInfo, null, onShowAdListener);

        // Records the win together with the winning placement id for statistics.
        BiddingUtils.biddingScreenAdWin("头条新模板插屏：" + adEntity.idEntity.adId);
    }

    /**
     * 显示头条自渲染广告
     */
    private void showToutiaoTabAd(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "头条自渲染插屏");

        // Sets the self-rendered Toutiao field, which is separate from the template and feed
        // fields used by the other Toutiao paths.
        adParameter.touTiaoTableCodeId = adEntity.idEntity.adId;

        // 保存广告对象在adParameter
        saveAdToCache(adEntity.ad);

        if (onLoadAdListener != null) {
            onLoadAdListener.loadSuccess(null);
        }

        // 竞价设置价格
        if (adEntity.idEntity.isBiddingId) {
            // The ad is cast to TTNativeAd to match what BiddingToutiaoTab returns during bidding.
            BiddingUtils.toutiaoSetPrice((TTNativeAd) adEntity.ad);

        }

        BiddingToutiaoTab biddingToutiaoTab = new BiddingToutiaoTab(softReferenceAc, adParameter, nativeAdsInfo);

        biddingToutiaoTab.loadAd(mediaInfo, null, onShowAdListener);

        BiddingUtils.biddingScreenAdWin("头条自渲染插屏：" + adEntity.idEntity.adId);
    }

    /**
     * 显示头条广告
     */
    private void showToutiaoNativeTabAd(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "头条插屏（信息流）");

        // The feed path and the Toutiao shake path both end here, so both use touTiaoCodeId.
        adParameter.touTiaoCodeId = adEntity.idEntity.adId;

        // 保存广告对象在adParameter
        saveAdToCache(adEntity.ad);

        if (onLoadAdListener != null) {
            onLoadAdListener.loadSuccess(null);
        }

        // 竞价设置价格
        if (adEntity.idEntity.isBiddingId) {
            // The cast to TTFeedAd matches what BiddingToutiaoNativeTab returns during bidding.
            BiddingUtils.toutiaoSetPrice((TTFeedAd) adEntity.ad);
        }

        BiddingToutiaoNativeTab biddingToutiaoNativeTab = new BiddingToutiaoNativeTab(softReferenceAc, adParameter, nativeAdsInfo);

        biddingToutiaoNativeTab.loadAd(mediaInfo, null, onShowAdListener);

        BiddingUtils.biddingScreenAdWin("头条自渲染插屏：" + adEntity.idEntity.adId);
    }

    /**
     * 显示广点通广告
     */
    private void showGdtTabAd(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "广点通插屏");

        // GDT display paths send no price here; their win notice is sent from report.
        adParameter.GdtTemplatePosId = adEntity.idEntity.adId;

        // 保存广告对象在adParameter
        saveAdToCache(adEntity.ad);

        if (onLoadAdListener != null) {
            onLoadAdListener.loadSuccess(null);
        }

        BiddingGdtTab biddingGdtTab =
                new BiddingGdtTab(softReferenceAc, adParameter, nativeAdsInfo);

        biddingGdtTab.loadAd(mediaInfo, null, onShowAdListener);

        BiddingUtils.biddingScreenAdWin("广点通模板插屏：" + adEntity.idEntity.adId);
    }

    /**
     * 显示广点通自渲染广告（信息流）
     */
    private void showGdtNativeTabAd(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "广点通插屏（信息流）");

        // GDT feed and GDT shake winners both use GDTposId.
        adParameter.GDTposId = adEntity.idEntity.adId;

        // 保存广告对象在adParameter
        saveAdToCache(adEntity.ad);

        if (onLoadAdListener != null) {
            onLoadAdListener.loadSuccess(null);
        }

        BiddingGdtNativeTab biddingGdtNativeTab =
                new BiddingGdtNativeTab(softReferenceAc, adParameter, nativeAdsInfo);

        biddingGdtNativeTab.loadAd(mediaInfo, null, onShowAdListener);

        BiddingUtils.biddingScreenAdWin("广点通自渲染插屏：" + adEntity.idEntity.adId);
    }

    /**
     * 显示百度广告
     */
    private void showBaiduTabAd(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "百度新模板插屏");

        // Baidu prices are sent from report using the second-price value, not during display.
        adParameter.adBaiDuTableScreenPosId = adEntity.idEntity.adId;

        // 保存广告对象在adParameter
        saveAdToCache(adEntity.ad);

        if (onLoadAdListener != null) {
            onLoadAdListener.loadSuccess(null);
        }

        BiddingBaiduTab biddingBaiduTab =
                new BiddingBaiduTab(softReferenceAc, adParameter, nativeAdsInfo);

        biddingBaiduTab.loadAd(mediaInfo, null, onShowAdListener);

        BiddingUtils.biddingScreenAdWin("百度新模板插屏：" + adEntity.idEntity.adId);
    }

    /**
     * 显示百度广告
     */
    private void showBaiduNativeTabAd(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "百度插屏（信息流）");

        // Baidu feed and Baidu shake winners share this position field.
        adParameter.adBaiduNativePosId = adEntity.idEntity.adId;

        // 保存广告对象在adParameter
        saveAdToCache(adEntity.ad);

        if (onLoadAdListener != null) {
            onLoadAdListener.loadSuccess(null);
        }

        BiddingBaiduNativeTab biddingBaiduNativeTab =
                new BiddingBaiduNativeTab(softReferenceAc, adParameter, nativeAdsInfo);

        biddingBaiduNativeTab.loadAd(mediaInfo, null, onShowAdListener);

        BiddingUtils.biddingScreenAdWin("百度自渲染(信息流)插屏：" + adEntity.idEntity.adId);
    }

    /**
     * 显示Tanx自渲染广告
     */
    private void showTanxNativeTabAd(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "Tanx插屏（信息流）");

        // Tanx display follows the common pattern; its bid result is set in report.
        adParameter.tanxFeedId = adEntity.idEntity.adId;

        // 保存广告对象在adParameter
        saveAdToCache(adEntity.ad);

        if (onLoadAdListener != null) {
            onLoadAdListener.loadSuccess(null);
        }

        BiddingTanxNativeTab biddingTanxNativeTab =
                new BiddingTanxNativeTab(softReferenceAc, adParameter, nativeAdsInfo);

        biddingTanxNativeTab.loadAd(mediaInfo, null, onShowAdListener);

        BiddingUtils.biddingScreenAdWin("Tanx自渲染(信息流)插屏：" + adEntity.idEntity.adId);
    }

    /**
     * 显示倍业信息流广告
     */
    private void showBeiye(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "倍业自渲染(信息流)插屏");

        // 保存广告对象在adParameter
        if("2".equals(adEntity.idEntity.showAdSplashType)){
            // Splash type "2" turns on shake and sets the shake angle from the entity's configured
            // value before the ad is cached.
            adParameter.isShowShake = true;
            adParameter.shakeAngle = BiddingUtils.getShakeAngel(adEntity.idEntity.shakeAngel);
        }
        saveAdToCache(adEntity.ad);

        if (onLoadAdListener != null) {
            onLoadAdListener.loadSuccess(null);
        }

        BiddingBeiyeNativeTab biddingBeiyeNativeTab =
                new BiddingBeiyeNativeTab(softReferenceAc, adParameter, nativeAdsInfo);

        // Beiye does not reload: the cached MediaInfo ad is handed straight to showAd along with
        // its placement id, and positionId is not set on the shared parameters.
        biddingBeiyeNativeTab.showAd((MediaInfo) adEntity.ad, adEntity.idEntity.adId, mediaInfo, onShowAdListener);

        BiddingUtils.biddingNativeAdWin("倍业自渲染(信息流)插屏：" + adEntity.idEntity.adId);
    }

    /**
     * 显示华为信息流广告
     */
    private void showHuaweiNativeTabAd(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "华为插屏（信息流）");

        adParameter.huaweiPosId = adEntity.idEntity.adId;

        // 保存广告对象在adParameter
        saveAdToCache(adEntity.ad);

        if (onLoadAdListener != null) {
            onLoadAdListener.loadSuccess(null);
        }

        // The Huawei native display path reuses huaweiPosId, the same field as the Huawei template
        // path.
        BiddingHuaweiNativeTab biddingHuaweiNativeTab =
                new BiddingHuaweiNativeTab(softReferenceAc, adParameter, nativeAdsInfo);

        biddingHuaweiNativeTab.loadAd(mediaInfo, null, onShowAdListener);

        BiddingUtils.biddingScreenAdWin("华为自渲染插屏：" + adEntity.idEntity.adId);
    }

    /**
     * 显示华为插屏广告
     */
    private void showHuaweiTabAd(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "华为插屏");

        adParameter.huaweiPosId = adEntity.idEntity.adId;

        // 保存广告对象在adParameter
        saveAdToCache(adEntity.ad);

        if (onLoadAdListener != null) {
            onLoadAdListener.loadSuccess(null);
        }

        BiddingHuaweiTab biddingHuaweiTab =
                new BiddingHuaweiTab(softReferenceAc, adParameter);

        biddingHuaweiTab.loadAd(mediaInfo, null, onShowAdListener);

        BiddingUtils.biddingScreenAdWin("华为插屏：" + adEntity.idEntity.adId);
    }

    /**
     * 显示OPPO信息流广告
     */
    private void showOppoNativeTabAd(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "OPPO自渲染插屏（信息流）");

        // 保存广告对象在adParameter
        if("2".equals(adEntity.idEntity.showAdSplashType)){
            // As with Beiye, splash type "2" enables shake and sets its angle before the ad is
            // cached and shown.
            adParameter.isShowShake = true;
            adParameter.shakeAngle = BiddingUtils.getShakeAngel(adEntity.idEntity.shakeAngel);
        }

        // oppoPosId is set after the shake settings and before caching, so the loader below sees
        // all three.
        adParameter.oppoPosId = adEntity.idEntity.adId;

        saveAdToCache(adEntity.ad);

        if (onLoadAdListener != null) {
            onLoadAdListener.loadSuccess(null);
        }

        BiddingOppoNativeTab biddingOppoNativeTab =
                new BiddingOppoNativeTab(softReferenceAc, adParameter, nativeAdsInfo);

        biddingOppoNativeTab.loadAd(mediaInfo, null, onShowAdListener);

        BiddingUtils.biddingScreenAdWin("OPPO自渲染插屏：" + adEntity.idEntity.adId);
    }

    /**
     * Holds the winner that is waiting on the shake callback; both the listener and the timeout
     * handler read it to show the ad.
     */
    private AdEntity adShowEntity;
    /**
     * Kept in a field so both the callback itself and the timeout handler can unregister the same
     * listener instance.
     */
    private OnSupportShakeListener shakeListener;
    /**
     * Message code used for the delayed timeout; handleMessage ignores any other code.
     */
    private final int WAIT_SHOW_TAG = 2;

    /**
     * 等待摇一摇支持回调后再展示，超时后直接展示
     */
    private void waitShakeCallbackShow(AdEntity adShowEntity) {
        // Stored before the listener is registered or the timeout posted, so whichever fires first
        // can find the entity.
        this.adShowEntity = adShowEntity;

        // The 600 ms in this log must be kept equal to the delay posted below when either one is
        // changed.
        if (BaseApplication.isDebug()) {
            LogUtil.i("插屏广告 摇一摇素材 等待摇一摇监听回调，等待时间 " + 600L + " 毫秒");
        }

        shakeListener = new OnSupportShakeListener() {
            @Override
            public void onSupport(boolean isShake) {
                LogUtil.i("插屏广告 摇一摇素材 摇一摇监听回调成功");
                // Taking the callback path cancels the pending timeout message and unregisters the
                // listener, so the timeout does not show the ad a second time.
                handler.removeMessages(WAIT_SHOW_TAG);
                ShakeableUtil.getInstance().removeOnSupportShakeListener(shakeListener);
                showBeiYeOrOppo(BiddingNewTableScreenAd.this.adShowEntity);
            }
        };

        // The listener is registered before the timeout is posted, so a callback that comes at
        // once is still caught.
        ShakeableUtil.getInstance().setOnSupportShakeListener(shakeListener);

        // If no callback arrives within 600 ms, the handler shows the ad anyway.
        handler.sendEmptyMessageDelayed(WAIT_SHOW_TAG, 600L);
    }

    private void showBeiYeOrOppo(AdEntity adShowEntity) {
        // Uses the same prefix matching as showAd; an entity that is neither Beiye nor OPPO is
        // silently dropped.
        if ("beiye_".startsWith(adShowEntity.idEntity.adType)) { // 倍业
            showBeiye(adShowEntity);
        } else if ("oppo_".startsWith(adShowEntity.idEntity.adType)) { // OPPO
            showOppoNativeTabAd(adShowEntity);
        }
    }

    /**
     * Bound to the main looper, so the timeout display runs on the UI thread whichever thread
     * posted the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Checking for a non-null entity means a stray message with this code does nothing
            // before anything has been queued.
            if (msg.what == WAIT_SHOW_TAG && adShowEntity != null) {
                LogUtil.i("插屏广告 摇一摇素材 等待摇一摇监听回调超时");
                // The listener is unregistered before the ad is shown, so a late callback cannot
                // reach this listener and trigger a second display.
                ShakeableUtil.getInstance().removeOnSupportShakeListener(shakeListener);
                showBeiYeOrOppo(adShowEntity);
            }

        }
    };

    private void saveAdToCache(Object ad){
        // Each call replaces any earlier cached ad with a new holder that carries the ad object
        // together with the current mediaInfo.
        adParameter.reforceAdBean = new ReforceAdBean();
        adParameter.reforceAdBean.objectAd = ad;
        adParameter.reforceAdBean.mediaInfo = mediaInfo;
    }

    /**
     * 上报竞价结果
     */
    @Override
    protected void report(AdEntity adEntity, boolean isWin, int price, boolean errorIsReport) {
        // Entities without an ad object are not reported; each branch picks the notice format used
        // by that network's SDK.
        if (adEntity != null && adEntity.ad != null) {
            if (adEntity.ad instanceof NativeUnifiedADData) { // 广点通信息流
                NativeUnifiedADData ad = (NativeUnifiedADData) adEntity.ad;
                if (isWin) {
                    // A GDT feed win reports the ad's own ECPM, not the discounted value worked
                    // out in setAdEcpm.
                    BiddingUtils.gdtSendWin(ad, ad.getECPM());
                } else {
                    // On a loss, the entity's own errorIsReport config decides whether anything is
                    // sent; the method's errorIsReport parameter is only passed through to the SDK
                    // call.
                    if (adEntity.idEntity.errorIsReport) { // 配置需要上报
                        BiddingUtils.gdtSendLoss(ad, price, errorIsReport);
                    } else {
                        LogUtil.i("bidding模式 广点通竞价广告位 竞价失败   不上报 ");
                    }

                }
            } else if (adEntity.ad instanceof LiteAbstractAD) { // 广点通插屏
                // NativeUnifiedADData is checked first; any other LiteAbstractAD is reported here
                // using the same GDT win and loss calls.
                LiteAbstractAD unifiedInterstitialAD = (LiteAbstractAD) adEntity.ad;
                if (isWin) {
                    BiddingUtils.gdtSendWin(unifiedInterstitialAD, unifiedInterstitialAD.getECPM());

                } else {
                    if (adEntity.idEntity.errorIsReport) { // 配置需要上报
                        BiddingUtils.gdtSendLoss(unifiedInterstitialAD, price, errorIsReport);
                    } else {
                        LogUtil.i("bidding模式 广点通竞价广告位 竞价失败   不上报 ");
                    }
                }

            } else if (adEntity.ad instanceof ExpressInterstitialAd) { // 百度模板插屏
                ExpressInterstitialAd ad = (ExpressInterstitialAd) adEntity.ad;

                if (isWin) {
                    // Baidu wins report a second-price value worked out by getSecondWinEcpm from
                    // the winner's discounted ecpm.
                    BiddingUtils.baiduSendWin(ad, BiddingUtils.getSecondWinEcpm(adEntity.idEntity.ecpm));

                } else {
                    if (adEntity.idEntity.errorIsReport) { // 配置需要上报
                        // Baidu loss notices take no price, only the errorIsReport flag.
                        BiddingUtils.baiduSendLoss(ad, errorIsReport);
                    } else {
                        LogUtil.i("bidding模式 百度竞价广告位 竞价失败   不上报 ");
                    }
                }
            } else if (adEntity.ad instanceof NativeResponse) { // 百度信息流
                NativeResponse nativeResponse = (NativeResponse) adEntity.ad;

                if (isWin) {
                    BiddingUtils.baiduSendWin(nativeResponse, BiddingUtils.getSecondWinEcpm(adEntity.idEntity.ecpm));

                } else {
                    if (adEntity.idEntity.errorIsReport) { // 配置需要上报
                        BiddingUtils.baiduSendLoss(nativeResponse, errorIsReport);
                    } else {
                        LogUtil.i("bidding模式 百度竞价广告位 竞价失败   不上报 ");
                    }

                }
            } else if (adEntity.ad instanceof TTClientBidding) { // 头条插屏
                // All Toutiao ad types that implement TTClientBidding share this branch.
                TTClientBidding ad = (TTClientBidding) adEntity.ad;

                if (isWin) {
                    BiddingUtils.toutiaoSendWin(ad, BiddingUtils.getSecondWinEcpm(adEntity.idEntity.ecpm));

                } else {
                    if (adEntity.idEntity.errorIsReport) { // 配置需要上报
                        // Toutiao losses report the price passed in by the caller, not this ad's
                        // own ecpm.
                        BiddingUtils.toutiaoSendLoss(ad, price);
                    } else {
                        LogUtil.i("bidding模式 头条竞价广告位 竞价失败   不上报 ");
                    }
                }
            } else if (adEntity.ad instanceof ITanxFeedAd) { // Tanx信息流
                // Tanx stays silent only for a loss that is not configured to report; wins and
                // configured losses both set the bid result and send it.
                if (!isWin && !adEntity.idEntity.errorIsReport) {
                    LogUtil.i("bidding模式 Tanx竞价广告位 竞价失败 不上报");
                } else {
                    if (!isWin && adEntity.idEntity.errorIsReport) {
                        LogUtil.i("bidding模式 Tanx竞价广告位 竞价失败上报 ");
                    }
                    ITanxFeedAd ad = (ITanxFeedAd) adEntity.ad;

                    // The win or loss outcome is written into the ad's bidding info before
                    // tanxReport sends it.
                    ad.getBiddingInfo().setBidResult(isWin);

                    BiddingUtils.tanxReport(ad);
                }
            } else if (adEntity.ad instanceof NativeAd) { // 华为自渲染信息流
                NativeAd ad = (NativeAd) adEntity.ad;
                BiddingInfo biddingInfo = ad.getBiddingInfo();

                // Huawei notices need the ad's BiddingInfo: its nurl on a win, its lurl on a
                // configured loss; without it only a log line is written.
                if (biddingInfo != null) {
                    if (isWin) {
                        BiddingUtils.huaweiReport(biddingInfo.getNurl(), isWin);
                    } else {
                        if (adEntity.idEntity.errorIsReport) { // 配置需要上报
                            BiddingUtils.huaweiReport(biddingInfo.getLurl(), isWin);
                        } else {
                            LogUtil.i("bidding模式 华为竞价广告位 竞价失败   不上报 ");
                        }

                    }

                } else {
                    LogUtil.i("bidding模式 华为竞价广告位 缺少bidding信息无法上报");
                }
            } else if (adEntity.ad instanceof InterstitialAd) { // 华为插屏
                InterstitialAd interstitialAd = (InterstitialAd) adEntity.ad;
                BiddingInfo biddingInfo = interstitialAd.getBiddingInfo();

                if (biddingInfo != null) {
                    if (isWin) {
                        BiddingUtils.huaweiReport(biddingInfo.getNurl(), isWin);
                    } else {
                        if (adEntity.idEntity.errorIsReport) { // 配置需要上报
                            BiddingUtils.huaweiReport(biddingInfo.getLurl(), isWin);
                        } else {
                            LogUtil.i("bidding模式 华为竞价广告位 竞价失败   不上报 ");
                        }

                    }

                } else {
                    LogUtil.i("bidding模式 华为竞价广告位 缺少bidding信息无法上报");
                }
            } else if (adEntity.ad instanceof OppoUnionApiAdInfo) { // OPPO竞价上报
                OppoUnionApiAdInfo ad = (OppoUnionApiAdInfo) adEntity.ad;
                // OPPO reports losses whatever the entity's errorIsReport config is, passing the
                // method's errorIsReport flag and the ad's own price to the tracking list.
                if (isWin) {
                    // 竞价成功上报
                    OppoAdUtils.biddingWinReport(ad.getTrackingList(), ad.getPrice());
                } else {
                    OppoAdUtils.biddinLossReport(ad.getTrackingList(), errorIsReport, ad.getPrice());
                }
            }

        }
    }

    /**
     * 输出竞价多统计的事件
     */
    @Override
    protected void winAdLowestConfigEcpm(AdEntity adEntity) {
        // Any exception while building or sending this event is caught and dropped, so the bidding
        // flow continues.
        try {
            Map map = Maps.newHashMapWithExpectedSize(2);

            map.put("Price", "" + adEntity.idEntity.ecpm);
            map.put("ADType", getADTypeName(adEntity));

            // Sends the below-floor win event under a fixed event id for interstitial ads.
            UmengUtils.onEvent(BaseApplication.getContext(), "Bidding_Successful_BelowPrice_Screen");

        } catch (Exception e) {

        }

    }

    /**
     * 获得广告的类型名称
     */
    private String getADTypeName(AdEntity adEntity) {
        // Uses the same prefix order as loadAd and showAd to turn an ad type into a readable
        // label.
        if ("csjtabNewMbn_".startsWith(adEntity.idEntity.adType)) { // 头条新模板 插屏
            return "头条新模板插屏";

        } else if ("csjtabn_".startsWith(adEntity.idEntity.adType)) { // 头条 自渲染 插屏
            return "头条插屏";

        } else if ("csjn_".startsWith(adEntity.idEntity.adType)) { // 头条自渲染（信息流）插屏
            return "头条插屏(信息流)";

        } else if ("gdttabMbn_".startsWith(adEntity.idEntity.adType)) { // 广点通模板插屏
            return "广点通插屏";

        } else if ("gdtn_".startsWith(adEntity.idEntity.adType)) { // 广点通自渲染（信息流）插屏
            return "广点通插屏(信息流)";

        } else if ("baidutabn_".startsWith(adEntity.idEntity.adType)) { // 百度新模板插屏
            return "百度插屏";

        } else if ("baidun_".startsWith(adEntity.idEntity.adType)) { // 百度自渲染信息流插屏
            return "百度插屏(信息流)";

        } else if ("baiduShake_".startsWith(adEntity.idEntity.adType)) { // 百度自渲染信息流插屏 摇一摇
            return "百度插屏(信息流摇一摇)";
        }else if ("csjShake_".startsWith(adEntity.idEntity.adType)) {
            return "头条插屏(信息流摇一摇)";

        } else if ("gdtShake_".startsWith(adEntity.idEntity.adType)) {
            return "广点通插屏(信息流摇一摇)";

        } else if ("tanx_".startsWith(adEntity.idEntity.adType)) { // Tanx自渲染插屏
            return "Tanx插屏(信息流)";

        } else if ("beiye_".startsWith(adEntity.idEntity.adType)) { // 倍业自渲染插屏
            return "倍业插屏(信息流)";

        } else if ("huawei_".startsWith(adEntity.idEntity.adType)) { // 华为自渲染插屏（信息流）
            return "华为插屏(信息流)";

        } else if ("huaweiTab_".startsWith(adEntity.idEntity.adType)) { // 华为插屏
            return "华为插屏";

        }
        else if ("oppo_".startsWith(adEntity.idEntity.adType)) { // OPPO自渲染插屏（信息流）
            return "OPPO插屏(信息流)";

        }
        // Returned when the ad type matches none of the known prefixes.
        return "未知";
    }

    /**
     * 竞价是否结束
     */
    @Override
    protected boolean isBiddingEnd() {
        // True once a winner has been chosen, once the activity behind the soft reference no
        // longer exists, or when there are no parameters; loadAd checks this before starting.
        return isWin || !Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null;
    }

    /**
     * 获得设置类
     */
    private AdParameter getAdParameter() {
        // Builds a new AdParameter per candidate that copies only the display and list flags from
        // the shared one, so network ids set during bidding stay local to that loader.
        AdParameter tempAdParm = new AdParameter();
        tempAdParm.showType = (adParameter.showType);
        tempAdParm.locationType = (adParameter.locationType);
        tempAdParm.isNewListAd = (adParameter.isNewListAd);
        tempAdParm.isLoadListAd = (adParameter.isLoadListAd);
        // Every copy is marked as a bidding load, whatever the shared parameters say.
        tempAdParm.isBiding=(true);
        return tempAdParm;
    }
}
