/*
 * Fetches a full-screen splash ad from an ad API and renders it as a video, a portrait image or a
 * feed-style card built around a landscape image. loadAd either reuses a cached ad from
 * adParameter or sends a Gson-serialized request. analyzeAdData then picks the highest-priced ad
 * and either returns it to the listener (bidding) or renders it through setAdValueToView and
 * loadVideoOrImage. Once content is visible, loadingComplete (image) or startPlaying (video) run
 * the same follow-up steps: click tips or shake, skip countdown, logo, click and touch listeners,
 * then the show report. The field mApiAdInfo holds the ad being shown and is read by every report
 * and click path, so it must be set before any of them run.
 */
package com.lu.figerflyads.oppo;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.lu.base.BaseApiServiceHelper;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.R;
import com.lu.figerflyads.adnet.AdApiServiceHelper5TimeOut;
import com.lu.figerflyads.base.BaseAd;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.BeiYeReportPositionBean;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.bean.OppoResultBean;
import com.lu.figerflyads.bean.OppoUnionApiAdInfo;
import com.lu.figerflyads.listener.ISensorCallBack;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;
import com.lu.figerflyads.splashad.SplashAdUtils;
import com.lu.figerflyads.utils.AdSelfRenderResponse;
import com.lu.figerflyads.utils.ApkUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.figerflyads.utils.QuickAppUtils;
import com.lu.figerflyads.utils.ShakeUtils;
import com.lu.figerflyads.utils.Utils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.videoplay.newVideo.controller.AdVideoPlayerController;
import com.lu.videoplay.newVideo.videoPlayer.NiceVideoPlayer;
import com.lu.view.CountDownProgressView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @Description: oppo API开屏全屏广告
 */
public class OppoSplashAd extends BaseAd<OppoUnionApiAdInfo> {
    /**
     * Created only when the shake path is chosen; onPause unregisters its sensor listener.
     */
    private ShakeUtils shakeUtils;
    /**
     * Holds the down/up touch coordinates and view size captured by the touch listener, which
     * clickReport sends with the click.
     */
    private BeiYeReportPositionBean beiYeReportPositionBean;
    /**
     * The ad currently rendered; setAdValueToView assigns it, and progress, click and report code
     * all dereference it.
     */
    private OppoUnionApiAdInfo mApiAdInfo;

    /**
     * Each quartile flag starts true and is cleared after its first report, so 25%, 50% and 75%
     * are each reported at most once per instance. Because the checks run from 75 downward as
     * else-if branches, a progress jump from 20 straight to 80 reports only the 75% mark.
     */
    private boolean videoPlay75Report = true;
    private boolean videoPlay50Report = true;
    private boolean videoPlay25Report = true;
    /**
     * Set on the first "started" state from the player; it guards against repeated start handling
     * and makes the end report conditional on real playback.
     */
    private boolean startPlaying = false;
    //视频广告超时消息及最长等待时间（毫秒）
    private final int DELATE_SKIP = 1;
    private final int DELATE_TIMER = 1800;

    /**
     * Set by the handler when the video wait expires; after that, player status changes are
     * ignored, so a late start no longer shows overlays or sends a start report.
     */
    private boolean isTimeOut;

