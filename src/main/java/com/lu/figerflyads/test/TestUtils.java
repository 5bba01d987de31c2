/*
 * Stores every test setting in SharedPreferenceUtils under "TEST_AD_" plus a key, reading back ""
 * when unset; all are strings except the VPN flag. The pay-dialog setting alone lives in
 * SharedPreferenceUtils_Pref without the prefix. Each group has one key, so its setters overwrite
 * one another and the last call wins. Writing "" restores the online behaviour for the
 * forced-source and display-mode keys.
 */
package com.lu.figerflyads.test;

import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.utils.SharedPreferenceUtils_Pref;

/**
 * The settings of the ad test screens (debug builds): which ad source a test forces, the test slot
 * ids, the VIP and top-ad display modes, the new-user window and whether ads load under a VPN.
 */
public class TestUtils {
    /**
     * Keeps test keys apart from other keys in the same store: "USE_DAY" is stored as
     * "TEST_AD_USE_DAY".
     */
    private static final String PREFIX = "TEST_AD_";

    /**
     * An unset key reads as "", the same value the online setters write, so unset and online
     * cannot be told apart.
     */
    private static String get(String key) {
        return SharedPreferenceUtils.getString(BaseApplication.getContext(), PREFIX + key, "");
    }

    private static void save(String key, String value) {
        SharedPreferenceUtils.saveString(BaseApplication.getContext(), PREFIX + key, value);
    }

    /**
     * Every splash setter writes the one SPLASH_TYPE key; "" means no forced source.
     */
    public static void loadONLineSplashAd() {
        save("SPLASH_TYPE", "");
    }

    public static void loadBeiyeSplashAd() {
        save("SPLASH_TYPE", "beiyeapi");
    }

    public static void loadToutiaoSplashAd() {
        save("SPLASH_TYPE", "toutiao");
    }

    public static void loadToutiaoFullSplashAd() {
        save("SPLASH_TYPE", "toutiao_full");
    }

    public static void loadToutiaoFeedCheckSplashAd() {
        save("SPLASH_TYPE", "toutiao_feed_check");
    }

    public static void loadToutiaoFeedSplashAd() {
        save("SPLASH_TYPE", "toutiao_feed");
    }

    public static void loadToutiaoFeedCheckSplashAdH() {
        save("SPLASH_TYPE", "toutiao_feed_h_check");
    }

    public static void loadToutiaoFeedSplashAdH() {
        save("SPLASH_TYPE", "toutiao_feed_h");
    }

    public static void loadGDTSplashAd() {
        save("SPLASH_TYPE", "tencent");
    }

    public static void loadGDTFullSplashAd() {
        save("SPLASH_TYPE", "tencent_full");
    }

    public static void loadBiaduSplashAd() {
        save("SPLASH_TYPE", "baidu");
    }

    public static void loadBiaduFullSplashAd() {
        save("SPLASH_TYPE", "baidu_full");
    }

    public static void loadGDTNativeSplashAd() {
        save("SPLASH_TYPE", "tencent_feed");
    }

    public static void loadGDTNativeSplashAdCHeck() {
        save("SPLASH_TYPE", "tencent_feed_check");
    }

    public static void loadBaiduNativeSplashAd() {
        save("SPLASH_TYPE", "baidu_feed");
    }

    public static void loadBaiduNativeSplashAdCHeck() {
        save("SPLASH_TYPE", "baidu_feed_check");
    }

    public static void loadGdtFullScreenSplashAd() {
        save("SPLASH_TYPE", "tencent_fullscreen");
    }

    public static void loadTouTiaoFullScreenSplashAd() {
        save("SPLASH_TYPE", "toutiao_fullscreen");
    }

    public static void loadTouTiaoMuBanFullScreenSplashAd() {
        save("SPLASH_TYPE", "toutiao_fullscreen_muban");
    }

    public static void loadHuaweiSplashAd() {
        save("SPLASH_TYPE", "huawei");
    }

