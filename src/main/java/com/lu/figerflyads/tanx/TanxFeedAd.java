/*
 * Loads one Tanx feed ad through the Tanx SDK and renders it into a shared native ad layout,
 * either inline in a host container or inside a table-screen dialog. loadAd first tries an ad
 * object cached on adParameter and otherwise requests from the SDK. analyzeAdData checks the first
 * result and applies duplicate filtering, then either hands the ad off for bidding or caches it
 * and renders it through setAdValueToView. Rendering wraps the layout root in a TanxAdView so the
 * SDK tracks exposure and clicks, fills text, logo and image or video, attaches the root, notifies
 * the listener and, in dialog mode, shows the dialog. The static removeTanxAdViewContainer
 * reverses the wrapping.
 */
package com.lu.figerflyads.tanx;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoAdListener;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.R;
import com.lu.figerflyads.adService.AdServieReport;
import com.lu.figerflyads.admanager.AdTableScreenManager;
import com.lu.figerflyads.base.BaseAd;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.BeiYeReportPositionBean;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.filter.CheckDuplicateAd;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.TabScreenAdEvents;
import com.lu.figerflyads.utils.Utils;
import com.lu.figerflyads.view.AdRelativeLayoutContainer;
import com.lu.figerflyads.view.TableScreenDialog;
import com.lu.figerflyads.view.roll.VerticalRollingTextView;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Tanx信息流 广告 加载
 */
public class TanxFeedAd extends BaseAd<ITanxFeedAd> {