    /**
     * The splash interaction listener is stored here because the base constructor takes only the
     * load listener.
     */
    public OppoSplashAd(SoftReference<Activity> softReferenceAc, MediaInfo mediaInfo, AdParameter adParameter, NativeAdsInfo nativeAdsInfo, OnLoadAdListener<OppoUnionApiAdInfo> onLoadAdListener, SpLashAdInteractionListener spLashAdInteractionListener) {
        super(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
        this.spLashAdInteractionListener = spLashAdInteractionListener;
    }

    @Override
    public void loadAd() {
        // Returns silently, without calling any listener, when the activity is gone or there are
        // no parameters.
        if (!Utils.isSoftReferenceAcExist(softReferenceAc) ||
                adParameter == null) {
            return;
        }
        // A cached ad is rendered at once and no network request is made.
        if (isLoadAdFromCacheSuccess()) {
            return;
        }
        // The request body is built only from the position id and serialized with Gson.
        String params = new Gson().toJson(OppoAdUtils.getRequestSplashAdBean(adParameter.oppoPosId));
        if (BaseApplication.isDebug()) {
            LogUtil.i("OPPO广告 开屏广告请求参数" + params);
        }

        AdApiServiceHelper5TimeOut.get().requestOppoAd(params, new BaseApiServiceHelper.NetCallback<OppoResultBean>() {
            @Override
            public void success(OppoResultBean bean) {
                if (BaseApplication.isDebug()) {
                    LogUtil.i("OPPO广告 开屏广告数据：" + new Gson().toJson(bean));
                }
                // Checked again because the response arrives asynchronously and the activity may
                // have been released meanwhile.
                if (!Utils.isSoftReferenceAcExist(softReferenceAc) ||
                        adParameter == null) {
                    return;
                }
                analyzeAdData(bean);
            }

            @Override
            public void fail(String message) {
                if (BaseApplication.isDebug()) {
                    LogUtil.i("OPPO广告 开屏广告请求失败" + message);
                }
                // Network failure is recorded through errorReport before the load listener is
                // told.
                errorReport(message);

                if (onLoadAdListener != null) {
                    onLoadAdListener.loadFailed();
                }
            }
        });
    }

    /**
     * Rejects in a fixed order: null response, non-zero code or empty list, list with only null
     * entries, then quick-app content. Each rejection sends an error event and calls loadFailed,
     * and only an ad that passes every check moves on.
     */
    private void analyzeAdData(OppoResultBean bean) {
        if (bean == null) {
            errorReport("返回数据为null");
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
            return;
        }
        if (bean.getCode() != 0 || bean.getAdList() == null ||
                bean.getAdList().size() == 0) {
            errorReport(bean.getCode() + " " + bean.getMsg());

            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
            return;
        }

        OppoUnionApiAdInfo adInfo = getOppoUnionApiAdInfo(bean);
        if (adInfo == null) {
            errorReport("返回的广告素材为空");
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
            return;
        }

        // Ads whose deep link is a quick-app link, or whose title or description matches quick-app
        // text, are treated as load failures.
        if (QuickAppUtils.isQuickDeeplink(adInfo.getDeepLink()) ||
                QuickAppUtils.isQuickText(adInfo.getTitle()) ||
                QuickAppUtils.isQuickText(adInfo.getDesc())) {
            errorReport("快应用 " + adInfo.getDeepLink());

            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
            return;
        }
        // In bidding mode the ad is only handed back through loadSuccess and nothing is rendered
        // here; otherwise it is shown immediately.
        if (adParameter.isBiding) {
            if (onLoadAdListener != null) {
                onLoadAdListener.loadSuccess(adInfo);
            }
        } else {
            setAdValueToView(adInfo);
        }
    }

    /**
     * Returns the highest-priced non-null entry, or null if every entry is null. The strict
     * greater-than keeps the earlier ad on ties; for example, prices 5, null, 8, 8 select the
     * entry at index 2.
     */
    private OppoUnionApiAdInfo getOppoUnionApiAdInfo(OppoResultBean bean) {
        ArrayList<OppoUnionApiAdInfo> list = bean.getAdList();
        OppoUnionApiAdInfo adInfo = null;
        for (int i = 0; i < list.size(); i++) {
            OppoUnionApiAdInfo info = list.get(i);
            if (info == null) {
                continue;
            }
            if (adInfo == null) {
                adInfo = info;
                continue;
            }
            if (info.getPrice() > adInfo.getPrice()) {
                adInfo = info;
            }
        }
        return adInfo;
    }

    @Override
    protected boolean isLoadAdFromCacheSuccess() {
        if (isCanLoadFromCache()) {
            // The instanceof check in isCanLoadFromCache guarantees this cast succeeds; a cached
            // ad is rendered whatever the value of isBiding.
            OppoUnionApiAdInfo nativeADData = (OppoUnionApiAdInfo) adParameter.reforceAdBean.objectAd;
            setAdValueToView(nativeADData);
            return true;
        }
        return false;
    }

    private boolean isCanLoadFromCache() {
        return adParameter != null && adParameter.reforceAdBean != null && adParameter.reforceAdBean.objectAd != null && adParameter.reforceAdBean.objectAd instanceof OppoUnionApiAdInfo;
    }

    /**
     * Public entry for rendering an already chosen ad; it sets mApiAdInfo before any view or
     * report code reads it.
     */
    public void setAdValueToView(OppoUnionApiAdInfo adInfo) {
        this.mApiAdInfo = adInfo;
        loadVideoOrImage();
    }

    private void loadVideoOrImage() {
        // File type 1 is collected as an image and type 2 as a video; other types are ignored.
        // Video wins only when a container frame layout exists; for example, files [video, image]
        // without a container fall back to the image. No usable material at all ends in
        // loadFailed.
        List<OppoUnionApiAdInfo.MaterialFile> materialFiles = mApiAdInfo.getFileList();
        if (materialFiles != null && materialFiles.size() > 0) {
            ArrayList<String> imgUrls = new ArrayList<>(3);
            ArrayList<String> videoUrls = new ArrayList<>(3);
            for (OppoUnionApiAdInfo.MaterialFile file : materialFiles) {
                if (file.getFileType() == 1) {
                    imgUrls.add(file.getUrl());
                } else if (file.getFileType() == 2) {
                    videoUrls.add(file.getUrl());
                }
            }

            if (nativeAdsInfo.getContainerFrameLayout() != null && videoUrls.size() > 0) {
                String videoUrl = videoUrls.get(0);
                loadVideo(videoUrl);
                return;
            }
            if (imgUrls.size() > 0) {
                String imgUrl = imgUrls.get(0);
                loadImage(imgUrl);
                return;
            }
        }
        if (onLoadAdListener != null) {
            onLoadAdListener.loadFailed();
        }
    }

    private void loadVideo(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // The container is cleared so the player is its only content before the logo is added
        // later.
        nativeAdsInfo.getContainerFrameLayout().removeAllViews();

        //加载视频开屏广告LayoutParams
        nativeAdsInfo.getContainerFrameLayout().setVisibility(View.VISIBLE);
        // The static image view is hidden so the video player is visible.
        nativeAdsInfo.getFirstImageView().setVisibility(View.GONE);
        NiceVideoPlayer niceVideoPlayer = new NiceVideoPlayer(softReferenceAc.get());
        AdVideoPlayerController controller = new AdVideoPlayerController(softReferenceAc.get());
        // The splash player shows no seek bar.
        controller.setShowSeekBar(false);
        niceVideoPlayer.setController(controller);
        controller.setStatusChangedListener(new AdVideoPlayerController.StatusChangedListener() {
            @Override
            public void onStatusChanged(int playState) {
                // After the 1.8 second wait has expired, player callbacks are ignored.
                if (isTimeOut) {
                    return;
                }
                //3：开始播放，7：播放完成
                if (3 == playState && !startPlaying) {
                    startPlaying = true;
                    // Playback began within the wait, so the pending timeout is cancelled;
                    // otherwise onAdTimeOver would end the splash in the middle of playback.
                    handler.removeMessages(DELATE_SKIP);

                    // Overlays, countdown and show report are set up only once playback has really
                    // started, not when the player is attached.
                    startPlaying();

                    //上报
                    OppoAdUtils.videoStartPlayReport(mApiAdInfo.getTrackingList());
                } else if (7 == playState) {
                    if (startPlaying && mApiAdInfo.getVideoDuration() > 0) {
                        //必须真正播放了，以后播放结束上报
                        OppoAdUtils.videoPlayEndReport(mApiAdInfo.getTrackingList(), mApiAdInfo.getVideoDuration());
                    }
                }
            }
        });
        controller.setProgressListener(new AdVideoPlayerController.ProgressListener() {
            @Override
            public void progress(int percent, long position, long duration) {
                // percent is checked from the highest threshold down, so a single callback reports
                // at most one quartile.
                if (percent >= 75) {
                    if (videoPlay75Report) {
                        videoPlay75Report = false;
                        OppoAdUtils.videoPlay75Report(mApiAdInfo.getTrackingList(), position);
                    }
                } else if (percent >= 50) {
                    if (videoPlay50Report) {
                        videoPlay50Report = false;
                        OppoAdUtils.videoPlay50Report(mApiAdInfo.getTrackingList(), position);
                    }
                } else if (percent >= 25) {
                    if (videoPlay25Report) {
                        videoPlay25Report = false;
                        OppoAdUtils.videoPlay25Report(mApiAdInfo.getTrackingList(), position);
                    }
                }
            }
        });
        nativeAdsInfo.getContainerFrameLayout().addView(niceVideoPlayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        niceVideoPlayer.setUp(videoUrl, null);
        // onAdShow is sent right after start is requested, before the player confirms playback.
        niceVideoPlayer.start();

        if (spLashAdInteractionListener != null) {
            spLashAdInteractionListener.onAdShow(null, "OPPO开屏广告");
        }

        if (BaseApplication.isDebug()) {
            LogUtil.i("OPPO广告 开屏广告 加载视频广告最大等待时间1.8秒加载");
        }
        // The timeout is scheduled after start; if the player reports state 3 first, the message
        // is removed and never fires.
        handler.sendEmptyMessageDelayed(DELATE_SKIP, DELATE_TIMER);
    }

    private void loadImage(String imgUrl) {
        // Glide decodes the image into a SimpleTarget; success goes to loadingComplete, while
        // failure sends an error event and calls loadFailed.
        Glide.with(softReferenceAc.get()).load(imgUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                loadingComplete(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                errorReport("图片加载失败");
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadFailed();
                }
            }
        });
    }

