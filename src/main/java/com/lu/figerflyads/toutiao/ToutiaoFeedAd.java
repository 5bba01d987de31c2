/*
 * Requests feed ads from the ad SDK for one slot, picks the first usable ad in the returned list
 * and binds it into the prebuilt views held by nativeAdsInfo, or into a dialog when the slot is a
 * table-screen ad. loadAd first tries a forced ad in adParameter.reforceAdBean, then a globally
 * cached ad, and only then calls loadFeedAd, whose callback passes the list to analyzeAdData for
 * filtering and caching and on to setAdValueToView. setAdValueToView resets the layout, loads
 * video or images, fills the text, registers the click views with the SDK and then attaches the
 * root layout to mRootView and reports success. The fields type, liveRoom, coupon and product are
 * filled by analysisLivingData before the title, button and live-room steps read them, so that
 * order must be kept. Later SDK callbacks for clicks, shows and downloads, and onResume, all reuse
 * the same nativeAdsInfo and adParameter state.
 */
package com.lu.figerflyads.toutiao;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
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
import com.lu.figerflyads.filter.CheckDuplicateAd;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.permission.activity.AdPermissionsActivity;
import com.lu.figerflyads.permission.activity.PrivacyActivity;
import com.lu.figerflyads.toutiao.bean.Coupon;
import com.lu.figerflyads.toutiao.bean.LiveRoom;
import com.lu.figerflyads.toutiao.bean.Product;
import com.lu.figerflyads.utils.AdGlobalCache;
import com.lu.figerflyads.utils.ControlDisplay;
import com.lu.figerflyads.utils.TabScreenAdEvents;
import com.lu.figerflyads.utils.Utils;
import com.lu.figerflyads.view.PlayingIconView;
import com.lu.figerflyads.view.TableScreenDialog;
import com.lu.figerflyads.view.roll.VerticalRollingTextView;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.utils.ViewUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *    头条信息流
 */
public class ToutiaoFeedAd extends BaseAd<TTFeedAd> {
    /**
     * Set only in registerView, so destroy can release the ad that is currently bound to the
     * views.
     */
    private TTFeedAd mFeedAd;
    /**
     * Comes from the constructor and is cleared in destroy. loadAd issues every network request
     * through it.
     */
    private TTAdNative mTTAdNative;//头条广告管理类
    /**
     * showAdView empties this container and adds the ad's root layout to it. onFeedAdLoad also
     * checks it through Utils.isClickCloseAdView, so a result that arrives after the user closed
     * the ad is dropped.
     */
    private ViewGroup mRootView;//横幅广告父类

    /**
     * Keeps the SDK loader and the target container. The remaining arguments go to BaseAd, which
     * exposes them as softReferenceAc, mediaInfo, adParameter, nativeAdsInfo and onLoadAdListener.
     * Note that super takes them in a different order from this constructor's parameter list.
     */
    public ToutiaoFeedAd(TTAdNative ttAdNative, SoftReference<Activity> softReferenceAc, NativeAdsInfo nativeAdsInfo, AdParameter adParameter, OnLoadAdListener<TTFeedAd> initAdSplashListener, MediaInfo mediaInfo,ViewGroup rootView) {
        super(softReferenceAc,  mediaInfo,adParameter, nativeAdsInfo,initAdSplashListener);
        this.mTTAdNative = ttAdNative;
        this.mRootView = rootView;
    }