    public static void loadTanxSplashAd() {
        save("SPLASH_TYPE", "tanx");
    }

    public static void loadOppoSplashAd() {
        save("SPLASH_TYPE", "oppo");
    }

    public static void loadBeiye1SplashAd() {
        save("SPLASH_TYPE", "beiye");
    }

    /**
     * Returns the stored label unchanged, "" both when unset and after loadONLineSplashAd.
     */
    public static String getSplashAdType() {
        return get("SPLASH_TYPE");
    }

    /**
     * The same pattern for native ads, under the NATIVE_TYPE key.
     */
    public static void loadONLineNativeAd() {
        save("NATIVE_TYPE", "");
    }

    public static void loadToutiaoNativeAd() {
        save("NATIVE_TYPE", "aishangtianqi_toutiao");
    }

    public static void loadGDTNativeAd() {
        save("NATIVE_TYPE", "aishangtianqi_tencent");
    }

    public static void loadBiaduNativeAd() {
        save("NATIVE_TYPE", "aishangtianqi_baidu");
    }

    public static void loadHuaweiNativeAd() {
        save("NATIVE_TYPE", "aishangtianqi_huawei");
    }

    public static void loadTanxNativeAd() {
        save("NATIVE_TYPE", "aishangtianqi_tanx");
    }

    public static void loadOppoNativeAd() {
        save("NATIVE_TYPE", "aishangtianqi_oppo");
    }

    public static void loadBeiyeNativeAd() {
        save("NATIVE_TYPE", "aishangtianqi_beiye");
    }

    public static String getOnLineNativeAdType() {
        return get("NATIVE_TYPE");
    }

    /**
     * Reward and full-screen video kinds share the REWARD_TYPE key, so forcing one replaces the
     * other.
     */
    public static void loadONLineRewardAd() {
        save("REWARD_TYPE", "");
    }

    public static void loadToutiaoRewardVideoAd() {
        save("REWARD_TYPE", "aishangtianqi_toutiao");
    }

    public static void loadToutiaoRewardVideoAdMuban() {
        save("REWARD_TYPE", "aishangtianqi_toutiao_muban");
    }

    public static void loadToutiaoFullScreenAd() {
        save("REWARD_TYPE", "aishangtianqi_toutiao_fullscreen");
    }

    public static void loadToutiaoFullScreenAdMuban() {
        save("REWARD_TYPE", "aishangtianqi_toutiao_fullscreen_muban");
    }

    public static void loadGDTRewardVideoAd() {
        save("REWARD_TYPE", "aishangtianqi_tencent");
    }

    public static void loadGDTFullScreenAd() {
        save("REWARD_TYPE", "aishangtianqi_tencent_fullscreen");
    }

    public static String getRewardAdTypes() {
        return get("REWARD_TYPE");
    }

    /**
     * Writes all twelve ids at once; an argument of "" clears that id instead of keeping the old
     * one.
     */
    public static void saveTestSplashAd(String csjId, String csjNativeId, String csjMbFullVideoId, String gdtId, String gdtNativeId, String gdtFullVideoId, String baiduId, String baiduNativeId, String huaweiId, String tanxId, String oppoNativeId, String beiyeNativeId) {
        save("SPLASH_CsjId", csjId);
        save("SPLASH_CsjNativeId", csjNativeId);
        save("SPLASH_CsjMbFullVideoId", csjMbFullVideoId);
        save("SPLASH_GdtId", gdtId);
        save("SPLASH_GdtNativeId", gdtNativeId);
        save("SPLASH_GdtFullVideoId", gdtFullVideoId);
        save("SPLASH_BaiduId", baiduId);
        save("SPLASH_BaiduNativeId", baiduNativeId);
        save("SPLASH_HuaweiId", huaweiId);
        save("SPLASH_TanxId", tanxId);
        save("SPLASH_OppoNativeId", oppoNativeId);
        save("SPLASH_BeiyeNativeId", beiyeNativeId);
    }