    /**
     * 图片加载完成
     */
    private void loadingComplete(Drawable drawable) {
        try {
            // Returns without notifying anyone if the drawable or any required state is gone by
            // the time the image arrives.
            if (drawable == null ||
                    adParameter == null ||
                    nativeAdsInfo == null ||
                    !Utils.isSoftReferenceAcExist(softReferenceAc)) {
                return;
            }
            if (spLashAdInteractionListener != null) {
                spLashAdInteractionListener.onAdShow(null, "OPPO开屏广告");
            }
            int intrinsicHeight = drawable.getIntrinsicHeight();
            int intrinsicWidth = drawable.getIntrinsicWidth();
            // Width at least height selects the feed-style card. Taller images pick a flag from
            // their height/width ratio: 1080x1920 gives 1.777…, which is at least 16/9, so true;
            // 1080x1620 gives 1.5, so false.
            if (intrinsicWidth >= intrinsicHeight) {
                //返回的是宽屏图片,创建原生样式的开屏广告
                showHorizontalView(drawable);
            } else {
                float scaleValue = intrinsicHeight * 1.0f / intrinsicWidth;
                boolean ortationHorizontal;
                if (scaleValue >= (16 * 1.0f / 9.0f)) {
                    ortationHorizontal = true;
                } else {
                    ortationHorizontal = false;
                }

                //普通开屏
                SplashAdUtils.changeSplashAdStatus(ortationHorizontal, nativeAdsInfo, adParameter);
                nativeAdsInfo.getFirstImageView().setVisibility(View.VISIBLE);
                nativeAdsInfo.getFirstImageView().setImageDrawable(drawable);
            }

            // Click tips take priority; shake is considered only when tips are off. If the device
            // cannot shake, tips are shown unless shakeFailFull is set, in which case only the
            // full-container click listener remains.
            if (adParameter.isShowClickTips) {
                showClickTipsView();
            } else if (adParameter.isShowShake) {
                shakeUtils = new ShakeUtils(adParameter.shakeAngle);
                if (shakeUtils.isSupportShake()) {
                    LogUtil.i("OPPO广告 开屏广告 显示摇一摇");
                    showShakeView();
                } else {
                    if (!adParameter.shakeFailFull) {
                        LogUtil.i("OPPO广告 开屏广告 设备不支持摇一摇 显示局部可点击");
                        showClickTipsView();
                    } else {
                        LogUtil.i("OPPO广告 开屏广告 设备不支持摇一摇 显示全屏可点击");
                    }
                }
            }
            // The remaining steps follow the same order as in startPlaying: countdown, logo, click
            // listener, touch capture, show report.
            setZhikeCountDownTime();

            addAdLogo(nativeAdsInfo.getContainerFrameLayout());

            setClickListener();

            createReportPositionBean();

            showReport();

        } catch (Exception e) {
            if (spLashAdInteractionListener != null) {
                spLashAdInteractionListener.onAdTimeOver();
            }
        }
    }

