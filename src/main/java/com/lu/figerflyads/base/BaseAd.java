/*
 * Base class for the loaders of each ad network, parameterised by the type of ad object they hand
 * to OnLoadAdListener. It holds the shared state a loader works with: the activity behind a soft
 * reference, the media info, the request parameters, the NativeAdsInfo view holder and the
 * listeners. When the activity is a LifecycleOwner, the instance observes it: a pause moves the
 * dialog click tag forward, and a destroy drops the references and unregisters. Subclasses
 * implement loadAd. They call the helpers here to size 16:9 image slots, show or hide parts of the
 * holder, load icons and blurred backgrounds, and clear the containers of the networks that are
 * not rendering.
 */
package com.lu.figerflyads.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alimm.tanx.core.ad.view.TanxAdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hms.ads.nativead.NativeView;
import com.lu.base.BaseApplication;
import com.lu.feedback.util.BitmapUtil;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.guangdiantong.GDTNativeAd;
import com.lu.figerflyads.huawei.HuaweiNativeAd;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.OnResponseClick;
import com.lu.figerflyads.listener.OnShowAdListener;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;
import com.lu.figerflyads.tanx.TanxFeedAd;
import com.lu.figerflyads.toutiao.ToutiaoFeedAd;
import com.lu.figerflyads.view.EmptyView;
import com.lu.imgloader.LoadeImageProxy;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.utils.Maps;
import com.lu.utils.MyExceptionHandler;
import com.lu.utils.SystemConfigure;
import com.lu.utils.ViewUtils;
import com.lu.view.CircleImageView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.lang.ref.SoftReference;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

public abstract class BaseAd<T> implements LifecycleObserver {

    /**
     * Soft reference, so the activity may be cleared and get() may return null; getEmptyView and
     * setBlurBg pass its get() result straight on.
     */
    protected SoftReference<Activity> softReferenceAc;
    protected MediaInfo mediaInfo;
    protected AdParameter adParameter;
    protected NativeAdsInfo nativeAdsInfo;
    protected OnLoadAdListener<T> onLoadAdListener;
    protected SpLashAdInteractionListener spLashAdInteractionListener;
    protected boolean isLoadFailed;
    protected long startRequestTime;
    //下面是可能会被用到的一些公共变量
    protected String error = "失败原因";
    protected boolean showReported;
    /**
     * Read only by destroy, which nulls mediaInfo only while this is true.
     */
    protected boolean isReleaseMediaInfo = true;//默认是true， 不能释放的传递false
    public static String appChannel = "应用渠道";
    public static String location = "广告位置";

    protected OnShowAdListener<AdParameter> onShowAdListener;
    private OnResponseClick responseClick;
    /**
     * Set to 1 by setDialogAdClick, moved from 1 to 2 by onPause, and read by isCanCloseDialogAd;
     * nothing here sets it back to 0.
     */
    private int dialogAdCloseTag;//0 默认未点击状态   1 dialog广告被点击  2 从被点击离开，主要是头条，从广告出来后要解决掉弹框
    protected LifecycleOwner lifecycleOwner;
    protected boolean isLoadTabAd;

