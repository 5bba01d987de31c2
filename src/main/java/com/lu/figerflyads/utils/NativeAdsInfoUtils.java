package com.lu.figerflyads.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lu.figerflyads.R;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.view.SplashCoverView;
import com.lu.view.CountDownProgressView;

/**
 * The views a native ad fills, per kind of slot: a big picture, a small picture beside the text,
 * the one-line text ad at the top of the weather page, a native ad shown as the splash, and the
 * splash's own views. Each builds its layout and names its views in a NativeAdsInfo.
 */
public class NativeAdsInfoUtils {

    private static NativeAdsInfo inflate(Activity activity, int layoutId, String pageName) {
        View root = LayoutInflater.from(activity).inflate(layoutId, null);
        return fromRoot((ViewGroup) root, pageName);
    }

    private static NativeAdsInfo fromRoot(ViewGroup root, String pageName) {
        NativeAdsInfo info = new NativeAdsInfo(root,
                (TextView) root.findViewById(R.id.tv_title),
                (TextView) root.findViewById(R.id.tv_desc),
                (ImageView) root.findViewById(R.id.iv_ad),
                null, null,
                (FrameLayout) root.findViewById(R.id.fl_ad_container),
                root.findViewById(R.id.iv_close),
                (TextView) root.findViewById(R.id.ad_check_or_down),
                (TextView) root.findViewById(R.id.native_ads_word_mark_tv));
        info.setLogoView((ImageView) root.findViewById(R.id.iv_logo));
        info.setAdTagLayout(root.findViewById(R.id.ll_ad_tag));
        info.setPageName(pageName);
        return info;
    }

    public static NativeAdsInfo getCommonBigPicAdsInfo(Activity activity, String pageName) {
        return inflate(activity, R.layout.ad_native_big_pic, pageName);
    }

    public static NativeAdsInfo getWeatherCalendarBigPicAdsInfo(Activity activity, String pageName) {
        return inflate(activity, R.layout.ad_native_big_pic, pageName);
    }

    /** The exit dialog's ad: the picture and video area is sized to the dialog. */
    public static NativeAdsInfo getAppExitBigPicInfo(Activity activity, String pageName) {
        NativeAdsInfo info = inflate(activity, R.layout.ad_native_exit_big_pic, pageName);
        View root = info.getRootViewRelativeLayout();
        info.setFirstImageView((ImageView) root.findViewById(R.id.iv_pic));
        info.setContainerFrameLayout((FrameLayout) root.findViewById(R.id.fl_video));
        return info;
    }

    public static NativeAdsInfo getNegativeScreenBigPicAdInfo(Activity activity, String pageName) {
        return inflate(activity, R.layout.ad_native_big_pic, pageName);
    }

    public static NativeAdsInfo getUcNewsShareBigAds(Activity activity, String pageName) {
        return inflate(activity, R.layout.ad_native_big_pic, pageName);
    }

    public static NativeAdsInfo getVideoCardAdsInfo(Activity activity, String pageName) {
        return inflate(activity, R.layout.ad_native_big_pic, pageName);
    }

    public static NativeAdsInfo getVoiceDetailBigPicAdsInfo(Activity activity, String pageName) {
        return inflate(activity, R.layout.ad_native_big_pic, pageName);
    }

    public static NativeAdsInfo getWeatherSetFragmentCenterAdsInfo(Activity activity, String pageName) {
        return inflate(activity, R.layout.ad_native_big_pic, pageName);
    }

    public static NativeAdsInfo getCommonSmalPicInfo(Activity activity, String pageName) {
        return inflate(activity, R.layout.ad_native_small_pic, pageName);
    }

    public static NativeAdsInfo getNegativeScreenSmallPicAdInfo(Activity activity, String pageName) {
        return inflate(activity, R.layout.ad_native_small_pic, pageName);
    }

    public static NativeAdsInfo getTrafficSmalPicInfo(Activity activity, String pageName) {
        return inflate(activity, R.layout.ad_native_small_pic, pageName);
    }

    public static NativeAdsInfo getTwentyFourSmallPicInfo(Activity activity, String pageName) {
        return inflate(activity, R.layout.ad_native_small_pic, pageName);
    }

    public static NativeAdsInfo getWeatherTopAdNativeAdsInfoWithPic(Activity activity, String pageName) {
        return inflate(activity, R.layout.ad_native_small_pic, pageName);
    }

    /** Banner slots: a small-picture ad; the adTag names the slot. */
    public static NativeAdsInfo getSouGouBannerAdsInfo(Activity activity, String pageName, String adTag) {
        return inflate(activity, R.layout.ad_native_small_pic, adTag);
    }

    public static NativeAdsInfo getBaiduBannerAdsInfo(Activity activity, String pageName, String adTag) {
        return inflate(activity, R.layout.ad_native_small_pic, adTag);
    }

    /** The one-line text ad at the top of the weather page. */
    public static NativeAdsInfo getWeatherTopAdNativeAdsInfo(Activity activity, String pageName) {
        NativeAdsInfo info = inflate(activity, R.layout.ad_native_top_text, pageName);
        View root = info.getRootViewRelativeLayout();
        // The rolling text shows the ad's text, and the content column sets the height.
        info.setDescriptionView((TextView) root.findViewById(R.id.tv_ad_content));
        info.setLinearLayout((LinearLayout) root.findViewById(R.id.ad_ll_content));
        return info;
    }

    /** The layout a native ad fills when shown as the splash. */
    public static NativeAdsInfo getFeedSplashAdInfo(Activity activity, String pageName) {
        return inflate(activity, R.layout.ad_native_feed_splash, pageName);
    }

    /** A small-picture ad built inside the given container. */
    public static NativeAdsInfo getNativeAdsInfoForRootView(ViewGroup rootView, String pageName) {
        View root = LayoutInflater.from(rootView.getContext()).inflate(R.layout.ad_native_small_pic, rootView, false);
        rootView.removeAllViews();
        rootView.addView(root);
        return fromRoot((ViewGroup) root, pageName);
    }

    public static NativeAdsInfo getWeatherEnMeNativeAdsInfoFor(ViewGroup rootView, String pageName) {
        return getNativeAdsInfoForRootView(rootView, pageName);
    }

    public static NativeAdsInfo getWeatherEnWeatherPageNativeAdsInfoFor(ViewGroup rootView, String pageName) {
        return getNativeAdsInfoForRootView(rootView, pageName);
    }

    /**
     * The splash screen's own views: the app's picture under the ad, the ad container, the skip
     * countdown, the area under the ad and the cover for click tips and shake.
     */
    public static NativeAdsInfo getSplashNativeAdsInfo(ImageView adImage, FrameLayout container, CountDownProgressView countDownProgressView,
                                                       View bottomArea, SplashCoverView coverView) {
        NativeAdsInfo info = new NativeAdsInfo();
        info.setFirstImageView(adImage);
        info.setContainerFrameLayout(container);
        info.setRootViewRelativeLayout(container);
        info.setCountDownProgressView(countDownProgressView);
        info.setSplashAdBottomArea(bottomArea);
        info.setAdSplashCoverView(coverView);
        info.setPageName("开屏");
        return info;
    }
}
