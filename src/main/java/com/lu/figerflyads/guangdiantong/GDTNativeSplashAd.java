/*
 * Shows one native (feed-style) ad from the NativeUnifiedAD SDK as a splash screen, taken from a
 * cached ad object in adParameter or requested fresh. loadAd obtains a NativeUnifiedADData, which
 * goes to the listener when adParameter.isBiding is set and otherwise to setAdValueToView.
 * setAdValueToView picks either a full-screen portrait-image layout or a feed-card layout from
 * NativeAdsInfoUtils, binds the ad to a NativeAdContainer for clicks, and starts image or video
 * loading. Image loads arm a 5-second handler timeout, and the countdown view drives the end of
 * the splash through spLashAdInteractionListener's onAdTimeOver or onAdSkip. Exposure, click and
 * load-failure events go to UmengUtils and AdServieReport, and isClick carries a click over to
 * onResume.
 */
package com.lu.figerflyads.guangdiantong;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.R;
import com.lu.figerflyads.adService.AdServieReport;
import com.lu.figerflyads.base.BaseAd;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.BeiYeReportPositionBean;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.splashad.SplashAdUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.figerflyads.utils.Utils;
import com.lu.utils.ActivityStackManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.view.CountDownProgressView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 广点通  开屏  (信息流广告)
 */
class GDTNativeSplashAd extends BaseAd<NativeUnifiedADData> {


    /**
     * Set when the SDK reports a click; onResume reads it to end the splash once this activity is
     * resumed again.
     */
    private boolean isClick = false;

    /**
     * Format label ("竖屏图片", "视频" or "横屏图片"), put before the ad id in exposure and click events;
     * other non-video pattern types leave it unchanged.
     */
    private String adType;
    /**
     * Set by onNoAD so that a success callback arriving after a failure is ignored instead of
     * showing an ad after the caller was already told loading failed.
     */
    private boolean isLoadError;
    /**
     * Chooses the image-failure path in loadImg: true ends the splash at once, false still starts
     * the countdown over the feed card.
     */
    private boolean isVerticalAd;//加载的是不是竖版广告

    public GDTNativeSplashAd(SoftReference<Activity> softReferenceAc, MediaInfo mediaInfo, AdParameter adParameter, NativeAdsInfo nativeAdsInfo, OnLoadAdListener<NativeUnifiedADData> onLoadAdListener) {
        super(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);

    }

    /**
     * Ad on screen, kept so destroy can release it; assigned only after setAdValueToView's null
     * checks pass.
     */
    private NativeUnifiedADData nativeAd;

    /**
     * Returns without any listener callback when the activity is gone or adParameter is null; a
     * valid cached ad is shown instead of sending a request.
     */
    @Override
    public void loadAd() {
        LogUtil.i("开始请求广点通开屏(信息流)广告。。。");
        if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
            return;
        }

        if (isLoadAdFromCacheSuccess()) {
            return;
        }
        // The callbacks below re-check the activity because the request is asynchronous and the
        // splash may have closed in the meantime.
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(softReferenceAc.get(), adParameter.GDTNativeSplashId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                LogUtil.i("广点通开屏(信息流)广告请求成功回调");
                if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
                    LogUtil.i("广点通信息流开屏 启动页已销毁 不可见");
                    return;
                }

