/*
 * Loads one ad slot by mixing waterfall and bidding: ids parsed from the media link are requested
 * in list order, a bounded number at a time, and each network result comes back through doResult.
 * Every result either starts further requests, waits for pending ones, shows the best ad or
 * reports failure. A main-looper timeout forces a decision from the ads already returned.
 * Subclasses parse ids, load per network, read each ad's ecpm, show and report. Once isBiddingEnd
 * reports true, later results are only reported as losses. doResult and the timeout handler both
 * lock this instance.
 */
package com.lu.figerflyads.bidding.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.base.BaseAd;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.bidding.AdEntity;
import com.lu.figerflyads.bidding.AdIdEntity;
import com.lu.figerflyads.bidding.AnalysisBiddingId;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.utils.LogUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class NewBaseBiddingAd<T> extends BaseAd<T> {



    protected List<AdIdEntity> idList;
    protected List<AdEntity> requestedIdList;
    protected AnalysisBiddingId biddingId;
    /**
     * Timeout in milliseconds; it is read only when loadAd schedules the message, so setTimerOut
     * must be called before loadAd.
     */
    private long timerOut = 5 * 1000;
    private final int TIMEROUT_TAG = 1;
    private Handler handler;
    /**
     * Set by the timeout handler. It stops new requests, stops recording late results and limits
     * selection to ads that actually loaded.
     */
    private boolean isTimeOut;
    /**
     * Makes sure the timeout path calls loadFailed at most once.
     */
    private boolean isTimeOutCallBack;
    protected boolean isNeedRemoveCache;
    /**
     * Price floor for the winner; with the default of 0 no winner is rejected unless its ecpm is
     * negative.
     */
    protected int lowestEcpm;
    protected boolean isWin;
    private AdEntity winAdEntity;
    /**
     * Limit on requests in flight at once; restMax can raise it but never lowers it.
     */
    private int max = 6;
    /**
     * Number of requests in flight: it goes up for each request sent and down in doResult while
     * bidding is still running.
     */
    private AtomicInteger atomicInteger;


    public NewBaseBiddingAd(SoftReference<Activity> softReference, MediaInfo mediaInfo, AdParameter adParameter,
                            NativeAdsInfo nativeAdsInfo, OnLoadAdListener<T> onLoadAdListener) {
        super(softReference, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
        // Posting to the main looper and locking this instance keeps the timeout check from
        // interleaving with doResult.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                synchronized (NewBaseBiddingAd.this) {
                    if (!isBiddingEnd()) {
                        isTimeOut = true;
                        LogUtil.i("bidding模式 价格比对超时 对比现有请求成功广告");
                        checkShowORLoadNext();
                    }
                }
            }
        };
        biddingId = new AnalysisBiddingId();
    }

    /**
     * Expected to fill idList; loadAdInPriceOrder and isNeedRequestNext read it without a null
     * check.
     */
    protected abstract void getAdIds(String adId);
    protected abstract boolean isBiddingEnd();
    protected abstract void setAdEcpm(AdIdEntity adIdEntity, Object ad);
    protected abstract void loadAd(AdIdEntity idEntity);
    protected abstract void report(AdEntity entity, boolean isWinAd, int winAdEcpm, boolean isEnd);
    protected abstract void showAd(AdEntity entity);
    protected abstract void winAdLowestConfigEcpm(AdEntity entity);

    @Override
    public void loadAd() {
        String link = mediaInfo.getLink();
        if (BaseApplication.isDebug()) {
            LogUtil.i("bidding模式 开始加载广告 广告id：" + link);
        }
        if (TextUtils.isEmpty(link)) {
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
        } else {
            // Order matters: restMax reads the ids just parsed, the request list and counter are
            // reset before the first batch, and the timer starts after the first batch is sent.
            getAdIds(link);
            restMax();
            requestedIdList = new ArrayList<>();
            atomicInteger = new AtomicInteger(0);
            loadAdInPriceOrder();
            handler.sendEmptyMessageDelayed(TIMEROUT_TAG, timerOut);
        }
    }

    /**
     * Raises the limit to the number of bidding ids plus two, but only when there are more ids
     * than the limit. For example, 8 ids with 5 bidding ids give 7, which is above 6, so max
     * becomes 7.
     */
    private void restMax() {
        if (idList != null && idList.size() > max) {
            int counts = 0;
            for (AdIdEntity idEntity : idList) {
                if (idEntity.isBiddingId) {
                    counts++;
                }
            }
            counts = counts+2;
            if (counts > max) {
                max = counts;
            }
        }
    }

    /**
     * 按照价格从高到低
     */
    private void loadAdInPriceOrder() {
        if (atomicInteger.get() < max) {
            // Each id taken is removed from idList and tracked as pending (ad null, not an error);
            // the loop stops when the list is empty, the limit is reached or the timeout has
            // fired.
            while (idList.size() > 0 && atomicInteger.get() < max && !isTimeOut) {
                atomicInteger.addAndGet(1);
                AdIdEntity entity = idList.remove(0);
                requestedIdList.add(new AdEntity(null, false, entity));
                loadAd(entity);
            }
        } else {
            LogUtil.i("bidding模式  已超过限制最大个数限制");
        }
    }

    /**
     * A null object means that request failed. After the timeout the result is not recorded, but
     * the counter still drops and the choice is made again from loaded ads only.
     */
    public synchronized void doResult(Object object, String id) {
        if (!isTimeOut) {
            setRequestAdResult(object, id);
        }
        if (isBiddingEnd()) {
            if (BaseApplication.isDebug()) {
                LogUtil.i("bidding模式 <<<<<<<<< 已对比结束 >>>>>>>>>> 当前请求结果广告位id " + id);
            }
            // A result that arrives after the choice is attached to its entry and reported as a
            // loss against the winner's ecpm, or -1 if nothing won.
            AdEntity entity = getAdEntity(object, id);
            if (entity != null && entity.idEntity.isBiddingId) {
                report(entity,false,winAdEntity != null ? winAdEntity.idEntity.ecpm : -1, true);
            }
        } else {
            atomicInteger.addAndGet(-1);
            checkShowORLoadNext();
        }
    }

    /**
     * 对比广告ecpm大小 如符合展示要求则通知广告展示
     */
    private void checkShowORLoadNext() {
        AdEntity entity;
        // After the timeout, only loaded ads compete. Before it, the code first asks whether a
        // higher-priced id is still queued, then waits while any bidding request is pending.
        if (isTimeOut) {
            entity = getMaxEcpmAd(true);
        } else {
            if (isNeedRequestNext()) {
                LogUtil.i("bidding模式 需要请求下一个广告位*********** ");
                loadAdInPriceOrder();
                return;
            }
            if (biddingRequestIng()) {
                LogUtil.i("bidding模式 biddingid 。。。正在请求中。。。。。。 ");
                return;
            }
            // Pending non-bidding entries count here, so a higher-priced id that is still loading
            // can win with ad null; the check below then just waits for it.
            entity = getMaxEcpmAd(false);
        }
        if (entity == null) {
            // Also true when nothing was requested, because an empty list has no entry that is not
            // an error.
            if (isAllError()) {
                handler.removeMessages(TIMEROUT_TAG);
                LogUtil.i("bidding模式 所有广告id 都已失败 ");
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadFailed();
                }
            } else {
                if (isTimeOut) {
                    if (!isTimeOutCallBack) {
                        isTimeOutCallBack = true;
                        if (onLoadAdListener != null) {
                            onLoadAdListener.loadFailed();
                        }
                    }
                }
                LogUtil.i("bidding模式 价格较高的广告 还在加载中 ");
            }
        } else {
            if (entity.ad != null) {
                isWin = true;
                winAdEntity = entity;
                handler.removeMessages(TIMEROUT_TAG);
                // For example, a winner at ecpm 3 with a floor of 5 is not shown: the subclass is
                // told, adParameter is flagged and the listener gets loadFailed.
                if (entity.idEntity.ecpm < lowestEcpm) {
                    if (BaseApplication.isDebug()) {
                        LogUtil.i("bidding模式 获胜广告价格低于最低价 不显示 ,当前获胜价格：" + entity.idEntity.ecpm + "  当前最低价格: " + lowestEcpm);
                    }
                    winAdLowestConfigEcpm(winAdEntity);
                    if(adParameter != null) {
                        adParameter.isReloadRelativeAd = false;
                        adParameter.isLowestEcpm = true;
                        if(adParameter.reforceAdBean != null) {
                            adParameter.reforceAdBean.isLowestEcpm = true;
                        }
                    }
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadFailed();
                    }
                } else {
                    // Reports go out before showAd, so each bidding id learns the winning price
                    // first.
                    biddingReport(entity);
                    showAd(entity);
                }
            }
        }
    }

    /**
     * 判断是否需要开始请求下一个广告位 判断依据：当前价格最高的已请求且成功的广告位
     *
     * @return true 需要请求  false 不需要
     */
    private boolean isNeedRequestNext() {
        // Compares the next queued id with loaded ads only. A loaded ad at 10 blocks a next id at
        // 8 or 10 but not one at 12.
        if (idList.size() > 0) {
            AdIdEntity entity = idList.get(0);
            for (AdEntity eeee : requestedIdList) {
                if (eeee.ad != null && eeee.idEntity.ecpm >= entity.ecpm) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * True while any bidding request has neither returned an ad nor failed.
     */
    private boolean biddingRequestIng() {
        for (AdEntity entity : requestedIdList) {
            if (entity.idEntity.isBiddingId && entity.ad == null && (!entity.isError)) {
                return true;
            }
        }
        return false;
    }

    private boolean isAllError() {
        for (AdEntity entity : requestedIdList) {
            if (!entity.isError) {
                return false;
            }
        }
        return true;
    }

    /**
     * 对比已拿到的广告 返回ecpm最高的
     */
    private AdEntity getMaxEcpmAd(boolean isContainNotAd) {
        AdEntity entity = null;
        for (AdEntity ee : requestedIdList) {
            if (isContainNotAd) {
                if (ee.ad != null) {
                    if (entity == null) {
                        entity = ee;
                    } else {
                        if (ee.idEntity.ecpm > entity.idEntity.ecpm) {
                            entity = ee;
                        }
                    }
                }
            } else {
                if (!ee.isError) {
                    if (entity == null) {
                        entity = ee;
                    } else {
                        if (ee.idEntity.ecpm > entity.idEntity.ecpm) {
                            entity = ee;
                        }
                    }
                }
            }
        }
        return entity;
    }

    /**
     * Only the first entry with a matching adId is updated; setAdEcpm is called even for a failed
     * (null) result.
     */
    private void setRequestAdResult(Object object, String id) {
        for (AdEntity entity : requestedIdList) {
            if (entity.idEntity.adId.equals(id)) {
                entity.ad = object;
                entity.isError = object == null ? true : false;
                setAdEcpm(entity.idEntity, object);
                if (BaseApplication.isDebug() && object != null) {
                    LogUtil.i("bidding模式 广告位id " + id + "  请求成功价格：" + entity.idEntity.ecpm);
                }
                return;
            }
        }
    }

    /**
     * Stores the late ad but leaves isError as it was.
     */
    private AdEntity getAdEntity(Object object, String id) {
        for (AdEntity entity : requestedIdList) {
            if (entity.idEntity.adId.equals(id)) {
                entity.ad = object;
                return entity;
            }
        }
        return null;
    }

    /**
     * Every bidding id, the winner included, is reported with the winning ecpm; only the winner
     * also sends the analytics event.
     */
    private void biddingReport(AdEntity adEntity) {
        for (AdEntity ad : requestedIdList) {
            if (ad.idEntity.isBiddingId) {
                boolean isWinAd = adEntity == ad;
                report(ad, isWinAd, adEntity.idEntity.ecpm,false);
                if (isWinAd) {
                    reportWin(ad.idEntity.adId, ad.idEntity.ecpm);
                }
            }
        }
    }

    //广告位id 获得price
    private void reportWin(String adId, float ecpm) {
        // The price is sent to Umeng as a string value under the ad id.
        UmengUtils.onEvent(BaseApplication.getContext(), "Bidding_Successful_ADPrice", adId, "" + ecpm);
    }

    protected void setTimerOut(long timerOut) {
        this.timerOut = timerOut;
    }
}