    /**
     * Each getter returns the id saved by saveTestSplashAd, or "" before any save.
     */
    public static String getTestSplashAdCsjId() {
        return get("SPLASH_CsjId");
    }

    public static String getTestSplashAdCsjNativeId() {
        return get("SPLASH_CsjNativeId");
    }

    public static String getTestSplashAdCsjMbFullVideoId() {
        return get("SPLASH_CsjMbFullVideoId");
    }

    public static String getTestSplashAdGdtId() {
        return get("SPLASH_GdtId");
    }

    public static String getTestSplashAdGdtNativeId() {
        return get("SPLASH_GdtNativeId");
    }

    public static String getTestSplashAdGdtFullVideoId() {
        return get("SPLASH_GdtFullVideoId");
    }

    public static String getTestSplashAdBaiduId() {
        return get("SPLASH_BaiduId");
    }

    public static String getTestSplashAdBaiduNativeId() {
        return get("SPLASH_BaiduNativeId");
    }

    public static String getTestSplashAdHuaweiId() {
        return get("SPLASH_HuaweiId");
    }

    public static String getTestSplashAdTanxId() {
        return get("SPLASH_TanxId");
    }

    public static String getTestSplashAdOppoNativeId() {
        return get("SPLASH_OppoNativeId");
    }

    public static String getTestSplashAdBeiyeNativeId() {
        return get("SPLASH_BeiyeNativeId");
    }

    /**
     * My-page native ids, one key per source, all written together.
     */
    public static void saveTestMyPageNativeId(String csj, String gdt, String baidu, String huawei, String tanx, String oppo, String beiye) {
        save("NATIVE_Csj", csj);
        save("NATIVE_Gdt", gdt);
        save("NATIVE_Baidu", baidu);
        save("NATIVE_Huawei", huawei);
        save("NATIVE_Tanx", tanx);
        save("NATIVE_Oppo", oppo);
        save("NATIVE_Beiye", beiye);
    }

    public static String getTestMyPageNativeCsjId() {
        return get("NATIVE_Csj");
    }

    public static String getTestMyPageNativeGdtId() {
        return get("NATIVE_Gdt");
    }

    public static String getTestMyPageNativeBaiduId() {
        return get("NATIVE_Baidu");
    }

    public static String getTestMyPageNativeHuaweiId() {
        return get("NATIVE_Huawei");
    }

    public static String getTestMyPageNativeTanxId() {
        return get("NATIVE_Tanx");
    }

    public static String getTestMyPageNativeOppoId() {
        return get("NATIVE_Oppo");
    }

    public static String getTestMyPageNativeBeiyeId() {
        return get("NATIVE_Beiye");
    }

    /**
     * Csj full and reward ids, each in a plain and an Mb form, plus the two Gdt ids, written
     * together.
     */
    public static void saveTestRewardVideoAdId(String csjFullVideoId, String csjFullMbVideoId, String csjRewardVideoId, String csjRewardMbVideoId, String gdtFullVideoId, String gdtRewardVideoId) {
        save("REWARD_CsjFullVideoId", csjFullVideoId);
        save("REWARD_CsjFullMbVideoId", csjFullMbVideoId);
        save("REWARD_CsjRewardVideoId", csjRewardVideoId);
        save("REWARD_CsjRewardMbVideoId", csjRewardMbVideoId);
        save("REWARD_GdtFullVideoId", gdtFullVideoId);
        save("REWARD_GdtRewardVideoId", gdtRewardVideoId);
    }

    public static String getTestCsjFullVideoId() {
        return get("REWARD_CsjFullVideoId");
    }

    public static String getTestCsjFullMbVideoId() {
        return get("REWARD_CsjFullMbVideoId");
    }

    public static String getTestCsjRewardVideoId() {
        return get("REWARD_CsjRewardVideoId");
    }

