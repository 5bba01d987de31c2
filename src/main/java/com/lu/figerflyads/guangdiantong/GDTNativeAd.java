/*
 * Loads and renders one unified native ad from the ad SDK into either an inline feed slot or a
 * table-screen dialog. loadAd first tries a cached ad, then requests fresh ads, and analyzeAdData
 * picks the first usable one. setAdValueToView builds the views in a fixed order: it wraps the
 * layout in a NativeAdContainer, attaches it to the host, fills media, text and app info, binds
 * click and exposure listeners, and finally reports success. The fields nativeAd, nativeAdsInfo,
 * isLoadTabAd and adParameter are shared across these steps and the SDK callbacks, and lifecycle
 * methods resume or destroy the current ad.
 */
package com.lu.figerflyads.guangdiantong;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.admanager.AdTableScreenManager;
import com.lu.figerflyads.base.BaseAd;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.filter.CheckDuplicateAd;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.permission.activity.AdPermissionsActivity;
import com.lu.figerflyads.permission.activity.PrivacyActivity;
import com.lu.figerflyads.utils.AdGlobalCache;
import com.lu.figerflyads.utils.ControlDisplay;
import com.lu.figerflyads.utils.TabScreenAdEvents;
import com.lu.figerflyads.utils.Utils;
import com.lu.figerflyads.view.TableScreenDialog;
import com.lu.figerflyads.view.roll.VerticalRollingTextView;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.utils.MyExceptionHandler;
import com.lu.utils.ViewUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/*
 * 广点通信息流
 */


public class GDTNativeAd extends BaseAd<NativeUnifiedADData> {
    /**
     * Set to true in onNoAD. onADLoaded checks it and drops any success callback that arrives
     * after a failure was already reported.
     */
    private boolean isLoadError;
    /**
     * Dialog style string, recorded in showAdView when the table-screen dialog opens. It is
     * appended to the position id in table-screen show and click events, so it stays null until
     * the dialog has been shown.
     */
    private String tabAdStyle;
    /**
     * The ad currently being handled. It is assigned from the cache, from each candidate scanned
     * in analyzeAdData, or from the reforced bean, and the resume and destroy calls act on it.
     */
    private NativeUnifiedADData nativeAd;
    /**
     * Optional host view. When it is non-null, bindRootView clears it and puts the ad root inside
     * it. When it is null, the ad root is re-parented in its existing parent instead.
     */
    private ViewGroup mRootView;

