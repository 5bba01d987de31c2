/*
 * Turns one semicolon-separated bidding configuration string into an ordered list of AdIdEntity
 * for one ad format: splash, native, reward video or table screen, each through its own analyze
 * method. Each analyze method first scans every entry for settings and stores them in instance
 * fields: discounts, click-mismatch report switches, and for splash also countdown timers and the
 * shake-fail flag. It then walks the entries again and turns each one whose prefix matches an
 * enabled channel into an entity tagged with those settings. The finished list goes to
 * BiddingUtils.sortAdIdEntity, and then entries with negative ecpm are moved to its front.
 * Settings and lowestEcpm live on the instance, so values read by one analyze call carry into
 * later calls unless a later string overrides them.
 */
package com.lu.figerflyads.bidding;

import android.os.Build;
import android.text.TextUtils;

import com.lu.base.BaseApplication;
import com.lu.figerflyads.tanx.TanxUtils;
import com.lu.figerflyads.toutiao.ToutiaoSdkInitConfig;
import com.lu.figerflyads.utils.ControlDisplay;
import com.lu.figerflyads.utils.ControlRequestChannelAd;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.utils.SystemConfigure;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析竞价广告id配置，配置项以 ; 分隔，每项格式为 前缀_广告位id_ecpm[_展示类型[_摇一摇角度]]
 */
public class AnalysisBiddingId {

    /**
     * 穿山甲ID前缀
     */
    public static final String CSJ_N_TAG = "csjn_";
    /**
     * Prefixes are matched with case-sensitive startsWith, and no prefix here is the start of
     * another. For example, "csjtabn_" does not match a "csjtabNewMbn_" entry, so an entry can
     * satisfy at most one prefix test.
     */
    public static final String CSJ_SHAKE_TAG = "csjShake_";
    public static final String CSJ_REWARDVIDO_N_TAG = "csjRewardVideon_";
    public static final String CSJ_REWARDVIDOMB_N_TAG = "csjRewardVideoMbn_";
    public static final String CSJ_TAB_N_TAG = "csjtabn_";
    public static final String CSJ_FULLVIDEO_N_TAG = "csjFullVideon_";
    public static final String CSJ_FEED_N_TAG = "csjfeedn_";
    public static final String CSJ_FULLVIDEOMB_N_TAG = "csjFullVideoMbn_";
    public static final String CSJ_TABNEWMB_N_TAG = "csjtabNewMbn_";

    /**
     * 广点通ID前缀
     */
    public static final String GDT_N_TAG = "gdtn_";
    public static final String GDT_REWARDVIDO_N_TAG = "gdtRewardVideon_";
    public static final String GDT_FULLVIDO_N_TAG = "gdtFullVideon_";
    public static final String GDT_SHAKE_TAG = "gdtShake_";
    public static final String GDT_TABMB_N_TAG = "gdttabMbn_";
    public static final String GDT_FEED_N_TAG = "gdtfeedn_";

    /**
     * 百度ID前缀
     */
    public static final String BAIDU_SHAKE_TAG = "baiduShake_";
    public static final String BAIDU_N_TAG = "baidun_";
    public static final String BAIDU_FEED_N_TAG = "baidufeedn_";
    public static final String BAIDU_TAB_N_TAG = "baidutabn_";

    /**
     * 倍业ID前缀
     */
    public static final String BEIYE_TAG = "beiye_";
    public static final String BEIYE_DISPLAY_TAG = "beiyeDisplay_";

    /**
     * OPPO
     */
    public static final String OPPO_DISPLAY_TAG = "oppoDisplay_";
    public static final String OPPO_TAG = "oppo_";

    /**
     * Tanx ID前缀
     */
    public static final String TANX_TAG = "tanx_";

    /**
     * 华为ID前缀
     */
    public static final String HUAWEI_TAG = "huawei_";
    public static final String HUAWEI_Tab_TAG = "huaweiTab_";

    /**
     * 取最底的ECPM标记
     */
    private static final String LOWESTECPM_TAG = "lowestEcpm_";

    /**
     * 穿山甲点击与广告不符是否上报
     */
    private static final String CSJ_ERROR_REPORT = "csjError_report_";

    /**
     * 广点通点击与广告不符是否上报
     */
    private static final String GDT_ERROR_REPORT = "gdtError_report_";

    /**
     * 百度点击与广告不符是否上报
     */
    private static final String BAIDU_ERROR_REPORT = "baiduError_report_";

    /**
     * Tanx点击与广告不符是否上报
     */
    private static final String TANX_ERROR_REPORT = "tanxError_report_";

    /**
     * 华为点击与广告不符是否上报
     */
    private static final String HUAWEI_ERROR_REPORT = "huaweiError_report_";