    /**
     * The video counterpart of the post-display steps in loadingComplete; it runs once, on the
     * first "started" state.
     */
    private void startPlaying() {
        try {
            if (adParameter == null ||
                    nativeAdsInfo == null ||
                    !Utils.isSoftReferenceAcExist(softReferenceAc)) {
                return;
            }

            if (adParameter.isShowClickTips) {
                showClickTipsView();
            } else if (adParameter.isShowShake) {
                shakeUtils = new ShakeUtils(adParameter.shakeAngle);
                if (shakeUtils.isSupportShake()) {
                    LogUtil.i("OPPO广告 开屏广告 显示摇一摇");
                    showShakeView();
                } else {
                    if (!adParameter.shakeFailFull) {
                        LogUtil.i("OPPO广告 开屏广告 设备不支持摇一摇 显示局部可点击");
                        showClickTipsView();
                    } else {
                        LogUtil.i("OPPO广告 开屏广告 设备不支持摇一摇 显示全屏可点击");
                    }
                }
            }

            setZhikeCountDownTime();
            addAdLogo(nativeAdsInfo.getContainerFrameLayout());

            //点击事件
            setClickListener();
            //记录触摸位置，用于点击上报
            createReportPositionBean();

            showReport();
        } catch (Exception e) {
            if (spLashAdInteractionListener != null) {
                spLashAdInteractionListener.onAdTimeOver();
            }
        }
    }

