/*
 * Loads a single feed ad through TTAdNative, or reuses a feed ad already cached in
 * adParameter.reforceAdBean, and lays it out as a splash screen inside the container held by
 * nativeAdsInfo. In bidding mode a freshly loaded ad is handed back through onLoadAdListener
 * instead of being shown. setAdValueToView picks a layout by image mode: vertical video or image
 * fills the container directly, and the other modes go into a horizontal template styled by one of
 * four random positions. Image loads arm a 5-second handler timeout that ends the splash unless
 * Glide reports first, and each render starts a 5-second countdown whose finish or skip closes the
 * splash. A click sets isClick, and onResume then ends the splash when the user comes back.
 */
package com.lu.figerflyads.toutiao;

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
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.jeremyliao.liveeventbus.LiveEventBus;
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
import com.lu.figerflyads.permission.activity.AdPermissionsActivity;
import com.lu.figerflyads.permission.activity.PrivacyActivity;
import com.lu.figerflyads.splashad.SplashAdUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.figerflyads.utils.Utils;
import com.lu.utils.ActivityStackManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.utils.MyExceptionHandler;
import com.lu.view.CountDownProgressView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Binds BaseAd to TTFeedAd, so onLoadAdListener.loadSuccess in bidding mode receives the raw SDK
 * feed ad object.
 */
public class ToutiaoFeedSplashAd extends BaseAd<TTFeedAd> {

    /**
     * 是否是点击
     */
    private boolean isClick = false;

    /**
     * Injected by the constructor and used only by loadAd to issue the feed request.
     */
    private TTAdNative mTTAdNative;

    /**
     * 是否是竖版广告
     */
    private boolean isVerticalAd;

    /**
     * 图片加载超时消息标识
     */
    private final int DELATE_SKIP = 1;