    /**
     * Matched with equals rather than startsWith, so only this exact entry, in this exact letter
     * case, sets the flag.
     */
    private static final String SHAKE_FAIL_FULL = "shakeFaiLFullClick";


    /**
     * 开屏广告
     */
    private List<AdIdEntity> splashAdIdList;

    /**
     * 原生广告Id list
     */
    private List<AdIdEntity> nativeAdIdList;

    /**
     * 激励视频广告id
     */
    private List<AdIdEntity> rewardVideoAdIdList;

    /**
     * 插屏广告
     */
    private List<AdIdEntity> tableScreenAdIdList;

    /**
     * ecpm的底线
     */
    private int lowestEcpm;

    /**
     * 穿山甲点击是否上传日志
     */
    private boolean csjErrorReport = false;

    /**
     * 广点通点击是否上传日志
     */
    private boolean gdtErrorReport = true;

    /**
     * 百度点击是否上传日志
     */
    private boolean baiduErrorReport = true;

    /**
     * Tanx点击是否上传日志
     */
    private boolean tanxErrorReport = true;

    /**
     * 华为点击是否上传日志
     */
    private boolean huaweiErrorReport = true;

    /**
     * 摇一摇失败是否展示全屏广告
     */
    private boolean shakeFailFull = false;


    /**
     * 穿山甲的折扣价格
     */
    private static final String CSJ_DISCOUNT = "csjDiscount_";
    /**
     * Each discount field holds the integer after the underscore of its "...Discount_" entry, e.g.
     * "gdtDiscount_90" gives 90. It starts at 100, and this class only copies it into each
     * entity's discount field.
     */
    private int csjDiscount = 100;

    /**
     * 广点通的折扣价格
     */
    private static final String GDT_DISCOUNT = "gdtDiscount_";
    private int gdtDiscount = 100;

    /**
     * baidu的折扣价格
     */
    private static final String BAIDU_DISCOUNT = "baiduDiscount_";
    private int baiduDiscount = 100;

    /**
     * 倍业的折扣价格
     */
    private static final String BEIYE_DISCOUNT = "beiyeDiscount_";
    private int beiyeDiscount = 100;

    /**
     * Tanx折扣价格
     */
    private static final String TANX_DISCOUNT = "tanxDiscount_";
    private int tanxDiscount = 100;

    /**
     * 华为折扣价格
     */
    private static final String HUAWEI_DISCOUNT = "huaweiDiscount_";
    private int huaweiDiscount = 100;

    /**
     * oppo
     */
    private static final String OPPO_DISCOUNT = "oppoDiscount_";
    private int oppoDiscount = 100;


    /**
     * oppo 动画倒计时显示时间
     */
    private int oppoDiplayTimer = 4;

    /**
     * 倍业 动画倒计时显示时间
     */
    private int beiyeDiplayTimer = 4;

    /**
     * 本机能否使用穿山甲
     */
    private boolean isCanLoadCsjAd = false;

    public AnalysisBiddingId() {
        // Read once per instance: if isSupportCsj returned false at construction, CSJ entries are
        // skipped for every later parse on this object.
        this.isCanLoadCsjAd = ToutiaoSdkInitConfig.isSupportCsj();
    }

    /**
     * 去掉http前缀后以 ; 为分割符拆分配置
     */
    private String[] getConfigs(String adIds) {
        // adIds must not be null, since startsWith is called on it directly.
        String configs = adIds;
        if (configs.startsWith("http://")) {
            // Trimming only happens when a scheme prefix was removed; otherwise surrounding spaces
            // stay part of the first and last entries.
            configs = configs.substring("http://".length()).trim();
        } else if (configs.startsWith("https://")) {
            configs = configs.substring("https://".length()).trim();
        }
        return configs.split(";");
    }

