/*
 * Runs a client-side price bid among several native feed ad networks for one ad slot, then renders
 * the winning ad into a container view. The overridden hooks split the work: getAdIds parses the
 * slot's id list, loadAd(AdIdEntity) routes each id to a network wrapper that only fetches the ad,
 * setAdEcpm scores each fetched ad with its discounted price, showAd renders the winning AdEntity,
 * and report sends win or loss notices to each network. The fetch phase uses a fresh parameter
 * copy with no view. The show phase writes into the shared adParameter and isNeedRemoveCache.
 * isBiddingEnd halts new work once a winner exists, the activity is gone or the user has closed
 * the ad view.
 */
package com.lu.figerflyads.bidding.nativeAd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.huawei.hms.ads.BiddingInfo;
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
import com.lu.figerflyads.bidding.listener.OnBiddingNativeAdShowListenerImpl;
import com.lu.figerflyads.filter.CheckDuplicateAd;
import com.lu.figerflyads.huawei.HuaweiAdUtils;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.oppo.OppoAdUtils;
import com.lu.figerflyads.toutiao.ToutiaoAdUtils;
import com.lu.figerflyads.utils.Utils;
import com.lu.utils.LogUtil;
import com.lu.utils.Maps;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * Bidding driver for native feed ads; it passes Void as its type argument, so the load listener
 * carries no payload of its own.
 */
public class BiddingNewNativeAd extends NewBaseBiddingAd<Void> {

    /**
     * Container the winning ad is rendered into. Utils.isClickCloseAdView also checks it in showAd
     * and isBiddingEnd, so a closed container stops both loading and showing.
     */
    private ViewGroup rootView;

    public BiddingNewNativeAd(SoftReference<Activity> softReferenceAc, MediaInfo mediaInfo,
                              AdParameter adParameter, NativeAdsInfo nativeAdsInfo, ViewGroup rootView, OnLoadAdListener<Void> onLoadAdListener) {
        super(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
        this.rootView = rootView;
    }

    @Override
    public void loadAd() {
        // Skips the whole bid when isBiddingEnd reports a winner, a dead activity, missing
        // parameters or a closed view, so no network requests are made.
        if (isBiddingEnd()) {
            return;
        }
        super.loadAd();
    }

    @Override
    protected void getAdIds(String biddingIds) {
        // Parses the raw id string once. It then copies the floor price into lowestEcpm and the
        // per-network id list into idList, the two inherited fields the bid is run over.
        biddingId.analyzeNativeAdId(biddingIds);
        lowestEcpm = biddingId.getLowestEcpm();
        idList = biddingId.getNativeAdIdList();
    }

    /**
     * 请求广告位id方法
     *
     * @param idEntity 广告位id和key(adType_id)
     */
    @Override
    protected void loadAd(AdIdEntity idEntity) {
        // The check matches when adType is a prefix of the literal, not the other way round:
        // adType "csjn" or "csjn_" selects this branch. String.startsWith throws
        // NullPointerException on a null adType. An adType matching none of the prefixes is
        // silently ignored.
        if ("csjn_".startsWith(idEntity.adType)) {
            loadToutiao(idEntity);
        } else if ("gdtn_".startsWith(idEntity.adType)) {
            loadGdt(idEntity);
        } else if ("baidun_".startsWith(idEntity.adType)) {
            loadBaidu(idEntity);
        } else if ("tanx_".startsWith(idEntity.adType)) {
            loadTanx(idEntity);
        } else if ("beiye_".startsWith(idEntity.adType)) {
            loadBeiye(idEntity);
        } else if ("huawei_".startsWith(idEntity.adType)) {
            loadHuawei(idEntity);
        } else if ("oppo_".startsWith(idEntity.adType)) {
            loadOppo(idEntity);
        }
    }

    /**
     * Each loader below has the same shape: a stripped parameter copy carrying only this network's
     * id, a wrapper built with null NativeAdsInfo, and a listener that reports back to this
     * object. A null root view is passed, so the ad is only fetched here, not drawn.
     */
    private synchronized void loadToutiao(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "头条信息流");
        AdParameter adp = getAdParameter();
        adp.touTiaoCodeId = idEntity.adId;
        BiddingNativeToutiao biddingNativeToutiao =
                new BiddingNativeToutiao(softReferenceAc, adp, null);
        OnBiddingLoadAdListenerImpl<TTFeedAd> listener =
                new OnBiddingLoadAdListenerImpl<TTFeedAd>(this, "头条信息流");
        // onShowAdListener is handed to the wrapper during fetching too. The show phase later
        // builds a second wrapper with the real view.
        biddingNativeToutiao.loadAd(mediaInfo, listener, null, null, onShowAdListener);
    }