    /**
     * Created anew on every loadAd call that reaches the network request, from the current
     * activity; the field holds the latest one.
     */
    private ITanxRequestLoader requestLoader;
    /**
     * Host container for inline ads. When non-null it is cleared and receives the rendered root in
     * showAdView, and it is checked for a user close before a fetched ad is rendered.
     */
    private ViewGroup mRootView;
    /**
     * Written by loadVideoOrImage on every render and read later in showAdView to turn off the
     * container's vertical scaling for video ads.
     */
    private boolean isLoadVideo;
    /**
     * Dialog style read right after the dialog is shown; used as the suffix in table-screen event
     * keys, e.g. tanxFeedId "123" and style "A" give "123_A".
     */
    private String tabAdStyle;
    /**
     * Only the host container is stored here; activity, media info, parameters, layout info and
     * listener are passed to BaseAd.
     */
    public TanxFeedAd(SoftReference<Activity> softReferenceAc, MediaInfo mediaInfo, AdParameter adParameter, NativeAdsInfo nativeAdsInfo, OnLoadAdListener<ITanxFeedAd> onLoadAdListener, ViewGroup mRootView) {
        super(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
        this.mRootView = mRootView;
    }

    @Override
    public void loadAd() {
        // With no live activity or no parameters the call returns quietly, and the listener is not
        // notified.
        if(!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter==null){
            return;
        }
        try{
            // Must be set before the cache check, because the cached path renders at once and
            // every later step branches on isLoadTabAd.
            isLoadTabAd = adParameter.showType == AdParameter.Ad_Show_Type.TABLE_SPLASH_AD;
            // A cached ad is rendered directly and no SDK request is made.
            if(isLoadAdFromCacheSuccess()){
                return;
            }

            // Asks for a single ad for the configured feed placement, with caching limited to
            // Wi-Fi and autoplay not disabled.
            final TanxAdSlot slot = new TanxAdSlot.Builder()
                    .adCount(1)
                    .pid(adParameter.tanxFeedId) // 广告位id
                    .setCacheUnderWifi(true)
                    .setPlayUnderWifi(false)
                    .setNotAutoPlay(false)
                    .setVideoParam(new VideoParam(true,false))
                    .build();
            requestLoader = TanxCoreSdk.getSDKManager().createRequestLoader(softReferenceAc.get());
            // The SDK answers through this listener later, so the activity and parameters are
            // checked again inside the callbacks.
            requestLoader.request(slot, new ITanxRequestLoader.ITanxRequestListener<ITanxFeedAd>() {
                @Override
                public void onSuccess(List<ITanxFeedAd> tanxFeedAds) {
                    LogUtil.i("Tanx信息流广告 请求成功");

                    // If the user closed the ad view while the request was pending, the result is
                    // dropped and no listener call is made.
                    if(Utils.isSoftReferenceAcExist(softReferenceAc) && adParameter!=null) {
                        if (Utils.isClickCloseAdView(mRootView)) {
                            LogUtil.i("广告加载成功，用户已点击关闭广告");
                        } else {
                            analyzeAdData(tanxFeedAds);
                        }
                    }
                }

                @Override
                public void onError(TanxError tanxError) {
                    if(adParameter != null){
                        // loadFailed is posted to the main looper, while errorReport below runs at
                        // once on the thread that delivered the callback.
                        final Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (adParameter != null) {
                                    if(onLoadAdListener!=null) {
                                        onLoadAdListener.loadFailed();
                                    }
                                }
                            }
                        });
                    }
                    errorReport(tanxError,"加载失败");
                }

                @Override
                public void onTimeOut() {
                    // A timeout records only an analytics event; this callback does not call the
                    // listener.
                    UmengUtils.onEvent(BaseApplication.getContext(),"Tanx_FlowAD_Overtime");
                }
            });
        }catch (Exception e){
            // Any exception while building or sending the request reports loadFailed synchronously
            // on the caller's thread.
            if (adParameter != null) {
                if(onLoadAdListener!=null) {
                    onLoadAdListener.loadFailed();
                }
            }
        }
    }

    /**
     * 解析广告有效参数
     */
    private void analyzeAdData(List<ITanxFeedAd> tanxFeedAds) {
        // Only the fall-through paths use this flag to reach the single loadFailed at the end; the
        // duplicate and bidding branches notify the listener themselves and return.
        boolean isValidate = true;
        if (tanxFeedAds != null && tanxFeedAds.size() > 0) {
            ITanxFeedAd tanxFeedAd = tanxFeedAds.get(0);
            // An ad without bid info or without a creative is treated as a failed load.
            if (tanxFeedAd.getBidInfo()==null||tanxFeedAd.getBidInfo().getCreativeItem()==null) {
                isValidate = false;
            } else {
                CreativeItem creativeItem = tanxFeedAd.getBidInfo().getCreativeItem();
                //重复广告过滤（插屏广告不过滤）
                if(!isLoadTabAd && !CheckDuplicateAd.getInstance().canShow(creativeItem.getDescription(),creativeItem.getTitle(),"tanx")){
                    LogUtil.i("Tanx信息流广告 重复 且超出指定显示次数 默认失败");
                    //未通过过滤规则，按加载失败处理
                    if(onLoadAdListener != null){
                        onLoadAdListener.loadFailed();
                    }
                    return;
                }
                // At least one of title or description must be non-empty; for example, an empty
                // title with description "Sale" still passes.
                if (TextUtils.isEmpty(creativeItem.getTitle()) && TextUtils.isEmpty(creativeItem.getDescription())) {
                    isValidate = false;
                } else {

                    // In bidding mode the ad goes to the listener as a success without being
                    // cached, counted for duplicates or rendered.
                    if(adParameter.isBiding){
                        //bid请求成功，等待准备竞价
                        if(onLoadAdListener != null){
                            onLoadAdListener.loadSuccess(tanxFeedAd);
                        }
                        return;
                    }

                    //保存 广告对象
                    saveAdDataToCache(tanxFeedAd);

                    // The show count is recorded only for non-table-screen ads, matching the
                    // filter check above, which also skips table-screen ads.
                    if(!isLoadTabAd) {
                        CheckDuplicateAd.getInstance().addShowOnce(creativeItem.getDescription(), creativeItem.getTitle(), "tanx");
                    }
                    // Rendering ends with loadSuccess from showAdView, so this path returns
                    // instead of falling through to the failure check.
                    setAdValueToView(tanxFeedAd);
                    return;
                }

            }
        } else {
            isValidate = false;
        }
        if (!isValidate) {
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
        }
    }

    @Override
    protected boolean isLoadAdFromCacheSuccess(){
        // A cached object of the right type is rendered at once, and true tells loadAd to skip the
        // network request.
        if(isCanLoadFromCache()){
            ITanxFeedAd cacheAd = (ITanxFeedAd) adParameter.reforceAdBean.objectAd;
            setAdValueToView(cacheAd);
            return true;
        }
        return false;
    }

    /**
     * True only when adParameter holds a reforce bean whose cached object is an ITanxFeedAd.
     */
    private boolean isCanLoadFromCache(){
        return adParameter != null
                && adParameter.reforceAdBean != null
                && adParameter.reforceAdBean.objectAd != null
                && adParameter.reforceAdBean.objectAd instanceof ITanxFeedAd;
    }

    /**
     * Order matters: the layout is cleaned and wrapped in a TanxAdView first, then content is
     * filled, and showAdView runs last so the listener and dialog see a complete view.
     */
    public void setAdValueToView(ITanxFeedAd tanxFeedAd) {
        if (!Utils.isSoftReferenceAcExist(softReferenceAc)) {
            return;
        }
        if (isLoadTabAd) {
            //如果非立即显示 返回
            if(!AdTableScreenManager.isImmediatelyShowAd(adParameter,softReferenceAc.get().getLocalClassName())){
                if(onLoadAdListener!=null) {
                    onLoadAdListener.loadSuccess(tanxFeedAd);
                }
                return;
            }

            // A template narrower than it is tall, e.g. 720x1280, selects the vertical dialog
            // layout. The dialog's layout info then replaces the nativeAdsInfo field for the rest
            // of rendering.
            boolean isVerticalScreenAd = tanxFeedAd!=null && tanxFeedAd.getBidInfo().getTemplateWidth2Int()<tanxFeedAd.getBidInfo().getTemplateHeight2Int();
            nativeAdsInfo = TableScreenDialog.getNativeAdsInfo(softReferenceAc.get(),adParameter.locationName,mediaInfo,isVerticalScreenAd,"tanx_");
            // Once the dialog takes over, the cached ad is cleared so a later loadAd does not
            // render it again.
            if(adParameter.reforceAdBean != null) {
                adParameter.reforceAdBean.objectAd = null;
            }
        }

        // Without layout info there is nowhere to render; this path returns without notifying the
        // listener.
        if(nativeAdsInfo==null){
            return;
        }
       // Leftover views are cleared before the root is wrapped, so the wrapper takes in only the
       // layout meant for this ad.
       removeEmptyView(nativeAdsInfo,mRootView);
       removeAdContainerExceptTanx(nativeAdsInfo,mRootView);
       addTanxAdViewContainer(tanxFeedAd);
        // Big-image height is reset only for inline ads; the dialog layout sizes itself through
        // setAdSize.
        if(!isLoadTabAd) {
            resetBigImgHeight();
        }

        hideBannerImgView();
        hideVerticalView();

        setDelteViewVisibility(View.VISIBLE);
        setAdTagLayoutVisibility(View.VISIBLE);
        setAdTagVisibility(View.VISIBLE);
        loadAdLogoView(tanxFeedAd);
        setTitleAndDesc(tanxFeedAd);
        // Sets isLoadVideo as a side effect, which showAdView reads.
        loadVideoOrImage(tanxFeedAd);

        hideAppMessage();
        setCheckOrDownTextView(tanxFeedAd);
        loadTabAdView(tanxFeedAd);
        // Attaches the root, reports loadSuccess and, for table-screen ads, shows the dialog.
        showAdView(tanxFeedAd);
    }

    private void loadVideoOrImage(ITanxFeedAd tanxFeedAd){
        // Video is chosen only for the big-image location with getAdType() of 11 or 13; every
        // other case takes the image path.
        boolean isLoadVideo = adParameter.locationType == AdParameter.Location_Type.NATIVE_BIG_IMG && (tanxFeedAd.getAdType()==11 || tanxFeedAd.getAdType()==13);
        if(isLoadVideo){
            this.isLoadVideo = true;
            loadVideo(tanxFeedAd);
        }else{
            this.isLoadVideo = false;
            loadImage(tanxFeedAd);
        }
    }

    private void loadVideo(ITanxFeedAd tanxFeedAd){

        if(tanxFeedAd!=null
                && nativeAdsInfo !=null
                && Utils.isSoftReferenceAcExist(softReferenceAc)){
            // The player view comes from the SDK. All listener callbacks are empty, so playback
            // events do not change anything here.
            View videoView = tanxFeedAd.getITanxVideoView(softReferenceAc.get()).getVideoAdView(new ITanxFeedVideoAdListener() {
                @Override
                public void onVideoAdPaused(ITanxFeedAd ad) {

                }

                @Override
                public void onProgressUpdate(long l, long l1) {

                }

                @Override
                public void onVideoAdStartPlay(ITanxFeedAd ad) {

                }

                @Override
                public View onCustomPlayIcon() {
                    return null;
                }

                @Override
                public View onCustomLoadingIcon() {
                    return null;
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoError(TanxPlayerError tanxPlayerError) {

                }

                @Override
                public void onError(TanxError tanxError) {

                }

                @Override
                public void onVideoLoad(ITanxFeedAd iTanxFeedAd) {

                }
            });
                if (videoView != null) {
                    // A view that still has a parent cannot be added to another ViewGroup, so it
                    // is detached first.
                    if (videoView.getParent() != null) {
                        ((ViewGroup)videoView.getParent()).removeView(videoView);
                    }
                    // In dialog mode the dialog's ad container must be visible for the video to
                    // show.
                    if(isLoadTabAd && nativeAdsInfo.getDialog()!=null && nativeAdsInfo.getDialog().getAdRelativeLayoutContainer()!=null){
                        nativeAdsInfo.getDialog().getAdRelativeLayoutContainer().setVisibility(View.VISIBLE);
                    }
                    // The video replaces the static image: the first image view is hidden and the
                    // frame is cleared before the player is added.
                    nativeAdsInfo.getFirstImageView().setVisibility(View.GONE);
                    nativeAdsInfo.getContainerFrameLayout().removeAllViews();
                    resetVideoContainerFrameLayoutWidth();
                    nativeAdsInfo.getContainerFrameLayout().setVisibility(View.VISIBLE);
                    nativeAdsInfo.getContainerFrameLayout().addView(videoView);
                    // Fills the blurred background behind the video from the creative's image.
                    loadVideoBlurImg(tanxFeedAd);

                }
            }

    }

    private void loadVideoBlurImg(ITanxFeedAd tanxFeedAd){
        // Stays empty when there is no bid info, which makes setTabDialogBlurImg fall back to the
        // ad_bg drawable.
        String imgUrl = "";
        if(tanxFeedAd.getBidInfo() != null){
            imgUrl = tanxFeedAd.getBidInfo().getCreativeItem().getImageUrl();
            if(BaseApplication.isDebug()){
                LogUtil.i("tanx视频广告模糊背景图片："+imgUrl);
                if(!isLoadTabAd) {
                    LogUtil.i("tanx广告  是否是竖版视频素材 " + (tanxFeedAd.getBidInfo().getTemplateWidth2Int() > 0 && tanxFeedAd.getBidInfo().getTemplateHeight2Int() > tanxFeedAd.getBidInfo().getTemplateWidth2Int()));
                }
            }
            // Vertical means width > 0 and height > width. The width > 0 check keeps a zero
            // template width from counting as vertical.
            if(tanxFeedAd.getBidInfo().getTemplateWidth2Int() > 0 && tanxFeedAd.getBidInfo().getTemplateHeight2Int() > tanxFeedAd.getBidInfo().getTemplateWidth2Int()) {
                // In the dialog the template size goes to setAdSize; inline layouts scale the
                // video frame instead.
                if(isLoadTabAd){
                    setAdSize(tanxFeedAd.getBidInfo().getTemplateWidth2Int(),tanxFeedAd.getBidInfo().getTemplateHeight2Int());
                }else {
                    ViewGroup.LayoutParams layoutParams = nativeAdsInfo.getContainerFrameLayout().getLayoutParams();
                    // Keeps the template's aspect ratio at the frame's current height, with
                    // integer division: height 300 and template 540x960 give 300*540/960 = 168.
                    layoutParams.width = layoutParams.height * tanxFeedAd.getBidInfo().getTemplateWidth2Int() / tanxFeedAd.getBidInfo().getTemplateHeight2Int();
                    View verticalView = nativeAdsInfo.getVerticalView();
                    if (verticalView != null && layoutParams instanceof FrameLayout.LayoutParams) {
                        setVerticalViewStyle(verticalView,layoutParams);
                    }
                    showBlueImage(imgUrl, true);
                }
            }
        }

        // Called whether or not the template is vertical; it does nothing outside dialog mode.
        setTabDialogBlurImg(imgUrl,true);
    }

    private void hideAppMessage() {
        // No app details are filled for Tanx ads, so the app info row is hidden.
        if (nativeAdsInfo.getAppMessageRootView() != null) {
            nativeAdsInfo.getAppMessageRootView().setVisibility(View.GONE);
        }
    }
    private void setTitleAndDesc(ITanxFeedAd tanxFeedAd) {
        CreativeItem creativeItem = tanxFeedAd.getBidInfo().getCreativeItem();
        // Text-only slots show a single line, built from Utils.getLongestString over description
        // and title.
        if(adParameter.locationType == AdParameter.Location_Type.TEXT_ONLY){
            //文字链 只有 Desc
            if (nativeAdsInfo.getDescriptionView() != null) {
                String des = Utils.getLongestString(creativeItem.getDescription(), creativeItem.getTitle());
                // The rolling text view receives its text through the nowText field rather than
                // setText.
                if(nativeAdsInfo.getDescriptionView() instanceof VerticalRollingTextView){
                    ((VerticalRollingTextView)nativeAdsInfo.getDescriptionView()).nowText = des;
                }else {
                    nativeAdsInfo.getDescriptionView().setText(des);
                }
            }
        }else {

            // The same title string fills both the normal and the vertical title views, and the
            // description below fills both description views.
            String title = Utils.getShortestString(creativeItem.getDescription(), creativeItem.getTitle());
            if (nativeAdsInfo.getTitleView() != null) {
                nativeAdsInfo.getTitleView().setText(title);
            }
            if (nativeAdsInfo.getVerticalTitle() != null) {
                nativeAdsInfo.getVerticalTitle().setText(title);
            }
            String description = Utils.getLongestString(creativeItem.getDescription(), creativeItem.getTitle());
            if (nativeAdsInfo.getDescriptionView() != null) {
                nativeAdsInfo.getDescriptionView().setText(description);
            }
            if (nativeAdsInfo.getVerticalDes() != null) {
                nativeAdsInfo.getVerticalDes().setText(description);
            }

            // The small image is loaded into both icon views only when its URL is present;
            // otherwise the icon views are left as they are.
            if (!TextUtils.isEmpty(creativeItem.getImgSm())) {
                if (nativeAdsInfo.getAdLogoIcon() != null) {
                    loadAdIcon(nativeAdsInfo.getAdLogoIcon(),creativeItem.getImgSm());
                }
                if (nativeAdsInfo.getVerticalIcon() != null) {
                    loadAdIcon(nativeAdsInfo.getVerticalIcon(),creativeItem.getImgSm());
                }
            }
        }
    }

    //设置广告logo
    private void loadAdLogoView(ITanxFeedAd tanxFeedAd) {
        CreativeItem creativeItem = tanxFeedAd.getBidInfo().getCreativeItem();
        if(BaseApplication.isDebug()) {
            LogUtil.i("Tanx信息流广告 广告logo "+creativeItem.getAdvLogo());
        }
        if(nativeAdsInfo!=null && nativeAdsInfo.getLogoView()!=null) {
            ViewGroup.LayoutParams params = nativeAdsInfo.getLogoView().getLayoutParams();
            // The logo is a square of 8dp, or 6dp for side ads; the existing layout params object
            // is changed in place.
            int dp = DeviceUtil.dip2px(8.0F);
            if(adParameter != null && AdParameter.Location_Type.SIDE_AD==adParameter.locationType){
                dp = DeviceUtil.dip2px(6.0F);
            }
            params.width = dp;
            params.height = dp;
            String advLogoUrl = creativeItem.getAdvLogo();
            // With no advertiser logo URL, the bundled tanx_adlogo drawable is shown instead.
            if (TextUtils.isEmpty(advLogoUrl)) {
                nativeAdsInfo.getLogoView().setImageResource(R.drawable.tanx_adlogo);
                nativeAdsInfo.getLogoView().setVisibility(View.VISIBLE);
            } else {
                loadImage(advLogoUrl,nativeAdsInfo.getLogoView());
            }
        }
    }

    /**
     * 加载图片
     */
    private void loadImage(ITanxFeedAd tanxFeedAd) {

        if(tanxFeedAd!=null
                && nativeAdsInfo !=null
                && Utils.isSoftReferenceAcExist(softReferenceAc)) {

            // The video frame is emptied and hidden so only the image is visible on the image
            // path.
            if(nativeAdsInfo.getContainerFrameLayout() != null){
                nativeAdsInfo.getContainerFrameLayout().removeAllViews();
                nativeAdsInfo.getContainerFrameLayout().setVisibility(View.GONE);
            }
            boolean showBlueBg = false;
            if(BaseApplication.isDebug()) {
                LogUtil.i("tanx广告  是否是竖版图片素材 " + (tanxFeedAd.getBidInfo().getTemplateWidth2Int() > 0 && tanxFeedAd.getBidInfo().getTemplateHeight2Int() > tanxFeedAd.getBidInfo().getTemplateWidth2Int()));
            }
            // Vertical when width > 0 and height > width. The dialog takes the template size
            // through setAdSize, while the inline big-image layout narrows the image and turns on
            // the blurred background.
            if(tanxFeedAd.getBidInfo().getTemplateWidth2Int() > 0 && tanxFeedAd.getBidInfo().getTemplateHeight2Int() > tanxFeedAd.getBidInfo().getTemplateWidth2Int()){
                //竖版素材
                if(isLoadTabAd){
                     setAdSize(tanxFeedAd.getBidInfo().getTemplateWidth2Int(),tanxFeedAd.getBidInfo().getTemplateHeight2Int());
                }else{
                    if(adParameter.locationType== AdParameter.Location_Type.NATIVE_BIG_IMG){
                        View verticalView = nativeAdsInfo.getVerticalView();
                        ViewGroup.LayoutParams layoutParams = nativeAdsInfo.getFirstImageView().getLayoutParams();
                        if(verticalView != null&& layoutParams instanceof FrameLayout.LayoutParams) {
                            // Example: image height 400 and template 720x1280 give width
                            // 400*720/1280 = 225, keeping the template's ratio.
                            layoutParams.width = layoutParams.height * tanxFeedAd.getBidInfo().getTemplateWidth2Int() / tanxFeedAd.getBidInfo().getTemplateHeight2Int();
                            setVerticalViewStyle(verticalView,layoutParams);
                            showBlueBg = true;
                        }
                    }
                }

            }

            // Only the creative's main image is used; the second and third image views are hidden
            // below.
            String imgUrl = tanxFeedAd.getBidInfo().getCreativeItem().getImageUrl();
            loadImage(imgUrl, nativeAdsInfo.getFirstImageView());
            // isVideo is false, so in dialog mode only the dialog's blur view is filled; there is
            // no fallback to the first image view.
            setTabDialogBlurImg(imgUrl, false);

            if(nativeAdsInfo.getSecondImageView()!=null) {
                nativeAdsInfo.getSecondImageView().setVisibility(View.GONE);
            }

            if(nativeAdsInfo.getThreadImageView() != null){
                nativeAdsInfo.getThreadImageView().setVisibility(View.GONE);
            }

            // The blurred background is drawn only when the vertical inline layout was applied
            // above.
            if(showBlueBg){
                showBlueImage(imgUrl,false);
            }
        }
    }

    private void setTabDialogBlurImg(String imgUrl, boolean isVideo){
        // Does nothing outside dialog mode. The dialog's blur view is used when present;
        // otherwise, for video only, the first image view serves as the background.
        if(isLoadTabAd){
            if(nativeAdsInfo.getDialog()!=null && nativeAdsInfo.getDialog().getBlueView() != null){
                nativeAdsInfo.getDialog().getBlueView().setVisibility(View.VISIBLE);
                // An empty URL, such as when bid info was missing, shows the ad_bg drawable
                // instead of a blur.
                if(TextUtils.isEmpty(imgUrl)){
                    nativeAdsInfo.getDialog().getBlueView().setBackgroundResource(R.drawable.ad_bg);
                }else{
                    setBlurBg(imgUrl,nativeAdsInfo.getDialog().getBlueView());
                }
            }else if(isVideo && nativeAdsInfo.getFirstImageView() != null){
                nativeAdsInfo.getFirstImageView().setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(imgUrl)){
                    nativeAdsInfo.getFirstImageView().setBackgroundResource(R.drawable.ad_bg);
                }else{
                    setBlurBg(imgUrl,nativeAdsInfo.getFirstImageView());
                }
            }
        }
    }

    //加载图片
    private void loadImage(String url, final ImageView imageView) {
        loadImage(url, imageView, "Tanx信息流广告");
    }
    //设置按钮文字为 立即查看
    private void setCheckOrDownTextView(ITanxFeedAd tanxFeedAd) {
        // Every Tanx ad gets the fixed check-now label, and isDownLoadAd is cleared so later code
        // treats it as a non-download ad.
        Utils.setCheckOrDownTextViewClickable(nativeAdsInfo,false);
        if (nativeAdsInfo.getCheckOrDownTextView() != null) {
            String btnText = BaseApplication.getContext().getResources().getString(R.string.ad_check_immediately);
            adParameter.isDownLoadAd = false;
            nativeAdsInfo.getCheckOrDownTextView().setText(btnText);
        }
    }

    private void loadTabAdView(ITanxFeedAd tanxFeedAd){
        // Dialog mode only. The dialog's click view is moved into a new TanxAdView, bound to the
        // ad, and the wrapper is put back in the same parent.
        if(isLoadTabAd && nativeAdsInfo.getDialog()!=null && nativeAdsInfo.getDialog().getClickView()!=null){
            TanxAdView tanxAdView = new TanxAdView(softReferenceAc.get());
            ViewGroup containerView = (ViewGroup) nativeAdsInfo.getDialog().getClickView().getParent();
            containerView.removeView(nativeAdsInfo.getDialog().getClickView());
            tanxAdView.addView(nativeAdsInfo.getDialog().getClickView());
            bindFeedAdView(tanxFeedAd,tanxAdView);
            // A RelativeLayout parent centers the wrapper; any other parent gets plain
            // wrap-content params.
            if(containerView instanceof RelativeLayout){
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                containerView.addView(tanxAdView, params);
            }else{
                containerView.addView(tanxAdView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    private void bindFeedAdView(ITanxFeedAd tanxFeedAd,TanxAdView tanxAdView){
        View rootView = nativeAdsInfo.getRootViewRelativeLayout();
        // In dialog mode the SDK registers clicks on the dialog's click view; otherwise the whole
        // layout root is the click area.
        View clickView = isLoadTabAd && nativeAdsInfo.getDialog()!=null && nativeAdsInfo.getDialog().getClickView()!=null ? nativeAdsInfo.getDialog().getClickView() : rootView;
        tanxFeedAd.bindFeedAdView(tanxAdView, clickView, null, new ITanxFeedInteractionListener() {
            @Override
            public void onAdShow(ITanxFeedAd tanxFeedAd) {
                LogUtil.i("Tanx信息流广告 曝光了");
                // Exposure reporting runs only from this SDK callback, not when the view is
                // attached.
                showReport();
            }

            @Override
            public void onAdClicked(TanxAdView view, ITanxFeedAd tanxFeedAd) {
                LogUtil.i("Tanx信息流广告 点击了");
                // A click in a showing dialog marks the dialog click and then dismisses it; the
                // click report runs in every case.
                if(nativeAdsInfo!=null
                        && nativeAdsInfo.getDialog()!=null
                        && nativeAdsInfo.getDialog().isShowing()){
                    setDialogAdClick();
                    nativeAdsInfo.getDialog().dismiss();
                }

                clickReport();
            }

            @Override
            public void onAdDislike() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onClickCommitSuccess(ITanxFeedAd tanxFeedAd) {

            }

            @Override
            public void onExposureCommitSuccess(ITanxFeedAd tanxFeedAd) {
                LogUtil.i("Tanx信息流广告 曝光上报成功");

            }
        });
    }
    //显示广告控件
    private void showAdView(ITanxFeedAd tanxFeedAd) {
        // By this point the root is normally the TanxAdView wrapper set by addTanxAdView.
        if (nativeAdsInfo.getRootViewRelativeLayout() != null) {
            nativeAdsInfo.getRootViewRelativeLayout().setVisibility(View.VISIBLE);
        }
        if(mRootView!=null) {
            // Clears whatever the container held before, so only this ad stays inside it.
            mRootView.removeAllViews();
            mRootView.addView(nativeAdsInfo.getRootViewRelativeLayout());
            // Video ads turn off the container's vertical scaling.
            if(isLoadVideo && mRootView instanceof AdRelativeLayoutContainer){
                ((AdRelativeLayoutContainer)mRootView).setShowScaleY(false);
            }
        }
        // loadSuccess fires before the dialog is shown.
        if (onLoadAdListener != null) {
            onLoadAdListener.loadSuccess(tanxFeedAd);
        }

        if(isLoadTabAd){
            // The shake flag applies to one show only; it is reset to false right after the dialog
            // is shown.
            nativeAdsInfo.getDialog().setShowShakeView(adParameter.isShowShake);
            nativeAdsInfo.getDialog().show();
            // Read after show so that later exposure and click event keys carry the dialog's
            // style.
            tabAdStyle = nativeAdsInfo.getDialog().getStyle();
            adParameter.isShowShake = false;
            if(onShowAdListener != null){
                onShowAdListener.showAd(adParameter);
            }
        }
    }

    /**
     * 添加TanxAdView 到rootView
     */
    private void addTanxAdViewContainer(ITanxFeedAd tanxFeedAd){
        if(nativeAdsInfo != null) {

            ViewGroup currentRootViewRelativeLayout = nativeAdsInfo.getRootViewRelativeLayout();

            // A root that is already a TanxAdView is only rebound to the new ad, with no second
            // wrapper.
            if(currentRootViewRelativeLayout instanceof TanxAdView){
                //已经是TanxAdView 容器
                bindFeedAdView(tanxFeedAd, (TanxAdView) currentRootViewRelativeLayout);
                return;
            }else{
                // The inner layout is made non-clickable; clicks are registered through
                // bindFeedAdView on the chosen click view.
                currentRootViewRelativeLayout.setVisibility(View.VISIBLE);
                currentRootViewRelativeLayout.setClickable(false);
            }

            // With a host container, the wrapper stays detached here; showAdView adds it to
            // mRootView later.
            if(mRootView!=null){
                //mRootView 不为空，只包一层 TanxAdView 容器
                LogUtil.i("Tanx信息流 广告 mRootView 不为空，加入TanxAdView 容器");
                addTanxAdView(currentRootViewRelativeLayout,tanxFeedAd);
            }else {
                // Without a host container, the wrapper takes the original layout's place in its
                // parent, added at the end of that parent's children.
                ViewGroup currentRootViewRelativeParentView = (ViewGroup) currentRootViewRelativeLayout.getParent();
                if(currentRootViewRelativeParentView!=null){
                    LogUtil.i("Tanx信息流 广告 mRootView =null，getRootViewRelativeLayout 的 parentView 不为null 加入TanxAdView 容器");
                    currentRootViewRelativeParentView.removeView(currentRootViewRelativeLayout);
                    View tanXAdView = addTanxAdView(currentRootViewRelativeLayout,tanxFeedAd);
                    currentRootViewRelativeParentView.addView(tanXAdView);
                }else{
                    LogUtil.i("Tanx信息流 广告 mRootView =null，getRootViewRelativeLayout 的 parentView = null 加入TanxAdView 容器");
                    addTanxAdView(currentRootViewRelativeLayout,tanxFeedAd);
                }
            }
        }

    }

    /**
     * Detaches the layout from any parent, puts it inside a new TanxAdView, stores the wrapper as
     * the layout root and returns it.
     */
    private View addTanxAdView(ViewGroup currentRootViewRelativeLayout,ITanxFeedAd tanxFeedAd){
        //广告容器 有父布局 先从父布局移除
        ViewParent adRootViewRelativeParentView = currentRootViewRelativeLayout.getParent();
        if(adRootViewRelativeParentView!=null){
            ((ViewGroup)adRootViewRelativeParentView).removeView(currentRootViewRelativeLayout);
        }
        TanxAdView tanxAdView = new TanxAdView(softReferenceAc.get());
        // In dialog mode binding happens in loadTabAdView on the dialog's click view, so this
        // wrapper is not bound.
        if(!isLoadTabAd){
            bindFeedAdView(tanxFeedAd,tanxAdView);
        }
        tanxAdView.addView(currentRootViewRelativeLayout);

        // From here on, nativeAdsInfo's root is the wrapper; removeTanxAdViewContainer undoes this
        // swap.
        nativeAdsInfo.setRootViewRelativeLayout(tanxAdView);
        return tanxAdView;
    }

    /**
     * 移除之前加过的 TanxAdView 容器
     */
    public static void removeTanxAdViewContainer(NativeAdsInfo nativeAdsInfo, ViewGroup rootView) {

        if(nativeAdsInfo != null) {
            try {
                ViewGroup currentRootViewRelativeLayout = nativeAdsInfo.getRootViewRelativeLayout();
                // Acts only when the root is a wrapper; its first child is the original layout
                // placed there by addTanxAdView.
                if (currentRootViewRelativeLayout instanceof TanxAdView) {

                    View realAdContainer = currentRootViewRelativeLayout.getChildAt(0);
                    currentRootViewRelativeLayout.removeView(realAdContainer);
                    nativeAdsInfo.setRootViewRelativeLayout((ViewGroup) realAdContainer);
                    // The restored layout is made clickable again, reversing setClickable(false)
                    // from addTanxAdViewContainer.
                    nativeAdsInfo.getRootViewRelativeLayout().setClickable(true);
                    //布局中 如果有存在，且没有移除的 正常的广告容器， 移除一下
                    if(rootView!=null){
                        rootView.removeAllViews();
                    }
                    // If the wrapper is still attached, the restored layout takes its place in the
                    // same parent. Any exception during the unwrap is swallowed.
                    ViewGroup parentContainer = (ViewGroup) currentRootViewRelativeLayout.getParent();
                    if (parentContainer != null) {
                        parentContainer.removeView(currentRootViewRelativeLayout);
                        parentContainer.addView(nativeAdsInfo.getRootViewRelativeLayout());
                    }

                }
            }catch (Exception e){

            }
        }
    }

    private void showReport(){
        // The exposure report goes out with media info on every call; analytics and table-screen
        // events also need adParameter.
        AdServieReport.showReportBeiYe(mediaInfo);
        if (adParameter != null) {
            UmengUtils.onEvent(BaseApplication.getContext(),"Tanx_FlowAD_Show","adId",adParameter.tanxFeedId);
            if(isLoadTabAd){
                TabScreenAdEvents.showEvents(adParameter.tanxFeedId + "_" + tabAdStyle);
            }
        }
    }

    private void clickReport(){
        if (adParameter != null) {
            // Click reports carry a position bean built from the current parameters.
            AdServieReport.clickReportBeiYe(mediaInfo, BeiYeReportPositionBean.createBean(adParameter));
            UmengUtils.onEvent(BaseApplication.getContext(),"Tanx_FlowAD_Click","adId",adParameter.tanxFeedId);
            if(isLoadTabAd){
                TabScreenAdEvents.clickEvents(adParameter.tanxFeedId + "_" + tabAdStyle);
            }
        }
    }

    private void errorReport(TanxError tanxError,String resaon){
        if(adParameter != null){
            // The message has tabs and newlines removed and is appended after a colon, then the
            // feed id follows. A null message appears as the text null.
            String failReason = resaon;
            if(tanxError != null){
                String error = tanxError.getMessage();
                if(error != null){
                    error = error.replace("\t","").replace("\n","");
                }
                failReason += ":"+error;
            }
            failReason+=adParameter.tanxFeedId;
            // Reasons of 256 characters or more are cut to their first 255, e.g. 300 characters
            // become 255.
            if(failReason.length() >= 256){
                failReason = failReason.substring(0,255);
            }
            UmengUtils.onEvent(BaseApplication.getContext(),"Tanx_FlowAD_LoadFailed","Fail",failReason);

            if(BaseApplication.isDebug()){
                if(isLoadTabAd){
                    LogUtil.i("Tanx插屏(信息流) 广告加载失败"+failReason);
                }else{
                    LogUtil.i("Tanx信息流广告 请求失败"+failReason);
                }
            }
        }
    }
}
