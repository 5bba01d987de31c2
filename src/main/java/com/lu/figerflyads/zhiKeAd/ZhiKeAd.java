/*
 * Renders one self-rendered native ad from a MediaInfo into the view template held by a
 * NativeAdsInfo, either inside a host ViewGroup in a feed or inside a table-screen dialog when the
 * ad parameter asks for that show type. loadAd fills text, images or video, app-info links and
 * logos, then wires clicks and finally attaches and shows the template. Flags set during loading
 * (isLoadTabAd, clickLoadSelfAd, isDownLoadAd, isVideoAd) are read later by the click, impression
 * and shake callbacks, so they must be set before those callbacks fire. Clicks branch into a
 * self-ad app launch, an APK download through AppDownloadUtils, a mini-program launch or a
 * deeplink/link, and each step is reported through AdServieReport and analytics events.
 */
package com.lu.figerflyads.zhiKeAd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.dialog.DownLoadAppDialog;
import com.lu.downloadapp.entity.RecommendAppEntity;
import com.lu.downloadapp.utils.AppDownloadUtils;
import com.lu.figerflyads.R;
import com.lu.figerflyads.adService.AdServiceHelp;
import com.lu.figerflyads.adService.AdServieReport;
import com.lu.figerflyads.admanager.AdTableScreenManager;
import com.lu.figerflyads.base.BaseAd;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.BeiYeReportPositionBean;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.ISensorCallBack;
import com.lu.figerflyads.listener.OnClickListener;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.permission.activity.AdPermissionsActivity;
import com.lu.figerflyads.permission.activity.PrivacyActivity;
import com.lu.figerflyads.receiver.ApkInstallCompleteReceiver;
import com.lu.figerflyads.selfad.SelfAdUtils;
import com.lu.figerflyads.utils.AdSelfRenderResponse;
import com.lu.figerflyads.utils.ApkUtils;
import com.lu.figerflyads.utils.ControlDisplay;
import com.lu.figerflyads.utils.ShakeUtils;
import com.lu.figerflyads.utils.TabScreenAdEvents;
import com.lu.figerflyads.utils.Utils;
import com.lu.figerflyads.utils.WXLaunchMiniProgramUtils;
import com.lu.figerflyads.view.EmptyView;
import com.lu.figerflyads.view.TableScreenDialog;
import com.lu.figerflyads.view.roll.VerticalRollingTextView;
import com.lu.imgloader.LoadeImageProxy;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.utils.MyExceptionHandler;
import com.lu.utils.SHAUtils;
import com.lu.utils.ViewUtils;
import com.lu.videoplay.newVideo.controller.AdVideoPlayerController;
import com.lu.videoplay.newVideo.videoPlayer.NiceVideoPlayer;
import com.lu.view.CircleImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * Implements the download and install listeners so that it can pass itself to AppDownloadUtils and
 * report each download stage with its own mediaInfo.
 */
public class ZhiKeAd extends BaseAd<MediaInfo> implements AppDownloadUtils.InstallListener, AppDownloadUtils.DownLoadListener {
    /**
     * Set by setCheckOrDownTextView when the action button offers a download, and passed to
     * AdSelfRenderResponse in the default click branch.
     */
    private boolean isDownLoadAd = false;
    /**
     * Host container that receives the template root; it may be null, in which case showAdView
     * only tags and shows the template itself.
     */
    private ViewGroup rootView;
    private OnClickListener<MediaInfo> onClickListener;
    /**
     * Computed in loadAd from the ad link; when true, the link is split on "=" and the second
     * piece is used as a package name, both for the button text and on click.
     */
    private boolean clickLoadSelfAd;

    /**
     * Visibility watcher created in setShowListener; it reports the impression once and then
     * detaches its listener.
     */
    private EmptyView emptyView;
    /**
     * When set before loadAd, it replaces mediaInfo only as the input used to choose the
     * table-screen template.
     */
    private MediaInfo controlStyleData;

    private DownLoadAppDialog downLoadAppDialog;
    /**
     * Once it is true, a click no longer dismisses the table-screen dialog or sends its click
     * event, so the download dialog is not left behind without its parent.
     */
    private boolean isShowDownLoadDialog;  //是否显示了下载弹窗
    /**
     * Taken from whichever view receives the click listener; a shake sets it to null before
     * simulating the click.
     */
    private BeiYeReportPositionBean beiYeReportPositionBean;
    /**
     * Created only when a table-screen ad requests shake; it is unregistered on dialog dismiss or
     * on any click.
     */
    private ShakeUtils shakeUtils;
    private boolean isVideoAd; //是否视频广告
    /**
     * When empty at the first show or click, it falls back to adParameter.positionId.
     */
    private String adId;
    /**
     * Dialog style read when the dialog is shown; it forms the suffix of the table-screen event
     * keys, e.g. adId "123" with style "big" gives "123_big".
     */
    private String tabAdStyle;

