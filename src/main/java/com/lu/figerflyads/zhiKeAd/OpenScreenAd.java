/*
 * Shows one direct-sold splash ad from a MediaInfo, then routes the user's click or shake to the
 * right target. loadAd picks a video when a URL and a container exist, and otherwise the first
 * usable image. Once a video starts or an image is ready, the same setup runs: hint overlay,
 * countdown, logo tag, click and touch listeners, and the show report. A tap or shake goes through
 * click, which reports the click and then tries, in order, the in-app jump, the mini-program
 * launch, the deeplink or landing page response, and finally the APK download flow. The countdown,
 * the download dialog and a main-thread fallback timer share isTimerOver and the splash listener,
 * so the splash screen is closed exactly when its time is up.
 */
package com.lu.figerflyads.zhiKeAd;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lu.base.BaseApplication;
import com.lu.dialog.DownLoadAppDialog;
import com.lu.downloadapp.entity.RecommendAppEntity;
import com.lu.downloadapp.utils.AppDownloadUtils;
import com.lu.figerflyads.R;
import com.lu.figerflyads.adService.AdServieReport;
import com.lu.figerflyads.base.BaseAd;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.BeiYeReportPositionBean;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.ISensorCallBack;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;
import com.lu.figerflyads.receiver.ApkInstallCompleteReceiver;
import com.lu.figerflyads.selfad.SelfAdUtils;
import com.lu.figerflyads.splashad.SplashAdUtils;
import com.lu.figerflyads.utils.AdSelfRenderResponse;
import com.lu.figerflyads.utils.ApkUtils;
import com.lu.figerflyads.utils.MediaInfoAdUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.figerflyads.utils.ShakeUtils;
import com.lu.figerflyads.utils.Utils;
import com.lu.figerflyads.utils.WXLaunchMiniProgramUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.utils.SHAUtils;
import com.lu.videoplay.newVideo.controller.AdVideoPlayerController;
import com.lu.videoplay.newVideo.videoPlayer.NiceVideoPlayer;
import com.lu.view.CountDownProgressView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class OpenScreenAd extends BaseAd<MediaInfo> implements AppDownloadUtils.InstallListener ,AppDownloadUtils.DownLoadListener{

    /**
     * Created on the first download prompt and reused afterwards; the countdown's onFinished
     * checks whether it is showing before it ends the splash.
     */
    private DownLoadAppDialog downLoadAppDialog;
    /**
     * Timestamp taken when the ad becomes visible and passed to the show report.
     */
    private long readyTimer;
    /**
     * Set when the countdown finishes or the user accepts the download; the dialog's dismiss
     * listener ends the splash only when this is true, so closing the dialog early leaves the
     * countdown running.
     */
    private boolean isTimerOver;
    /**
     * Stays false unless the ad carries an app bundle name that is not installed yet; it is then
     * handed to AdSelfRenderResponse to choose a download-style response.
     */
    private boolean isDownLoadAd = false;
    /**
     * Computed from the ad link in loadAd; it sends clicks down the in-app jump path and picks the
     * label used in the show and click counts.
     */
    private boolean clickLoadSelfAd;//true 自家广告
    /**
     * Holds the press and release coordinates captured by the touch listener; it is set to null
     * for shake clicks so that no coordinates are reported.
     */
    private BeiYeReportPositionBean beiYeReportPositionBean;
    /**
     * Keeps the video status listener from running the display setup more than once per ad.
     */
    private boolean startPlaying = false;
    private ShakeUtils shakeUtils;
    private final int DELATE_SKIP = 1;
    /**
     * Fallback delay in milliseconds: if the video has not reported playback by then, the handler
     * ends the splash.
     */
    private final int DELATE_TIMER = 1800;

    /**
     * Runs on the main looper, so the fallback timeout calls the splash listener on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the fallback message is handled; loadVideo cancels it once playback really
            // starts.
            if (msg.what == DELATE_SKIP) {
                if (spLashAdInteractionListener != null) {
                    spLashAdInteractionListener.onAdTimeOver();
                }
            }
        }
    };

    public OpenScreenAd(MediaInfo mediaInfo, NativeAdsInfo nativeAdsInfo, OnLoadAdListener<MediaInfo> onLoadAdListener, SoftReference<Activity> softReferenceAc, AdParameter adParameter, SpLashAdInteractionListener spLashAdInteractionListener) {
        super(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
        // The splash listener is kept on this subclass; every other field is stored by BaseAd.
        this.spLashAdInteractionListener = spLashAdInteractionListener;
    }

    @Override
    public void loadAd() {
        // Returns without a failure callback when the activity has already been reclaimed.
        if (!Utils.isSoftReferenceAcExist(softReferenceAc)) return;
        clickLoadSelfAd = SelfAdUtils.isLoadSelfAd(mediaInfo.getLink());
        loadVideoOrImage();
    }

    /**
     * 有视频地址且有容器时优先加载视频，否则加载第一张有效图片
     */
    private void loadVideoOrImage(){
        String vurl = mediaInfo.getVurl();
        // Video needs the container to host the player, so a video URL with no container falls
        // back to the image path.
        if(!TextUtils.isEmpty(vurl) &&  nativeAdsInfo.getContainerFrameLayout() != null){//视频
            loadVideo(vurl);
        }else {
            String imageUrl = getImageUrl();
            // No usable image URL counts as a load failure, so the caller can move on to another
            // ad.
            if (TextUtils.isEmpty(imageUrl)) {
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadFailed();
                }
            } else {
                loadImage(imageUrl);
            }
        }
    }
    private void loadVideo(String vurl){
        if(!TextUtils.isEmpty(vurl)){
            // The container is cleared and the static image hidden, so the player is the only
            // content before the logo and listeners are added.
            nativeAdsInfo.getContainerFrameLayout().removeAllViews();
            nativeAdsInfo.getContainerFrameLayout().setVisibility(View.VISIBLE);
            nativeAdsInfo.getFirstImageView().setVisibility(View.GONE);
            NiceVideoPlayer mNiceVideoPlayer = new NiceVideoPlayer(softReferenceAc.get());
            AdVideoPlayerController controller = new AdVideoPlayerController(softReferenceAc.get());
            controller.setShowSeekBar(false);
            mNiceVideoPlayer.setController(controller);
            controller.setStatusChangedListener(new AdVideoPlayerController.StatusChangedListener() {
                @Override
                public void onStatusChanged(int playingStatus) {
                    // Only the first report of status 3 runs the setup; later status changes are
                    // ignored through startPlaying.
                    if(3 == playingStatus && !startPlaying){//开始播放
                        startPlaying = true;
                        // Playback started in time, so the fallback timeout must not close the
                        // splash.
                        handler.removeMessages(DELATE_SKIP);
                        startPlaying();
                    }
                }
            });
            nativeAdsInfo.getContainerFrameLayout().addView(mNiceVideoPlayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            mNiceVideoPlayer.setUp(vurl,null);
            mNiceVideoPlayer.start();
            // The show callback fires as soon as playback is requested, before the player reports
            // that it has started.
            if(spLashAdInteractionListener != null){
                spLashAdInteractionListener.onAdShow(null, "倍业直客广告");
            }
            //防止播放异常导致开屏页面卡住 设置个 兜底时间
            handler.sendEmptyMessageDelayed(DELATE_SKIP,DELATE_TIMER);
        }
    }
    /**
     * Returns the first non-empty entry of the image list, or null when mediaInfo, the list or
     * every entry is missing or empty.
     */
    private String getImageUrl() {
        if (mediaInfo != null) {
            ArrayList<String> imageUrlList = mediaInfo.getImage();
            if (imageUrlList != null) {
                Iterator<String> iterator = imageUrlList.iterator();
                while (iterator.hasNext()) {
                    String url = iterator.next();
                    if (!TextUtils.isEmpty(url)) {
                        return url;
                    }
                }
            }
        }
        return null;
    }

    private void loadImage(String url) {
        // Glide decodes the image and delivers it to loadingComplete on success; a failed load
        // reports loadFailed just like a missing URL.
        Glide.with(softReferenceAc.get()).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                loadingComplete(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadFailed();
                }
            }
        });
    }



    private void showHorizontalView(Drawable resource){ //倍业横版图片
        // A landscape image is not shown full screen; the splash is switched to its
        // non-full-screen layout and a feed-style card is placed in the container instead.
        SplashAdUtils.changeSplashAdStatus(false,nativeAdsInfo,adParameter);
        // Picks one of four visual styles (0 to 3); the same index drives the background, the text
        // color and the star image, so they always match.
        int typeIndex =new Random().nextInt(4);
        NativeAdsInfo nativeAdsInfo2 = NativeAdsInfoUtils.getFeedSplashAdInfo(softReferenceAc.get(),"开屏");
        addSmallNativeAdsInfo(nativeAdsInfo2,typeIndex);
        int color = Color.parseColor(SplashAdUtils.getNativeSplashAdColor(typeIndex));
        nativeAdsInfo2.getDescriptionView().setVisibility(View.GONE);
        TextView recommend = nativeAdsInfo2.getRootViewRelativeLayout().findViewById(R.id.tv_recommend);//推荐
        recommend.setTextColor(color);
        ImageView stars = nativeAdsInfo2.getRootViewRelativeLayout().findViewById(R.id.iv_stars); //星星
        stars.setImageResource(SplashAdUtils.getNativeSplashAdStartId(typeIndex));
        nativeAdsInfo2.getFirstImageView().setImageDrawable(resource);
        nativeAdsInfo2.getAdTagLayout().setVisibility(View.GONE);
    }
    /**
     * Replaces the container content with the card's root view at full size and gives it the
     * background for the chosen style.
     */
    private void addSmallNativeAdsInfo(NativeAdsInfo smallNativeAdsInfo,int typeIndex){ //倍业横版图片
        nativeAdsInfo.getContainerFrameLayout().setVisibility(View.VISIBLE);
        nativeAdsInfo.getContainerFrameLayout().removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        nativeAdsInfo.getContainerFrameLayout().addView(smallNativeAdsInfo.getRootViewRelativeLayout(),layoutParams);
        smallNativeAdsInfo.getRootViewRelativeLayout().setBackgroundResource(SplashAdUtils.getNativeSplashAdBgId(typeIndex));
    }


    /***********
     * 图片广告加载完成后调用
     */

    private void loadingComplete(final Drawable resource) {
        // Any exception during display setup ends the splash through onAdTimeOver, so the screen
        // does not hang on a half-built ad.
        try {
            // When the resource, parameters, views or activity are missing, nothing is shown and
            // no callback fires.
            if( resource != null && adParameter != null && nativeAdsInfo != null && Utils.isSoftReferenceAcExist(softReferenceAc)){
                readyTimer = System.currentTimeMillis();
                if(spLashAdInteractionListener != null){
                    spLashAdInteractionListener.onAdShow(null, "倍业直客广告");
                }
                int height = resource.getIntrinsicHeight();
                int widht = resource.getIntrinsicWidth();
                // A square image counts as horizontal and goes to the card layout.
                if(widht >= height){//显示 横版图片
                    showHorizontalView(resource);
                }else {
                    // Full screen is used when height divided by width is at least 16/9; for
                    // example 1080x1920 gives 1.777… and is full screen, while 1080x1600 gives
                    // about 1.48 and is not.
                    boolean isHeightFullScreenWidth = (height * 1f/ widht >= 1.7777777777777777) ? true : false ;
                    SplashAdUtils.changeSplashAdStatus(isHeightFullScreenWidth,nativeAdsInfo,adParameter);
                    nativeAdsInfo.getFirstImageView().setVisibility(View.VISIBLE);
                    nativeAdsInfo.getFirstImageView().setImageDrawable(resource);
                }
                // The click hint has priority over shake; when shake is requested but the device
                // cannot detect it, the hint appears unless shakeFailFull is set.
                if (adParameter.isShowClickTips) {
                    showClickTipsView();
                }else if(adParameter.isShowShake){
                    shakeUtils = new ShakeUtils(adParameter.shakeAngle);
                    if(shakeUtils.isSupportShake()){
                        LogUtil.i("倍业开屏广告 显示摇一摇");
                        showShakeView();
                    }else {
                        // With shakeFailFull no hint is shown; the whole container still responds
                        // to taps through setClickListener.
                        if(adParameter.shakeFailFull){
                            LogUtil.i("倍业开屏广告  设备不支持摇一摇 显示全屏可点击");
                        }else {
                            LogUtil.i("倍业开屏广告  设备不支持摇一摇 显示局部可点击");
                            showClickTipsView();
                        }
                    }
                }
                // Countdown, logo, listeners and the report bean are set up only after content is
                // visible, and the show report goes last so it carries the readyTimer taken above.
                setZhikeCountDownTime();
                addAdLogo(nativeAdsInfo.getContainerFrameLayout());
                setClickListener();//设置点击监听
                createReportPositionBean();
                showReport();
            }
        }catch (Exception e){
            if(spLashAdInteractionListener != null){
                spLashAdInteractionListener.onAdTimeOver();
            }
        }
    }


    /**
     * Video counterpart of loadingComplete: the same hint, countdown, logo, listener and report
     * setup, but no orientation handling and no onAdShow, because loadVideo already sent it.
     */
    private void startPlaying(){
        try {
            if( adParameter != null && nativeAdsInfo != null && Utils.isSoftReferenceAcExist(softReferenceAc)){
                readyTimer = System.currentTimeMillis();
                if (adParameter.isShowClickTips) {
                    showClickTipsView();
                }else if(adParameter.isShowShake){
                    shakeUtils = new ShakeUtils(adParameter.shakeAngle);
                    if(shakeUtils.isSupportShake()){
                        LogUtil.i("倍业开屏广告 显示摇一摇");
                        showShakeView();
                    }else {
                        if(adParameter.shakeFailFull){
                            LogUtil.i("倍业开屏广告  设备不支持摇一摇 显示全屏可点击");
                        }else {
                            LogUtil.i("倍业开屏广告  设备不支持摇一摇 显示局部可点击");
                            showClickTipsView();
                        }
                    }
                }
                setZhikeCountDownTime();
                addAdLogo(nativeAdsInfo.getContainerFrameLayout());
                setClickListener();//设置点击监听
                createReportPositionBean();
                showReport();
            }
        }catch (Exception e){
            // As for images, any setup failure ends the splash instead of leaving it stuck.
            if(spLashAdInteractionListener != null){
                spLashAdInteractionListener.onAdTimeOver();
            }
        }
    }
    private void setClickListener(){
        // The whole container is the click target, so a tap anywhere on the ad runs the click
        // flow.
        nativeAdsInfo.getContainerFrameLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                click(v);
            }
        });
    }



    /**
     * Records raw touch positions and the view size for the click report; the listener returns
     * false so the click listener still receives the tap.
     */
    private void createReportPositionBean(){
        if (mediaInfo != null) {//创建上报bean
            beiYeReportPositionBean = new BeiYeReportPositionBean();
            nativeAdsInfo.getContainerFrameLayout().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN://按下操作
                            float downX = event.getX();
                            float downY = event.getY();
                            if (beiYeReportPositionBean != null) {
                                // Coordinates are cut to whole pixels; a press at x=0.6 is stored
                                // as 0 and later fails the at-least-1 check in
                                // checkBeiYeReportPositionBean.
                                beiYeReportPositionBean.setDown_x((int) downX);
                                beiYeReportPositionBean.setDown_y((int) downY);
                            }
                            break;
                        case MotionEvent.ACTION_UP://抬起操作
                            float upX = event.getX();
                            float upY = event.getY();
                            if (beiYeReportPositionBean != null) {
                                beiYeReportPositionBean.setUp_x((int) upX);
                                beiYeReportPositionBean.setUp_y((int) upY);
                            }
                            break;
                    }
                    // The view size is refreshed on every touch event, so the report uses the
                    // container's current dimensions.
                    if (beiYeReportPositionBean != null) {
                        beiYeReportPositionBean.setWidth(v.getWidth());
                        beiYeReportPositionBean.setHeight(v.getHeight());
                    }
                    return false;
                }
            });
        }
    }

    /**********
     * 显示用户点击提示线
     */
    protected void showClickTipsView() {
        // Both hint methods do nothing when the cover view is absent.
        if (nativeAdsInfo != null && nativeAdsInfo.getAdSplashCoverView() != null) {
            nativeAdsInfo.getAdSplashCoverView().showTpsView();
        }
    }

    /**********
     * 显示用户摇一摇提示
     */
    protected void showShakeView() {
        if (nativeAdsInfo != null && nativeAdsInfo.getAdSplashCoverView() != null) {
            nativeAdsInfo.getAdSplashCoverView().showShake();
        }
        // A shake triggers the same click flow as a tap, with the coordinates cleared first so the
        // report carries none.
        shakeUtils.setISensorCallBack(new ISensorCallBack() {
            @Override
            public void action(float x, float y, float z) {
                beiYeReportPositionBean = null;//摇一摇不需要按压坐标
                click(nativeAdsInfo.getContainerFrameLayout());
            }
        });
        // The sensor stays registered until onPause unregisters it.
        shakeUtils.register();
    }

    /******
     * 设置智科自定义的倒计时
     */

    private void setZhikeCountDownTime() {
        // Without a countdown view there is no automatic end and no skip button.
        if (nativeAdsInfo == null || nativeAdsInfo.getCountDownProgressView() == null) return;

        ViewGroup zhikeCountDownTimeLayout = (ViewGroup) nativeAdsInfo.getCountDownProgressView().getParent();
        if (zhikeCountDownTimeLayout != null) {
            zhikeCountDownTimeLayout.setVisibility(View.VISIBLE);
        }

        // Falls back to 4 seconds unless the parameters give a positive duration; for example
        // splashAdDisplayTimer 0 still gives 4.
        int zhikeSeconds = 4;//默认是4秒
        if (adParameter != null && adParameter.splashAdDisplayTimer > 0) {
            zhikeSeconds = adParameter.splashAdDisplayTimer;
        }
        nativeAdsInfo.getCountDownProgressView().setVisibility(View.VISIBLE);
        nativeAdsInfo.getCountDownProgressView().setTimeSecond(zhikeSeconds);
        nativeAdsInfo.getCountDownProgressView().showSkipView();
        // Skip removes the ad view; the countdown is stopped and onAdSkip sent only when a splash
        // listener exists.
        nativeAdsInfo.getCountDownProgressView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSplahsAdView();
                if (spLashAdInteractionListener != null) {
                    nativeAdsInfo.getCountDownProgressView().stop();
                    spLashAdInteractionListener.onAdSkip();
                }
            }
        });

        /*******
         * 设置倒计时监听
         */
        nativeAdsInfo.getCountDownProgressView().setProgressListener(new CountDownProgressView.OnProgressListener() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinished() {
                isTimerOver = true; //计时器完成了 下载弹窗关闭时据此结束开屏
                removeSplahsAdView();
                // When the download dialog is showing, the end is deferred; the dialog's dismiss
                // listener then sends onAdTimeOver because isTimerOver is now true.
                if (spLashAdInteractionListener != null && (downLoadAppDialog == null || !downLoadAppDialog.isShowing())) {
                    spLashAdInteractionListener.onAdTimeOver();
                }
            }
        });
        nativeAdsInfo.getCountDownProgressView().start();

    }

    /**
     * Adds the ad tag at the bottom-left with 10dp margins; any inflation or loading error is
     * swallowed, so a missing logo never stops the ad.
     */
    private void addAdLogo(FrameLayout containerFrameLayout) {
        try {
            containerFrameLayout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            layoutParams.bottomMargin = DeviceUtil.dip2px(10);
            layoutParams.leftMargin = DeviceUtil.dip2px(10);
            View tagView = LayoutInflater.from(softReferenceAc.get()).inflate(R.layout.ad_tag_layout, null);

            // The logo image is hidden when the ad has no source logo URL; otherwise Glide loads
            // it into the tag.
            if (TextUtils.isEmpty(mediaInfo.getSource_logo())) {
                tagView.findViewById(R.id.iv_logo).setVisibility(View.GONE);
            } else {
                ImageView iv_logo = (ImageView) tagView.findViewById(R.id.iv_logo);
                Glide.with(softReferenceAc.get()).load(mediaInfo.getSource_logo()).into(iv_logo);
            }
            containerFrameLayout.addView(tagView, layoutParams);
        }catch (Exception e){}
    }

    /**
     * The click is always reported first, then one target is tried per branch; each branch that
     * succeeds returns, and the APK download is the last fallback.
     */
    private  void click(View view) {
        if(spLashAdInteractionListener != null){
            spLashAdInteractionListener.onAdClicked( nativeAdsInfo.getFirstImageView(),null,null);
        }
        clickReport();//点击上报

        if (clickLoadSelfAd) {//自家广告内部自行跳转
            // Takes the segment after the first '=' in the link as the id passed to
            // Utils.DownloadOrStartApp.
            String zhikeAdId =  mediaInfo.getLink().split("=")[1];
            Utils.DownloadOrStartApp(softReferenceAc.get(),zhikeAdId);
        }else if (mediaInfo != null) {
            // Action 4 with ext data first tries a mini-program launch; if that launch fails, the
            // flow falls through to the deeplink handling below.
            if (mediaInfo.getAction() == 4 && mediaInfo.getExt() != null) {
                MediaInfo.Ext ext = mediaInfo.getExt();
                String appID = ext.getAppId();//拉起小程序所需要的 appId
                String userName = ext.getUserName();//所拉起的小程序的原始 ID
                String path = ext.getPath();//所拉起小程序页面的路径
                boolean isLaunchSuccess = WXLaunchMiniProgramUtils.startWXLaunchMiniProgram(BaseApplication.getContext(), appID, userName, path);
                if(isLaunchSuccess){
                    return;
                }
            }
            String deepLinkUrl = mediaInfo.getDeeplink();
            String linkUrl = MediaInfoAdUtils.getLinkUrl(mediaInfo);
            // Entered when a deeplink exists, or when a landing URL exists and the action is not
            // 2; a pure download ad with no deeplink skips straight to the APK flow.
            if (!TextUtils.isEmpty(deepLinkUrl) || (!TextUtils.isEmpty(linkUrl) && mediaInfo.getAction() != 2)) {
                String responseLinkUrl = linkUrl;
                // For download ads only the deeplink is tried here; the URL is cleared so the
                // response cannot open the APK link as a page.
                if (mediaInfo.getAction() == 2 ) {//下载apk
                    responseLinkUrl = "";
                }
                MediaInfo.AppObject appObject = mediaInfo.getDownload_app();
                // Without an app object, isDownLoadAd keeps its earlier value.
                if (appObject != null) {
                    String packageName = appObject.getBundle();
                    if (TextUtils.isEmpty(packageName)) {
                        isDownLoadAd = false;
                    } else {
                        isDownLoadAd = ApkUtils.isAppInstalled(BaseApplication.getContext(), packageName) ? false : true;
                    }
                }
                AdSelfRenderResponse adSelfResponse = new AdSelfRenderResponse();
                adSelfResponse.setUrl(deepLinkUrl,responseLinkUrl,isDownLoadAd,"beiyeAd","");
                // Only a handled response counts as a deeplink report and ends the flow; otherwise
                // a download ad can still reach clickDownLodApp.
                boolean isClickOk = adSelfResponse.responseClick(softReferenceAc.get());
                if(isClickOk){
                    AdServieReport.deeplinkReportBeiYe(mediaInfo);
                    return;
                }
            }
            if (!TextUtils.isEmpty(linkUrl) && mediaInfo.getAction() == 2) {
                clickDownLodApp(mediaInfo.getPackage_name(),linkUrl);
            }

        }
    }

    private void clickReport(){
        String adName = "";
        // Must run before the report, so that incomplete coordinates are replaced by the bean
        // built from the ad parameters.
        checkBeiYeReportPositionBean();//检查 坐标数据是否完全获取
        AdServieReport.clickReportBeiYe(mediaInfo,beiYeReportPositionBean,AdServieReport.CLICK_REPORT);
        if(clickLoadSelfAd){
            adName = "自家广告";
        }else {
            adName = "直客广告";
        }
        SplashAdUtils.addFlashAdClickUmengCount(BaseApplication.getContext(),adName,adName,adParameter.positionId);
    }
    private void checkBeiYeReportPositionBean(){
        if(beiYeReportPositionBean != null){ //坐标都会大于 1的 回退为用户中心点击
            // All four coordinates must be at least 1; a shake click has a null bean and skips
            // this check.
            boolean isAddPositionOk = !(beiYeReportPositionBean.getUp_x() < 1 || beiYeReportPositionBean.getUp_y() < 1 || beiYeReportPositionBean.getDown_x() < 1 || beiYeReportPositionBean.getDown_y() < 1);
            if(!isAddPositionOk){
                beiYeReportPositionBean = BeiYeReportPositionBean.createBean(adParameter);
            }
        }
    }
    /*********
     * 点击apk广告
     */

    private void clickDownLodApp(String packageName,String linkUrl) {
        // An installed app is opened directly; otherwise the install receiver is registered before
        // the download starts, so it can catch the install later.
        if(!TextUtils.isEmpty(packageName) && ApkUtils.isAppInstalled(softReferenceAc.get(), packageName)){//安装ok
            LogUtil.i("倍业开屏 已安装 直接打开");
            ApkUtils.startApp(softReferenceAc.get(), packageName);
        }else {
            ApkInstallCompleteReceiver.registerReceiver(BaseApplication.getContext(),mediaInfo);//注册安装广播接收者
            RecommendAppEntity recommendAppEntity = getRecommendAppEntity(linkUrl);
           // When the APK is already on the device, AppDownloadUtils handles the install and no
           // dialog is shown.
           boolean isApkExist = AppDownloadUtils.exists(softReferenceAc.get(), recommendAppEntity, OpenScreenAd.this);//isApkExist:true 表示本地已下载 直接安装
            if(isApkExist){
                LogUtil.i("倍业开屏 本地已下载直接安装");
            }else {
                showDownLoadAppDialog(recommendAppEntity);
            }
        }
    }


    /**
     * The id is the SHA-256 of the download URL, so the same URL always maps to the same id and
     * can be found again by exists.
     */
    private RecommendAppEntity getRecommendAppEntity(String apkUrl){

        RecommendAppEntity recommendAppEntity = new RecommendAppEntity();
        recommendAppEntity.setApkDownloadUrl(apkUrl);
        String urlsha = SHAUtils.getSHA256StrJava(apkUrl);
        recommendAppEntity.setId(urlsha);
        // Download UI is driven by DownLoadAppDialog here, not by the entity.
        recommendAppEntity.setShowDownloadDialog(false);
        return recommendAppEntity;
    }

    /********
     * 展示下载弹窗
     */
    private void showDownLoadAppDialog(RecommendAppEntity recommendAppEntity){
        // The listeners are attached only once; they capture the entity from the first call, so
        // later calls reuse that first entity.
        if(downLoadAppDialog == null){
            downLoadAppDialog = new DownLoadAppDialog(softReferenceAc.get());
            downLoadAppDialog.setOnDownloadListener(new DownLoadAppDialog.OnDownloadListener() {
                @Override
                public void download() {
                    // Accepting dismisses the dialog after isTimerOver has been read as false; the
                    // countdown is then stopped and the flag set before the download begins.
                    downLoadAppDialog.dismiss();
                    nativeAdsInfo.getCountDownProgressView().stop();//计时器停止
                    isTimerOver = true;
                    startDownLoad(recommendAppEntity);
                }
            });
            downLoadAppDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing while the countdown is still running only closes the dialog, and
                    // the countdown's onFinished ends the splash later.
                    if(isTimerOver && spLashAdInteractionListener != null){
                        spLashAdInteractionListener.onAdTimeOver();
                    }
                }
            });
        }
        downLoadAppDialog.show();
    }

    private void startDownLoad(RecommendAppEntity recommendAppEntity){
        LogUtil.i("倍业开屏 开始下载回调");
        // Clears the base class release flag before the download callbacks that still read
        // mediaInfo.
        isReleaseMediaInfo = false;
        AdServieReport.startDownLoadReportBeiYe(mediaInfo);
        AppDownloadUtils.downloadApk(softReferenceAc.get(),recommendAppEntity,OpenScreenAd.this,OpenScreenAd.this);
    }
    private void showReport() {
        String positionName = "";
        if(clickLoadSelfAd){
            positionName = "自家广告";
        }else {
            positionName = "直客广告";
        }
        // Counts the show under the self-ad or direct-ad label and sends the show report with the
        // display timestamp.
        SplashAdUtils.addFlashAdShowUmengCount(BaseApplication.getContext(), positionName,positionName,adParameter.positionId);
        AdServieReport.showReportBeiYe(mediaInfo, readyTimer);
    }
    //下载成功上报回调
    @Override
    public void onDownLoadSuccess() {
        // Called by AppDownloadUtils through the DownLoadListener registered in startDownLoad.
        LogUtil.i("倍业开屏 下载成功回调");
        AdServieReport.downLoadComplateReportBeiYe(mediaInfo);
    }
    @Override
    public void onDownLoadFail() {
        // A failed download is only logged; no report or retry follows.
        LogUtil.i("倍业开屏 下载失败回调");
    }

    /**
     * Cancellation needs no handling.
     */
    @Override
    public void onDownLoadCancel() {
    }


    /**
     * 开始安装主动回调
     */
    @Override
    public void startInstall() {
        // Reports the install start; the install itself is caught by ApkInstallCompleteReceiver,
        // registered in clickDownLodApp.
        LogUtil.i("倍业开屏 开始安装回调");
        AdServieReport.startInstallReportBeiYe(mediaInfo);
    }

    @Override
    public void onPause() {
        // Unregistering the shake sensor stops it from firing clicks while the screen is paused.
        super.onPause();
        if(shakeUtils != null){
            shakeUtils.unregister();
        }
    }

}