    /**
     * 解析开屏广告id
     *
     * @param adIds
     */
    public void analyzeSplashAdId(String adIds) {
        String[] adList = getConfigs(adIds);

        // The setting scans must run before the entity loop, because analyzeAdIdEntity copies the
        // current timer, discount, report and shakeFailFull values into each entity as it is
        // built. Reversing the order would tag entities with settings left from an earlier call.
        getDisplayTimer(adList);
        // Only the splash path reads shakeFaiLFullClick, yet the flag stays on the instance.
        // Native, reward video or table screen parsing done after a splash parse therefore also
        // marks its entities with it.
        checkShakeFailFullClick(adList);
        checkErrorIsReport(adList);
        getDiscount(adList);

        // A new list replaces any earlier one; a list handed out by a getter before this call
        // keeps its old contents.
        splashAdIdList = new ArrayList<>();
        boolean isHuaWei = DeviceUtil.isPhone(new String[]{"huawei", "honor"});
        if (isHuaWei) {
            // Honor phones are excluded from the Huawei channel when the app channel name contains
            // "honor"; a null channel leaves the isPhone result unchanged.
            String channel = SystemConfigure.getInstance().getChannelName(BaseApplication.getContext());
            if (channel != null) {
                if (channel.contains("honor")) {
                    isHuaWei = false;
                }
            }
        }
        for (String adId : adList) {
            if (TextUtils.isEmpty(adId)) {
                continue;
            }

            //解析各渠道开屏广告
            if (adId.startsWith(CSJ_N_TAG) && isCanLoadCsjAd && ControlRequestChannelAd.getInstance().isRequestSplashCsj()) {
                analyzeAdIdEntity(splashAdIdList, adId, csjErrorReport, csjDiscount);
            } else if (adId.startsWith(CSJ_FEED_N_TAG) && isCanLoadCsjAd && ControlRequestChannelAd.getInstance().isRequestSplashCsj()) {
                analyzeAdIdEntity(splashAdIdList, adId, csjErrorReport, csjDiscount);
            } else if (adId.startsWith(GDT_N_TAG) && ControlRequestChannelAd.getInstance().isRequestSplashGdt()) {
                analyzeAdIdEntity(splashAdIdList, adId, gdtErrorReport, gdtDiscount);
            } else if (adId.startsWith(GDT_FEED_N_TAG) && ControlRequestChannelAd.getInstance().isRequestSplashGdt()) {
                analyzeAdIdEntity(splashAdIdList, adId, gdtErrorReport, gdtDiscount);
            } else if (adId.startsWith(BAIDU_N_TAG) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ControlRequestChannelAd.getInstance().isRequestSplashBaidu()) {
                analyzeAdIdEntity(splashAdIdList, adId, baiduErrorReport, baiduDiscount);
            } else if (adId.startsWith(BAIDU_FEED_N_TAG) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ControlRequestChannelAd.getInstance().isRequestSplashBaidu()) {
                analyzeAdIdEntity(splashAdIdList, adId, baiduErrorReport, baiduDiscount);
            } else if (adId.startsWith(BEIYE_TAG) && ControlRequestChannelAd.getInstance().isRequestSplashBeiye()) {
                // Beiye and OPPO entries ignore the report switches read from the config and
                // always pass true for errorIsReport.
                String[] splits = analyzeAdIdEntity(splashAdIdList, adId, true, beiyeDiscount);
                // The last element is the entity analyzeAdIdEntity just appended, provided the
                // entry had at least three underscore-separated parts.
                AdIdEntity adIdEntity = splashAdIdList.get(splashAdIdList.size() - 1);
                // Copies the countdown read by getDisplayTimer, which is 4 unless a
                // "beiyeDisplay_" entry set it.
                adIdEntity.splashAdDisplayTimer = beiyeDiplayTimer;
                // The fifth part is the shake angle. For example, "beiye_9001_3.2_1_30" gives ecpm
                // 320, showAdSplashType "1" and shakeAngel "30". Shorter entries leave shakeAngel
                // untouched.
                if (splits.length >= 5) {
                    adIdEntity.shakeAngel = splits[4];
                }
            } else if (adId.startsWith(OPPO_TAG) && ControlRequestChannelAd.getInstance().isRequestSplashOppo()) {
                String[] splits = analyzeAdIdEntity(splashAdIdList, adId, true, oppoDiscount);
                AdIdEntity adIdEntity = splashAdIdList.get(splashAdIdList.size() - 1);
                adIdEntity.splashAdDisplayTimer = oppoDiplayTimer;
                if (splits.length >= 5) {
                    adIdEntity.shakeAngel = splits[4];
                }
            } else if (adId.startsWith(CSJ_FULLVIDEOMB_N_TAG) && isCanLoadCsjAd && ControlRequestChannelAd.getInstance().isRequestSplashCsj()) {
                analyzeAdIdEntity(splashAdIdList, adId, csjErrorReport, csjDiscount);
            } else if (adId.startsWith(GDT_FULLVIDO_N_TAG) && ControlRequestChannelAd.getInstance().isRequestSplashGdt()) {
                analyzeAdIdEntity(splashAdIdList, adId, gdtErrorReport, gdtDiscount);
            } else if (adId.startsWith(TANX_TAG) && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
                    && (!ControlDisplay.getInstance().isPartClick()) && ControlRequestChannelAd.getInstance().isRequestSplashTanx()) {
                //解析Tanx开屏广告
                analyzeTanxIdEntity(splashAdIdList, adId, tanxErrorReport, tanxDiscount);
            } else if (adId.startsWith(HUAWEI_TAG) && isHuaWei
                    && !ControlDisplay.getInstance().isPartClick() && ControlRequestChannelAd.getInstance().isRequestSplashHuawei()) {
                //解析华为开屏广告
                analyzeAdIdEntity(splashAdIdList, adId, huaweiErrorReport, huaweiDiscount);
            }
            // This is a second, separate chain, but shake and lowestEcpm prefixes match none of
            // the first chain's, so each entry still adds at most one entity.
            if (adId.startsWith(CSJ_SHAKE_TAG) && isCanLoadCsjAd && ControlRequestChannelAd.getInstance().isRequestSplashCsj()) {
                analyzeAdIdEntity(splashAdIdList, adId, csjErrorReport, csjDiscount);
            } else if (adId.startsWith(GDT_SHAKE_TAG) && ControlRequestChannelAd.getInstance().isRequestSplashGdt()) {
                analyzeAdIdEntity(splashAdIdList, adId, gdtErrorReport, gdtDiscount);
            } else if (adId.startsWith(LOWESTECPM_TAG)) {
                // lowestEcpm entries are read by all four analyze methods and overwrite one shared
                // field, so the last one parsed across all calls wins.
                setLowestEcpm(adId);
            }
        }
        // Sorting comes first; modifyAdIdListLocation then lifts only the negative-ecpm entities
        // out of the sorted order.
        BiddingUtils.sortAdIdEntity(splashAdIdList);
        modifyAdIdListLocation(splashAdIdList);
    }