    /**
     * Starts one load cycle. The cache sources are tried before any network request, and a cache
     * hit renders at once and skips the SDK call.
     */
    @Override
    public void loadAd() {
        try {
            // If the activity is gone or there are no parameters, the method returns without
            // telling the listener anything.
            if (!Utils.isSoftReferenceAcExist(softReferenceAc) || adParameter == null) {
                return;
            }
            // This must be set before the cache check, because setAdValueToView, which the cache
            // path calls, branches on isLoadTabAd.
            isLoadTabAd = adParameter.showType == AdParameter.Ad_Show_Type.TABLE_SPLASH_AD;
            if (isLoadAdFromCacheSuccess()) {
                return;
            }
            // Big-image slots ask for the 690x388 size constant and all other slots ask for
            // 228x150. getImageWH turns the chosen constant into the width and height pair that
            // setImageAcceptedSize receives.
            boolean isLoadBigImg = adParameter.locationType == AdParameter.Location_Type.NATIVE_BIG_IMG;
            ToutiaoAdTypeUtils.ToutiaoAdImageSize adImageSize = ToutiaoAdTypeUtils.ToutiaoAdImageSize.ImageSize_228_150;
            if (isLoadBigImg) {
                adImageSize = ToutiaoAdTypeUtils.ToutiaoAdImageSize.ImageSize_690_388;
            }
            int[] ints = ToutiaoAdTypeUtils.getImageWH(adImageSize);
            // List slots request three ads so that the unused ones can go into the global cache in
            // analyzeAdData. Every other slot requests exactly one.
            int adCount = adParameter.isLoadListAd ? 3 : 1;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adParameter.touTiaoCodeId) //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(ints[0], ints[1])
                    .setAdCount(adCount) //请求广告数量为1到3条
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build();

            // The SDK answers asynchronously through one of the two callbacks below. Both check
            // adParameter again, because the object may have changed state while the request was
            // in flight.
            mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

                @Override
                public void onError(final int code, final String message) {
                    // A failure is logged and reported through errorReport, which combines the
                    // code and the message into one string, for example 40001 and "no ad" become
                    // "40001no ad". The listener then gets loadFailed so the caller can move on.
                    if (adParameter != null) {
                        errorReport(code + message);
                        if (onLoadAdListener != null) {
                            onLoadAdListener.loadFailed();
                        }
                    }
                }

                @Override
                public void onFeedAdLoad(final List<TTFeedAd> ad) {
                    // If the activity has been released, or the user already closed the ad
                    // container, the result is dropped and the listener is not called at all.
                    if (Utils.isSoftReferenceAcExist(softReferenceAc) && adParameter != null) {
                        if (Utils.isClickCloseAdView(mRootView)) {
                            LogUtil.i("广告加载成功，用户已点击关闭广告");
                        } else {
                            analyzeAdData(ad);
                        }
                    }
                }
            });
        } catch (Exception ignored){
        }
    }

    /**
     * Two sources are tried in order. The first is a forced ad object in reforceAdBean, which is
     * rendered directly and is not saved. The second is the global cache keyed by touTiaoCodeId,
     * used only when isUseAdCache is set. Ads that may contain video are taken only for big-image
     * slots where isCanLoadVideo allows them; all other slots take the no-video cache. The method
     * returns true whenever an ad was rendered, so that loadAd does not also fetch from the
     * network.
     */
    @Override
    protected boolean isLoadAdFromCacheSuccess() {
        if (isCanLoadFromCache()) {
            setAdValueToView(((TTFeedAd) (adParameter.reforceAdBean.objectAd)));
            return true;
        }
        if (adParameter != null && adParameter.isUseAdCache) {
            TTFeedAd ad = null;
            if (adParameter.locationType == AdParameter.Location_Type.NATIVE_BIG_IMG && isCanLoadVideo(adParameter)) {
                ad = AdGlobalCache.getAdGlobalCache().getTouTiaoFeedAd(adParameter.touTiaoCodeId);
            } else {//取不含视频的缓存广告
                ad = AdGlobalCache.getAdGlobalCache().getTouTiaoFeedAdNOVideo(adParameter.touTiaoCodeId);
            }
            if (ad != null) {
                saveAdDataToCache(ad);
                setAdValueToView(ad);
                return true;
            }
        }
        return false;
    }

    /**
     * True only when a forced ad object is present and is a TTFeedAd. clickAd also calls this to
     * avoid reloading over a forced ad.
     */
    private boolean isCanLoadFromCache() {
        return adParameter != null && adParameter.reforceAdBean != null && adParameter.reforceAdBean.objectAd != null && adParameter.reforceAdBean.objectAd instanceof TTFeedAd;
    }

    /**
     * Walks the returned ads in order and renders the first one that passes every filter. Each
     * failed filter moves on to the next ad, except on the last ad, where loadFailed is reported
     * once and the method stops. For example, with ads [A, B, C], where A has an empty title and
     * description and B is a download ad while download ads are hidden, A and B are skipped and C
     * is tried. If C also fails a filter, loadFailed fires once.
     */
    private void analyzeAdData(List<TTFeedAd> ad) {
        if (ad != null && ad.size() > 0) {
            for (int i = 0; i < ad.size(); i++) {
                TTFeedAd feedAd = ad.get(i);
                // An ad with neither a title nor a description has nothing to show as text, so it
                // is skipped.
                if (TextUtils.isEmpty(feedAd.getTitle()) && TextUtils.isEmpty(feedAd.getDescription())) {//头条过滤逻辑 标题为空和描述也为空 跳过展示 切换到下一家加载广告
                    if (i == ad.size() - 1) {
                        LogUtil.i("头条信息流广告 标题和描述都为空走失败逻辑");
                        if (onLoadAdListener != null) {
                            onLoadAdListener.loadFailed();
                        }
                        return;
                    }
                    continue;
                }
                // Only image modes 5 and 15 (video), 2, 3, 4 and 16 (image), or 166 (live) are
                // accepted. Any other mode is skipped.
                if (!isEffectiveVideoTap(feedAd) && !isEffectiveImagesTap(feedAd) && !isLive(feedAd)) {//非头条有效素材类型  切换到下一家
                    if (i == ad.size() - 1) {
                        if (BaseApplication.isDebug()) {
                            LogUtil.i("头条信息流广告 非有效资源走失败逻辑，广告资源类型是 " + feedAd.getImageMode());
                        }
                        if (onLoadAdListener != null) {
                            onLoadAdListener.loadFailed();
                        }
                        return;
                    }
                    continue;
                }

                // Download-type ads are dropped whenever Utils.isHideDownAd reports that they
                // should be hidden.
                if (feedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD && Utils.isHideDownAd()) {//下载类广告 后台控制是否过滤
                    if (i == ad.size() - 1) {
                        LogUtil.i("头条信息流广告 当前是下载类广告，后台控制不加载下载类广告");
                        if (onLoadAdListener != null) {
                            onLoadAdListener.loadFailed();
                        }
                        return;
                    }
                    continue;
                }
                // && binds tighter than ||, so this reads as (neither video nor live) or video
                // allowed. Image ads always pass, while video and live ads pass only when
                // isCanLoadVideo returns true.
                if (!isEffectiveVideoTap(feedAd) && !isLive(feedAd) || isCanLoadVideo(adParameter)) {//非视频/直播广告 或者可以加载视频
                    // Table-screen ads skip the duplicate check. Other ads ask CheckDuplicateAd
                    // with their description, title and the tag "csj".
                    boolean canShow = isLoadTabAd || CheckDuplicateAd.getInstance().canShow(feedAd.getDescription(), feedAd.getTitle(),"csj");
                    if (canShow) {
                        // In bidding mode the raw ad goes to the listener and the method returns.
                        // Nothing is rendered, cached or counted as shown here.
                        if (adParameter.isBiding) {//bingding模式
                            if (onLoadAdListener != null) {
                                onLoadAdListener.loadSuccess(feedAd);
                            }
                            return;
                        }
                        // The chosen ad is removed from the list first, so only the leftover ads
                        // are stored in the global cache under this code id. For example, of three
                        // ads with the second one chosen, the first and third are cached.
                        if (adParameter.isLoadListAd) {
                            ad.remove(feedAd);
                            AdGlobalCache.getAdGlobalCache().addTouTiaoFeedAds(adParameter.touTiaoCodeId, ad);
                        }
                        // The chosen ad is stored through saveAdDataToCache before rendering, in
                        // the same way as the cache path in isLoadAdFromCacheSuccess.
                        saveAdDataToCache(feedAd);
                        // The showing is recorded only for non-table ads, which matches the
                        // duplicate check that table-screen ads skip.
                        if (!isLoadTabAd){
                            CheckDuplicateAd.getInstance().addShowOnce(feedAd.getDescription(), feedAd.getTitle(),"csj");
                        }
                        setAdValueToView(feedAd);
                    } else {
                        // A duplicate moves on to the next ad. Only a duplicate in the last
                        // position ends the walk with loadFailed.
                        if (i != ad.size() - 1) {
                            continue;
                        }
                        LogUtil.i("头条信息流广告 重复 且超出指定显示次数 默认失败");
                        if (onLoadAdListener != null) {
                            onLoadAdListener.loadFailed();
                        }
                    }
                    // Reached after the first ad that passed the earlier filters has been rendered
                    // or rejected as a duplicate. No later ad is examined.
                    return;
                } else {//当前广告视频资源
                    // A video or live ad arrives here when video is not allowed. It is skipped by
                    // simply letting the loop go on, and loadFailed is reported only if it is the
                    // last ad.
                    if (i == ad.size() - 1) {
                        if (onLoadAdListener != null) {
                            onLoadAdListener.loadFailed();
                        }
                        return;
                    }
                }
            }
        } else {
            // A null or empty list counts as an error. It is reported with a fixed message and
            // then the listener gets loadFailed.
            errorReport("返回值集合为空");
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
        }
    }

    /**
     * These three objects are filled by analysisLivingData only when type is 2. setTitleAndDesc
     * and setLivingRoomView read them afterwards.
     */
    private LiveRoom liveRoom;
    private Product product;
    private Coupon coupon;

    /**
     * Holds the media extra value "pro_type". It is forced to 0 on slots other than big-image
     * slots, when the live data is missing, or when reading it throws. Only the value 2 switches
     * the views to the live-room style.
     */
    private int type;
    /**
     * Captured once in bindDownloadListener. Every progress callback checks it before touching the
     * progress bar or the button.
     */
    private boolean isShowProgress;
    /**
     * Read from the dialog in showAdView and appended to the code id in the table-screen show and
     * click events.
     */
    private String tabAdStyle; //表屏广告展示的样式， 只用于上报统计
    /**
     * Layout params of the watching-count view, captured when a coupon branch runs in
     * setLivingRoomView. changeTextSize receives them and adjusts topMargin only when their
     * gravity is LEFT.
     */
    private FrameLayout.LayoutParams tvIsWatchingParams = null;

    /**
     * The rendering path, shared by fresh loads and cache hits. For table-screen ads it either
     * hands the raw ad to the listener for later display, or builds the dialog's view set and
     * clears the forced ad so it is used only once. It then resets the views and fills them in a
     * fixed order.
     */
    public void setAdValueToView(final TTFeedAd feedAdData) {
        if (!Utils.isSoftReferenceAcExist(softReferenceAc)) {
            return;
        }
        if (isLoadTabAd) {//表屏需要判断不是立即展示区分启动解析 配置activity
            // When AdTableScreenManager says not to show now for this activity class name, only
            // loadSuccess is reported and nothing is rendered.
            if (!AdTableScreenManager.isImmediatelyShowAd(adParameter, softReferenceAc.get().getLocalClassName())) {
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadSuccess(feedAdData);
                }
                return;
            }
            // Image modes 15 and 16 set the flag that TableScreenDialog.getNativeAdsInfo receives
            // together with the prefix "csj_".
            boolean isImgMore = feedAdData.getImageMode() == 15 || feedAdData.getImageMode() == 16;
            nativeAdsInfo = TableScreenDialog.getNativeAdsInfo(softReferenceAc.get(), adParameter.locationName, mediaInfo, isImgMore,"csj_");
            if (adParameter.reforceAdBean != null) {
                // Clearing the forced ad means a later loadAd will not render it again through
                // isCanLoadFromCache.
                adParameter.reforceAdBean.objectAd = null;
            }
        }
        // Without a view set there is nothing to fill. The method returns silently, and the
        // listener is not called.
        if (nativeAdsInfo == null){
            return;
        }
        // This must run before setTitleAndDesc, setCheckOrDownTextView and setLivingRoomView,
        // because all three branch on type and read the live-room fields.
        analysisLivingData(feedAdData);
        removeEmptyView(nativeAdsInfo, mRootView);//移除约定view
        removeEveryAd(nativeAdsInfo, mRootView);
        // resetBigImgHeight is skipped for table-screen ads and applied only to in-feed layouts.
        if (!isLoadTabAd) {
            resetBigImgHeight();
        }
        hideBannerImgView();//隐藏banner图片
        hideVerticalView();//隐藏竖图广告
        setDelteViewVisibility(View.VISIBLE);
        setAdTagLayoutVisibility(View.VISIBLE);
        setAdTagVisibility(View.GONE);
        // A video or live ad on a big-image slot renders as video. If that fails,
        // isLoadVideoAdSuccess has already reported loadFailed and hidden the container, so the
        // rest of the rendering is skipped. On any other slot such an ad falls back to its images.
        if (isEffectiveVideoTap(feedAdData) || isLive(feedAdData)) {
            if (adParameter.locationType == AdParameter.Location_Type.NATIVE_BIG_IMG) {
                boolean isSuccess = isLoadVideoAdSuccess(feedAdData);
                if (!isSuccess) {//视频加载失败
                    return;
                }
            } else {//加载图文模式
                LogUtil.i("头条信息流广告 视频类型，非大图广告位用图文类型加载");
                loadImage(feedAdData, nativeAdsInfo, softReferenceAc);
            }
        } else if (isEffectiveImagesTap(feedAdData)) {
            loadImage(feedAdData, nativeAdsInfo, softReferenceAc);
        }
        // The order matters here. setAppMessageView can overwrite the title that setTitleAndDesc
        // just set with the app name. registerView reads the visibility of image views that
        // loadImage set. showAdView reports success only after everything else is done.
        setTitleAndDesc(feedAdData);
        setAppMessageView(feedAdData);//设置app广告隐私权限view
        setCheckOrDownTextView(feedAdData);//设置按钮文字
        loadAdLogoView(feedAdData);//加载广告标识logo view
        registerView(feedAdData);
        setLivingRoomView(feedAdData);
        showAdView(feedAdData);
    }


    /**
     * 存储直播间相关数据
     *
     * @param feedAdData
     */
    private void analysisLivingData(TTFeedAd feedAdData) {
        // Unboxing a missing "pro_type" value throws, and the catch then sets type to 0, so ads
        // without this key always use the plain style.
        try {
            type = (int) feedAdData.getMediaExtraInfo().get("pro_type");
            // The live-room style is used only on big-image slots. Everywhere else type becomes 0
            // even when the extra value is 2.
            if (adParameter.locationType != AdParameter.Location_Type.NATIVE_BIG_IMG) {
                type = 0;
            }
            // For type 2, both the "coupon" and "live_room" objects are required, and a missing
            // one resets type to 0. The Coupon and LiveRoom objects are still created in that
            // case, so later reads never see null. The product name is optional, and
            // setTitleAndDesc falls back to the ad text when it is empty.
            if (type == 2) {
                JSONObject asJsonObject = (JSONObject) feedAdData.getMediaExtraInfo().get("coupon");
                coupon = new Coupon();
                if (asJsonObject != null) {
                    coupon.setHas_coupon(asJsonObject.optBoolean("has_coupon"));
                    coupon.setType(asJsonObject.optInt("type"));
                    coupon.setAmount(asJsonObject.optString("amount"));
                    coupon.setThreshold(asJsonObject.optString("threshold"));
                } else {//数据为空，不按电商广告样式展示
                    type = 0;
                }

                JSONObject jsonObject = (JSONObject) feedAdData.getMediaExtraInfo().get("live_room");
                liveRoom = new LiveRoom();
                if (jsonObject != null) {
                    liveRoom.setWatch_count(jsonObject.optLong("watch_count"));
                    liveRoom.setAvatar_url(jsonObject.optString("avatar_url"));
                    liveRoom.setAuthor_nickname(jsonObject.optString("author_nickname"));
                } else {//数据为空，不是电商广告样式
                    type = 0;
                }

                JSONObject product1 = (JSONObject) feedAdData.getMediaExtraInfo().get("product");
                product = new Product();
                if (product1 != null) {
                    product.setName(product1.optString("name"));
                }
            }
        } catch (Exception e) {
            type = 0;
        }
    }

    /**
     * 隐藏掉直播间元素
     *
     * @param nativeAdsInfo
     */
    public static void hideCSJLivingRoomView(NativeAdsInfo nativeAdsInfo) {
        // A static helper that resets the views setLivingRoomView and setTitleAndDesc change for
        // live ads. It hides the live tag, watching count, anchor picture, both coupon views and
        // the top background, moves the ad tag to the bottom right and caps the title at 200dp. It
        // returns early when there is no container frame.
        if (nativeAdsInfo == null || nativeAdsInfo.getContainerFrameLayout() == null) {
            return;
        }

        //直播信息
        ViewUtils.setVisibility(nativeAdsInfo.getLiveStreamingTag(), View.GONE);
        ViewUtils.setVisibility(nativeAdsInfo.getIsWatching(), View.GONE);
        ViewUtils.setVisibility(nativeAdsInfo.getAnchorPic(), View.GONE);
        //直播券
        ViewUtils.setVisibility(nativeAdsInfo.getTicket_zhi(), View.GONE);
        ViewUtils.setVisibility(nativeAdsInfo.getTicket_man(), View.GONE);
        //广告标签
        if (nativeAdsInfo.getAdTagLayout() != null) {
            ViewGroup.LayoutParams layoutParams1 = nativeAdsInfo.getAdTagLayout().getLayoutParams();
            if (layoutParams1 instanceof FrameLayout.LayoutParams) {
                //广告tag
                ((FrameLayout.LayoutParams) layoutParams1).gravity = Gravity.BOTTOM|Gravity.RIGHT;  // 设置布局位于底部右侧
            }
        }
        if (nativeAdsInfo.getTitleView() != null) {
            nativeAdsInfo.getTitleView().setMaxWidth(DeviceUtil.dip2px(200));
        }
        if (nativeAdsInfo.getTopBgView() != null) {
            nativeAdsInfo.getTopBgView().setVisibility(View.GONE);
        }

    }


    /**
     * 设置直播间元素
     *
     * @param feedAdData
     */
    private void setLivingRoomView(TTFeedAd feedAdData) {
        //不是电商广告样式
        if (type != 2) {
            return;
        }
        //直播信息
        if (nativeAdsInfo.getLiveStreamingTag() != null) {
            // Only type 2 gets here, and analysisLivingData guarantees that liveRoom and coupon
            // are both non-null in that case.
            nativeAdsInfo.getLiveStreamingTag().setVisibility(View.VISIBLE);
        }
        TextView isWatching = nativeAdsInfo.getIsWatching();
        if (isWatching != null) {
            isWatching.setVisibility(View.VISIBLE);
            // Large counts are rounded into buckets. Above 100000 the view shows "10万+", above
            // 10000 it shows "1万+", and anything else shows the raw number. For example 25000
            // gives "1万+", and exactly 10000 stays "10000".
            String watchCount = "" + liveRoom.getWatch_count();
            if (liveRoom.getWatch_count() > 100000) {
                watchCount = "10万+";
            } else if (liveRoom.getWatch_count() > 10000) {
                watchCount = "1万+";
            }
            isWatching.setText("正在观看 " + watchCount);
        }

        //直播券
        if (coupon.isHas_coupon() && nativeAdsInfo.getTicket_zhi() != null && nativeAdsInfo.getTicket_man() != null) {
            if (coupon.getType() == 22) {
                nativeAdsInfo.getTicket_zhi().setVisibility(View.VISIBLE);
                nativeAdsInfo.getTicket_man().setVisibility(View.GONE);
                nativeAdsInfo.getTicket_num_zhi().setText(coupon.getAmount() + "");
                if (isWatching != null) {
                    tvIsWatchingParams = (FrameLayout.LayoutParams) isWatching.getLayoutParams();
                    tvIsWatchingParams.gravity = Gravity.RIGHT;
                    tvIsWatchingParams.topMargin = DeviceUtil.dip2px(8);
                }
                if (nativeAdsInfo.getTopBgView() != null) {
                    nativeAdsInfo.getTopBgView().setVisibility(View.VISIBLE);
                }
                LinearLayout llShakeView = nativeAdsInfo.getLlShakeView();
                if (llShakeView != null) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llShakeView.getLayoutParams();
                    // rightToLeft anchors the shake view's right edge to the left of the visible
                    // coupon view, and requestLayout makes that change take effect.
                    layoutParams.rightToLeft = nativeAdsInfo.getTicket_zhi().getId();
                    llShakeView.requestLayout();
                }
            } else if (coupon.getType() == 26) {//满减券
                nativeAdsInfo.getTicket_man().setVisibility(View.VISIBLE);
                nativeAdsInfo.getTicket_zhi().setVisibility(View.GONE);
                nativeAdsInfo.getMoney_man().setText("满" + coupon.getThreshold() + "元可用");
                nativeAdsInfo.getTicket_num_man().setText(coupon.getAmount() + "");
                if (isWatching != null) {
                    tvIsWatchingParams  = (FrameLayout.LayoutParams) isWatching.getLayoutParams();
                    tvIsWatchingParams.gravity = Gravity.LEFT;
                    tvIsWatchingParams.leftMargin = DeviceUtil.dip2px(8);
                }
                if (nativeAdsInfo.getTopBgView() != null) {
                    nativeAdsInfo.getTopBgView().setVisibility(View.GONE);
                }
                LinearLayout llShakeView = nativeAdsInfo.getLlShakeView();
                if (llShakeView != null) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llShakeView.getLayoutParams();
                    layoutParams.rightToLeft = nativeAdsInfo.getTicket_man().getId();
                    llShakeView.requestLayout();
                }
            }
            //广告标签
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) nativeAdsInfo.getAdTagLayout().getLayoutParams();
            layoutParams1.gravity = Gravity.LEFT | Gravity.BOTTOM;  // 设置布局位于底部左侧

        }

        // The anchor avatar comes from the live room when the view exists. Otherwise the ad's own
        // icon goes into the logo icon, or into the vertical icon if there is no logo icon.
        if (nativeAdsInfo.getAnchorPic() != null) {
            loadImage(BaseApplication.getContext(), liveRoom.getAvatar_url(), nativeAdsInfo.getAnchorPic());
            nativeAdsInfo.getAnchorPic().setVisibility(View.VISIBLE);
        } else {
            if (feedAdData.getIcon() != null && !TextUtils.isEmpty(feedAdData.getIcon().getImageUrl())) {
                if (nativeAdsInfo.getAdLogoIcon() != null) {
                    loadAdIcon(nativeAdsInfo.getAdLogoIcon(), feedAdData.getIcon().getImageUrl());
                } else if (nativeAdsInfo.getVerticalIcon() != null) {
                    loadAdIcon(nativeAdsInfo.getVerticalIcon(), feedAdData.getIcon().getImageUrl());
                }
            }
        }
        // Receives the field, which holds the params from whichever coupon branch last ran on this
        // instance, or null if none ran.
        changeTextSize(tvIsWatchingParams);
    }

    /**
     * 对字体大小做相应修改
     */
    private void changeTextSize (FrameLayout.LayoutParams tvIsWatchingParams) {
        // Sizes follow TextSizeManager.textSizeType. SMALL and MIDDLE share the smallest set, and
        // LARGE and MAX step up. For the live tag, MIDDLE gives 50x17dp with 10dp text, LARGE
        // gives 56x21dp with 12dp and MAX gives 62x25dp with 14dp. A left-aligned watching count
        // gets a top margin of 29, 33 or 37dp.
        if (nativeAdsInfo == null) return;

        PlayingIconView liveStreamingTag = nativeAdsInfo.getLiveStreamingTag();
        ViewGroup.LayoutParams layoutParamsLiveTag = null;
        if (liveStreamingTag != null)
            layoutParamsLiveTag = liveStreamingTag.getLayoutParams();
        switch (TextSizeManager.textSizeType) {
            case SMALL://小
            case MIDDLE://中
                TextSizeUtils.setTextSize_10(nativeAdsInfo.getIsWatching(), nativeAdsInfo.getTvNoThreshold());//正在观看
                TextSizeUtils.setTextSize_12(nativeAdsInfo.getMoney_man(), nativeAdsInfo.getTvDiscountCoupon(), nativeAdsInfo.getGetNowMan(), nativeAdsInfo.getGetNowZhi());//TextView
                TextSizeUtils.setTextSize_40(nativeAdsInfo.getTicket_num_man());//直播券数量
                TextSizeUtils.setTextSize_30(nativeAdsInfo.getTicket_num_zhi());//直播券数量立即领取按钮

                // layoutParamsLiveTag is non-null here, because it was read from the same non-null
                // liveStreamingTag above. Hidden tags keep their size.
                if (liveStreamingTag != null && liveStreamingTag.getVisibility() == View.VISIBLE) {
                    layoutParamsLiveTag.width = DeviceUtil.dip2px(50);
                    layoutParamsLiveTag.height = DeviceUtil.dip2px(17);
                    liveStreamingTag.setTextSize(DeviceUtil.dip2px(10));
                }

                // Only the LEFT gravity case gets a top margin, and only the coupon-26 branch sets
                // that gravity.
                if (tvIsWatchingParams != null && tvIsWatchingParams.gravity == Gravity.LEFT) {
                    tvIsWatchingParams.topMargin = DeviceUtil.dip2px(29);
                }
                break;
            case LARGE://大
                TextSizeUtils.setTextSize_12(nativeAdsInfo.getIsWatching(), nativeAdsInfo.getTvNoThreshold());//正在观看
                TextSizeUtils.setTextSize_14(nativeAdsInfo.getMoney_man(), nativeAdsInfo.getTvDiscountCoupon(), nativeAdsInfo.getGetNowMan(), nativeAdsInfo.getGetNowZhi());//TextView
                TextSizeUtils.setTextSize_44(nativeAdsInfo.getTicket_num_man());//直播券数量
                TextSizeUtils.setTextSize_34(nativeAdsInfo.getTicket_num_zhi());//直播券数量立即领取按钮

                if (liveStreamingTag != null && liveStreamingTag.getVisibility() == View.VISIBLE) {
                    liveStreamingTag.setTextSize(DeviceUtil.dip2px(12));
                    layoutParamsLiveTag.width = DeviceUtil.dip2px(56);
                    layoutParamsLiveTag.height = DeviceUtil.dip2px(21);
                }

                if (tvIsWatchingParams != null && tvIsWatchingParams.gravity == Gravity.LEFT) {
                    tvIsWatchingParams.topMargin = DeviceUtil.dip2px(33);
                }
                break;
            case MAX://超大
                TextSizeUtils.setTextSize_14(nativeAdsInfo.getIsWatching(), nativeAdsInfo.getTvNoThreshold());//正在观看
                TextSizeUtils.setTextSize_16(nativeAdsInfo.getMoney_man(), nativeAdsInfo.getTvDiscountCoupon(), nativeAdsInfo.getGetNowMan(), nativeAdsInfo.getGetNowZhi());//TextView
                TextSizeUtils.setTextSize(48, nativeAdsInfo.getTicket_num_man());//直播券数量
                TextSizeUtils.setTextSize_38(nativeAdsInfo.getTicket_num_zhi());//直播券数量立即领取按钮

                if (liveStreamingTag != null && liveStreamingTag.getVisibility() == View.VISIBLE) {
                    liveStreamingTag.setTextSize(DeviceUtil.dip2px(14));
                    layoutParamsLiveTag.width = DeviceUtil.dip2px(62);
                    layoutParamsLiveTag.height = DeviceUtil.dip2px(25);
                }

                if (tvIsWatchingParams != null && tvIsWatchingParams.gravity == Gravity.LEFT) {
                    tvIsWatchingParams.topMargin = DeviceUtil.dip2px(37);
                }
                break;
        }
    }

    /**
     * Attaching the root layout replaces anything mRootView held before. The listener learns of
     * success only after that, and a listener that does its own addView is served by the same
     * callback.
     */
    private void showAdView(TTFeedAd ad) {
        if (nativeAdsInfo.getRootViewRelativeLayout() != null) {
            nativeAdsInfo.getRootViewRelativeLayout().setVisibility(View.VISIBLE);
        }
        if (mRootView != null) {
            mRootView.removeAllViews();
            mRootView.addView(nativeAdsInfo.getRootViewRelativeLayout());
        }
        if (onLoadAdListener != null) {//如果需要自己addView 或做请求成功感知
            onLoadAdListener.loadSuccess(ad);
        }
        // The shake flag is applied once and then reset to false, so the next dialog shows no
        // shake unless the flag is set again. The style is saved here for the show and click
        // events that the SDK fires later.
        if (isLoadTabAd) {//把该显示的弹窗show出来
            nativeAdsInfo.getDialog().setShowShakeView(adParameter.isShowShake);
            nativeAdsInfo.getDialog().show();
            tabAdStyle = nativeAdsInfo.getDialog().getStyle();
            adParameter.isShowShake = false;
            if (onShowAdListener != null) {
                onShowAdListener.showAd(adParameter);
            }
        }
    }

    /**
     * Uses one of three text layouts. TEXT_ONLY slots fill only the description, with the longer
     * of description and title. Live-style ads (type 2) prefer the anchor nickname and the product
     * name. All other ads put the shorter text in the title and the longer in the description, and
     * they also load icons.
     */
    private void setTitleAndDesc(TTFeedAd feedAdData) {
        //设置广告标题描述
        if (adParameter.locationType == AdParameter.Location_Type.TEXT_ONLY) {//描述是最长的一部分
            if (nativeAdsInfo.getDescriptionView() != null) {//广告描述 显示稍长一点的数据
                String longestString = Utils.getLongestString(feedAdData.getDescription(), feedAdData.getTitle());
                // The rolling text view takes its text through the nowText field instead of
                // setText.
                if (nativeAdsInfo.getDescriptionView() instanceof VerticalRollingTextView) {//走马灯
                    ((VerticalRollingTextView) (nativeAdsInfo.getDescriptionView())).nowText = longestString;
                } else {
                    nativeAdsInfo.getDescriptionView().setText(longestString);
                }
            }
        } else if (type == 2) {
            if (nativeAdsInfo.getTitleView() != null) {//广告标题 优先显示主播昵称
                // The title is narrowed to 160dp when an anchor picture is present, but only for
                // in-feed ads.
                if (nativeAdsInfo.getAnchorPic() != null && !isLoadTabAd)
                    nativeAdsInfo.getTitleView().setMaxWidth(DeviceUtil.dip2px(160));
                // If the nickname is empty the title view keeps whatever text it already had.
                if (!TextUtils.isEmpty(liveRoom.getAuthor_nickname()))
                    nativeAdsInfo.getTitleView().setText(liveRoom.getAuthor_nickname());
            }
            if (nativeAdsInfo.getVerticalTitle() != null && !TextUtils.isEmpty(liveRoom.getAuthor_nickname()))//竖版广告完整标题
                nativeAdsInfo.getVerticalTitle().setText(liveRoom.getAuthor_nickname());
            if (nativeAdsInfo.getDescriptionView() != null) {//广告描述 优先显示商品名称
                if (!TextUtils.isEmpty(product.getName()))
                    nativeAdsInfo.getDescriptionView().setText(product.getName());
                else {
                    String longestString = Utils.getLongestString(feedAdData.getDescription(), feedAdData.getTitle());
                    nativeAdsInfo.getDescriptionView().setText(longestString);
                }
            }
            if (nativeAdsInfo.getVerticalDes() != null) {//竖版广告完整描述
                if (!TextUtils.isEmpty(product.getName()))
                    nativeAdsInfo.getVerticalDes().setText(product.getName());
                else {
                    String longestString = Utils.getLongestString(feedAdData.getDescription(), feedAdData.getTitle());
                    nativeAdsInfo.getVerticalDes().setText(longestString);
                }
            }
        } else {//广告标题显示最短一部分 描述是最长的一部分
            // For example, with the title "Play now" and the description "A long puzzle game", the
            // title view shows "Play now" and the description view shows the longer text.
            String shortestString = Utils.getShortestString(feedAdData.getTitle(), feedAdData.getDescription());
            if (nativeAdsInfo.getTitleView() != null) {//广告标题 优先显示最短的
                nativeAdsInfo.getTitleView().setText(shortestString);
            }
            if (nativeAdsInfo.getVerticalTitle() != null) {//竖版广告精简标题
                nativeAdsInfo.getVerticalTitle().setText(shortestString);
            }

            String longestString = Utils.getLongestString(feedAdData.getDescription(), feedAdData.getTitle());
            if (nativeAdsInfo.getDescriptionView() != null) {//广告描述 优先显示稍长一点点的
                nativeAdsInfo.getDescriptionView().setText(longestString);
            }
            if (nativeAdsInfo.getVerticalDes() != null) {//竖版广告完整描述
                nativeAdsInfo.getVerticalDes().setText(longestString);
            }
            //广告图标
            if (feedAdData.getIcon() != null && !TextUtils.isEmpty(feedAdData.getIcon().getImageUrl())) {
                if (nativeAdsInfo.getAdLogoIcon() != null) {//应用广告图标
                    if (feedAdData.getIcon() != null)
                        loadAdIcon(nativeAdsInfo.getAdLogoIcon(), feedAdData.getIcon().getImageUrl());
                }
                if (nativeAdsInfo.getVerticalIcon() != null) {//竖版广告图标
                    if (feedAdData.getIcon() != null)
                        loadAdIcon(nativeAdsInfo.getVerticalIcon(), feedAdData.getIcon().getImageUrl());
                }
            }
        }
    }

    /**
     * The default text is the "check" string. Download ads switch to the download string and set
     * isDownLoadAd, which clickAd reads to skip reloading. Dial ads get the dial string, and
     * live-style ads override all of these with the enter-live-room string. isDownLoadAd is
     * updated only when the button view exists.
     */
    private void setCheckOrDownTextView(TTFeedAd feedAdData) {
        if (nativeAdsInfo.getCheckOrDownTextView() != null) {
            int interactionType = feedAdData.getInteractionType();//广告交互类型
            String downLoadText = BaseApplication.getContext().getResources().getString(R.string.ad_check_immediately);
            adParameter.isDownLoadAd = false;
            if (interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {//下载
                downLoadText = BaseApplication.getContext().getResources().getString(R.string.ad_download_immediately);
                adParameter.isDownLoadAd = true;
            } else if (interactionType == TTAdConstant.INTERACTION_TYPE_DIAL) {//拨打
                downLoadText = BaseApplication.getContext().getResources().getString(R.string.ad_dial_immediately);
            }
            if (type == 2) {
                downLoadText = BaseApplication.getContext().getResources().getString(R.string.enter_living_room);
            }

            nativeAdsInfo.getCheckOrDownTextView().setText(downLoadText);
        }
    }

    private void loadAdLogoView(TTFeedAd feedAdData) {
        // The SDK logo is shown 24dp wide, or 18dp wide on side-bar slots, at the full height of
        // its parent.
        if (nativeAdsInfo.getLogoView() != null && feedAdData.getAdLogo() != null) {
            nativeAdsInfo.getLogoView().setImageBitmap(feedAdData.getAdLogo());
            ViewGroup.LayoutParams layoutParams = nativeAdsInfo.getLogoView().getLayoutParams();
            layoutParams.width = DeviceUtil.dip2px(24);
            if (adParameter != null && AdParameter.Location_Type.SIDE_AD == adParameter.locationType) {//侧边栏广告
                layoutParams.width = DeviceUtil.dip2px(18);
            }
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            nativeAdsInfo.getLogoView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The app information panel appears only for download ads that carry compliance info. In every
     * other case it is hidden.
     */
    private void setAppMessageView(final TTFeedAd feedAdData) {
        if (nativeAdsInfo.getAppMessageRootView() != null && feedAdData != null) {
            final ComplianceInfo complianceInfo = feedAdData.getComplianceInfo(); //穿山甲广告隐私信息
            if (complianceInfo == null || feedAdData.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                nativeAdsInfo.getAppMessageRootView().setVisibility(View.GONE);
                return;
            }
            //App名称
            final String appName = complianceInfo.getAppName();  //广告-应用名称
            //App版本号
            String app_version = complianceInfo.getAppVersion();
            // Adds a "V" prefix to the version when needed. For example "1.2.3" becomes "V1.2.3",
            // while "v2.0" and "V2.0" are left unchanged. An empty or null version is passed
            // through as is.
            if (!TextUtils.isEmpty(app_version)) {
                if (!app_version.startsWith("v") && !app_version.startsWith("V")) {
                    app_version = "V" + app_version;
                }
            }
            final String appVersion = app_version;  //广告-版本号
            final String developerName = complianceInfo.getDeveloperName(); //广告-开发者名称
            final String appPrivacyUrl = complianceInfo.getPrivacyUrl();    //广告-应用隐私说明的URL
            final Map<String, String> appPermissions = complianceInfo.getPermissionsMap();    //广告-应用权限信息
            final String permissionUrl = complianceInfo.getPermissionUrl();    //广告-应用权限信息Url

            final String functionDescUrl = complianceInfo.getFunctionDescUrl();    //广告-功能描述url信息

            nativeAdsInfo.getAppMessageRootView().setVisibility(View.VISIBLE);
            nativeAdsInfo.getCompany().setText(developerName);
            nativeAdsInfo.getAppVersion().setText(appVersion);

            // This replaces the title that setTitleAndDesc set earlier, so download ads show the
            // app name as their title.
            if (nativeAdsInfo.getTitleView() != null) {
                nativeAdsInfo.getTitleView().setText(appName);
            }
            if (nativeAdsInfo.getVerticalTitle() != null) {
                nativeAdsInfo.getVerticalTitle().setText(appName);
            }
            nativeAdsInfo.getPrivacyView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each panel link sets isSecondViewRefresh before it opens a page.
                    adParameter.isSecondViewRefresh = true;
                    PrivacyActivity.startActivity(softReferenceAc.get(), appName, appPrivacyUrl);
                }
            });
            nativeAdsInfo.getPermissionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adParameter.isSecondViewRefresh = true;
                    // A non-empty permission map opens the permissions screen and then posts the
                    // map on the "PERMISSION_MAPS" bus channel. Without a map, the permission URL
                    // opens in PrivacyActivity instead.
                    if (appPermissions != null && !appPermissions.isEmpty()) {
                        AdPermissionsActivity.navToActivity(softReferenceAc.get(), appName);
                        LiveEventBus.get("PERMISSION_MAPS").post(appPermissions);
                    } else {
                        PrivacyActivity.startActivity(softReferenceAc.get(), appName, permissionUrl);
                    }
                }
            });
            //"功能介绍"一栏,如果返回属性为空,则让该栏不显示出来,如果不为空,则让该栏显示出来,并且点击后跳转到对应的页面显示功能介绍
            if (TextUtils.isEmpty(functionDescUrl)) {//不显示"功能介绍"栏
                nativeAdsInfo.getFunctionDescView().setVisibility(View.GONE);
            } else { //显示"功能介绍"栏,点击后用该Url打开相应的详情页
                nativeAdsInfo.getFunctionDescView().setVisibility(View.VISIBLE);
                nativeAdsInfo.getFunctionDescView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adParameter.isSecondViewRefresh = true;
                        PrivacyActivity.startActivity(softReferenceAc.get(), appName, functionDescUrl);
                    }
                });
            }
        } else {
            if (nativeAdsInfo.getAppMessageRootView() != null) {
                nativeAdsInfo.getAppMessageRootView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * On failure this undoes the video state: it resets the button to the check text, reports
     * loadFailed and hides the container. setAdValueToView then stops rendering.
     */
    private boolean isLoadVideoAdSuccess(TTFeedAd feedAdData) {
        boolean isVideoLoaded = loadVideo(feedAdData);
        if (!isVideoLoaded) {//视频加载失败 走失败逻辑
            if (nativeAdsInfo != null && nativeAdsInfo.getCheckOrDownTextView() != null) {
                nativeAdsInfo.getCheckOrDownTextView().setText(BaseApplication.getContext().getResources().getString(R.string.ad_check_immediately));
            }
            LogUtil.i("头条信息流视频广告 加载失败");
            if (onLoadAdListener != null) {
                onLoadAdListener.loadFailed();
            }
            if (nativeAdsInfo != null && nativeAdsInfo.getContainerFrameLayout() != null) {
                nativeAdsInfo.getContainerFrameLayout().setVisibility(View.GONE);
            }
        }
        return isVideoLoaded;
    }

    private boolean loadVideo(TTFeedAd feedAdData) {
        // Video renders only on big-image slots that have a container frame. Otherwise the method
        // returns false, and isLoadVideoAdSuccess reports the failure.
        if (adParameter == null || adParameter.locationType != AdParameter.Location_Type.NATIVE_BIG_IMG) {
            LogUtil.i("头条信息流广告 当前位置不支持视频");
            return false;
        }
        if (nativeAdsInfo ==null || nativeAdsInfo.getContainerFrameLayout() == null) {
            LogUtil.i("头条信息流广告 当前位置不支持视频");
            return false;
        }
        // Every video callback is empty, so playback events are not reported from this class.
        feedAdData.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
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
        View adView = feedAdData.getAdView();//视频播放view
        if (adView != null) {
            try {
                // A View can have only one parent, and addView throws IllegalStateException on a
                // child that is still attached. The SDK view is therefore detached from any
                // earlier container first.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                nativeAdsInfo.getContainerFrameLayout().setVisibility(View.VISIBLE);
                nativeAdsInfo.getContainerFrameLayout().removeAllViews();
                // The container is cleared and resized, and its blur background is set, before the
                // video view is added.
                resetVideoContainerFrameLayoutWidth();
                loadVideoBlurImg(feedAdData);//加载视频模糊底图
                nativeAdsInfo.getContainerFrameLayout().addView(adView);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The first image serves as the blur source. The video counts as vertical when it is image
     * mode 15 with a height greater than a width that is itself above 0.
     */
    private void loadVideoBlurImg(TTFeedAd feedAdData) {
        String imgUrl = "";
        List<TTImage> imageList = feedAdData.getImageList();
        if (imageList != null && imageList.size() > 0) {
            final boolean isVerticalVideo = 15 == feedAdData.getImageMode() && feedAdData.getAdViewWidth() > 0 && feedAdData.getAdViewHeight() > feedAdData.getAdViewWidth(); //获取广告大图是否为竖版
            TTImage ttImage = imageList.get(0);
            String imageUrl = ttImage.getImageUrl();
            imgUrl = imageUrl;
            if (BaseApplication.isDebug()) {
                LogUtil.i("头条视频广告模糊背景图片：" + imageUrl);
                if (!isLoadTabAd) {
                    LogUtil.i("头条信息流广告  是否是竖版视频素材 " + isVerticalVideo);
                }
            }
            if (isVerticalVideo) {
                if (isLoadTabAd) {//表屏
                    setAdSize(feedAdData.getAdViewWidth(), feedAdData.getAdViewHeight());
                } else {//信息流自渲染
                    ViewGroup.LayoutParams layoutParams = nativeAdsInfo.getContainerFrameLayout().getLayoutParams();//广告大图容器
                    // The width is scaled to the ad's aspect ratio using integer math, with the
                    // multiplication done first. For example, a 400px-high container and a
                    // 720x1280 ad give 400*720/1280 = 225.
                    layoutParams.width = layoutParams.height * feedAdData.getAdViewWidth() / feedAdData.getAdViewHeight();
                    View verticalView = nativeAdsInfo.getVerticalView();
                    if (verticalView != null && layoutParams instanceof FrameLayout.LayoutParams) {
                        setVerticalViewStyle(verticalView, layoutParams);
                    }
                    showBlueImage(imgUrl, true);
                }
            }
        }
        // Always called, but it does nothing for in-feed ads. For table-screen ads an empty URL
        // means the default background is used.
        setTabDialogBlurImg(imgUrl, true);
    }


    /**
     * Image modes 2, 3, 4 and 16 count as image ads. A null ad returns false.
     */
    public static boolean isEffectiveImagesTap(TTFeedAd ttFeedAd) {
        if (ttFeedAd == null) {
            return false;
        }

        return ttFeedAd.getImageMode() == 2 ||
                ttFeedAd.getImageMode() == 3 ||
                ttFeedAd.getImageMode() == 16 ||
                ttFeedAd.getImageMode() == 4;
    }

    /**
     * Image modes 5 and 15 count as video ads. A null ad returns false.
     */
    private static boolean isEffectiveVideoTap(TTFeedAd ttFeedAd) {
        if (ttFeedAd == null) {
            return false;
        }
        return ttFeedAd.getImageMode() == 5 ||
                ttFeedAd.getImageMode() == 15;
    }

    /**
     * Image mode 166 counts as a live ad.
     */
    private static boolean isLive(TTFeedAd ttFeedAd) {
        return ttFeedAd != null && ttFeedAd.getImageMode() == 166;
    }

    /**
     * Table-screen shows go to two event sinks, with the code id plus "_" plus tabAdStyle as the
     * event key. In-feed shows report the ad title, or "" when the SDK passes no ad.
     */
    private void showReport(MediaInfo mediaInfo, NativeAdsInfo nativeAdsInfo, TTNativeAd ttNativeAd) {
        if (isLoadTabAd) {
            TabScreenAdEvents.showEvents(adParameter.touTiaoCodeId + "_" + tabAdStyle);
            ToutiaoAdEvents.tableScreenAdShow("插屏自渲染信息流广告", mediaInfo, adParameter, adParameter.touTiaoCodeId);
        } else {
            ToutiaoAdEvents.nativeAdShow(mediaInfo, adParameter, ttNativeAd == null ? "" : ttNativeAd.getTitle());
        }
    }

    /**
     * Mirrors showReport for clicks, using the same key format and the same title fallback.
     */
    private void clickReport(Context context, MediaInfo mediaInfo, NativeAdsInfo nativeAdsInfo, TTNativeAd ttNativeAd) {
        if (isLoadTabAd) {
            TabScreenAdEvents.clickEvents(adParameter.touTiaoCodeId + "_" + tabAdStyle);
            ToutiaoAdEvents.tableScreenAdClick("插屏自渲染信息流广告", mediaInfo, adParameter, adParameter.touTiaoCodeId);
        } else {
            ToutiaoAdEvents.nativeAdClick(mediaInfo, adParameter, ttNativeAd == null ? "" : ttNativeAd.getTitle());
        }
    }

    /**
     * 注册广告view
     *
     * @param feedAd
     */
    public void registerView(TTFeedAd feedAd) {
        // Tells the SDK which views respond to taps. In part-click mode only the click prompt
        // counts, and it is made visible. Table-screen ads use the dialog's click view, and all
        // other ads use the whole root layout.
        if (feedAd == null || nativeAdsInfo == null || nativeAdsInfo.getRootViewRelativeLayout() == null) {
            return;
        }
        // Remembered so that destroy can release this ad.
        mFeedAd = feedAd;
        List<View> clickViewList = new ArrayList<>(1);
        if (ControlDisplay.getInstance().isPartClick()){
            clickViewList.add(nativeAdsInfo.getViewClickPrompt());
            ViewUtils.setVisibility(nativeAdsInfo.getViewClickPrompt(), View.VISIBLE);
        } else if (isLoadTabAd) {
            if (nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().getClickView() != null) {
                clickViewList.add(nativeAdsInfo.getDialog().getClickView());
            }
        } else {
            clickViewList.add(nativeAdsInfo.getRootViewRelativeLayout());
        }
        List<View> creativeViewList = new ArrayList<>(4);
        //创意View(按钮、下载类广告的图片)放入creativeViewList
        if (nativeAdsInfo.getCheckOrDownTextView() != null) {
           Utils.setCheckOrDownTextViewClickable(nativeAdsInfo,true);
            creativeViewList.add(nativeAdsInfo.getCheckOrDownTextView());
            // Download image ads also treat their visible images as creative views. This happens
            // only outside part-click mode and when Utils.isImmediateDownClickPic allows it, and
            // it relies on loadImage having already set the visibility of each image view.
            if (feedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD && !ControlDisplay.getInstance().isPartClick()
                    && isEffectiveImagesTap(feedAd) && Utils.isImmediateDownClickPic()) {
                if (nativeAdsInfo.getFirstImageView() != null && nativeAdsInfo.getFirstImageView().getVisibility() == View.VISIBLE) {//第一张图
                    creativeViewList.add(nativeAdsInfo.getFirstImageView());
                }
                if (nativeAdsInfo.getSecondImageView() != null && nativeAdsInfo.getSecondImageView().getVisibility() == View.VISIBLE) {//第二张图
                    creativeViewList.add(nativeAdsInfo.getSecondImageView());
                }
                if (nativeAdsInfo.getThreadImageView() != null && nativeAdsInfo.getThreadImageView().getVisibility() == View.VISIBLE) {//第三张图
                    creativeViewList.add(nativeAdsInfo.getThreadImageView());
                }
            }
        }
        //传入渲染容器
        ViewGroup adContainer = nativeAdsInfo.getRootViewRelativeLayout();
        //表屏时传入弹窗容器
        if (isLoadTabAd && nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().getContentRootView() != null) {
            adContainer = nativeAdsInfo.getDialog().getContentRootView();
        }
        feedAd.registerViewForInteraction(adContainer, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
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
                // showReported makes sure only one show report is sent, even if onAdShow fires
                // again.
                if (Utils.isSoftReferenceAcExist(softReferenceAc) && !showReported) {
                    showReported = true;
                    LogUtil.i("头条信息流广告可见 上报");
                    showReport(mediaInfo, nativeAdsInfo, ad);
                }
            }
        });

        // The activity has to be non-null before it is handed to the SDK for download handling.
        if (!Utils.isSoftReferenceAcExist(softReferenceAc)) {
            return;
        }

        if (feedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {//下载类广告
            feedAd.setActivityForDownloadApp(softReferenceAc.get());
            bindDownloadListener(feedAd);
        }
    }

    /**
     * The image path. It clears and hides the video container, then sizes the layout for vertical
     * images and fills up to three image views.
     */
    private void loadImage(TTFeedAd feedAdData, NativeAdsInfo nativeAdsInfo, SoftReference<Activity> softReference) {
        if (feedAdData == null || nativeAdsInfo == null || !Utils.isSoftReferenceAcExist(softReference)) {
            return;
        }
        if (nativeAdsInfo.getContainerFrameLayout() != null) {
            nativeAdsInfo.getContainerFrameLayout().removeAllViews();
            nativeAdsInfo.getContainerFrameLayout().setVisibility(View.GONE);
        }

        if (BaseApplication.isDebug() && !isLoadTabAd && adParameter.locationType == AdParameter.Location_Type.NATIVE_BIG_IMG) {
            LogUtil.i("头条信息流广告  是否是竖版图片素材 " + ((16 == feedAdData.getImageMode() && feedAdData.getAdViewWidth() > 0 && feedAdData.getAdViewHeight() > feedAdData.getAdViewWidth()/*竖版图片*/)));
        }
        //竖版大图
        final boolean isVerticalImg = 16 == feedAdData.getImageMode() && feedAdData.getAdViewWidth() > 0 && feedAdData.getAdViewHeight() > feedAdData.getAdViewWidth(); //获取广告大图是否为竖版
        boolean imgBigMore = false;
        if (isVerticalImg) {
            if (isLoadTabAd) { //信息流自渲染插屏广告的竖版逻辑
                setAdSize(feedAdData.getAdViewWidth(), feedAdData.getAdViewHeight());
            } else if (adParameter.locationType == AdParameter.Location_Type.NATIVE_BIG_IMG){
                View verticalView = nativeAdsInfo.getVerticalView();
                ViewGroup.LayoutParams layoutParams = nativeAdsInfo.getFirstImageView().getLayoutParams();//第一份图
                if (verticalView != null && layoutParams instanceof FrameLayout.LayoutParams) {
                    imgBigMore = true;
                    layoutParams.width = layoutParams.height * feedAdData.getAdViewWidth() / feedAdData.getAdViewHeight();
                    setVerticalViewStyle(verticalView,layoutParams);
                }
            }
        }

        List<TTImage> imageList = feedAdData.getImageList();
        if (imageList != null && imageList.size() > 0) {
            // With three or more images the first three fill the three views. With one or two
            // images only the first is shown, the other views are hidden, and for table-screen ads
            // it also becomes the dialog's blur.
            if (imageList.size() > 2) {//三张及以上用三张图样式
                TTImage ttImage1 = imageList.get(0);
                loadImage(BaseApplication.getContext(), ttImage1.getImageUrl(), nativeAdsInfo.getFirstImageView());
                TTImage ttImage2 = imageList.get(1);
                loadImage(BaseApplication.getContext(), ttImage2.getImageUrl(), nativeAdsInfo.getSecondImageView());
                TTImage ttImage3 = imageList.get(2);
                loadImage(BaseApplication.getContext(), ttImage3.getImageUrl(), nativeAdsInfo.getThreadImageView());
            } else {//小于3张图用大图样式
                TTImage ttImage1 = imageList.get(0);
                loadImage(BaseApplication.getContext(), ttImage1.getImageUrl(), nativeAdsInfo.getFirstImageView());
                setTabDialogBlurImg(ttImage1.getImageUrl(), false);
                if (nativeAdsInfo.getSecondImageView() != null) {
                    nativeAdsInfo.getSecondImageView().setVisibility(View.GONE);
                }
                if (nativeAdsInfo.getThreadImageView() != null) {
                    nativeAdsInfo.getThreadImageView().setVisibility(View.GONE);
                }
            }
        }
        if (imgBigMore) {
            // The blur uses the first image's URL, or "" when there are no images.
            showBlueImage(imageList != null && imageList.size() > 0 ? imageList.get(0).getImageUrl() : "", false);
        }
    }


    /**
     * Works only for table-screen ads. The dialog's blur view is used when it exists. Before that
     * view exists, the video path (isWantShowBlur) falls back to the first image view. An empty
     * URL selects the ad_bg drawable.
     */
    private void setTabDialogBlurImg(String url, boolean isWantShowBlur) {
        if (!isLoadTabAd) {//只做表屏的 信息流在信息流里面操作
            return;
        }
        if (nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().getBlueView() != null) {
            nativeAdsInfo.getDialog().getBlueView().setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(url)) {
                nativeAdsInfo.getDialog().getBlueView().setBackgroundResource(R.drawable.ad_bg);
            } else {
                setBlurBg(url, nativeAdsInfo.getDialog().getBlueView());
            }
        } else if (isWantShowBlur && nativeAdsInfo.getFirstImageView() != null) {//表屏弹窗视图未创建前
            nativeAdsInfo.getFirstImageView().setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(url)) {
                nativeAdsInfo.getFirstImageView().setBackgroundResource(R.drawable.ad_bg);
            } else {
                setBlurBg(url, nativeAdsInfo.getFirstImageView());
            }
        }

    }

    /**
     * Forwards to the three-argument loadImage and passes this ad type's label. The context
     * argument is not read.
     */
    private void loadImage(Context context, String url, ImageView imageView) {
        loadImage(url, imageView, "头条信息流广告");
    }

    /**
     * The log appears only in debug builds and names the bidding mode. The event is always sent
     * when parameters exist, to the table-screen sink or the native sink.
     */
    private void errorReport(String message) {
        if (BaseApplication.isDebug() && adParameter != null) {
            if (adParameter.isBiding) {//bingding模式
                LogUtil.i("头条信息流广告 bidding模式 请求失败了 " + adParameter.touTiaoCodeId + message);
            } else {
                LogUtil.i("头条信息流广告 请求失败了 " + adParameter.touTiaoCodeId + message);
            }
        }
        if (adParameter != null) {
            if (isLoadTabAd) {
                ToutiaoAdEvents.tableScreenAdError(message, "插屏自渲染信息流广告", adParameter.touTiaoCodeId);
            } else {
                ToutiaoAdEvents.nativeAdError(message, adParameter);
            }
        }
    }

    /**
     * 绑定下载事件监听
     *
     * @param feedAd
     */
    public void bindDownloadListener(final TTFeedAd feedAd) {
        // Read once each time the listener is bound, and it then gates every progress update
        // below.
        isShowProgress = Utils.isShowDownloadProgressBar();
        feedAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (isShowProgress && nativeAdsInfo != null && nativeAdsInfo.getProgressBar() != null) {//隐藏进度条 显示按钮为下载
                    nativeAdsInfo.getProgressBar().setVisibility(View.GONE);
                    nativeAdsInfo.getCheckOrDownTextView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                //当前要显示的广告信息与该view对应时才更新
                if (!isShowProgress || !checkViewAdIsSame(feedAd, nativeAdsInfo) || totalBytes <= 0L) {
                    return;
                }
                if (adParameter != null) {
                    // The download status is set to 1 while the download is active, and the click
                    // point flag is cleared.
                    adParameter.downLoadAdStatus = 1;
                    adParameter.clickDownLoadAdIsPoint = false;
                }
                if (nativeAdsInfo.getProgressBar() != null) {
                    nativeAdsInfo.getProgressBar().setProgress((int) (currBytes * 1.0f / totalBytes * 100));
                    nativeAdsInfo.getProgressBar().setVisibility(View.VISIBLE);
                    nativeAdsInfo.getCheckOrDownTextView().setVisibility(View.GONE);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                //当前要显示的广告信息与该view对应时才更新
                if (!isShowProgress || !checkViewAdIsSame(feedAd, nativeAdsInfo)) {
                    return;
                }
                if (adParameter != null) {
                    // A pause sets the status to 4 and offers to continue the download.
                    adParameter.downLoadAdStatus = 4;
                }
                if (nativeAdsInfo.getProgressBar() != null) {
                    nativeAdsInfo.getProgressBar().setVisibility(View.GONE);
                }
                if (nativeAdsInfo.getCheckOrDownTextView() != null) {
                    nativeAdsInfo.getCheckOrDownTextView().setText("继续下载");
                    nativeAdsInfo.getCheckOrDownTextView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                //当前要显示的广告信息与该view对应时才更新
                if (!isShowProgress || !checkViewAdIsSame(feedAd, nativeAdsInfo)) {
                    return;
                }
                if (nativeAdsInfo.getProgressBar() != null) {
                    nativeAdsInfo.getProgressBar().setVisibility(View.GONE);
                }
                if (nativeAdsInfo.getCheckOrDownTextView() != null) {
                    nativeAdsInfo.getCheckOrDownTextView().setText("重新下载");
                    nativeAdsInfo.getCheckOrDownTextView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                // Installation resets the button to the check text whether or not progress is
                // shown.
                if (nativeAdsInfo != null && nativeAdsInfo.getCheckOrDownTextView() != null) {
                    String downLoadText = BaseApplication.getContext().getResources().getString(R.string.ad_check_immediately);
                    nativeAdsInfo.getCheckOrDownTextView().setText(downLoadText);
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isShowProgress) {
                    return;
                }
                // The status is set to 2 even when the views have moved on to another ad. Only the
                // view update depends on checkViewAdIsSame.
                if (adParameter != null) {
                    adParameter.downLoadAdStatus = 2;
                }
                if (!checkViewAdIsSame(feedAd, nativeAdsInfo)) {//当前要显示的广告信息与该view对应时才更新
                    return;
                }
                if (nativeAdsInfo.getProgressBar() != null) {
                    nativeAdsInfo.getProgressBar().setVisibility(View.GONE);
                }
                if (nativeAdsInfo.getCheckOrDownTextView() != null) {
                    nativeAdsInfo.getCheckOrDownTextView().setText("下载完成");
                    nativeAdsInfo.getCheckOrDownTextView().setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * A click on a showing dialog is marked first. The dialog is dismissed unless the ad is a
     * download ad. The click is then handled and reported, and a fresh load starts only when
     * clickIsReload is set, no forced ad is pending and the ad is not a download ad.
     */
    private void clickAd(Context context, MediaInfo mediaInfo, NativeAdsInfo nativeAdsInfo, TTNativeAd ttNativeAd) {
        if (nativeAdsInfo != null && nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().isShowing()) {
            setDialogAdClick();
            if (ttNativeAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD)
                nativeAdsInfo.getDialog().dismiss();
        }
        responseClick();
        clickReport(context, mediaInfo, nativeAdsInfo, ttNativeAd);

        if (!isCanLoadFromCache() && adParameter != null && adParameter.clickIsReload && !adParameter.isDownLoadAd) {
            this.loadAd();
        }
    }


    /**
     * Releases the SDK ad bound in registerView and drops both SDK references after BaseAd has
     * done its own cleanup.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mFeedAd != null) {
            mFeedAd.destroy();
        }
        mFeedAd = null;
        mTTAdNative = null;
    }


    /**
     * Video is allowed when there are no parameters, for ads that are not new list ads, or on API
     * levels above KITKAT (19).
     */
    private static boolean isCanLoadVideo(AdParameter parameter) {
        return parameter == null || !parameter.isNewListAd || (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT);
    }


    /**
     * Decides whether the views still show this ad by checking that the ad's shorter text contains
     * the title view's text. For example, the shortest text "Game X" matches a title view showing
     * "Game X". An empty title view also matches any ad whose shorter text is non-empty.
     */
    private static boolean checkViewAdIsSame(TTFeedAd feedAd, NativeAdsInfo nativeAdsInfo) {
        if (feedAd != null && nativeAdsInfo != null && nativeAdsInfo.getTitleView() != null) {
            String feedAdName = Utils.getShortestString(feedAd.getTitle(), feedAd.getDescription());
            String currentName = nativeAdsInfo.getTitleView().getText().toString();
            if (!TextUtils.isEmpty(feedAdName) && feedAdName.contains(currentName)) {
                return true;
            }

        }
        return false;
    }

    /**
     * When returning to the page, a dialog that is still showing is dismissed if
     * isCanCloseDialogAd allows it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isCanCloseDialogAd() && nativeAdsInfo != null && nativeAdsInfo.getDialog() != null && nativeAdsInfo.getDialog().isShowing()) {
            nativeAdsInfo.getDialog().dismiss();
        }
    }
}