    public static String getTestCsjRewardMbVideoId() {
        return get("REWARD_CsjRewardMbVideoId");
    }

    public static String getTestGdtFullVideoId() {
        return get("REWARD_GdtFullVideoId");
    }

    public static String getTestGdtRewardVideoId() {
        return get("REWARD_GdtRewardVideoId");
    }

    //会员 显示模式： 线上 / 显示 / 隐藏
    public static void setVipShowOnLine() {
        save("VIP_SHOW", "");
    }

    public static void setVipShow() {
        save("VIP_SHOW", "show");
    }

    public static void setVipHide() {
        save("VIP_SHOW", "hide");
    }

    /**
     * The three checks never agree: a stored value other than "", "show" or "hide" makes all three
     * false.
     */
    public static boolean vipIsShowOnLine() {
        return "".equals(get("VIP_SHOW"));
    }

    public static boolean vipIsShow() {
        return "show".equals(get("VIP_SHOW"));
    }

    public static boolean vipIsHide() {
        return "hide".equals(get("VIP_SHOW"));
    }

    /** Where the pay dialog shows its agreement, "top" or "bottom" (the pref the pay dialog reads). */
    public static void savePayDialogAgreement(String type) {
        // Stored in SharedPreferenceUtils_Pref with no TEST_AD_ prefix, unlike the rest of this
        // class.
        SharedPreferenceUtils_Pref.saveString(BaseApplication.getContext(), "PAY_DIALOG_AGREEMENT_TYPE", type);
    }

    public static String getPayDialogAgreement() {
        // "top" when nothing is stored.
        return SharedPreferenceUtils_Pref.getString(BaseApplication.getContext(), "PAY_DIALOG_AGREEMENT_TYPE", "top");
    }

    //天气页顶部广告 显示模式： 线上 / 小图 / banner
    public static void setWeatherTopAdShowOnLine() {
        save("WEATHER_TOP_AD", "");
    }

    public static void setWeatherTopAdShowSmall() {
        save("WEATHER_TOP_AD", "small");
    }

    public static void setWeatherTopAdShowBanner() {
        save("WEATHER_TOP_AD", "banner");
    }

    /**
     * True when unset or after setWeatherTopAdShowOnLine.
     */
    public static boolean weatherTopAdIsShowOnLine() {
        return "".equals(get("WEATHER_TOP_AD"));
    }

    /**
     * Only "small" matches; after "banner" both this and weatherTopAdIsShowOnLine are false.
     */
    public static boolean weatherTopAdIsShowSmall() {
        return "small".equals(get("WEATHER_TOP_AD"));
    }

    //测试用 使用天数与使用分钟数（代替实际的安装后时长），未设置为 0
    private static int getInt(String key) {
        try {
            // Trimmed first, so " 3" parses as 3. "abc", "" or a value past the int range such as
            // "3000000000" throws NumberFormatException and gives 0.
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getTestUseDay() {
        return getInt("USE_DAY");
    }

    /**
     * Saved as typed; it is checked only when read back through getInt.
     */
    public static void saveTestUseDay(String day) {
        save("USE_DAY", day);
    }

    /** @param isForShow read for the test screen; the value is the same either way */
    public static int getTestUseMinute(boolean isForShow) {
        return getInt("USE_MINUTE");
    }

    public static void saveTestUseMinute(String minutes) {
        save("USE_MINUTE", minutes);
    }

    //VPN连接时 是否加载广告
    public static void setVpnLoadAd(boolean isLoad) {
        // A boolean, not a string, under the prefixed key.
        SharedPreferenceUtils.saveBoolean(BaseApplication.getContext(), PREFIX + "VPN_LOAD_AD", isLoad);
    }

    public static boolean vpnLoadAd() {
        // False until setVpnLoadAd is called.
        return SharedPreferenceUtils.getBoolean(BaseApplication.getContext(), PREFIX + "VPN_LOAD_AD", false);
    }
}