    //获取展示时间
    private void getDisplayTimer(String[] adList) {
        // Later matching entries overwrite earlier ones, and values persist between calls. An
        // entry with a bad number resets its timer to 4 rather than keeping the previous value.
        for (String adId : adList) {
            if (TextUtils.isEmpty(adId)) {
                continue;
            }
            if (adId.startsWith(BEIYE_DISPLAY_TAG)) {
                beiyeDiplayTimer = getTimer(adId);
            } else if (adId.startsWith(OPPO_DISPLAY_TAG)) {
                oppoDiplayTimer = getTimer(adId);
            }
        }

        if (BaseApplication.isDebug()) {
            LogUtil.i("bidding模式 倍业广告倒计时 " + beiyeDiplayTimer);
            LogUtil.i("bidding模式 OPPO广告倒计时 " + oppoDiplayTimer);
        }
    }

    private int getTimer(String adId) {
        try {
            // "beiyeDisplay_6" gives 6, and "oppoDisplay_5_9" gives 5, since only the second part
            // is read. "beiyeDisplay_" splits into one part, so index 1 throws and the catch
            // returns 4; "oppoDisplay_x" fails parsing and also returns 4.
            if (adId.contains("_")) {
                return Integer.parseInt(adId.split("_")[1]);
            }
        } catch (Exception e) {

        }
        return 4;
    }


    private void checkShakeFailFullClick(String[] adList) {
        for (String adId : adList) {
            if (TextUtils.isEmpty(adId)) {
                continue;
            }
            if (SHAKE_FAIL_FULL.equals(adId)) {
                // Only ever set to true; nothing in the config turns it off again on this
                // instance.
                this.shakeFailFull = true;
                break;
            }
        }
    }

    /**
     * 检查点击与广告不符的时候是否上报数据
     */
    private void checkErrorIsReport(String[] adList) {
        for (String adId : adList) {
            if (TextUtils.isEmpty(adId)) {
                continue;
            }
            if (adId.startsWith(CSJ_ERROR_REPORT)) {
                // CSJ reporting is opt-in: only the exact entry "csjError_report_on" enables it,
                // and any other "csjError_report_" value disables it.
                csjErrorReport = adId.equals(CSJ_ERROR_REPORT + "on");
            } else if (adId.startsWith(GDT_ERROR_REPORT)) {
                // The other channels are opt-out: only the exact "..._off" entry disables
                // reporting, and any other value such as "gdtError_report_no" enables it. The last
                // matching entry wins.
                gdtErrorReport = !adId.equals(GDT_ERROR_REPORT + "off");
            } else if (adId.startsWith(BAIDU_ERROR_REPORT)) {
                baiduErrorReport = !adId.equals(BAIDU_ERROR_REPORT + "off");
            } else if (adId.startsWith(TANX_ERROR_REPORT)) {
                tanxErrorReport = !adId.equals(TANX_ERROR_REPORT + "off");
            } else if (adId.startsWith(HUAWEI_ERROR_REPORT)) {
                huaweiErrorReport = !adId.equals(HUAWEI_ERROR_REPORT + "off");
            }
        }
    }

