/*
 * Wraps AdLoader for the app's native ad slots. Each load variant builds an AdLoader for a root
 * view and its NativeAdsInfo, and attaches an OnLoadAdListener that either toggles the slot's
 * visibility or forwards the result to the caller. It then starts the load with loader(), after
 * the listener is in place. Slots the user closed are tagged through Utils, so the variant that
 * checks the tag skips them. The static reward-video helpers share loadRewardAd, which reports
 * only failures, with a toast.
 */
package com.lu.ashionweather.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lu.figerflyads.admanager.AdLoader;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnClickListener;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.RewardAdListener;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.Utils;
import com.lu.recommendapp.utils.LoadBanderAd;

/**
 * Loads a native ad slot of a page into its container: the slot shows once its ad has loaded and
 * hides when it fails or the user closes it (with its separator line, if any). Also loads the
 * reward videos that recommended items open.
 */
public class BannerAd {

    /** The bottom banner of a page. */
    public AdLoader load(Activity activity, LinearLayout viewGroup, String adTag) {
        // Delegates entirely to LoadBanderAd with the fixed slot type "banner". The returned
        // loader is for the caller to keep.
        return LoadBanderAd.loadAd(activity, "banner", viewGroup, adTag);
    }

    public void load(Activity activity, NativeAdsInfo nativeAdsInfo, AdParameter adParameter, ViewGroup rootView,
                     boolean isCanClose, String pageName) {
        // Same as the full variant, with no separator line.
        load(activity, nativeAdsInfo, adParameter, rootView, isCanClose, pageName, null);
    }

    /**
     * @param isCanClose the ad's close button hides the slot; otherwise it has none
     * @param lineView   shown and hidden with the slot
     */
    public void load(Activity activity, final NativeAdsInfo nativeAdsInfo, AdParameter adParameter, final ViewGroup rootView,
                     boolean isCanClose, String pageName, final View lineView) {
        // A root tagged by setClickCloseAdViewTag is skipped, so a slot the user closed stays
        // hidden on later loads.
        if (activity == null || nativeAdsInfo == null || Utils.isClickCloseAdView(rootView)) {
            return;
        }
        if (nativeAdsInfo.getDelteView() != null) {
            // When closing is allowed, the close view hides the slot and its line together and
            // tags the root. Otherwise the close view itself is hidden, so the ad shows no close
            // button.
            if (isCanClose) {
                nativeAdsInfo.getDelteView().setOnClickListener(v -> {
                    setVisibility(rootView, lineView, View.GONE);
                    Utils.setClickCloseAdViewTag(rootView);
                });
            } else {
                nativeAdsInfo.getDelteView().setVisibility(View.GONE);
            }
        }
        // The same info is passed as both the first and the second style, so this slot has a
        // single layout.
        AdLoader adLoader = new AdLoader(activity, rootView, adParameter, nativeAdsInfo, nativeAdsInfo, pageName);
        adLoader.setOnLoadAdListener(new OnLoadAdListener<MediaInfo>() {
            @Override
            public void loadSuccess(MediaInfo ad) {
                // Nothing hides the slot before loading, so it keeps its earlier visibility until
                // a result arrives.
                setVisibility(rootView, lineView, View.VISIBLE);
            }

            @Override
            public void loadFailed() {
                setVisibility(rootView, lineView, View.GONE);
            }
        });
        adLoader.loader();
    }

    public void load(Activity activity, AdParameter adParameter, NativeAdsInfo nativeAdsInfo, ViewGroup rootView,
                     OnLoadAdListener<MediaInfo> onLoadAdListener, OnClickListener<MediaInfo> onClickListener, String pageName) {
        // Uses the one info for both styles.
        load(activity, adParameter, nativeAdsInfo, nativeAdsInfo, rootView, onLoadAdListener, onClickListener, pageName);
    }

