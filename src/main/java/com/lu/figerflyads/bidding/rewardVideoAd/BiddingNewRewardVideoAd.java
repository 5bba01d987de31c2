/*
 * Runs a bidding round for rewarded and full-screen video ads from the GDT and Toutiao (CSJ) SDKs.
 * getAdIds parses the configured id string into a floor eCPM and a candidate list.
 * loadAd(AdIdEntity) dispatches each candidate by adType to a platform loader, which loads it
 * without showing and reports back through OnBiddingLoadAdListenerImpl. setAdEcpm converts each
 * loaded ad's price into a discounted eCPM. showAd replays the winner through a fresh loader that
 * carries the cached ad and the show listener, and report sends win or loss notices to the
 * matching SDK.
 */
package com.lu.figerflyads.bidding.rewardVideoAd;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.bean.ReforceAdBean;
import com.lu.figerflyads.bidding.AdEntity;
import com.lu.figerflyads.bidding.AdIdEntity;
import com.lu.figerflyads.bidding.BiddingLog;
import com.lu.figerflyads.bidding.BiddingUtils;
import com.lu.figerflyads.bidding.base.NewBaseBiddingAd;
import com.lu.figerflyads.bidding.listener.OnBiddingLoadAdListenerImpl;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.RewardAdListener;
import com.lu.figerflyads.toutiao.ToutiaoAdUtils;
import com.lu.figerflyads.utils.Utils;
import com.lu.utils.LogUtil;
import com.lu.utils.Maps;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * 竞价激励视频广告（广点通、穿山甲）
 */

public class BiddingNewRewardVideoAd extends NewBaseBiddingAd<Void> {
    /**
     * Passed to every platform loader, both during bidding loads and when the winner is shown, so
     * reward callbacks from either phase reach the same listener.
     */
    private RewardAdListener rewardAdListener;

    /**
     * Keeps the reward listener for all loaders; the other arguments go to the base class
     * unchanged.
     */
    public BiddingNewRewardVideoAd(SoftReference<Activity> softReferenceAc, MediaInfo mediaInfo,
                                   AdParameter adParameter, NativeAdsInfo nativeAdsInfo,
                                   OnLoadAdListener<Void> onLoadAdListener, RewardAdListener rewardAdListener) {
        super(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
        this.rewardAdListener = rewardAdListener;
    }

    /**
     * Skips the whole round once bidding is over, so a released activity or a null adParameter
     * never reaches the base loading flow or getAdParameter.
     */
    @Override
    public void loadAd() {
        if (isBiddingEnd()) {
            return;
        }
        super.loadAd();
    }

    /**
     * lowestEcpm and idList are taken from biddingId only after it has parsed adTypeId, so the
     * analyze call has to come first.
     */
    @Override
    protected void getAdIds(String adTypeId) {
        biddingId.analyzeRewardVideoAdId(adTypeId);
        lowestEcpm = biddingId.getLowestEcpm();
        //获取穿山甲和广点通的ID集合
        idList = biddingId.getRewardVideoAdIdList();
    }

    /**
     * Each branch tests whether the literal starts with adType, so an adType equal to the literal
     * selects that branch. A shorter adType that prefixes several literals takes the first in this
     * order: for example, "csjFullVideo" picks the template full-screen loader. An unmatched type
     * loads nothing.
     */
    @Override
    protected void loadAd(AdIdEntity adIdEntity) {
        // 广点通激励视频或广点通全屏视频
        if ("gdtRewardVideon_".startsWith(adIdEntity.adType)) {
            loadGDTRewardVideo(adIdEntity);
        } else if ("gdtFullVideon_".startsWith(adIdEntity.adType)) {
            loadGDTFullScreenVideo(adIdEntity);
        }
        // 字节跳动模板全屏视频
        else if ("csjFullVideoMbn_".startsWith(adIdEntity.adType)) {
            loadTouTiaoMbFullVideo(adIdEntity);
        } else if ("csjFullVideon_".startsWith(adIdEntity.adType)) {
            loadTouTiaoFullVideo(adIdEntity);
        }
        // 字节跳动模板激励视频
        else if ("csjRewardVideoMbn_".startsWith(adIdEntity.adType)) {
            loadTouTiaoMbRewardVideo(adIdEntity);
        } else if ("csjRewardVideon_".startsWith(adIdEntity.adType)) {
            loadTouTiaoRewardVideo(adIdEntity);
        }
    }

    /**
     * Loads a GDT full-screen candidate for bidding only. The impl reports the result back to this
     * round under the given label, and no show listener is passed here; display happens later in
     * showGDTFullScreenVideo.
     */
    private void loadGDTFullScreenVideo(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "广点通全屏视频");
        AdParameter mAdParameter = getAdParameter();
        // The id goes on a fresh copy, not on the shared adParameter, so candidates loading at the
        // same time cannot overwrite each other's ids.
        mAdParameter.GDTFullScreenposId = idEntity.adId;
        BiddingGdtFullScreenVideo bidInterstitialLoadAd = new BiddingGdtFullScreenVideo(
                softReferenceAc, mAdParameter, nativeAdsInfo);
        OnBiddingLoadAdListenerImpl<UnifiedInterstitialAD> impl =
                new OnBiddingLoadAdListenerImpl<>(this, "广点通全屏视频");
        bidInterstitialLoadAd.loadAd(mediaInfo, impl, rewardAdListener, null);
    }