    private void getDiscount(String[] adList) {
        for (String adId : adList) {
            if (TextUtils.isEmpty(adId)) {
                continue;
            }
            if (adId.startsWith(CSJ_DISCOUNT)) {
                // Each matching entry overwrites the previous value, so with two "csjDiscount_"
                // entries the later one is kept.
                csjDiscount = getDiscount(adId);
            } else if (adId.startsWith(GDT_DISCOUNT)) {
                gdtDiscount = getDiscount(adId);
            } else if (adId.startsWith(BAIDU_DISCOUNT)) {
                baiduDiscount = getDiscount(adId);
            } else if (adId.startsWith(TANX_DISCOUNT)) {
                tanxDiscount = getDiscount(adId);
            } else if (adId.startsWith(BEIYE_DISCOUNT)) {
                beiyeDiscount = getDiscount(adId);
            } else if (adId.startsWith(HUAWEI_DISCOUNT)) {
                huaweiDiscount = getDiscount(adId);
            } else if (adId.startsWith(OPPO_DISCOUNT)) {
                oppoDiscount = getDiscount(adId);
            }
        }
        if (BaseApplication.isDebug()) {
            LogUtil.i("bidding模式 穿山甲竞价id折扣价格 " + csjDiscount);
            LogUtil.i("bidding模式 广点通竞价id折扣价格 " + gdtDiscount);
            LogUtil.i("bidding模式 百度竞价id折扣价格 " + baiduDiscount);
            LogUtil.i("bidding模式 Tanx竞价id折扣价格 " + tanxDiscount);
            LogUtil.i("bidding模式 倍业竞价id折扣价格 " + beiyeDiscount);
            LogUtil.i("bidding模式 华为竞价id折扣价格 " + huaweiDiscount);
            LogUtil.i("bidding模式 OPPO竞价id折扣价格 " + oppoDiscount);
        }
    }

    private int getDiscount(String adId) {
        try {
            if (adId.contains("_")) {
                // "csjDiscount_85" gives 85; a missing or non-numeric value falls back to 100,
                // even if an earlier entry had set something else.
                return Integer.parseInt(adId.split("_")[1]);
            }
        } catch (Exception e) {

        }
        return 100;
    }

    /**
     * 解析原生广告id
     *
     * @param adIds
     */
    public void analyzeNativeAdId(String adIds) {
        String[] adList = getConfigs(adIds);

        // No display-timer or shake-fail scan happens here, so shakeFailFull keeps whatever an
        // earlier splash parse set on this instance.
        checkErrorIsReport(adList);
        getDiscount(adList);

        nativeAdIdList = new ArrayList<>();
        boolean isHuaWei = DeviceUtil.isPhone(new String[]{"huawei", "honor"});
        if (isHuaWei) {
            String channel = SystemConfigure.getInstance().getChannelName(BaseApplication.getContext());
            if (channel != null) {
                if (channel.contains("honor")) {
                    isHuaWei = false;
                }
            }
        }
        for (String adId : adList) {
            if (TextUtils.isEmpty(adId)) {
                continue;
            }
            //解析各渠道原生广告
            if (adId.startsWith(BAIDU_N_TAG) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ControlRequestChannelAd.getInstance().isRequestNativeBaidu()) {
                analyzeAdIdEntity(nativeAdIdList, adId, baiduErrorReport, baiduDiscount);
            } else if (adId.startsWith(GDT_N_TAG) && ControlRequestChannelAd.getInstance().isRequestNativeGdt()) {
                analyzeAdIdEntity(nativeAdIdList, adId, gdtErrorReport, gdtDiscount);
            } else if (adId.startsWith(CSJ_N_TAG) && isCanLoadCsjAd && ControlRequestChannelAd.getInstance().isRequestNativeCsj()) {
                analyzeAdIdEntity(nativeAdIdList, adId, csjErrorReport, csjDiscount);
            } else if (adId.startsWith(TANX_TAG) && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
                    && (!ControlDisplay.getInstance().isPartClick()) && ControlRequestChannelAd.getInstance().isRequestNativeTanx()) {
                analyzeTanxIdEntity(nativeAdIdList, adId, tanxErrorReport, tanxDiscount);
            } else if (adId.startsWith(BEIYE_TAG) && ControlRequestChannelAd.getInstance().isRequestNativeBeiye()) {
                // Native Beiye and OPPO entities get no display timer or shake angle; parts after
                // the fourth are ignored.
                analyzeAdIdEntity(nativeAdIdList, adId, true, beiyeDiscount);
            } else if (adId.startsWith(HUAWEI_TAG) && isHuaWei
                    && (!ControlDisplay.getInstance().isPartClick()) && ControlRequestChannelAd.getInstance().isRequestNativeHuawei()) {
                analyzeAdIdEntity(nativeAdIdList, adId, huaweiErrorReport, huaweiDiscount);
            } else if (adId.startsWith(OPPO_TAG) && ControlRequestChannelAd.getInstance().isRequestNativeOppo()) {
                analyzeAdIdEntity(nativeAdIdList, adId, true, oppoDiscount);
            } else if (adId.startsWith(LOWESTECPM_TAG)) {
                setLowestEcpm(adId);
            }
        }

        BiddingUtils.sortAdIdEntity(nativeAdIdList);
        modifyAdIdListLocation(nativeAdIdList);
    }

