/*
 * Loads one self-rendered interstitial ad from the ad SDK, or reuses a cached one, and binds its
 * text, images or video view, icon and action button into the views held by nativeAdsInfo. loadAd
 * first tries isLoadAdFromCacheSuccess; otherwise the SDK callback hands the returned list to
 * analyzeAdData, which picks the first usable ad, reports it and, unless bidding, caches and
 * renders it through setAdValueToView. For the table-splash show type, rendering swaps in a
 * dialog-backed view holder from TableScreenDialog and shows that dialog at the end. registerView
 * hands the filled views to the SDK so clicks come back to clickAd and impressions to showReport.
 * The inherited fields adParameter, nativeAdsInfo and softReferenceAc are shared by all these
 * steps, and nativeAdsInfo can be replaced during rendering.
 */
package com.lu.figerflyads.toutiao;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.R;
import com.lu.figerflyads.admanager.AdTableScreenManager;
import com.lu.figerflyads.base.BaseAd;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.permission.activity.AdPermissionsActivity;
import com.lu.figerflyads.permission.activity.PrivacyActivity;
import com.lu.figerflyads.utils.AdGlobalCache;
import com.lu.figerflyads.utils.Utils;
import com.lu.figerflyads.view.TableScreenDialog;
import com.lu.figerflyads.view.roll.VerticalRollingTextView;
import com.lu.imgloader.LoadeImageProxy;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.utils.Toast;
import com.lu.view.CircleImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 头条自渲染插屏广告
 */
public class ToutiaoNativeInteractionAd extends BaseAd<TTNativeAd> {

    /**
     * Loader used only by loadAd; destroy sets it to null, after which a loadAd request throws
     * inside its try block, the exception is swallowed and nothing loads.
     */
    private TTAdNative mTTAdNative;
    /**
     * Optional host container; when non-null, all its children are replaced by the rendered ad
     * root view, otherwise the root view is only made visible where it already sits.
     */
    private ViewGroup mRootView;

