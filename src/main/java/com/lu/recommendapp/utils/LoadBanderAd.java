/*
 * Starts banner ad loading into a given LinearLayout by one of two paths, chosen by
 * LanguageUtils.isChinaContainsTWUser, and can open WebActivity for a link. The first path builds
 * two NativeAdsInfo sources and an AdParameter keyed by adKey, hands them to an AdLoader, wires a
 * close button, calls loader() and returns that loader. The other path builds an AdManager from
 * the container itself and returns null, so callers must handle a null result.
 */
package com.lu.recommendapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.lu.figerflyads.admanager.AdLoader;
import com.lu.figerflyads.admanager.AdManager;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.figerflyads.utils.Utils;
import com.lu.recommendapp.activity.WebActivity;
import com.lu.utils.LanguageUtils;

public class LoadBanderAd {
    public static AdLoader loadAd(Activity activity, String adKey, LinearLayout viewGroup, String adTag){
        if (LanguageUtils.isChinaContainsTWUser()){
            NativeAdsInfo sougouNativeBannerAdsInfo = NativeAdsInfoUtils.getSouGouBannerAdsInfo(activity, "", adTag);
            NativeAdsInfo baiduNativeExitAdsInfo = NativeAdsInfoUtils.getBaiduBannerAdsInfo(activity, "", adTag);

            AdParameter adParameter = AdParameterUtils.getBannerAdParameter(adKey);
            AdLoader adLoader = new AdLoader(activity, viewGroup, adParameter, sougouNativeBannerAdsInfo,
                    baiduNativeExitAdsInfo, adTag);

            // The close handler is attached only when the first source supplies a delete view. It
            // hides the whole container and marks it through Utils.setClickCloseAdViewTag.
            if (sougouNativeBannerAdsInfo != null && sougouNativeBannerAdsInfo.getDelteView() != null){
                sougouNativeBannerAdsInfo.getDelteView().setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        viewGroup.setVisibility(View.GONE);
                        Utils.setClickCloseAdViewTag(viewGroup);
                    }
                });
            }
            adLoader.loader();
            return adLoader;
        }else {
            load(activity, viewGroup, adTag);
            return null;
        }
    }

    private static void load(Activity activity, LinearLayout viewGroup, String adTag){
        // adKey is not used on this path, and one NativeAdsInfo built from the container is passed
        // as both source arguments.
        NativeAdsInfo enBannerNativeAdsInfo = NativeAdsInfoUtils.getNativeAdsInfoForRootView(viewGroup, adTag);
        AdParameter adParameter = AdParameterUtils.getEnBannerAdParameter();
        AdManager adMaster = new AdManager(activity, null, adParameter, enBannerNativeAdsInfo, enBannerNativeAdsInfo, adTag, null, null, null);
        adMaster.loadAd(null);
    }

    /**
     * A null context does nothing. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the
     * application, start the activity. The extras use the keys "URL", "Title", "deeplink_url" and
     * "isShare", and "isShare" is always false.
     */
    public static void startWebActivity(Context context, String appurl, String appname, String deeplink_url) {
        if (context != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("URL", appurl);
            intent.putExtra("Title", appname);
            intent.putExtra("deeplink_url", deeplink_url);
            intent.putExtra("isShare", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
