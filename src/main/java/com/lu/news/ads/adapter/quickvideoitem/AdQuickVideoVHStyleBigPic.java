/*
 * View holder for a big-picture native ad row in a video list. setData first hides the row, then
 * stops, also hiding the ad root, when the item's duration is 1, all native ads are hidden, or the
 * item's reforce bean is marked lowest eCPM. Otherwise it sets colours, placeholder and close icon
 * by fromTag, sizes the media views to 16:9 at screen width, and loads the ad through LoadAdUtils
 * with nativeAdsInfo and adParameter. getNativeAdsInfo and getAdParameter are the overrides that
 * build that view bundle and the placement parameters. The row becomes visible only in
 * loadSuccess; loadFailed marks the item's bean so later setData calls for the same item skip
 * loading.
 */
package com.lu.news.ads.adapter.quickvideoitem;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lu.autoupdate.utils.ApplicationUtils;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.news.R;
import com.lu.news.ads.utils.LoadAdUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.view.practicalRecyclerview.ItemType;

/**
 * 视频列表大图广告样式
 */
public class AdQuickVideoVHStyleBigPic extends BaseQuickVideoAdVHStyleBigPic {
    /**
     * Views for the app info block, the two coupon layouts, the vertical layout and the blue
     * image. They are looked up once in the constructor and handed to the ad SDK by
     * getNativeAdsInfo.
     */
    private View appMessageRootView;
    private TextView appCompanyView;
    private TextView appViersionView;
    private View privacyView;
    private View functionDescView;
    private View permissionView;
    private View viewClickPrompt;
    private View viewWuTicket;
    private TextView tvMoneyNumZhi;
    private View conMan;
    private TextView tvFullNum;
    private TextView tvManMinusNum;
    private TextView tvDiscountCoupon;
    private TextView tvNoThreshold;
    private TextView tvGetNowWu;
    private TextView tvGetNowMan;
    private View verticalView;
    private TextView verticalTitle;
    private TextView verticalDes;
    private ImageView verticalIcon;
    private View verticalLayer;
    private ImageView blueImage;
    /**
     * Page label passed to LoadAdUtils.load with each request.
     */
    private String pageNames = "视频列表大图广告";

    public AdQuickVideoVHStyleBigPic(ViewGroup parent, Activity activity, String tag, boolean isShortCutStart) {
        super(parent, activity, tag, isShortCutStart);
        appMessageRootView = (View) findView(R.id.rl_ad_app_message);
        appCompanyView = (TextView) findView(R.id.tv_company);
        appViersionView = (TextView) findView(R.id.tv_version);
        privacyView = (View) findView(R.id.tv_app_privacy);
        functionDescView = (View) findView(R.id.tv_app_function_des);
        permissionView = (View) findView(R.id.tv_app_permission);
        viewClickPrompt = (View) findView(R.id.ll_click_prompt);
        viewWuTicket = (View) findView(R.id.con_wu_ticket);
        tvMoneyNumZhi = (TextView) findView(R.id.tv_money_num);
        conMan = (View) findView(R.id.con_man_ticket);
        tvFullNum = (TextView) findView(R.id.tv_full_num);
        tvManMinusNum = (TextView) findView(R.id.tv_man_minus_num);
        tvDiscountCoupon = (TextView) findView(R.id.tv_ticket);
        tvNoThreshold = (TextView) findView(R.id.tv_wu);
        tvGetNowWu = (TextView) findView(R.id.tv_getNow_wu);
        tvGetNowMan = (TextView) findView(R.id.tv_getNow_man);
        verticalView = (View) findView(R.id.rl_vertical);
        verticalTitle = (TextView) findView(R.id.title_vertical);
        verticalDes = (TextView) findView(R.id.des_vertical);
        verticalIcon = (ImageView) findView(R.id.icon_vertical);
        verticalLayer = (View) findView(R.id.iv_vertical_layer);
        blueImage = (ImageView)findView(R.id.iv_pic_blue);
    }

    /**
     * Media size is computed once per holder in setAdViewSize and reused when the holder is bound
     * again.
     */
    private int adViewWidth;
    private int adViewHeight;

