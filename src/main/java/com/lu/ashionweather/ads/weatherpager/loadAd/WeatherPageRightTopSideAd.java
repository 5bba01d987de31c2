/*
 * Top-right side ad on the weather page, with an icon, a title and a close button inside the
 * rl_side1 layout. loadAd builds the NativeAdsInfo on the first call, sizes the text and icon for
 * the current text size, starts a BannerAd load and wires the close button. A successful load
 * shows the stored root view, and a close click hides it. The base status and refresh gate are not
 * used.
 */
package com.lu.ashionweather.ads.weatherpager.loadAd;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;

/**
 * 控制天气页面右部1广告位的业务类
 * <p>
 * 包含了加载 右部1广告位时候的所有操作，效果展示在右侧
 */
class WeatherPageRightTopSideAd extends WeatherPageAd {
    /**
     * Built from the first rootView passed in and kept for later calls, even if a different
     * rootView is passed.
     */
    private NativeAdsInfo nativeAdsInfo;

    /**
     * Used as both the page name and the BannerAd location.
     */
    private String location = "天气首页右顶部广告位";
    private View rootView;

    public WeatherPageRightTopSideAd(Activity activity) {
        super(activity);
    }

    public void loadAd(View rootView) {
        // Replaced on every call; the success and close handlers act on whichever root is stored
        // when they run.
        this.rootView = rootView;
        AdParameter adParametertop = AdParameterUtils.getWeatherRightTopAdParamter();
        adParametertop.uMengClickId = "home_right_side_click_001";
        adParametertop.uMengClickKey = "天气模块侧边广告位1";

        // Lazy, so the view lookups and ad-tag styling in getTopAdNativeAdsInfo run once.
        if (nativeAdsInfo == null) {
            nativeAdsInfo = getTopAdNativeAdsInfo(location, rootView);
        }

        // Runs after nativeAdsInfo exists, so the null check in changeAdtextSize passes and sizes
        // apply before content arrives.
        changeAdtextSize();

        // 加载天气详情界面右部广告
        loadAd(adParametertop);
        // Each call sets the close listener again, replacing the earlier one on that view.
        setListener();
    }

    private void loadAd(AdParameter adParametertop) {
        LogUtil.i("天气界面广告 开始加载侧边广告");
        // No second view and no click callback are passed; failure only logs, leaving visibility
        // unchanged.
        new BannerAd().load(activity, adParametertop, nativeAdsInfo, null, new OnLoadAdListener<MediaInfo>() {
            @Override
            public void loadFailed() {
                LogUtil.i("天气界面广告 侧边广告请求失败");
            }

            @Override
            public void loadSuccess(MediaInfo ad) {
                LogUtil.i("天气界面广告 侧边广告请求成功");
                // The outer root, not rl_side1, is made visible.
                rootView.setVisibility(View.VISIBLE);
            }
        }, null, location);
    }

    private void setListener() {
        nativeAdsInfo.getDelteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // Hides the outer root, so the next successful load makes it visible again.
                rootView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The ids are looked up under rl_side1, which must exist in rootView, along with the close
     * button and tag layout.
     */
    private NativeAdsInfo getTopAdNativeAdsInfo(String locationName, View rootView) {
        NativeAdsInfo nativeAdsInfoTop = new NativeAdsInfo();

        ViewGroup rlSide = (ViewGroup) rootView.findViewById(R.id.rl_side1);
        nativeAdsInfoTop.setRootViewRelativeLayout(rlSide);
        nativeAdsInfoTop.setFirstImageView((ImageView) rlSide
                .findViewById(R.id.ad_iv_side));
        nativeAdsInfoTop.setTitleView((TextView) rlSide.findViewById(R.id.ad_tv_side));

        nativeAdsInfoTop.setPageName(locationName);

        nativeAdsInfoTop.setLogoView((ImageView) rlSide.findViewById(R.id.iv_logo));
        nativeAdsInfoTop.setAdTagView((TextView) rlSide.findViewById(R.id.native_ads_word_mark_tv));
        nativeAdsInfoTop.setDelteView(rlSide.findViewById(R.id.iv_close));

        LinearLayout ad_tag_layout = (LinearLayout) rlSide.findViewById(R.id.ll_ad_tag);
        // The tag layout is centred and given color 0, which is fully transparent.
        ad_tag_layout.setGravity(Gravity.CENTER);
        ad_tag_layout.setBackgroundColor(0);
        nativeAdsInfoTop.setAdTagLayout(ad_tag_layout);

        return nativeAdsInfoTop;
    }


    @Override
    public void changeAdtextSize() {
        if (nativeAdsInfo != null) {
            // The icon's params are cast to RelativeLayout params, so its parent must be a
            // RelativeLayout.
            RelativeLayout.LayoutParams forIcon = (RelativeLayout.LayoutParams) nativeAdsInfo.getFirstImageView()
                    .getLayoutParams();
            // The title and icon scale together: SMALL and MIDDLE give 14 and 16 dp, LARGE gives
            // 16 and 18 dp, and MAX gives 20 and 20 dp. Other values keep the current sizes.
            switch (TextSizeManager.textSizeType) {
                case SMALL://小
                case MIDDLE: // 标准
                    TextSizeUtils.setTextSize_14(nativeAdsInfo.getTitleView());
                    forIcon.width = DeviceUtil.dip2px(MyApplication.getContextObject(), 16);
                    forIcon.height = DeviceUtil.dip2px(MyApplication.getContextObject(), 16);
                    break;
                case LARGE: //大
                    TextSizeUtils.setTextSize_16(nativeAdsInfo.getTitleView());
                    forIcon.width = DeviceUtil.dip2px(MyApplication.getContextObject(), 18);
                    forIcon.height = DeviceUtil.dip2px(MyApplication.getContextObject(), 18);
                    break;
                case MAX: // 超大
                    TextSizeUtils.setTextSize_20(nativeAdsInfo.getTitleView());
                    forIcon.width = DeviceUtil.dip2px(MyApplication.getContextObject(), 20);
                    forIcon.height = DeviceUtil.dip2px(MyApplication.getContextObject(), 20);
                    break;
                default:
                    break;
            }
            // The params are changed in place and then set again so the view lays out with the new
            // icon size.
            nativeAdsInfo.getFirstImageView().setLayoutParams(forIcon);
        }
    }
}
