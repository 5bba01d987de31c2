/*
 * A mutable bag of settings that the loaders read and write in place. AdLoader fills pageName, and
 * for splash rounds it sets isBiding and bidingTime on the caller's own object.
 */
package com.lu.figerflyads.bean;

/**
 * What one ad slot asks for: where it shows (showType, locationType), the position ids of each
 * ad source, and the display options the ad classes read. Public fields, like ReforceAdBean.
 */
public class AdParameter {

    /** How the ad is shown. */
    public enum Ad_Show_Type {
        /**
         * AdLoader sends OPEN_SCREEN_AD, TABLE_SPLASH_AD and REWARD_VIDEO_AD to their own rounds,
         * while NATIVE_AD falls to the default branch.
         */
        NATIVE_AD, OPEN_SCREEN_AD, TABLE_SPLASH_AD, REWARD_VIDEO_AD
    }

    /** Where a native ad sits and so which views it fills. */
    public enum Location_Type {
        DEFAULT, NATIVE_BIG_IMG, TEXT_ONLY, TEXT_LIST_TEXT_ONLY, SIDE_AD
    }

    /** The ad source and kind used when no bidding config names one. */
    public enum Ad_Type {
        OPEN_SCREEN_AD_TOUTIAO, OPEN_SCREEN_AD_GDT,
        TABLE_SPLASH_AD_GDT, TABLE_SPLASH_AD_TOUTIAO_NEW, CUSTOM_TABLE_SPLASH_AD_TOUTIAO,
        LOAD_TOUTIAO_REWARDVIDEO_AD, LOAD_TOUTIAO_MUBAN_REWARDVIDEO_AD,
        LOAD_TOUTIAO_FULLVIDEO_AD, LOAD_TOUTIAO_MUBAN_FULLVIDEO_AD,
        LOAD_GDT_REWARDVIDEO_AD, LOAD_GDT_FULLVIDEO_AD
    }

    /**
     * A fresh object is a native ad in the default location, and defaultAd stays null until it is
     * set.
     */
    public Ad_Show_Type showType = Ad_Show_Type.NATIVE_AD;
    public Location_Type locationType = Location_Type.DEFAULT;
    public Ad_Type defaultAd;

    //各广告源的广告位id
    public String positionId;
    public String GDTposId;
    public String GDTFullScreenposId;
    public String GDTNativeSplashId;
    public String GdtTemplatePosId;
    public String touTiaoCodeId;
    public String touTiaoFeedSplashId;
    public String touTiaoFullMdId;
    public String touTiaoRewardMdId;
    public String touTiaoTableCodeId;
    public String touTiaofullScreenVideoCodeId;
    public String huaweiPosId;
    public String oppoPosId;
    public String tanxFeedId;
    public String tanxSplashId;
    public String adBaiDuSplashId;
    public String adBaiDuTableScreenPosId;
    public String adBaiduNativePosId;

    //广告位名称 统计用
    public String locationName;
    /**
     * When empty, AdLoader fills it from the page name it was built with.
     */
    public String pageName;
    public String uMengClickId;
    public String uMengClickKey;

    public int ivDefaultId;
    //大图广告左右两边的距离之和，负数不重设大图高度
    public int sidesDistance;
    public int adTagGravity;
    public int adTagLeftMargin;
    public int adTagTopMargin;
    public int adTagRightMargin;
    public int adTagBottomMargin;
    //开屏广告倒计时秒数
    public int splashAdDisplayTimer;
    public int shakeAngle;
    //下载类广告的下载状态
    public int downLoadAdStatus;
    //竞价结束的时间点（绝对时间）
    public long bidingTime;

    /**
     * Set by AdLoader for splash rounds. AdTableScreenManager reads it and holds a tab ad for its
     * round instead of showing it.
     */
    public boolean isBiding;
    public boolean isSupportBiding;
    public boolean isShowShake;
    public boolean shakeFailFull;
    public boolean isShowClickTips;
    public boolean isSecondViewRefresh;
    public boolean isDownLoadAd;
    public boolean isLoadListAd;
    public boolean isNewListAd;
    public boolean isAddCache;
    public boolean isUseAdCache;
    public boolean isFullAd;
    public boolean isLoadVideo;
    public boolean clickIsReload;
    /**
     * These three flags start true and the rest start false, so turning them off needs an explicit
     * false.
     */
    public boolean clickDownLoadAdIsPoint = true;
    public boolean isReloadRelativeAd = true;
    public boolean isNeedRequestBeiye = true;
    public boolean isLowestEcpm;
    public boolean preloadSplashAd;

    public ReforceAdBean reforceAdBean;
}
