/*
 * Binds a native ad shown with one large picture in a news list. The constructor inflates
 * ad_news_list_big_pic through the base holder and looks up every ad sub-view, and
 * getNativeAdsInfo hands those views to the ad library as one NativeAdsInfo bundle. getAdParameter
 * picks the ad slot settings from where the list sits: the second page, a shortcut start, or the
 * fromTag value. setData chooses a placeholder image before the base class binds the item.
 * showDownView and hideDownView resize the title so it leaves room for the download or check
 * button only when that button is in use.
 */
package com.lu.news.ads.adapter.ucnewsitem;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lu.autoupdate.utils.ApplicationUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoHelp;
import com.lu.figerflyads.view.PlayingIconView;
import com.lu.news.R;
import com.lu.news.utils.Utils;
import com.lu.view.practicalRecyclerview.AbstractAdapter;
import com.lu.view.practicalRecyclerview.ItemType;

public class AdUcNewsVHStyleBigPic extends BaseAdUcNewsVHStyleReforce {
    private FrameLayout videoFrameLayout;
    private View appMessageRootView, privacyView, functionDescView, permissionView, viewWuTicket, conMan, viewTopBg,
            verticalView, verticalLayer;
    private TextView appCompanyView, appViersionView, tvIsWatching, tvMoneyNumZhi, tvManMinusNum, tvFullNum,
            tvDiscountCoupon, tvNoThreshold, tvGetNowWu, tvGetNowMan, verticalTitle, verticalDes;
    private ImageView ivAnchor, verticalIcon, blueImage;
    private PlayingIconView viewLiveStreaming;

    /**
     * Fields such as ivCenter, logoView, progressBar and viewClickPrompt are inherited and are
     * filled here from this layout. The lookups run once per holder, so every later bind reuses
     * the same view references.
     */
    public AdUcNewsVHStyleBigPic(ViewGroup parent, AbstractAdapter adapter, Activity activity, String source, boolean isShortCutStart, boolean isFromSecondPage) {
        super(parent, R.layout.ad_news_list_big_pic, adapter, activity, source, isShortCutStart, isFromSecondPage);

        ivCenter = findView(R.id.iv_ad);
        videoFrameLayout = findView(R.id.fl_video);
        logoView = findView(R.id.iv_logo);
        progressBar = findView(R.id.progress_ad);
        appMessageRootView = findView(R.id.rl_ad_app_message);
        appCompanyView = findView(R.id.tv_company);
        appViersionView = findView(R.id.tv_version);
        privacyView = findView(R.id.tv_app_privacy);
        functionDescView = findView(R.id.tv_app_function_des);
        permissionView = findView(R.id.tv_app_permission);
        viewClickPrompt = findView(R.id.ll_click_prompt);
        ivAnchor = findView(R.id.iv_anchor);
        viewLiveStreaming = findView(R.id.view_live_streaming);
        tvIsWatching = findView(R.id.tv_isWatching);

        viewTopBg = findView(R.id.view_top_bg);

        viewWuTicket = findView(R.id.con_wu_ticket);
        tvMoneyNumZhi = findView(R.id.tv_money_num);

        conMan = findView(R.id.con_man_ticket);
        tvFullNum = findView(R.id.tv_full_num);
        tvManMinusNum = findView(R.id.tv_man_minus_num);
        tvDiscountCoupon = findView(R.id.tv_ticket);

        tvNoThreshold = findView(R.id.tv_wu);
        tvGetNowWu = findView(R.id.tv_getNow_wu);
        tvGetNowMan = findView(R.id.tv_getNow_man);

        verticalView = findView(R.id.rl_vertical);
        verticalTitle = findView(R.id.title_vertical);
        verticalDes = findView(R.id.des_vertical);
        verticalIcon = findView(R.id.icon_vertical);
        verticalLayer = findView(R.id.iv_vertical_layer);
        blueImage = findView(R.id.iv_pic_blue);
    }

    /**
     * Three-way choice in which isFromSecondPage wins over everything else. Otherwise the regular
     * big-picture parameters are used only when the list was not opened from a shortcut and
     * fromTag is not "from_table_news", and any other case falls to the weather-news set. For
     * example, isShortCutStart=false with fromTag="from_table_news" skips the first two branches
     * and returns the weather-news parameters.
     */
    @Override
    protected AdParameter getAdParameter() {
        if (isFromSecondPage) {
            return AdParameterUtils.getWeatherSecondPageNewsListBigAdParameter(appName);
        } else if (!isShortCutStart && !"from_table_news".equals(fromTag)) {
            return AdParameterUtils.getAdUcNewsVhStyleBigPicAdParameter(appName);
        } else {
            return AdParameterUtils.getWeatherNewsAdUcNewsVhStyleBigPicAdParameter(appName);
        }
    }