    private void showHorizontalView(Drawable drawable) {
        //加载原生样式开屏广告LayoutParams
        SplashAdUtils.changeSplashAdStatus(false, nativeAdsInfo, adParameter);

        // A single random index in 0..3 selects the background, text color and star image through
        // SplashAdUtils, so all three belong to the same style.
        int randomInt = new Random().nextInt(4);

        // Builds a feed-style card to hold the landscape image inside the splash container.
        NativeAdsInfo adsInfo = NativeAdsInfoUtils.getFeedSplashAdInfo(softReferenceAc.get(), "开屏");
        addSmallNativeAdsInfo(adsInfo, randomInt);

        int textColor = Color.parseColor(SplashAdUtils.getNativeSplashAdColor(randomInt));
        // The card's description and ad tag are hidden.
        adsInfo.getDescriptionView().setVisibility(View.GONE);
        TextView newsRecommend = (TextView) adsInfo.getRootViewRelativeLayout().findViewById(R.id.tv_recommend);
        newsRecommend.setTextColor(textColor);

        ImageView ivStars = (ImageView) adsInfo.getRootViewRelativeLayout().findViewById(R.id.iv_stars);
        int starsId = SplashAdUtils.getNativeSplashAdStartId(randomInt);
        ivStars.setImageResource(starsId);

        adsInfo.getFirstImageView().setImageDrawable(drawable);
        adsInfo.getAdTagLayout().setVisibility(View.GONE);
    }
    /**
     * The parameter shadows the field: this.nativeAdsInfo is the splash container's holder, and
     * the parameter is the feed card being inserted into it.
     */
    private void addSmallNativeAdsInfo(NativeAdsInfo nativeAdsInfo, int randomInt) {
        this.nativeAdsInfo.getContainerFrameLayout().setVisibility(View.VISIBLE);
        // Clearing first leaves the card as the only child before the logo is added on top.
        this.nativeAdsInfo.getContainerFrameLayout().removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.nativeAdsInfo.getContainerFrameLayout().addView(nativeAdsInfo.getRootViewRelativeLayout(), layoutParams);

        int bg = SplashAdUtils.getNativeSplashAdBgId(randomInt);
        nativeAdsInfo.getRootViewRelativeLayout().setBackgroundResource(bg);
    }