    /**
     * Keeps the references needed later; the host view and click listener are used only once
     * loadAd runs.
     */
    public ZhiKeAd(MediaInfo objectAd, NativeAdsInfo adsInfo, AdParameter adParameter,
                   SoftReference<Activity> softReferenceAc, ViewGroup rootView,
                   OnClickListener<MediaInfo> onClickListener, OnLoadAdListener<MediaInfo> onLoadAdListener) {
        super(softReferenceAc, objectAd, adParameter, adsInfo, onLoadAdListener);
        this.rootView = rootView;
        this.onClickListener = onClickListener;
        // When a stored-ad holder exists but is empty, this ad is placed in both of its slots;
        // loadAd clears objectAd again once a table-screen ad is actually shown.
        if (adParameter.reforceAdBean != null && adParameter.reforceAdBean.objectAd == null && objectAd != null) {
            adParameter.reforceAdBean.objectAd = objectAd;
            adParameter.reforceAdBean.mediaInfo = objectAd;
        }
    }

    @Override
    public void loadAd() {
        // The whole load is guarded; any exception ends loading, and when a throwable detail
        // exists it is sent as an analytics event whose name depends on isLoadTabAd.
        try {
            // If the activity is gone, nothing is built and no listener is called.
            if (!Utils.isSoftReferenceAcExist(softReferenceAc)) {
                return;
            }
            isLoadTabAd = adParameter.showType == AdParameter.Ad_Show_Type.TABLE_SPLASH_AD;
            // In table-screen mode the template is built here instead of being the one passed to
            // the constructor.
            if (isLoadTabAd) {
                //是否能立即展示广告
                if (!AdTableScreenManager.isImmediatelyShowAd(adParameter, softReferenceAc.get().getLocalClassName())) {
                    LogUtil.i("倍业自渲染(信息流)插屏 界面不可见不能立即显示");
                    // The listener still receives loadSuccess even though no view was built or
                    // shown.
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadSuccess(mediaInfo);
                    }
                    return;
                }
                LogUtil.i("倍业自渲染(信息流)插屏 可以立即显示");
                // Vertical means a positive width smaller than the height, e.g. 720x1280 is
                // vertical and 1280x720 is not; a width of 0 is never vertical.
                boolean isVerticalAds = mediaInfo != null && mediaInfo.getWidth() > 0 && mediaInfo.getWidth() < mediaInfo.getHeight();
                nativeAdsInfo = TableScreenDialog
                        .getNativeAdsInfo(softReferenceAc.get(),
                                adParameter.locationName,
                                controlStyleData == null ? mediaInfo : controlStyleData,
                                isVerticalAds, "beiYe_");
                // Clears the stored ad because it is being shown now.
                if (adParameter.reforceAdBean != null) {
                    adParameter.reforceAdBean.objectAd = null;
                }
            }
            // In feed mode nativeAdsInfo comes from the constructor; with no ad or no template,
            // loading stops silently.
            if (mediaInfo == null || nativeAdsInfo == null) {
                return;
            }
            clickLoadSelfAd = SelfAdUtils.isLoadSelfAd(mediaInfo.getLink());
            // The content steps below run before setOnClickListener and showAdView, so the
            // template is complete before clicks and impressions are wired and loadSuccess fires.
            removeEveryAd(nativeAdsInfo, rootView);
            if (!isLoadTabAd) {
                resetBigImgHeight();
            }
            hideBannerImgView();
            hideVerticalView();
            loadVideoOrImage();
            setTitle();
            setDescription();
            setCheckOrDownTextView();
            // setAppMessageView runs after setTitle and this call, so for download apps its app
            // name and icon overwrite the title and logo set here.
            setAdLogoIcon(mediaInfo.getLogo());
            // Fills the developer, version and privacy panel, and only shows it for download apps.
            setAppMessageView();
            setAdTagLayoutVisibility(View.VISIBLE);
            setAdTagVisibility(View.VISIBLE);
            setDelteViewVisibility(View.VISIBLE);
            loadAdLogoView(mediaInfo.getSource_logo());
            setOnClickListener();
            showAdView();
        } catch (Exception e) {
            String detail = MyExceptionHandler.getThrowableDetail(e);
            // A null detail means the failure is dropped without any event.
            if (detail != null) {
                UmengUtils.onEvent(BaseApplication.getContext(), isLoadTabAd ? "BeiyeSDK_Screen_Abnormal" : "BeiyeSDK_Flow_Abnormal", "Reason", detail);
            }
        }
    }

    /**
     * Chooses "check" or "download" wording for the action button and records whether the ad is a
     * download.
     */
    private void setCheckOrDownTextView() {
        try {
            // Reset first, so that a button-less template leaves the flag false instead of keeping
            // a stale value.
            isDownLoadAd = false;
            if (nativeAdsInfo.getCheckOrDownTextView() == null) {
                return;
            }
            String txt;
            if (clickLoadSelfAd) {
                // For a link such as "x?id=com.example.app" the second piece, "com.example.app",
                // is checked for installation.
                String[] split = mediaInfo.getLink().split("=");
                String packageName = split[1];
                boolean installed = ApkUtils.isAppInstalled(BaseApplication.getContext(), packageName);
                if (installed) {
                    txt = BaseApplication.getContext().getResources().getString(R.string.ad_check_immediately);
                } else {
                    txt = BaseApplication.getContext().getResources().getString(R.string.ad_download_immediately);
                    isDownLoadAd = true;
                }
            } else {
                // A non-self ad counts as a download only when its app info is complete; an
                // installed bundle turns it back into "check".
                if (isDownloadApp()) {
                    String bundle = mediaInfo.getDownload_app().getBundle();
                    if (!TextUtils.isEmpty(bundle) && ApkUtils.isAppInstalled(BaseApplication.getContext(), bundle)) {
                        txt = BaseApplication.getContext().getResources().getString(R.string.ad_check_immediately);
                    } else {
                        txt = BaseApplication.getContext().getResources().getString(R.string.ad_download_immediately);
                        isDownLoadAd = true;
                    }

                } else {
                    txt = BaseApplication.getContext().getResources().getString(R.string.ad_check_immediately);
                }
            }
            adParameter.isDownLoadAd = false;
            nativeAdsInfo.getCheckOrDownTextView().setText(txt);
        } catch (Exception e) {
        }
    }

    /**
     * True only when the bundle, name and privacy URL are all non-empty and there is a permission
     * URL or a non-empty permission map; e.g. a full app object with an empty permission URL and
     * an empty map gives false.
     */
    private boolean isDownloadApp() {
        MediaInfo.AppObject download_app = mediaInfo.getDownload_app();
        if (download_app != null) {
            String bundle = download_app.getBundle();
            String name = download_app.getName();
            String privacy_url = download_app.getPrivacy_url();
            if (!TextUtils.isEmpty(bundle) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(privacy_url)) {
                // 权限不为空或者权限文字描述不为空
                String permission_url = download_app.getPermission_url();
                Map<String, String> permissions_desc = download_app.getPermissions_desc();
                if (!TextUtils.isEmpty(permission_url) || (permissions_desc != null && permissions_desc.size() > 0)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * A video is used only when vurl is non-empty and the template has a video container;
     * otherwise images are shown even if vurl is set.
     */
    private void loadVideoOrImage() {
        String vurl = mediaInfo.getVurl();
        if (!TextUtils.isEmpty(vurl) && nativeAdsInfo.getContainerFrameLayout() != null) {
            loadVideo(vurl);
        } else {
            loadImage(mediaInfo.getImage());
        }
    }

    /**
     * 加载视频
     */
    private void loadVideo(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Read by the impression and click analytics events, which label the ad as video or
            // image.
            isVideoAd = true;
            resetVideoContainerFrameLayoutWidth();
            nativeAdsInfo.getContainerFrameLayout().removeAllViews();
            nativeAdsInfo.getContainerFrameLayout().setVisibility(View.VISIBLE);
            // The first image view is hidden while the video plays; in table-screen mode
            // setTabDialogBlurImg may show it again as a blurred background.
            nativeAdsInfo.getFirstImageView().setVisibility(View.GONE);
            NiceVideoPlayer player = new NiceVideoPlayer(softReferenceAc.get());
            AdVideoPlayerController controller = new AdVideoPlayerController(softReferenceAc.get());
            // The video loops in part-click mode or when shake is requested.
            player.setIsLooping(ControlDisplay.getInstance().isPartClick() || adParameter.isShowShake);
            player.setController(controller);
            nativeAdsInfo.getContainerFrameLayout().addView(player,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (BaseApplication.isDebug()) {
                LogUtil.i("倍业广告  是否是竖版视频素材 " + (mediaInfo.getWidth() > 0 && mediaInfo.getWidth() < mediaInfo.getHeight()));
            }
            //竖屏视频 设置宽度
            if (mediaInfo.getWidth() > 0 && mediaInfo.getWidth() < mediaInfo.getHeight()) {
                if (isLoadTabAd) {
                    setAdSize((int) mediaInfo.getWidth(), (int) mediaInfo.getHeight());
                } else {
                    ViewGroup.LayoutParams layoutParams = nativeAdsInfo.getContainerFrameLayout().getLayoutParams();
                    layoutParams.width = ((int) (layoutParams.height * mediaInfo.getWidth() / mediaInfo.getHeight()));
                    View verticalView = nativeAdsInfo.getVerticalView();
                    if (verticalView != null && layoutParams instanceof FrameLayout.LayoutParams) {
                        setVerticalViewStyle(verticalView, layoutParams);
                    }
                    ArrayList<String> image = mediaInfo.getImage();
                    // The first image URL, or "" if there is none, becomes the blurred background
                    // behind the narrowed vertical video.
                    showBlueImage(image != null && image.size() > 0 ? image.get(0) : "", true);
                }
            }
            // The player is set up and started only after its size has been adjusted above.
            player.setUp(url, null);
            player.start();
            // For table-screen ads, the first image is used as the blurred backdrop behind the
            // video.
            if(isLoadTabAd){
                ArrayList<String> image = mediaInfo.getImage();
                setTabDialogBlurImg(image != null && image.size() > 0 ? image.get(0) : "", true);
            }
        }
    }


    private void loadImage(ArrayList<String> image) {
        // Text-only slots never load URL images; they get only the default resource, with the
        // circle shape turned off.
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
        // Hides the video container so that a previous video ad does not stay visible behind the
        // image.
        if (nativeAdsInfo.getContainerFrameLayout() != null) {
            nativeAdsInfo.getContainerFrameLayout().removeAllViews();
            nativeAdsInfo.getContainerFrameLayout().setVisibility(View.GONE);
        }

        if (BaseApplication.isDebug()) {
            LogUtil.i("倍业广告  是否是竖版图片素材 " + (mediaInfo.getWidth() > 0 && mediaInfo.getWidth() < mediaInfo.getHeight()));
        }
        boolean isVertical = false;
        //竖版图片 高度一定， 根据宽高比例修改对应的竖屏图
        if (mediaInfo.getWidth() > 0 && mediaInfo.getWidth() < mediaInfo.getHeight()) {
            // In feed mode the vertical layout applies only when the template has a vertical view
            // and FrameLayout params; only then does isVertical become true.
            if (isLoadTabAd) {
                setAdSize((int) mediaInfo.getWidth(), (int) mediaInfo.getHeight());
            } else {
                View verticalView = nativeAdsInfo.getVerticalView();
                //设置竖版的样式
                ViewGroup.LayoutParams layoutParams = nativeAdsInfo.getFirstImageView().getLayoutParams();
                if (verticalView != null && layoutParams instanceof FrameLayout.LayoutParams) {
                    layoutParams.width = ((int) (layoutParams.height * mediaInfo.getWidth() / mediaInfo.getHeight()));
                    setVerticalViewStyle(verticalView, layoutParams);
                    isVertical = true;
                }
            }
        }

        if (image != null && nativeAdsInfo != null) {
            int filledImageCount = 0;
            String blueImage= "";
            // Non-empty URLs fill the first, second and third image views in order, and anything
            // after the third is ignored. For example ["", "a", "b"] puts "a" in the first view
            // and "b" in the second, leaving filledImageCount at 2.
            for (int i = 0; i < image.size(); i++) {
                String s = image.get(i);
                if (!TextUtils.isEmpty(s)) {
                    if (filledImageCount == 0) {
                        blueImage =s;
                        // Only the first non-empty URL feeds the table-screen blurred background.
                        setTabDialogBlurImg(s , false);
                        loadImage(s, nativeAdsInfo.getFirstImageView());
                        filledImageCount = filledImageCount + 1;
                        continue;
                    }
                    if (filledImageCount == 1) {
                        loadImage(s, nativeAdsInfo.getSecondImageView());
                    } else if (filledImageCount == 2) {
                        loadImage(s, nativeAdsInfo.getThreadImageView());
                    } else {
                        continue;
                    }
                    filledImageCount = filledImageCount + 1;
                }
            }


            // The second and third views stay visible only when exactly three images were filled,
            // e.g. with two URLs only the first view remains shown.
            if (nativeAdsInfo.getSecondImageView() != null && nativeAdsInfo.getThreadImageView() != null && filledImageCount != 3) {
                nativeAdsInfo.getSecondImageView().setVisibility(View.GONE);
                nativeAdsInfo.getThreadImageView().setVisibility(View.GONE);
            }
            // A vertical feed image also gets its first URL as a blurred background.
            if(isVertical){
                showBlueImage(blueImage,false);
            }
        }
    }

    /**
     * Does nothing outside table-screen mode; it prefers the dialog's blur view, and for video
     * falls back to the first image view. An empty URL uses the bundled ad_bg drawable instead of
     * a blur.
     */
    private void setTabDialogBlurImg(String url, boolean isVideo) {
        if (isLoadTabAd) {
            String imgUrl = url;
            if (nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().getBlueView() != null) {
                nativeAdsInfo.getDialog().getBlueView().setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(imgUrl)) {
                    nativeAdsInfo.getDialog().getBlueView().setBackgroundResource(R.drawable.ad_bg);
                } else {
                    setBlurBg(imgUrl, nativeAdsInfo.getDialog().getBlueView());
                }
            } else if (isVideo && nativeAdsInfo.getFirstImageView() != null) {
                nativeAdsInfo.getFirstImageView().setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(imgUrl)) {
                    nativeAdsInfo.getFirstImageView().setBackgroundResource(R.drawable.ad_bg);
                } else {
                    setBlurBg(imgUrl, nativeAdsInfo.getFirstImageView());
                }
            }
        }
    }


    /**
     * Returns early when the activity is gone, the URL is empty or there is no view, so callers
     * may pass optional image views.
     */
    private void loadImage(String url, ImageView imageView) {
        if (!Utils.isSoftReferenceAcExist(softReferenceAc) || TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        if (imageView instanceof CircleImageView) {
            ((CircleImageView) imageView).setIsShowCircleImag(false);
        }
        // These two sentinel strings load bundled drawables instead of fetching a URL.
        if ("wx_ad".equals(url)) {
            LoadeImageProxy.obtain().loadImageCenterCrop(R.drawable.wx_ad, imageView);
        } else if ("ky_ad".equals(url)) {
            LoadeImageProxy.obtain().loadImageCenterCrop(R.drawable.iv_ky, imageView);
        } else {
            // Big-image slots with a vertical view use center-inside so that the whole picture
            // fits; every other case uses center-crop.
            if (adParameter != null && nativeAdsInfo != null && adParameter.locationType == AdParameter.Location_Type.NATIVE_BIG_IMG && nativeAdsInfo.getVerticalView() != null) {
                // A non-zero default resource id is passed for both resource arguments of the
                // loader.
                if (adParameter.ivDefaultId != 0) {
                    LoadeImageProxy.obtain().loadImageCenterInside(url, imageView, adParameter.ivDefaultId, adParameter.ivDefaultId);
                } else {
                    LoadeImageProxy.obtain().loadImageCenterInside(url, imageView);
                }
            } else {
                if (adParameter.ivDefaultId != 0) {
                    LoadeImageProxy.obtain().loadImageCenterCrop(url, imageView, adParameter.ivDefaultId, adParameter.ivDefaultId);
                } else {
                    LoadeImageProxy.obtain().loadImageCenterCrop(url, imageView);
                }
            }

        }
        // Visibility is set after the load call, which also restores the second and third views
        // that earlier ads may have hidden.
        ViewUtils.setVisibility(imageView, View.VISIBLE);
    }


    /**
     * The description is chosen with Utils.getLongestString, the counterpart of the
     * getShortestString choice made in setTitle for the same pair.
     */
    private void setDescription() {
        if (nativeAdsInfo != null && nativeAdsInfo.getDescriptionView() != null) {
            String des = Utils.getLongestString(mediaInfo.getTitle(), mediaInfo.getDesc());
            if (adParameter.locationType == AdParameter.Location_Type.TEXT_ONLY) {
                // Text-only slots fill the view only while it is still empty and the text is
                // non-empty; a rolling view gets its nowText field instead of setText.
                if (TextUtils.isEmpty(nativeAdsInfo.getDescriptionView().getText()) && !TextUtils.isEmpty(des)) {
                    if (nativeAdsInfo.getDescriptionView() instanceof VerticalRollingTextView) {
                        ((VerticalRollingTextView) nativeAdsInfo.getDescriptionView()).nowText = des;
                    } else {
                        nativeAdsInfo.getDescriptionView().setText(des);
                    }
                }
            } else {
                nativeAdsInfo.getDescriptionView().setText(des);
                // The vertical layout's description mirrors the main one.
                if (nativeAdsInfo.getVerticalDes() != null) {
                    nativeAdsInfo.getVerticalDes().setText(des);
                }
            }
        }
    }

    /**
     * An empty logo leaves both icon views untouched; when it is called a second time for app
     * info, the app icon replaces the ad logo.
     */
    private void setAdLogoIcon(String logo) {
        if (!TextUtils.isEmpty(logo)) {
            if (nativeAdsInfo.getAdLogoIcon() != null) {
                loadAdIcon(nativeAdsInfo.getAdLogoIcon(), logo);
            }

            if (nativeAdsInfo.getVerticalIcon() != null) {
                loadAdIcon(nativeAdsInfo.getVerticalIcon(), logo);
            }
        }
    }


    /**
     * 设置标题
     */
    private void setTitle() {
        // The title and the vertical title get the same string; setAppMessageView may overwrite
        // both with the app name.
        String title = Utils.getShortestString(mediaInfo.getTitle(), mediaInfo.getDesc());
        if (nativeAdsInfo.getTitleView() != null) {
            nativeAdsInfo.getTitleView().setText(title);
        }
        if (nativeAdsInfo.getVerticalTitle() != null) {
            nativeAdsInfo.getVerticalTitle().setText(title);
        }
    }

    /**
     * When the template has an app panel, its developer, version, privacy, permission and function
     * views are used without null checks, so a missing one throws into loadAd's catch.
     */
    private void setAppMessageView() {
        if (nativeAdsInfo.getAppMessageRootView() != null) {
            MediaInfo.AppObject appMessage = mediaInfo.getDownload_app();
            if (appMessage == null || !isDownloadApp()) {
                nativeAdsInfo.getAppMessageRootView().setVisibility(View.GONE);
                return;
            }
            nativeAdsInfo.getAppMessageRootView().setVisibility(View.VISIBLE);
            nativeAdsInfo.getCompany().setText(appMessage.getDeveloper());
            String appver = appMessage.getAppver();
            //版本号不为空，且不是以V 或者v 开头的，统一催成大写V 开头
            if (!TextUtils.isEmpty(appver) && !appver.startsWith("v") && !appver.startsWith("V")) {
                appver = "V" + appver;
            }
            nativeAdsInfo.getAppVersion().setText(appver);
            if (nativeAdsInfo.getTitleView() != null) {
                nativeAdsInfo.getTitleView().setText(appMessage.getName());
            }

            if (nativeAdsInfo.getVerticalTitle() != null) {
                nativeAdsInfo.getVerticalTitle().setText(appMessage.getName());
            }
            setAdLogoIcon(appMessage.getIcon());

            nativeAdsInfo.getPrivacyView().setOnClickListener(v -> {
                // Each panel link sets isSecondViewRefresh before opening its page.
                adParameter.isSecondViewRefresh = true;
                PrivacyActivity.startActivity(softReferenceAc.get(), appMessage.getName(), appMessage.getPrivacy_url());
            });

            nativeAdsInfo.getPermissionView().setOnClickListener(v -> {
                adParameter.isSecondViewRefresh = true;
                // Without a permission URL, the in-app permissions page is opened and the
                // permission map is then posted on the "PERMISSION_MAPS" bus key.
                if (TextUtils.isEmpty(appMessage.getPermission_url())) {
                    AdPermissionsActivity.navToActivity(softReferenceAc.get(), appMessage.getName());
                    LiveEventBus.get("PERMISSION_MAPS").post(appMessage.getPermissions_desc());
                } else {
                    PrivacyActivity.startActivity(softReferenceAc.get(), appMessage.getName(), appMessage.getPermission_url());
                }

            });
            // The function entry is hidden only when both the text and the URL are empty; when
            // both exist, the URL is preferred on click.
            if (TextUtils.isEmpty(appMessage.getDesc()) && TextUtils.isEmpty(appMessage.getDesc_url())) {
                nativeAdsInfo.getFunctionDescView().setVisibility(View.GONE);
            } else {
                nativeAdsInfo.getFunctionDescView().setVisibility(View.VISIBLE);
                nativeAdsInfo.getFunctionDescView().setOnClickListener(v -> {
                    adParameter.isSecondViewRefresh = true;
                    if (TextUtils.isEmpty(appMessage.getDesc_url())) {
                        AdPermissionsActivity.startActivityIncludeContent(softReferenceAc.get(), appMessage.getName(), appMessage.getDesc());
                    } else {
                        PrivacyActivity.startActivity(softReferenceAc.get(), appMessage.getName(), appMessage.getDesc_url());
                    }
                });
            }

        }
    }


    /**
     * 显示广告
     */
    private void showAdView() {
        // loadSuccess and the impression watcher depend on the template root existing; the host's
        // old children are removed before the template is added.
        if (nativeAdsInfo != null && nativeAdsInfo.getRootViewRelativeLayout() != null) {
            if (rootView != null) {
                rootView.removeAllViews();
                rootView.addView(nativeAdsInfo.getRootViewRelativeLayout());
                // The impression tracker list is stored as a tag on the host, or on the template
                // when there is no host.
                rootView.setTag(mediaInfo.getImptk());
            } else {
                nativeAdsInfo.getRootViewRelativeLayout().setTag(mediaInfo.getImptk());
            }
            nativeAdsInfo.getRootViewRelativeLayout().setVisibility(View.VISIBLE);
            setShowListener();
            if (onLoadAdListener != null) {
                onLoadAdListener.loadSuccess(mediaInfo);
            }
        }
        // Table-screen mode expects a dialog in the template here.
        if (isLoadTabAd) {
            // The order matters: the shake flag is checked first, then shown in the dialog, and
            // then read by registerShakeCallBack after show.
            checkShowShake();
            nativeAdsInfo.getDialog().setShowShakeView(adParameter.isShowShake);
            tabAdStyle = nativeAdsInfo.getDialog().getStyle();
            setDialogDismissListener();
            nativeAdsInfo.getDialog().show();
            registerShakeCallBack();
            // Reset after registration, so that the next ad built from the same parameters does
            // not inherit the shake request.
            adParameter.isShowShake = false;
            if (onShowAdListener != null) {
                onShowAdListener.showAd(adParameter);
            }
        }
    }

    /**
     * Downgrades a shake request to false when the device does not support shake; the shake helper
     * is only created when shake is requested.
     */
    private void checkShowShake() {
        if (adParameter.isShowShake) {
            shakeUtils = new ShakeUtils(adParameter.shakeAngle);
            adParameter.isShowShake = shakeUtils.isSupportShake();
        }
    }

    private void setDialogDismissListener() {
        // Any dismiss of the dialog stops the shake sensor.
        nativeAdsInfo.getDialog().setDismissListener(new TableScreenDialog.DismissListener() {
            @Override
            public void dismiss() {
                unRegisterShake();
            }
        });
    }


    private void registerShakeCallBack() {
        if (adParameter.isShowShake) {
            // A shake runs the same click handler on the template root, with no position bean, so
            // the click report receives a null position.
            shakeUtils.setISensorCallBack(new ISensorCallBack() {
                @Override
                public void action(float acc_x, float acc_y, float acc_z) {
                    beiYeReportPositionBean=null;
                    getOnclickListener().onClick(nativeAdsInfo.getRootViewRelativeLayout());
                }
            });
            shakeUtils.register();
        }
    }

    /**
     * Safe to call repeatedly, because the field is nulled after unregistering.
     */
    private void unRegisterShake() {
        if (shakeUtils != null) {
            shakeUtils.unregister();
            shakeUtils = null;
        }
    }

    /**
     * 设置显示监听
     */
    private void setShowListener() {
        // Without impression URLs no watcher is set, so neither the impression report nor the show
        // analytics ever fire.
        ArrayList<String> impTK = mediaInfo.getImptk();
        if (impTK == null || impTK.size() == 0) {
            return;
        }
        emptyView = getEmptyView(nativeAdsInfo, rootView);
        emptyView.setListener(new EmptyView.ViewListener() {
            @Override
            public void onShow() {
                // The handler below runs once per load: after reporting, it turns checking off and
                // drops its own listener.
                if (BaseApplication.isDebug()) {
                    ArrayList<String> imptk = mediaInfo.getImptk();
                    LogUtil.i("倍业广告：" + mediaInfo.getDesc() + "  可见了上报  " + (imptk != null && imptk.size() > 0 ? imptk.get(0) : "   上报链接为null  "));
                }
                if (isLoadTabAd) {
                    if (TextUtils.isEmpty(adId))
                        adId = adParameter.positionId;
                    TabScreenAdEvents.showEvents(adId + "_" + tabAdStyle);
                }
                AdServieReport.showReportBeiYe(mediaInfo);
                UmengUtils.onEvent(BaseApplication.getContext(), isLoadTabAd ? "BeiyeSDK_Screen_Show" : "BeiyeSDK_Flow_Show", "ADType", isVideoAd ? "视频" : "图片");
                emptyView.setNeedCheckingShow(false);
                emptyView.setListener(null);
            }
        });
        emptyView.setNeedCheckingShow(true);
    }


    private void setOnClickListener() {
        View.OnClickListener listener = getOnclickListener();
        // In part-click mode only the action button and the click prompt respond; the prompt is
        // handled last, so when both exist its position bean is the one kept.
        if (ControlDisplay.getInstance().isPartClick()) {
            Utils.setCheckOrDownTextViewClickable(nativeAdsInfo, true);
            if (nativeAdsInfo.getCheckOrDownTextView() != null) {
                nativeAdsInfo.getCheckOrDownTextView().setOnClickListener(listener);
                beiYeReportPositionBean = AdServiceHelp.getBeiYeReportPositionBean(nativeAdsInfo.getCheckOrDownTextView());
            }
            if (nativeAdsInfo.getViewClickPrompt() != null) {
                nativeAdsInfo.getViewClickPrompt().setVisibility(View.VISIBLE);
                nativeAdsInfo.getViewClickPrompt().setOnClickListener(listener);
                beiYeReportPositionBean = AdServiceHelp.getBeiYeReportPositionBean(nativeAdsInfo.getViewClickPrompt());
            }

        } else {
            Utils.setCheckOrDownTextViewClickable(nativeAdsInfo, false);
            // Otherwise the table-screen dialog's click view, or the whole feed template, is the
            // click target.
            if (isLoadTabAd) {
                if (nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().getClickView() != null) {
                    nativeAdsInfo.getDialog().getClickView().setOnClickListener(listener);
                    beiYeReportPositionBean = AdServiceHelp.getBeiYeReportPositionBean(nativeAdsInfo.getDialog().getClickView());
                }
            } else {
                nativeAdsInfo.getRootViewRelativeLayout().setOnClickListener(listener);
                beiYeReportPositionBean = AdServiceHelp.getBeiYeReportPositionBean(nativeAdsInfo.getRootViewRelativeLayout());
            }

        }
    }

    /**
     * Each call returns a new handler; it reads the loading flags and mediaInfo at click time, not
     * at wiring time.
     */
    private View.OnClickListener getOnclickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.onEvent(BaseApplication.getContext(), isLoadTabAd ? "BeiyeSDK_Screen_Click" : "BeiyeSDK_Flow_Click", "ADType", isVideoAd ? "视频" : "图片");
                // The branches are checked in order: self-ad link, download action 2 with a link
                // and no deeplink, mini-program action 4, the "aishangtianqi_" title prefix, then
                // deeplink or link.
                if (clickLoadSelfAd) {
                    String[] split = mediaInfo.getLink().split("=");
                    String packageName = split[1];
                    Utils.DownloadOrStartApp(softReferenceAc.get(), packageName);
                    if (onClickListener != null) {
                        onClickListener.onClick(null);
                    }

                } else if (TextUtils.isEmpty(mediaInfo.getDeeplink()) && mediaInfo.getAction() == 2 && !TextUtils.isEmpty(mediaInfo.getLink())) {
                    // The download branch does not call onClickListener; the download dialog or
                    // the installed app takes over.
                    clickDownLodApp(mediaInfo.getPackage_name(), mediaInfo.getLink());
                } else if (mediaInfo.getAction() == 4 && mediaInfo.getExt() != null) {
                    MediaInfo.Ext ext = mediaInfo.getExt();

                    WXLaunchMiniProgramUtils.startWXLaunchMiniProgram(BaseApplication.getContext(), ext.getAppId(), ext.getUserName(), ext.getPath());
                    if (onClickListener != null) {
                        onClickListener.onClick(null);
                    }

                } else if (!TextUtils.isEmpty(mediaInfo.getTitle()) && mediaInfo.getTitle().startsWith("aishangtianqi_")) {
                    if (onClickListener != null) {
                        // This is the only branch that passes the ad itself to onClickListener;
                        // the others pass null.
                        onClickListener.onClick(mediaInfo);
                    }
                } else {
                    String deeplink = mediaInfo.getDeeplink();
                    if (WXLaunchMiniProgramUtils.tryOpenWxLaunchMiniProgram(deeplink)) {
                        // The deeplink report is sent only when the mini program or the
                        // AdSelfRenderResponse click actually succeeds.
                        AdServieReport.deeplinkReportBeiYe(mediaInfo);
                    } else {
                        AdSelfRenderResponse response = new AdSelfRenderResponse();
                        response.setUrl(deeplink, mediaInfo.getLink(), isDownLoadAd, "beiyeAd", "");
                        if (response.responseClick(softReferenceAc.get())) {
                            AdServieReport.deeplinkReportBeiYe(mediaInfo);
                        }
                    }

                    if (onClickListener != null) {
                        onClickListener.onClick(null);
                    }
                }
                // The shared steps after any branch are: the position check, the click report, the
                // popularity counter, then the optional dialog dismissal and shake cleanup.
                checkBeiYeReportPositionBean();
                AdServieReport.clickReportBeiYe(mediaInfo, beiYeReportPositionBean, AdServieReport.CLICK_REPORT);
                Utils.addNativeAdUmCountPopularClick(BaseApplication.getContext());
                // The dialog is dismissed only while it is showing and no download dialog has
                // appeared over it.
                if (nativeAdsInfo != null && nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().isShowing() && !isShowDownLoadDialog) {
                    setDialogAdClick();
                    if (TextUtils.isEmpty(adId))
                        adId = adParameter.positionId;
                    TabScreenAdEvents.clickEvents(adId + "_" + tabAdStyle);
                    nativeAdsInfo.getDialog().dismiss();
                }
                unRegisterShake();
            }

        };
    }

    /**
     * A bean with any coordinate below 1 is replaced by one built from adParameter, e.g. up_x 0
     * triggers the replacement; a null bean stays null.
     */
    private void checkBeiYeReportPositionBean() {
        if (beiYeReportPositionBean != null && (beiYeReportPositionBean.getUp_x() < 1
                || beiYeReportPositionBean.getUp_y() < 1
                || beiYeReportPositionBean.getDown_x() < 1
                || beiYeReportPositionBean.getDown_y() < 1)) {
            beiYeReportPositionBean = BeiYeReportPositionBean.createBean(adParameter);
        }
    }

    /**
     * An installed package is opened directly; otherwise the install receiver is registered with
     * this ad before any download starts.
     */
    private void clickDownLodApp(String packageName, String url) {
        if (!TextUtils.isEmpty(packageName) && ApkUtils.isAppInstalled(softReferenceAc.get(), packageName)) {
            LogUtil.i("倍业下载类广告 已安装 直接打开");
            ApkUtils.startApp(softReferenceAc.get(), packageName);
        } else {
            ApkInstallCompleteReceiver.registerReceiver(BaseApplication.getContext(), mediaInfo);
            RecommendAppEntity entity = getRecommendAppEntity(url);
            // When AppDownloadUtils.exists returns true no download dialog is shown; it is also
            // given this object as its listener.
            if (AppDownloadUtils.exists(softReferenceAc.get(), entity, this)) {
                LogUtil.i("倍业下载类广告 本地已下载直接安装");
            } else {
                showDownLoadAppDialog(entity);
            }
        }
    }

    private void showDownLoadAppDialog(RecommendAppEntity entity) {
        // The dialog's download button dismisses it first and then starts the download; the flag
        // is set after showing, so it is already true by the time the click handler checks it.
        downLoadAppDialog = new DownLoadAppDialog(softReferenceAc.get());
        downLoadAppDialog.setOnDownloadListener(new DownLoadAppDialog.OnDownloadListener() {
            @Override
            public void download() {
                downLoadAppDialog.dismiss();
                startDownLoad(entity);
            }
        });
        downLoadAppDialog.show();
        isShowDownLoadDialog = true;
    }

    private void startDownLoad(RecommendAppEntity entity) {
        LogUtil.i("倍业下载类广告 开始下载回调");
        // Clears the inherited isReleaseMediaInfo flag before the download starts; the download
        // and install callbacks below report using mediaInfo.
        isReleaseMediaInfo = false;
        AdServieReport.startDownLoadReportBeiYe(mediaInfo);
        AppDownloadUtils.downloadApk(softReferenceAc.get(), entity, this, this);
    }


    private RecommendAppEntity getRecommendAppEntity(String url) {
        RecommendAppEntity entity = new RecommendAppEntity();
        entity.setApkDownloadUrl(url);
        // The id is the SHA-256 of the URL, so the same URL always yields the same id.
        entity.setId(SHAUtils.getSHA256StrJava(url));
        entity.setShowDownloadDialog(false);
        return entity;
    }


    /**
     * A non-empty source logo shows the logo view as an 8dp square; an empty one hides it.
     */
    private void loadAdLogoView(String sourceLogo) {
        if (!TextUtils.isEmpty(sourceLogo)) {
            if (nativeAdsInfo.getLogoView() != null) {
                nativeAdsInfo.getLogoView().setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = nativeAdsInfo.getLogoView().getLayoutParams();
                layoutParams.height = layoutParams.width = DeviceUtil.dip2px(8);
                LoadeImageProxy.obtain().loadImageCenterCrop(sourceLogo, nativeAdsInfo.getLogoView());
            }
        } else {
            if (nativeAdsInfo.getLogoView() != null) {
                nativeAdsInfo.getLogoView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void startInstall() {
        LogUtil.i("倍业下载类广告 开始安装回调");
        // Install start, download success and download failure each map to one callback here; only
        // failure sends no report.
        AdServieReport.startInstallReportBeiYe(mediaInfo);
    }

    @Override
    public void onDownLoadFail() {
        LogUtil.i("倍业下载类广告 下载失败回调");
    }

    @Override
    public void onDownLoadSuccess() {
        LogUtil.i("倍业下载类广告 下载成功回调");
        AdServieReport.downLoadComplateReportBeiYe(mediaInfo);
    }

    /**
     * Cancelling a download triggers no report or cleanup.
     */
    @Override
    public void onDownLoadCancel() {

    }


    /**
     * After the base resume, an open table-screen dialog is closed when the inherited
     * isCanCloseDialogAd allows it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isCanCloseDialogAd() && nativeAdsInfo != null && nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().isShowing()) {
            nativeAdsInfo.getDialog().dismiss();
        }
    }

    /**
     * It has an effect only when called before loadAd in table-screen mode.
     */
    public void setControlStyleData(MediaInfo controlStyleData) {
        this.controlStyleData = controlStyleData;
    }

    /**
     * It overrides the positionId fallback used in the table-screen event keys.
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }
}