    @Override
    public void setData(ItemType type) {
        super.setData(type);
        // The row starts hidden and only loadSuccess shows it, so a skipped or failed ad leaves no
        // blank row.
        rootView.setVisibility(View.GONE);
        // The skip conditions: duration 1, the global native-ad hide switch, or a bean already
        // marked lowest eCPM by an earlier loadFailed.
        if (item.getDuration() == 1 || AdHideUtils.getInstance().isHideAllNativeAd() || (item.getReforceAdBean()!=null && item.getReforceAdBean().isLowestEcpm)) {
            nativeAdsInfo.getRootViewRelativeLayout().setVisibility(View.GONE);
            return;
        }
        // Weather-news and calendar sources get a framed centre image and the weather placeholder.
        // flash-over gets a dark title and the day close icon. All other sources get the
        // weather-page close icon and the plain placeholder.
        if ("from_table_news".equals(fromTag)
                || "FROM_MINIVIDEO_RECOMMEND_WEATHER".equals(fromTag)
                || ApplicationUtils.isWeatherBanner()) {
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99, tvTitle);
            ReadModeUtils.setImageResource(closeView, ReadModeResource.READ_MODE_AD_COSLE);
            ReadModeUtils.setTextColor(R.color.color_ffffff, content);
            ivDefaultId = R.drawable.loading_uc_news_big_default_weather_news;
            addImageViewBroad();
        } else if ("from_table_calendar".equals(fromTag)) {//日历
            ReadModeUtils.setTextColor(R.color.color_ffffff, content);
            ReadModeUtils.setTextColor(R.color.color_999999, tvTitle);
            ivDefaultId = R.drawable.loading_uc_news_big_default_weather_news;//默认图
            addImageViewBroad();
        } else if ("from_flash_over".equals(fromTag)) {
            ReadModeUtils.setTextColor(R.color.color_333333, tvTitle, downView);
            ivDefaultId = R.drawable.loading_uc_news_big_default;//默认图
            closeView.setImageResource(R.drawable.ad_uc_close_day);
        } else {
            ivDefaultId = R.drawable.loading_uc_news_big_default;//默认图
            closeView.setImageResource(R.drawable.ad_uc_close_weather_page);
        }
        setAdViewSize();
        loadAd();
    }


    /**
     * Example: screen width 1080 gives 1080 * 9 / 16 = 607, since integer division drops the .5.
     * The container, centre image and blue image get the same width and height, and nothing is
     * sized when videoFragment is null.
     */
    private void setAdViewSize() {
        if (videoFragment != null) {
            if (adViewWidth == 0 || adViewHeight == 0) {
                adViewWidth = DeviceUtil.getScreenWidth(activity);
                // 16:9 aspect ratio
                adViewHeight = adViewWidth * 9 / 16;
            }

            ViewGroup.LayoutParams layoutParams = videoFragment.getLayoutParams();
            layoutParams.width = adViewWidth;
            layoutParams.height = adViewHeight;

            ViewGroup.LayoutParams layoutParamsImageView = ivCenter.getLayoutParams();
            layoutParamsImageView.width = adViewWidth;
            layoutParamsImageView.height = adViewHeight;

            ViewGroup.LayoutParams layoutParamsBlueImageView = blueImage.getLayoutParams();
            layoutParamsBlueImageView.width = adViewWidth;
            layoutParamsBlueImageView.height = adViewHeight;
        }
    }

    private void loadAd() {
        // The media container is hidden again before every load.
        if (nativeAdsInfo.getContainerFrameLayout() != null) {
            nativeAdsInfo.getContainerFrameLayout().setVisibility(View.GONE);
        }

        // Writes per-row settings into the holder's adParameter before each load: no side margin,
        // the placeholder chosen in setData, and the item's reforce bean.
        adParameter.sidesDistance = 0;
        adParameter.ivDefaultId = ivDefaultId;
        adParameter.reforceAdBean = item.getReforceAdBean();
        LoadAdUtils.load(activity, null, adParameter, nativeAdsInfo, new OnLoadAdListener<MediaInfo>() {
            @Override
            public void loadFailed() {
                if (rootView != null) {
                    rootView.setVisibility(View.GONE);
                }
                if (nativeAdsInfo.getRootViewRelativeLayout() != null) {
                    nativeAdsInfo.getRootViewRelativeLayout().setVisibility(View.GONE);
                }
                // The bean is the same object held by the item, so this flag makes the next
                // setData for that item return early.
                if(adParameter != null && adParameter.reforceAdBean != null){
                    adParameter.reforceAdBean.isLowestEcpm = true;
                }
            }

            @Override
            public void loadSuccess(MediaInfo data) {
                if (rootView != null) {
                    rootView.setVisibility(View.VISIBLE);
                }
                if (nativeAdsInfo.getRootViewRelativeLayout() != null) {
                    nativeAdsInfo.getRootViewRelativeLayout().setVisibility(View.VISIBLE);
                }
            }
        },pageNames);

    }


    /**
     * Builds a new bundle on each call, giving each of the holder's views its role for the ad SDK.
     */
    @Override
    public NativeAdsInfo getNativeAdsInfo() {
        NativeAdsInfo nativeAdsInfo = new NativeAdsInfo(rootView, tvTitle, content, ivCenter);

        nativeAdsInfo.setContainerFrameLayout(videoFragment);//容器
        nativeAdsInfo.setCheckOrDownTextView(downView);//下载
        nativeAdsInfo.setLogoView(adLogo);//图标
        nativeAdsInfo.setAdTagLayout(adTagLayout);//标签
        nativeAdsInfo.setAppMessageRootView(appMessageRootView);//应用信息的跟布局
        nativeAdsInfo.setCompany(appCompanyView);//应用公司
        nativeAdsInfo.setAppVersion(appViersionView);//版本
        nativeAdsInfo.setPrivacyView(privacyView);//隐私
        nativeAdsInfo.setFunctionDescView(functionDescView);//功能介绍
        nativeAdsInfo.setPermissionView(permissionView);//权限
        nativeAdsInfo.setAdTagView(adTagView);
        nativeAdsInfo.setDelteView(closeView);
        nativeAdsInfo.setViewClickPrompt(viewClickPrompt);
        nativeAdsInfo.setTicket_zhi(viewWuTicket);
        nativeAdsInfo.setTicket_num_zhi(tvMoneyNumZhi);//抵用劵金额（没满减券）
        nativeAdsInfo.setTicket_man(conMan);
        nativeAdsInfo.setMoney_man(tvFullNum);//满减的钱
        nativeAdsInfo.setTicket_num_man(tvManMinusNum);//减去的钱
        nativeAdsInfo.setTvDiscountCoupon(tvDiscountCoupon);//优惠券
        nativeAdsInfo.setTvNoThreshold(tvNoThreshold);//无门槛
        nativeAdsInfo.setGetNowMan(tvGetNowMan);//立即领取
        nativeAdsInfo.setGetNowZhi(tvGetNowWu);
        nativeAdsInfo.setVerticalView(verticalView);
        nativeAdsInfo.setVerticalTitle(verticalTitle);
        nativeAdsInfo.setVerticalDes(verticalDes);
        nativeAdsInfo.setVerticalIcon(verticalIcon);
        nativeAdsInfo.setVerticalLayer(verticalLayer);
        nativeAdsInfo.setBlueImage(blueImage);
        return nativeAdsInfo;
    }

    /**
     * A shortcut launch takes precedence over fromTag. The weather table uses the UC news
     * big-picture parameters with its own location name, the news table uses the weather-news
     * parameters keyed by fromTag, and everything else uses the quick-video parameters. The tag's
     * right margin is 0 in every case.
     */
    @Override
    public AdParameter getAdParameter() {
        AdParameter adParameter;
        if (isShortCutStart) {
            adParameter = AdParameterUtils.getAdQuickVideoStyleBigPicAdParameter_ShortCut(appName);
        } else if ("from_table_weather".equals(fromTag)) {
            adParameter = AdParameterUtils.getAdUcNewsVhStyleBigPicAdParameter(appName);
            adParameter.locationName = "天气底部视频列表 大图广告位";
        } else if ("from_table_news".equals(fromTag)) {
            adParameter = AdParameterUtils.getWeatherNewsAdUcNewsVhStyleBigPicAdParameter(fromTag);
        } else {
            adParameter = AdParameterUtils.getAdQuickVideoStyleBigPicAdParameter(appName);
        }

        adParameter.adTagRightMargin = 0;
        return adParameter;
    }

    /**
     * Adds a frame background to the centre image and does nothing if that view is absent.
     */
    private void addImageViewBroad() {
        if (ivCenter != null) {
            ivCenter.setBackgroundResource(R.drawable.bg_pic_frame_color_e8);
        }
    }
}