    /**
     * Keeps the loader and host here; activity reference, media info, parameters, view holder and
     * listener go to BaseAd and are read back as inherited fields.
     */
    public ToutiaoNativeInteractionAd(TTAdNative mTTAdNative, SoftReference<Activity> softReferenceAc,
                                      NativeAdsInfo nativeAdsInfo, AdParameter adParameter,
                                      OnLoadAdListener<TTNativeAd> onLoadAdListener,
                                      MediaInfo mediaInfo, ViewGroup viewGroup) {
        super(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
        this.mTTAdNative = mTTAdNative;
        this.mRootView = viewGroup;
    }

    /**
     * Stops early when the activity is gone, parameters are missing, or a cached ad was already
     * rendered. Otherwise it requests exactly one interaction-type native ad with deep links
     * allowed; any exception while building or sending the request is swallowed, so then neither
     * callback fires.
     */
    @Override
    public void loadAd() {
        try {
            if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
                return;
            }
            if (isLoadAdFromCacheSuccess()) {
                return;
            }
            // getImageWH returns a two-element array, width at index 0 and height at index 1, used
            // as the accepted image size.
            int[] imageWH = ToutiaoAdTypeUtils.getImageWH(ToutiaoAdTypeUtils.ToutiaoAdImageSize.ImageSize_690_388);
            // The table code id from the parameters is the slot id; the same id keys the global
            // cache in isLoadAdFromCacheSuccess and analyzeAdData.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adParameter.touTiaoTableCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(imageWH[0], imageWH[1])
                    .setNativeAdType(AdSlot.TYPE_INTERACTION_AD)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .setAdCount(1)
                    .build();
            // 加载广告
            mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
                // Logs only in debug builds, then reports failure once; there is no retry here.
                @Override
                public void onError(int code, String message) {
                    if (BaseApplication.isDebug()) {
                        LogUtil.i("头条自渲染插屏广告 加载失败错误码：" + code + "  错误原因；" + message);
                    }
                    if (adParameter != null && onLoadAdListener != null) {
                        onLoadAdListener.loadFailed();
                    }
                }

                // All filtering, caching and rendering of the returned ads happens in
                // analyzeAdData.
                @Override
                public void onNativeAdLoad(List<TTNativeAd> list) {
                    analyzeAdData(list);
                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * Tries two sources in order: a preloaded ad attached to adParameter.reforceAdBean, rendered
     * directly without saving, then, when isUseAdCache is set, the global cache keyed by the table
     * code id, whose ad is saved via saveAdDataToCache before rendering. Returning true makes
     * loadAd skip the network request.
     */
    @Override
    protected boolean isLoadAdFromCacheSuccess() {
        if (isCanLoadFromCache()) {
            // The cast cannot fail because isCanLoadFromCache has just checked the type.
            setAdValueToView((TTNativeAd) adParameter.reforceAdBean.objectAd);
            return true;
        } else {
            if (adParameter != null && adParameter.isUseAdCache) {
                TTNativeAd ttNativeAd = AdGlobalCache.getAdGlobalCache().getTouTiaoNativeAd(adParameter.touTiaoTableCodeId);
                if (ttNativeAd != null) {
                    saveAdDataToCache(ttNativeAd);
                    setAdValueToView(ttNativeAd);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * True only when a TTNativeAd object is attached to reforceAdBean; clickAd also uses this to
     * skip reloading after a click.
     */
    private boolean isCanLoadFromCache() {
        return adParameter != null && adParameter.reforceAdBean != null
                && adParameter.reforceAdBean.objectAd != null
                && (adParameter.reforceAdBean.objectAd instanceof TTNativeAd);
    }

    /**
     * Walks the list and stops at the first ad that has a title or a description, is in an image
     * or video mode, is not a download ad while download ads are hidden, and, for video, passes
     * isCanLoadVideo. A rejected ad only reports failure when it is the last element, so
     * loadFailed fires at most once. Example: [no text, video while video is disallowed, large
     * image] skips the first two and picks the third.
     */
    private void analyzeAdData(List<TTNativeAd> list) {
        if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            // After the loop this holds the accepted ad, because every rejection at the last index
            // returns before the loop can end.
            TTNativeAd ttNativeAd = null;
            for (int i = 0; i < list.size(); i++) {
                ttNativeAd = list.get(i);
                // 判断是否是无效资源
                if ((TextUtils.isEmpty(ttNativeAd.getTitle()) && TextUtils.isEmpty(ttNativeAd.getDescription()))) {
                    if (i == list.size() - 1) {
                        if (onLoadAdListener != null) {
                            onLoadAdListener.loadFailed();
                        }
                        return;
                    }
                } else if (isEffectiveVideoTap(ttNativeAd) || isEffectiveImagesTap(ttNativeAd)) {
                    if (ttNativeAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD && Utils.isHideDownAd()) {
                        if (i == list.size() - 1) {
                            if (onLoadAdListener != null) {
                                onLoadAdListener.loadFailed();
                            }
                            return;
                        }
                    } else {
                        if (!isEffectiveVideoTap(ttNativeAd) || isCanLoadVideo(adParameter)) {
                            // With isLoadListAd, the chosen ad is removed and the rest of the
                            // list, including any ads skipped before it, is stored in the global
                            // cache under the code id for later isLoadAdFromCacheSuccess calls;
                            // the break right after keeps the loop off the shortened list.
                            if (adParameter.isLoadListAd) {
                                list.remove(ttNativeAd);
                                AdGlobalCache.getAdGlobalCache().addTouTiaoNativeAds(adParameter.touTiaoTableCodeId, list);
                            }
                            break;
                        } else {
                            if (i == list.size() - 1) {
                                LogUtil.i("头条自渲染插屏广告 当前广告位不支持视频类型");
                                if (onLoadAdListener != null) {
                                    onLoadAdListener.loadFailed();
                                }
                                return;
                            }
                        }
                    }
                } else if (i == list.size() - 1) {
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadFailed();
                    }
                    return;
                }
            }
            // The listener gets the ad object here; setAdValueToView later calls loadSuccess(null)
            // after rendering, so on the non-bidding path the listener can see two success calls.
            if (onLoadAdListener != null) {
                onLoadAdListener.loadSuccess(ttNativeAd);
            }

            // While bidding, the ad is only handed to the listener and is neither cached nor
            // rendered here.
            if (adParameter.isBiding) {
                return;
            }
            saveAdDataToCache(ttNativeAd);
            setAdValueToView(ttNativeAd);

        } else {
            // A null or empty list is sent as an error event before failure is reported.
            statisticsUM("返回值集合为空");
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
        }
    }

    /**
     * Returns without rendering when the activity is gone (hiding the root view), when the
     * table-splash manager refuses immediate display, or when no view holder exists. The later
     * steps validate the media, fill texts, icon, button label and logo, register views, attach to
     * the host, report success and, for table splash, show the dialog.
     */
    public void setAdValueToView(TTNativeAd tTNativeAd) {
        // 布局初始化
        if (!Utils.isSoftReferenceAcExist(softReferenceAc)) {
            if (nativeAdsInfo != null && nativeAdsInfo.getRootViewRelativeLayout() != null) {
                nativeAdsInfo.getRootViewRelativeLayout().setVisibility(View.GONE);
            }
            return;
        }
        // AdTableScreenManager decides by the parameters and the current activity class name
        // whether the dialog may show now; if not, nothing is rendered or reported.
        if (adParameter.showType == AdParameter.Ad_Show_Type.TABLE_SPLASH_AD) {
            if (!AdTableScreenManager.isImmediatelyShowAd(adParameter, softReferenceAc.get().getLocalClassName())) {
                return;
            }
            // 竖版视频或竖版图片
            boolean isVertical = tTNativeAd.getImageMode() == 15
                    || tTNativeAd.getImageMode() == 16;
            // The pre-built holder is replaced by the dialog's holder, so every later view lookup
            // targets the dialog; an image mode of 15 or 16 selects the vertical layout.
            nativeAdsInfo = TableScreenDialog.getNativeAdsInfo(softReferenceAc.get(),
                    adParameter.locationName, mediaInfo, isVertical, "csj_");
            // Clearing the attached ad makes isCanLoadFromCache false from now on, so a preloaded
            // ad renders once and a later click may trigger a fresh load.
            if (adParameter.reforceAdBean != null) {
                adParameter.reforceAdBean.objectAd = null;
            }
        }
        if (nativeAdsInfo == null) {
            return;
        }
        // Fills or hides the compliance block for download ads before the rest of the views are
        // filled.
        setAppMessageView(tTNativeAd);
        removeEveryAd(nativeAdsInfo, mRootView);

        // Media with neither an image nor a video mode fails and hides the whole root view.
        if (!isEffectiveVideoTap(tTNativeAd) && !isEffectiveImagesTap(tTNativeAd)) {
            LogUtil.i("头条自渲染插屏广告 当前广告是无效资源");
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
            if (nativeAdsInfo != null && nativeAdsInfo.getRootViewRelativeLayout() != null) {
                nativeAdsInfo.getRootViewRelativeLayout().setVisibility(View.GONE);
            }
            return;
        } else if (isEffectiveVideoTap(tTNativeAd) && !isLoadVideoAdSuccess(tTNativeAd)) {
            if (nativeAdsInfo != null && nativeAdsInfo.getCheckOrDownTextView() != null) {
                nativeAdsInfo.getCheckOrDownTextView().setText(BaseApplication.getContext().getResources().
                        getString(R.string.ad_check_immediately));
            }

            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
            if (nativeAdsInfo != null && nativeAdsInfo.getContainerFrameLayout() != null) {
                nativeAdsInfo.getContainerFrameLayout().setVisibility(View.GONE);
            }
            return;
        }

        // loadImage makes the image views visible, and registerView below checks that visibility
        // to pick clickable images, so images must load before registration.
        if (isEffectiveImagesTap(tTNativeAd)) {
            loadImage(tTNativeAd, nativeAdsInfo, softReferenceAc);
        }

        // TEXT_ONLY locations show a single line chosen by Utils.getLongestString from description
        // and title; other locations fill the title from getShortestString and the description
        // from getLongestString.
        if (adParameter.locationType == AdParameter.Location_Type.TEXT_ONLY) {
            if (nativeAdsInfo.getDescriptionView() != null) {
                // VerticalRollingTextView takes its text through the nowText field instead of
                // setText.
                if (nativeAdsInfo.getDescriptionView() instanceof VerticalRollingTextView) {
                    ((VerticalRollingTextView) nativeAdsInfo.getDescriptionView())
                            .nowText = Utils.getLongestString(tTNativeAd.getDescription(), tTNativeAd.getTitle());
                } else {
                    nativeAdsInfo.getDescriptionView().setText(Utils.getLongestString(tTNativeAd.getDescription(), tTNativeAd.getTitle()));
                }
            }
        } else {
            if (nativeAdsInfo.getTitleView() != null) {
                nativeAdsInfo.getTitleView().setText(Utils.getShortestString(tTNativeAd.getTitle(), tTNativeAd.getDescription()));
            }
            if (nativeAdsInfo.getDescriptionView() != null) {
                nativeAdsInfo.getDescriptionView().setText(Utils.getLongestString(tTNativeAd.getDescription(), tTNativeAd.getTitle()));
            }
            // The icon is loaded only outside TEXT_ONLY and only when both the icon view and the
            // SDK icon exist.
            if (nativeAdsInfo.getAdLogoIcon() != null && tTNativeAd.getIcon() != null) {
                TTImage icon = tTNativeAd.getIcon();
                loadImage(BaseApplication.getContext(),icon.getImageUrl(), nativeAdsInfo.getAdLogoIcon());
            }
        }

        // The button label starts as the check-now string; download and dial interaction types
        // switch it to the download-now or dial-now string.
        if (nativeAdsInfo.getCheckOrDownTextView() != null) {
            int interactionType = tTNativeAd.getInteractionType();
            String downString = BaseApplication.getContext().getResources().
                    getString(R.string.ad_check_immediately);
            if (interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                downString = BaseApplication.getContext().getResources().
                        getString(R.string.ad_download_immediately);
            } else if (interactionType == TTAdConstant.INTERACTION_TYPE_DIAL) {
                downString = BaseApplication.getContext().getResources().
                        getString(R.string.ad_dial_immediately);
            }
            nativeAdsInfo.getCheckOrDownTextView().setText(downString);
        }


        if (nativeAdsInfo.getRootViewRelativeLayout() != null) {
            nativeAdsInfo.getRootViewRelativeLayout().setVisibility(View.VISIBLE);
        }
        // Shown only when both the logo view and the SDK logo bitmap exist.
        if (nativeAdsInfo.getLogoView() != null && tTNativeAd.getAdLogo() != null) {
            nativeAdsInfo.getLogoView().setImageBitmap(tTNativeAd.getAdLogo());
            // The existing layout params object is edited in place; the height is set to fill the
            // parent.
            ViewGroup.LayoutParams layoutParams = nativeAdsInfo.getLogoView().getLayoutParams();
            // The logo is 24dp wide.
            layoutParams.width = DeviceUtil.dip2px(24f);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            nativeAdsInfo.getLogoView().setVisibility(View.VISIBLE);
        }

        if (nativeAdsInfo != null && nativeAdsInfo.getAdTagView() != null) {
            nativeAdsInfo.getAdTagView().setVisibility(View.GONE);
        }

        if (nativeAdsInfo != null && nativeAdsInfo.getAdTagLayout() != null) {
            nativeAdsInfo.getAdTagLayout().setVisibility(View.VISIBLE);
        }

        /*
            必须注册 广告
         */
        registerView(tTNativeAd);

        // The host's previous children are removed so only this ad's root view remains in it.
        if (mRootView != null && nativeAdsInfo != null) {
            mRootView.removeAllViews();
            mRootView.addView(nativeAdsInfo.getRootViewRelativeLayout());
        } else if (nativeAdsInfo != null && nativeAdsInfo.getRootViewRelativeLayout() != null) {
            nativeAdsInfo.getRootViewRelativeLayout().setVisibility(View.VISIBLE);
        }

        // Passes null: on a fresh load the ad object already went out in analyzeAdData, while a
        // cache hit only ever reports this null success.
        if (onLoadAdListener != null) {
            onLoadAdListener.loadSuccess(null);
        }

        // The dialog shows only after the views are registered and attached; isShowShake switches
        // its shake view, and onShowAdListener from BaseAd receives the parameters.
        if (adParameter.showType == AdParameter.Ad_Show_Type.TABLE_SPLASH_AD) {
            if (BaseApplication.isDebug()) {
                LogUtil.i("头条自渲染插屏广告 显示" + adParameter.pageName);
            }
            nativeAdsInfo.getDialog().setShowShakeView(adParameter.isShowShake);
            nativeAdsInfo.getDialog().show();
            if (onShowAdListener != null) {
                onShowAdListener.showAd(adParameter);
            }
        }
    }

    /**
     * 把视频广告的 View 放入容器，成功返回 true
     */
    private boolean isLoadVideoAdSuccess(TTNativeAd tTNativeAd) {
        // Video is placed only at NATIVE_BIG_IMG locations with a container. On success the
        // container is cleared and shown, the dialog blur background is taken from the first cover
        // image, the SDK view is added and the first image view is hidden; any exception yields
        // false, which setAdValueToView treats as failure.
        if (adParameter == null || adParameter.locationType != AdParameter.Location_Type.NATIVE_BIG_IMG
                || nativeAdsInfo == null || nativeAdsInfo.getContainerFrameLayout() == null) {
            LogUtil.i("头条自渲染插屏广告 当前广告位不支持 视频广告");
            return false;
        }
        View videoView = tTNativeAd.getAdView();
        if (videoView != null) {
            try {
                // An Android view has at most one parent, so a view kept from an earlier render
                // must be detached before addView.
                if (videoView.getParent() != null) {
                    ((ViewGroup) (videoView.getParent())).removeView(videoView);
                }
                nativeAdsInfo.getContainerFrameLayout().setVisibility(View.VISIBLE);
                nativeAdsInfo.getContainerFrameLayout().removeAllViews();

                loadVideoBlurImg(tTNativeAd);

                nativeAdsInfo.getContainerFrameLayout().addView(videoView);
                nativeAdsInfo.getFirstImageView().setVisibility(View.GONE);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Feeds the first cover image, if any, to the dialog blur background; isLoadVideoAdSuccess
     * ignores the return value.
     */
    private boolean loadVideoBlurImg(TTNativeAd tTNativeAd) {
        List<TTImage> imageList = tTNativeAd.getImageList();
        if (imageList == null || imageList.size() <= 0) {
            return false;
        }

        setTabDialogBlurImg(imageList.get(0).getImageUrl());
        return false;
    }

    /**
     * Does nothing unless the holder has a dialog with a blur view; setBlurBg from BaseAd does the
     * drawing.
     */
    private void setTabDialogBlurImg(String imageUrl) {
        if (nativeAdsInfo.getDialog() == null || nativeAdsInfo.getDialog().getBlueView() == null) {
            return;
        }
        setBlurBg(imageUrl, nativeAdsInfo.getDialog().getBlueView());
    }

    /**
     * Large, small and group image modes count as image ads; used by analyzeAdData,
     * setAdValueToView and registerView.
     */
    public static boolean isEffectiveImagesTap(TTNativeAd ad) {
        if (ad == null) {
            return false;
        }
        return ad.getImageMode() == TTAdConstant.IMAGE_MODE_LARGE_IMG ||
                ad.getImageMode() == TTAdConstant.IMAGE_MODE_SMALL_IMG ||
                ad.getImageMode() == TTAdConstant.IMAGE_MODE_GROUP_IMG;
    }

    /**
     * Only the video image mode counts; other modes fall to isEffectiveImagesTap or are rejected.
     */
    private static boolean isEffectiveVideoTap(TTNativeAd ad) {
        if (ad == null) {
            return false;
        }
        return ad.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO;
    }

    /**
     * Sends an impression event with the code id, or an empty id when parameters are missing.
     */
    private void showReport(MediaInfo mediaInfo) {
        ToutiaoAdEvents.tableScreenAdShow("插屏自渲染", mediaInfo,
                adParameter, adParameter == null ? "" : adParameter.touTiaoTableCodeId);
    }

    /**
     * Sends a click event with the code id, or an empty id when parameters are missing.
     */
    private void clickReport(MediaInfo mediaInfo) {
        ToutiaoAdEvents.tableScreenAdClick("插屏自渲染", mediaInfo,
                adParameter, adParameter == null ? "" : adParameter.touTiaoTableCodeId);
    }

    /**
     * 开始注册 广告 及其点击交互事件
     * 先定义 可交互的View
     */
    public void registerView(TTNativeAd tTNativeAd) {
        // The whole root view goes in the click list, which the SDK reports through onAdClicked;
        // the button, and for download image ads with picture-click download enabled each
        // currently visible image view, go in the creative list reported through
        // onAdCreativeClick. Both routes end in clickAd, and onAdShow ends in showReport; every
        // callback does nothing once the activity is gone.
        if (tTNativeAd == null || nativeAdsInfo == null || nativeAdsInfo.getRootViewRelativeLayout() == null) {
            return;
        }

        List<View> touTiaoClickViewList = new ArrayList<>(1);

        touTiaoClickViewList.add(nativeAdsInfo.getRootViewRelativeLayout());

        List<View> creativeViewList = new ArrayList<>(1);

        if (nativeAdsInfo.getCheckOrDownTextView() != null) {
            // The button is made clickable before it is handed to the SDK.
            Utils.setCheckOrDownTextViewClickable(nativeAdsInfo, true);
            creativeViewList.add(nativeAdsInfo.getCheckOrDownTextView());

            // 如果是下载 类型广告 并且 开启 即时下载 开启展示图片点击
            if (tTNativeAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD
                    && isEffectiveImagesTap(tTNativeAd)
                    && Utils.isImmediateDownClickPic()) {

                // Only image views left visible by loadImage are added, so hidden second and third
                // views of a one-image ad stay out.
                if (nativeAdsInfo.getFirstImageView() != null &&
                        nativeAdsInfo.getFirstImageView().getVisibility() == View.VISIBLE) {
                    creativeViewList.add(nativeAdsInfo.getFirstImageView());
                }

                if (nativeAdsInfo.getSecondImageView() != null &&
                        nativeAdsInfo.getSecondImageView().getVisibility() == View.VISIBLE) {
                    creativeViewList.add(nativeAdsInfo.getSecondImageView());
                }

                if (nativeAdsInfo.getThreadImageView() != null &&
                        nativeAdsInfo.getThreadImageView().getVisibility() == View.VISIBLE) {
                    creativeViewList.add(nativeAdsInfo.getThreadImageView());
                }
            }
        }

        tTNativeAd.registerViewForInteraction(nativeAdsInfo.getRootViewRelativeLayout(),
                touTiaoClickViewList, creativeViewList,
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        if (Utils.isSoftReferenceAcExist(softReferenceAc)) {
                            clickAd(BaseApplication.getContext(), mediaInfo, nativeAdsInfo, ad);
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        if (Utils.isSoftReferenceAcExist(softReferenceAc)) {
                            clickAd(BaseApplication.getContext(), mediaInfo, nativeAdsInfo, ad);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (Utils.isSoftReferenceAcExist(softReferenceAc)) {
                            showReport(mediaInfo);
                        }
                    }
                });

        if (!Utils.isSoftReferenceAcExist(softReferenceAc)) {
            return;
        }

        // 如果 下载类型广告
        if (tTNativeAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Download ads get the current activity for the download flow and a status listener;
            // this is skipped if the activity is gone after registration.
            tTNativeAd.setActivityForDownloadApp(softReferenceAc.get());
            // 下载监听 状态监听
            bindDownloadListener(tTNativeAd);
        }
    }

    /**
     * With three or more images the first three fill the three image views; with one or two only
     * the first is shown, it also sets the dialog blur background, and the second and third views
     * are hidden. Example: two images show only the first. The video container is hidden in every
     * case, even when the list is empty.
     */
    private void loadImage(TTNativeAd ttNativeAd, NativeAdsInfo nativeAdsInfo, SoftReference<Activity> softReference) {
        if (ttNativeAd == null || nativeAdsInfo == null || !Utils.isSoftReferenceAcExist(softReference)) {
            return;
        }
        List<TTImage> ttImages = ttNativeAd.getImageList();
        if (ttImages != null && ttImages.size() > 0) {
            if (ttImages.size() > 2) {
                // 3张图
                TTImage ttImage = ttImages.get(0);
                loadImage(BaseApplication.getContext(),ttImage.getImageUrl(), nativeAdsInfo.getFirstImageView());

                ttImage = ttImages.get(1);
                loadImage(BaseApplication.getContext(),ttImage.getImageUrl(), nativeAdsInfo.getSecondImageView());

                ttImage = ttImages.get(2);
                loadImage(BaseApplication.getContext(),ttImage.getImageUrl(), nativeAdsInfo.getThreadImageView());
            } else {
                // 1张图
                TTImage ttImage = ttImages.get(0);

                loadImage(BaseApplication.getContext(),ttImage.getImageUrl(), nativeAdsInfo.getFirstImageView());

                setTabDialogBlurImg(ttImage.getImageUrl());

                if (nativeAdsInfo.getSecondImageView() != null) {
                    nativeAdsInfo.getSecondImageView().setVisibility(View.GONE);

                }
                if (nativeAdsInfo.getThreadImageView() != null) {
                    nativeAdsInfo.getThreadImageView().setVisibility(View.GONE);
                }
            }
        }

        if (nativeAdsInfo.getContainerFrameLayout() != null) {
            nativeAdsInfo.getContainerFrameLayout().setVisibility(View.GONE);
        }
    }

    /**
     * Skips an empty URL, a null view or a null context. CircleImageView gets circular loading
     * with ivDefaultId as placeholder and error image; other views get center crop, with that
     * placeholder only when ivDefaultId is non-zero. The view is made visible right after the
     * request is issued.
     */
    private void loadImage(Context ctx, String imgUrl, ImageView imageView) {
        if (TextUtils.isEmpty(imgUrl) || imageView == null || ctx == null) {
            return;
        }
        if (imageView instanceof CircleImageView) {
            ((CircleImageView) imageView).setIsShowCircleImag(true);
            LoadeImageProxy.obtain().loadCircleImage(imgUrl, imageView,
                    adParameter.ivDefaultId, adParameter.ivDefaultId);
        } else {
            if (adParameter != null && adParameter.ivDefaultId != 0) {
                LoadeImageProxy.obtain().loadImageCenterCrop(imgUrl, imageView,
                        adParameter.ivDefaultId, adParameter.ivDefaultId);
            } else {
                LoadeImageProxy.obtain().loadImageCenterCrop(imgUrl, imageView);
            }
        }
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends an error event carrying the reason and the code id, or an empty id without parameters.
     */
    private void statisticsUM(String why) {
        ToutiaoAdEvents.tableScreenAdError(why, "插屏自渲染",
                adParameter == null ? "" : adParameter.touTiaoTableCodeId);
    }

    /**
     * Only onDownloadActive acts: the first progress call while clickDownLoadAdIsPoint is set
     * clears the flag and shows a start-download toast, so later progress calls show nothing.
     * runOnUiThread puts the toast on the UI thread whichever thread the callback arrives on.
     */
    public void bindDownloadListener(TTNativeAd ad) {
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (Utils.isSoftReferenceAcExist(softReferenceAc)) {
                    if (adParameter != null && adParameter.clickDownLoadAdIsPoint) {
                        adParameter.clickDownLoadAdIsPoint = false;
                        softReferenceAc.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(softReferenceAc.get(), "开始下载", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * When the dialog is showing, the click is recorded on it, and non-download ads also close it
     * while download ads leave it open. Every click then runs responseClick and the click report,
     * and reloads when clickIsReload is set and no preloaded ad is attached.
     */
    private void clickAd(Context context, MediaInfo mediaInfo, NativeAdsInfo nativeAdsInfo, TTNativeAd ad) {
        if (nativeAdsInfo != null && nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().isShowing()) {
            setDialogAdClick();
            if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                // 关闭广告
                nativeAdsInfo.getDialog().dismiss();
            }
        }
        responseClick();
        // 点击数据上报
        clickReport(mediaInfo);

        if (!isCanLoadFromCache() && adParameter != null && adParameter.clickIsReload) {
            loadAd();
        }

    }

    /**
     * After BaseAd cleanup the loader reference is dropped.
     */
    @Override
    public void destroy() {
        super.destroy();
        mTTAdNative = null;
    }

    /**
     * Video is allowed unless the parameters mark a new list ad and the device runs KITKAT or
     * older. Example: isNewListAd on API 19 gives false, on API 21 true; null parameters give
     * true.
     */
    private static boolean isCanLoadVideo(AdParameter adParameter) {
        return adParameter == null || !adParameter.isNewListAd || Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    }

    /**
     * For download ads with compliance info, fills developer, version and app name into the holder
     * and wires the privacy and permission links; otherwise hides the block.
     */
    private void setAppMessageView(TTNativeAd tTNativeAd) {
        // 如果 是应用下载类型 并且 需要展示应用信息
        if (nativeAdsInfo.getAppMessageRootView() != null && tTNativeAd != null) {
            ComplianceInfo complianceInfo = tTNativeAd.getComplianceInfo();
            if (complianceInfo != null
                    && tTNativeAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                final String appName = complianceInfo.getAppName();
                String appVersion = complianceInfo.getAppVersion();
                // Prefixes "V" unless the version already starts with v or V: "1.2" becomes
                // "V1.2", "v1.2" stays, and an empty version is left as is.
                if (!TextUtils.isEmpty(appVersion) && !appVersion.startsWith("v") && !appVersion.startsWith("V")) {
                    appVersion = "V" + appVersion;
                }
                String developerName = complianceInfo.getDeveloperName();
                final String appPrivacyUrl = complianceInfo.getPrivacyUrl();
                final Map<String, String> appPermissions = complianceInfo.getPermissionsMap();

                nativeAdsInfo.getAppMessageRootView().setVisibility(View.VISIBLE);
                nativeAdsInfo.getCompany().setText(developerName);
                nativeAdsInfo.getAppVersion().setText(appVersion);
                nativeAdsInfo.getTitleView().setText(appName);

                // Both link handlers set isSecondViewRefresh before opening their activity; the
                // permission handler also posts the permission map on the "PERMISSION_MAPS"
                // LiveEventBus channel.
                nativeAdsInfo.getPrivacyView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adParameter.isSecondViewRefresh = true;
                        PrivacyActivity.startActivity(softReferenceAc.get(), appName, appPrivacyUrl);
                    }
                });

                nativeAdsInfo.getPermissionView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adParameter.isSecondViewRefresh = true;
                        AdPermissionsActivity.navToActivity(softReferenceAc.get(), appName);
                        LiveEventBus.get("PERMISSION_MAPS").post(appPermissions);
                    }
                });
            } else {
                nativeAdsInfo.getAppMessageRootView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * On resume the dialog is dismissed when BaseAd's isCanCloseDialogAd allows it and the dialog
     * is still showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isCanCloseDialogAd() && nativeAdsInfo != null
                && nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().isShowing()) {
            nativeAdsInfo.getDialog().dismiss();
        }
    }

}