    /**
     * 解析激励视频广告id
     *
     * @param adIds
     */
    public void analyzeRewardVideoAdId(String adIds) {
        String[] adList = getConfigs(adIds);

        checkErrorIsReport(adList);
        getDiscount(adList);
        // Only CSJ and GDT entries are accepted. The four CSJ prefixes share
        // isRequestFullVideoCsj, the two GDT prefixes share isRequestFullVideoGdt, and none of
        // them checks isPartClick.
        rewardVideoAdIdList = new ArrayList<>();
        for (String adId : adList) {
            if (TextUtils.isEmpty(adId)) {
                continue;
            }
            if (adId.startsWith(CSJ_FULLVIDEO_N_TAG) && isCanLoadCsjAd && ControlRequestChannelAd.getInstance().isRequestFullVideoCsj()) {
                analyzeAdIdEntity(rewardVideoAdIdList, adId, csjErrorReport, csjDiscount);
            } else if (adId.startsWith(CSJ_FULLVIDEOMB_N_TAG) && isCanLoadCsjAd && ControlRequestChannelAd.getInstance().isRequestFullVideoCsj()) {
                analyzeAdIdEntity(rewardVideoAdIdList, adId, csjErrorReport, csjDiscount);
            } else if (adId.startsWith(CSJ_REWARDVIDOMB_N_TAG) && isCanLoadCsjAd && ControlRequestChannelAd.getInstance().isRequestFullVideoCsj()) {
                analyzeAdIdEntity(rewardVideoAdIdList, adId, csjErrorReport, csjDiscount);
            } else if (adId.startsWith(CSJ_REWARDVIDO_N_TAG) && isCanLoadCsjAd && ControlRequestChannelAd.getInstance().isRequestFullVideoCsj()) {
                analyzeAdIdEntity(rewardVideoAdIdList, adId, csjErrorReport, csjDiscount);
            } else if (adId.startsWith(GDT_REWARDVIDO_N_TAG) && ControlRequestChannelAd.getInstance().isRequestFullVideoGdt()) {
                analyzeAdIdEntity(rewardVideoAdIdList, adId, gdtErrorReport, gdtDiscount);
            } else if (adId.startsWith(GDT_FULLVIDO_N_TAG) && ControlRequestChannelAd.getInstance().isRequestFullVideoGdt()) {
                analyzeAdIdEntity(rewardVideoAdIdList, adId, gdtErrorReport, gdtDiscount);
            } else if (adId.startsWith(LOWESTECPM_TAG)) {
                setLowestEcpm(adId);
            }
        }
        BiddingUtils.sortAdIdEntity(rewardVideoAdIdList);
        modifyAdIdListLocation(rewardVideoAdIdList);
    }

