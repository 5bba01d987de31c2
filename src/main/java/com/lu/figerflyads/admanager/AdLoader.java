package com.lu.figerflyads.admanager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lu.figerflyads.adService.AdServiceHelp;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.bidding.nativeAd.BiddingNewNativeAd;
import com.lu.figerflyads.bidding.rewardVideoAd.BiddingNewRewardVideoAd;
import com.lu.figerflyads.bidding.splashAd.BiddingNewSplashAd;
import com.lu.figerflyads.bidding.tablescreenAd.BiddingNewTableScreenAd;
import com.lu.figerflyads.listener.OnClickListener;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.OnShowAdListener;
import com.lu.figerflyads.listener.RewardAdListener;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.Utils;
import com.lu.figerflyads.view.RewardVideoLoadingDialog;
import com.lu.figerflyads.zhiKeAd.OpenScreenAd;
import com.lu.figerflyads.zhiKeAd.ZhiKeAd;
import com.lu.utils.LogUtil;

import java.lang.ref.SoftReference;

/**
 * Loads the ad of one slot: asks the app's own ad exchange for the slot's position id, then either
 * runs a bidding round over the SDK ids its answer names (the link of a bidding config, see
 * AnalysisBiddingId) or shows the exchange's own ad. The bidding round that runs follows the
 * slot's show type: native, tab (interstitial), reward video or splash.
 */
public class AdLoader {
    private final SoftReference<Activity> softReferenceAc;
    private final ViewGroup rootView;
    private final AdParameter adParameter;
    private final NativeAdsInfo nativeAdsInfo;
    private final NativeAdsInfo secondNativeAdsInfo;
    private final String pageName;
    private OnLoadAdListener<MediaInfo> onLoadAdListener;
    private OnShowAdListener<AdParameter> onShowAdListener;
    private RewardAdListener rewardAdListener;
    private SpLashAdInteractionListener spLashAdInteractionListener;
    private OnClickListener<MediaInfo> onClickListener;
    private boolean isDestroy;

    public AdLoader(Activity activity, ViewGroup rootView, AdParameter adParameter, NativeAdsInfo nativeAdsInfo,
                    NativeAdsInfo secondNativeAdsInfo, String pageName) {
        this.softReferenceAc = new SoftReference<>(activity);
        this.rootView = rootView;
        this.adParameter = adParameter;
        this.nativeAdsInfo = nativeAdsInfo;
        this.secondNativeAdsInfo = secondNativeAdsInfo;
        this.pageName = pageName;
        if (adParameter != null && TextUtils.isEmpty(adParameter.pageName)) {
            adParameter.pageName = pageName;
        }
    }

    public void setOnLoadAdListener(OnLoadAdListener<MediaInfo> onLoadAdListener) {
        this.onLoadAdListener = onLoadAdListener;
    }

    public void setOnShowAdListener(OnShowAdListener<AdParameter> onShowAdListener) {
        this.onShowAdListener = onShowAdListener;
    }

    public void setRewardAdListener(RewardAdListener rewardAdListener) {
        this.rewardAdListener = rewardAdListener;
    }

    public void setSpLashAdInteractionListener(SpLashAdInteractionListener spLashAdInteractionListener) {
        this.spLashAdInteractionListener = spLashAdInteractionListener;
    }

    public void setOnClickListener(OnClickListener<MediaInfo> onClickListener) {
        this.onClickListener = onClickListener;
    }

    /** The views the banner fills (read to restyle it for the reading mode). */
    public NativeAdsInfo getSoGouNativeAdsInfo() {
        return nativeAdsInfo;
    }

    public void destroy() {
        isDestroy = true;
        onLoadAdListener = null;
        softReferenceAc.clear();
    }

    private boolean isHidden() {
        if (adParameter == null) {
            return true;
        }
        switch (adParameter.showType) {
            case TABLE_SPLASH_AD:
                return AdHideUtils.getInstance().isHideAllTabAd();
            case REWARD_VIDEO_AD:
                // A reward video is asked for by the user, so it is never hidden.
                return false;
            case OPEN_SCREEN_AD:
                return false;
            default:
                return AdHideUtils.getInstance().isHideAllNativeAd();
        }
    }

    public void loader() {
        if (isHidden() || !Utils.isSoftReferenceAcExist(softReferenceAc)) {
            loadFailed();
            return;
        }
        AdServiceHelp.loadBeiyeAd(adParameter.positionId, new OnLoadAdListener<MediaInfo>() {
            @Override
            public void loadSuccess(MediaInfo mediaInfo) {
                if (!isDestroy && Utils.isSoftReferenceAcExist(softReferenceAc)) {
                    show(mediaInfo);
                }
            }

            @Override
            public void loadFailed() {
                AdLoader.this.loadFailed();
            }
        });
    }

