/*
 * Shows a small-picture banner ad in either the weather or the moon top slot, chosen by page. The
 * constructor hooks the ViewFlipper's in-animation so each ad's check-or-download hint stays
 * hidden during a flip and fades in afterwards. loadAdFromBeiye creates the loader and then either
 * schedules repeated loads through regularLoadAd or calls loadAd once. loadAd reuses a detached ad
 * view from a small pool or builds a new one, requests the ad with page-specific parameters, and
 * on success puts the view into the flipper. isRequestingAd and lastRequestTime, shared with the
 * callbacks, keep requests from overlapping.
 */
package com.lu.ashionweather.ads;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

import com.lu.ashionweather.utils.DateUtils;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MainBannerSmallPicAd extends MainBannerAd {
    /**
     * The ad that was current when the last flip ended; onAnimationStart uses it to hide the
     * outgoing ad's hint.
     */
    private NativeAdsInfo lastNativeAdsInfo;
    private BannerAd loadBannerAd;
    /**
     * When true, a later loadAd returns early unless DateUtils.isBeforeSomeMinute(lastRequestTime,
     * 5) is true. Only the success and failure callbacks clear it.
     */
    private boolean isRequestingAd = false;
    private long lastRequestTime;
    /**
     * Pool of ad views built so far. A view is reused only while it has no parent, so views still
     * in the flipper are never handed out twice.
     */
    private List<NativeAdsInfo> bannerNativeAdsInfoList = new ArrayList<>(4);
    private List<NativeAdsInfo> textOnlyNativeAdsInfoList = new ArrayList<>(4);
    /**
     * WEATHER_TOP selects the weather refresh time and parameters; any other value takes the moon
     * branch.
     */
    private int page = 1;
    public static final int WEATHER_TOP = 1;
    public static final int MOON_TOP = 2;
    private View closeView;

    public MainBannerSmallPicAd(Activity activity,
                                View stubView, View adRootView,int page,View closeView) {
        super(activity, stubView, adRootView);
        this.page = page;
        this.closeView = closeView;
        // Runs after super so that adRootView is already assigned.
        setAdRootViewListener();
    }

    private void setAdRootViewListener() {
        if (this.adRootView instanceof ViewFlipper) {
            ViewFlipper viewFlipper = (ViewFlipper) this.adRootView;
            // If the flipper has no in-animation, the call throws and the exception is caught
            // silently, so hints are then never faded.
            try {
                viewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Hides the incoming ad's hint so it only appears once the slide has
                        // finished.
                        if (MainBannerSmallPicAd.this.nativeAdsInfo != null && MainBannerSmallPicAd.this.nativeAdsInfo.getCheckOrDownTextView() != null) {
                            //动画开始时候，设置下载或查看提示View为透明
                            MainBannerSmallPicAd.this.nativeAdsInfo.getCheckOrDownTextView().setAlpha(0);
                        }
                        // Also hides the previous ad's hint while it slides out, unless it is the
                        // same object that was just handled.
                        if (MainBannerSmallPicAd.this.lastNativeAdsInfo != null && MainBannerSmallPicAd.this.lastNativeAdsInfo != MainBannerSmallPicAd.this.nativeAdsInfo &&
                                MainBannerSmallPicAd.this.lastNativeAdsInfo.getCheckOrDownTextView() != null) {
                            MainBannerSmallPicAd.this.lastNativeAdsInfo.getCheckOrDownTextView().setAlpha(0);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        //动画结束时候，让查看或下载提示显示
                        if (MainBannerSmallPicAd.this.nativeAdsInfo != null && MainBannerSmallPicAd.this.nativeAdsInfo.getCheckOrDownTextView() != null) {
                            MainBannerSmallPicAd.this.showCheckOrDownView(MainBannerSmallPicAd.this.nativeAdsInfo.getCheckOrDownTextView());
                        }
                        // Recorded only after the animation ends, so the next flip knows which
                        // hint to hide.
                        MainBannerSmallPicAd.this.lastNativeAdsInfo = MainBannerSmallPicAd.this.nativeAdsInfo;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void loadAdFromBeiye() {
        // Must run before loadAd, which calls load on this field.
        loadBannerAd = new BannerAd();
        int refreshTime = 0;
        if(page == WEATHER_TOP){
            refreshTime = getWeatherTopRefreshTime();
        }else{
            refreshTime = getMoonTopRefreshTime();
        }
        // For example, a refresh time of 30 calls regularLoadAd(30, true) on the weather page,
        // while 0 or less means a single loadAd.
        if(refreshTime > 0){
            regularLoadAd(refreshTime, page == WEATHER_TOP);
        }else{
            loadAd();
        }
    }

    /**
     * Hands out the same object for both the picture and the text-only slot.
     */
    private void getNativeAdsInfo() {
        nativeAdsInfo = getNativeAdsInfoFromCache(bannerNativeAdsInfoList);
        if (nativeAdsInfo == null) {
            nativeAdsInfo = NativeAdsInfoUtils
                    .getWeatherTopAdNativeAdsInfoWithPic(activity, "首页天气顶部纯文字广告");
            // Pool growth example: load one creates A. Load two finds A in the flipper and creates
            // B. Load three creates C, and on success A is removed. Load four reuses the detached
            // A, so the pool stays at three.
            bannerNativeAdsInfoList.add(nativeAdsInfo);
        }
        nativeAdsInfoTextOnly = nativeAdsInfo;
    }

    private NativeAdsInfo getNativeAdsInfoFromCache(List<NativeAdsInfo> cacheNativeAdsInfoList) {
        for (NativeAdsInfo nativeAdsInfo : cacheNativeAdsInfoList) {
            // A null parent means the view is not in the flipper or any other container.
            if (nativeAdsInfo.getRootViewRelativeLayout().getParent() == null) {
                return nativeAdsInfo;
            }
        }
        return null;
    }

    @Override
    public void loadAd() {
        if (isRequestingAd){
            if(!DateUtils.isBeforeSomeMinute(lastRequestTime,5)){
                return;
            }
        }
        isRequestingAd = true;
        // Set before the request so the five-minute check measures from this attempt.
        lastRequestTime = System.currentTimeMillis();
        getNativeAdsInfo();
        if (nativeAdsInfo != null && nativeAdsInfoTextOnly != null) {
            if(page == WEATHER_TOP){
                adParameter = AdParameterUtils.getWeatherTopBannerAdParamter();
            }else{
                adParameter = AdParameterUtils.getMoonTopBannerAdParamter();
            }
            loadBannerAd.load(activity, adParameter, nativeAdsInfo, nativeAdsInfoTextOnly, null, new OnLoadAdListener<MediaInfo>() {
                @Override
                public void loadFailed() {
                    LogUtil.i("天气界面广告 顶部广告加载失败");
                    // After the user closes the banner, the slot is hidden and the next item is
                    // still requested, but no status is set.
                    if(isClose()){
                        LogUtil.i("顶部广告 加载失败，点击了关闭按钮 不在加载");
                        MainBannerSmallPicAd.this.adRootView.setVisibility(View.GONE);
                        if (MainBannerSmallPicAd.this.mSubscription != null) {
                            MainBannerSmallPicAd.this.mSubscription.request(1);
                        }
                        return;
                    }
                    setStatus(LOAD_FAILED_STATUS);
                    if(MainBannerSmallPicAd.this.mSubscription != null){
                        MainBannerSmallPicAd.this.mSubscription.request(1);
                    }
                    // Failure also releases the guard so the next loadAd can proceed.
                    setClose(closeView);
                    isRequestingAd = false;
                }

                @Override
                public void loadSuccess(MediaInfo mediaInfo) {
                    LogUtil.i("天气界面广告 顶部广告加载成功");
                    if(isClose()){
                        LogUtil.i("顶部广告 加载成功，点击了关闭按钮 不显示");
                        MainBannerSmallPicAd.this.adRootView.setVisibility(View.GONE);
                        if (MainBannerSmallPicAd.this.mSubscription != null) {
                            MainBannerSmallPicAd.this.mSubscription.request(1);
                        }
                        return;
                    }
                    setStatus(LOAD_SUCCESS_STATUS);
                    MainBannerSmallPicAd.this.adRootView.setVisibility(View.VISIBLE);
                    closeView.setVisibility(View.VISIBLE);
                    if (MainBannerSmallPicAd.this.adRootView instanceof ViewFlipper) {
                        ViewFlipper viewFlipper = (ViewFlipper) MainBannerSmallPicAd.this.adRootView;
                        ViewGroup needPreLoadViewGroup = MainBannerSmallPicAd.this.nativeAdsInfo.getRootViewRelativeLayout();
                        // A view can have only one parent, so it is detached first; otherwise
                        // addView would throw.
                        ViewGroup needPreLoadViewGroupParent = (ViewGroup) needPreLoadViewGroup.getParent();
                        if (needPreLoadViewGroupParent != null) {
                            needPreLoadViewGroupParent.removeView(needPreLoadViewGroup);
                        }
                        // Drops the oldest child so the flipper holds at most two views, the old
                        // ad and the new one.
                        if (viewFlipper.getChildCount() > 1) {
                            viewFlipper.removeViewAt(0);
                        }
                        viewFlipper.addView(needPreLoadViewGroup);
                        // Starts the in-animation, which triggers the hint listener set in the
                        // constructor.
                        viewFlipper.showNext();
                    }
                    if(MainBannerSmallPicAd.this.mSubscription != null){
                        MainBannerSmallPicAd.this.mSubscription.request(1);
                    }
                    setClose(closeView);
                    isRequestingAd = false;
                }
            }, null, "首页天气顶部纯文字广告");
        }
    }

    public void showCheckOrDownView(View v) {
        // Fades the hint from fully transparent to opaque in 100 ms.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        alphaAnimator.setDuration(100);
        alphaAnimator.start();
    }
}