    /**
     * 解析插屏广告id
     *
     * @param adIds
     */
    public void analyzeTableScreenAdId(String adIds) {
        String[] adList = getConfigs(adIds);

        checkErrorIsReport(adList);
        getDiscount(adList);
        tableScreenAdIdList = new ArrayList<>();
        boolean isHuaWei = DeviceUtil.isPhone(new String[]{"huawei", "honor"});
        // Unlike splash and native, the honor check runs even when isPhone returned false; it can
        // only clear the flag, so the result is the same.
        String channel = SystemConfigure.getInstance().getChannelName(BaseApplication.getContext());
        if (channel != null) {
            if (channel.contains("honor")) {
                isHuaWei = false;
            }
        }
        for (String adId : adList) {
            if (TextUtils.isEmpty(adId)) {
                continue;
            }
            // The tab and Mb variants for CSJ, GDT and Baidu require isPartClick false. The plain
            // csjn_, gdtn_ and baidun_ entries and all shake entries do not.
            if (adId.startsWith(CSJ_TABNEWMB_N_TAG) && isCanLoadCsjAd && (!ControlDisplay.getInstance().isPartClick()) && ControlRequestChannelAd.getInstance().isRequestTabCsj()) {
                analyzeAdIdEntity(tableScreenAdIdList, adId, csjErrorReport, csjDiscount);
            } else if (adId.startsWith(CSJ_TAB_N_TAG) && isCanLoadCsjAd && (!ControlDisplay.getInstance().isPartClick()) && ControlRequestChannelAd.getInstance().isRequestTabCsj()) {
                analyzeAdIdEntity(tableScreenAdIdList, adId, csjErrorReport, csjDiscount);
            } else if (adId.startsWith(CSJ_N_TAG) && isCanLoadCsjAd && ControlRequestChannelAd.getInstance().isRequestTabCsj()) {
                analyzeAdIdEntity(tableScreenAdIdList, adId, csjErrorReport, csjDiscount);
            } else if (adId.startsWith(GDT_TABMB_N_TAG) && (!ControlDisplay.getInstance().isPartClick()) && ControlRequestChannelAd.getInstance().isRequestTabGdt()) {
                analyzeAdIdEntity(tableScreenAdIdList, adId, gdtErrorReport, gdtDiscount);
            } else if (adId.startsWith(GDT_N_TAG) && ControlRequestChannelAd.getInstance().isRequestTabGdt()) {
                analyzeAdIdEntity(tableScreenAdIdList, adId, gdtErrorReport, gdtDiscount);
            } else if (adId.startsWith(BAIDU_TAB_N_TAG) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (!ControlDisplay.getInstance().isPartClick()) && ControlRequestChannelAd.getInstance().isRequestTabBaidu()) {
                analyzeAdIdEntity(tableScreenAdIdList, adId, baiduErrorReport, baiduDiscount);
            } else if (adId.startsWith(BAIDU_N_TAG) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ControlRequestChannelAd.getInstance().isRequestTabBaidu()) {
                analyzeAdIdEntity(tableScreenAdIdList, adId, baiduErrorReport, baiduDiscount);
            } else if (adId.startsWith(BEIYE_TAG) && ControlRequestChannelAd.getInstance().isRequestTabBeiye()) {
                String[] splits = analyzeAdIdEntity(tableScreenAdIdList, adId, true, beiyeDiscount);
                // Table-screen Beiye and OPPO entities take a shake angle from the fifth part as
                // in splash, but get no display timer.
                if (splits.length >= 5) {
                    tableScreenAdIdList.get(tableScreenAdIdList.size() - 1).shakeAngel = splits[4];
                }
            } else if (adId.startsWith(CSJ_SHAKE_TAG) && isCanLoadCsjAd && ControlRequestChannelAd.getInstance().isRequestTabCsj()) {
                analyzeAdIdEntity(tableScreenAdIdList, adId, csjErrorReport, csjDiscount);
            } else if (adId.startsWith(BAIDU_SHAKE_TAG) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ControlRequestChannelAd.getInstance().isRequestTabBaidu()) {
                analyzeAdIdEntity(tableScreenAdIdList, adId, baiduErrorReport, baiduDiscount);
            } else if (adId.startsWith(GDT_SHAKE_TAG) && ControlRequestChannelAd.getInstance().isRequestTabGdt()) {
                analyzeAdIdEntity(tableScreenAdIdList, adId, gdtErrorReport, gdtDiscount);
            } else if (adId.startsWith(TANX_TAG) && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && (!ControlDisplay.getInstance().isPartClick()) && ControlRequestChannelAd.getInstance().isRequestTabTanx()) {
                analyzeTanxIdEntity(tableScreenAdIdList, adId, tanxErrorReport, tanxDiscount);
            } else if (adId.startsWith(HUAWEI_TAG) && isHuaWei && !ControlDisplay.getInstance().isPartClick() && ControlRequestChannelAd.getInstance().isRequestTabHuawei()) {
                // Both huawei_ and huaweiTab_ entries go through the same isRequestTabHuawei
                // switch and the same gates.
                analyzeAdIdEntity(tableScreenAdIdList, adId, huaweiErrorReport, huaweiDiscount);
            } else if (adId.startsWith(HUAWEI_Tab_TAG) && isHuaWei && !ControlDisplay.getInstance().isPartClick() && ControlRequestChannelAd.getInstance().isRequestTabHuawei()) {
                analyzeAdIdEntity(tableScreenAdIdList, adId, huaweiErrorReport, huaweiDiscount);
            } else if (adId.startsWith(OPPO_TAG) && ControlRequestChannelAd.getInstance().isRequestTabOppo()) {
                String[] splits = analyzeAdIdEntity(tableScreenAdIdList, adId, true, oppoDiscount);
                if (splits.length >= 5) {
                    tableScreenAdIdList.get(tableScreenAdIdList.size() - 1).shakeAngel = splits[4];
                }
            } else if (adId.startsWith(LOWESTECPM_TAG)) {
                setLowestEcpm(adId);
            }
        }
        BiddingUtils.sortAdIdEntity(tableScreenAdIdList);
        modifyAdIdListLocation(tableScreenAdIdList);
    }