    /**
     * A bidding config names SDK ids in its link ("csjn_id_ecpm;gdtn_..."); the link of an own ad
     * is a web address.
     */
    public static boolean isBiddingConfig(MediaInfo mediaInfo) {
        String link = mediaInfo == null ? null : mediaInfo.getLink();
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        for (String item : link.replaceFirst("^https?://", "").split(";")) {
            if (item.matches("[A-Za-z]+_[^_/]+_-?[0-9.]+(_.*)?")) {
                return true;
            }
        }
        return false;
    }

    void show(final MediaInfo mediaInfo) {
        LogUtil.i("广告位 " + pageName + " 配置：" + mediaInfo.getLink());
        if (!isBiddingConfig(mediaInfo)) {
            showOwnAd(mediaInfo);
            return;
        }
        OnLoadAdListener<Void> voidListener = new OnLoadAdListener<Void>() {
            @Override
            public void loadSuccess(Void ad) {
                AdLoader.this.loadSuccess(mediaInfo);
            }

            @Override
            public void loadFailed() {
                AdLoader.this.loadFailed();
            }
        };
        switch (adParameter.showType) {
            case TABLE_SPLASH_AD: {
                BiddingNewTableScreenAd ad = new BiddingNewTableScreenAd(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
                ad.setOnShowAdListener(onShowAdListener);
                ad.loadAd();
                break;
            }
            case REWARD_VIDEO_AD: {
                BiddingNewRewardVideoAd ad = new BiddingNewRewardVideoAd(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, voidListener, rewardAdListener);
                ad.setOnShowAdListener(onShowAdListener);
                ad.loadAd();
                break;
            }
            case OPEN_SCREEN_AD: {
                // The splash round's winner is shown from its cache as a bidding ad (which reports
                // its show with the splash view).
                adParameter.isBiding = true;
                if (adParameter.bidingTime <= System.currentTimeMillis()) {
                    adParameter.bidingTime = System.currentTimeMillis() + 3000;
                }
                new BiddingNewSplashAd(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener, spLashAdInteractionListener).loadAd();
                break;
            }
            default: {
                BiddingNewNativeAd ad = new BiddingNewNativeAd(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, rootView, voidListener);
                ad.setOnShowAdListener(onShowAdListener);
                ad.loadAd();
                break;
            }
        }
    }

    /**
     * The exchange's own ad: shown as the splash, or rendered into the slot's views (a tab ad in
     * its dialog). The exchange has no videos of its own, so a reward slot fails.
     */
    private void showOwnAd(MediaInfo mediaInfo) {
        if (adParameter.showType == AdParameter.Ad_Show_Type.REWARD_VIDEO_AD) {
            loadFailed();
            return;
        }
        if (adParameter.showType == AdParameter.Ad_Show_Type.OPEN_SCREEN_AD) {
            new OpenScreenAd(mediaInfo, nativeAdsInfo, onLoadAdListener, softReferenceAc, adParameter, spLashAdInteractionListener).loadAd();
            return;
        }
        ZhiKeAd zhiKeAd = new ZhiKeAd(mediaInfo, nativeAdsInfo, adParameter, softReferenceAc, rootView, onClickListener, onLoadAdListener);
        zhiKeAd.setOnShowAdListener(onShowAdListener);
        zhiKeAd.loadAd();
    }

    private void loadSuccess(MediaInfo mediaInfo) {
        if (onLoadAdListener != null) {
            onLoadAdListener.loadSuccess(mediaInfo);
        }
    }

    private void loadFailed() {
        if (onLoadAdListener != null) {
            onLoadAdListener.loadFailed();
        }
    }

    /**
     * Loads the reward video of a slot and shows it once loaded; the listener hears whether the
     * video was watched to the end, failed, or was closed.
     */
    public static void loadRewardVideoAd(Activity activity, AdParameter adParameter, final RewardAdListener rewardAdListener) {
        RewardVideoLoadingDialog.setStopLoadingAd(false);
        AdLoader adLoader = new AdLoader(activity, null, adParameter, null, null, adParameter.locationName);
        adLoader.setRewardAdListener(rewardAdListener);
        adLoader.setOnLoadAdListener(new OnLoadAdListener<MediaInfo>() {
            @Override
            public void loadSuccess(MediaInfo ad) {
            }

            @Override
            public void loadFailed() {
                if (rewardAdListener != null) {
                    rewardAdListener.onVideoError();
                }
            }
        });
        adLoader.loader();
    }
}