    /**
     * @param secondNativeAdsInfo the views of the slot's second style (for example text only)
     */
    public void load(Activity activity, AdParameter adParameter, NativeAdsInfo nativeAdsInfo, NativeAdsInfo secondNativeAdsInfo,
                     ViewGroup rootView, final OnLoadAdListener<MediaInfo> onLoadAdListener,
                     final OnClickListener<MediaInfo> onClickListener, String pageName) {
        // Unlike the visibility-managing variant, a null NativeAdsInfo does not stop this load,
        // and the root's closed tag is not checked.
        if (activity == null || adParameter == null) {
            return;
        }
        AdLoader adLoader = new AdLoader(activity, rootView, adParameter, nativeAdsInfo, secondNativeAdsInfo, pageName);
        // Only forwards results to the caller's listener, if one was given. The slot's visibility
        // is left entirely to the caller.
        adLoader.setOnLoadAdListener(new OnLoadAdListener<MediaInfo>() {
            @Override
            public void loadSuccess(MediaInfo ad) {
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadSuccess(ad);
                }
            }

            @Override
            public void loadFailed() {
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadFailed();
                }
            }
        });
        // A click anywhere on the ad root reaches the caller's listener, with null passed instead
        // of a MediaInfo.
        if (onClickListener != null && nativeAdsInfo != null && nativeAdsInfo.getRootViewRelativeLayout() != null) {
            nativeAdsInfo.getRootViewRelativeLayout().setOnClickListener(v -> onClickListener.onClick(null));
        }
        adLoader.loader();
    }

    /**
     * A small icon ad in views already on the page (the info's root and picture): the root shows
     * when the ad loads and hides when it fails.
     */
    public void loadWeatherIconAd(Activity activity, final NativeAdsInfo nativeAdsInfo, AdParameter adParameter, String pageName) {
        if (activity == null || nativeAdsInfo == null) {
            return;
        }
        final ViewGroup rootView = nativeAdsInfo.getRootViewRelativeLayout();
        // AdLoader gets a null root because this ad fills views already on the page. Visibility is
        // toggled on the info's own root instead.
        AdLoader adLoader = new AdLoader(activity, null, adParameter, nativeAdsInfo, nativeAdsInfo, pageName);
        adLoader.setOnLoadAdListener(new OnLoadAdListener<MediaInfo>() {
            @Override
            public void loadSuccess(MediaInfo ad) {
                setVisibility(rootView, null, View.VISIBLE);
            }

            @Override
            public void loadFailed() {
                setVisibility(rootView, null, View.GONE);
            }
        });
        adLoader.loader();
    }

    /**
     * Either view may be null and is then skipped. The icon ad passes no line.
     */
    private static void setVisibility(ViewGroup rootView, View lineView, int visibility) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        }
        if (lineView != null) {
            lineView.setVisibility(visibility);
        }
    }

    /** The reward video a life-suggestion item opens; beiyeId is its slot on the ad exchange. */
    public static void loadLifeSuggestionRewardAd(Activity activity, String beiyeId) {
        loadRewardAd(activity, beiyeId, "生活指数激励视频广告位");
    }

    /** The reward video a tool item of the almanac opens. */
    public static void loadToolsRewardAd(Activity activity, String beiyeId) {
        loadRewardAd(activity, beiyeId, "黄历工具激励视频广告位");
    }

    private static void loadRewardAd(final Activity activity, String beiyeId, String locationName) {
        // With no activity, no reward ad is requested.
        if (activity == null) {
            return;
        }
        // Starts from the widget-skin parameters and overrides the position id and location name,
        // so only the slot differs between the two public helpers.
        AdParameter adParameter = AdParameterUtils.getWidgetSkinAdParameter(locationName);
        adParameter.positionId = beiyeId;
        adParameter.locationName = locationName;
        // Completion and closing do nothing. Only a failed video shows a short toast to the user.
        AdLoader.loadRewardVideoAd(activity, adParameter, new RewardAdListener() {
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                Toast.makeText(activity, "视频加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVideoPlayClose() {
            }
        });
    }
}
