/*
 * Shows one day's licence-plate driving restriction alongside that day's weather, a fixed
 * explanatory note and a small native ad. initUI binds the views, applies the current text-size
 * tier and reading mode, and then fills everything from a TrafficInfo.WeekTra passed in the
 * arguments. Finally it registers a listener that reruns the reading-mode and text-size updates
 * when those settings change. The ad is loaded from setData if the page is already visible, or
 * later from lazyLoad. Once an ad exists, updateReadMode also restyles the ad's views through
 * changeAdsInfoStyle.
 */
package com.lu.ashionweather.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.bean.TrafficInfo;
import com.lu.ashionweather.utils.Utils;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.guangdiantong.GDTNativeAd;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.ControlDisplay;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.listener.ConfigChangeListener;
import com.lu.news.fragment.AbsFragment;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.ViewUtils;

public class TrafficFragment extends AbsFragment {
    @Override
    protected void registerTouchEvent() {

    }

    /**
     * Bundle key under which callers must store the serialized WeekTra. setData reads it back with
     * getSerializable.
     */
    public static String trafficInfo = "trafficInfo";
    protected TextView tvUnLimited;
    protected TextView tvContent;
    protected ImageView iconWeather;
    protected TextView tvTemp;
    protected TextView tvCity;
    private View content;
    protected TextView tvKnownTop;
    protected TextView tvKnownContent;
    private View viewLineNews;
    protected RelativeLayout nativeAdsRootLayout;
    /**
     * Passed unchanged both to the ad-info lookup and to BannerAd.load.
     */
    protected String adPlacePageName;
    protected View viewLineAdNews;
    private View viewLineAdBaike;
    /**
     * Separator beside the ad. It starts hidden, is handed to BannerAd.load, and is hidden again
     * with the ad container by hideAdLayout.
     */
    protected View viewLineAd;

    @Override
    protected int getLayoutId() {
        return R.layout.item_head_life_index_detail;
    }
    @Override
    protected void initUI() {
        tvUnLimited = findView(mRootView, R.id.tv_weather);
        content = findView(mRootView, R.id.ll_content);
        tvContent = findView(mRootView, R.id.tv_suggest);
        iconWeather = findView(mRootView, R.id.icon_weather);
        tvTemp = findView(mRootView, R.id.tv_temp);
        tvCity = findView(mRootView, R.id.tv_city);
        nativeAdsRootLayout = findView(mRootView, R.id.ad_rl);
        viewLineAdNews = findView(mRootView, R.id.viewLineAdNews);
        viewLineAd = findView(mRootView, R.id.viewLineAd);
        // Hidden from the start; only the code given this view through BannerAd.load can show it
        // again.
        viewLineAd.setVisibility(View.GONE);
        tvKnownTop = findView(mRootView, R.id.tv_known_top);
        tvKnownContent = findView(mRootView, R.id.tv_known_content);
        viewLineAdBaike = findView(mRootView, R.id.viewLineAdbaike);
        viewLineNews = findView(mRootView, R.id.viewLineNews);
        // The news separator is made visible only when news is not hidden; otherwise it keeps the
        // visibility set in the layout.
        if (!Utils.isHideNews(MyApplication.getContextObject())) {
            viewLineNews.setVisibility(View.VISIBLE);
        }

        // changeTextSize must run after content is bound, because it reads content's layout
        // params.
        changeTextSize();
        updateReadMode();
        // updateReadMode runs before setData, so changeAdsInfoStyle does nothing there. When
        // setData loads an ad, initMiddleNativeAd styles it itself.
        setData();
        // On a settings change only the reading-mode and text-size steps rerun. The data and ad
        // are not reloaded.
        new ConfigChangeListener(this).registerReceiver(() -> updateReadMode(), () -> changeTextSize());
    }

    @Override
    public String getPageName() {
        return "尾号限行的Fragment";
    }
    private BannerAd bannerAd;
    private NativeAdsInfo nativeAdsInfo;

    private void setData() {
        // The arguments must hold a WeekTra under trafficInfo. Otherwise data is null and the next
        // line throws.
        TrafficInfo.WeekTra data = (TrafficInfo.WeekTra) getArguments().getSerializable(trafficInfo);
        String trafficCodes = data.getTrafficCodes();
        // Formats the restricted plate endings. "3,8" splits into exactly two parts and shows as
        // "3和8". "1,6,9" has three parts and "5" has no comma, so both are shown as given. A null
        // or empty value shows the unlimited string.
        if (!TextUtils.isEmpty(trafficCodes)) {
            if (trafficCodes.contains(",")) {
                String[] tmps = trafficCodes.split(",");
                if (tmps.length == 2) {
                    StringBuffer str = new StringBuffer();
                    str.append(tmps[0]).append("和").append(tmps[1]);
                    tvUnLimited.setText(str.toString());
                } else {
                    tvUnLimited.setText(trafficCodes);
                }
            } else {
                tvUnLimited.setText(trafficCodes);
            }
        } else {
            tvUnLimited.setText(getResources().getString(R.string.unlimited));
        }
        // An empty or missing description leaves tvContent with its layout text.
        if (!TextUtils.isEmpty(data.getDesc())) {
            tvContent.setText(data.getDesc());
        }

        // The day code must be a key of weatherImageIdMap. A missing key gives null, and unboxing
        // it to the int resource id throws.
        iconWeather.setImageResource(AppConstant.StaticVariable.weatherImageIdMap.get(data.getCode_d()));
        // The temperature text is "max/min", so a max of 30 and a min of 20 become "30/20".
        Utils.setEnTem(tvTemp, data.getMax() + "/" + data.getMin(), "");
        tvCity.setText(data.getCityName());

        // Loads the ad only if the page is already visible. Otherwise lazyLoad does it once the
        // page becomes visible.
        if (isVisible) {
            initMiddleNativeAd();
        }

        tvKnownTop.setText("限行小百科");
        tvKnownContent.setText("为了缓解交通压力和改善空气质量，根据车牌号的最后一位数字或字母（部分城市规定字母按0处理）来限制车辆在一定时间内进入特定区域行驶的一种交通管理措施。");
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // A non-null mRootView means initUI has bound the views. A null nativeAdsInfo means no ad
        // info was obtained yet. After the hide branch or an early failure it stays null, so later
        // lazyLoad calls try again.
        if (mRootView != null && nativeAdsInfo == null) {
            initMiddleNativeAd();
        }
    }

