/*
 * Requests a native ad from the OPPO ad API, picks one entry, and renders it into a self-drawn
 * layout. It also reports impressions, clicks and video progress. loadAd either reuses a cached ad
 * object from adParameter or sends a JSON request. The response flows through analyzeAdData and
 * getOppoUnionApiAdInfo into setAdValueToView, which fills nativeAdsInfo's views, wires clicks and
 * calls showAdView. When the show type is the table-splash type, the same path shows a
 * TableScreenDialog, optionally with a shake sensor that triggers clickAd. The show, click and
 * video handlers read mApiAdInfo, nativeAdsInfo and isLoadTabAd, so setAdValueToView must run
 * before any of them fires.
 */
package com.lu.figerflyads.oppo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lu.base.BaseApiServiceHelper;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.R;
import com.lu.figerflyads.adService.AdServiceHelp;
import com.lu.figerflyads.admanager.AdTableScreenManager;
import com.lu.figerflyads.adnet.AdApiServiceHelper5TimeOut;
import com.lu.figerflyads.base.BaseAd;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.BeiYeReportPositionBean;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.bean.OppoResultBean;
import com.lu.figerflyads.bean.OppoUnionApiAdInfo;
import com.lu.figerflyads.filter.CheckDuplicateAd;
import com.lu.figerflyads.listener.ISensorCallBack;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.permission.activity.PrivacyActivity;
import com.lu.figerflyads.utils.AdSelfRenderResponse;
import com.lu.figerflyads.utils.ApkUtils;
import com.lu.figerflyads.utils.ControlDisplay;
import com.lu.figerflyads.utils.QuickAppUtils;
import com.lu.figerflyads.utils.ShakeUtils;
import com.lu.figerflyads.utils.TabScreenAdEvents;
import com.lu.figerflyads.utils.Utils;
import com.lu.figerflyads.view.EmptyView;
import com.lu.figerflyads.view.TableScreenDialog;
import com.lu.figerflyads.view.roll.VerticalRollingTextView;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.utils.PermissionUtils;
import com.lu.videoplay.newVideo.controller.AdVideoPlayerController;
import com.lu.videoplay.newVideo.videoPlayer.NiceVideoPlayer;
import com.lu.view.CircleImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds one OppoUnionApiAdInfo at a time. The one-shot flags below are never reset in this class,
 * so the start event and each quartile are reported at most once per instance.
 */
public class OppoNativeAd extends BaseAd<OppoUnionApiAdInfo> {
    /**
     * The ad currently bound to the views. It is set by setAdValueToView and read without a null
     * check by the report, click and video callbacks.
     */
    private OppoUnionApiAdInfo mApiAdInfo;
    /**
     * Captured from whichever view gets the click listener in setOnClickListener. The last
     * assignment there wins, so the click prompt view overrides the check/download button when
     * both exist.
     */
    private BeiYeReportPositionBean beiYeReportPositionBean;//北页上报点击x 坐标需要
    /**
     * These start true and flip to false once the matching quartile report has been sent.
     */
    private boolean videoPlay75Report = true;
    private boolean videoPlay50Report = true;
    private boolean videoPlay25Report = true;
    /**
     * Becomes true on the first playing status. The completion report is only sent after that.
     */
    private boolean startPlaying;
    /**
     * Mirrors adParameter.isDownLoadAd as chosen in setCheckOrDownTextView, and is handed to
     * AdSelfRenderResponse on click.
     */
    private boolean isDownLoadAd = false;
    /**
     * Visibility watcher, created only when mediaInfo has impression tracking URLs.
     */
    private EmptyView emptyView;
    /**
     * Read from the dialog in showAdView and appended to oppoPosId in splash show and click
     * events, as posId_style.
     */
    private String tabAdStyle;//开屏广告样式
    /**
     * Host container. showAdView replaces all its children with the ad layout, and the request
     * callback checks whether the user already closed the ad here.
     */
    private ViewGroup mRootView;
    /**
     * Non-null only while a splash dialog with supported shake is showing. It is cleared again on
     * dismiss.
     */
    private ShakeUtils shakeUtils;

    /**
     * Keeps the host container; the remaining arguments are stored by BaseAd.
     */
    public OppoNativeAd(SoftReference<Activity> softReferenceAc, NativeAdsInfo nativeAdsInfo, AdParameter adParameter, OnLoadAdListener<OppoUnionApiAdInfo> adListener, MediaInfo mediaInfo, ViewGroup mRootView) {
        super(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, adListener);
        this.mRootView = mRootView;
    }

    @Override
    public void loadAd() {
        // Returns silently, without telling the listener, when the activity is gone or no
        // parameters exist.
        if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
            return;
        }
        // Must be set before the cache check, because setAdValueToView branches on it for cached
        // ads too.
        isLoadTabAd = (adParameter.showType == AdParameter.Ad_Show_Type.TABLE_SPLASH_AD);

        // A usable cached ad is rendered at once, and no network request is sent.
        if (isLoadAdFromCacheSuccess()) {
            return;
        }

