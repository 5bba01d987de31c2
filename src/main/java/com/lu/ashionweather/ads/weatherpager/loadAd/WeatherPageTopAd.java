/*
 * Loads the weather page's top native ad through the WeatherPageAd base. If the root is not on
 * screen, loadAd records isWaitVisibleLoad so the page can ask again later. Otherwise it builds
 * the ad info once, applies read mode, fetches fresh parameters and starts the load. An exception
 * hides both the slot and its tag view.
 */
package com.lu.ashionweather.ads.weatherpager.loadAd;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.utils.ViewUtils;

/**
 * The ad at the top of the weather page. It loads only while its slot is on screen; a load asked
 * for while the slot is hidden waits until the page shows it again (isWaitVisibleLoad).
 */
class WeatherPageTopAd extends WeatherPageAd {
    private static final String PAGE_NAME = "首页天气顶部广告";
    /**
     * Built on the first visible load and reused afterwards, so text-size and read-mode updates
     * act on the same views.
     */
    private NativeAdsInfo adsInfo;
    private AdParameter adParameter;
    /**
     * Set when a load was requested while the root was hidden, and cleared by the next visible
     * load.
     */
    private boolean isWaitVisibleLoad;

    public WeatherPageTopAd(Activity activity) {
        super(activity);
    }

    /**
     * @param adTagView         shown with the ad
     * @param cityChangeRefresh the city changed, so the ad is loaded again even if it could not refresh yet
     */
    public void loadAd(RelativeLayout rootView, View adTagView, boolean cityChangeRefresh) {
        if (rootView == null) {
            return;
        }
        // isShown is false when the root or any ancestor is not visible. A load on a hidden page
        // therefore only records the request.
        if (!rootView.isShown()) {
            isWaitVisibleLoad = true;
            return;
        }
        isWaitVisibleLoad = false;
        if (cityChangeRefresh) {
            // On a city change, the base state is reset via setDefaultStatus before the ad loads
            // again.
            setDefaultStatus();
        }
        try {
            if (adsInfo == null) {
                adsInfo = NativeAdsInfoUtils.getWeatherTopAdNativeAdsInfoWithPic(activity, PAGE_NAME);
            }
            updateReadMode(adsInfo);
            // Parameters are fetched anew on every load, unlike the ad info.
            adParameter = AdParameterUtils.getWeatherTopAdParameter();
            loadAd(rootView, adsInfo, adParameter, PAGE_NAME);
            ViewUtils.setVisibility(adTagView, View.VISIBLE);
        } catch (Exception e) {
            ViewUtils.setVisibility(rootView, View.GONE);
            ViewUtils.setVisibility(adTagView, View.GONE);
        }
    }

    public boolean isWaitVisibleLoad() {
        return isWaitVisibleLoad;
    }

    @Override
    public void changeAdtextSize() {
        changeAdtextSize(adsInfo);
    }
}