    /**
     * Builds a new bundle on each call. NativeAdsInfoHelp fills the root, title, content, main
     * image and logo, and the two null arguments leave those slots empty. The setters below attach
     * the rest of this layout's views, including the video container, close view, coupon views and
     * vertical-style views, so the ad library can fill or hide each one.
     */
    @Override
    protected NativeAdsInfo getNativeAdsInfo() {
        NativeAdsInfo nativeAdsInfo = new NativeAdsInfoHelp(rootView, tvTitle, content, ivCenter,
                null, null, logoView).getNativeAdsInfo();
        nativeAdsInfo.setContainerFrameLayout(videoFrameLayout);
        nativeAdsInfo.setCheckOrDownTextView(downView);
        nativeAdsInfo.setAdTagLayout(adTagLayout);
        nativeAdsInfo.setAdTagView(adTagView);
        nativeAdsInfo.setProgressBar(progressBar);
        nativeAdsInfo.setAppMessageRootView(appMessageRootView);
        nativeAdsInfo.setCompany(appCompanyView);
        nativeAdsInfo.setAppVersion(appViersionView);
        nativeAdsInfo.setPrivacyView(privacyView);
        nativeAdsInfo.setFunctionDescView(functionDescView);
        nativeAdsInfo.setPermissionView(permissionView);
        nativeAdsInfo.setDelteView(close);
        nativeAdsInfo.setViewClickPrompt(viewClickPrompt);
        nativeAdsInfo.setAnchorPic(ivAnchor);
        nativeAdsInfo.setLiveStreamingTag(viewLiveStreaming);
        nativeAdsInfo.setIsWatching(tvIsWatching);
        nativeAdsInfo.setTopBgView(viewTopBg);
        nativeAdsInfo.setTicket_zhi(viewWuTicket);
        nativeAdsInfo.setTicket_num_zhi(tvMoneyNumZhi);
        nativeAdsInfo.setTicket_man(conMan);
        nativeAdsInfo.setMoney_man(tvFullNum);
        nativeAdsInfo.setTicket_num_man(tvManMinusNum);
        nativeAdsInfo.setTvDiscountCoupon(tvDiscountCoupon);
        nativeAdsInfo.setTvNoThreshold(tvNoThreshold);
        nativeAdsInfo.setGetNowMan(tvGetNowMan);
        nativeAdsInfo.setGetNowZhi(tvGetNowWu);
        nativeAdsInfo.setVerticalView(verticalView);
        nativeAdsInfo.setVerticalTitle(verticalTitle);
        nativeAdsInfo.setVerticalDes(verticalDes);
        nativeAdsInfo.setVerticalIcon(verticalIcon);
        nativeAdsInfo.setVerticalLayer(verticalLayer);
        nativeAdsInfo.setBlueImage(blueImage);
        return nativeAdsInfo;
    }

    @Override
    protected void showDownView() {
        // The title is narrowed only when the button text differs from the library's
        // enter_living_room string. When the button shows that live-room label, the title keeps
        // its current width.
        if (!BaseApplication.getContext().getResources().getString(com.lu.figerflyads.R.string.enter_living_room).equals(downView.getText().toString()))
            tvTitle.setMaxWidth((int) activity.getResources().getDimension(R.dimen.ad_title_max_width_has_down));
    }

    /**
     * Restores the wider title width used when no button sits beside the title.
     */
    @Override
    protected void hideDownView() {
        tvTitle.setMaxWidth((int) activity.getResources().getDimension(R.dimen.ad_title_max_width_no_down));
    }

    @Override
    public void setData(ItemType typeBean) {
        // ivDefaultId is assigned before super.setData runs, so the base bind sees the placeholder
        // for this page. The weather variant is chosen when fromTag is "from_table_news" or
        // ApplicationUtils.isWeatherBanner() is true, and the plain one otherwise.
        if ("from_table_news".equals(fromTag) || ApplicationUtils.isWeatherBanner()) {//天气页用来区分
            ivDefaultId = R.drawable.loading_uc_news_big_default_weather_news;
        } else {
            ivDefaultId = R.drawable.loading_uc_news_big_default;
        }
        super.setData(typeBean);
        // These steps run after the base bind. The close view is set visible last, so every bind
        // of this holder ends with it shown.
        Utils.setTextSize(verticalDes);
        close.setVisibility(View.VISIBLE);
    }

    /**
     * Fixed label naming this ad style for page reporting.
     */
    @Override
    protected String getPageName() {
        return "新闻列表一张大图广告";
    }
}