    /**
     * Same bidding-only load pattern as the GDT full-screen case, with the id stored in GDTposId.
     */
    private void loadGDTRewardVideo(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "广点通激励视频");
        AdParameter mAdParameter = getAdParameter();
        mAdParameter.GDTposId = idEntity.adId;
        BiddingGdtRewardVideo bidInterstitialLoadAd = new BiddingGdtRewardVideo(
                softReferenceAc, mAdParameter, nativeAdsInfo);
        OnBiddingLoadAdListenerImpl<RewardVideoAD> impl =
                new OnBiddingLoadAdListenerImpl<>(this, "广点通激励视频");
        bidInterstitialLoadAd.loadAd(mediaInfo, impl, rewardAdListener, null);
    }

    /**
     * Same bidding-only pattern for the Toutiao template full-screen type, with the id stored in
     * touTiaoFullMdId.
     */
    private void loadTouTiaoMbFullVideo(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "头条模板全屏视频");
        AdParameter mAdParameter = getAdParameter();
        mAdParameter.touTiaoFullMdId = idEntity.adId;
        BiddingToutiaoMbFullScreenVideo biddingToutiaoFullScreenVideo = new BiddingToutiaoMbFullScreenVideo(
                softReferenceAc, mAdParameter, nativeAdsInfo);
        OnBiddingLoadAdListenerImpl<TTFullScreenVideoAd> impl =
                new OnBiddingLoadAdListenerImpl<>(this, "头条模板全屏视频");
        biddingToutiaoFullScreenVideo.loadAd(mediaInfo, impl, rewardAdListener, null);
    }

    /**
     * Same bidding-only pattern for the plain Toutiao full-screen type, with the id in
     * touTiaofullScreenVideoCodeId.
     */
    private void loadTouTiaoFullVideo(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "头条全屏视频");
        AdParameter mAdParameter = getAdParameter();
        mAdParameter.touTiaofullScreenVideoCodeId = idEntity.adId;
        BiddingToutiaoFullScreenVideo bidInterstitialLoadAd = new BiddingToutiaoFullScreenVideo(
                softReferenceAc, mAdParameter, nativeAdsInfo);
        OnBiddingLoadAdListenerImpl<TTFullScreenVideoAd> impl =
                new OnBiddingLoadAdListenerImpl<>(this, "头条全屏视频");
        bidInterstitialLoadAd.loadAd(mediaInfo, impl, rewardAdListener, null);
    }

    /**
     * Same bidding-only pattern for the Toutiao template rewarded type, with the id in
     * touTiaoRewardMdId.
     */
    private void loadTouTiaoMbRewardVideo(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "头条模板激励视频");
        AdParameter mAdParameter = getAdParameter();
        mAdParameter.touTiaoRewardMdId = idEntity.adId;
        BiddingToutiaoMbRewardVideo biddingToutiaoFullScreenVideo = new BiddingToutiaoMbRewardVideo(
                softReferenceAc, mAdParameter, nativeAdsInfo);
        OnBiddingLoadAdListenerImpl<TTRewardVideoAd> impl =
                new OnBiddingLoadAdListenerImpl<>(this, "头条模板激励视频");
        biddingToutiaoFullScreenVideo.loadAd(mediaInfo, impl, rewardAdListener, null);
    }

    /**
     * Same bidding-only pattern for the plain Toutiao rewarded type, with the id in touTiaoCodeId.
     */
    private void loadTouTiaoRewardVideo(AdIdEntity idEntity) {
        BiddingLog.printLoadAdLog(idEntity, "头条激励视频");
        AdParameter mAdParameter = getAdParameter();
        mAdParameter.touTiaoCodeId = idEntity.adId;
        BiddingToutiaoRewardVideo bidInterstitialLoadAd = new BiddingToutiaoRewardVideo(
                softReferenceAc, mAdParameter, nativeAdsInfo);
        OnBiddingLoadAdListenerImpl<TTRewardVideoAd> impl =
                new OnBiddingLoadAdListenerImpl<>(this, "头条激励视频");
        bidInterstitialLoadAd.loadAd(mediaInfo, impl, rewardAdListener, null);
    }

    /**
     * Prices only bidding ids. The SDK price is scaled by discount as a percentage using integer
     * division, so discount 80 and price 1234 give 80*1234/100 = 987. Null ads and non-bidding ids
     * leave ecpm untouched here.
     */
    @Override
    protected void setAdEcpm(AdIdEntity adIdEntity, Object ad) {
        if (ad != null) {
            if (adIdEntity.isBiddingId) {
                // 头条激励视频或头条模板激励视频
                if (ad instanceof TTRewardVideoAd) {
                    // Toutiao prices are parsed by ToutiaoAdUtils from the ad's media extra info,
                    // while GDT ads expose getECPM directly.
                    int showEcpm = ToutiaoAdUtils.getPrices(((TTRewardVideoAd) ad).getMediaExtraInfo());
                    adIdEntity.ecpm = adIdEntity.discount * showEcpm / 100;
                    BiddingUtils.printEcpmLog(showEcpm, adIdEntity.ecpm, "头条激励视频 or 头条模板激励视频");
                }
                // 头条全屏视频或头条模板全屏视频
                else if (ad instanceof TTFullScreenVideoAd) {
                    int showEcpm = ToutiaoAdUtils.getPrices(((TTFullScreenVideoAd) ad).getMediaExtraInfo());
                    adIdEntity.ecpm = adIdEntity.discount * showEcpm / 100;
                    BiddingUtils.printEcpmLog(showEcpm, adIdEntity.ecpm, "头条全屏视频 or 头条模板全屏视频");
                }
                // 广点通激励视频
                else if (ad instanceof RewardVideoAD) {
                    int showEcpm = ((RewardVideoAD) ad).getECPM();
                    adIdEntity.ecpm = adIdEntity.discount * showEcpm / 100;
                    BiddingUtils.printEcpmLog(showEcpm, adIdEntity.ecpm, "广点通激励视频");
                }
                // 广点通全屏视频
                else if (ad instanceof UnifiedInterstitialAD) {
                    int showEcpm = ((UnifiedInterstitialAD) ad).getECPM();
                    adIdEntity.ecpm = adIdEntity.discount * showEcpm / 100;
                    BiddingUtils.printEcpmLog(showEcpm, adIdEntity.ecpm, "广点通全屏视频");
                }
                // Sends the eCPM analytics event for every non-null bidding ad, even one that
                // matched none of the four classes and kept its old ecpm.
                BiddingUtils.umOnEventEcpm(adIdEntity);
            }
        }
    }

    /**
     * Routes the winner with the same adType matching and order as loadAd(AdIdEntity); an
     * unmatched type shows nothing.
     */
    @Override
    protected void showAd(AdEntity adEntity) {
        // 广点通激励视频或广点通全屏视频
        if ("gdtRewardVideon_".startsWith(adEntity.idEntity.adType)) {
            showGDTRewardVideo(adEntity);
        } else if ("gdtFullVideon_".startsWith(adEntity.idEntity.adType)) {
            showGDTFullScreenVideo(adEntity);
        }

        // 字节跳动模板全屏视频
        else if ("csjFullVideoMbn_".startsWith(adEntity.idEntity.adType)) {
            showTouTiaoMbFullVideo(adEntity);
        } else if ("csjFullVideon_".startsWith(adEntity.idEntity.adType)) {
            showTouTiaoFullVideo(adEntity);
        }
        // 字节跳动模板激励视频
        else if ("csjRewardVideoMbn_".startsWith(adEntity.idEntity.adType)) {
            showTouTiaoMbRewardVideo(adEntity);
        } else if ("csjRewardVideon_".startsWith(adEntity.idEntity.adType)) {
            showTouTiaoRewardVideo(adEntity);
        }
    }

    /**
     * Shows the winning GDT rewarded ad. Its id and loaded ad object are written into the shared
     * adParameter, then a new loader runs with onShowAdListener and no bidding listener, and the
     * win is logged to analytics.
     */
    private void showGDTRewardVideo(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "广点通激励视频");
        adParameter.GDTposId = adEntity.idEntity.adId;
        // Has to run before the loader is built, because the loader is handed adParameter carrying
        // the cached ad.
        saveAdToCache(adEntity.ad);
        new BiddingGdtRewardVideo(softReferenceAc, adParameter, nativeAdsInfo)
                .loadAd(mediaInfo, null, rewardAdListener, onShowAdListener);
        BiddingUtils.biddingIncentiveVideoAdWin("广点通激励视频 " + adEntity.idEntity.adId);
    }

    /**
     * Same show sequence as the GDT rewarded case, with the id in GDTFullScreenposId.
     */
    private void showGDTFullScreenVideo(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "广点通全屏视频");
        adParameter.GDTFullScreenposId = adEntity.idEntity.adId;
        saveAdToCache(adEntity.ad);
        new BiddingGdtFullScreenVideo(softReferenceAc, adParameter, nativeAdsInfo)
                .loadAd(mediaInfo, null, rewardAdListener, onShowAdListener);
        BiddingUtils.biddingIncentiveVideoAdWin("广点通全屏视频 " + adEntity.idEntity.adId);
    }

    /**
     * For bidding ids, the price is set on the Toutiao ad before caching. The cast requires the ad
     * to be a TTFullScreenVideoAd, which holds when this adType's loader produced it.
     */
    private void showTouTiaoMbFullVideo(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "头条模板全屏视频");
        adParameter.touTiaoFullMdId = adEntity.idEntity.adId;
        if (adEntity.idEntity.isBiddingId) {
            BiddingUtils.toutiaoSetPrice((TTFullScreenVideoAd) adEntity.ad);
        }
        saveAdToCache(adEntity.ad);
        new BiddingToutiaoMbFullScreenVideo(softReferenceAc, adParameter, nativeAdsInfo)
                .loadAd(mediaInfo, null, rewardAdListener, onShowAdListener);
        BiddingUtils.biddingIncentiveVideoAdWin("头条模板全屏视频 " + adEntity.idEntity.adId);
    }

    /**
     * Same show sequence as the template full-screen case, with the id in
     * touTiaofullScreenVideoCodeId.
     */
    private void showTouTiaoFullVideo(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "头条全屏视频");
        adParameter.touTiaofullScreenVideoCodeId = adEntity.idEntity.adId;
        if (adEntity.idEntity.isBiddingId) {
            BiddingUtils.toutiaoSetPrice((TTFullScreenVideoAd) adEntity.ad);
        }
        saveAdToCache(adEntity.ad);
        new BiddingToutiaoFullScreenVideo(softReferenceAc, adParameter, nativeAdsInfo)
                .loadAd(mediaInfo, null, rewardAdListener, onShowAdListener);
        BiddingUtils.biddingIncentiveVideoAdWin("头条全屏视频 " + adEntity.idEntity.adId);
    }

    /**
     * Toutiao template rewarded winner; the bidding-only price call casts to TTRewardVideoAd, so
     * the ad must be of that type.
     */
    private void showTouTiaoMbRewardVideo(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "头条模板激励视频");
        adParameter.touTiaoRewardMdId = adEntity.idEntity.adId;
        if (adEntity.idEntity.isBiddingId) {
            BiddingUtils.toutiaoSetPrice((TTRewardVideoAd) adEntity.ad);
        }
        saveAdToCache(adEntity.ad);
        new BiddingToutiaoMbRewardVideo(softReferenceAc, adParameter, nativeAdsInfo)
                .loadAd(mediaInfo, null, rewardAdListener, onShowAdListener);
        BiddingUtils.biddingIncentiveVideoAdWin("头条模板激励视频 " + adEntity.idEntity.adId);
    }

    /**
     * Same show sequence as the template rewarded case, with the id in touTiaoCodeId.
     */
    private void showTouTiaoRewardVideo(AdEntity adEntity) {
        BiddingLog.printWinLog(adEntity, "头条激励视频");
        adParameter.touTiaoCodeId = adEntity.idEntity.adId;
        if (adEntity.idEntity.isBiddingId) {
            BiddingUtils.toutiaoSetPrice((TTRewardVideoAd) adEntity.ad);
        }
        saveAdToCache(adEntity.ad);
        new BiddingToutiaoRewardVideo(softReferenceAc, adParameter, nativeAdsInfo)
                .loadAd(mediaInfo, null, rewardAdListener, onShowAdListener);
        BiddingUtils.biddingIncentiveVideoAdWin("头条激励视频 " + adEntity.idEntity.adId);
    }

    /**
     * Replaces any earlier cache with a new ReforceAdBean holding the winner and its mediaInfo, so
     * the show loader receives the bidding result through adParameter.
     */
    private void saveAdToCache(Object objectAd) {
        adParameter.reforceAdBean = new ReforceAdBean();
        adParameter.reforceAdBean.objectAd = objectAd;
        adParameter.reforceAdBean.mediaInfo = mediaInfo;
    }

    // ########################################竞价结果上报###########################################

    @Override
    protected void report(AdEntity adEntity, boolean win, int price, boolean errorIsReport) {
        //=======================广点通竞胜竞败上报==========================
        if (adEntity != null && adEntity.ad != null) {
            // 广点通激励视频或广点通全屏视频
            if (adEntity.ad instanceof LiteAbstractAD) {
                // GDT ads are tested first as LiteAbstractAD, then as RewardVideoAD; a null entity
                // or ad reports nothing. A win reports the ad's own eCPM.
                LiteAbstractAD ad = (LiteAbstractAD) adEntity.ad;
                if (win) {
                    BiddingUtils.gdtSendWin(ad, ad.getECPM());
                } else {
                    // A loss is sent only when the candidate's idEntity.errorIsReport is set. The
                    // errorIsReport argument is then forwarded to gdtSendLoss, so the two flags
                    // play different roles.
                    if (adEntity.idEntity.errorIsReport) {
                        BiddingUtils.gdtSendLoss(ad, price, errorIsReport);
                    } else {
                        LogUtil.i("bidding模式 广点通竞价广告位 竞价失败   不上报 ");
                    }
                }
            }
            // 广点通激励视频
            else if (adEntity.ad instanceof RewardVideoAD) {
                // Reached only for a RewardVideoAD that failed the LiteAbstractAD test, and
                // handled with the same win, loss and flag rules.
                RewardVideoAD ad = (RewardVideoAD) adEntity.ad;
                if (win) {
                    BiddingUtils.gdtSendWin(ad, ad.getECPM());
                } else {
                    if (adEntity.idEntity.errorIsReport) {
                        BiddingUtils.gdtSendLoss(ad, price, errorIsReport);
                    } else {
                        LogUtil.i("bidding模式 广点通竞价广告位 竞价失败   不上报 ");
                    }
                }
            }
            //=======================穿山甲竞胜竞败上报==========================
            else if (adEntity.ad instanceof TTClientBidding) {
                // Both Toutiao video types are reported through the shared TTClientBidding
                // interface.
                TTClientBidding ad = (TTClientBidding) adEntity.ad;
                // A Toutiao win reports getSecondWinEcpm of the winner's discounted ecpm rather
                // than the raw SDK price.
                if (win) {
                    BiddingUtils.toutiaoSendWin(ad, BiddingUtils
                            .getSecondWinEcpm(adEntity.idEntity.ecpm));
                } else {
                    // A Toutiao loss sends price, gated by the same per-id flag as GDT.
                    if (adEntity.idEntity.errorIsReport) {
                        BiddingUtils.toutiaoSendLoss(ad, price);
                    } else {
                        LogUtil.i("bidding模式 头条竞价广告位 竞价失败   不上报 ");
                    }
                }
            }
        }
    }

    /**
     * Records a fixed-name analytics event. Any exception, for example from a null idEntity, is
     * caught and dropped so this call never throws to its caller.
     */
    @Override
    protected void winAdLowestConfigEcpm(AdEntity adEntity) {
        try {
            Map<String, String> map = Maps.newHashMapWithExpectedSize(2);
            map.put("Price", "" + adEntity.idEntity.ecpm);
            map.put("ADType", getADTypeName(adEntity));
            UmengUtils.onEvent(BaseApplication.getContext(), "Bidding_Successful_BelowPrice_IncentiveVideo");
        } catch (Exception e) {
        }
    }

    /**
     * Maps adType to a readable label using the same matching and order as loadAd, and returns
     * "未知" when nothing matches.
     */
    private String getADTypeName(AdEntity adEntity) {
        // 广点通激励视频或广点通全屏视频
        if ("gdtRewardVideon_".startsWith(adEntity.idEntity.adType)) {
            return "广点通激励视频";
        } else if ("gdtFullVideon_".startsWith(adEntity.idEntity.adType)) {
            return "广点通全屏视频";
        }
        // 字节跳动模板全屏视频
        else if ("csjFullVideoMbn_".startsWith(adEntity.idEntity.adType)) {
            return "头条全屏模板视频";
        } else if ("csjFullVideon_".startsWith(adEntity.idEntity.adType)) {
            return "头条全屏视频";
        }
        // 字节跳动模板激励视频
        else if ("csjRewardVideoMbn_".startsWith(adEntity.idEntity.adType)) {
            return "头条激励视频模板";
        } else if ("csjRewardVideon_".startsWith(adEntity.idEntity.adType)) {
            return "头条激励视频";
        }
        return "未知";
    }

    /**
     * Bidding counts as over once a winner exists, the activity reference is gone, or adParameter
     * is null. loadAd relies on the null check because getAdParameter reads adParameter.showType.
     */
    @Override
    protected boolean isBiddingEnd() {
        return isWin || !Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null;
    }

    /**
     * Builds a per-candidate parameter set that copies only showType and marks it as bidding.
     * Every other field keeps its default, so the caller must set the platform id.
     */
    private AdParameter getAdParameter() {
        AdParameter mAdParameter = new AdParameter();
        mAdParameter.showType = adParameter.showType;
        mAdParameter.isBiding = true;
        return mAdParameter;
    }
}