    /**
     * mRootView may be null. Every use below checks for null and falls back to the parent of the
     * layout's root view.
     */
    public GDTNativeAd(SoftReference<Activity> softReferenceAc, MediaInfo mediaInfo, AdParameter adParameter, NativeAdsInfo nativeAdsInfo, OnLoadAdListener<NativeUnifiedADData> onLoadAdListener, ViewGroup mRootView) {
        super(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
        this.mRootView = mRootView;
    }

    @Override
    public void loadAd() {
        // The activity is held through a SoftReference. If it has already been collected, nothing
        // is loaded and no listener callback fires.
        if (!Utils.isSoftReferenceAcExist(softReferenceAc)) {
            return;
        }
        // This flag is set before the cache lookup because both the cache path and the fresh-load
        // path branch on it: table-screen (dialog) versus inline feed.
        isLoadTabAd = adParameter.showType == AdParameter.Ad_Show_Type.TABLE_SPLASH_AD;
        // 判断是否从缓存加载广告
        if (this.isLoadAdFromCacheSuccess()) {
            return;
        }
        // The SDK calls back on this listener exactly as below. onNoAD reports failure, and
        // onADLoaded forwards the returned list to analyzeAdData.
        NativeUnifiedAD adManager = new NativeUnifiedAD(softReferenceAc.get(), adParameter.GDTposId, new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError adError) {
                // The flag is set before the null check, so a late onADLoaded is ignored even when
                // adParameter is gone.
                isLoadError = true;
                if (adParameter == null) {
                    return;
                }
                // The error text is "code..message", or a fixed text when the SDK passes a null
                // error.
                errorReport(adError == null ? "错误对象为null" : adError.getErrorCode() + ".." + adError.getErrorMsg());
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadFailed();
                }
            }


            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // adParameter is checked here because analyzeAdData dereferences it without
                // checking.
                if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
                    return;
                }
                // A load that already failed stays failed, so a later success is never rendered.
                if (isLoadError) {
                    LogUtil.i("广告加载失败后又回调加载成功，当前广告回调有问题");
                    return;
                }
                // If the user closed the slot while the request was in flight, the result is
                // dropped silently with no listener callback.
                if (Utils.isClickCloseAdView(mRootView)) {
                    LogUtil.i("广告加载成功，用户已点击关闭广告");
                    return;
                }
                // All checks passed, so candidate selection and rendering continue in
                // analyzeAdData.
                analyzeAdData(list);
            }
        });
        // The SDK count argument asks for three ads when the slot is a list slot, so extras can be
        // cached, and for one ad otherwise.
        adManager.loadData(adParameter.isLoadListAd ? 3 : 1);
    }


    /**
     * Scans candidates in order and renders the first acceptable one. Example: for [invalid,
     * duplicate, ok], item 0 is skipped, item 1 is not the last so it is skipped quietly, and item
     * 2 is shown. The failure callback fires only when the rejected item is the last one. So a
     * list whose usable item comes first never reports failure for the items after it.
     */
    private void analyzeAdData(List<NativeUnifiedADData> list) {
        // A null or empty list counts as a failed load. It is logged and reported like an SDK
        // error.
        if (list == null || list.size() == 0) {
            errorReport("广告集合为空");
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // The field is overwritten for every candidate, rejected ones included. When the loop
            // ends, it holds the last candidate examined.
            nativeAd = list.get(i);
            // A candidate is rejected if it is null, expired according to the SDK, or has neither
            // a title nor a description.
            if (nativeAd == null || !nativeAd.isValid()
                    || (TextUtils.isEmpty(nativeAd.getDesc()) && TextUtils.isEmpty(nativeAd.getTitle()))) {
                // Only the last candidate's rejection ends the load as failed. Earlier rejections
                // simply move on to the next item.
                if (i == list.size() - 1) {
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadFailed();
                    }
                    return;
                }
                continue;
            }

            // 是否允许隐藏下载类广告
            if (nativeAd.isAppAd() && Utils.isHideDownAd()) {
                // An app-download ad is skipped when the global switch hides them. If it is the
                // last item, failure is reported and continue then ends the loop.
                if (i == list.size() - 1) {
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadFailed();
                    }
                }
                continue;
            }

            // 是否允许重复展示
            boolean allowDuplicate = isLoadTabAd ? true : CheckDuplicateAd.getInstance().
                    canShow(nativeAd.getDesc(), nativeAd.getTitle(), "gdt");

            // Table-screen ads always pass. Feed ads pass only if CheckDuplicateAd still allows
            // this title and description pair under the "gdt" key.
            if (allowDuplicate) {
                // In bidding mode the raw ad goes straight to the listener. No view is built, no
                // cache is written and no show count is recorded.
                if (adParameter.isBiding) {//是否竞价
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadSuccess(nativeAd);
                    }
                    return;
                }
                // For list slots, the chosen ad is removed and the remaining candidates are cached
                // under the position id. The method returns right after this step, so the shrunken
                // list is not iterated again.
                if (adParameter.isLoadListAd) {//列表广告批量存入缓存
                    list.remove(nativeAd);
                    AdGlobalCache.getAdGlobalCache().addGDTNativeAds(adParameter.GDTposId, list);
                }
                // The chosen ad is handed to the base-class cache before any views are touched.
                saveAdDataToCache(nativeAd);
                // 插屏(信息流)不做重复推荐处理
                if (!isLoadTabAd) {
                    // 添加展示
                    CheckDuplicateAd.getInstance().addShowOnce(nativeAd.getDesc(), nativeAd.getTitle(), "gdt");
                }
                // Rendering follows, and the method returns so that later candidates are not
                // examined.
                setAdValueToView(nativeAd);
                return;
            } else {
                // A duplicate that is not the last item is passed over without logging. The next
                // iteration tries the next candidate.
                if (i == list.size() - 1) {//最后一条
                    LogUtil.i("广点通信息流广告 重复 且超出指定显示次数 默认失败");
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadFailed();
                    }
                    return;
                }
            }
        }
    }


    /**
     * 给布局设置参数
     *
     * @param nativeAd 广告bean
     */
    public void setAdValueToView(final NativeUnifiedADData nativeAd) {
        // Any exception while building the views is converted into a load failure in the catch
        // block below.
        try {
            if (!Utils.isSoftReferenceAcExist(softReferenceAc)) {
                return;
            }
            if (isLoadTabAd) {
                // 如果立即展示则设置NativeAdsInfo
                if (AdTableScreenManager.isImmediatelyShowAd(adParameter, softReferenceAc.get().getLocalClassName())) {
                    // A portrait image counts as big. For example, 720x1280 gives true. A width of
                    // 0 always gives false.
                    boolean isBigAd = nativeAd.getPictureWidth() > 0 && nativeAd.getPictureWidth() < nativeAd.getPictureHeight();
                    // For table-screen ads, the dialog layout replaces any nativeAdsInfo passed to
                    // the constructor.
                    nativeAdsInfo = TableScreenDialog.getNativeAdsInfo(softReferenceAc.get(), adParameter.locationName, mediaInfo, isBigAd, "gdt_");
                    String desc = Utils.getLongestString(nativeAd.getDesc(), nativeAd.getTitle());
                    nativeAdsInfo.getDialog().setGdtAdTagLocation(adParameter, desc, adParameter.isShowShake);
                    // 将缓存的广告数据置空
                    if (adParameter.reforceAdBean != null) {
                        // Clearing the reforced bean makes isCanLoadFromCache false afterwards, so
                        // the same ad object is not rendered from the bean again.
                        adParameter.reforceAdBean.objectAd = null;
                    }
                } else {
                    // 如果不是立即展示则交给页面调度管理器进行调度
                    if (onLoadAdListener != null) {
                        // The ad is deferred: the listener receives it unrendered and nothing else
                        // runs here.
                        onLoadAdListener.loadSuccess(nativeAd);
                    }
                    return;
                }
            }
            // Without a layout there is nowhere to render. This returns without any listener
            // callback.
            if (nativeAdsInfo == null) {
                return;
            }
            // The two removal helpers run before wrapping, so addNativeAdContainer works on a
            // layout stripped of placeholder views.
            removeEmptyView(nativeAdsInfo, mRootView);
            removeAdContainerExceptGdt(nativeAdsInfo, mRootView);
            // 不是插屏广告
            if (!isLoadTabAd) {
                // The big-image height reset applies only to inline slots. Dialog sizing is
                // handled through setAdSize in the image paths.
                resetBigImgHeight();
            }
            hideBannerImgView();
            hideVerticalView();
            setDelteViewVisibility(View.VISIBLE);
            setAdTagLayoutVisibility(View.GONE);
            // Wrapping must happen before bindRootView, because bindRootView adds
            // getRootViewRelativeLayout(), which by then is the NativeAdContainer.
            addNativeAdContainer(nativeAd);
            // Attaches the wrapped layout to mRootView, or just makes it visible when there is no
            // host.
            bindRootView();
            // 广告类型 2 为视频
            if (nativeAd.getAdPatternType() == NativeUnifiedADData.AdPatternType.NATIVE_VIDEO &&
                    adParameter.locationType == AdParameter.Location_Type.NATIVE_BIG_IMG) {
                // 信息流视频广告 图文混排视频广告
                if (!loadVideo(nativeAd)) {
                    // loadVideo has already called loadFailed, so returning here avoids reporting
                    // success for a video with no container.
                    return;
                }
            } else {
                // All non-video patterns, and videos in slots other than big-image, fall back to
                // static images.
                loadImage(nativeAd);
            }
            setTitleAndDesc(nativeAd);
            setAppMessageView(nativeAd);
            setCheckOrDownTextView(nativeAd);
            //注册View点击事件
            registerView(nativeAd);
            // Success is reported last, only after every view is filled and the listeners are
            // bound.
            showAdView(nativeAd);
        } catch (Exception e) {
            // The listener gets a failure, an analytics event records the exception message, and
            // debug builds log the full stack trace.
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
            UmengUtils.onEvent(BaseApplication.getContext(), "广点通广告设置界面异常" + e.getMessage());
            if (BaseApplication.isDebug()) {
                LogUtil.i("广点通信息流 广告 设置出现异常了。。。。。。。。。。。。。。" + MyExceptionHandler.getThrowableDetail(e));
            }
        }

    }

    /**
     * Success is reported for both modes. Only the table-screen mode then opens the dialog and
     * notifies the show listener.
     */
    private void showAdView(NativeUnifiedADData nativeAd) {
        if (onLoadAdListener != null) {
            onLoadAdListener.loadSuccess(nativeAd);
        }
        // 展示广告
        if (isLoadTabAd) {
            // The shake view setting is applied before show() so that the dialog opens already in
            // its final state.
            nativeAdsInfo.getDialog().setShowShakeView(adParameter.isShowShake);
            nativeAdsInfo.getDialog().show();
            // 记录样式
            tabAdStyle = nativeAdsInfo.getDialog().getStyle();
            // The shake flag is consumed, so a later show with the same parameter object does not
            // shake again.
            adParameter.isShowShake = false;
            if (onShowAdListener != null) {
                onShowAdListener.showAd(adParameter);
            }
        }
    }

    /**
     * A video needs the container frame. Returns false, after reporting failure, when the layout
     * has none.
     */
    private boolean loadVideo(final NativeUnifiedADData nativeAd) {
        if (nativeAdsInfo.getContainerFrameLayout() != null) {
            bindMediaView(nativeAd);
        } else {
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
            return false;
        }
        return true;
    }

    /**
     * Text-only slots receive a single string. Other slots get a title and a description, chosen
     * by passing title and description to the Utils shortest and longest helpers in opposite
     * argument order, plus an optional icon.
     */
    private void setTitleAndDesc(final NativeUnifiedADData nativeAd) {
        // 图文混排文字广告
        if (adParameter.locationType == AdParameter.Location_Type.TEXT_ONLY) {
            if (nativeAdsInfo.getDescriptionView() == null) {
                return;
            }
            // A rolling text view takes its text through the nowText field instead of setText.
            if (nativeAdsInfo.getDescriptionView() instanceof VerticalRollingTextView) {
                ((VerticalRollingTextView) nativeAdsInfo.getDescriptionView()).nowText =
                        Utils.getLongestString(nativeAd.getDesc(), nativeAd.getTitle());
            } else {
                nativeAdsInfo.getDescriptionView().setText(Utils.getLongestString(nativeAd.getDesc(), nativeAd.getTitle()));
            }
        } else {
            // 设置标题
            //标题
            String title = Utils.getShortestString(nativeAd.getTitle(), nativeAd.getDesc());
            // Both the normal and the vertical layout variants are filled whenever they exist,
            // because either one may be the visible variant.
            if (nativeAdsInfo.getTitleView() != null) {
                nativeAdsInfo.getTitleView().setText(title);
            }
            if (nativeAdsInfo.getVerticalTitle() != null) {
                nativeAdsInfo.getVerticalTitle().setText(title);
            }
            //描述
            String desc = Utils.getLongestString(nativeAd.getDesc(), nativeAd.getTitle());
            if (nativeAdsInfo.getDescriptionView() != null) {
                nativeAdsInfo.getDescriptionView().setText(desc);
            }
            if (nativeAdsInfo.getVerticalDes() != null) {
                nativeAdsInfo.getVerticalDes().setText(desc);
            }
            //图标
            if (!TextUtils.isEmpty(nativeAd.getIconUrl())) {
                if (nativeAdsInfo.getAdLogoIcon() != null) {
                    loadAdIcon(nativeAdsInfo.getAdLogoIcon(), nativeAd.getIconUrl());
                }
                if (nativeAdsInfo.getVerticalIcon() != null) {
                    loadAdIcon(nativeAdsInfo.getVerticalIcon(), nativeAd.getIconUrl());
                }
            }
        }
    }

    /**
     * This also records whether the ad is a download ad in adParameter. The flag is reset to false
     * first, so a reused parameter does not keep a stale true. bindAdToView may later replace this
     * text with the SDK's call-to-action text.
     */
    private void setCheckOrDownTextView(final NativeUnifiedADData nativeAd) {
        if (nativeAdsInfo.getCheckOrDownTextView() != null) {
            String text = BaseApplication.getContext().getResources().getString(com.lu.figerflyads.R.string.ad_check_immediately);
            adParameter.isDownLoadAd = false;
            if (nativeAd.isAppAd()) {
                text = BaseApplication.getContext().getResources().getString(com.lu.figerflyads.R.string.ad_download_immediately);
                adParameter.isDownLoadAd = true;
            }
            nativeAdsInfo.getCheckOrDownTextView().setText(text);
        }
    }

    private void registerView(final NativeUnifiedADData nativeAd) {
        // The SDK calls the listener set here for exposure and click events on the views bound in
        // bindAdToView.
        nativeAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // showReport sends at most one report per instance, guarded by showReported.
                showReport(nativeAd);
            }

            @Override
            public void onADClicked() {
                // When no reforced bean is available and clickIsReload is set, a click starts a
                // fresh load so the slot shows a new ad after it.
                if (!isCanLoadFromCache()) {
                    // 如果重新加载广告
                    if (adParameter != null && adParameter.clickIsReload) {
                        loadAd();
                    }
                }
                // 是否是插屏
                if (nativeAdsInfo != null && nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().isShowing()) {
                    // Dialog clicks are recorded first. Non-download ads then close the dialog,
                    // while download ads keep it open, for example for the app-info links.
                    setDialogAdClick();
                    // 如果不是下载类广告则直接关闭
                    if (!nativeAd.isAppAd()) {
                        nativeAdsInfo.getDialog().dismiss();
                    }
                }
                // Click handling runs and the click report is sent for every click, whether or not
                // a dialog is showing.
                responseClick();
                clickReport(nativeAd);
            }

            @Override
            public void onADError(AdError adError) {

            }

            @Override
            public void onADStatusChanged() {

            }
        });
    }

    /**
     * The app-info row is shown only for download ads that carry app info. The whole method
     * swallows exceptions, so a missing sub-view silently leaves the row partly filled.
     */
    private void setAppMessageView(final NativeUnifiedADData nativeAd) {
        try {
            if (nativeAdsInfo.getAppMessageRootView() == null) {
                return;
            }
            //设置APP应用信息
            final NativeUnifiedADAppMiitInfo adAppMiitInfo = nativeAd.getAppMiitInfo();
            // Non-app ads, or ads without app info, hide the row so that text from a previous ad
            // does not remain.
            if (adAppMiitInfo == null || !nativeAd.isAppAd()) {
                nativeAdsInfo.getAppMessageRootView().setVisibility(View.GONE);
                return;
            }
            nativeAdsInfo.getAppMessageRootView().setVisibility(View.VISIBLE);
            nativeAdsInfo.getCompany().setText(adAppMiitInfo.getAuthorName()); // 应用开发商
            String version = adAppMiitInfo.getVersionName();// 应用版本
            // Adds a "V" prefix to a bare version. For example, "1.2.3" becomes "V1.2.3", while
            // "v2.0" and an empty string are left unchanged.
            if (!TextUtils.isEmpty(version) && !version.startsWith("v") && !version.startsWith("V")) {
                version = "V" + version;
            }
            nativeAdsInfo.getAppVersion().setText(version);

            // 标题用下载的应用名
            if (nativeAdsInfo.getTitleView() != null) {
                // This runs after setTitleAndDesc, so for download ads the app name overwrites the
                // title set earlier.
                nativeAdsInfo.getTitleView().setText(adAppMiitInfo.getAppName());
            }
            if (nativeAdsInfo.getVerticalTitle() != null) {
                nativeAdsInfo.getVerticalTitle().setText(adAppMiitInfo.getAppName());
            }
            if (BaseApplication.isDebug()) {
                LogUtil.i("广点通下载类广告 名称：" + adAppMiitInfo.getAppName() + "版本号：" + version + " 开发者：" + adAppMiitInfo.getAuthorName());
            }
            // Each link sets isSecondViewRefresh before opening its page, and the page receives
            // the app name and the matching URL.
            nativeAdsInfo.getPrivacyView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adParameter.isSecondViewRefresh = true;
                    PrivacyActivity.startActivity(softReferenceAc.get(), adAppMiitInfo.getAppName(), adAppMiitInfo.getPrivacyAgreement());
                }
            });
            nativeAdsInfo.getPermissionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adParameter.isSecondViewRefresh = true;
                    AdPermissionsActivity.startActivity(softReferenceAc.get(), adAppMiitInfo.getAppName(), adAppMiitInfo.getPermissionsUrl());
                }
            });
            // The function-description link is hidden when there is no URL. Otherwise it opens
            // that URL in the same page type as the privacy link.
            if (TextUtils.isEmpty(adAppMiitInfo.getDescriptionUrl())) {
                nativeAdsInfo.getFunctionDescView().setVisibility(View.GONE);
            } else {
                nativeAdsInfo.getFunctionDescView().setVisibility(View.VISIBLE);
                nativeAdsInfo.getFunctionDescView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adParameter.isSecondViewRefresh = true;
                        PrivacyActivity.startActivity(softReferenceAc.get(), adAppMiitInfo.getAppName(), adAppMiitInfo.getDescriptionUrl());
                    }
                });
            }
        } catch (Exception e) {
        }
    }


    /**
     * 信息流  单图 三图  左文右图 右文左图 前三个图片均为 图片  直接加载第一张即可
     */
    private void loadImage(NativeUnifiedADData nativeAd) {
        // Loads static images for the ad's pattern type. Portrait material is resized for the
        // dialog or given a blurred vertical style inline. imgUrl stays empty when a three-image
        // ad has no list, and in that case showBlueImage receives an empty string.
        String imgUrl = "";
        // 广点通竖版图片素材（非插屏时显示模糊背景）
        boolean isBigAd = false;
        int adPatternType = nativeAd.getAdPatternType();
        if (BaseApplication.isDebug() && !isLoadTabAd && adParameter.locationType == AdParameter.Location_Type.NATIVE_BIG_IMG) {
            LogUtil.i("广点通广告  是否是竖版图片素材 " + (nativeAd.getPictureWidth() > 0 && nativeAd.getPictureHeight() > nativeAd.getPictureWidth()));
        }
        // A portrait check that requires a positive width, which also guards the division below
        // against zero.
        if (nativeAd.getPictureWidth() > 0 && nativeAd.getPictureHeight() > nativeAd.getPictureWidth()) {
            // 插屏信息流类型只处理 竖版的图片。
            if (isLoadTabAd) {
                // The dialog is sized to the picture's own dimensions. Only portrait material
                // reaches this call.
                setAdSize(nativeAd.getPictureWidth(), nativeAd.getPictureHeight());
            } else {
                View verticalView = nativeAdsInfo.getVerticalView();
                ViewGroup.LayoutParams layoutParams = nativeAdsInfo.getFirstImageView().getLayoutParams();
                if (verticalView != null && layoutParams instanceof FrameLayout.LayoutParams) {
                    // The width is scaled to keep the aspect ratio at the current height. Example:
                    // height 300, picture 720x1280 gives 300*720/1280, which is 168 after integer
                    // division.
                    int multiple = layoutParams.height * nativeAd.getPictureWidth() / nativeAd.getPictureHeight();
                    layoutParams.width = multiple;
                    setVerticalViewStyle(verticalView, layoutParams);
                    // isBigAd becomes true only when a vertical view exists and the params are
                    // FrameLayout params, so that only then is the blurred background applied at
                    // the end.
                    isBigAd = true;
                }
            }
        }

        // 广告类型：1、2、4 为单图或视频，3 为三图
        if (adPatternType == 4 || adPatternType == 1 || adPatternType == 2) {
            // Single-image and video patterns use the main image URL.
            imgUrl = nativeAd.getImgUrl();
            // 左文右图单图样式 信息流插屏合并为同一个样式
            loadImage(BaseApplication.getContext(), imgUrl, nativeAdsInfo.getFirstImageView());
            // isRec is false, so without a dialog blur view nothing is blurred on the first image.
            setTabDialogBlurImg(nativeAd.getImgUrl(), false);
            // 隐藏二三图
            hideOtherImageView();
        } else if (adPatternType == 3) {
            List<String> imgList = nativeAd.getImgList();
            if (imgList != null && imgList.size() > 0) {
                imgUrl = imgList.get(0);
                // Three slots are filled only when at least three URLs exist. Fewer URLs fall back
                // to the single-image layout below.
                if (imgList.size() > 2) { // 3图展示
                    loadImage(BaseApplication.getContext(), imgList.get(0), nativeAdsInfo.getFirstImageView());
                    if (nativeAdsInfo.getSecondImageView() != null) {
                        loadImage(BaseApplication.getContext(), imgList.get(1), nativeAdsInfo.getSecondImageView());
                        // The third image view is not null-checked. Only the second view's
                        // presence is tested.
                        loadImage(BaseApplication.getContext(), imgList.get(2), nativeAdsInfo.getThreadImageView());
                    } else {
                        // 三图情况下：没有二图则模糊背景显示第一张，其他两图隐藏
                        setTabDialogBlurImg(imgList.get(0), false);
                        // 隐藏二三图
                        hideOtherImageView();
                    }
                } else {// 单图展示
                    // With one or two URLs, only the first is shown and the other image slots are
                    // hidden.
                    loadImage(BaseApplication.getContext(), imgList.get(0), nativeAdsInfo.getFirstImageView());
                    setTabDialogBlurImg(imgList.get(0), false);
                    // 隐藏二三图
                    hideOtherImageView();
                }
            } else {
                // A three-image ad with no URL list leaves the first image untouched and hides
                // only the extra slots.
                hideOtherImageView();
            }
        }
        // showBlueImage runs only when the inline vertical style was applied above.
        if (isBigAd) {
            showBlueImage(imgUrl, false);
        }
    }

    /**
     * 设置插屏模糊背景图
     *
     * @param imgUrl 第一张图片地址
     * @param isRec  是否完全虚化显示
     */
    private void setTabDialogBlurImg(String imgUrl, boolean isRec) {
        // Does nothing outside table-screen mode. An empty URL shows the default ad_bg drawable
        // instead of a blurred image.
        if (isLoadTabAd) {
            // 插屏模糊背景图
            if (nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().getBlueView() != null) {
                // 显示模糊背景
                nativeAdsInfo.getDialog().getBlueView().setVisibility(View.VISIBLE);
                // An empty URL would give nothing to blur, so the drawable is used instead.
                if (TextUtils.isEmpty(imgUrl)) {
                    nativeAdsInfo.getDialog().getBlueView().setBackgroundResource(com.lu.figerflyads.R.drawable.ad_bg);
                } else {
                    setBlurBg(imgUrl, nativeAdsInfo.getDialog().getBlueView());
                }

            } else {
                // 没有弹窗模糊背景时，isRec 为 true 才在第一张图上显示模糊背景
                if (isRec && nativeAdsInfo.getFirstImageView() != null) {
                    // This fallback is used only with isRec true, which the video path passes, and
                    // paints the blur on the first image view itself.
                    nativeAdsInfo.getFirstImageView().setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(imgUrl)) {
                        nativeAdsInfo.getFirstImageView().setBackgroundResource(com.lu.figerflyads.R.drawable.ad_bg);
                    } else {
                        setBlurBg(imgUrl, nativeAdsInfo.getFirstImageView());
                    }
                }
            }
        }
    }

    /**
     * 隐藏二三两张以及视频图片
     */
    private void hideOtherImageView() {
        // Besides the second and third images, this hides the video container, so static layouts
        // never show a leftover video frame.
        if (nativeAdsInfo.getSecondImageView() != null) {
            nativeAdsInfo.getSecondImageView().setVisibility(View.GONE);
        }
        if (nativeAdsInfo.getThreadImageView() != null) {
            nativeAdsInfo.getThreadImageView().setVisibility(View.GONE);
        }
        if (nativeAdsInfo.getContainerFrameLayout() != null) {
            nativeAdsInfo.getContainerFrameLayout().setVisibility(View.GONE);
        }
    }


    /**
     * The context argument is ignored. Every image is loaded through the base helper with a fixed
     * log label.
     */
    private void loadImage(Context mContext, String imgurl, ImageView fImgView) {
        loadImage(imgurl, fImgView, "广点通信息流广告");
    }

    /**
     * 绑定视频
     */
    private void bindMediaView(final NativeUnifiedADData nativeAd) {
        // Without a live activity, a layout or a container there is nothing to bind. loadVideo has
        // already checked the container.
        if (!Utils.isSoftReferenceAcExist(softReferenceAc) || nativeAdsInfo == null || nativeAdsInfo.getContainerFrameLayout() == null) {
            return;
        }
        // The container replaces the first image view in the same position.
        nativeAdsInfo.getContainerFrameLayout().setVisibility(View.VISIBLE);
        nativeAdsInfo.getFirstImageView().setVisibility(View.GONE);

        MediaView mediaView;
        // 如果本帧已经存在videoView ，不需要在重新创建
        if (nativeAdsInfo.getContainerFrameLayout().getChildCount() == 1 && nativeAdsInfo.getContainerFrameLayout().getChildAt(0) instanceof MediaView) {
            // An existing single MediaView child is reused when the layout is rebound, so no
            // second player is created.
            mediaView = (MediaView) nativeAdsInfo.getContainerFrameLayout().getChildAt(0);
        } else {
            // Any other children are cleared before a new full-size MediaView is added.
            resetVideoContainerFrameLayoutWidth();
            nativeAdsInfo.getContainerFrameLayout().removeAllViews();
            mediaView = new MediaView(softReferenceAc.get());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            nativeAdsInfo.getContainerFrameLayout().addView(mediaView, layoutParams);
        }

        VideoOption.Builder builder = new VideoOption.Builder();
        // Only "wifi" and "always" enable autoplay. Any other value, null included, falls to
        // NEVER.
        String policy = Utils.getAutoPlayPolicy();
        // 自动播放策略：0 仅WiFi，1 总是，2 从不
        if ("wifi".equals(policy)) {
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI);
        } else if ("always".equals(policy)) {
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
        } else {
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.NEVER);
        }
        // Autoplay always starts muted, whatever the policy.
        builder.setAutoPlayMuted(true);
        nativeAd.bindMediaView(mediaView, builder.build(), new NativeADMediaListener() {

            @Override
            public void onVideoLoading() {
            }

            @Override
            public void onVideoReady() {
            }

            @Override
            public void onVideoLoaded(int i) {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }

            @Override
            public void onVideoCompleted() {
            }

            @Override
            public void onVideoError(AdError adError) {
                // Playback errors are reported as load errors only. The ad stays on screen and no
                // listener callback fires.
                errorReport("视频播放报错");
            }

            @Override
            public void onVideoStop() {
            }

            @Override
            public void onVideoClicked() {
            }

            @Override
            public void onVideoInit() {
            }

        });
        // Sizing and blur are applied after binding, using the picture dimensions and image URL.
        loadVideoBlurImg(nativeAd);
    }

    /**
     * The blur source is the main image URL, falling back to the first list image when that URL is
     * empty. The fallback and the size checks read the nativeAd field.
     */
    private void loadVideoBlurImg(NativeUnifiedADData mAdData) {
        String blurImgUrl = mAdData.getImgUrl();
        if (TextUtils.isEmpty(blurImgUrl) &&
                nativeAd.getImgList() != null && nativeAd.getImgList().size() > 0) {
            blurImgUrl = nativeAd.getImgList().get(0);
        }
        if (BaseApplication.isDebug()) {
            LogUtil.i("广点通视频广告模糊背景图片：" + blurImgUrl);
            if (!isLoadTabAd) {
                LogUtil.i("广点通广告  是否是竖版视频素材 " + (nativeAd.getPictureWidth() > 0 && nativeAd.getPictureHeight() > nativeAd.getPictureWidth()));
            }
        }

        if (nativeAd.getPictureWidth() > 0 && nativeAd.getPictureHeight() > nativeAd.getPictureWidth()) {
            // 插屏信息流类型只处理 竖版的图片。
            if (isLoadTabAd) {
                setAdSize(nativeAd.getPictureWidth(), nativeAd.getPictureHeight());
            } else {
                ViewGroup.LayoutParams layoutParams = nativeAdsInfo.getContainerFrameLayout().getLayoutParams();
                // Same aspect scaling as in loadImage. Example: height 400, picture 540x960 gives
                // 400*540/960 = 225.
                int multiple = layoutParams.height * nativeAd.getPictureWidth() / nativeAd.getPictureHeight();
                layoutParams.width = multiple;
                View verticalView = nativeAdsInfo.getVerticalView();
                if (verticalView != null && layoutParams instanceof FrameLayout.LayoutParams) {
                    setVerticalViewStyle(verticalView, layoutParams);
                }
                // isRec is true for video, so an inline portrait video always gets the blurred
                // side background.
                showBlueImage(blurImgUrl, true);
            }
        }
        // In dialog mode, the blur goes on the dialog's view, or on the first image when the
        // dialog has none.
        setTabDialogBlurImg(blurImgUrl, true);
    }

    /**
     * 信息流广告从缓存加载广告
     */
    @Override
    protected boolean isLoadAdFromCacheSuccess() {
        // 如果当前广告位已经有Bean
        if (isCanLoadFromCache()) {
            // A valid reforced bean is rendered directly. setAdValueToView later clears it in the
            // immediate table-screen path.
            nativeAd = (NativeUnifiedADData) adParameter.reforceAdBean.objectAd;
            setAdValueToView(nativeAd);
            return true;
        }
        if (adParameter != null && adParameter.isUseAdCache) {
            // The video-capable cache is used only when video is requested, allowed on this
            // platform version, and the slot is big-image. Every other case takes only a no-video
            // ad.
            if (adParameter.isLoadVideo && isCanLoadVideo(adParameter) && adParameter.locationType == AdParameter.Location_Type.NATIVE_BIG_IMG) {
                nativeAd = AdGlobalCache.getAdGlobalCache().getGDTNativeAd(adParameter.GDTposId);
            } else {
                nativeAd = AdGlobalCache.getAdGlobalCache().getGDTNativeAdNOVideo(adParameter.GDTposId);
            }
            // A cache hit is saved and rendered like a fresh load. A miss returns false, and
            // loadAd then issues a network request.
            if (nativeAd != null) {
                saveAdDataToCache(nativeAd);
                setAdValueToView(nativeAd);
                return true;
            }
        }
        return false;
    }


    /**
     * True only when the bean holds a unified native ad that the SDK still reports as valid. An
     * expired bean forces a fresh load.
     */
    private boolean isCanLoadFromCache() {
        return adParameter != null &&
                adParameter.reforceAdBean != null &&
                adParameter.reforceAdBean.objectAd != null &&
                adParameter.reforceAdBean.objectAd instanceof NativeUnifiedADData &&
                ((NativeUnifiedADData) adParameter.reforceAdBean.objectAd).isValid();
    }

    /**
     * Reports exposure at most once per instance, through the showReported flag. Table-screen
     * events carry the recorded dialog style, and feed events carry the ad title or an empty
     * string.
     */
    private void showReport(NativeUnifiedADData nativeAd) {
        if (adParameter == null || showReported) {
            return;
        }
        showReported = true;
        LogUtil.i("广点通信息流广告可见 上报");
        if (isLoadTabAd) {
            // The key is "<position id>_<style>", for example "123_null" if exposure happens
            // before showAdView records a style.
            TabScreenAdEvents.showEvents(adParameter.GDTposId + "_" + tabAdStyle);
            GdtAdEvents.tableScreenAdShow("插屏自渲染", mediaInfo, adParameter.locationName, adParameter.GDTposId);
        } else {
            GdtAdEvents.nativeAdShow(mediaInfo, adParameter, nativeAd == null ? "" : nativeAd.getTitle());
        }
    }


    /**
     * Clicks are reported every time, with no once-only guard, using the same key format as
     * showReport.
     */
    private void clickReport(NativeUnifiedADData nativeAd) {
        if (isLoadTabAd) {
            TabScreenAdEvents.clickEvents(adParameter.GDTposId + "_" + tabAdStyle);
            GdtAdEvents.tableScreenAdClick("插屏自渲染", mediaInfo, adParameter, adParameter.GDTposId);

        } else {
            GdtAdEvents.nativeAdClick(mediaInfo, adParameter, nativeAd == null ? "" : nativeAd.getTitle());
        }
    }

    /**
     * Debug logging does not need adParameter, but the analytics reports do, so they are skipped
     * when it is null.
     */
    private void errorReport(String errorMsg) {
        if (BaseApplication.isDebug()) {
            if (isLoadTabAd) {
                LogUtil.i("广点通插屏(信息流) 广告加载失败" + errorMsg);
            } else {
                LogUtil.i("广点通信息流 广告加载失败" + errorMsg);
            }
        }
        if (adParameter == null) {
            return;
        }
        if (isLoadTabAd) {
            GdtAdEvents.tableScreenAdError(errorMsg, "插屏自渲染", adParameter.GDTposId, adParameter.locationName);
        } else {
            GdtAdEvents.nativeAdError(errorMsg, adParameter);
        }
    }


    /**
     * Undoes the wrapping done by addNativeAdContainer. The structure is container, then frame,
     * then the original layout. The original layout becomes the root again and is clickable.
     * Exceptions are swallowed.
     */
    public static void removeNativeAdContainer(NativeAdsInfo nativeAdsInfo, ViewGroup mRootView) {
        if (nativeAdsInfo == null) {
            return;
        }
        try {
            ViewGroup rootViewRelativeLayout = nativeAdsInfo.getRootViewRelativeLayout();
            if (rootViewRelativeLayout == null) {
                return;
            }
            if (rootViewRelativeLayout instanceof NativeAdContainer) {
                ViewGroup mParent = null;
                // With a host view, the host is simply emptied. Otherwise the container's own
                // parent receives the unwrapped layout in its place.
                if (mRootView == null) {
                    mParent = (ViewGroup) rootViewRelativeLayout.getParent();
                } else {
                    mRootView.removeAllViews();
                }
                // This assumes the exact two-level structure built by addNativeAdContainer. Any
                // other shape throws, and the catch block swallows it.
                ViewGroup twoAd = (ViewGroup) rootViewRelativeLayout.getChildAt(0);
                View threeAd = twoAd.getChildAt(0);
                twoAd.removeView(threeAd);
                rootViewRelativeLayout.removeView(twoAd);
                nativeAdsInfo.setRootViewRelativeLayout((ViewGroup) threeAd);
                nativeAdsInfo.getRootViewRelativeLayout().setClickable(true);
                // The layout is re-parented only when the container had a parent and there was no
                // host view.
                if (mParent != null) {
                    mParent.removeView(rootViewRelativeLayout);
                    mParent.addView(nativeAdsInfo.getRootViewRelativeLayout());
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * True when the layout root is currently a NativeAdContainer, meaning it is still wrapped from
     * an earlier render.
     */
    public static boolean isContGDTNativeAdContainer(NativeAdsInfo nativeAdsInfo) {
        if (nativeAdsInfo != null) {
            ViewGroup rootViewRelativeLayout = nativeAdsInfo.getRootViewRelativeLayout();
            if (rootViewRelativeLayout != null && rootViewRelativeLayout instanceof NativeAdContainer) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加NativeAdContainer容器
     *
     * @param nativeAd
     */
    private void addNativeAdContainer(NativeUnifiedADData nativeAd) {
        // Wraps the layout root in a NativeAdContainer if it is not wrapped yet, and binds the ad
        // to it. It takes one of three placements: the host view, the layout's old parent, or no
        // parent.
        if (nativeAdsInfo == null) {
            return;
        }
        NativeAdContainer nativeAdContainer;
        ViewGroup highLightRelativeLayout = nativeAdsInfo.getRootViewRelativeLayout();
        if (highLightRelativeLayout != null) {
            // When the root is already wrapped, the ad is rebound to the existing container and
            // its first child, the frame, becomes the click target.
            if (highLightRelativeLayout instanceof NativeAdContainer) { // 防止重复添加
                LogUtil.i("广点通信息流 广告 当前广告外部 是NativeAdContainer 不需要在加入");
                bindAdToView(nativeAd, (NativeAdContainer) highLightRelativeLayout, highLightRelativeLayout.getChildAt(0));
            } else {
                highLightRelativeLayout.setVisibility(View.VISIBLE);
                // The root and the call-to-action text are made non-clickable before binding, so
                // that clicks go through the views registered with the SDK.
                highLightRelativeLayout.setClickable(false);
                Utils.setCheckOrDownTextViewClickable(nativeAdsInfo, false);
                if (mRootView != null) {
                    LogUtil.i("广点通信息流 广告 mRootView 不为空，加入NativeAdContainer 容器");
                    // The wrapped container is left detached here. bindRootView adds it to
                    // mRootView afterwards.
                    addNativeAdContainer(nativeAd, highLightRelativeLayout);
                } else {
                    ViewParent viewParent = highLightRelativeLayout.getParent();
                    if (viewParent != null) {// 移除当前View，添加NativeAdContainer容器，并将当前View添加其中，再将其添加到原父容器
                        LogUtil.i("广点通信息流 广告 mRootView =null，getRootViewRelativeLayout 的 parentView 不为null 加入NativeAdContainer 容器");
                        ViewGroup parent = (ViewGroup) viewParent;
                        // The layout is detached first because a view can have only one parent.
                        // The new container then takes its place in the same parent.
                        parent.removeView(highLightRelativeLayout);
                        nativeAdContainer = addNativeAdContainer(nativeAd, highLightRelativeLayout);
                        // 将生成的nativeAdContainer 添加到当前点击图层所在容器中(参数为highLightRelativeLayout 图层的父容器)
                        parent.addView(nativeAdContainer);
                    } else {
                        LogUtil.i("广点通信息流 广告 mRootView =null，getRootViewRelativeLayout 的 parentView = null 加入NativeAdContainer 容器");
                        // 添加NativeAdContainer容器，并将当前View添加其中
                        addNativeAdContainer(nativeAd, highLightRelativeLayout);
                    }
                }
            }
        }
    }

    /**
     * 将广告布局包入NativeAdContainer容器
     *
     * @param highLightRelativeLayout
     * @return
     */
    private NativeAdContainer addNativeAdContainer(NativeUnifiedADData nativeAd, ViewGroup highLightRelativeLayout) {
        // 移除highLightRelativeLayout 添加到 frame中，再添加到NativeAdContainer中
        ViewParent viewParent = highLightRelativeLayout.getParent();
        // The parent check is repeated here because this overload is also called on the host-view
        // path, where the layout may still be attached.
        if (viewParent != null) {
            LogUtil.i("广点通信息流 广告 addNativeAdContainer 方法 viewParent 不为null");
            ((ViewGroup) viewParent).removeView(highLightRelativeLayout);
        } else {
            LogUtil.i("广点通信息流 广告 addNativeAdContainer 方法 viewParent = null");
        }
        // Structure built: container, then frame, then layout. removeNativeAdContainer relies on
        // exactly this nesting.
        FrameLayout frameLayout = new FrameLayout(softReferenceAc.get());
        frameLayout.addView(highLightRelativeLayout);
        // 新建广告容器。
        NativeAdContainer nativeAdContainer = new NativeAdContainer(softReferenceAc.get());
        nativeAdContainer.addView(frameLayout);
        // 将点击View 添加到 NativeAdContainer中 并bind广告视图。
        // 绑定容器中View 点击事件
        bindAdToView(nativeAd, nativeAdContainer, frameLayout);
        // 设置Ad的RootView为 NativeAdContainer形式的根布局
        nativeAdsInfo.setRootViewRelativeLayout(nativeAdContainer);
        // nativeAdsInfo's root now points at the container, so bindRootView and later renders see
        // the wrapped layout.
        return nativeAdContainer;
    }

    /**
     * Chooses the clickable views and the position of the ad-tag logo, then calls the SDK bind. If
     * a call-to-action text exists, it is shown on the check or download view and bound
     * separately.
     */
    private void bindAdToView(NativeUnifiedADData nativeAd, NativeAdContainer container, View frameLayout) {
        LogUtil.i("广点通信息流 广告 bindAdToView start方法执行了.....");
        if (Utils.isSoftReferenceAcExist(softReferenceAc)) {
            List<View> clickableViews = new ArrayList<>(1);
            // 部分点击 展示醒目小组件开关 控制是否 部分点击
            if (ControlDisplay.getInstance().isPartClick()) {
                // In partial-click mode, only the click prompt and the call-to-action view are
                // registered, and the prompt is made visible.
                Utils.setCheckOrDownTextViewClickable(nativeAdsInfo, true);
                clickableViews.add(nativeAdsInfo.getViewClickPrompt());
                clickableViews.add(nativeAdsInfo.getCheckOrDownTextView());
                ViewUtils.setVisibility(nativeAdsInfo.getViewClickPrompt(), View.VISIBLE);
            } else {
                // 区分列表插屏与文字
                Utils.setCheckOrDownTextViewClickable(nativeAdsInfo, false);
                // Otherwise the dialog's click view is used in table-screen mode, or the whole
                // frame in feed mode. A dialog without a click view gets an empty list.
                if (isLoadTabAd) {
                    if (nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().getClickView() != null) {
                        clickableViews.add(nativeAdsInfo.getDialog().getClickView());
                    }
                } else {
                    clickableViews.add(frameLayout);
                }
            }
            // 自定义Logo广告标识设置(边距+位置)：文字类 16x6，其他 24x8
            FrameLayout.LayoutParams adTagLayoutParams;
            // The tag size is 16x6 dp for text-style slots and 24x8 dp for all others, converted
            // to pixels.
            if (adParameter.locationType == AdParameter.Location_Type.TEXT_ONLY
                    || adParameter.locationType == AdParameter.Location_Type.SIDE_AD
                    || AdParameter.Location_Type.TEXT_LIST_TEXT_ONLY == adParameter.locationType) {
                adTagLayoutParams = new FrameLayout.LayoutParams(DeviceUtil.dip2px(BaseApplication.getContext(), 16.0F),
                        DeviceUtil.dip2px(BaseApplication.getContext(), 6.0F));

            } else {
                adTagLayoutParams = new FrameLayout.LayoutParams(DeviceUtil.dip2px(BaseApplication.getContext(), 24.0F),
                        DeviceUtil.dip2px(BaseApplication.getContext(), 8.0F));
            }
            // Gravity and margins come straight from adParameter and are used unscaled.
            adTagLayoutParams.gravity = adParameter.adTagGravity;
            adTagLayoutParams.leftMargin = adParameter.adTagLeftMargin;
            adTagLayoutParams.topMargin = adParameter.adTagTopMargin;
            adTagLayoutParams.rightMargin = adParameter.adTagRightMargin;
            adTagLayoutParams.bottomMargin = adParameter.adTagBottomMargin;
            // 绑定广告视图，设置广点通 广告标识位置
            nativeAd.bindAdToView(softReferenceAc.get(), container, adTagLayoutParams, clickableViews);
            // 点击文案绑定
            String cta = nativeAd.getCTAText();
            // An SDK call-to-action text overrides the text set in setCheckOrDownTextView and
            // makes that view clickable.
            if (!TextUtils.isEmpty(cta) && nativeAdsInfo.getCheckOrDownTextView() != null) {
                Utils.setCheckOrDownTextViewClickable(nativeAdsInfo, true);
                List<View> ydtCTAClickableViews = new ArrayList<>(1);
                ydtCTAClickableViews.add(nativeAdsInfo.getCheckOrDownTextView());
                nativeAdsInfo.getCheckOrDownTextView().setText(cta);
                nativeAd.bindCTAViews(ydtCTAClickableViews);
            }
            LogUtil.i("广点通信息流 广告 bindAdToView end方法执行了.....");
        }
    }

    /**
     * With a host view, the host's children are replaced by the ad root. Without one, the root is
     * only made visible where it already sits.
     */
    private void bindRootView() {
        if (mRootView != null && nativeAdsInfo != null) {
            mRootView.removeAllViews();
            mRootView.addView(nativeAdsInfo.getRootViewRelativeLayout());
        } else {
            if (nativeAdsInfo != null && nativeAdsInfo.getRootViewRelativeLayout() != null) {
                // 控制广告位显示
                nativeAdsInfo.getRootViewRelativeLayout().setVisibility(View.VISIBLE);
            }
        }
    }

    // 生命周期：媒体恢复
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void gdtNativeAdsResume() {
        // The current ad data is resumed on the owner's resume event, and any exception is
        // ignored.
        try {
            if (nativeAd != null) {
                nativeAd.resume();
            }
        } catch (Exception e) {
            // 忽略异常，减少不必要崩溃
        }
    }

    // 广告销毁
    @Override
    public void destroy() {
        // The current ad data is released, and the base-class teardown always runs afterwards,
        // even if release fails.
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        } catch (Exception e) {
            // 忽略异常，减少不必要崩溃
        }
        super.destroy();
    }

    /**
     * After returning to the page, the dialog is closed if it is still open and the base class
     * allows dialog ads to close.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isCanCloseDialogAd() && nativeAdsInfo != null && nativeAdsInfo.getDialog() != null &&
                nativeAdsInfo.getDialog().isShowing()) {
            // 关闭列表弹出框
            nativeAdsInfo.getDialog().dismiss();
        }
    }

    /**
     * 新列表广告在 SDK 19 及以下不使用缓存video
     */
    private static boolean isCanLoadVideo(AdParameter adParameter) {
        // False only for a new list ad running on API 19 (KITKAT) or lower. A null parameter
        // counts as allowed.
        return adParameter == null || !adParameter.isNewListAd || Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    }

    /**
     * True only for the seven listed status values. Any other value, including 1, gives false.
     */
    private static boolean isDownLoadAd(int status) {
        return status == 0 || status == 2 || status == 4
                || status == 8 || status == 16 || status == 32
                || status == 64;
    }
}
