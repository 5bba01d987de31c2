/*
 * Ad slot between life indices and news on the weather page. Each permitted load reuses a lazily
 * built NativeAdsInfo, reapplies read mode, fetches new parameters and delegates to the base
 * loadAd. Exceptions hide the container.
 */
package com.lu.ashionweather.ads.weatherpager.loadAd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.figerflyads.utils.Utils;
import com.lu.utils.ViewUtils;

class WeatherPageLifeBottomAd extends WeatherPageAd {

    /**
     * Built once on the first permitted load; the styling methods do nothing while it is null.
     */
    private NativeAdsInfo adsInfo;//用来加载广告的对象
    private AdParameter adParameter;

    public WeatherPageLifeBottomAd(Activity activity) {
        super(activity);
    }

    public void loadAd(ViewGroup rootViewRLLayout) {
        try {
            if(rootViewRLLayout == null){
                return;
            }

            // The check is given the parameter saved by the last load, or null before any load.
            if (Utils.isCanRefreshAdTParameter(adParameter)) {

                if (adsInfo == null) {
                    adsInfo = NativeAdsInfoUtils.getCommonBigPicAdsInfo(activity,
                            "首页生活指数和新闻之间广告位");
                }

                // Colors are refreshed before each request so a read-mode change since the last
                // load takes effect.
                updateReadMode();
                // Stored so that the next call's refresh check uses it.
                adParameter = AdParameterUtils.getWeatherBottomAdParameter();
                loadAd(rootViewRLLayout,adsInfo,adParameter,"首页生活指数和新闻之间广告位");

            }
        } catch (Exception e) {
            // Setup errors, including from the ad helpers, collapse the container rather than
            // crashing the page.
            ViewUtils.setVisibility(rootViewRLLayout, View.GONE);
        }
    }

    @Override
    public void changeAdtextSize() {
        changeAdtextSize(adsInfo);
    }

    public void updateReadMode() {
        updateReadMode(adsInfo);
    }

}