    protected void initMiddleNativeAd() {
        // Guards calls made before initUI has bound the ad container.
        if (null == nativeAdsRootLayout) {
            return;
        }
        // Ads are suppressed either when all native ads are globally hidden or when ControlDisplay
        // reports isPartClick. In both cases the container and its separator are hidden instead.
        if (AdHideUtils.getInstance().isHideAllNativeAd() || ControlDisplay.getInstance().isPartClick()) {
            hideAdLayout();
        } else {
            try {
                // A non-null bannerAd means a load was already started, so repeated visibility
                // never creates a second banner.
                if (null == bannerAd) {
                    nativeAdsInfo = NativeAdsInfoUtils.getTrafficSmalPicInfo(mActivity, adPlacePageName);
                    // Styles the ad views for the current reading mode before the banner is loaded
                    // into them.
                    changeAdsInfoStyle();
                    bannerAd = new BannerAd();
                    bannerAd.load(mActivity,nativeAdsInfo, AdParameterUtils.getWeatherSecondPageSmallAdParameter_picleft("爱尚天气"), nativeAdsRootLayout, false, adPlacePageName, viewLineAd);
                    // Sizes the ad description to match the page's tier: 16 for SMALL and MIDDLE,
                    // 18 for LARGE, 19 for MAX.
                    switch (TextSizeManager.textSizeType) {
                        case SMALL:
                        case MIDDLE:
                            TextSizeUtils.setTextSize_16(nativeAdsInfo.getDescriptionView());
                            break;
                        case LARGE:
                            TextSizeUtils.setTextSize_18(nativeAdsInfo.getDescriptionView());
                            break;
                        case MAX:
                            TextSizeUtils.setTextSize_19(nativeAdsInfo.getDescriptionView());
                            break;
                    }
                }
            } catch (Exception e) {
                // Any failure hides the ad area. If it happens after nativeAdsInfo was set,
                // lazyLoad will not retry.
                hideAdLayout();
            }
        }
    }
    /**
     * Hides both the ad container and its separator so no empty gap or orphan line is left.
     */
    protected void hideAdLayout() {
        ViewUtils.setVisibility(nativeAdsRootLayout, View.GONE);
        ViewUtils.setVisibility(viewLineAd, View.GONE);
    }

    @Override
    public void updateReadMode() {
        // The base class update runs first, then the ad views, then this page's own views and
        // separators.
        super.updateReadMode();
        changeAdsInfoStyle();
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER, content);
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, tvUnLimited, tvContent, tvTemp, tvKnownTop, tvKnownContent);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99_80, tvCity);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, viewLineNews, viewLineAdNews, viewLineAdBaike, viewLineAd);
    }
    private void changeAdsInfoStyle() {
        if (nativeAdsInfo != null) {
            // Styles the ad's self-rendered view group and its text. It also swaps the delete
            // view's image, which must be an ImageView for the cast to succeed.
            ViewGroup viewGroup = GDTNativeAd.getSelfView(nativeAdsInfo.getRootViewRelativeLayout());
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, viewGroup);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, nativeAdsInfo.getDescriptionView());
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99, nativeAdsInfo.getTitleView());
            ReadModeUtils.setImageResource((ImageView) nativeAdsInfo.getDelteView(), ReadModeResource.READ_MODE_AD_COSLE);
        }
    }

    private void changeTextSize() {
        // The cast requires content's parent to be a FrameLayout. topMargin is changed on the
        // existing params object rather than through setLayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
        // SMALL and MIDDLE share one size set: 30 for the restriction text, 15 for body text, 20
        // for the note title and an 80dp margin. LARGE uses 32, 17, 22 and 80dp. MAX uses 32 + 2 =
        // 34, 19, 24 and 90dp.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_30(tvUnLimited);
                TextSizeUtils.setTextSize_15(tvContent, tvTemp, tvCity, tvKnownContent);
                lp.topMargin = DeviceUtil.dip2px(80);
                TextSizeUtils.setTextSize_20(tvKnownTop);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_32(tvUnLimited);
                TextSizeUtils.setTextSize_17(tvContent, tvTemp, tvCity, tvKnownContent);
                lp.topMargin = DeviceUtil.dip2px(80);
                TextSizeUtils.setTextSize_22(tvKnownTop);
                break;
            case MAX:
                TextSizeUtils.setTextSize_34(tvUnLimited);
                TextSizeUtils.setTextSize_19(tvContent, tvTemp, tvCity, tvKnownContent);
                lp.topMargin = DeviceUtil.dip2px(90);
                TextSizeUtils.setTextSize_24(tvKnownTop);
                break;
        }
    }
}