    /**
     * Adds a 24x8 dp logo at the bottom left with a 10 dp margin on both sides; any failure is
     * swallowed so the ad still shows.
     */
    private void addAdLogo(FrameLayout containerFrameLayout) {
        try {
            containerFrameLayout.setVisibility(View.VISIBLE);
            int width = DeviceUtil.dip2px(24);
            int height = DeviceUtil.dip2px(8);
            View adTagLayout = LayoutInflater.from(softReferenceAc.get()).inflate(R.layout.ad_tag_layout, null);
            adTagLayout.findViewById(R.id.native_ads_word_mark_tv).setVisibility(View.GONE);
            ImageView imageView = (ImageView) adTagLayout.findViewById(R.id.iv_logo);
            imageView.setImageResource(R.drawable.oppo_ad_logo);
            // The cast relies on iv_logo sitting inside a LinearLayout; if it does not, the
            // exception is caught and no logo is added.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;

            FrameLayout.LayoutParams adTagLayoutParams = new FrameLayout.LayoutParams(width, height);
            adTagLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            adTagLayoutParams.bottomMargin = DeviceUtil.dip2px(10);
            adTagLayoutParams.leftMargin = adTagLayoutParams.bottomMargin;
            containerFrameLayout.addView(adTagLayout, adTagLayoutParams);
        } catch (Exception e) {
            //广告标识添加失败不影响展示
        }

    }

