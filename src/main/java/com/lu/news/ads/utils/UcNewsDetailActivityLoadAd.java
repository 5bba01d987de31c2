/*
 * Keeps the slot layout, activity and ad parameter given at construction. loadAd fills the slot
 * through LoadAdUtils, and destroy releases the loader. The slot stays hidden from the start of
 * each load until the success callback, which shows it only when isShowSlot is true.
 */
package com.lu.news.ads.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lu.figerflyads.admanager.AdLoader;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;

/** One native ad slot of the UC article page (share bottom or top). */
public class UcNewsDetailActivityLoadAd {
    private final ViewGroup adLayout;
    private final Activity activity;
    private final AdParameter adParameter;
    private AdLoader adLoader;

    public UcNewsDetailActivityLoadAd(ViewGroup adLayout, Activity activity, AdParameter adParameter) {
        this.adLayout = adLayout;
        this.activity = activity;
        this.adParameter = adParameter;
    }

    /**
     * Puts the ad views of nativeAdsInfo into the slot and loads an ad into them; the slot shows
     * only once an ad has loaded. Returns the views, or null when ads are hidden.
     */
    public NativeAdsInfo loadAd(boolean isHide, boolean isShowSlot, NativeAdsInfo nativeAdsInfo, String pageName) {
        // Any missing piece hides the slot and returns null, the same as an explicit hide.
        if (isHide || adLayout == null || nativeAdsInfo == null || adParameter == null) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
            return null;
        }
        View adView = nativeAdsInfo.getRootViewRelativeLayout();
        // The ad root is added only when it has no parent, since Android refuses to add a view
        // that already has one. A second loadAd with the same views therefore does not add it
        // again.
        if (adView != null && adView.getParent() == null) {
            adLayout.addView(adView);
        }
        adLayout.setVisibility(View.GONE);
        adLoader = LoadAdUtils.load(activity, adLayout, adParameter, nativeAdsInfo, new OnLoadAdListener<MediaInfo>() {
            @Override
            public void loadFailed() {
                adLayout.setVisibility(View.GONE);
            }

            @Override
            public void loadSuccess(MediaInfo data) {
                adLayout.setVisibility(isShowSlot ? View.VISIBLE : View.GONE);
            }
        }, pageName);
        return nativeAdsInfo;
    }

    public void destroy() {
        if (adLoader != null) {
            adLoader.destroy();
            // Set to null so that a repeated destroy does nothing.
            adLoader = null;
        }
    }
}