    /**
     * softReference itself must be non-null because get() is called on it. Only a LifecycleOwner
     * activity gets destroy and onPause called automatically; otherwise the owner of this object
     * has to call destroy itself.
     */
    public BaseAd(SoftReference<Activity> softReference, MediaInfo mediaInfo, AdParameter adParameter, NativeAdsInfo nativeAdsInfo, OnLoadAdListener<T> onLoadAdListener) {
        this.softReferenceAc = softReference;
        this.adParameter = adParameter;
        this.mediaInfo = mediaInfo;
        this.nativeAdsInfo = nativeAdsInfo;
        this.onLoadAdListener = onLoadAdListener;

        if (softReference.get() instanceof LifecycleOwner){
            lifecycleOwner = (LifecycleOwner) softReference.get();
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    /**
     * Subclasses request their network's ad here and report the result through onLoadAdListener.
     */
    public abstract void loadAd();

    /**
     * Stores the loaded ad and the current mediaInfo on adParameter.reforceAdBean for later reuse;
     * nothing is stored for a null object or when there is no cache bean. adParameter must still
     * be set, so this cannot run after destroy.
     */
    protected void saveAdDataToCache(Object object){
        if (object != null && adParameter.reforceAdBean != null){
            adParameter.reforceAdBean.objectAd = object;
            adParameter.reforceAdBean.mediaInfo = mediaInfo;
        }
    }

    //从缓存中读取广告成功后处理逻辑
    protected boolean isLoadAdFromCacheSuccess(){
        // The base class never reports a cache hit; subclasses that support cached ads override
        // this.
        return false;
    }

    public void setSpLashAdInteractionListener(SpLashAdInteractionListener spLashAdInteractionListener) {
        this.spLashAdInteractionListener = spLashAdInteractionListener;
    }

    public void setOnShowAdListener(OnShowAdListener<AdParameter> onShowAdListener) {
        this.onShowAdListener = onShowAdListener;
    }

    /**
     * Runs on ON_DESTROY. It drops the activity, the listener and the ad data, keeping mediaInfo
     * when isReleaseMediaInfo is false, and removes the observer. Helpers that dereference
     * adParameter or nativeAdsInfo without a null check must not be called after this.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy(){
        if (softReferenceAc  != null){
            softReferenceAc.clear();
        }
        onLoadAdListener = null;
        if (isReleaseMediaInfo){
            mediaInfo = null;
        }
        adParameter = null;
        nativeAdsInfo = null;
        if (lifecycleOwner != null){
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
    }

    /**
     * Does nothing here; it is a hook for subclasses.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(){

    }

    /**
     * A pause after a dialog ad click, such as leaving for the ad's landing page, turns state 1
     * into 2.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(){
        setDialogAdClickPause();
    }

    /**
     * Returns a map with the single key "toutiao_ad_location" mapped to the page name when that
     * name is non-empty, and an empty map otherwise; context is not read.
     */
    public static Map<String,String> getBaseUmMaps(Context context, NativeAdsInfo nativeAdsInfo){
        Map<String,String> maps = Maps.newHashMapWithExpectedSize(5);
        if (nativeAdsInfo != null && !TextUtils.isEmpty(nativeAdsInfo.getPageName())){
            StringBuilder sb = new StringBuilder();
            sb.append("toutiao_ad_location");
            maps.put(sb.toString(),nativeAdsInfo.getPageName());
        }
        return maps;
    }

    public void setOnResponseClick(OnResponseClick responseClick) {
        this.responseClick = responseClick;
    }

    /**
     * Forwards a click to the registered OnResponseClick; it does nothing when none is set.
     */
    protected void responseClick(){
        if (responseClick != null){
            responseClick.onClick();
        }
    }

    /**
     * Applies only to NATIVE_BIG_IMG slots with sidesDistance >= 0. The width is the screen width
     * minus sidesDistance, and the height is 16:9 of that width. For example, a 1080 px screen
     * with sidesDistance 40 gives 1040 x 585, because 1040*9/16 = 585. Exceptions are swallowed
     * and logged only in debug builds.
     */
    protected void resetBigImgHeight(){
        try {
            if (adParameter != null && AdParameter.Location_Type.NATIVE_BIG_IMG.equals(adParameter.locationType) && adParameter.sidesDistance >= 0){
                if (nativeAdsInfo != null){
                    int width = DeviceUtil.getScreenWidth(BaseApplication.getContext()) - adParameter.sidesDistance;
                    int height = width*9/16;
                    setViewHeigh(nativeAdsInfo.getFirstImageView(),width,height);
                    setViewHeigh(nativeAdsInfo.getContainerFrameLayout(),width,height);
                    setViewHeigh(nativeAdsInfo.getBlueImage(),width,height);
                    setViewHeigh(nativeAdsInfo.getVerticalLayer(),width,height);
                }
            }
        }catch (Exception e){
            if (BaseApplication.isDebug()){
                LogUtil.i("设置大图广告 高度 异常。。。。。"+ MyExceptionHandler.getThrowableDetail(e));
            }
        }
    }

    /**
     * Sets both dimensions and zeroes the left and right margins, so the computed width is not
     * narrowed further. A null view is skipped; a view without layout params throws, and
     * resetBigImgHeight catches that.
     */
    protected void setViewHeigh(View view,int width,int height){
        if (view != null){
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            params.width = width;
            if (params instanceof ViewGroup.MarginLayoutParams){
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
            }
            view.setLayoutParams(params);
        }
    }

    /**
     * Subtracts endTime from startTime, so the later time goes first. The result is in whole
     * seconds, truncated. For example, 125000 ms becomes 125 s, which gives "2分5秒". Anything under
     * 60, including a negative value, takes the seconds-only form.
     */
    protected String getTimeDesc(long startTime,long endTime){
        int time = (int) ((startTime - endTime)/1000);
        if (time < 60){
            return time + "秒";
        }else {
            int seconds = time%60;
            int mins = time/60;
            return  mins + "分" + seconds + "秒";
        }
    }

    /**
     * This and the following show/hide helpers are no-ops when nativeAdsInfo or the target view is
     * null.
     */
    protected void hideAppMessageView(){
        if (nativeAdsInfo != null && nativeAdsInfo.getAppMessageRootView() != null){
            nativeAdsInfo.getAppMessageRootView().setVisibility(View.GONE);
        }
    }

    protected void hideBannerImgView(){
        if (nativeAdsInfo != null && nativeAdsInfo.getBannerImage() != null){
            nativeAdsInfo.getBannerImage().setVisibility(View.GONE);
        }
    }

    protected void setAdTagLayoutVisibility(int visibility){
        if (nativeAdsInfo != null && nativeAdsInfo.getAdTagLayout() != null){
            nativeAdsInfo.getAdTagLayout().setVisibility(visibility);
        }
    }

    protected void setAdTagVisibility(int visibility){
        if (nativeAdsInfo != null && nativeAdsInfo.getAdTagView() != null){
            nativeAdsInfo.getAdTagView().setVisibility(visibility);
        }
    }

    protected void setDelteViewVisibility(int visibility){
        if (nativeAdsInfo != null && nativeAdsInfo.getDelteView() != null){
            nativeAdsInfo.getDelteView().setVisibility(visibility);
        }
    }

    /**
     * Marks that the dialog ad was clicked; this is state 1 of dialogAdCloseTag.
     */
    protected void setDialogAdClick() {
        dialogAdCloseTag = 1;
    }

    private  void setDialogAdClickPause() {
        if (dialogAdCloseTag == 1){
            dialogAdCloseTag = 2;
        }
    }

    /**
     * True only after a click followed by a pause, so a dialog is closed once the user has gone to
     * the ad and come back.
     */
    protected boolean isCanCloseDialogAd(){
        return dialogAdCloseTag == 2;
    }

    /**
     * Clears the GDT, Tanx and Huawei containers and hides the CSJ living-room view. Each Except
     * variant below makes the same calls minus one network, so the network about to render keeps
     * its container.
     */
    protected void removeEveryAd(NativeAdsInfo nativeAdsInfo, ViewGroup customView){
        //广点通
        GDTNativeAd.removeNativeAdContainer(nativeAdsInfo,customView);
        //阿里
        TanxFeedAd.removeTanxAdViewContainer(nativeAdsInfo,customView);
        //华为
        HuaweiNativeAd.removeNativeAdContainer(nativeAdsInfo, customView);
        //头条
        ToutiaoFeedAd.hideCSJLivingRoomView(nativeAdsInfo);
    }

    protected void removeAdContainerExceptGdt(NativeAdsInfo nativeAdsInfo, ViewGroup customView){
        //阿里
        TanxFeedAd.removeTanxAdViewContainer(nativeAdsInfo,customView);
        //华为
        HuaweiNativeAd.removeNativeAdContainer(nativeAdsInfo, customView);
        //头条
        ToutiaoFeedAd.hideCSJLivingRoomView(nativeAdsInfo);
    }

    protected void removeAdContainerExceptTanx(NativeAdsInfo nativeAdsInfo, ViewGroup customView){
        //广点通
        GDTNativeAd.removeNativeAdContainer(nativeAdsInfo,customView);
        //华为
        HuaweiNativeAd.removeNativeAdContainer(nativeAdsInfo, customView);
        //头条
        ToutiaoFeedAd.hideCSJLivingRoomView(nativeAdsInfo);
    }

    protected void removeAdContainerExceptHuawei(NativeAdsInfo nativeAdsInfo, ViewGroup customView){
        //广点通
        GDTNativeAd.removeNativeAdContainer(nativeAdsInfo,customView);
        //阿里
        TanxFeedAd.removeTanxAdViewContainer(nativeAdsInfo,customView);
        //头条
        ToutiaoFeedAd.hideCSJLivingRoomView(nativeAdsInfo);
    }

    /**
     * Looks in customView, or in the root RelativeLayout when customView is null, and detaches any
     * EmptyView found. Any exception, such as a null nativeAdsInfo, is swallowed.
     */
    protected void removeEmptyView(NativeAdsInfo nativeAdsInfo, ViewGroup customView){
        try {
            EmptyView emptyView;
            if (customView == null){
                emptyView = EmptyView.getEmptyView(nativeAdsInfo.getRootViewRelativeLayout());
            }else {
                emptyView = EmptyView.getEmptyView(customView);
            }
            if (emptyView != null){
                ViewGroup parent = (ViewGroup) emptyView.getParent();
                if (parent != null){
                    parent.removeView(emptyView);
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * Reuses an EmptyView that EmptyView.getEmptyView finds before creating one, so repeated calls
     * do not stack new views. A new one is built from the activity and added to the same container
     * it was searched in.
     */
    protected EmptyView getEmptyView(NativeAdsInfo nativeAdsInfo, ViewGroup customView) {
        EmptyView emptyView;
        if (customView == null){
            emptyView = EmptyView.getEmptyView(nativeAdsInfo.getRootViewRelativeLayout());
            if (emptyView == null){
                emptyView = new EmptyView(softReferenceAc.get(),nativeAdsInfo.getRootViewRelativeLayout());
                nativeAdsInfo.getRootViewRelativeLayout().addView(emptyView);
            }
        }else {
            emptyView = EmptyView.getEmptyView(customView);
            if (emptyView == null){
                emptyView = new EmptyView(softReferenceAc.get(),customView);
                customView.addView(emptyView);
            }
        }
        return emptyView;
    }

    /**
     * Edits the existing params in place without calling setLayoutParams, so the new width is
     * picked up at the next layout pass.
     */
    protected void resetVideoContainerFrameLayoutWidth(){
        if (nativeAdsInfo.getContainerFrameLayout() != null){
            nativeAdsInfo.getContainerFrameLayout().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * For a big image, the first image is hidden first. The target is the blur image when it
     * exists or when isBig is false; otherwise it is the first image. So a big ad without a blur
     * view shows the first image again. A URL gets a blurred load plus the vertical layer; an
     * empty URL gets the default blue drawable. A null target skips everything.
     */
    protected void showBlueImage(String iamgeUrl,boolean isBig){
        ImageView firstImg = nativeAdsInfo.getFirstImageView();
        ImageView blurImg = nativeAdsInfo.getBlueImage();
        if (isBig){//大图，蓝色背景修饰
            ViewUtils.setVisibility(firstImg,View.GONE);
        }
        ImageView targetImage = firstImg;
        if (blurImg != null || !isBig){
            targetImage = blurImg;
        }

        if (targetImage != null){
            targetImage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(iamgeUrl)){
                setBlurBg(iamgeUrl,targetImage);
                showVerticalLayer();
            }else {
                targetImage.setImageResource(com.lu.figerflyads.R.drawable.ad_default_blue_bg);
            }
        }
    }

    /**
     * Tab ads keep their vertical views. Otherwise the vertical view, the blur image, the layer
     * and the icon are all hidden; ViewUtils.setVisibility is given each view even when it is
     * null.
     */
    protected void hideVerticalView(){
        if (!isLoadTabAd){
            View verticalView = nativeAdsInfo.getVerticalView();
            View verticalLayer = nativeAdsInfo.getVerticalLayer();
            ImageView blurImg = nativeAdsInfo.getBlueImage();
            ImageView verticalIconImg = nativeAdsInfo.getVerticalIcon();
            ViewUtils.setVisibility(verticalView,View.GONE);
            ViewUtils.setVisibility(blurImg,View.GONE);
            ViewUtils.setVisibility(verticalLayer,View.GONE);
            ViewUtils.setVisibility(verticalIconImg,View.GONE);
        }
    }

    private void showVerticalLayer() {
        if (nativeAdsInfo.getVerticalLayer() != null){
            nativeAdsInfo.getVerticalLayer().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both layoutParams and verticalView's params must be FrameLayout.LayoutParams, or the casts
     * throw. The first view is pinned left with 20dp margins, and verticalView sits just to its
     * right. For example, at density 3 the margin is 60 px; with a width of 300 px, verticalView
     * gets leftMargin 420 and rightMargin 60. The params are edited in place and take effect at
     * the next layout.
     */
    protected void setVerticalViewStyle(View verticalView,ViewGroup.LayoutParams layoutParams){
        FrameLayout.LayoutParams vLayoutParams = (FrameLayout.LayoutParams) layoutParams;
        vLayoutParams.gravity = Gravity.LEFT;
        int margin = DeviceUtil.dip2px(20);
        vLayoutParams.leftMargin = margin;
        vLayoutParams.rightMargin = margin;
        verticalView.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams rLayoutParams = (FrameLayout.LayoutParams) verticalView.getLayoutParams();
        rLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        rLayoutParams.leftMargin = vLayoutParams.leftMargin+vLayoutParams.width+vLayoutParams.rightMargin;
        rLayoutParams.rightMargin = vLayoutParams.leftMargin;
    }

    /**
     * Loads center-inside and reveals the icon only when both the URL and the view are present.
     */
    protected void loadAdIcon(ImageView adIcon, String iconUrl){
        if (!TextUtils.isEmpty(iconUrl) && adIcon != null){
            LoadeImageProxy.obtain().loadImageCenterInside(iconUrl,adIcon);
            adIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A CircleImageView is switched to circle mode and loaded as a circle with ivDefaultId as
     * placeholder and error image. Other views are center-cropped, with that placeholder only when
     * ivDefaultId is non-zero. adParameter must be non-null here.
     */
    protected void loadImage(String iconUrl, ImageView adIcon, String tag){
        if (!TextUtils.isEmpty(iconUrl) && adIcon != null){
            if (BaseApplication.isDebug()){
                LogUtil.i(tag + " 图片：" + iconUrl);
            }

            if (adIcon instanceof CircleImageView){
                ((CircleImageView) adIcon).setIsShowCircleImag(true);
                LoadeImageProxy.obtain().loadCircleImage(iconUrl,adIcon,adParameter.ivDefaultId,adParameter.ivDefaultId);
            }else {
                if(adParameter.ivDefaultId != 0){
                    LoadeImageProxy.obtain().loadImageCenterCrop(iconUrl,adIcon,adParameter.ivDefaultId,adParameter.ivDefaultId);
                }else {
                    LoadeImageProxy.obtain().loadImageCenterCrop(iconUrl,adIcon);
                }
            }
            adIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the size to the dialog when there is one; with no dialog the call does nothing.
     */
    protected void setAdSize(int width,int height){
        if (nativeAdsInfo.getDialog() != null){
            nativeAdsInfo.getDialog().setAdSize(width,height);
        }
    }

    /**
     * Passes the aspect ratio to the dialog when there is one; with no dialog the call does
     * nothing.
     */
    protected void setAdAspectRatio(float aspectRatio){
        if (nativeAdsInfo.getDialog() != null){
            nativeAdsInfo.getDialog().setAdAspectRatio(aspectRatio);
        }
    }

    /**
     * Unwraps a network's wrapper view to the layout inside it. For a GDT NativeAdContainer that
     * is the child of its first child; for a TanxAdView or a Huawei NativeView it is the first
     * child. When the wrapper is another type or its first child is null, customView itself is
     * returned. A child that is not a ViewGroup throws a ClassCastException.
     */
    public static ViewGroup getSelfView(ViewGroup customView) {
        if (customView != null && customView instanceof NativeAdContainer){
            NativeAdContainer nativeAdContainer = (NativeAdContainer) customView;
            ViewGroup viewGroup = (ViewGroup) nativeAdContainer.getChildAt(0);
            if (viewGroup != null){
                return  (ViewGroup) viewGroup.getChildAt(0);
            }
        }else if (customView != null && customView instanceof TanxAdView){
            ViewGroup viewGroup = (ViewGroup) customView.getChildAt(0);
            if (viewGroup != null){
                return  viewGroup;
            }
        }else  if (customView != null && customView instanceof NativeView){
            ViewGroup viewGroup = (ViewGroup) customView.getChildAt(0);
            if (viewGroup != null){
                return viewGroup;
            }
        }
        return customView;
    }

    protected void removeSplahsAdView(){
        String channel = SystemConfigure.getInstance().getChannelName(BaseApplication.getContext());
        // Only applies when the channel name contains "huawei"; there the splash container is
        // emptied and hidden.
        if (!TextUtils.isEmpty(channel) && channel.contains("huawei")){
            if (nativeAdsInfo != null && nativeAdsInfo.getContainerFrameLayout() != null){
                nativeAdsInfo.getContainerFrameLayout().removeAllViews();
                nativeAdsInfo.getContainerFrameLayout().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Blurs a remote image into targetBgImg, using the activity from the soft reference as Glide's
     * context. Nothing happens when the URL is empty or the view is null.
     */
    protected void setBlurBg(String imgUrl, final ImageView targetBgImg){
        if (!TextUtils.isEmpty(imgUrl) && targetBgImg != null){
            // On API 21 and above, Glide applies BlurTransformation with radius 25 and sampling 5.
            // Older devices load the raw bitmap and blur it through BitmapUtil before displaying
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Glide.with(softReferenceAc.get())
                        .load(imgUrl)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25,5)))
                        .into(targetBgImg);
            }else {
                Glide.with(softReferenceAc.get())
                        .asBitmap()
                        .load(imgUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (targetBgImg != null){
                                    BitmapUtil.blur(softReferenceAc.get(),resource);
                                    targetBgImg.setImageBitmap(resource);
                                }
                            }
                        });
            }
        }
    }
}