    /**
     * A tap anywhere on the container counts as a normal click, with zeros because there are no
     * shake values.
     */
    private void setClickListener() {
        nativeAdsInfo.getContainerFrameLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(false, 0, 0, 0);
            }
        });
    }

    /**
     * Registered only when mediaInfo is present; otherwise clicks are reported with an empty
     * position bean.
     */
    private void createReportPositionBean() {
        if (mediaInfo != null) {
            beiYeReportPositionBean = new BeiYeReportPositionBean();
            nativeAdsInfo.getContainerFrameLayout().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            float downx = event.getX();
                            float downy = event.getY();
                            if (beiYeReportPositionBean != null) {
                                beiYeReportPositionBean.setDown_x((int) downx);
                                beiYeReportPositionBean.setDown_y((int) downy);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            float upx = event.getX();
                            float upy = event.getY();
                            if (beiYeReportPositionBean != null) {
                                beiYeReportPositionBean.setUp_x((int) upx);
                                beiYeReportPositionBean.setUp_y((int) upy);
                            }
                            break;
                    }

                    if (beiYeReportPositionBean != null) {
                        beiYeReportPositionBean.setWidth(v.getWidth());
                        beiYeReportPositionBean.setHeight(v.getHeight());
                    }

                    // Returning false leaves the event unconsumed, so the container's click
                    // listener still fires after the coordinates are recorded.
                    return false;
                }
            });
        }
    }

    /**
     * Shows the tips overlay only when the cover view exists; it has no effect otherwise.
     */
    protected void showClickTipsView() {
        //展示点击提示区域
        if (nativeAdsInfo != null && nativeAdsInfo.getAdSplashCoverView() != null) {
            nativeAdsInfo.getAdSplashCoverView().showTpsView();
        }
    }

    /**
     * Shake readings are multiplied by 100 and truncated before becoming a click; for example, x =
     * 0.456 becomes 45. The three values fill the downX, downY and upX slots of click.
     */
    protected void showShakeView() {
        //展示摇一摇
        if (nativeAdsInfo != null && nativeAdsInfo.getAdSplashCoverView() != null) {
            nativeAdsInfo.getAdSplashCoverView().showShake();
        }
        shakeUtils.setISensorCallBack(new ISensorCallBack() {
            @Override
            public void action(float x, float y, float z) {
                click(true, (int) (x * 100), (int) (y * 100), (int) (z * 100));
            }
        });
        // The sensor stays registered until onPause unregisters it.
        shakeUtils.register();
    }

    /**
     * Unregisters the shake sensor so it stops firing clicks while the page is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.shakeUtils != null) {
            this.shakeUtils.unregister();
        }
    }

    //======================clickevents====================================
    private void click(boolean isZdzs, int downX, int downY, int upX) {

        // Order matters: the listener is told first, then the click is reported, then the jump
        // runs. Content types 1 and 2 both jump with the same deep link and URL; any other type is
        // reported but does not navigate.
        if (spLashAdInteractionListener != null) {
            spLashAdInteractionListener.onAdClicked(nativeAdsInfo.getFirstImageView(), null, null);
        }
        //先上报
        clickReport(isZdzs, downX, downY, upX);
        if (mApiAdInfo.getContentType() == 1) {
            responseJump(mApiAdInfo.getDeepLink(), mApiAdInfo.getTargetUrl());
        } else if (mApiAdInfo.getContentType() == 2) {
            responseJump(mApiAdInfo.getDeepLink(), mApiAdInfo.getTargetUrl());
        }
    }

    /**
     * Counts as a download only when the app package is non-empty, the size is positive, the
     * package is not installed, and both permission and privacy URLs are present.
     */
    private boolean isDownloadApp() {
        OppoUnionApiAdInfo.App app = mApiAdInfo.getApp();
        boolean isDownloadApp;
        if (app != null && !TextUtils.isEmpty(app.getAppPackage()) && app.getApkSize() > 0
                && !ApkUtils.isAppInstalled(BaseApplication.getContext(), app.getAppPackage())
                && !TextUtils.isEmpty(app.getPermissionUrl()) && !TextUtils.isEmpty(app.getPrivacyUrl())) {
            isDownloadApp = true;
        } else {
            isDownloadApp = false;
        }
        return isDownloadApp;
    }

    /**
     * Hands the deep link, fallback URL, download flag, source tag and position id to
     * AdSelfRenderResponse, which handles the click against the activity.
     */
    private void responseJump(String deepLink, String targetUrl) {
        AdSelfRenderResponse response = new AdSelfRenderResponse();
        response.setUrl(deepLink, targetUrl, isDownloadApp(), "oppoAd", adParameter != null ? adParameter.oppoPosId : "");
        response.responseClick(softReferenceAc.get());
    }

    /**
     * Uses splashAdDisplayTimer seconds when it is positive, otherwise 4. Tapping skip removes the
     * splash, but stops the countdown and sends onAdSkip only when a listener exists. When the
     * countdown finishes, it removes the splash and sends onAdTimeOver.
     */
    private void setZhikeCountDownTime() {
        if (nativeAdsInfo != null && nativeAdsInfo.getCountDownProgressView() != null) {
            // The parent of the countdown view is made visible as well, or the countdown would
            // stay hidden inside it.
            ViewGroup parentView = (ViewGroup) nativeAdsInfo.getCountDownProgressView().getParent();
            if (parentView != null) {
                parentView.setVisibility(View.VISIBLE);
            }
            //判断是否设置了倒计时时间
            int timerSkipTime = 0;
            if (adParameter != null && adParameter.splashAdDisplayTimer > 0) {
                timerSkipTime = adParameter.splashAdDisplayTimer;
            } else {
                timerSkipTime = 4;
            }
            nativeAdsInfo.getCountDownProgressView().setVisibility(View.VISIBLE);
            nativeAdsInfo.getCountDownProgressView().setTimeSecond(timerSkipTime);
            nativeAdsInfo.getCountDownProgressView().showSkipView();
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
            nativeAdsInfo.getCountDownProgressView().setProgressListener(new CountDownProgressView.OnProgressListener() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onFinished() {
                    removeSplahsAdView();
                    if (spLashAdInteractionListener != null) {
                        spLashAdInteractionListener.onAdTimeOver();
                    }
                }
            });
            nativeAdsInfo.getCountDownProgressView().start();
        }
    }


    /**
     * Sends the tracking impressions with the ad's price, then logs the show event.
     */
    private void showReport() {
        LogUtil.i("OPPO广告 开屏广告展示上报");
        OppoAdUtils.showReport(mApiAdInfo.getTrackingList(), mApiAdInfo.getPrice());

        OppoAdEvents.splashAdShow(mediaInfo, adParameter);
    }

    /**
     * The container size is measured at click time and sent alongside the width and height stored
     * by the touch listener. An empty bean is created when no touch was recorded, as with shake
     * clicks or a missing mediaInfo.
     */
    private void clickReport(boolean isZdzs, int downX, int downY, int upX) {
        int mAPSAdContainerHeight = nativeAdsInfo.getContainerFrameLayout().getHeight();
        int mAPSAdContainerWidth = nativeAdsInfo.getContainerFrameLayout().getWidth();
        if (beiYeReportPositionBean == null) {
            beiYeReportPositionBean = new BeiYeReportPositionBean();
        }

        if (BaseApplication.isDebug()) {
            LogUtil.i("OPPO广告 开屏广告点击 控件宽高："
                    + mAPSAdContainerWidth + "__" + mAPSAdContainerHeight + ">>>"
                    + beiYeReportPositionBean.getWidth() + ">>>" + beiYeReportPositionBean.getHeight() + ">>>"
                    + beiYeReportPositionBean.getDown_x() + ">>"
                    + beiYeReportPositionBean.getDown_y() + ">>>"
                    + beiYeReportPositionBean.getUp_x() + ">>>>" + beiYeReportPositionBean.getUp_y());
            if (isZdzs) {
                LogUtil.i("OPPO广告 开屏广告 摇一摇触发点击 " + downX + ">>>" + downY + ">>>" + upX);
            }
        }
        // The touch position, container size, shake flag and shake values are all sent together in
        // one click report.
        OppoAdUtils.clickReport(mApiAdInfo.getTrackingList(), beiYeReportPositionBean.getDown_x(), beiYeReportPositionBean.getDown_y(),
                beiYeReportPositionBean.getUp_x(), beiYeReportPositionBean.getUp_y(), mAPSAdContainerWidth, mAPSAdContainerHeight
                , isZdzs, downX, downY, upX);
        OppoAdEvents.splashAdClick(mediaInfo, adParameter);
    }


    /**
     * Runs on the main looper so the timeout callback touches views on the UI thread; only the
     * DELATE_SKIP message is handled.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DELATE_SKIP) {
                //视频广告加载超时
                isTimeOut = true;
                LogUtil.i("OPPO广告 开屏广告视频1.8秒内未加载成功。。。");
                if (spLashAdInteractionListener != null) {
                    spLashAdInteractionListener.onAdTimeOver();
                }
            }
        }

    };
    /**
     * Every failure path goes through here, so each rejection is both logged in debug builds and
     * sent as a splash error event.
     */
    private void errorReport(String errorMsg) {
        if (BaseApplication.isDebug()) {
            LogUtil.i("OPPO广告 开屏广告请求失败：" + errorMsg);
        }
        OppoAdEvents.splashAdError(errorMsg, adParameter);
    }
}
