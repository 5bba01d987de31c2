/*
 * Loads one native ad from the Huawei HMS ads SDK and renders it into views held by a
 * NativeAdsInfo. The ad is shown either in a host container or, when the show type is
 * TABLE_SPLASH_AD, inside a TableScreenDialog. loadAd first tries a cached ad and otherwise
 * requests one from the network. analyzeAdData then filters the ad and either returns it for
 * bidding or caches it and passes it to setAdValueToView. setAdValueToView wraps the layout in an
 * SDK NativeView, fills it through setData, registers click and impression listeners, and reports
 * success. The instance shares nativeAd, huaweiNativeView, setDataFailed and the inherited
 * nativeAdsInfo and isLoadTabAd across these steps, and every outcome is reported through
 * HuaweiAdEvents.
 */
package com.lu.figerflyads.huawei;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdSize;
import com.huawei.hms.ads.AppInfo;
import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.hms.ads.utils.NativeListener;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.R;
import com.lu.figerflyads.admanager.AdTableScreenManager;
import com.lu.figerflyads.base.BaseAd;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.filter.CheckDuplicateAd;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.Utils;
import com.lu.figerflyads.view.TableScreenDialog;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * A single instance serves one load: the fields below are overwritten by each load, cached load or
 * render, so later steps read whatever the last one set.
 */
public class HuaweiNativeAd extends BaseAd<NativeAd> {
    /**
     * Host container given by the caller; it may be null, in which case bindRootView and
     * addHuaweiNativeView use the layout's own parent instead.
     */
    private ViewGroup mRootView;

    //华为 原生广告
    private NativeAd nativeAd;
    /**
     * Set only on the table-screen path of addHuaweiNativeView; once it is non-null, getNativeView
     * returns it without searching the layout.
     */
    NativeView huaweiNativeView;
    /**
     * Reset at the start of setData and set when setData throws, so setAdValueToView stops before
     * it registers listeners or shows anything.
     */
    private boolean setDataFailed;

    /**
     * Keeps the host container; everything else goes to BaseAd.
     */
    public HuaweiNativeAd(SoftReference<Activity> activitySoftReference, MediaInfo mediaInfo, AdParameter parameter, NativeAdsInfo adsInfo, OnLoadAdListener<NativeAd> onLoadAdListener, ViewGroup viewGroup) {
        super(activitySoftReference, mediaInfo, parameter, adsInfo, onLoadAdListener);
        mRootView = viewGroup;
    }

