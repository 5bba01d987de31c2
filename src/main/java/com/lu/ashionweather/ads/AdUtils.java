/*
 * Static switches that decide whether weather-page ads load. One flag, once set, permanently hides
 * part of the weather ads and is stored in shared preferences. Other checks combine a remote
 * hide-all switch, a language check, network availability, whether today is the first-install day,
 * and a locally cached parameter switch.
 */
package com.lu.ashionweather.ads;

import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.figerflyads.guangdiantong.GDTAdsManager;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.utils.LanguageUtils;
import com.lu.utils.SharedPreferenceUtils_Pref;
import com.lu.utils.SystemConfigure;

public class AdUtils {
    /**
     * Nothing in this class sets this key back to false, so once saved it stays true.
     */
    private static final String KEY_FOREVER_HIDE_PART_AD = "KEY_FOREVER_HIDE_PART_AD";

    public static void setForeverHideWeatherPartAd() {
        SharedPreferenceUtils_Pref.saveBoolean(BaseApplication.getContext(),
                KEY_FOREVER_HIDE_PART_AD, true);
    }

    public static boolean isForeverHideWeatherPartAd() {
        return SharedPreferenceUtils_Pref.getBoolean(BaseApplication.getContext(),
                KEY_FOREVER_HIDE_PART_AD, false);
    }

    /**
     * @描述 弹出 打开或者安装 广告位
     */
    public static void showOpenOrInstallAppDialog() {
        GDTAdsManager.showOpenOrInstallAppDialog();
    }

    /**
     * 天气页面
     * banner  欢迎页广告 是否加载  返回true 表示 加载
     * 1 后台广告开关
     * 2 香港过滤开关
     * 3 网络是否可用
     */
    public static boolean checkIsLoadAd() {
        { //天气页面,天气详情页banner - 是否加载
            {//广告页 是否加载  判断
                // All three conditions must hold: tab ads are not hidden, the language check
                // passes, and the network is available.
                if (
                        !AdHideUtils.getInstance().isHideAllTabAd()
                                && LanguageUtils.isChinaContainsTWUser() //香港过滤开关
                                && NetworkUtils.isNetworkAvailable(BaseApplication.getContext()) //网络开关
                        ) {
                    return true;
                }
                return false;
            }
        }
    }

    /**
     * 首次安装当天：true,否则都返回false
     */
    public static boolean isNewUserFirstday() {
        // Debug builds never count as the first day.
        if (BaseApplication.isDebug()) return false;
        return DateUtils.isTodaySystemTimer(SystemConfigure.getInstance().getFirstInstallTime());
    }

    public static boolean isHideWeatherFirstPageAd() {
        // Always false, so callers never hide the first-page ad through this method.
        return false;
    }

    /**
     * =============== 天气 第一页  banner
     * BANNER_FIRST_PAGE_ADS_SWITCH
     */
    public static boolean BannerWeatherLoadFirstPageAds() {
        // Only the exact value "on" enables the banner; null or any other value disables it.
        if ("on".equals(ParamUtils.getParamLocal(BaseApplication.getContext(), "BANNER_FIRST_PAGE_ADS_SWITCH"))) {
            return true;
        }
        return false;
    }
}
