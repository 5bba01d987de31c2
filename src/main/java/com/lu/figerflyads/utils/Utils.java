package com.lu.figerflyads.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.utils.LogUtil;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Helpers of the ad library: activity checks, the closed-by-user mark on ad containers, text
 * choice, the V2 link forms of recommended items, and the ad switches.
 */
public class Utils {
    private static final String REWARD_VIDEO = "rewardVideo";
    private static final String TRAVEL_WEATHER = "travelWeather";
    private static final String ALMANAC = "almanac";
    private static final String WX_MINI_PROGRAM = "wxminiprogram";
    /** Ad containers the user closed. */
    private static final Map<ViewGroup, Boolean> closedViews = Collections.synchronizedMap(new WeakHashMap<>());

    public static boolean isSoftReferenceAcExist(SoftReference<Activity> softReference) {
        return softReference != null && softReference.get() != null && !softReference.get().isFinishing();
    }

    public static void setClickCloseAdViewTag(ViewGroup viewGroup) {
        if (viewGroup != null) {
            closedViews.put(viewGroup, true);
        }
    }

    public static void removeClickCloseAdViewTag(ViewGroup viewGroup) {
        if (viewGroup != null) {
            closedViews.remove(viewGroup);
        }
    }

    public static boolean isClickCloseAdView(ViewGroup viewGroup) {
        return viewGroup != null && closedViews.containsKey(viewGroup);
    }

    /** An ad slot may load (again) while ads are not hidden. */
    public static boolean isCanRefreshAdTParameter(AdParameter adParameter) {
        return !AdHideUtils.getInstance().isHideAllNativeAd();
    }

    public static String getLongestString(String... texts) {
        String longest = "";
        for (String text : texts) {
            if (text != null && text.length() > longest.length()) {
                longest = text;
            }
        }
        return longest;
    }

    /** The shortest non-empty text. */
    public static String getShortestString(String... texts) {
        String shortest = null;
        for (String text : texts) {
            if (!TextUtils.isEmpty(text) && (shortest == null || text.length() < shortest.length())) {
                shortest = text;
            }
        }
        return shortest == null ? "" : shortest;
    }

    public static void setCheckOrDownTextViewClickable(NativeAdsInfo nativeAdsInfo, boolean clickable) {
        if (nativeAdsInfo != null && nativeAdsInfo.getCheckOrDownTextView() != null) {
            nativeAdsInfo.getCheckOrDownTextView().setClickable(clickable);
        }
    }

    public static void addSplashAdUmCountPopularShow(Context context) {
        UmengUtils.onEvent(context, "Popular_OpenScreenAD_Show");
    }

    public static void addSplashAdUmCountPopularClick(Context context) {
        UmengUtils.onEvent(context, "Popular_OpenScreenAD_Click");
    }

    public static void addNativeAdUmCountPopularClick(Context context) {
        UmengUtils.onEvent(context, "Popular_NativeAD_Click");
    }

    /** Video ads play by themselves on Wi-Fi only. */
    public static String getAutoPlayPolicy() {
        return "wifi";
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Opens the app if it is installed, else its page in the app market. */
    public static void DownloadOrStartApp(Activity activity, String packageName) {
        if (activity == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.i("打开应用失败 " + packageName);
        }
    }

    //推荐条目的V2链接： rewardVideo_倍业id / travelWeather / almanac / wxminiprogram...
    public static boolean isUseV2(String urlV2) {
        return !TextUtils.isEmpty(urlV2);
    }

    public static boolean isRewardVideo(String urlV2) {
        return urlV2 != null && urlV2.startsWith(REWARD_VIDEO);
    }

    public static String getRewardVideoBeiyeId(String urlV2) {
        if (isRewardVideo(urlV2) && urlV2.length() > REWARD_VIDEO.length() + 1) {
            return urlV2.substring(REWARD_VIDEO.length() + 1);
        }
        return "";
    }

    public static boolean isTravelWeather(String urlV2) {
        return urlV2 != null && urlV2.startsWith(TRAVEL_WEATHER);
    }

    public static boolean isAlmanac(String urlV2) {
        return urlV2 != null && urlV2.startsWith(ALMANAC);
    }

    public static boolean isWxminiProgram(String url) {
        return url != null && url.toLowerCase().contains(WX_MINI_PROGRAM);
    }

    //以下为广告的后台开关，未下发时的取值
    public static boolean isHideDownAd() {
        return false;
    }

    public static boolean isHideAlertInstallNews() {
        return false;
    }

    public static boolean isHideCommonTools() {
        return false;
    }

    public static boolean isHideCommonToolsElements() {
        return false;
    }

    public static boolean isHideLifeIndex() {
        return false;
    }

    public static boolean isImmediateDown() {
        return false;
    }

    public static boolean isImmediateDownClickPic() {
        return false;
    }

    public static boolean isShowDownloadProgressBar() {
        return true;
    }

    public static boolean isNeedRequestBeiyeFoAdSwitchLlogic() {
        return true;
    }
}
