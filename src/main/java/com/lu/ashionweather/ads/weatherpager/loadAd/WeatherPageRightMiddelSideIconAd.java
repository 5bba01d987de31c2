/*
 * Right-middle icon ad on the weather page, loaded through BannerAd into an image view. On a
 * successful load the icon is shown and, for users NewUserConfigUtils does not treat as new, a red
 * dot badge may appear. The badge appears at most once per day: clicking the ad hides it and saves
 * the time in shared preferences, and showing it requires that saved time to be before today. This
 * slot bypasses the base status tracking and text sizing.
 */
package com.lu.ashionweather.ads.weatherpager.loadAd;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnClickListener;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.newUserconfig.NewUserConfigUtils;
import com.lu.figerflyads.utils.AdParameterUtils;

import java.util.Date;

/**
 * 天气页面右中部广告位的业务类
 */
class WeatherPageRightMiddelSideIconAd extends WeatherPageAd {

    /**
     * Mutable static shared by every instance; it is used as the location name, the page name and
     * the BannerAd location.
     */
    public static String rightMiddleLocation = "天气首页右中部广告位";

    /**
     * Preference key for the time the badge was last dismissed.
     */
    private final String KEY_MIDDLE_READ_HOT = "KEY_MIDDLE_READ_HOT";
    /**
     * Set on each successful load; it stays false until then, so clicks before any success leave
     * the badge alone.
     */
    private boolean isOldUser;

    private ImageView secondSmallAdView;
    private ViewGroup rootView;
    private NativeAdsInfo middleAdNativeAdsInfo;
    private View redHot;

    public WeatherPageRightMiddelSideIconAd(Activity activity) {
        super(activity);
    }

    /**
     * 加载天气界面小广告
     */
    public void loadAd(ViewGroup rootView) {
        this.rootView = rootView;
        // The layout must contain both ids; the image is cast to ImageView.
        secondSmallAdView = (ImageView) rootView.findViewById(R.id.iv_small_ad2);
        redHot = rootView.findViewById(R.id.icon_redHot_small_ad2);


        // 加载首页 右部中间 广告
        AdParameter adParametermiddle = AdParameterUtils.getWeatherRightMiddleAdParamter();
        adParametermiddle.uMengClickId = "home_right_side_click_002";
        adParametermiddle.uMengClickKey = "天气模块侧边广告位2";

        adParametermiddle.locationName = rightMiddleLocation;
        // Built after the views are looked up, so it captures this call's image and root.
        middleAdNativeAdsInfo = getMiddleAdNativeAdsInfo();

        // No second view is passed; only the success and click callbacks act, and failure leaves
        // the icon as it was.
        new BannerAd().load(activity, adParametermiddle,
                middleAdNativeAdsInfo, null,
                new OnLoadAdListener<MediaInfo>() {

                    @Override
                    public void loadSuccess(MediaInfo ad) {
                        showMiddleAdView();
                    }
                    @Override
                    public void loadFailed() {

                    }

                },
                new OnClickListener<MediaInfo>() {
                    @Override
                    public void onClick(MediaInfo info) {
                        if (isOldUser) {
                            setMiddleRedHotIsVisisble(false);
                        }
                    }
                }, rightMiddleLocation);
    }



    /**
     * 中部广告
     */
    private NativeAdsInfo getMiddleAdNativeAdsInfo() {
        NativeAdsInfo nativeAdsInfo = new NativeAdsInfo();
        nativeAdsInfo.setFirstImageView(secondSmallAdView);
        nativeAdsInfo.setRootViewRelativeLayout(rootView);
        nativeAdsInfo.setPageName(rightMiddleLocation);
        return nativeAdsInfo;
    }

    private void showMiddleAdView() {
        secondSmallAdView.setVisibility(View.VISIBLE);
        // Reevaluated on each success, so a user who stops counting as new begins to see the
        // badge.
        isOldUser = !NewUserConfigUtils.isNewUserByNewUserDay();
        //老用户才会显示小红点
        if (isOldUser) {
            setMiddleRedHotIsVisisble(true);//展示的时候切换小红点
        }
    }


    private void setMiddleRedHotIsVisisble(boolean isShow) {
        if (isShow && redHot != null) {
            // The badge shows only while the current city is the default city.
            if (AppConstant.StaticVariable.defaultCityIndex == AppConstant.StaticVariable.currentCityIndex) {

                // An already visible badge is not scheduled again.
                if (redHot.getVisibility() != View.VISIBLE) {
                    // Returns unless DateUtils.isBeforeToday holds for the saved dismissal time,
                    // which is 0 when none has been saved.
                    if (!DateUtils.isBeforeToday(new Date(SharedPreferenceUtils.getLong(MyApplication.getContextObject(), KEY_MIDDLE_READ_HOT, 0)))) {
                        return;
                    }

                    // A Handler made here posts to the calling thread's looper and shows the badge
                    // after 700 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            redHot.setVisibility(View.VISIBLE);
                        }
                    }, 700);
                }
            }

        } else {
            // Only a visible badge is hidden and stamped, so repeated clicks keep the first
            // dismissal time of the day.
            if (redHot.getVisibility() == View.VISIBLE) {
                redHot.setVisibility(View.GONE);
                SharedPreferenceUtils.saveLong(MyApplication.getContextObject(), KEY_MIDDLE_READ_HOT, System.currentTimeMillis());
            }


        }
    }


    /**
     * Intentionally empty: this slot has no text to resize.
     */
    @Override
    public void changeAdtextSize() {

    }
}