                if (isLoadError) {
                    LogUtil.i("广告加载失败后又回调加载成功，当前广告回调有问题");
                    return;
                }
                // An empty list counts as failure, but unlike onNoAD it neither sets isLoadError
                // nor sends a failure event.
                if (list == null || list.size() == 0) {
                    LogUtil.i("广点通开屏(信息流)广告下发数据为空");
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadFailed();
                    }
                    return;
                }

                // In bidding mode only the first ad is handed to the caller; nothing is drawn
                // here.
                if (adParameter.isBiding) {
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadSuccess(list.get(0));
                    }
                    return;
                }
                setAdValueToView(list.get(0));

            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil.i("广点通开屏(信息流)广告请求失败");
                // Set before the listener is told, so a late onADLoaded is discarded.
                isLoadError = true;
                loadErrorReport(adError.getErrorMsg() + ".." + adError.getErrorCode());
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadFailed();
                }
            }
        });
        // Requests a single ad; the result arrives in onADLoaded or onNoAD, and only list.get(0)
        // is used.
        nativeUnifiedAD.loadData(1);
    }

    /**
     * Shows adParameter.reforceAdBean.objectAd directly when isCanLoadFromCache accepts it,
     * returning true so loadAd skips the network request.
     */
    @Override
    protected boolean isLoadAdFromCacheSuccess() {
        /**
         * 条件判断 是否可以从缓存中进行广告
         */
        if (isCanLoadFromCache()) {
            setAdValueToView((NativeUnifiedADData) adParameter.reforceAdBean.objectAd);
            return true;
        }
        return false;
    }

    /**
     * 条件判断 是否可以从缓存中进行广告
     *
     * @return
     */
    private boolean isCanLoadFromCache() {
        // The short-circuit order matters: each check guards the cast and isValid call after it,
        // so a non-native or invalid cached object falls back to a fresh request.
        return adParameter != null
                && adParameter.reforceAdBean != null
                && adParameter.reforceAdBean.objectAd != null
                && adParameter.reforceAdBean.objectAd instanceof NativeUnifiedADData
                && ((NativeUnifiedADData) adParameter.reforceAdBean.objectAd).isValid();
    }

    /**
     * 将广告详情信息设置给广告View
     *
     * @param nativeAd
     */
    private void setAdValueToView(NativeUnifiedADData nativeAd) {
        // Any exception while building the views ends the splash through onAdTimeOver instead of
        // propagating.
        try {
            // A missing ad or container reports loadFailed before any view is touched.
            if (nativeAd == null || nativeAdsInfo == null || nativeAdsInfo.getContainerFrameLayout() == null) {
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadFailed();
                }
                return;
            }
            this.nativeAd = nativeAd;
            // onAdShow is sent before any image or video has loaded. The random index below, 0 to
            // 3, picks one matching set of background, text color and star icon from
            // SplashAdUtils.
            if (spLashAdInteractionListener != null) {
                spLashAdInteractionListener.onAdShow(null, "广点通");
            }
            //颜色样式随机
            int nativeSplashAdColorIndex = new Random().nextInt(4);

            // Portrait means a non-video ad whose picture is taller than wide, e.g. 1080x1920, and
            // it fills the existing first image view; a video, or a wide picture such as 1280x720,
            // uses the feed-card layout.
            if (nativeAd.getAdPatternType() != NativeUnifiedADData.AdPatternType.NATIVE_VIDEO && nativeAd.getPictureHeight() > nativeAd.getPictureWidth()) { //判断是不是竖屏的图片广告
                //竖版图片
                LogUtil.i("广点通开屏(信息流)广告竖版图片广告");
                isVerticalAd = true;
                SplashAdUtils.changeSplashAdStatus(true, nativeAdsInfo, adParameter);
                adType = "竖屏图片";
                // The container must wrap the image view before loading so that clicks on the
                // image are bound to the ad.
                addNativeAdContainer(nativeAdsInfo.getFirstImageView(), nativeAd);
                loadImg(nativeAdsInfo.getFirstImageView(), nativeAd.getImgUrl());
            } else {
                isVerticalAd = false;
                // A feed-card layout is built here and placed inside nativeAdsInfo's container by
                // addSmallNativeAdsInfo.
                NativeAdsInfo nativeAdsInfo1 = NativeAdsInfoUtils.getFeedSplashAdInfo(softReferenceAc.get(), "开屏");
                addSmallNativeAdsInfo(nativeAd, nativeAdsInfo1, nativeSplashAdColorIndex);
                if (nativeAd.getAdPatternType() == NativeUnifiedADData.AdPatternType.NATIVE_VIDEO) {
                    LogUtil.i("广点通开屏(信息流)广告视频广告");
                    adType = "视频";
                    //横版视频
                    nativeAdsInfo1.getFirstImageView().setVisibility(View.GONE);
                    loadVideo(nativeAd, nativeAdsInfo1.getContainerFrameLayout());
                    setZhikeCountDownTime();
                    showClickTipsView();
                } else if (nativeAd.getAdPatternType() == 4
                        || nativeAd.getAdPatternType() == 1
                        || nativeAd.getAdPatternType() == 3) {
                    //横版图片
                    LogUtil.i("广点通开屏(信息流)广告横版图片广告");
                    // Pattern types 4, 1 and 3 load the card image through loadImg, which also
                    // starts the countdown when the load ends.
                    adType = "横屏图片";
                    loadImg(nativeAdsInfo1.getFirstImageView(), nativeAd.getImgUrl());
                }
                // The same random index colors the description and the recommend label, so both
                // match the chosen background and stars.
                int nativeAdSplashColor = Color.parseColor(SplashAdUtils.getNativeSplashAdColor(nativeSplashAdColorIndex));
                // Shows whichever of description and title Utils.getLongestString returns.
                nativeAdsInfo1.getDescriptionView().setText(Utils.getLongestString(nativeAd.getDesc(), nativeAd.getTitle()));
                nativeAdsInfo1.getDescriptionView().setTextColor(nativeAdSplashColor);
                TextView tvRecommend = (TextView) nativeAdsInfo1.getRootViewRelativeLayout().findViewById(R.id.tv_recommend);
                tvRecommend.setTextColor(nativeAdSplashColor);
                //设置星星id
                ImageView startIv = (ImageView) nativeAdsInfo1.getRootViewRelativeLayout().findViewById(R.id.iv_stars);
                startIv.setImageResource(SplashAdUtils.getNativeSplashAdStartId(nativeSplashAdColorIndex));
                if (nativeAdsInfo1 != null && nativeAdsInfo1.getAdTagLayout() != null) {
                    nativeAdsInfo1.getAdTagLayout().setVisibility(View.GONE);
                }
            }

            // When enabled, the shake prompt goes on the outer splash cover for either layout.
            if (adParameter.isShowShake) {//是否摇一摇功能
                if (nativeAdsInfo != null && nativeAdsInfo.getAdSplashCoverView() != null) {
                    nativeAdsInfo.getAdSplashCoverView().showShake();
                }
            }
            // Registered last, after the ad is bound to its container.
            setNativeAdEventListener(nativeAd);
        } catch (Exception e) {
            if (spLashAdInteractionListener != null) {
                spLashAdInteractionListener.onAdTimeOver();//直接执行完成  去到主界面
            }
        }
    }

    /**
     * 设置适量的显示事件监听
     */
    private void setNativeAdEventListener(NativeUnifiedADData nativeAd) {
        nativeAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                //广告曝光
                showReport(mediaInfo, adType);

            }

            @Override
            public void onADClicked() {
                //广告点击
                isClick = true;
                // A click stops the countdown so the splash does not run out while the ad is open;
                // the tag set here is cleared by cancelClickStopTag in onPause once another
                // activity is on top.
                nativeAdsInfo.getCountDownProgressView().stop();
                nativeAdsInfo.getCountDownProgressView().setClickStopTag();
                clickReport(mediaInfo, adType);
            }

            @Override
            public void onADStatusChanged() {
                //视频状态改变
            }

            @Override
            public void onADError(AdError adError) {
            }
        });
    }

    /**
     * 加载图片
     *
     * @param iv
     * @param imgUrl
     */
    private void loadImg(final ImageView iv, String imgUrl) {
        // Arms the 5-second fallback before the request; both Glide callbacks remove it, so the
        // handler fires only when neither arrives within 5000 ms.
        handler.sendEmptyMessageDelayed(DELATE_SKIP, DELATE_TIMER);//如果再特定时间还没有成功 则进入主界面
        iv.setVisibility(View.VISIBLE);
        Glide.with(softReferenceAc.get()).load(imgUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                LogUtil.i("广点通开屏(信息流)广告加载图片失败回调");
                handler.removeMessages(DELATE_SKIP);
                // A failed portrait image leaves an empty full-screen ad, so the splash ends; the
                // feed card still shows its text, so it keeps the countdown.
                if (isVerticalAd) {
                    if (spLashAdInteractionListener != null) {
                        spLashAdInteractionListener.onAdTimeOver();
                    }
                } else {
                    setZhikeCountDownTime();
                    showClickTipsView();
                }
                // Returning false lets Glide continue its normal handling, which sets the drawable
                // into iv on success.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                LogUtil.i("广点通开屏(信息流)广告 加载图片成功回调");
                handler.removeMessages(DELATE_SKIP);
                setZhikeCountDownTime();
                showClickTipsView();

                return false;
            }
        }).into(iv);
    }

    /**
     * 加载视频
     *
     * @param nativeAd
     * @param frameLayout
     */
    private void loadVideo(final NativeUnifiedADData nativeAd, FrameLayout frameLayout) {
        frameLayout.setVisibility(View.VISIBLE);
        // Clearing first means the container holds only this MediaView.
        frameLayout.removeAllViews();
        MediaView nativeAdMediaView = new MediaView(softReferenceAc.get());
        frameLayout.addView(nativeAdMediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Video plays under the options from setVideoOption; the listener argument is null, so
        // video events are not observed here.
        nativeAd.bindMediaView(nativeAdMediaView, setVideoOption(), null);

    }

    /**
     * 视频播放器的设置
     *
     * @return
     */
    private VideoOption setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        // Any policy other than "wifi" or "always", including null, falls back to NEVER.
        String strategy = Utils.getAutoPlayPolicy();
        if ("wifi".equals(strategy)) {
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI);   //视频自动播放策略
        } else if ("always".equals(strategy)) {
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
        } else {
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.NEVER);
        }
        // Video starts muted whatever the play policy is.
        builder.setAutoPlayMuted(true);
        return builder.build();
    }

    /**
     * 最外层添加容器适配点击事件
     *
     * @param childView    容器里面的View  图片、视频全屏显示
     * @param nativeAdData
     */
    private void addNativeAdContainer(View childView, NativeUnifiedADData nativeAdData) {
        // Re-parents the image view: it is removed from its parent, the new container takes index
        // 0 there (drawn first, beneath its siblings), and the image is then added inside the
        // container.
        NativeAdContainer nativeAdContainer = new NativeAdContainer(softReferenceAc.get());
        //将当前的图片View找到父容器
        View vParent = childView;
        // Precondition: childView already has a parent ViewGroup, otherwise the cast yields null
        // and the next call throws, which setAdValueToView's catch turns into onAdTimeOver.
        ViewGroup vg = (ViewGroup) vParent.getParent();
        //从父容器移除
        vg.removeView(vParent);
        vg.addView(nativeAdContainer, 0);

        nativeAdContainer.addView(vParent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        List<View> clickableViews = new ArrayList<>(1);//适量的广告点击适量
        clickableViews.add(vParent);
        // A 24x8 dp box at the bottom-left with 24 dp bottom and 16 dp left margins, converted by
        // DeviceUtil.dip2px and passed as bindAdToView's layout params.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DeviceUtil.dip2px(24), DeviceUtil.dip2px(8));
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        layoutParams.bottomMargin = DeviceUtil.dip2px(24);
        layoutParams.leftMargin = DeviceUtil.dip2px(16);
        // Only the image view is listed as clickable, so taps elsewhere on the splash are not ad
        // clicks.
        nativeAdData.bindAdToView(softReferenceAc.get(), nativeAdContainer, layoutParams, clickableViews);
    }

    /**
     * Builds the feed card: the background comes from the color index, then the card's root goes
     * inside a new NativeAdContainer that fills nativeAdsInfo's container, with the whole card as
     * the clickable view.
     */
    private void addSmallNativeAdsInfo(NativeUnifiedADData nativeAdData, NativeAdsInfo feedSplashAdInfo, int nativeSplashAdColorIndex) {
        //添加背景
        feedSplashAdInfo.getRootViewRelativeLayout().setBackgroundResource(SplashAdUtils.getNativeSplashAdBgId(nativeSplashAdColorIndex));
        //如果是不一样的样式 则把容器布局显示并添加详情View
        nativeAdsInfo.getContainerFrameLayout().setVisibility(View.VISIBLE);
        // Clears earlier contents so only this card is shown; loadVideo later clears the card's
        // own container, not this one.
        nativeAdsInfo.getContainerFrameLayout().removeAllViews();
        NativeAdContainer nativeAdContainer = new NativeAdContainer(softReferenceAc.get());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nativeAdsInfo.getContainerFrameLayout().addView(nativeAdContainer, params);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nativeAdContainer.addView(feedSplashAdInfo.getRootViewRelativeLayout(), layoutParams);
        List<View> clickableViews = new ArrayList<>(1);//适量的广告点击适量
        clickableViews.add(feedSplashAdInfo.getRootViewRelativeLayout());
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(DeviceUtil.dip2px(24), DeviceUtil.dip2px(8));
        layoutParams1.gravity = Gravity.LEFT | Gravity.BOTTOM;
        layoutParams1.bottomMargin = DeviceUtil.dip2px(24);
        layoutParams1.leftMargin = DeviceUtil.dip2px(16);
        nativeAdData.bindAdToView(softReferenceAc.get(), nativeAdContainer, layoutParams1, clickableViews);
    }

    /**
     * 设置智客的样式  倒计时显示
     */
    private void setZhikeCountDownTime() {
        if (nativeAdsInfo != null && nativeAdsInfo.getCountDownProgressView() != null) {
            // The parent is shown as well, because a visible child stays hidden while its parent
            // is hidden.
            ViewGroup mSkipViewLL = (ViewGroup) nativeAdsInfo.getCountDownProgressView().getParent();
            if (mSkipViewLL != null) {
                mSkipViewLL.setVisibility(View.VISIBLE);
            }
            nativeAdsInfo.getCountDownProgressView().setVisibility(View.VISIBLE);
            // A five-second countdown; both a skip tap and the finish remove the splash view
            // first, then skip reports onAdSkip and finish reports onAdTimeOver.
            nativeAdsInfo.getCountDownProgressView().setTimeSecond(5);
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
                        spLashAdInteractionListener.onAdTimeOver();//直接执行完成  去到主界面
                    }
                }
            });
            // Started only after both listeners are attached, so no finish or progress event is
            // missed.
            nativeAdsInfo.getCountDownProgressView().start();
        }
    }

    /**
     * 如果广告进行加载成功了 把智客提示信息显示出来
     */
    protected void showClickTipsView() {
        if (adParameter == null) {
            return;
        }
        // Tips appear only when adParameter.isShowClickTips is set and the cover view exists.
        if (adParameter.isShowClickTips && nativeAdsInfo != null && nativeAdsInfo.getAdSplashCoverView() != null) {
            nativeAdsInfo.getAdSplashCoverView().showTpsView();
        }
    }

    /**
     * 曝光上报
     *
     * @param mediaInfo
     */
    private void showReport(MediaInfo mediaInfo, String type) {
        LogUtil.i("广点通开屏(信息流)广告 展示上报");
        if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
            return;
        }
        // The event value is the format label followed by the ad id, e.g. "视频" plus the id;
        // nothing is sent once the activity is gone.
        UmengUtils.onEvent(BaseApplication.getContext(), "Tencent_Flow_OpenScreen_Show", "Show", (type + adParameter.GDTNativeSplashId));
        AdServieReport.showReportBeiYe(mediaInfo);

    }

    /**
     * 点击上报
     *
     * @param mediaInfo
     * @param type      点击的广告类型
     */
    private void clickReport(MediaInfo mediaInfo, String type) {
        LogUtil.i("广点通开屏(信息流)广告 点击上报");
        if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
            return;
        }
        UmengUtils.onEvent(BaseApplication.getContext(), "Tencent_Flow_OpenScreen_Click", "Click", type + adParameter.GDTNativeSplashId);
        // The click report to AdServieReport is sent only when mediaInfo is present.
        if (mediaInfo != null) {
            AdServieReport.clickReportBeiYe(mediaInfo, BeiYeReportPositionBean.createBean(adParameter));
        }
    }

    /**
     * 广点通信息流开屏加载失败上报友盟
     *
     * @param errorMsg
     */
    private void loadErrorReport(String errorMsg) {
        if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
            return;
        }

        if (BaseApplication.isDebug()) {
            LogUtil.i("广点通开屏(信息流)广告 失败 " + adParameter.GDTNativeSplashId + errorMsg);
        }

        // A null or empty message becomes a fixed placeholder; the ad id is appended in every
        // case, so an onNoAD message "msg..code" becomes "msg..code" plus the id.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "错误原因不明";
        }
        errorMsg = errorMsg + adParameter.GDTNativeSplashId;
        UmengUtils.onEvent(BaseApplication.getContext(), "Tencent_Flow_OpenScreen_LoadFailed", "Fail", errorMsg);
    }

    /**
     * Handler处理显示延时的问题
     */
    private final int DELATE_SKIP = 1;
    /**
     * 5000 ms wait for the image timeout; DELATE_SKIP is the message code loadImg posts and its
     * Glide callbacks remove.
     */
    private final int DELATE_TIMER = 5 * 1000;

    /**
     * Created with no looper argument, so it uses the looper of the thread that builds this object
     * and the timeout runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reached only when an image load gave no callback within 5 seconds: the splash ends
            // and a failure event is sent.
            if (msg.what == DELATE_SKIP) {
                if (spLashAdInteractionListener != null) {
                    spLashAdInteractionListener.onAdTimeOver();//直接执行完成  去到主界面
                }
                LogUtil.i("广点通开屏(信息流)广告 请求图片超过5秒 未加载成功");
                loadErrorReport("请求图片超过5秒 未加载成功");
            }
        }
    };


    /**
     * 控制生命周期
     */
    @Override
    public void onResume() {
        super.onResume();

        // After a click the countdown was stopped, so on return the splash is finished through
        // onAdTimeOver instead of waiting.
        if (isClick) {
            if (spLashAdInteractionListener != null) {
                spLashAdInteractionListener.onAdTimeOver();//直接执行完成  去到主界面
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The tag is cleared only when another activity is current; a pause while the splash is
        // still current keeps it.
        if (ActivityStackManager.currentActivity() != softReferenceAc.get()) {
            nativeAdsInfo.getCountDownProgressView().cancelClickStopTag();
        }

    }

    @Override
    public void destroy() {
        try {
            // Releases the ad and clears its views; exceptions are swallowed so super.destroy
            // always runs.
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            if (nativeAdsInfo != null && nativeAdsInfo.getContainerFrameLayout() != null) {
                nativeAdsInfo.getContainerFrameLayout().removeAllViews();
            }
        } catch (Exception e) {

        }

        super.destroy();
    }
}