    /**
     * 定时器时间
     */
    private final int DELATE_TIMER = 5000;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object. It acts
     * only on DELATE_SKIP, which loadImg posts 5000 ms ahead and both Glide callbacks remove. If
     * the message still arrives, the image neither loaded nor failed in time, so the splash is
     * ended and the timeout is reported as a load failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DELATE_SKIP) {
                if (spLashAdInteractionListener != null) {
                    spLashAdInteractionListener.onAdTimeOver();
                }
                LogUtil.i("头条开屏(信息流)广告 请求图片超过5秒 未加载成功");
                loadErrorReport("请求图片超过5秒 未加载成功");
            }

        }
    };

    /**
     * Only the SDK loader is kept here; the activity reference, media info, parameters, view
     * holder and listener are stored by BaseAd.
     */
    public ToutiaoFeedSplashAd(TTAdNative mTTAdNative, SoftReference<Activity> softReferenceAc, NativeAdsInfo nativeAdsInfo, AdParameter adParameter, MediaInfo mediaInfo, OnLoadAdListener<TTFeedAd> onLoadAdListener) {
        super(softReferenceAc, mediaInfo, adParameter, nativeAdsInfo, onLoadAdListener);
        this.mTTAdNative = mTTAdNative;
    }

    @Override
    public void loadAd() {
        LogUtil.i("开始请求 头条开屏(信息流)广告。。。");
        // When the activity reference is cleared or adParameter is null, nothing happens at all,
        // and no failure callback is sent either.
        if (Utils.isSoftReferenceAcExist(softReferenceAc) && adParameter != null) {
            // A cached TTFeedAd takes priority and is rendered at once, so no network request is
            // made.
            if (isLoadAdFromCacheSuccess()) {
                return;
            }

            // Asks for exactly one ad with a 388x690 image size hint, which is why only
            // list.get(0) is ever read below.
            AdSlot adSlot = new AdSlot.Builder()
                    //广告位id
                    .setCodeId(adParameter.touTiaoFeedSplashId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(388, 690)
                    .setAdCount(1)
                    .setAdLoadType(TTAdLoadType.LOAD)//标注此次广告请求为实时加载
                    .build();

            // Callbacks can arrive after the splash activity has been destroyed, which is why
            // onFeedAdLoad checks the activity reference again.
            mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int i, String s) {
                    LogUtil.i("头条开屏(信息流)广告 请求失败");
                    if (onLoadAdListener != null) {
                        onLoadAdListener.loadFailed();
                    }
                    // The failure reason joins the code and the message with two dots; for
                    // example, i=20001 and s="x" give "20001..x".
                    loadErrorReport("" + i + ".." + s);
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> list) {
                    LogUtil.i("头条开屏(信息流)广告 请求成功回调");
                    // Late results for a destroyed splash are dropped without calling loadFailed.
                    if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
                        LogUtil.i("头条开屏(信息流)广告 启动页已销毁 不可见");
                        return;
                    }
                    if (list == null || list.size() == 0) {
                        LogUtil.i("头条开屏(信息流)广告 下发数据为空");
                        if (onLoadAdListener != null) {
                            onLoadAdListener.loadFailed();
                        }

                    } else {
                        // In bidding mode the caller compares and decides whether to show, so the
                        // ad is passed up unrendered; otherwise it is shown immediately.
                        if (adParameter.isBiding) {
                            if (onLoadAdListener != null) {
                                onLoadAdListener.loadSuccess(list.get(0));
                            }
                        } else {
                            setAdValueToView(list.get(0));
                        }

                    }
                }
            });
        }
    }

    @Override
    protected boolean isLoadAdFromCacheSuccess() {
        if (isCanLoadFromCache()) {
            // The cast cannot throw here, because isCanLoadFromCache has already checked
            // instanceof TTFeedAd.
            TTFeedAd mTTFeedAd = (TTFeedAd) (adParameter.reforceAdBean.objectAd);

            setAdValueToView(mTTFeedAd);

            return true;
        }
        return false;
    }

    /**
     * Returns true only when a cached object exists and is a TTFeedAd; a cached ad of any other
     * type falls through to a fresh request.
     */
    private boolean isCanLoadFromCache() {
        if (adParameter == null || adParameter.reforceAdBean == null || adParameter.reforceAdBean.objectAd == null) {
            return false;
        }
        if (adParameter.reforceAdBean.objectAd instanceof TTFeedAd) {
            return true;
        }
        return false;
    }

    /**
     * Renders one ad into the splash container and wires the countdown, click registration and
     * reporting. A missing ad or container counts as a load failure. Any exception thrown while
     * building views is caught at the end and ends the splash.
     */
    private void setAdValueToView(TTFeedAd ttFeedAd) {
        try {
            if (ttFeedAd == null || nativeAdsInfo == null || nativeAdsInfo.getContainerFrameLayout() == null) {
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadFailed();
                }
                return;
            }

            // onAdShow is sent before any view is built, with a null view and the source label, so
            // the host learns an ad is coming even if rendering later fails.
            if (spLashAdInteractionListener != null) {
                spLashAdInteractionListener.onAdShow(null, "穿山甲");
            }

            // Mode 15 is the vertical video; the SDK's own view fills the whole container.
            if (ttFeedAd.getImageMode() == 15) {
                LogUtil.i("头条开屏(信息流)广告 竖版视频广告");
                isVerticalAd = true;
                //头条竖版广告
                SplashAdUtils.changeSplashAdStatus(true, nativeAdsInfo, adParameter);

                // Order matters: loadVideo removes all children, so the logo has to be added after
                // it or it would be wiped out.
                loadVideo(nativeAdsInfo.getContainerFrameLayout(), ttFeedAd);
                addAdLogo(nativeAdsInfo.getContainerFrameLayout(), ttFeedAd);
                registerView(nativeAdsInfo.getContainerFrameLayout(), ttFeedAd);
            } else if (ttFeedAd.getImageMode() == 16) {
                LogUtil.i("头条开屏(信息流)广告 竖版图片广告");
                isVerticalAd = true;
                //头条竖版广告
                SplashAdUtils.changeSplashAdStatus(true, nativeAdsInfo, adParameter);
                // For vertical images only the image view is registered as clickable, while
                // vertical video registers the whole container.
                loadImg(nativeAdsInfo.getFirstImageView(), ttFeedAd);
                addAdLogo(nativeAdsInfo.getContainerFrameLayout(), ttFeedAd);
                registerView(nativeAdsInfo.getFirstImageView(), ttFeedAd);
            } else {
                // Every other mode uses the horizontal template: mode 5 as video and anything else
                // as an image.
                isVerticalAd = false;
                SplashAdUtils.changeSplashAdStatus(false, nativeAdsInfo, adParameter);

                // A value from 0 to 3 selects the background, text color and stars drawable
                // together, so the three always match; for example, 2 picks the third style of
                // each.
                int position = new Random().nextInt(4);
                // A fresh template is built for each ad and then placed as the only child of the
                // splash container.
                NativeAdsInfo splashAdLayoutInfo = NativeAdsInfoUtils.getFeedSplashAdInfo(softReferenceAc.get(), "开屏");
                addSmallNativeAdsInfo(splashAdLayoutInfo, position);

                if (ttFeedAd.getImageMode() == 5) {
                    LogUtil.i("头条信息流开屏 横版视频广告");
                    loadVideo(splashAdLayoutInfo.getContainerFrameLayout(), ttFeedAd);
                } else {
                    LogUtil.i("头条信息流开屏 横版图片广告");
                    loadImg(splashAdLayoutInfo.getFirstImageView(), ttFeedAd);
                }

                // Color.parseColor throws IllegalArgumentException on a malformed string; the
                // catch below turns that into ending the splash.
                int colorInt = Color.parseColor(SplashAdUtils.getNativeSplashAdColor(position));

                //添加广告描述
                splashAdLayoutInfo.getDescriptionView().setText(Utils.getLongestString(ttFeedAd.getDescription(), ttFeedAd.getTitle()));
                splashAdLayoutInfo.getDescriptionView().setTextColor(colorInt);
                TextView tvRecommend = splashAdLayoutInfo.getRootViewRelativeLayout().findViewById(R.id.tv_recommend);
                tvRecommend.setTextColor(colorInt);
                ImageView ivStars = splashAdLayoutInfo.getRootViewRelativeLayout().findViewById(R.id.iv_stars);
                ivStars.setImageResource(SplashAdUtils.getNativeSplashAdStartId(position));
                //判断logo显示
                showAdLogo(splashAdLayoutInfo, ttFeedAd);

                // Clicks are registered on the outer splash container rather than on the template
                // inside it.
                registerView(nativeAdsInfo.getContainerFrameLayout(), ttFeedAd);
            }
            // The shake effect depends only on the parameter flag and a cover view being present,
            // whatever the image mode.
            if (adParameter.isShowShake && nativeAdsInfo != null && nativeAdsInfo.getAdSplashCoverView() != null) {
                nativeAdsInfo.getAdSplashCoverView().showShake();
            }
        } catch (Exception e) {
            if (spLashAdInteractionListener != null) {
                spLashAdInteractionListener.onAdTimeOver();
            }
            loadErrorReport("设置出现异常了");
        }

    }

    /**
     * 设置应用推荐界面
     */
    private void setAppMessageView(TTFeedAd ttFeedAd, NativeAdsInfo splashAdLayoutInfo) {
        // Returns silently when the template has no app-info panel, leaving it as it is.
        if (splashAdLayoutInfo.getAppMessageRootView() == null || ttFeedAd == null) {
            return;
        }
        ComplianceInfo complianceInfo = ttFeedAd.getComplianceInfo();
        // Without compliance data the app-info panel is hidden completely.
        if (complianceInfo == null) {
            splashAdLayoutInfo.getAppMessageRootView().setVisibility(View.GONE);
            return;
        }

        final String appName = complianceInfo.getAppName();
        String appVersion = complianceInfo.getAppVersion();
        // Adds a version prefix: "1.2.3" becomes "V1.2.3", while "v1.2.3", an empty string and
        // null are left unchanged.
        if (!TextUtils.isEmpty(appVersion) && !appVersion.startsWith("v") && !appVersion.startsWith("V")) {
            appVersion = "V" + appVersion;
        }
        final String developerName = complianceInfo.getDeveloperName();
        final String appPrivacyUrl = complianceInfo.getPrivacyUrl();
        final Map permissionsMap = complianceInfo.getPermissionsMap();
        splashAdLayoutInfo.getAppMessageRootView().setVisibility(View.VISIBLE);
        splashAdLayoutInfo.getCompany().setText(developerName);
        splashAdLayoutInfo.getAppVersion().setText(appVersion);
        splashAdLayoutInfo.getPrivacyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before leaving the splash, so it marks that a secondary page was
                // opened.
                adParameter.isSecondViewRefresh = true;
                PrivacyActivity.startActivity(softReferenceAc.get(), appName, appPrivacyUrl);
            }
        });

        splashAdLayoutInfo.getPermissionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adParameter.isSecondViewRefresh = true;
                // The permissions map is not passed with the launch call; it is posted on the
                // "PERMISSION_MAPS" event bus key right after the activity is started.
                AdPermissionsActivity.navToActivity(softReferenceAc.get(), appName);
                //使用事件总线传输权限集合
                LiveEventBus.get("PERMISSION_MAPS").post(permissionsMap);

            }
        });
    }

    /**
     * The parameter shadows the field: this.nativeAdsInfo is the outer splash container, and the
     * bare name is the template being inserted. Clearing the container first ensures the template
     * is its only child.
     */
    private void addSmallNativeAdsInfo(NativeAdsInfo nativeAdsInfo, int position) {
        this.nativeAdsInfo.getContainerFrameLayout().setVisibility(View.VISIBLE);
        this.nativeAdsInfo.getContainerFrameLayout().removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.nativeAdsInfo.getContainerFrameLayout().addView(nativeAdsInfo.getRootViewRelativeLayout(), layoutParams);
        //设置Rootivew背景
        nativeAdsInfo.getRootViewRelativeLayout().setBackgroundResource(SplashAdUtils.getNativeSplashAdBgId(position));
    }

    /**
     * 判断logo显示
     */
    private void showAdLogo(NativeAdsInfo splashAdLayoutInfo, TTFeedAd ttFeedAd) {
        //判断logo显示
        if (splashAdLayoutInfo.getLogoView() != null && ttFeedAd.getAdLogo() != null) {

            // The logo is 24 dp wide and as tall as its parent, and it stays hidden when the SDK
            // gives no logo bitmap.
            splashAdLayoutInfo.getLogoView().setImageBitmap(ttFeedAd.getAdLogo());
            ViewGroup.LayoutParams layoutParams = splashAdLayoutInfo.getLogoView().getLayoutParams();
            layoutParams.width = DeviceUtil.dip2px(24);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            splashAdLayoutInfo.getLogoView().setVisibility(View.VISIBLE);
        }

        //判断是否有广告标签
        if (splashAdLayoutInfo != null && splashAdLayoutInfo.getAdTagView() != null) {
            // The separate ad tag text is hidden and the tag layout is shown, so the label appears
            // only in the layout form.
            splashAdLayoutInfo.getAdTagView().setVisibility(View.GONE);
        }

        if (splashAdLayoutInfo != null && splashAdLayoutInfo.getAdTagLayout() != null) {
            splashAdLayoutInfo.getAdTagLayout().setVisibility(View.VISIBLE);
        }

    }

    /**
     * Overlays a 24x8 dp logo at the bottom left with a 10 dp bottom margin, on top of the
     * children already in the container.
     */
    private void addAdLogo(FrameLayout containerFrameLayout, TTFeedAd mTTFeedAd) {
        containerFrameLayout.setVisibility(View.VISIBLE);
        ImageView ivLogo = new ImageView(softReferenceAc.get());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                DeviceUtil.dip2px(24), DeviceUtil.dip2px(8));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutParams.bottomMargin = DeviceUtil.dip2px(10);
        containerFrameLayout.addView(ivLogo, layoutParams);
        ivLogo.setImageBitmap(mTTFeedAd.getAdLogo());
    }

    /**
     * 加载视频广告
     */
    private void loadVideo(FrameLayout adContainerView, TTFeedAd mTTFeedAd) {
        // Unlike images, video starts the countdown and click tips at once instead of waiting for
        // a load callback.
        adContainerView.setVisibility(View.VISIBLE);
        adContainerView.removeAllViews();
        adContainerView.addView(mTTFeedAd.getAdView());
        setZhikeCountDownTime();
        showClickTipsView();
        mTTFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {

            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                // Only a vertical video failure ends the splash early; a horizontal one keeps
                // running on the countdown with the template text still showing.
                if (isVerticalAd) {
                    if (nativeAdsInfo != null && nativeAdsInfo.getCountDownProgressView() != null) {
                        nativeAdsInfo.getCountDownProgressView().stop();
                    }
                    if (spLashAdInteractionListener != null) {
                        spLashAdInteractionListener.onAdTimeOver();
                    }
                }
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {

            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {

            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {

            }

            @Override
            public void onProgressUpdate(long current, long duration) {

            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {

            }
        });

    }

    /**
     * 加载图片
     */
    private void loadImg(ImageView imageView, TTFeedAd mTTFeedAd) {
        // The timeout is armed before the request, so a Glide call that never returns still ends
        // the splash after 5000 ms.
        handler.sendEmptyMessageDelayed(DELATE_SKIP, DELATE_TIMER);
        List<TTImage> imageList = mTTFeedAd.getImageList();
        // Logging the URL is limited to debug builds.
        if (BaseApplication.isDebug()) {
            LogUtil.i("头条开屏(信息流)广告 加载图片路径：" + imageList.get(0).getImageUrl());
        }
        //加载图片
        imageView.setVisibility(View.VISIBLE);
        Glide.with(softReferenceAc.get()).load(imageList.get(0).getImageUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (e != null && BaseApplication.isDebug()) {
                    LogUtil.i("头条开屏(信息流)广告 加载图片失败回调 原因：" + MyExceptionHandler.getThrowableDetail(e));
                }
                // Cancels the pending timeout so it cannot end the splash a second time later.
                handler.removeMessages(DELATE_SKIP);

                // A failed vertical image leaves nothing to show, so the splash ends; the
                // horizontal template still has text, so it runs its countdown instead.
                if (isVerticalAd) {
                    if (spLashAdInteractionListener != null) {
                        spLashAdInteractionListener.onAdTimeOver();
                    }
                } else {
                    setZhikeCountDownTime();
                    loadingComplete(null);
                }
                // Returning false leaves Glide's normal handling in place, so it still sets the
                // result or error on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                LogUtil.i("头条开屏(信息流)广告 加载图片成功回调");
                handler.removeMessages(DELATE_SKIP);
                setZhikeCountDownTime();
                loadingComplete(resource);
                return false;
            }
        }).into(imageView);
    }

    /**
     * 图片加载结束后的处理
     */
    private void loadingComplete(Drawable resource) {
        try {
            // Runs after an image load settles; it only shows the click tips, and only while the
            // view holder and activity are still alive.
            if (nativeAdsInfo == null) {
                return;
            }
            //代表Activity销毁后请求成功回调 不处理
            if (!Utils.isSoftReferenceAcExist(softReferenceAc)) {
                return;
            }
            //显示点击提示
            showClickTipsView();
        } catch (Exception e) {
            if (spLashAdInteractionListener != null) {
                spLashAdInteractionListener.onAdTimeOver();
            }
        }
    }

    /**
     * 视频\图片广告注册视图
     */
    public void registerView(View clickView, TTFeedAd mTTFeedAd) {
        // The clickView passed in is the only view registered for clicks, while the SDK is given
        // getAdContainerView as the ad's container.
        if (mTTFeedAd != null && nativeAdsInfo != null && nativeAdsInfo.getContainerFrameLayout() != null) {
            final List<View> clickViewList = new ArrayList<>(1);
            clickViewList.add(clickView);
            mTTFeedAd.registerViewForInteraction((ViewGroup) nativeAdsInfo.getAdContainerView(), clickViewList, null, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    // Both click callbacks stop the countdown and set isClick, so onResume ends
                    // the splash when the user returns from the landing page.
                    isClick = true;
                    nativeAdsInfo.getCountDownProgressView().stop();
                    nativeAdsInfo.getCountDownProgressView().setClickStopTag();
                    clickReport(mediaInfo, getAdType(mTTFeedAd));
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    isClick = true;
                    nativeAdsInfo.getCountDownProgressView().stop();
                    nativeAdsInfo.getCountDownProgressView().setClickStopTag();
                    clickReport(mediaInfo, getAdType(mTTFeedAd));
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    // The show report follows the SDK's impression callback, not the earlier
                    // onAdShow sent from setAdValueToView.
                    showReport(mediaInfo, getAdType(mTTFeedAd));
                }
            });
        }
    }


    /**
     * 设置开屏倒计时
     */
    private void setZhikeCountDownTime() {
        // Each call sets a 5-second countdown and replaces the skip and finish listeners, so only
        // the most recent ones are active.
        if (nativeAdsInfo != null && nativeAdsInfo.getCountDownProgressView() != null) {
            ViewGroup parent = (ViewGroup) nativeAdsInfo.getCountDownProgressView().getParent();
            if (parent != null) {
                parent.setVisibility(View.VISIBLE);
            }
            nativeAdsInfo.getCountDownProgressView().setVisibility(View.VISIBLE);
            //设置几秒倒计时
            nativeAdsInfo.getCountDownProgressView().setTimeSecond(5);
            nativeAdsInfo.getCountDownProgressView().showSkipView();
            nativeAdsInfo.getCountDownProgressView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The splash view is removed before the host is notified of the skip.
                    removeSplahsAdView();
                    if (spLashAdInteractionListener != null) {
                        nativeAdsInfo.getCountDownProgressView().stop();
                        spLashAdInteractionListener.onAdSkip();
                    }

                }
            });
            nativeAdsInfo.getCountDownProgressView().setProgressListener(new CountDownProgressView.OnProgressListener() {
                @Override
                public void onFinished() {
                    // When the countdown finishes, the view is removed and the host is told that
                    // time is over.
                    removeSplahsAdView();
                    if (spLashAdInteractionListener != null) {
                        spLashAdInteractionListener.onAdTimeOver();
                    }
                }

                @Override
                public void onProgress(int progress) {

                }
            });
            //开始
            nativeAdsInfo.getCountDownProgressView().start();
        }
    }

    protected void showClickTipsView() {
        // The click-center effect appears only when the parameter flag asks for it and a cover
        // view exists.
        if (adParameter == null) {
            return;
        }
        //判断是否显示点击中心动效
        if (adParameter.isShowClickTips && nativeAdsInfo != null && nativeAdsInfo.getAdSplashCoverView() != null) {
            nativeAdsInfo.getAdSplashCoverView().showTpsView();
        }
    }

    /**
     * @param adType    广告类型
     */
    private void showReport(MediaInfo mediaInfo, String adType) {
        // Both reports need a live activity and parameters; the analytics label is the ad type
        // followed by the slot id.
        LogUtil.i("头条开屏(信息流)广告 展示上报");
        if (Utils.isSoftReferenceAcExist(softReferenceAc) && adParameter != null) {

            //友盟上报（展示）
            UmengUtils.onEvent(BaseApplication.getContext(), "TouTiao_Flow_OpenScreen_Show", "Show", adType + adParameter.touTiaoFeedSplashId);

            //展示数据上报
            AdServieReport.showReportBeiYe(mediaInfo);
        }
    }

    /**
     * @param adType    广告类型
     */
    private void clickReport(MediaInfo mediaInfo, String adType) {
        LogUtil.i("头条开屏(信息流)广告  点击上报");
        if (Utils.isSoftReferenceAcExist(softReferenceAc) && adParameter != null) {

            //友盟上报（点击）
            UmengUtils.onEvent(BaseApplication.getContext(), "TouTiao_Flow_OpenScreen_Click", "Click", adType + adParameter.touTiaoFeedSplashId);

            //北野上报（点击）
            if (mediaInfo != null) {
                // The click report adds position data built from adParameter and is skipped when
                // mediaInfo is null.
                AdServieReport.clickReportBeiYe(mediaInfo, BeiYeReportPositionBean.createBean(adParameter));
            }
        }
    }

    private void loadErrorReport(String errorCode) {
        if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
            return;
        }
        if (BaseApplication.isDebug()) {
            LogUtil.i("头条开屏(信息流)广告 失败 " + adParameter.touTiaoFeedSplashId + errorCode);
        }
        // An empty reason becomes a default text, and the event value is the reason followed
        // directly by the slot id; for example, "abc" with slot "123" gives "abc123".
        errorCode = TextUtils.isEmpty(errorCode) ? "错误原因不明" : errorCode;
        String errorMSg = errorCode + adParameter.touTiaoFeedSplashId;

        UmengUtils.onEvent(BaseApplication.getContext(), "TouTiao_Flow_OpenScreen_LoadFailed", "Fail", errorMSg);
    }

    /**
     * Returns the orientation and media label used as a prefix in the analytics events; the
     * trailing space keeps it apart from the slot id that follows.
     */
    private String getAdType(TTFeedAd mTTFeedAd) {
        if (mTTFeedAd.getImageMode() == 15) {
            //竖版视频
            return "竖版 视频 ";
        } else if (mTTFeedAd.getImageMode() == 16) {
            //竖版图片
            return "竖版 图片 ";
        } else if (mTTFeedAd.getImageMode() == 5) {
            //横版视频
            return "横版 视频 ";
        } else {
            //横版图片
            return "横版 图片 ";
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The click stop tag is cleared only when some other activity, such as a landing page, is
        // now on top of the splash activity.
        if (ActivityStackManager.currentActivity() != softReferenceAc.get()) {
            nativeAdsInfo.getCountDownProgressView().cancelClickStopTag();

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning after a click ends the splash instead of resuming the countdown.
        if (isClick) {
            if (spLashAdInteractionListener != null) {
                spLashAdInteractionListener.onAdTimeOver();
            }
        }
    }
}