    @Override
    public void loadAd() {
        try {
            // With no live activity or no parameters, nothing is requested and no failure is
            // reported.
            if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) return;
            // Computed before the cache check because the cached path renders at once and branches
            // on this flag.
            isLoadTabAd = (adParameter.showType == AdParameter.Ad_Show_Type.TABLE_SPLASH_AD);
            // A cached NativeAd is rendered through setAdValueToView and skips the network request
            // completely.
            if (isLoadAdFromCacheSuccess()) return;
            if (BaseApplication.isDebug()) {
                LogUtil.i("华为原生广告，广告位ID是" + adParameter.huaweiPosId);
            }
            // The loader needs the activity as its context, so the soft reference is dereferenced
            // only after the existence check above.
            NativeAdLoader.Builder builder = new NativeAdLoader.Builder(softReferenceAc.get(), adParameter.huaweiPosId);
            builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    // The callback may arrive after the activity is gone; in that case the result
                    // is dropped silently.
                    if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) return;
                    if (BaseApplication.isDebug()) {
                        LogUtil.i("华为原生广告" + adParameter.huaweiPosId + "加载" + ((nativeAd == null) ? "失败" : "成功"));
                    }
                    // A null ad reports failure to the listener but, unlike loadFailed, sends no
                    // error event.
                    if (nativeAd == null) {
                        if (onLoadAdListener != null) onLoadAdListener.loadFailed();
                        return;
                    }
                    analyzeAdData(nativeAd);
                }
            });
            builder.setAdListener(new AdListener() {
                @Override
                public void onAdFailed(int errorCode) {
                    // SDK error codes reach the listener and the error report through the same
                    // path as exceptions.
                    loadFailed("错误码：" + errorCode);
                }
            });
            //广告图片位置自定义
            VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setStartMuted(true).build();
            // Video starts muted, and a 690 by 388 size is requested for the creative.
            NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder().setVideoConfiguration(videoConfiguration)
                    .setAdSize(new AdSize(690, 388))
                    .build();
            builder.setNativeAdOptions(adConfiguration);

            NativeAdLoader loader = builder.build();
            AdParam.Builder builder1 = new AdParam.Builder();
            // An empty BiddingParam is registered under the position id, so the SDK uses its
            // default bidding values for this slot.
            BiddingParam bidPara = new BiddingParam();//不写入具体bid参数，使用默认方式
            builder1.addBiddingParamMap(adParameter.huaweiPosId, bidPara);
            // Location is not sent, and 5000 is passed as the request tmax before the load starts.
            builder1.setRequestLocation(false);
            builder1.setTMax(5000);
            loader.loadAd(builder1.build());
        } catch (Exception e) {
            // Any exception while building the request is reported as a failure; no retry is made.
            loadFailed("异常" + e);
        }
    }

    /**
     * Notifies the listener first, then logs and sends the error event through errorReport.
     */
    private void loadFailed(String detail) {
        if (onLoadAdListener != null) onLoadAdListener.loadFailed();
        errorReport(detail);
    }

    /**
     * Stores the ad before any filter runs, so destroy releases it even when this method rejects
     * it.
     */
    private void analyzeAdData(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        boolean titleDescIsEmpty = false;
        // Checked before the title is replaced below, so the flag reflects the raw ad text.
        if (TextUtils.isEmpty(nativeAd.getTitle()) && TextUtils.isEmpty(nativeAd.getDescription())) {
            titleDescIsEmpty = true;
            LogUtil.i("华为广告 标题和描述都为空");
        }
        //是否是下载类的广告
        boolean isDownLoadAd = isDownLoadAd(nativeAd);
        // Download-type ads are rejected when Utils.isHideDownAd says so, before the duplicate
        // check or the cache are touched.
        if (isDownLoadAd && Utils.isHideDownAd()) {
            loadFailed("后台指定 不加载下载类广告");
            return;
        }
        String titleText = nativeAd.getTitle();
        String descText = nativeAd.getDescription();

        // For example, an ad with empty title and description but app name "Notes" is keyed for
        // the duplicate check with title "Notes".
        if (titleDescIsEmpty && nativeAd.getAppInfo() != null && !TextUtils.isEmpty(nativeAd.getAppInfo().getAppName())) {
            titleText = nativeAd.getAppInfo().getAppName();
        }

        // Table-screen ads skip duplicate filtering; feed ads are keyed by description, title and
        // the source "huawei".
        if (!isLoadTabAd && !CheckDuplicateAd.getInstance().canShow(descText, titleText, "huawei")) {
            LogUtil.i("华为信息流广告 重复 且超出指定显示次数 默认失败");
            if (onLoadAdListener != null) onLoadAdListener.loadFailed();
            return;
        }

        // In bidding mode the ad goes back unrendered and uncached, and its show is not recorded;
        // the caller decides what to do with it.
        if (adParameter.isBiding) {
            if (onLoadAdListener != null) onLoadAdListener.loadSuccess(nativeAd);
            return;
        }

        // The ad is cached and its show counted before rendering, so a render failure in setData
        // still leaves both done.
        saveAdDataToCache(nativeAd);
        if (!isLoadTabAd) {
            CheckDuplicateAd.getInstance().addShowOnce(descText, titleText, "huawei");
        }
        setAdValueToView(nativeAd);
    }

    //显示到视图上
    private void setAdValueToView(NativeAd nativeAd) {
        // The activity may be gone by now, especially on the cached path.
        if (!Utils.isSoftReferenceAcExist(softReferenceAc)) return;
        if (isLoadTabAd) {
            // When the table screen is not to be shown now, success is reported with the ad
            // unrendered and the view steps below are skipped.
            if (!AdTableScreenManager.isImmediatelyShowAd(adParameter, softReferenceAc.get().getLocalClassName())) {
                if (onLoadAdListener != null) onLoadAdListener.loadSuccess(nativeAd);
                return;
            }
            // Orientation chooses the dialog layout. A video with aspect ratio 0.5625 counts as
            // vertical; with no video, a 720 by 1280 first image counts as vertical; no images
            // means horizontal.
            boolean isVertical = false;
            boolean isVideo = false;
            VideoOperator videoOperator = nativeAd.getVideoOperator();
            if (videoOperator != null && videoOperator.hasVideo()) {
                isVideo = true;
                isVertical = videoOperator.getAspectRatio() < 1.0F && videoOperator.getAspectRatio() > 0;
            } else {
                List<Image> images = nativeAd.getImages();
                //图片是否是竖版素材
                isVertical = (images == null || images.size() <= 0) ? false : (images.get(0).getHeight() > images.get(0).getWidth()) ? true : false;
            }
            // For table-screen ads the views come from a fresh dialog layout chosen by orientation
            // and video; feed ads keep the nativeAdsInfo given at construction.
            nativeAdsInfo = TableScreenDialog.getNativeAdsInfo(softReferenceAc.get(), adParameter.locationName, mediaInfo, isVertical, isVideo, "huawei_");
            // Clears the cached object so the same ad is not picked up from the cache again.
            if (adParameter.reforceAdBean != null) {
                adParameter.reforceAdBean.objectAd = null;
            }
        }
        // Without views there is nothing to render, and no success or failure is reported.
        if (nativeAdsInfo == null) return;
        // Debug only. Unlike the orientation check above, the image test here also requires a
        // width above zero.
        if (BaseApplication.isDebug()){
            //是否是竖版
            VideoOperator videoOperator = nativeAd.getVideoOperator();
            if (videoOperator != null) {
                boolean isVertical = videoOperator.getAspectRatio() > 0 && videoOperator.getAspectRatio() < 1.0f;
                LogUtil.i("华为广告 是否是竖版素材判断 通过 videoOperator 视频宽高比 : " + isVertical);
            }
            List<Image> images = nativeAd.getImages();
            if (images != null && images.size() > 0) {
                boolean isVertical =  images.get(0).getWidth() > 0 && images.get(0).getHeight() > images.get(0).getWidth();
                LogUtil.i("华为广告 是否是竖版素材判断 image: " + isVertical);
            }
        }
        // Layout preparation in BaseAd runs before the NativeView is wrapped around the layout and
        // before any ad data is filled in.
        removeEmptyView(nativeAdsInfo, mRootView);
        removeAdContainerExceptHuawei(nativeAdsInfo, mRootView);

        hideAppMessageView();
        hideVerticalView();

        resetBigImgHeight();
        hideBannerImgView();

        setDelteViewVisibility(View.VISIBLE);
        setAdTagLayoutVisibility(View.VISIBLE);
        setAdTagVisibility(View.VISIBLE);

        // Order matters: the NativeView wrapper must exist before setData, which looks it up
        // through getNativeView, and listeners are registered only when setData succeeded.
        setAdTag(nativeAd);
        addHuaweiNativeView(nativeAd);
        bindRootView();
        setData(nativeAd);
        if (setDataFailed) return;
        registerView(nativeAd);
        showAdView();
    }

    /**
     * Impression and click callbacks are what trigger the show and click reports; rendering alone
     * reports nothing.
     */
    private void registerView(NativeAd nativeAd) {
        nativeAd.setNativeListener(new NativeListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (BaseApplication.isDebug()) {
                    LogUtil.i("华为原生广告" + adParameter.huaweiPosId + "点击");
                }
                // A click while the dialog is showing marks it clicked; the dialog closes only for
                // non-download ads and stays open for download ads.
                if (nativeAdsInfo != null && nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().isShowing()) {
                    setDialogAdClick();
                    if (!isDownLoadAd(nativeAd)) {
                        nativeAdsInfo.getDialog().dismiss();
                    }
                }
                // Reported for every click, with or without a dialog.
                clickReport(nativeAd);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (BaseApplication.isDebug()) {
                    LogUtil.i("华为原生广告" + adParameter.huaweiPosId + "展现");
                }
                // Show events come only from the SDK impression callback, not from showAdView.
                showReport(nativeAd);
            }
        });
    }

    @Override
    public void destroy() {
        // Releases the SDK ad, if one was ever stored, after the base cleanup.
        super.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Fills title, description, media or image and app info into the wrapped layout. Any exception
     * sets setDataFailed and reports failure.
     */
    private void setData(NativeAd nativeAd) {
        setDataFailed = false;
        try {
            if (BaseApplication.isDebug()) {
                LogUtil.i("华为广告标题：" + nativeAd.getTitle());
                LogUtil.i("华为广告描述：" + nativeAd.getDescription());
                LogUtil.i("华为广告源：" + nativeAd.getAdSource());
                LogUtil.i("华为广告DSPLOGO：" + nativeAd.getDspLogo());
                LogUtil.i("华为广告DSPName：" + nativeAd.getDspName());
                LogUtil.i("华为广告callToAction：" + nativeAd.getCallToAction());
            }
            // For feed ads the root was replaced by the NativeView wrapper earlier, so this
            // usually returns the root itself; for table-screen ads it returns the cached wrapper.
            NativeView nativeView = getNativeView(nativeAdsInfo.getRootViewRelativeLayout());

            // Title and description are both drawn from the same three strings, one through
            // getShortestString and one through getLongestString, and are copied into the vertical
            // views when those exist.
            String title = Utils.getShortestString(nativeAd.getTitle(), nativeAd.getDescription(), nativeAd.getAdSource());
            TextView titleView = (TextView) nativeView.getTitleView();
            if (titleView != null) {
                titleView.setText(title);
            }
            if (nativeAdsInfo.getVerticalTitle() != null) {
                nativeAdsInfo.getVerticalTitle().setText(title);
            }

            String adDesc = Utils.getLongestString(nativeAd.getTitle(), nativeAd.getDescription(), nativeAd.getAdSource());
            TextView descriptionView = (TextView) nativeView.getDescriptionView();
            if (descriptionView != null) {
                descriptionView.setText(adDesc);
            }
            if (nativeAdsInfo.getVerticalDes() != null) {
                nativeAdsInfo.getVerticalDes().setText(adDesc);
            }

            VideoOperator videoOperator = nativeAd.getVideoOperator();
            // The video path runs only for NATIVE_BIG_IMG slots; other slots fall through to the
            // image path even when the ad has video.
            if (videoOperator != null && videoOperator.hasVideo() && adParameter.locationType == AdParameter.Location_Type.NATIVE_BIG_IMG) {
                bindMediaView(nativeView);
                if (BaseApplication.isDebug() && !isLoadTabAd) {
                    LogUtil.i("华为广告 是否是竖版视频素材" + (videoOperator.getAspectRatio() < 1.0F && videoOperator.getAspectRatio() > 0));
                }
                // A ratio strictly between 0 and 1 counts as vertical; 0 or a negative ratio is
                // treated as horizontal.
                if (videoOperator.getAspectRatio() < 1.0F && videoOperator.getAspectRatio() > 0) {
                    if (isLoadTabAd) {
                        setAdAspectRatio(videoOperator.getAspectRatio());
                    } else {
                        ViewGroup.LayoutParams params = nativeAdsInfo.getContainerFrameLayout().getLayoutParams();
                        // The width follows the container height: a height of 600 at ratio 0.5625
                        // gives 337.5, which the int cast truncates to 337.
                        params.width = (int) (params.height * videoOperator.getAspectRatio());
                        View view = nativeAdsInfo.getVerticalView();
                        if (view != null && params instanceof FrameLayout.LayoutParams) {
                            setVerticalViewStyle(view, params);
                        }
                        //加蓝幕布局
                        showBlueImage("", true);
                    }
                }
                // The media view created in bindMediaView must be set before its content can be
                // bound here.
                nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());
                setTabDialogBlurImg(true);
            } else {
                // The image path also replaces any media view left in the container from an
                // earlier render.
                List<Image> images = nativeAd.getImages();
                if (images != null && images.size() > 0) {
                    if (nativeAdsInfo.getContainerFrameLayout() != null) {
                        nativeAdsInfo.getContainerFrameLayout().removeAllViews();
                        nativeAdsInfo.getContainerFrameLayout().setVisibility(View.GONE);
                    }
                    //华为原生广告，如果返回竖版素材需要适配
                    int imgHeight = images.get(0).getHeight();
                    int imgWidth = images.get(0).getWidth();
                    if (BaseApplication.isDebug() && !isLoadTabAd) {
                        LogUtil.i("华为广告 是否是竖版图片素材" + (imgWidth > 0 && imgHeight > imgWidth));
                    }
                    // A vertical image is resized only when width is above zero. For example, 720
                    // by 1280 with a params height of 400 gives a width of 400*720/1280 = 225,
                    // using integer division.
                    if (imgWidth > 0 && imgHeight > imgWidth) {
                        if (isLoadTabAd) {
                            setAdSize(imgWidth, imgHeight);
                        } else {
                            View view = nativeAdsInfo.getVerticalView();

                            ViewGroup.LayoutParams params = nativeAdsInfo.getFirstImageView().getLayoutParams();
                            // The width is changed only when a vertical view exists and the params
                            // are FrameLayout params; otherwise the image keeps its layout size.
                            if (view != null && params instanceof FrameLayout.LayoutParams) {
                                params.width = (params.height * imgWidth) / imgHeight;
                                setVerticalViewStyle(view, params);
                                showBlueImage("", false);
                            }
                        }
                    }
                    ImageView image = nativeAdsInfo.getFirstImageView();
                    image.setVisibility(View.VISIBLE);
                    // Registers the image with the NativeView before the drawable is set, so the
                    // SDK tracks that view.
                    nativeView.setImageView(image);
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    image.setAdjustViewBounds(true);
                    image.setImageDrawable(images.get(0).getDrawable());
                    setTabDialogBlurImg(false);
                } else {
                    if (nativeAdsInfo.getContainerFrameLayout() != null) {
                        nativeAdsInfo.getContainerFrameLayout().setVisibility(View.GONE);
                    }
                    nativeAdsInfo.getFirstImageView().setVisibility(View.GONE);
                }
            }
            // App info and the action text may overwrite the title set above for download ads.
            setAppMessageView(nativeAd);
            setCheckOrDownTextView(nativeAd);
            // The ad is bound to the NativeView last, after all its views are registered.
            nativeView.setNativeAd(nativeAd);
            nativeView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            setDataFailed = true;
            loadFailed("加载异常" + e);
        }
    }

    //插屏，展示模糊画幅
    private void setTabDialogBlurImg(boolean isVideo) {
        // Only table-screen ads get a blurred backdrop: the dialog's blue view when it exists,
        // otherwise the first image view, and the latter only for video.
        if (isLoadTabAd) {
            if (nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().getBlueView() != null) {
                nativeAdsInfo.getDialog().getBlueView().setVisibility(View.VISIBLE);
                nativeAdsInfo.getDialog().getBlueView().setBackgroundResource(R.drawable.ad_bg);
            } else {
                if (!isVideo) return;
                if (nativeAdsInfo.getFirstImageView() != null) {
                    nativeAdsInfo.getFirstImageView().setVisibility(View.VISIBLE);
                    nativeAdsInfo.getFirstImageView().setBackgroundResource(R.drawable.ad_bg);
                }
            }
        }
    }

    /**
     * The logo is forced to 8dp wide before the Huawei logo is set, and the tag text comes from a
     * string resource.
     */
    private void setAdTag(NativeAd nativeAd) {
        if (nativeAdsInfo.getLogoView() != null) {
            nativeAdsInfo.getLogoView().getLayoutParams().width = DeviceUtil.dip2px(8);
            nativeAdsInfo.getLogoView().setImageResource(R.drawable.huawei_ad);
            nativeAdsInfo.getLogoView().setVisibility(View.VISIBLE);
        }
        if (nativeAdsInfo.getAdTagView() != null) {
            nativeAdsInfo.getAdTagView().setText(BaseApplication.getContext().getResources().getString(R.string.native_ads_word_mark_text));
        }
    }

    /**
     * Returns the cached wrapper first, then the group itself if it is a NativeView. Otherwise it
     * scans the children: it returns the first NativeView child or the search result of the first
     * ViewGroup child, and null when there is neither.
     */
    private NativeView getNativeView(ViewGroup viewGroup) {
        if (huaweiNativeView != null) {
            return huaweiNativeView;
        }
        if (viewGroup instanceof NativeView) {
            return (NativeView) viewGroup;
        }
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            View view = viewGroup.getChildAt(index);
            if (view instanceof NativeView) {
                return (NativeView) view;
            } else if (view instanceof ViewGroup) {
                return getNativeView((ViewGroup) view);
            }
        }
        return null;
    }

    /**
     * Success is reported even with no listener set; for table-screen ads the dialog is then
     * shown, which needs a non-null dialog, and the show listener is told.
     */
    private void showAdView() {
        if (onLoadAdListener != null) {
            onLoadAdListener.loadSuccess(nativeAd);
            LogUtil.i("华为信息流 广告加载完毕 设置可见。。");
        }
        if (isLoadTabAd) {
            nativeAdsInfo.getDialog().show();
            if (onShowAdListener != null) onShowAdListener.showAd(adParameter);
        }
    }

    /**
     * Also records in adParameter.isDownLoadAd whether the ad counts as a download, which the
     * later show and click events carry.
     */
    private void setCheckOrDownTextView(NativeAd nativeAd) {
        if (nativeAdsInfo.getCheckOrDownTextView() != null) {
            if (isDownLoadAd(nativeAd)) {
                adParameter.isDownLoadAd = true;
                String text = BaseApplication.getContext().getResources().getString(R.string.ad_download_immediately);
                // A download ad whose call-to-action is "打开" gets the check text instead and is
                // recorded as not a download.
                if ("打开".equals(nativeAd.getCallToAction())) {
                    text = BaseApplication.getContext().getResources().getString(R.string.ad_check_immediately);
                    adParameter.isDownLoadAd = false;
                }
                nativeAdsInfo.getCheckOrDownTextView().setText(text);
            } else {
                adParameter.isDownLoadAd = false;
                String text = BaseApplication.getContext().getResources().getString(R.string.ad_check_immediately);
                nativeAdsInfo.getCheckOrDownTextView().setText(text);
            }
        }
    }

    /**
     * True only for creative types 101, 102, 103, 106, 107 or 108 that also carry a non-empty app
     * name; for example, type 102 with a null AppInfo returns false and logs.
     */
    private boolean isDownLoadAd(NativeAd
                                         nativeAd) {
        int type = nativeAd.getCreativeType();
        if (type == 101 || type == 102 || type == 103 || type == 106 || type == 107
                || type == 108) {
            if (nativeAd.getAppInfo() != null && !TextUtils.isEmpty(nativeAd.getAppInfo().getAppName())){
                return true;
            }else LogUtil.i("当前类型是下载类广告 但是要下载应用信息为空");
        }
        return false;
    }

    /**
     * Fills the app info block for download ads and hides it otherwise; any exception here is
     * dropped, leaving the block partly filled.
     */
    private void setAppMessageView(NativeAd nativeAd) {
        try {
            if (nativeAdsInfo.getAppMessageRootView() != null) {
                AppInfo appInfo = nativeAd.getAppInfo();
                if (!isDownLoadAd(nativeAd)) {
                    nativeAdsInfo.getAppMessageRootView().setVisibility(View.GONE);
                } else {
                    nativeAdsInfo.getAppMessageRootView().setVisibility(View.VISIBLE);
                    // The AppInfo is not null-checked here, because isDownLoadAd already required
                    // a non-empty app name.
                    nativeAdsInfo.getCompany().setText(appInfo.getDeveloperName());
                    String version = appInfo.getVersionName();
                    if (!TextUtils.isEmpty(version)) {
                        // "1.2.0" becomes "V1.2.0", "v3" is kept as is, and an empty or null
                        // version is passed through unchanged.
                        if (!version.startsWith("v") && !version.startsWith("V")) {
                            version = "V" + version;
                        }
                    }
                    nativeAdsInfo.getAppVersion().setText(version);
                    // For download ads the title is replaced by the app name, overriding the text
                    // setData chose.
                    if (nativeAdsInfo.getTitleView() != null) {
                        nativeAdsInfo.getTitleView().setText(appInfo.getAppName());
                    }

                    if (nativeAdsInfo.getVerticalTitle() != null) {
                        nativeAdsInfo.getVerticalTitle().setText(appInfo.getAppName());
                    }
                    // Each of these links sets isSecondViewRefresh before it opens an SDK page.
                    nativeAdsInfo.getPrivacyView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adParameter.isSecondViewRefresh = true;
                            nativeAd.getAppInfo().showPrivacyPolicy(BaseApplication.getContext());
                        }
                    });
                    nativeAdsInfo.getPermissionView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adParameter.isSecondViewRefresh = true;
                            nativeAd.getAppInfo().showPermissionPage(BaseApplication.getContext());
                        }
                    });
                    nativeAdsInfo.getFunctionDescView().setVisibility(View.VISIBLE);
                    nativeAdsInfo.getFunctionDescView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adParameter.isSecondViewRefresh = true;
                            nativeAd.showAppDetailPage(BaseApplication.getContext());
                        }
                    });
                    // The icon is loaded only when a URL exists, into whichever icon views are
                    // present.
                    if (!TextUtils.isEmpty(appInfo.getAppIconUrl())) {
                        if (nativeAdsInfo.getAdLogoIcon() != null) {
                            loadAdIcon(nativeAdsInfo.getAdLogoIcon(), appInfo.getAppIconUrl());
                        }
                        if (nativeAdsInfo.getVerticalIcon() != null) {
                            loadAdIcon(nativeAdsInfo.getVerticalIcon(), appInfo.getAppIconUrl());
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * With a host, its children are replaced by the current root, which is the NativeView after
     * wrapping; without one, the root is only made visible.
     */
    private void bindRootView() {
        if (mRootView != null && nativeAdsInfo != null) {
            mRootView.removeAllViews();
            mRootView.addView(nativeAdsInfo.getRootViewRelativeLayout());
        } else {
            if (nativeAdsInfo != null && nativeAdsInfo.getRootViewRelativeLayout() != null) {
                nativeAdsInfo.getRootViewRelativeLayout().setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Two paths exist. Table-screen ads wrap the dialog's click view and set huaweiNativeView;
     * feed ads wrap the root layout and make the wrapper the new root.
     */
    private void addHuaweiNativeView(NativeAd nativeAd) {
        if (nativeAdsInfo == null) return;
        ViewGroup viewGroup = nativeAdsInfo.getRootViewRelativeLayout();
        if (isLoadTabAd && nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().getClickView() != null) {
            // The click view is detached before wrapping, and the wrapper goes back into the same
            // parent, centred when that parent is a RelativeLayout.
            ViewGroup parentView = (ViewGroup) nativeAdsInfo.getDialog().getClickView().getParent();
            parentView.removeView(nativeAdsInfo.getDialog().getClickView());
            huaweiNativeView = addHuaweiNativeView((ViewGroup) nativeAdsInfo.getDialog().getClickView(), nativeAd);
            if (parentView instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                parentView.addView(huaweiNativeView, layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                parentView.addView(huaweiNativeView, layoutParams);
            }
            // The table-screen path leaves the root layout unwrapped.
            return;
        }
        // The root is already a NativeView when an earlier render wrapped it and it was not
        // unwrapped by removeNativeAdContainer.
        if (viewGroup instanceof NativeView) {
            LogUtil.i("华为信息流 广告 已加入NativeView 容器  不需要在加入");
            return;
        }
        viewGroup.setVisibility(View.VISIBLE);
        // Clicks on the root and the action view are disabled here; removeNativeAdContainer turns
        // root clickability back on when it unwraps.
        viewGroup.setClickable(false);
        Utils.setCheckOrDownTextViewClickable(nativeAdsInfo, false);
        // With a host, the wrapper is not attached here; bindRootView adds it, because
        // addHuaweiNativeView has made it the new root.
        if (mRootView != null) {
            LogUtil.i("华为信息流 广告 mRootView 不为空，加入NativeView 容器");
            addHuaweiNativeView(viewGroup, nativeAd);
        } else {
            ViewGroup parentView = (ViewGroup) viewGroup.getParent();
            if (parentView != null) {
                LogUtil.i("华为信息流 广告 mRootView =null，getRootViewRelativeLayout 的 parentView 不为null 加入NativeView 容器");
                parentView.removeView(viewGroup);
                // Without a host, the wrapper replaces the layout in its old parent; addView
                // without an index appends it as the last child.
                parentView.addView(addHuaweiNativeView(viewGroup, nativeAd));
            } else {
                LogUtil.i("华为信息流 广告 mRootView =null，getRootViewRelativeLayout 的 parentView = null 加入NativeView 容器");
                addHuaweiNativeView(viewGroup, nativeAd);
            }
        }
    }

    /**
     * Wraps a group in a new NativeView, centred with wrap-content size, and registers the text
     * and action views on it.
     */
    private NativeView addHuaweiNativeView(ViewGroup parent, NativeAd nativeAd) {
        // Android views may have only one parent, so the group must be detached before it is added
        // to the wrapper.
        ViewParent parentView = parent.getParent();
        if (parentView != null) {
            ((ViewGroup) parentView).removeView(parent);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        NativeView nativeView = new NativeView(softReferenceAc.get());
        nativeView.addView(parent, layoutParams);

        bindAdToView(nativeView, nativeAd);
        // Feed ads swap the root for the wrapper, so later lookups such as getNativeView and
        // bindRootView see the NativeView.
        if (!isLoadTabAd) {
            nativeAdsInfo.setRootViewRelativeLayout(nativeView);
        }

        return nativeView;
    }

    /**
     * Replaces the container contents with a fresh full-size MediaView and hides the image view,
     * so only one of the two is visible.
     */
    private void bindMediaView(NativeView nativeView) {
        nativeAdsInfo.getContainerFrameLayout().setVisibility(View.VISIBLE);
        nativeAdsInfo.getFirstImageView().setVisibility(View.GONE);

        nativeAdsInfo.getContainerFrameLayout().removeAllViews();
        MediaView mediaView = new MediaView(softReferenceAc.get());
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nativeAdsInfo.getContainerFrameLayout().addView(mediaView, frameParams);

        nativeView.setMediaView(mediaView);
    }

    /**
     * Only the text, source and action views are registered here; the media or image view is
     * registered later in setData.
     */
    private void bindAdToView(NativeView nativeView, NativeAd nativeAd) {
        nativeView.setTitleView(nativeAdsInfo.getTitleView());
        nativeView.setDescriptionView(nativeAdsInfo.getDescriptionView());
        nativeView.setAdSourceView(nativeAdsInfo.getAdTagLayout());
        nativeView.setCallToActionView(nativeAdsInfo.getCheckOrDownTextView());
    }

    @Override
    protected boolean isLoadAdFromCacheSuccess() {
        if (isCanLoadFromCache()) {
            // The instanceof check in isCanLoadFromCache makes sure this cast succeeds.
            nativeAd = (NativeAd) adParameter.reforceAdBean.objectAd;
            LogUtil.i("华为信息流 广告 使用缓存数据加载");
            setAdValueToView(nativeAd);
            return true;
        } else {
            return false;
        }
    }

    private boolean isCanLoadFromCache() {
        boolean canload = adParameter != null && adParameter.reforceAdBean != null && adParameter.reforceAdBean.objectAd != null && adParameter.reforceAdBean.objectAd instanceof NativeAd;
        return canload;
    }

    /**
     * Undoes the feed wrapping: it restores the NativeView's first child as the root, makes it
     * clickable again and puts it back in the wrapper's place.
     */
    public static void removeNativeAdContainer(NativeAdsInfo nativeAdsInfo, ViewGroup mRootView) {
        if (nativeAdsInfo == null) return;
        try {
            ViewGroup viewGroup = nativeAdsInfo.getRootViewRelativeLayout();
            if (viewGroup instanceof NativeView) {
                // Child 0 is the layout that addHuaweiNativeView put into the wrapper.
                View contentView = viewGroup.getChildAt(0);
                viewGroup.removeView(contentView);
                nativeAdsInfo.setRootViewRelativeLayout((ViewGroup) contentView);
                nativeAdsInfo.getRootViewRelativeLayout().setClickable(true);
                // When the wrapper sat in mRootView, removeAllViews detaches it, so the parent
                // lookup below finds null and no re-insert happens.
                if (mRootView != null) {
                    mRootView.removeAllViews();
                }
                ViewGroup parent = (ViewGroup) viewGroup.getParent();
                if (parent != null) {
                    parent.removeView(viewGroup);
                    parent.addView(nativeAdsInfo.getRootViewRelativeLayout());
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isCanCloseDialogAd() && nativeAdsInfo != null && nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().isShowing()) {
            nativeAdsInfo.getDialog().dismiss();
        }
    }
    //--------------------------统计相关------------------------------------------------------

    private void showReport(NativeAd nativeAd) {
        // Table-screen and feed shows go to separate events; both carry the download flag set in
        // setCheckOrDownTextView.
        if (adParameter != null) {
            if (isLoadTabAd) {
                HuaweiAdEvents.tableScreenAdShow("插屏自渲染", mediaInfo, adParameter.locationName, adParameter.isDownLoadAd);
            } else {
                HuaweiAdEvents.nativeAdShow(mediaInfo, adParameter, nativeAd == null ? "" : nativeAd.getTitle(), adParameter.isDownLoadAd);
            }
        }
    }

    private void clickReport(NativeAd nativeAd) {
        // Click events, like show events, are split by table-screen mode and carry the download
        // flag.
        if (adParameter != null) {
            if (isLoadTabAd) {
                HuaweiAdEvents.tableScreenAdClick("插屏自渲染", mediaInfo, adParameter, adParameter.huaweiPosId, adParameter.isDownLoadAd);
            } else {
                HuaweiAdEvents.nativeAdClick(mediaInfo, adParameter, nativeAd == null ? "" : nativeAd.getTitle(), adParameter.isDownLoadAd);
            }
        }
    }

    /**
     * The log runs only in debug builds, while the error event is sent whenever adParameter is
     * present.
     */
    private void errorReport(String detail) {
        if (BaseApplication.isDebug()) {
            if (isLoadTabAd) {
                LogUtil.i("华为插屏(信息流) 广告加载失败" + detail);
            } else {
                LogUtil.i("华为信息流 广告加载失败" + detail);
            }
        }
        if (adParameter != null) {
            if (isLoadTabAd) {
                HuaweiAdEvents.tableScreenAdError(detail, "插屏自渲染", adParameter.huaweiPosId, adParameter.locationName);
            } else {
                HuaweiAdEvents.nativeAdError(detail, adParameter);
            }
        }
    }
}