    //把ecpm为负数的广告id移到列表前面
    private void modifyAdIdListLocation(List<AdIdEntity> list) {
        // An empty list is left as is.
        if (list.size() > 0) {
            ArrayList<AdIdEntity> arrayList = new ArrayList<>();
            // The loop walks from the end so that removing index i does not shift the unvisited
            // lower indices. Index 0 is never examined, but every moved entity is inserted before
            // it, so it ends up behind all of them whatever its sign.
            for (int i = list.size() - 1; i > 0; i--) {
                AdIdEntity adIdEntity = list.get(i);
                if (adIdEntity.ecpm < 0) {
                    arrayList.add(adIdEntity);
                    list.remove(i);
                }
            }
            if (arrayList.size() > 0) {
                for (AdIdEntity adIdEntity : arrayList) {
                    // Negatives were collected last-to-first and each is inserted at 0, which
                    // restores their original order. With ecpm values [A 5, B -1, C 3, D -2], it
                    // collects [D, B] and leaves [A, C], then inserting D then B gives [B, D, A,
                    // C].
                    list.add(0, adIdEntity);
                }
            }
        }
    }

    /**
     * 配置广告id的详细参数
     *
     * @param adList   当前广告id的父级list
     * @param detail   广告id的详细信息 前缀_广告位id_ecpm
     * @param isReport 点击与广告不符时是否上报
     * @param discount 折扣价格
     * return 返回当前 id的详细参数
     */
    private String[] analyzeAdIdEntity(List<AdIdEntity> adList, String detail, boolean isReport, int discount) {
        // "csjn_945123_12.5_2" splits into prefix "csjn" (without its underscore), id "945123",
        // ecpm 1250 after multiplying by 100 and truncating to int, and showAdSplashType "2".
        String[] splits = detail.split("_");
        // An entry with fewer than three parts adds nothing, yet its split parts are still
        // returned to the caller.
        if (splits.length >= 3) {
            // Float.valueOf throws NumberFormatException on a non-numeric third part. It is not
            // caught here, so it propagates out of the calling analyze method before that list is
            // sorted.
            AdIdEntity entity = new AdIdEntity(splits[0], splits[1], (int) (Float.valueOf(splits[2]) * 100));
            entity.discount = discount;
            entity.errorIsReport = isReport;
            entity.shakeFailFull = shakeFailFull;
            // The entity is already in the list when showAdSplashType is assigned below; the list
            // holds the same object, so it sees the change.
            adList.add(entity);

            if (splits.length >= 4) {
                entity.showAdSplashType = splits[3];
            }
        }
        return splits;
    }

    private void analyzeTanxIdEntity(List<AdIdEntity> adList, String detail, boolean isReport, int discount) {
        String[] splits = detail.split("_");
        if (splits.length >= 3) {
            // The id is TanxUtils.getBaseTanxId() followed by the second part. shakeFailFull and
            // showAdSplashType are not set, and parts after the third are ignored.
            AdIdEntity entity = new AdIdEntity(splits[0], TanxUtils.getBaseTanxId() + splits[1], (int) (Float.valueOf(splits[2]) * 100));
            entity.errorIsReport = isReport;
            entity.discount = discount;
            adList.add(entity);
        }
    }

    /**
     * 解析取最底ecpm tag
     *
     * @param adIds
     */
    private void setLowestEcpm(String adIds) {
        try {
            String[] splits = adIds.split("_");
            if (splits.length > 1) {
                // "lowestEcpm_0.8" gives 80. "lowestEcpm_" splits into one part and leaves the
                // field unchanged, and an unparsable value is swallowed by the catch, also keeping
                // the previous value.
                lowestEcpm = (int) (Float.valueOf(splits[1]) * 100);
            }
        } catch (Exception e) {

        }
    }


    public List<AdIdEntity> getNativeAdIdList() {
        // Null until analyzeNativeAdId has run on this instance; each such call swaps in a new
        // list.
        return nativeAdIdList;
    }

    public List<AdIdEntity> getRewardVideoAdIdList() {
        // Null until analyzeRewardVideoAdId has run on this instance.
        return rewardVideoAdIdList;
    }

    public List<AdIdEntity> getTableScreenAdIdList() {
        // Null until analyzeTableScreenAdId has run on this instance.
        return tableScreenAdIdList;
    }

    public List<AdIdEntity> getSplashAdIdList() {
        // Null until analyzeSplashAdId has run on this instance.
        return splashAdIdList;
    }

    public int getLowestEcpm() {
        // Stays 0 until some analyze call parses a valid "lowestEcpm_" entry, and is already
        // scaled by 100.
        return lowestEcpm;
    }
}