        // Splash ads always request the big-image form, as do NATIVE_BIG_IMG locations.
        boolean isNativeBig = (isLoadTabAd || adParameter.locationType == AdParameter.Location_Type.NATIVE_BIG_IMG);
        String adJson = new Gson().toJson(OppoAdUtils.getRequestNativeAdBean(adParameter.oppoPosId, isNativeBig));
        if (BaseApplication.isDebug()) {
            LogUtil.i("oppo广告 原生广告 请求参数" + adJson);
        }
        AdApiServiceHelper5TimeOut.get().requestOppoAd(adJson, new BaseApiServiceHelper.NetCallback<OppoResultBean>() {
            @Override
            public void success(OppoResultBean t) {
                if (BaseApplication.isDebug()) {
                    LogUtil.i("oppo广告 原生广告 原生数据：" + new Gson().toJson(t));
                }
                // The activity may have been destroyed while the request was in flight. Returning
                // here also skips loadFailed.
                if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
                    return;
                }

                // If the user already closed the ad slot, the result is dropped with only a log,
                // and the listener hears neither success nor failure.
                if (Utils.isClickCloseAdView(mRootView)) {
                    LogUtil.i("oppo广告 原生广告加载成功，用户已点击关闭广告");
                } else {
                    analyzeAdData(t);
                }
            }

            @Override
            public void fail(String message) {
                // Failure is reported and passed on only while parameters still exist.
                if (adParameter != null) {
                    errorReport(message);
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadFailed();
                    }
                }
            }
        });
    }

    //是否直接显示缓存
    @Override
    protected boolean isLoadAdFromCacheSuccess() {
        // Cached ads bypass the request, the duplicate filter and the quick-app checks, and go
        // straight to rendering.
        if (isCanLoadFromCache()) {
            setAdValueToView((OppoUnionApiAdInfo) adParameter.reforceAdBean.objectAd);
            return true;
        }
        return false;
    }

    /**
     * True only for a non-null cached object of this network's ad type. A cached ad of another
     * type returns false and forces a request.
     */
    private boolean isCanLoadFromCache() {
        return (adParameter != null && adParameter.reforceAdBean != null && adParameter.reforceAdBean.objectAd != null && adParameter.reforceAdBean.objectAd instanceof OppoUnionApiAdInfo);
    }


    /**
     * Turns a response into a listener outcome. A null response, a non-zero code, or an empty list
     * all fail with an error report. A successful list is filtered to one ad, screened for quick
     * apps, then either handed back for bidding or cached and rendered.
     */
    private void analyzeAdData(OppoResultBean response) {
        if (response == null) {
            errorReport("返回数据为null");
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
            return;
        }
        if (response.getCode() == 0 && response.getAdList() != null && response.getAdList().size() != 0) {
            // Null here means every entry was null or was refused by the duplicate filter.
            OppoUnionApiAdInfo oppoUnionApiAdInfo = getOppoUnionApiAdInfo(response);
            if (oppoUnionApiAdInfo == null) {
                LogUtil.i("oppo广告 原生广告 重复 且超出指定显示次数 默认失败");
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadFailed();
                }
            } else if (QuickAppUtils.isQuickDeeplink(oppoUnionApiAdInfo.getDeepLink()) || QuickAppUtils.isQuickText(oppoUnionApiAdInfo.getDesc()) || QuickAppUtils.isQuickText(oppoUnionApiAdInfo.getTitle())) {
                // Ads whose deep link, description or title match the quick-app checks are
                // rejected as load failures.
                errorReport("快应用 " + oppoUnionApiAdInfo.getDeepLink());
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadFailed();
                }
            } else {
                // In bidding mode the chosen ad is only handed back; nothing is cached, marked as
                // shown, or rendered here.
                if (adParameter.isBiding) {
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadSuccess(oppoUnionApiAdInfo);
                    }
                } else {
                    // Cached before rendering, so a later load can reuse it through
                    // isLoadAdFromCacheSuccess.
                    saveAdDataToCache(oppoUnionApiAdInfo);
                    if (!isLoadTabAd) {
                        // Records one showing for duplicate limiting. Splash ads are exempt,
                        // matching the filter skip in getOppoUnionApiAdInfo.
                        CheckDuplicateAd.getInstance().addShowOnce(oppoUnionApiAdInfo.getDesc(), oppoUnionApiAdInfo.getTitle(), "oppo");
                    }
                    setAdValueToView(oppoUnionApiAdInfo);
                }
            }
            return;
        }
        // Reached for a non-zero code, or for code 0 with a null or empty list; the message is the
        // code, a space, then msg.
        errorReport(response.getCode() + " " + response.getMsg());
        if (onLoadAdListener != null) {
            onLoadAdListener.loadFailed();
        }
    }

    /**
     * Scans the list once and keeps the entry with the highest getPrice(). It skips nulls and, for
     * non-splash ads, entries the duplicate filter refuses. Only a strictly greater price replaces
     * the current pick, so ties keep the earlier entry: prices 5, 8, 8 select the second entry.
     */
    private OppoUnionApiAdInfo getOppoUnionApiAdInfo(OppoResultBean response) {
        ArrayList<OppoUnionApiAdInfo> adList = response.getAdList();
        OppoUnionApiAdInfo maxAdBean = null;
        for (int i = 0; i < adList.size(); i++) {
            OppoUnionApiAdInfo adBean = adList.get(i);
            if (adBean == null) {
                continue;
            }
            if (!isLoadTabAd) {
                //开屏广告不判断重复
                if (!CheckDuplicateAd.getInstance().canShow(adBean.getDesc(), adBean.getTitle(), "oppo")) {
                    continue;
                }
            }
            if (maxAdBean == null) {
                maxAdBean = adBean;
            } else if (adBean.getPrice() > maxAdBean.getPrice()) {
                maxAdBean = adBean;
            }
        }
        return maxAdBean;
    }

    /**
     * Shared entry point for fresh and cached ads. For splash ads it either defers, handing the ad
     * to the listener without showing it, or builds a dialog-backed nativeAdsInfo sized for
     * portrait or landscape material. That layout must exist before any of the view setters below
     * run.
     */
    public void setAdValueToView(OppoUnionApiAdInfo adBean) {
        mApiAdInfo = adBean;
        if (isLoadTabAd) {
            // When the manager says not to show now, the ad goes back through loadSuccess and
            // nothing is rendered. The cached object is left in place because this return comes
            // before it is cleared.
            if (!AdTableScreenManager.isImmediatelyShowAd(adParameter, softReferenceAc.get().getLocalClassName())) {
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadSuccess(mApiAdInfo);
                }
                return;
            }
            int type = adBean.getCreativeType();
            // Creative types 19, 18, 2 and 11 are the set this class lays out at 9:16. The same
            // set is tested in loadVideo and loadImage.
            boolean isVertical = (type == 19 || type == 18 || type == 2 || type == 11);
            nativeAdsInfo = TableScreenDialog.getNativeAdsInfo(softReferenceAc.get(), adParameter.locationName, mediaInfo, isVertical, "oppo_");
            // Clearing the cached object stops this splash ad from being served again by
            // isCanLoadFromCache.
            if (adParameter.reforceAdBean != null) {
                adParameter.reforceAdBean.objectAd = null;
            }
        }
        // Non-splash ads rely on the nativeAdsInfo passed to the constructor. Without it nothing
        // is shown and no listener is called.
        if (nativeAdsInfo == null) {
            return;
        }
        removeEveryAd(nativeAdsInfo, mRootView);
        if (!isLoadTabAd) {
            resetBigImgHeight();
        }
        hideBannerImgView();
        hideVerticalView();
        loadVideoOrImage(mApiAdInfo.getFileList());
        // setAppMessageView runs after this. For downloadable apps the title views therefore end
        // up showing the app name, not the shorter of desc and title.
        setTitleAndDesc(mApiAdInfo);
        setAppMessageView(mApiAdInfo);
        setCheckOrDownTextView(mApiAdInfo);
        setDelteViewVisibility(View.VISIBLE);
        setAdTagLayoutVisibility(View.VISIBLE);
        setAdTagVisibility(View.GONE);
        setlogo();
        setAdLogoIcon(mApiAdInfo);
        // This also captures beiYeReportPositionBean, which clickReport reads. It must run before
        // showAdView, where splash shake clicks get armed.
        setOnClickListener();

        showAdView();
    }

    /**
     * Attaches the layout to mRootView, starts impression watching and reports loadSuccess. For
     * splash ads it then opens the dialog and arms the shake sensor.
     */
    private void showAdView() {
        if (nativeAdsInfo != null && nativeAdsInfo.getRootViewRelativeLayout() != null) {
            if (mRootView != null) {
                mRootView.removeAllViews();
                mRootView.addView(nativeAdsInfo.getRootViewRelativeLayout());
            }
            nativeAdsInfo.getRootViewRelativeLayout().setVisibility(View.VISIBLE);
            setShowListener();
            if (onLoadAdListener != null) {
                onLoadAdListener.loadSuccess(mApiAdInfo);
            }
        }

        // The shake support check must run before setShowShakeView. The dismiss listener is set
        // before show, so any dismissal unregisters the sensor.
        if (isLoadTabAd) {
            checkShowShake();
            nativeAdsInfo.getDialog().setShowShakeView(adParameter.isShowShake);
            tabAdStyle = nativeAdsInfo.getDialog().getStyle();
            setDialogDismissListener();
            nativeAdsInfo.getDialog().show();
            registerShakeCallBack();
            // Reset after registration so a later ad on the same parameters does not inherit the
            // shake request. The sensor itself stays registered until the dialog is dismissed.
            adParameter.isShowShake = false;
            if (onShowAdListener != null) {
                onShowAdListener.showAd(adParameter);
            }
        }
    }

    /**
     * Downgrades isShowShake to false when the device can't support shaking at the configured
     * angle. registerShakeCallBack then does nothing.
     */
    private void checkShowShake() {
        if (adParameter.isShowShake) {
            shakeUtils = new ShakeUtils(adParameter.shakeAngle);
            adParameter.isShowShake = shakeUtils.isSupportShake();
        }
    }

    private void setDialogDismissListener() {
        nativeAdsInfo.getDialog().setDismissListener(new TableScreenDialog.DismissListener() {
            @Override
            public void dismiss() {
                unRegisterShake();
            }
        });
    }

    /**
     * Each shake reading becomes a click, with each axis value scaled by 100 and truncated to int:
     * x = 1.237 gives 123.
     */
    private void registerShakeCallBack() {
        if (adParameter.isShowShake) {
            shakeUtils.setISensorCallBack(new ISensorCallBack() {
                @Override
                public void action(float x, float y, float z) {
                    clickAd(true, (int) (x * 100), (int) (y * 100), (int) (z * 100));
                }
            });
            shakeUtils.register();
        }
    }

    /**
     * The null check makes any further dismiss calls do nothing after the first.
     */
    private void unRegisterShake() {
        if (shakeUtils != null) {
            shakeUtils.unregister();
            shakeUtils = null;
        }
    }


    /**
     * Impression reporting fires once per watcher: the listener turns off checking and detaches
     * itself before calling showReport. With no tracking URLs in mediaInfo, showReport is never
     * reached.
     */
    private void setShowListener() {
        ArrayList<String> imptkList = mediaInfo.getImptk();
        if (imptkList != null && imptkList.size() != 0) {
            emptyView = getEmptyView(nativeAdsInfo, mRootView);
            emptyView.setListener(new EmptyView.ViewListener() {
                @Override
                public void onShow() {
                    emptyView.setNeedCheckingShow(false);
                    emptyView.setListener(null);
                    showReport();
                }
            });
            emptyView.setNeedCheckingShow(true);
        }
    }


    /**
     * In partial-click mode only the check/download button and the click prompt take clicks.
     * Otherwise the splash dialog's click view, or the whole layout for native ads, takes the
     * click.
     */
    private void setOnClickListener() {
        View.OnClickListener onClickListener = getOnclickListener();
        if (ControlDisplay.getInstance().isPartClick()) {
            Utils.setCheckOrDownTextViewClickable(nativeAdsInfo, true);
            if (nativeAdsInfo.getCheckOrDownTextView() != null) {
                nativeAdsInfo.getCheckOrDownTextView().setOnClickListener(onClickListener);
                beiYeReportPositionBean = AdServiceHelp.getBeiYeReportPositionBean(nativeAdsInfo.getCheckOrDownTextView());
            }
            if (nativeAdsInfo.getViewClickPrompt() != null) {
                nativeAdsInfo.getViewClickPrompt().setVisibility(View.VISIBLE);
                nativeAdsInfo.getViewClickPrompt().setOnClickListener(onClickListener);
                beiYeReportPositionBean = AdServiceHelp.getBeiYeReportPositionBean(nativeAdsInfo.getViewClickPrompt());
            }
        } else {
            Utils.setCheckOrDownTextViewClickable(nativeAdsInfo, false);
            if (isLoadTabAd) {
                if (nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().getClickView() != null) {
                    nativeAdsInfo.getDialog().getClickView().setOnClickListener(onClickListener);
                    beiYeReportPositionBean = AdServiceHelp.getBeiYeReportPositionBean(nativeAdsInfo.getDialog().getClickView());
                }
            } else {
                nativeAdsInfo.getRootViewRelativeLayout().setOnClickListener(onClickListener);
                beiYeReportPositionBean = AdServiceHelp.getBeiYeReportPositionBean(nativeAdsInfo.getRootViewRelativeLayout());
            }
        }
    }

    /**
     * Touch clicks pass false and zero axis values, so clickReport treats them as non-shake
     * clicks.
     */
    private View.OnClickListener getOnclickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAd(false, 0, 0, 0);
            }
        };
    }

    /**
     * Reports the click first, then closes a showing splash dialog, then opens the target. Only
     * content types 1 and 2 lead to a jump, and both use the same deep link and URL.
     */
    private void clickAd(boolean isShakeClick, int shakex, int shake_y, int shake_z) {
        clickReport(isShakeClick,shakex,shake_y,shake_z);
        // setDialogAdClick is called before dismiss, and the dismiss listener then unregisters the
        // shake sensor.
        if (nativeAdsInfo != null && nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().isShowing()) {
            setDialogAdClick();
            nativeAdsInfo.getDialog().dismiss();
        }
        if (mApiAdInfo.getContentType() == 1) {
            responseJump(mApiAdInfo.getDeepLink(), mApiAdInfo.getTargetUrl());
        } else if (mApiAdInfo.getContentType() == 2) {
            responseJump(mApiAdInfo.getDeepLink(), mApiAdInfo.getTargetUrl());
        }
    }


    private void responseJump(String deepLink, String url) {
        AdSelfRenderResponse adSelfRenderResponse = new AdSelfRenderResponse();
        // The position id falls back to an empty string when parameters are gone.
        adSelfRenderResponse.setUrl(deepLink, url, isDownLoadAd, "oppoAd",adParameter!=null? adParameter.oppoPosId:"");
        adSelfRenderResponse.responseClick(softReferenceAc.get());
    }

    /**
     * The label reads download only when the app qualifies in isDownloadApp and getApkVersionCode
     * returns 0 for its package; every other case reads check. The choice is written to both
     * adParameter.isDownLoadAd and isDownLoadAd, which responseJump forwards.
     */
    private void setCheckOrDownTextView(OppoUnionApiAdInfo apiAdInfo) {
        if (nativeAdsInfo.getCheckOrDownTextView() != null) {
            String tag;
            if (isDownloadApp(apiAdInfo.getApp())) {
                int versionCode = PermissionUtils.getApkVersionCode(BaseApplication.getContext(), apiAdInfo.getApp().getAppPackage());
                if (versionCode == 0) {
                    tag = BaseApplication.getContext().getResources().getString(R.string.ad_download_immediately);
                    adParameter.isDownLoadAd = true;
                    isDownLoadAd = true;
                } else {
                    tag = BaseApplication.getContext().getResources().getString(R.string.ad_check_immediately);
                    adParameter.isDownLoadAd = false;
                    isDownLoadAd = false;
                }
            } else {
                tag = BaseApplication.getContext().getResources().getString(R.string.ad_check_immediately);
                adParameter.isDownLoadAd = false;
                isDownLoadAd = false;
            }
            nativeAdsInfo.getCheckOrDownTextView().setText(tag);
        }

    }

    /**
     * Shows developer, version and the privacy, permission and description links only for
     * downloadable apps; otherwise the block is hidden. Each link sets isSecondViewRefresh before
     * opening PrivacyActivity.
     */
    private void setAppMessageView(OppoUnionApiAdInfo apiAdInfo) {
        if (nativeAdsInfo.getAppMessageRootView() != null) {
            final OppoUnionApiAdInfo.App app = apiAdInfo.getApp();
            if (!isDownloadApp(app)) {
                nativeAdsInfo.getAppMessageRootView().setVisibility(View.GONE);
                return;
            }
            nativeAdsInfo.getAppMessageRootView().setVisibility(View.VISIBLE);
            nativeAdsInfo.getCompany().setText(app.getDeveloperName());

            String version = app.getVersionName();
            if (!TextUtils.isEmpty(version)) {
                // A V prefix is added unless the version already starts with v or V: 3.2.1 becomes
                // V3.2.1, and v3.2 stays as it is.
                if (!version.startsWith("v") && !version.startsWith("V")) {

                    version = "V" + version;
                }
            }

            nativeAdsInfo.getAppVersion().setText(version);
            if (nativeAdsInfo.getTitleView() != null) {
                nativeAdsInfo.getTitleView().setText(app.getAppName());
            }

            if (nativeAdsInfo.getVerticalTitle() != null) {
                nativeAdsInfo.getVerticalTitle().setText(app.getAppName());
            }

            nativeAdsInfo.getPrivacyView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adParameter.isSecondViewRefresh = true;
                    PrivacyActivity.startActivity(softReferenceAc.get(), app.getAppName(), app.getPrivacyUrl());
                }
            });
            nativeAdsInfo.getPermissionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adParameter.isSecondViewRefresh = true;
                    PrivacyActivity.startActivity(softReferenceAc.get(), app.getAppName(), app.getPermissionUrl());
                }
            });

            if (TextUtils.isEmpty(app.getAppDescUrl())) {
                nativeAdsInfo.getFunctionDescView().setVisibility(View.GONE);
            } else {
                nativeAdsInfo.getFunctionDescView().setVisibility(View.VISIBLE);
                nativeAdsInfo.getFunctionDescView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adParameter.isSecondViewRefresh = true;
                        PrivacyActivity.startActivity(softReferenceAc.get(), app.getAppName(), app.getAppDescUrl());
                    }
                });
            }
        }
    }

    /**
     * All five conditions must hold: a package name, a positive APK size, the app not installed,
     * and non-empty permission and privacy URLs. A null app counts as not downloadable.
     */
    private boolean isDownloadApp(OppoUnionApiAdInfo.App app) {
        if (app == null) {
            return false;
        }
        return (!TextUtils.isEmpty(app.getAppPackage()) && app.getApkSize() > 0 && !ApkUtils.isAppInstalled(BaseApplication.getContext(), app.getAppPackage()) && !TextUtils.isEmpty(app.getPermissionUrl()) && !TextUtils.isEmpty(app.getPrivacyUrl()));
    }

    private void setlogo() {
        if (nativeAdsInfo.getLogoView() != null) {
            ViewGroup.LayoutParams layoutParams = nativeAdsInfo.getLogoView().getLayoutParams();
            // The logo is 24dp wide, or 18dp for side ads.
            layoutParams.width = DeviceUtil.dip2px(24);
            if (adParameter != null && AdParameter.Location_Type.SIDE_AD == adParameter.locationType) {
                layoutParams.width = DeviceUtil.dip2px(18);
            }
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            nativeAdsInfo.getLogoView().setVisibility(View.VISIBLE);
            nativeAdsInfo.getLogoView().setImageResource(R.drawable.oppo_ad_logo);
        }
    }

    /**
     * Both the logo icon and the vertical icon get the app icon URL. Nothing loads without an app
     * or an icon URL.
     */
    private void setAdLogoIcon(OppoUnionApiAdInfo apiAdInfo) {
        if (apiAdInfo == null || apiAdInfo.getApp() == null || TextUtils.isEmpty(apiAdInfo.getApp().getAppIconUrl())) {
            return;
        }
        if (nativeAdsInfo.getAdLogoIcon() != null) {
            loadAdIcon(nativeAdsInfo.getAdLogoIcon(), apiAdInfo.getApp().getAppIconUrl());
        }
        if (nativeAdsInfo.getVerticalIcon() != null) {
            loadAdIcon(nativeAdsInfo.getVerticalIcon(), apiAdInfo.getApp().getAppIconUrl());
        }
    }

    /**
     * TEXT_ONLY shows only the longer of desc and title in the description view; a rolling text
     * view receives it through nowText rather than setText. Other layouts put the shorter string
     * in the title views and the longer one in the description views.
     */
    private void setTitleAndDesc(OppoUnionApiAdInfo apiAdInfo) {
        if (adParameter.locationType == AdParameter.Location_Type.TEXT_ONLY) {
            if (nativeAdsInfo.getDescriptionView() != null) {
                String maxStr = Utils.getLongestString(apiAdInfo.getDesc(), apiAdInfo.getTitle());
                if (nativeAdsInfo.getDescriptionView() instanceof VerticalRollingTextView) {
                    ((VerticalRollingTextView) nativeAdsInfo.getDescriptionView()).nowText = maxStr;
                } else {
                    nativeAdsInfo.getDescriptionView().setText(maxStr);
                }
            }
            return;
        }
        String minStr = Utils.getShortestString(apiAdInfo.getDesc(), apiAdInfo.getTitle());
        if (nativeAdsInfo.getTitleView() != null) {
            nativeAdsInfo.getTitleView().setText(minStr);
        }
        if (nativeAdsInfo.getVerticalTitle() != null) {
            nativeAdsInfo.getVerticalTitle().setText(minStr);
        }

        String maxStr = Utils.getLongestString(apiAdInfo.getDesc(), apiAdInfo.getTitle());
        if (nativeAdsInfo.getDescriptionView() != null) {
            nativeAdsInfo.getDescriptionView().setText(maxStr);
        }
        if (nativeAdsInfo.getVerticalDes() != null) {
            nativeAdsInfo.getVerticalDes().setText(maxStr);
        }
    }

    /**
     * Splits materials by getFileType: 1 into images, 2 into videos, anything else dropped. A
     * video wins when a container view exists, using the first video and the first image as
     * background. Otherwise the images load, if there are any.
     */
    private void loadVideoOrImage(List<OppoUnionApiAdInfo.MaterialFile> fileList) {
        if (fileList != null && fileList.size() > 0) {
            ArrayList<String> image_only_list = new ArrayList<>(3);
            ArrayList<String> video_only_list = new ArrayList<>(3);
            for (OppoUnionApiAdInfo.MaterialFile materialFile : fileList) {
                if (materialFile.getFileType() == 1) {
                    image_only_list.add(materialFile.getUrl());
                } else if (materialFile.getFileType() == 2) {
                    video_only_list.add(materialFile.getUrl());
                }
            }

            if (nativeAdsInfo.getContainerFrameLayout() != null && video_only_list.size() > 0) {
                loadVideo(video_only_list.get(0), image_only_list);
            } else if (image_only_list.size() > 0) {
                loadImage(image_only_list);
            }
        }
    }


    private void loadVideo(String videoUrl, ArrayList<String> image_only_list) {
        if (BaseApplication.isDebug()) {
            LogUtil.i("OPPO广告 加载视频链接" + videoUrl);
        }
        String bgUrl = "";
        if (image_only_list != null && image_only_list.size() > 0) {
            bgUrl = image_only_list.get(0);
        }

        // An empty video URL leaves the container and image views untouched.
        if (!TextUtils.isEmpty(videoUrl)) {
            resetVideoContainerFrameLayoutWidth();
            nativeAdsInfo.getContainerFrameLayout().removeAllViews();
            nativeAdsInfo.getContainerFrameLayout().setVisibility(View.VISIBLE);
            nativeAdsInfo.getFirstImageView().setVisibility(View.GONE);

            NiceVideoPlayer videoPlayer = new NiceVideoPlayer(softReferenceAc.get());
            AdVideoPlayerController videoPlayerController = new AdVideoPlayerController(softReferenceAc.get());
            // Looping is on in partial-click mode or when shake was requested.
            // adParameter.isShowShake is read here before showAdView resets it.
            videoPlayer.setIsLooping(ControlDisplay.getInstance().isPartClick() || adParameter.isShowShake);
            videoPlayer.setController(videoPlayerController);
            videoPlayerController.setStatusChangedListener(new AdVideoPlayerController.StatusChangedListener() {
                @Override
                public void onStatusChanged(int statusChanged) {
                    // 3: playing, 7: completed
                    if (3 == statusChanged) {
                        if (!startPlaying) {
                            startPlaying = true;
                            // The start report happens once per instance, at the first playing
                            // status.
                            OppoAdUtils.videoStartPlayReport(mApiAdInfo.getTrackingList());
                        }
                    } else if (7 == statusChanged) {
                        // The end report needs playback to have started and the ad to declare a
                        // positive video duration.
                        if (startPlaying) {
                            if (mApiAdInfo.getVideoDuration() > 0) {
                                OppoAdUtils.videoPlayEndReport(mApiAdInfo.getTrackingList(), mApiAdInfo.getVideoDuration());
                            }
                        }
                    }
                }
            });

            videoPlayerController.setProgressListener(new AdVideoPlayerController.ProgressListener() {

                @Override
                public void progress(int i, long currentPosition, long totalDuration) {
                    // Thresholds are checked from the highest down, and each report fires once. A
                    // first value of 80 sends only the 75 report; the 50 and 25 reports then go
                    // out only if later progress values fall into their ranges.
                    if (i >= 75) {
                        if (videoPlay75Report) {
                            videoPlay75Report = false;
                            OppoAdUtils.videoPlay75Report(mApiAdInfo.getTrackingList(), currentPosition);
                        }
                    } else if (i >= 50) {
                        if (videoPlay50Report) {
                            videoPlay50Report = false;
                            OppoAdUtils.videoPlay50Report(mApiAdInfo.getTrackingList(), currentPosition);
                        }
                    } else if (i >= 25) {
                        if (videoPlay25Report) {
                            videoPlay25Report = false;
                            OppoAdUtils.videoPlay25Report(mApiAdInfo.getTrackingList(), currentPosition);
                        }
                    }
                }
            });
            nativeAdsInfo.getContainerFrameLayout().addView(videoPlayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            int type = mApiAdInfo.getCreativeType();
            boolean isVertical = (type == 19 || type == 18 || type == 2 || type == 11);
            if (BaseApplication.isDebug()) {
                LogUtil.i("OPPO广告  是否是竖版视频素材 " + isVertical + "..." + type);
            }
            // For portrait material, splash ads use a 0.5625 (9/16) aspect ratio. Other layouts
            // shrink the container width to height × 9 / 16, so a height of 320 gives 180, and
            // show a blurred background.
            if (isVertical) {
                if (isLoadTabAd) {
                    setAdAspectRatio(0.5625f);
                } else {
                    ViewGroup.LayoutParams layoutParams = nativeAdsInfo.getContainerFrameLayout().getLayoutParams();
                    layoutParams.width = layoutParams.height * 9 / 16;
                    View verticalView = nativeAdsInfo.getVerticalView();
                    if (verticalView != null && layoutParams instanceof FrameLayout.LayoutParams) {
                        setVerticalViewStyle(verticalView, layoutParams);
                    }
                    showBlueImage(bgUrl, true);
                }
            }

            // Playback starts before the splash blur is applied. The blur uses the first image, or
            // the default ad_bg background when there is none.
            videoPlayer.setUp(videoUrl, null);
            videoPlayer.start();
            setTabDialogBlurImg(bgUrl, true);
        }
    }

    private void loadImage(ArrayList<String> image_only_list) {
        // TEXT_ONLY layouts load no remote images. The first image view gets the default resource
        // when ivDefaultId is non-zero, with circle display turned off.
        if (adParameter != null && adParameter.locationType == AdParameter.Location_Type.TEXT_ONLY) {
            if (nativeAdsInfo != null && nativeAdsInfo.getFirstImageView() != null) {
                if (nativeAdsInfo.getFirstImageView() instanceof CircleImageView) {
                    ((CircleImageView) nativeAdsInfo.getFirstImageView()).setIsShowCircleImag(false);
                }
                if (adParameter.ivDefaultId != 0) {
                    nativeAdsInfo.getFirstImageView().setImageResource(adParameter.ivDefaultId);
                }
            }
            return;
        }

        // Empties and hides the video container, since this path shows images only.
        if (nativeAdsInfo.getContainerFrameLayout() != null) {
            nativeAdsInfo.getContainerFrameLayout().removeAllViews();
            nativeAdsInfo.getContainerFrameLayout().setVisibility(View.GONE);
        }
        boolean isPortraitImage = false;

        int type = mApiAdInfo.getCreativeType();
        boolean isVertical = (type == 19 || type == 18 || type == 2 || type == 11);
        if (BaseApplication.isDebug()) {
            LogUtil.i("OPPO广告  是否是竖版图片素材 " + isVertical + "..." + type);
        }
        if (isVertical) {
            if (isLoadTabAd) {
                setAdAspectRatio(0.5625f);
            } else if (adParameter.locationType == AdParameter.Location_Type.NATIVE_BIG_IMG) {
                View verticalView = nativeAdsInfo.getVerticalView();
                ViewGroup.LayoutParams layoutParams = nativeAdsInfo.getFirstImageView().getLayoutParams();
                if (verticalView != null && layoutParams instanceof FrameLayout.LayoutParams) {
                    layoutParams.width = layoutParams.height * 9 / 16;
                    setVerticalViewStyle(verticalView, layoutParams);
                    isPortraitImage = true;
                }
            }
        }
        // Fills up to three image views in order, skipping empty URLs. The first non-empty URL
        // also becomes the splash blur and the portrait blurred background.
        if (image_only_list != null && nativeAdsInfo != null) {
            int index = 0;
            String bgUrl = "";
            for (String imgUrl : image_only_list) {
                if (BaseApplication.isDebug()) {
                    LogUtil.i("OPPO广告 加载图片链接" + imgUrl);
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    if (index == 0) {
                        bgUrl = imgUrl;
                        setTabDialogBlurImg(imgUrl, false);
                        loadImage(imgUrl, nativeAdsInfo.getFirstImageView());
                        index++;
                    } else if (index == 1) {
                        loadImage(imgUrl, nativeAdsInfo.getSecondImageView());
                        index++;
                    } else if (index == 2) {
                        loadImage(imgUrl, nativeAdsInfo.getThreadImageView());
                        index++;

                    }
                }
            }
            // The second and third views stay visible only when exactly three images were loaded.
            // With one or two, both are hidden: two URLs leave index at 2.
            if (nativeAdsInfo.getSecondImageView() != null && nativeAdsInfo.getThreadImageView() != null) {
                if (index != 3) {
                    nativeAdsInfo.getSecondImageView().setVisibility(View.GONE);
                    nativeAdsInfo.getThreadImageView().setVisibility(View.GONE);
                }
            }
            if (isPortraitImage) {
                showBlueImage(bgUrl, false);
            }

        }
    }

    private void loadImage(String url, ImageView imageView) {
        loadImage(url, imageView, "OPPO 信息流广告");
    }

    /**
     * Acts only for splash ads. It prefers the dialog's blur view; without one, video ads fall
     * back to the first image view as background. An empty URL uses the ad_bg resource.
     */
    private void setTabDialogBlurImg(String bgUrl, boolean isVideo) {
        if (isLoadTabAd) {
            if (nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().getBlueView() != null) {
                nativeAdsInfo.getDialog().getBlueView().setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(bgUrl)) {
                    nativeAdsInfo.getDialog().getBlueView().setBackgroundResource(R.drawable.ad_bg);
                } else {
                    setBlurBg(bgUrl, nativeAdsInfo.getDialog().getBlueView());
                }
            } else if (isVideo&&nativeAdsInfo.getFirstImageView() != null) {
                nativeAdsInfo.getFirstImageView().setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(bgUrl)) {
                    nativeAdsInfo.getFirstImageView().setBackgroundResource(R.drawable.ad_bg);
                } else {
                    setBlurBg(bgUrl, nativeAdsInfo.getFirstImageView());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return to the activity, a still-showing splash dialog is dismissed when
        // isCanCloseDialogAd allows it.
        if (isCanCloseDialogAd() && nativeAdsInfo != null && nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().isShowing()) {
            nativeAdsInfo.getDialog().dismiss();
        }
    }

    private void errorReport(String msg) {
        if (BaseApplication.isDebug()) {
            LogUtil.i("oppo广告 原生广告请求失败：" + msg);
        }
        // Failures go to the splash or the native error event, depending on isLoadTabAd.
        if (isLoadTabAd) {
            OppoAdEvents.tableScreenAdError(msg, adParameter);
        } else {
            OppoAdEvents.nativeAdError(msg, adParameter);
        }
    }

    private void showReport() {
        if (BaseApplication.isDebug()) {
            LogUtil.i("oppo广告 原生广告可见：" + mApiAdInfo.getDesc() + "————" + mApiAdInfo.getTitle());
        }
        // Sends the tracking impression with the ad price, then the app's own events. Non-splash
        // ads are also written to the cache again at this point.
        OppoAdUtils.showReport(mApiAdInfo.getTrackingList(), mApiAdInfo.getPrice());
        if (isLoadTabAd) {
            TabScreenAdEvents.showEvents(adParameter.oppoPosId + "_" + tabAdStyle);
            OppoAdEvents.tableScreenAdShow(mediaInfo, adParameter);
        } else {
            saveAdDataToCache(mApiAdInfo);
            OppoAdEvents.nativeAdShow(mediaInfo, adParameter);
        }
    }

    /**
     * The click size comes from the view that takes clicks in each mode. The down and up
     * coordinates come from beiYeReportPositionBean as captured in setOnClickListener. The shake
     * flag and the scaled axis values are passed on unchanged.
     */
    private void clickReport(boolean isShakeClick, int shakex, int shake_y, int shake_z) {
        int clickHeight, clickWidth;
        if (isLoadTabAd) {
            clickHeight = nativeAdsInfo.getDialog().getClickView().getHeight();
            clickWidth = nativeAdsInfo.getDialog().getClickView().getWidth();
        } else {
            clickHeight = nativeAdsInfo.getRootViewRelativeLayout().getHeight();
            clickWidth = nativeAdsInfo.getRootViewRelativeLayout().getWidth();
        }
        if (BaseApplication.isDebug()) {
            LogUtil.i("oppo广告 原生广告 控件宽高：" + clickWidth + "__" + clickHeight+ ">>>" + beiYeReportPositionBean.getWidth() + ">>>" + beiYeReportPositionBean.getHeight() +">>>" +  beiYeReportPositionBean.getDown_x() +">>"+ beiYeReportPositionBean.getDown_y() +">>>" +  beiYeReportPositionBean.getUp_x() +">>>>" + beiYeReportPositionBean.getUp_y() );
            if (isShakeClick) {
                LogUtil.i("OPPO广告 开屏广告 摇一摇触发点击 " + shakex + ">>>" + shake_y + ">>>" + shake_z);
            }
        }
        OppoAdUtils.clickReport(mApiAdInfo.getTrackingList(), beiYeReportPositionBean.getDown_x(), beiYeReportPositionBean.getDown_y(), beiYeReportPositionBean.getUp_x(), beiYeReportPositionBean.getUp_y(), clickWidth, clickHeight,isShakeClick,shakex,shake_y,shake_z);
        if (isLoadTabAd) {
            TabScreenAdEvents.clickEvents(adParameter.oppoPosId + "_" + tabAdStyle);
            OppoAdEvents.tableScreenAdClick(mediaInfo, adParameter);
        } else {
            OppoAdEvents.nativeAdClick(mediaInfo, adParameter);
        }
    }

}