    private synchronized void loadGdt(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "广点通信息流");
        AdParameter adp = getAdParameter();
        adp.GDTposId = idEntity.adId;
        BiddingNativeGdt biddingNativeTouTiao = new BiddingNativeGdt(softReferenceAc, adp, null);
        OnBiddingLoadAdListenerImpl<NativeUnifiedADData> listener =
                new OnBiddingLoadAdListenerImpl<NativeUnifiedADData>(this, "广点通信息流");
        biddingNativeTouTiao.loadAd(mediaInfo, listener, null, null, onShowAdListener);
    }

    private synchronized void loadBaidu(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "百度信息流");
        AdParameter adp = getAdParameter();
        adp.adBaiduNativePosId = idEntity.adId;
        BiddingNativeBaidu biddingNativeBaidu = new BiddingNativeBaidu(softReferenceAc, adp, null);
        OnBiddingLoadAdListenerImpl<NativeResponse> listener =
                new OnBiddingLoadAdListenerImpl<NativeResponse>(this, "百度信息流");
        // The Baidu wrapper takes one argument fewer than Toutiao, GDT and Tanx, so its loadAd
        // signature differs.
        biddingNativeBaidu.loadAd(mediaInfo, listener, null, onShowAdListener);
    }

    private synchronized void loadTanx(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "Tanx信息流");
        AdParameter adp = getAdParameter();
        adp.tanxFeedId = idEntity.adId;
        BiddingNativeTanx biddingNativeTanx = new BiddingNativeTanx(softReferenceAc, adp, null);
        OnBiddingLoadAdListenerImpl<ITanxFeedAd> listener =
                new OnBiddingLoadAdListenerImpl<ITanxFeedAd>(this, "Tanx信息流");
        biddingNativeTanx.loadAd(mediaInfo, listener, null, null, onShowAdListener);
    }

    private synchronized void loadBeiye(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "倍业信息流");
        AdParameter adp = getAdParameter();
        adp.positionId = idEntity.adId;
        BiddingNativeBeiye biddingNativeBeiye = new BiddingNativeBeiye(softReferenceAc, adp, null);
        OnBiddingLoadAdListenerImpl<MediaInfo> listener =
                new OnBiddingLoadAdListenerImpl<MediaInfo>(this, "倍业信息流");
        // Beiye is fetched with only the listener. The ad object returned here is passed back to
        // showAd later instead of being fetched again.
        biddingNativeBeiye.loadAd(listener);
    }

    private synchronized void loadHuawei(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "华为信息流");
        AdParameter adp = getAdParameter();
        adp.huaweiPosId = idEntity.adId;
        BiddingNativeHuawei biddingNativeBeiye = new BiddingNativeHuawei(softReferenceAc, adp, null);
        OnBiddingLoadAdListenerImpl<NativeAd> listener =
                new OnBiddingLoadAdListenerImpl<NativeAd>(this, "华为信息流");
        biddingNativeBeiye.loadAd(mediaInfo,listener,null,onShowAdListener);
    }

    private synchronized void loadOppo(AdIdEntity idEntity){
        BiddingLog.printLoadAdLog(idEntity, "OPPO信息流");
        AdParameter adp = getAdParameter();
        adp.oppoPosId = idEntity.adId;
        BiddingNativeOppo biddingNativeBeiye = new BiddingNativeOppo(softReferenceAc, adp, null);
        OnBiddingLoadAdListenerImpl<OppoUnionApiAdInfo> listener =
                new OnBiddingLoadAdListenerImpl<OppoUnionApiAdInfo>(this, "OPPO信息流");
        biddingNativeBeiye.loadAd(mediaInfo,listener,null,onShowAdListener);
    }

    /**
     * Builds a new AdParameter per request so that each network's id write never touches the
     * shared adParameter. Only showType and locationType are copied, and isBiding marks the
     * request as part of a bid.
     */
    private AdParameter getAdParameter() {
        AdParameter adParameter = new AdParameter();
        adParameter.showType = this.adParameter.showType;
        adParameter.locationType = this.adParameter.locationType;
        adParameter.isBiding = true;
        return adParameter;
    }

    /**
     * 设置这个广告位竞价ecpm
     * 使用媒体的ecpm * 折扣
     */
    @Override
    protected void setAdEcpm(AdIdEntity idEntity, Object o) {

        // An ad that failed to load arrives as null and keeps whatever ecpm idEntity already had.
        if (o == null) {
            return;
        }

        // Only bidding ids get a price from the ad itself. Non-bidding ids keep their configured
        // ecpm and are not reported to analytics here.
        if (idEntity.isBiddingId) {
            if (o instanceof TTFeedAd) {
                int ecpm = ToutiaoAdUtils.getPrices(((TTFeedAd) o).getMediaExtraInfo());
                // Discount is a percentage applied with integer division, which truncates. A price
                // of 1234 with discount 80 gives 98720 / 100 = 987.
                idEntity.ecpm = ecpm * idEntity.discount / 100;
                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "头条信息流");
            } else if (o instanceof NativeUnifiedADData) {
                int ecpm = ((NativeUnifiedADData) o).getECPM();
                idEntity.ecpm = ecpm * idEntity.discount / 100;
                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "广点通信息流");
            } else if (o instanceof NativeResponse) {
                // Baidu exposes a level string rather than a number, so BiddingUtils.getEcpm
                // converts it before the discount is applied.
                int ecpm =  BiddingUtils.getEcpm(((NativeResponse) o).getECPMLevel());
                idEntity.ecpm = ecpm * idEntity.discount / 100;
                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "百度信息流");
            }else if (o instanceof ITanxFeedAd) {
                long ecpm =  ((ITanxFeedAd) o).getBidInfo().getBidPrice();
                // The long product is cast back to int after division. A bid price of 500 with
                // discount 90 gives 45000 / 100 = 450.
                idEntity.ecpm = (int) (ecpm * idEntity.discount / 100);
                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "Tanx信息流");
            }else if (o instanceof MediaInfo) {
                float ecpm = ((MediaInfo) o).getPrice();
                // Float arithmetic, then truncation by the int cast. A price of 12.5 with discount
                // 80 gives 10.0, stored as 10.
                idEntity.ecpm = (int) (ecpm * idEntity.discount / 100);
                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "倍业信息流");
            } else if (o instanceof NativeAd) {
                float ecpm = HuaweiAdUtils.getEcpm((NativeAd)o);
                idEntity.ecpm = (int) (ecpm * idEntity.discount / 100);
                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "华为信息流");
            } else if (o instanceof OppoUnionApiAdInfo) {
                float ecpm =  ((OppoUnionApiAdInfo) o).getPrice();
                // Dividing by 100f instead of 100 makes no difference here, because ecpm is
                // already a float.
                idEntity.ecpm = (int) (ecpm * idEntity.discount / 100f);
                BiddingUtils.printEcpmLog(ecpm, idEntity.ecpm, "OPPO信息流");
            }
            // Called once per bidding id after the branch, even if the object matched no network
            // type and ecpm was left unchanged.
            BiddingUtils.umOnEventEcpm(idEntity);
        }
    }

    @Override
    protected void showAd(AdEntity adEntity) {
        // The user may close the container while the bid is running. In that case the winner is
        // dropped and nothing is rendered, cached or marked as shown.
        if(Utils.isClickCloseAdView(rootView)){
            LogUtil.i("bidding模式 用户已点击关闭广告 暂停广告显示");
            return;
        }

        // Uses the same prefix routing as loadAd, so an id shows through the same network it was
        // fetched from.
        if ("csjn_".startsWith(adEntity.idEntity.adType)) {
            showToutiao(adEntity);
        } else if ("gdtn_".startsWith(adEntity.idEntity.adType)) {
            showGdt(adEntity);
        } else if ("baidun_".startsWith(adEntity.idEntity.adType)) {
            showBaidu(adEntity);
        } else if ("tanx_".startsWith(adEntity.idEntity.adType)) {
            showTanx(adEntity);
        } else if ("beiye_".startsWith(adEntity.idEntity.adType)) {
            showBeiye(adEntity);
        } else if ("huawei_".startsWith(adEntity.idEntity.adType)) {
            showHuawei(adEntity);
        } else if ("oppo_".startsWith(adEntity.idEntity.adType)) {
            showOppo(adEntity);
        }
    }

    private void showToutiao(AdEntity adEntity) {

        BiddingLog.printWinLog(adEntity, "头条信息流");

        //竞价广告位先设置竞价价格
        if (adEntity.idEntity.isBiddingId) {
            // Toutiao is given its winning price before rendering. Non-bidding ids skip this step
            // because they were not priced by the ad.
            BiddingUtils.toutiaoSetPrice((TTFeedAd) adEntity.ad);
        }

        // From here on the shared adParameter is mutated, so the show wrapper below sees the
        // winning position id.
        adParameter.touTiaoCodeId = adEntity.idEntity.adId;

        // Must run before the listener is built, because it sets isNeedRemoveCache, and that value
        // is read into the listener's constructor.
        saveAdToCache(adEntity.ad);

        TTFeedAd objectAd = ((TTFeedAd) adEntity.ad);
        // Records the ad's description and title under a network tag, so the duplicate filter can
        // recognise this creative later.
        CheckDuplicateAd.getInstance().addShowOnce(objectAd.getDescription(), objectAd.getTitle(), "csj");

        BiddingNativeToutiao biddingNativeToutiao =
                new BiddingNativeToutiao(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingNativeAdShowListenerImpl<TTFeedAd> listener =
                new OnBiddingNativeAdShowListenerImpl<TTFeedAd>(onLoadAdListener, adParameter, isNeedRemoveCache, "头条信息流");
        // The second wrapper receives rootView and nativeAdsInfo. It renders the already-cached ad
        // through adParameter.reforceAdBean rather than bidding again.
        biddingNativeToutiao.loadAd(mediaInfo, listener, rootView, null, onShowAdListener);

        BiddingUtils.biddingNativeAdWin("穿山甲："+adEntity.idEntity.adId);

    }

    private void showBaidu(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "百度信息流");
        adParameter.adBaiduNativePosId = adEntity.idEntity.adId;
        saveAdToCache(adEntity.ad);
        NativeResponse objectAd = ((NativeResponse) adEntity.ad);
        CheckDuplicateAd.getInstance().addShowOnce(objectAd.getDesc(), objectAd.getTitle(), "baidu");

        BiddingNativeBaidu biddingNativeBaidu = new BiddingNativeBaidu(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingNativeAdShowListenerImpl<NativeResponse> listener =
                new OnBiddingNativeAdShowListenerImpl<NativeResponse>(onLoadAdListener, adParameter, isNeedRemoveCache, "百度信息流");
        biddingNativeBaidu.loadAd(mediaInfo, listener, rootView, onShowAdListener);

        BiddingUtils.biddingNativeAdWin("百度："+adEntity.idEntity.adId);

    }

    private void showGdt(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "广点通信息流");
        adParameter.GDTposId = adEntity.idEntity.adId;

        saveAdToCache(adEntity.ad);
        NativeUnifiedADData objectAd = ((NativeUnifiedADData) adEntity.ad);
        CheckDuplicateAd.getInstance().addShowOnce(objectAd.getDesc(), objectAd.getTitle(), "gdt");

        BiddingNativeGdt biddingNativeGdt = new BiddingNativeGdt(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingNativeAdShowListenerImpl<NativeUnifiedADData> listener =
                new OnBiddingNativeAdShowListenerImpl<NativeUnifiedADData>(onLoadAdListener, adParameter, isNeedRemoveCache, "广点通信息流");
        biddingNativeGdt.loadAd(mediaInfo, listener, rootView, null, onShowAdListener);

        BiddingUtils.biddingNativeAdWin("广点通："+adEntity.idEntity.adId);

    }

    private void showTanx(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "Tanx信息流");
        adParameter.tanxFeedId = adEntity.idEntity.adId;

        saveAdToCache(adEntity.ad);
        // Tanx keeps its text on the creative item inside the bid info, so the duplicate record
        // reads it from there rather than from the ad.
        CreativeItem objectAd = ((ITanxFeedAd) adEntity.ad).getBidInfo().getCreativeItem();
        CheckDuplicateAd.getInstance().addShowOnce(objectAd.getDescription(), objectAd.getTitle(), "tanx");

        BiddingNativeTanx biddingNativeTanx = new BiddingNativeTanx(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingNativeAdShowListenerImpl<ITanxFeedAd> listener =
                new OnBiddingNativeAdShowListenerImpl<ITanxFeedAd>(onLoadAdListener, adParameter, isNeedRemoveCache, "Tanx信息流");
        biddingNativeTanx.loadAd(mediaInfo, listener, rootView, null, onShowAdListener);

        BiddingUtils.biddingNativeAdWin("Tanx信息流："+adEntity.idEntity.adId);

    }

    private void showBeiye(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "倍业信息流");

        // Beiye's winner leaves adParameter's position id unchanged. The ad object itself is
        // handed straight to showAd below.
        saveAdToCache(adEntity.ad);
        MediaInfo objectAd = ((MediaInfo) adEntity.ad);
        CheckDuplicateAd.getInstance().addShowOnce(objectAd.getDesc(), objectAd.getTitle(), "beiye");

        BiddingNativeBeiye biddingNativeBeiye = new BiddingNativeBeiye(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingNativeAdShowListenerImpl<MediaInfo> listener =
                new OnBiddingNativeAdShowListenerImpl<MediaInfo>(onLoadAdListener, adParameter, isNeedRemoveCache, "倍业信息流");
        biddingNativeBeiye.showAd((MediaInfo) adEntity.ad, mediaInfo, listener, rootView, null, onShowAdListener);

        BiddingUtils.biddingNativeAdWin("倍业信息流："+adEntity.idEntity.adId);
    }

    private void showHuawei(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "华为信息流");
        adParameter.huaweiPosId = adEntity.idEntity.adId;
        saveAdToCache(adEntity.ad);
        NativeAd objectAd = ((NativeAd) adEntity.ad);

        String key = objectAd.getTitle();
        String value = objectAd.getDescription();
        // Some Huawei ads carry only app info. When both title and description are empty, the app
        // name stands in as the key, so the duplicate record is not blank.
        if (TextUtils.isEmpty(key) && TextUtils.isEmpty(value) && objectAd.getAppInfo() != null
                && !TextUtils.isEmpty(objectAd.getAppInfo().getAppName())) {
            key = objectAd.getAppInfo().getAppName();
        }

        CheckDuplicateAd.getInstance().addShowOnce(value, key, "huawei");

        BiddingNativeHuawei biddingNativeBeiye = new BiddingNativeHuawei(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingNativeAdShowListenerImpl<NativeAd> listener =
                new OnBiddingNativeAdShowListenerImpl<NativeAd>(onLoadAdListener, adParameter, isNeedRemoveCache, "华为信息流");
        biddingNativeBeiye.loadAd(mediaInfo, listener, rootView, onShowAdListener);

        BiddingUtils.biddingNativeAdWin("华为信息流："+adEntity.idEntity.adId);
    }

    private void showOppo(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "OPPO信息流");
        adParameter.oppoPosId = adEntity.idEntity.adId;
        saveAdToCache(adEntity.ad);
        OppoUnionApiAdInfo objectAd = (OppoUnionApiAdInfo)adEntity.ad;

        String key = objectAd.getTitle();
        String value = objectAd.getDesc();
        // Same fallback as for Huawei: the app name is used only when both title and description
        // are empty and the app has a non-empty name.
        if (TextUtils.isEmpty(key) && TextUtils.isEmpty(value) && objectAd.getApp() != null
                && !TextUtils.isEmpty(objectAd.getApp().getAppName())) {
            key = objectAd.getApp().getAppName();
        }

        CheckDuplicateAd.getInstance().addShowOnce(value, key, "oppo");
        BiddingNativeOppo biddingNativeBeiye = new BiddingNativeOppo(softReferenceAc, adParameter, nativeAdsInfo);
        OnBiddingNativeAdShowListenerImpl<OppoUnionApiAdInfo> listener =
                new OnBiddingNativeAdShowListenerImpl<OppoUnionApiAdInfo>(onLoadAdListener, adParameter, isNeedRemoveCache, "OPPO信息流");
        biddingNativeBeiye.loadAd(mediaInfo, listener, rootView, onShowAdListener);

        BiddingUtils.biddingNativeAdWin("OPPO信息流："+adEntity.idEntity.adId);
    }

    /**
     * Creates the cache holder only on the first show. isNeedRemoveCache is true only when this
     * call created it, and false when an existing holder is reused. mediaInfo and objectAd are
     * overwritten either way, so the holder always points at the latest winner.
     */
    private void saveAdToCache(Object objectAd) {
        if (adParameter.reforceAdBean == null) {
            adParameter.reforceAdBean = new ReforceAdBean();
            isNeedRemoveCache = true;
        } else {
            isNeedRemoveCache = false;
        }
        adParameter.reforceAdBean.mediaInfo = mediaInfo;
        adParameter.reforceAdBean.objectAd = objectAd;
    }

    @Override
    protected void report(AdEntity adEntity, boolean isWin, int win, boolean isClickSkip) {

        // A missing entity or a failed ad is reported to no one. The first matching instanceof
        // branch decides which network receives the notice.
        if (adEntity != null && adEntity.ad != null) {
            if (adEntity.ad instanceof NativeUnifiedADData) {
                final NativeUnifiedADData ad = (NativeUnifiedADData) adEntity.ad;
                if (isWin) {
                    // GDT's win notice uses the ad's own reported ECPM. Baidu and Toutiao instead
                    // receive BiddingUtils.getSecondWinEcpm of the discounted ecpm.
                    BiddingUtils.gdtSendWin(ad, ad.getECPM());
                } else {
                    // Losses are reported only when the id's errorIsReport flag is set; otherwise
                    // only a log line is written. The same rule applies to Baidu, Toutiao, Tanx
                    // and Huawei.
                    if (adEntity.idEntity.errorIsReport) {
                        BiddingUtils.gdtSendLoss(ad, win, isClickSkip);
                    } else {
                        LogUtil.i("bidding模式 广点通竞价广告位 竞价失败   不上报 ");
                    }
                }
            } else if (adEntity.ad instanceof NativeResponse) {
                if (isWin) {
                    BiddingUtils.baiduSendWin((NativeResponse) adEntity.ad, BiddingUtils.getSecondWinEcpm(adEntity.idEntity.ecpm));
                } else {
                    if (adEntity.idEntity.errorIsReport) {
                        BiddingUtils.baiduSendLoss((NativeResponse) adEntity.ad, isClickSkip);
                    } else {
                        LogUtil.i("bidding模式 百度竞价广告位 竞价失败   不上报 ");
                    }
                }
            } else if (adEntity.ad instanceof TTClientBidding) {
                final TTClientBidding ad = (TTClientBidding) adEntity.ad;
                if (isWin) {
                    BiddingUtils.toutiaoSendWin(ad, BiddingUtils.getSecondWinEcpm(adEntity.idEntity.ecpm));
                } else {
                    if (adEntity.idEntity.errorIsReport) {
                        BiddingUtils.toutiaoSendLoss(ad, win);
                    } else {
                        LogUtil.i("bidding模式 头条竞价广告位 竞价失败   不上报 ");
                    }
                }
            } else if (adEntity.ad instanceof ITanxFeedAd) {
                // Tanx uses one call for both outcomes. setBidResult records win or loss on the
                // ad's bidding info before tanxReport sends it.
                if (isWin || adEntity.idEntity.errorIsReport) {
                    if(!isWin && adEntity.idEntity.errorIsReport){
                        LogUtil.i("bidding模式 Tanx竞价广告位 竞价失败上报 ");
                    }
                    ITanxFeedAd ad = (ITanxFeedAd) adEntity.ad;
                    ad.getBiddingInfo().setBidResult(isWin);
                    BiddingUtils.tanxReport(ad);
                } else {
                    LogUtil.i("bidding模式 Tanx竞价广告位 竞价失败 不上报");
                }
            } else if (adEntity.ad instanceof NativeAd) {
                BiddingInfo info = ((NativeAd) adEntity.ad).getBiddingInfo();
                // Huawei reports by hitting the notice URL, win or loss, from the ad's bidding
                // info. Without that info neither can be sent.
                if(info != null) {
                    if (isWin) {
                        BiddingUtils.huaweiReport(info.getNurl(), isWin);
                    } else {
                        if (adEntity.idEntity.errorIsReport) {
                            BiddingUtils.huaweiReport(info.getLurl(), isWin);
                        } else {
                            LogUtil.i("bidding模式 华为竞价广告位 竞价失败   不上报 ");
                        }
                    }
                }else{
                    LogUtil.i("bidding模式 华为竞价广告位 缺少bidding信息无法上报");
                }
            }else if(adEntity.ad instanceof OppoUnionApiAdInfo){
                final OppoUnionApiAdInfo ad = (OppoUnionApiAdInfo) adEntity.ad;
                // OPPO has no errorIsReport gate, so a loss is always reported along with the ad's
                // own price and the skip flag.
                if (isWin) {
                    OppoAdUtils.biddingWinReport(ad.getTrackingList(),ad.getPrice());
                }else{
                    OppoAdUtils.biddinLossReport(ad.getTrackingList(),isClickSkip,ad.getPrice());
                }
            }
        }
    }

    @Override
    protected void winAdLowestConfigEcpm(AdEntity adEntity) {
        // Any Exception while building the analytics event is swallowed, so a failure here cannot
        // break showing the winner.
        try {
            //统计获胜竞价广告的投放方
            final Map<String,String> result = Maps.newHashMapWithExpectedSize(2);
            // The price is stored as a string; a discounted ecpm of 987 becomes "987".
            result.put("Price",(""+adEntity.idEntity.ecpm));
            result.put("ADType",getADTypeName(adEntity));
            UmengUtils.onEvent(BaseApplication.getContext(), "Bidding_Successful_BelowPrice_Flow");
        } catch (Exception e) {}
    }

    private String getADTypeName(AdEntity adEntity) {
        // Uses the same prefix routing as loadAd and showAd. An adType matching none of the
        // networks yields "未知".
        if ("csjn_".startsWith(adEntity.idEntity.adType)) {
            return "头条自渲染信息流广告";
        } else if ("gdtn_".startsWith(adEntity.idEntity.adType)) {
            return "广点通自渲染信息流广告";
        } else if ("baidun_".startsWith(adEntity.idEntity.adType)) {
            return "百度自渲染信息流广告";
        } else if ("tanx_".startsWith(adEntity.idEntity.adType)) {
            return "Tanx自渲染信息流广告";
        } else if ("beiye_".startsWith(adEntity.idEntity.adType)) {
            return "倍业自渲染信息流广告";
        } else if ("huawei_".startsWith(adEntity.idEntity.adType)) {
            return "华为自渲染信息流广告";
        } else if ("oppo_".startsWith(adEntity.idEntity.adType)) {
            return "OPPO信息流广告";
        }
        return "未知";
    }

    @Override
    protected boolean isBiddingEnd() {
        // The bid counts as over when a winner has already been chosen, when the activity behind
        // the soft reference is gone, or when either parameter object is null. Each of these makes
        // further loading pointless or impossible.
        if (isWin ||
                !Utils.isSoftReferenceAcExist(softReferenceAc) ||
                adParameter == null ||
                nativeAdsInfo == null) {
            return true;
        }

        // Checked after the cheaper field tests. A container the user has already closed ends the
        // bid, even when no winner exists yet.
        if(Utils.isClickCloseAdView(rootView)){
                LogUtil.i("bidding模式 用户已点击关闭广告 暂停广告加载");
                return true;
            }

        return false;
    }
}
